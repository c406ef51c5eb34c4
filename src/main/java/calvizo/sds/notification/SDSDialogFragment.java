/*
 * Shows an alert dialog whose title and message come from the arguments set by
 * Companion.newInstance, while button labels and listeners are set through the setters.
 * onCreateDialog reads those fields once when it builds the dialog, so the setters must be called
 * before the dialog is created. A button is added only when its listener is non-null. Releasing
 * the back key cancels the dialog only while the fragment is cancelable, and touches outside it
 * never close it.
 */
package calvizo.sds.notification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

public class SDSDialogFragment extends DialogFragment {
  public static final Companion Companion = new Companion();
  private DialogInterface.OnClickListener positiveListener;
  private DialogInterface.OnClickListener negativeListener;
  private DialogInterface.OnDismissListener dismissListener;
  private DialogInterface.OnCancelListener cancelListener;
  private String positiveLabel = "";
  private String negativeLabel = "";

  /**
   * Cancels the dialog when the back key is released and the fragment is cancelable.
   */
  private static final boolean handleBackKey(SDSDialogFragment fragment, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
    // Matching only ACTION_UP keeps the down and up events of one press from cancelling twice;
    // returning false lets the dialog handle every other key itself.
    if (fragment.isCancelable() && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
      dialogInterface.cancel();
      return true;
    }
    return false;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    Bundle titleArgs = getArguments();
    if (titleArgs != null) {
      String title = titleArgs.getString("title");
      if (title != null) {
        builder.setTitle(title);
      }
    }
    Bundle messageArgs = getArguments();
    if (messageArgs != null) {
      String message = messageArgs.getString("message");
      if (message != null) {
        builder.setMessage(message);
      }
    }
    DialogInterface.OnClickListener positive = positiveListener;
    if (positive != null) {
      builder.setPositiveButton(positiveLabel, positive);
    }
    DialogInterface.OnClickListener negative = negativeListener;
    if (negative != null) {
      builder.setNegativeButton(negativeLabel, negative);
    }
    DialogInterface.OnCancelListener cancel = cancelListener;
    if (cancel != null) {
      builder.setOnCancelListener(cancel);
    }
    // The dismiss listener is set on the built dialog, because it is applied to the Dialog rather
    // than through the builder.
    Dialog dialog = builder.create();
    DialogInterface.OnDismissListener dismiss = dismissListener;
    if (dismiss != null) {
      dialog.setOnDismissListener(dismiss);
    }
    SDSDialogFragment fragment = this;
    // The lambda holds this fragment so that the cancelable flag is read at the time of each key
    // press, not when the dialog is built.
    dialog.setOnKeyListener((dialogInterface, keyCode, event) -> handleBackKey(fragment, dialogInterface, keyCode, event));
    // Outside touches never cancel the dialog, which leaves the buttons and the back key as the
    // ways for a user to close it.
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  /**
   * Has effect only if called before onCreateDialog; a null listener means no negative button is
   * shown.
   */
  public final void setNegativeButton(String label, DialogInterface.OnClickListener listener) {
    this.negativeLabel = label;
    this.negativeListener = listener;
  }

  public final void setCancelListener(DialogInterface.OnCancelListener listener) {
    this.cancelListener = listener;
  }

  public final void setPositiveButton(String label, DialogInterface.OnClickListener listener) {
    this.positiveLabel = label;
    this.positiveListener = listener;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    DialogInterface.OnCancelListener listener = cancelListener;
    if (listener != null) {
      listener.onCancel(dialog);
    }
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * A null title or message is stored as null and skipped in onCreateDialog, so that part of the
     * dialog is left empty.
     */
    public final SDSDialogFragment newInstance(String title, String message) {
      SDSDialogFragment fragment = new SDSDialogFragment();
      Bundle args = new Bundle();
      args.putString("title", title);
      args.putString("message", message);
      fragment.setArguments(args);
      return fragment;
    }
  }
}
