/*
 * Callback fired with a new selection state and its template sentence.
 */
package app.inquiry3;

import net.obleza.cssroid.dto.InquirySelectionStateDto;

public interface InquirySelectionListener {
    void onSelectionChanged(InquirySelectionStateDto inquirySelectionStateDto, String templateSentence);
}
