/*
 * Callbacks for validating and submitting an inquiry's email, subject and message.
 */
package app.inquiry3;

public interface InquiryActionListener {
    void onInquirySubmitted(String email, String emailSubject, String customerMessage);

    boolean isInputValid(String email, String emailSubject, String customerMessage);
}
