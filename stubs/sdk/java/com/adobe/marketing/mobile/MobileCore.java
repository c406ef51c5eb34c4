// Stand-in for the Adobe Experience Platform Mobile SDK's MobileCore, which no package registry
// serves. Analytics is not rebuilt: the stand-in accepts the calls that the app makes and keeps
// every tracked state and action in memory, in order, where a test can read them. Nothing is sent.
package com.adobe.marketing.mobile;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MobileCore {

    /** One trackState or trackAction call as it was received. */
    public static final class Tracked {
        public final boolean isAction;
        public final String name;
        public final Map<String, String> contextData;

        Tracked(boolean isAction, String name, Map<String, String> contextData) {
            this.isAction = isAction;
            this.name = name;
            this.contextData = contextData == null
                    ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap<>(contextData));
        }
    }

    private static final List<Tracked> tracked = Collections.synchronizedList(new ArrayList<>());
    private static Application application;
    private static String appId;
    private static boolean lifecycleStarted;

    private MobileCore() {
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static void configureWithAppID(String id) {
        appId = id;
    }

    /** Takes the extension classes; the callback is told once they are registered. */
    public static void registerExtensions(List<Class<?>> extensions, AdobeCallback<?> callback) {
        if (callback != null) {
            callback.call(null);
        }
    }

    public static void lifecycleStart(Map<String, String> additionalContextData) {
        lifecycleStarted = true;
    }

    public static void lifecyclePause() {
        lifecycleStarted = false;
    }

    public static void trackState(String state, Map<String, String> contextData) {
        tracked.add(new Tracked(false, state, contextData));
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        tracked.add(new Tracked(true, action, contextData));
    }

    /** What was tracked so far, oldest first. */
    public static List<Tracked> getTracked() {
        synchronized (tracked) {
            return new ArrayList<>(tracked);
        }
    }

    public static void clearTracked() {
        tracked.clear();
    }
}
