/*
 * Keeps one process-wide list of listeners and, when notifyListeners is called, runs onNotify on
 * each of them in the order they were added. Listeners are added and removed through
 * getInstance(). The list is a synchronized wrapper, so each single add or remove call holds its
 * lock.
 */
package app.carlist4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationHub {

    public static interface Listener {
        void onNotify();
    }

    /**
     * Created when the class loads, so every caller shares this one hub and its list.
     */
    private final static NotificationHub INSTANCE = new NotificationHub();

    private final List<Listener> listeners;

    private NotificationHub() {
        listeners = Collections.synchronizedList(new ArrayList<Listener>());
    }

    public static NotificationHub getInstance() {
        return INSTANCE;
    }

    public static void notifyListeners() {
        getInstance().dispatchListeners();
    }

    private void dispatchListeners() {
        for(Listener listener : listeners) {
            listener.onNotify();
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }
}
