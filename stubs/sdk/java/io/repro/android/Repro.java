// Stand-in for the Repro SDK (io.repro.android.Repro), which no package registry serves. It is not
// rebuilt: it accepts the calls that the app makes and keeps what they set. Nothing is sent.
package io.repro.android;

import android.app.Application;

public final class Repro {
    static Application application;
    static String token;
    static boolean pushNotificationEnabled;
    static String pushRegistrationId;

    private Repro() {
    }

    public static void setup(Application app, String sdkToken) {
        application = app;
        token = sdkToken;
    }

    public static void enablePushNotification() {
        pushNotificationEnabled = true;
    }

    public static void setPushRegistrationID(String id) {
        pushRegistrationId = id;
    }
}
