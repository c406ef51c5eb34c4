/*
 * Binds the two ImageButtons of a LinearLayout row. Only bind is offered, so the caller inflates
 * the layout elsewhere and passes in its root. Both lookups must succeed before an instance
 * exists, so both button fields are non-null, and a missing one raises a NullPointerException that
 * names its id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import net.obleza.cssroid.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardetailSendButtonsBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageButton lineButton;

    public final ImageButton mailButton;

    private CardetailSendButtonsBinding(LinearLayout rootView, ImageButton lineButton,
            ImageButton mailButton) {
        this.rootView = rootView;
        this.lineButton = lineButton;
        this.mailButton = mailButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CardetailSendButtonsBinding bind(View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // A break leaves id at the button that failed. Example: a missing mail button is reported
        // as detail_cardetail_send_mail_button after the line button lookup has passed.
        missingId: {
            id = R.id.detail_cardetail_send_line_button;
            ImageButton lineButton = ViewBindings.findChildViewById(rootView, id);
            if (lineButton == null) {
                break missingId;
            }

            id = R.id.detail_cardetail_send_mail_button;
            ImageButton mailButton = ViewBindings.findChildViewById(rootView, id);
            if (mailButton == null) {
                break missingId;
            }

            return new CardetailSendButtonsBinding((LinearLayout) rootView, lineButton, mailButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
