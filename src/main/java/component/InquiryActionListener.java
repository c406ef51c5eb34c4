package component;

import net.obleza.cssroid.dto.InquirySelectionStateDto;

/**
 * The host screen of the inline inquiry buttons (CarDetailInquiryButtonFragment,
 * CarDetailInquirySummaryFragment): told which inquiry type was tapped and where the buttons sit.
 */
public interface InquiryActionListener {
    void onInquirySelected(InquirySelectionStateDto selection, String placementType);
}
