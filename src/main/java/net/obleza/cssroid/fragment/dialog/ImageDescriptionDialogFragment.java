/*
 * Shows one drawable in a full-screen, title-less, transparent dialog built from a chosen layout.
 * newInstance makes it non-cancelable, so it closes through its positive button. That button's
 * click dismisses the dialog and then calls onCancel directly, which is where the optional dismiss
 * listener is notified.
 */
package net.obleza.cssroid.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.fragment.BaseDialogFragment;

public class ImageDescriptionDialogFragment extends BaseDialogFragment {

    public final static String TAG = "ImageDescriptionDialogFragment";

    /**
     * Null means closing notifies no one; it is set through setDismissListener before the button
     * is pressed.
     */
    private ImageDismissListener dismissListener = null;  //リスナー

    /**
     * ダイアログが閉じるタイミングのリスナー
     */
    public interface ImageDismissListener {
        public abstract void onDismissed(DialogInterface dialog);
    }

    public static ImageDescriptionDialogFragment newInstance(final int drawableResId, final int layoutResId) {
        final ImageDescriptionDialogFragment fragment = new ImageDescriptionDialogFragment();
        final Bundle args = new Bundle();
        // Both values are always written, so the default layout in onCreateDialog applies only when the key is
        // missing.
        args.putInt("drawableResId", drawableResId);
        args.putInt("layoutResId", layoutResId);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());

        // requestFeature has to run before setContentView, which is why the window is configured
        // first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE); // タイトルバーの非表示
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout must contain both newarrival_notify_description_image and positive_button,
        // since both lookups are used without null checks.
        dialog.setContentView(getArguments().getInt("layoutResId", R.layout.new_newarrival_notify_description));
        final ImageView image = (ImageView) dialog.findViewById(R.id.newarrival_notify_description_image);
        // There is no default here, so a missing key gives 0.
        image.setImageResource(getArguments().getInt("drawableResId"));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // BackgroundColorをtransparentに

        dialog.findViewById(R.id.positive_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // dismiss() alone does not trigger onCancel, so onCancel is called
                        // explicitly to reach the listener.
                        dismiss();
                        onCancel(dialog);
                    }
                }
        );

        return dialog;
    }

    /**
     * onDismissedイベントを呼び出すためのリスナーを設定する
     *
     * @param l リスナー
     */
    public void setDismissListener(ImageDismissListener l) {
        dismissListener = l;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The base behaviour runs before the listener is notified.
        super.onCancel(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed(dialog);
        }
    }
}
