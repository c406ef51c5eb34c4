/*
 * Holds listeners in registration order and calls each one's onFavoriteChanged when
 * notifyFavoriteChanged runs.
 */
package notification;

import java.util.ArrayList;
import java.util.List;

/**
 * 車両詳細画面でお気に入りの登録・解除が終わったことを画面内の部品に知らせる。
 */
public class ComparisonNotifier {

    /**
     * お気に入り変更の受け手
     */
    public interface ComparisonListener {
        void onFavoriteChanged();
    }

    private final List<ComparisonListener> listeners = new ArrayList<>();

    public void addListener(ComparisonListener listener) {
        // A null listener, or one already registered, is ignored, so each listener is called at
        // most once per notify.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ComparisonListener listener) {
        listeners.remove(listener);
    }

    public void notifyFavoriteChanged() {
        // Iterating over a copy lets a listener add or remove listeners during its callback
        // without a ConcurrentModificationException.
        for (ComparisonListener listener : new ArrayList<>(listeners)) {
            listener.onFavoriteChanged();
        }
    }
}
