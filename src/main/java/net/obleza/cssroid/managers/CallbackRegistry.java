/*
 * Keeps a synchronized list of Callback listeners and passes each resume or pause event to all of
 * them, in the order they were added.
 */
package net.obleza.cssroid.managers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CallbackRegistry {
    private List<Callback> callbacks = Collections.synchronizedList(new ArrayList<Callback>());

    public interface Callback {
        void onResumed();
        void onPaused();
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }
    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void notifyResumed() {
        // The loop runs over a copy, so a callback can add or remove callbacks while being
        // notified; such changes apply from the next notify call.
        for(Callback callback : new ArrayList<Callback>(callbacks)) {
            callback.onResumed();
        }
    }
    public void notifyPaused() {
        for(Callback callback : new ArrayList<Callback>(callbacks)) {
            callback.onPaused();
        }
    }
}
