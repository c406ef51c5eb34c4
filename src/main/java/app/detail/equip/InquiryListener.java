/*
 * Declares callbacks for inquiry selection count, selection-state binding and change notification.
 */
package app.detail.equip;

import net.obleza.cssroid.dto.InquirySelectionStateDto;

/**
 * 問い合わせ内容表示のための通知.
 */
public interface InquiryListener {

    void onCountChanged(final int count);

    void bindSelectionState(InquirySelectionStateDto selectionState);

    void onSelectionChanged();
}
