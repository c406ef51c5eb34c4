/*
 * Dialog base whose show() adds itself through a transaction committed with
 * commitAllowingStateLoss, so a show after state is saved doesn't throw; any other exception is
 * swallowed.
 */
package net.obleza.cssroid.fragment;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

abstract public class BaseDialogFragment extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
        catch(Exception ignored) {
        }
    }
}
