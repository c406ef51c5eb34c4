/*
 * Keeps two kinds of new-arrival state. One is a boolean in preferences under KEY_UPDATED, written
 * by every flag setter and by the instance's save methods. The other is a static in-memory set of
 * car codes, filled through markSeen and saveLastInquiredCar. Many public names are aliases:
 * onLaunch and refresh go to init, and init, reset, clear, update and onRemoteConfigActivated each
 * just empty the set. The set is shared by every caller, including the instance forms.
 */
package net.obleza.cssroid.util;

import android.app.Activity;
import android.content.Context;

import net.obleza.cssroid.dto.Usedcar4ListDto;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 新着に関わる状態を保持する。
 * The new-arrival flag is kept in the default preferences under "prefKeyNewArrivalUpdated"; the
 * cars touched in this process (favorited, inquired, called) are kept in memory until reset.
 */
public final class NewArrivalPrefs {

    private static final String KEY_UPDATED = "prefKeyNewArrivalUpdated";
    /**
     * Set to true by onPushStatusSent, and no method here sets it back.
     */
    private static final String KEY_PUSH_STATUS_SENT = "prefKeyPushStatusSent";

    /** The cars touched in this process, by car code. */
    private static final Set<String> touchedCodes = new LinkedHashSet<>();

    /**
     * One object under three names, so INSTANCE, Companion and instance are the same instance.
     */
    public static final ScreenTrackerInstance INSTANCE = new ScreenTrackerInstance();
    public static final ScreenTrackerInstance Companion = INSTANCE;
    public static final ScreenTrackerInstance instance = INSTANCE;

    private NewArrivalPrefs() {
    }

    /** Starts each process with no touched cars. */
    public static void init(Context context) {
        // The context is not used; only the in-memory set is emptied, and the stored flag is left
        // as it is.
        touchedCodes.clear();
    }

    public static void onLaunch(Context app) {
        init(app);
    }

    public static void refresh(Activity activity) {
        init(activity);
    }

    public static void onPushStatusSent(Context context) {
        PreferenceUtils.putBoolean(context, KEY_PUSH_STATUS_SENT, true);
    }

    public static void onRemoteConfigActivated() {
        touchedCodes.clear();
    }

    public static void reset() {
        touchedCodes.clear();
    }

    public static void clear() {
        touchedCodes.clear();
    }

    public static void update() {
        touchedCodes.clear();
    }

    /**
     * Every flag setter ends here, so they all overwrite the same single preference and the last
     * call wins.
     */
    private static void store(Context context, boolean flag) {
        PreferenceUtils.putBoolean(context, KEY_UPDATED, flag);
    }

    public static void setHasFavorite(Context context, boolean flag) {
        store(context, flag);
    }

    public static void setNewArrivalFlag(Context context, boolean flag) {
        store(context, flag);
    }

    public static void setUpdated(Context context, boolean flag) {
        store(context, flag);
    }

    public static void setChanged(Context context, boolean flag) {
        store(context, flag);
    }

    public static void setAllSeen(Context context, boolean flag) {
        store(context, flag);
    }

    public static void updateState(Context context, boolean flag) {
        store(context, flag);
    }

    /**
     * The label is ignored and a null code is skipped. Because the set is a LinkedHashSet, a
     * repeated code is kept once, at its first position.
     */
    public static void markSeen(String bukkenCd, String label) {
        if (bukkenCd != null) {
            touchedCodes.add(bukkenCd);
        }
    }

    /**
     * A null car is ignored; otherwise its code goes through markSeen.
     */
    public static void saveLastInquiredCar(Usedcar4ListDto usedcar) {
        if (usedcar != null) {
            markSeen(usedcar.getBukkenCd(), null);
        }
    }

    /**
     * The same state reached through an instance (Kotlin's companion and object call forms).
     */
    public static final class ScreenTrackerInstance {

        private ScreenTrackerInstance() {
        }

        public void clearCache() {
            reset();
        }

        public void addUsedcar(Usedcar4ListDto usedcar) {
            saveLastInquiredCar(usedcar);
        }

        public void setUsedcar(Usedcar4ListDto usedcar) {
            saveLastInquiredCar(usedcar);
        }

        public void saveUpdated(Context context, boolean flag) {
            store(context, flag);
        }

        public void save(Context context, boolean flag) {
            store(context, flag);
        }
    }
}
