/*
 * Keeps a list of listeners and calls onInquiryComplete on each when notifyInquiryComplete runs;
 * the list belongs to one notifier instance.
 */
package notification;

import java.util.ArrayList;
import java.util.List;

/**
 * 車両詳細画面で問い合わせが完了したことを画面内の部品に知らせる。
 */
public class InquiryCompleteNotifier {

    /**
     * 問い合わせ完了の受け手
     */
    public interface InquiryCompleteListener {
        void onInquiryComplete();
    }

    private final List<InquiryCompleteListener> listeners = new ArrayList<>();

    /**
     * 同じ受け手は一度だけ登録される。
     */
    public void addListener(InquiryCompleteListener listener) {
        // A null listener is also dropped.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(InquiryCompleteListener listener) {
        // Removing a listener that was never added leaves the list unchanged.
        listeners.remove(listener);
    }

    /**
     * 登録順に知らせる。知らせる途中の登録・解除は次回から効く。
     */
    public void notifyInquiryComplete() {
        // Looping over a copy avoids a ConcurrentModificationException when a listener changes the
        // list during its callback.
        for (InquiryCompleteListener listener : new ArrayList<>(listeners)) {
            listener.onInquiryComplete();
        }
    }
}
