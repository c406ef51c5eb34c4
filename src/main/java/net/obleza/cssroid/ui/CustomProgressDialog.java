/*
 * Dialog that applies the custom progress theme and sets the progress layout as its content when
 * constructed.
 */
package net.obleza.cssroid.ui;

import android.app.Dialog;
import android.content.Context;

import net.obleza.cssroid.R;

public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.Theme_CustomProgressDialog);
        setContentView(R.layout.custom_progress_dialog);
    }

}
