/*
 * Callback for the add, remove and open actions of a one-tap recommendation card.
 */
package app.inquiry4;

public interface OneTapActionListener {
    public void onAddInquiry();

    public void onRemoveInquiry();

    public void onOpenItem(OneTapItemHolder item);
}
