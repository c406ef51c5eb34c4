package net.obleza.cssroid.fragment;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

abstract public class BaseFragment extends Fragment {

    protected BaseFragment() {
    }

    /**
     * This is an unchecked cast. A fragment of another type fails with ClassCastException where
     * the caller assigns the result, not inside this method.
     */
    protected <T extends Fragment> T findFragmentByTag(String tag) {
        return (T) I0().i0(tag);
    }

    protected boolean isActive() {
        // hasActivity() is tested first, so isFinishing() is only called on a non-null B0().
        return hasActivity() && !B0().isFinishing();
    }

    protected boolean hasActivity() {
        return B0() != null;
    }

    protected void replaceFragment(@IdRes int containerId, Fragment fragment, String tag) {
        // Each call builds its own transaction and runs i() on it before returning.
        final FragmentTransaction fragmentManager = I0().m();
        fragmentManager.t(containerId, fragment, tag);
        fragmentManager.i();
    }

    protected void addFragment(@IdRes int containerId, Fragment fragment, String tag) {
        // Each call builds its own transaction and runs i() on it before returning.
        final FragmentTransaction fragmentManager = I0().m();
        fragmentManager.c(containerId, fragment, tag);
        fragmentManager.i();
    }
}
