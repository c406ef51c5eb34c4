/*
 * Broadcasts the car detail's inquiry completion to tab listeners through the inherited notifier.
 */
package inquiry;

import notification.InquiryCompleteNotifier;

/**
 * 車両詳細画面の問い合わせ完了を各タブに知らせる。問い合わせ欄を作り直すタブが受け手になる。
 */
public class InquiryCompleteManager extends InquiryCompleteNotifier {

    /**
     * タブ用の受け手。onInquiryComplete か refreshInquiryField のどちらかを実装する。
     */
    public interface InquiryCompleteListener extends InquiryCompleteNotifier.InquiryCompleteListener {

        @Override
        default void onInquiryComplete() {
            // A listener that only overrides refreshInquiryField still reacts to the event.
            refreshInquiryField();
        }

        /**
         * 問い合わせ欄を作り直す
         */
        default void refreshInquiryField() {
        }
    }

    /**
     * 解除しない受け手を登録する
     */
    public void addCallback(Runnable callback) {
        // Each call wraps the Runnable in a new listener object that the caller never holds.
        addListener(callback::run);
    }
}
