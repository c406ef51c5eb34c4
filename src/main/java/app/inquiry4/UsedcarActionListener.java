/*
 * Callback for the add, remove and open actions on a OneTapInquiryHolder item.
 */
package app.inquiry4;

public interface UsedcarActionListener {
    public void onAddInquiry();

    public void onRemoveInquiry();

    public void onOpenItem(OneTapInquiryHolder item);
}
