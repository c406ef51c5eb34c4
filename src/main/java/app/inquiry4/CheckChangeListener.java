/*
 * Callback that a row holder uses to report its new check state.
 */
package app.inquiry4;

public interface CheckChangeListener {
    public void onCheckChanged(boolean checked, InquiryItemHolder holder);
}
