/*
 * Callback reporting a check-state change for a UsedCarInquiryHolder row.
 */
package app.inquiry4;

public interface ItemCheckCallback {
    public void onItemCheckChanged(boolean checked, UsedCarInquiryHolder holder);
}
