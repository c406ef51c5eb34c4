/*
 * Keeps one process-wide sync flag and a list of listeners. startSync and stopSync set the flag
 * and then call each registered listener, while setSyncing changes the flag without calling
 * anyone.
 */
package net.obleza.cssroid.activity.detail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 同期状態を通知するクラスです。
 */
public class SyncStateNotifier {

    private static final SyncStateNotifier INSTANCE = new SyncStateNotifier();

    /**
     * Add and remove go through a synchronized wrapper. Listeners are called in the order they
     * were added, a listener added twice is called twice, and remove takes out one entry.
     */
    private final List<SyncStateListener> listeners = Collections.synchronizedList(new ArrayList<SyncStateListener>());
    /**
     * Starts false, and only assignSyncing writes it.
     */
    private boolean syncing;

    private SyncStateNotifier() {
    }

    public static SyncStateNotifier getInstance() {
        return INSTANCE;
    }

    public static boolean isSyncing() {
        return getInstance().readSyncing();
    }

    private boolean readSyncing() {
        return syncing;
    }

    public static void stopSync() {
        getInstance().notifyStopped();
    }

    private void notifyStopped() {
        // The flag is set before listeners run, so a listener that calls isSyncing already sees
        // false.
        assignSyncing(false);
        for (SyncStateListener listener : listeners) {
            listener.onSyncStopped();
        }
    }

    public static void startSync() {
        getInstance().notifyStarted();
    }

    private void notifyStarted() {
        // As with stopping, the flag becomes true before any onSyncStarted call.
        assignSyncing(true);
        for (SyncStateListener listener : listeners) {
            listener.onSyncStarted();
        }
    }

    public void removeListener(SyncStateListener listener) {
        listeners.remove(listener);
    }

    public void addListener(SyncStateListener listener) {
        listeners.add(listener);
    }

    /**
     * Changes the flag without calling any listener.
     */
    public static void setSyncing(boolean bool) {
        getInstance().assignSyncing(bool);
    }

    private void assignSyncing(boolean bool) {
        syncing = bool;
    }


    /**
     * 同期状態の変化を受け取るリスナーです。
     */
    public interface SyncStateListener {

        /**
         * 同期が停止したときに呼ばれます。
         */
        void onSyncStopped();

        /**
         * 同期が開始したときに呼ばれます。
         */
        void onSyncStarted();
    }
}
