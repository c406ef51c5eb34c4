/*
 * Shows a non-cancelable alert explaining why a runtime permission is needed, with the text chosen
 * from the fragment's tag rather than from its arguments. The permission array stored by
 * newInstance is returned untouched to the listener. onCreateDialog resolves that listener from
 * the parent fragment or the activity before it wires the single OK button.
 */
package net.obleza.cssroid.fragment.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import net.obleza.cssroid.R;
import net.obleza.cssroid.fragment.BaseDialogFragment;

public class PermissionDescriptionDialogFragment extends BaseDialogFragment {

    private AlertDialogFragment.AlertDialogResultListener listener;

    @StringRes
    private int getDescriptionResId() {
        // The tag must be the permission name the dialog was shown under; the two storage
        // permissions share one description, and so do the two location permissions.
        switch (getTag()) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return R.string.permission_description_write_storage;
            case Manifest.permission.CAMERA:
                return R.string.permission_description_camera;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return R.string.permission_description_location;
            case Manifest.permission.POST_NOTIFICATIONS:
                return R.string.permission_description_push;
        }
        // Any tag outside the listed permissions yields 0.
        return 0;
    }

    public static PermissionDescriptionDialogFragment newInstance(String[] permissions) {
        PermissionDescriptionDialogFragment fragment = new PermissionDescriptionDialogFragment();
        Bundle args = new Bundle();
        // The array is not read here; it reaches the listener through getArguments() when OK is
        // tapped.
        args.putStringArray("requestPermissions", permissions);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The parent fragment takes precedence over the activity.
        if (getParentFragment() instanceof AlertDialogFragment.AlertDialogResultListener) {
            this.listener = (AlertDialogFragment.AlertDialogResultListener) getParentFragment();
        } else if (getActivity() instanceof AlertDialogFragment.AlertDialogResultListener) {
            this.listener = (AlertDialogFragment.AlertDialogResultListener) getActivity();
        } else {
            this.listener = null;
        }

        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                if (listener != null) {
                    // which is the negative-button value, since OK is the only button.
                    listener.onDialogButtonClicked(getTag(), getArguments(), which);
                }
                di.dismiss();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getDescriptionResId());
        builder.setNegativeButton(android.R.string.ok, clickListener);
        return builder.create();
    }

}
