/*
 * Base for the app's fragments: helpers find, add and replace fragments in the child fragment
 * manager, and report whether the fragment is attached to an activity that is not finishing.
 */
package net.obleza.cssroid.fragment;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

abstract public class BaseFragment extends Fragment {

    protected BaseFragment() {
    }

    protected <T extends Fragment> T findFragmentByTag(String tag) {
        return (T) getChildFragmentManager().findFragmentByTag(tag);
    }

    protected boolean isActive() {
        // hasActivity() is tested first, so isFinishing() is only called on a non-null getActivity().
        return hasActivity() && !getActivity().isFinishing();
    }

    protected boolean hasActivity() {
        return getActivity() != null;
    }

    /**
     * commit() schedules the transaction instead of running it at once, and it throws
     * IllegalStateException if called after the host has saved its state.
     */
    protected void replaceFragment(@IdRes int containerId, Fragment fragment, String tag) {
        final FragmentTransaction fragmentManager = getChildFragmentManager().beginTransaction();
        fragmentManager.replace(containerId, fragment, tag);
        fragmentManager.commit();
    }

    protected void addFragment(@IdRes int containerId, Fragment fragment, String tag) {
        final FragmentTransaction fragmentManager = getChildFragmentManager().beginTransaction();
        fragmentManager.add(containerId, fragment, tag);
        fragmentManager.commit();
    }
}
