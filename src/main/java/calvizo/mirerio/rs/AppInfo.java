/*
 * Holds the identity, device, diagnostics and push-token details of an app install, and moves them
 * between memory and JSON kept in PushPreferences. AppInfoFactory either parses the JSON that
 * isStoredChanged stored, or builds a fresh instance from preferences and android.os.Build when
 * nothing usable is stored. updatePushToken copies the current token from preferences into the
 * push part, changing only the object in memory; toJson and isStoredChanged write it back.
 * loadStored reads a second stored entry, separate from the one restoreOrCreate uses.
 */
package calvizo.mirerio.rs;

import android.content.Context;
import android.os.Build;

import app.config.ConfigLoader;
import logging.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import mirerio.prefs.PushPreferences;

public final class AppInfo implements Serializable {
    public static final Companion companion = new Companion(null);
    @Expose
    private String appId;
    @Expose
    private String deviceId;
    @Expose
    private final String os;
    @Expose
    private String osVersion;
    @Expose
    private DeviceInfo device;
    @Expose
    private Diagnostics diagnostics;
    @Expose
    private PushInfo push;
    /**
     * Both factory paths leave this null through mask bit 128.
     */
    @Expose
    private Map<String, Object> app;

    /**
     * Within this class it is reached only through the mask constructor below, which applies
     * defaults first.
     */
    private AppInfo(String appId, String deviceId, String os, String osVersion, DeviceInfo device, Diagnostics diagnostics, PushInfo push, Map<String, Object> app) {
        this.appId = appId;
        this.deviceId = deviceId;
        this.os = os;
        this.osVersion = osVersion;
        this.device = device;
        this.diagnostics = diagnostics;
        this.push = push;
        this.app = app;
    }

    // Each bit set in mask replaces the matching argument by its default value.
    AppInfo(String appId, String deviceId, String os, String osVersion, DeviceInfo device, Diagnostics diagnostics, PushInfo push, Map map, int mask, DefaultConstructorMarker marker) {
        // Bit values: 1 appId, 2 deviceId, 4 os (default "android"), 8 osVersion, 16 device, 32
        // diagnostics, 64 push, 128 app; only os gets a non-null default. For example, mask 252 =
        // 4+8+16+32+64+128 keeps just appId and deviceId and sets os to "android".
        this((mask & 1) != 0 ? null : appId, (mask & 2) != 0 ? null : deviceId, (mask & 4) != 0 ? "android" : os, (mask & 8) != 0 ? null : osVersion,
                (mask & 16) != 0 ? null : device, (mask & 32) != 0 ? null : diagnostics, (mask & 64) != 0 ? null : push,
                (mask & 128) != 0 ? null : map);
    }

    /**
     * Puts the token that PushPreferences currently holds into push, creating a PushInfo when push
     * is null. A null or empty stored token leaves the object untouched, so a held token is never
     * cleared by this method, and an equal token skips both the log and the write.
     */
    public final void updatePushToken(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String currentPushToken = PushPreferences.instance.getCurrentToken(context);
        if (currentPushToken == null || currentPushToken.length() == 0) {
            return;
        }
        PushInfo pushInfo = this.push;
        String token = pushInfo == null ? null : pushInfo.getToken();
        if (Intrinsics.areEqual(currentPushToken, token)) {
            return;
        }
        Logger.info("R2MirerioRs", Intrinsics.stringPlus("[app info] set to updated token: ", currentPushToken), null, 4, null);
        PushInfo latestPushInfo = this.push;
        // An existing PushInfo is updated in place, so a reference already taken from getPush sees
        // the new token.
        if (latestPushInfo == null) {
            this.push = new PushInfo(currentPushToken);
        } else if (latestPushInfo != null) {
            latestPushInfo.setToken(currentPushToken);
        }
    }

    public final Diagnostics getDiagnostics() {
        return this.diagnostics;
    }

    public final PushInfo getPush() {
        return this.push;
    }

    /**
     * Writes an empty string to the entry that restoreOrCreate reads and returns the save result;
     * restoreOrCreate treats that empty value like no value and builds fresh info.
     */
    public final boolean hasStoredValue(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return PushPreferences.instance.saveAppInfoJson(context, "");
    }

    /**
     * Writes an empty string to the entry that loadStored reads and returns the save result;
     * loadStored then hands "" to Gson, which yields null for empty input.
     */
    public final boolean hasStoredKey(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return PushPreferences.instance.saveAppInfoJsonForSend(context, "");
    }

    /**
     * Stores the current JSON under the entry restoreOrCreate reads. If serialization fails,
     * toJson yields "" and the stored value then counts as absent.
     */
    public final boolean isStoredChanged(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return PushPreferences.instance.saveAppInfoJson(context, toJson());
    }

    public final String toJson() {
        try {
            String json = new Gson().toJson(this);
            Intrinsics.checkNotNullExpressionValue(json, "{\n            Gson().toJson(this)\n        }");
            return json;
        } catch (Exception unused) {
            return "";
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final class AppInfoFactory {
        public static final AppInfoFactory INSTANCE = new AppInfoFactory();

        private AppInfoFactory() { }

        /**
         * Maps the JSON onto AppInfo with MapDeserializer registered for Map. Any exception, such
         * as one from malformed JSON, gives null, and Gson also returns null for empty input, so
         * callers handle a single null case.
         */
        private final AppInfo parseJson(String jsonStr) {
            try {
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.registerTypeAdapter(Map.class, new MapDeserializer()).create();
                return gson.fromJson(jsonStr, AppInfo.class);
            } catch (Exception unused) {
                return null;
            }
        }

        /**
         * Minimal instance carrying only the two ids from preferences; mask 252 nulls everything
         * else and sets os to "android".
         */
        public static AppInfo create(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            PushPreferences P = PushPreferences.instance;
            String appId = P.getAppId(context);
            String deviceId = P.getDeviceId(context);

            return new AppInfo(appId, deviceId, null, null, null, null, null, null, 252, null);
        }

        /**
         * Mask 132 (4+128) sets os to "android" and app to null and keeps every other argument.
         * The SDK level text held in the local named os (e.g. "33") therefore lands in osVersion,
         * and the current token, possibly null, goes into push.
         */
        private AppInfo createWithDeviceInfo(Context context) {
            PushPreferences P = PushPreferences.instance;
            String appId = P.getAppId(context);
            String deviceId = P.getDeviceId(context);
            String os = String.valueOf(Build.VERSION.SDK_INT);
            DeviceInfo device = new DeviceInfo(Build.DEVICE, Build.BRAND, Build.MODEL);
            // Mask 30 (2+4+8+16) nulls both launch counts and both timestamps, so only appVersion
            // is set.
            Diagnostics diagnostics = new Diagnostics(String.valueOf(ConfigLoader.AppVersionHolder.instance.getVersion()), null, null, null, null, 30, null);
            PushInfo push = new PushInfo(P.getCurrentToken(context));

            return new AppInfo(appId, deviceId, null, os, device, diagnostics, push, null, 132, null);
        }

        /**
         * Only null is checked here, so an empty string still reaches parseJson, which returns
         * null for it.
         */
        public static AppInfo loadStored(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String jsonStr = PushPreferences.instance.getAppInfoJsonForSend(context);
            if (jsonStr == null)
                return null;

            return INSTANCE.parseJson(jsonStr);
        }

        /**
         * Reads the entry that isStoredChanged writes. Non-empty JSON that parses gets the current
         * token synced into it. JSON that fails to parse, a null entry and an empty entry all lead
         * to fresh info built from Build and preferences. Nothing is saved here.
         */
        public static AppInfo restoreOrCreate(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String json = PushPreferences.instance.getAppInfoJson(context);
            if (json != null && json.length() != 0) {
                Logger.info("R2MirerioRs", Intrinsics.stringPlus("[app info] restored from json: ", json), null, 4, null);
                AppInfoFactory factory = INSTANCE;
                AppInfo appInfo = factory.parseJson(json);
                if (appInfo != null)
                    appInfo.updatePushToken(context);

                if (appInfo == null)
                    return factory.createWithDeviceInfo(context);

                return appInfo;
            }

            Logger.info("R2MirerioRs", "[app info] created.", null, 4, null);
            return INSTANCE.createWithDeviceInfo(context);
        }

        public static AppInfo restoreOrCreateForRefreshToken(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // restoreOrCreate already syncs restored info and fills fresh info with the preference
            // token. The second sync therefore changes the object only when the preference token
            // is non-empty and differs from the one held.
            AppInfo info = restoreOrCreate(context);
            Logger.info("R2MirerioRs", "[app info] restoreOrCreateForRefreshToken", null, 4, null);
            info.updatePushToken(context);
            return info;
        }
    }

    // Values made only of digits are read back as Long, all others as String.
    public static final class MapDeserializer implements JsonDeserializer<Map<String, ? extends Object>> {
        @Override
        public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            Intrinsics.checkNotNullParameter(json, "json");
            Intrinsics.checkNotNullParameter(typeOfT, "typeOfT");
            Intrinsics.checkNotNullParameter(context, "context");
            // LinkedHashMap keeps the entries in JSON order.
            Map map = new LinkedHashMap();
            // Expects a JSON object of primitives: getAsJsonObject throws for a non-object, and
            // getAsString throws for nested objects, arrays or JSON null values.
            for (Map.Entry entry : json.getAsJsonObject().entrySet()) {
                String value = ((JsonElement)entry.getValue()).getAsString();
                // The pattern allows no sign and no dot, so "42" becomes 42L, while "-1", "3.5"
                // and true stay as the strings "-1", "3.5" and "true". A digit run beyond Long's
                // range makes parseLong throw NumberFormatException.
                if (new Regex("^[0-9]+$").matches(value)) {
                    map.put(entry.getKey(), Long.parseLong(((JsonElement)entry.getValue()).getAsString()));
                } else {
                    map.put(entry.getKey(), ((JsonElement)entry.getValue()).getAsString());
                }
            }

            return map;
        }
    }

    /**
     * Mutable holder for the push token; AppInfo updates it in place through setToken.
     */
    public static final class PushInfo implements Serializable {
        public static final Companion companion = new Companion(null);
        @Expose
        private String token;

        public PushInfo(String token) {
            this.token = token;
        }

        public final String getToken() {
            return this.token;
        }

        public final void setToken(String token) {
            this.token = token;
        }

        public static final class Companion {
            private Companion() { }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }
    }

    /**
     * Launch statistics plus the app version. The factory sets only appVersion, and the setters
     * change the counts and the last launch time afterwards.
     */
    public static final class Diagnostics implements Serializable {
        public static final Companion companion = new Companion(null);
        @Expose
        private String appVersion;
        @Expose
        private Integer totalLaunchCount;
        @Expose
        private Integer currentLaunchCount;
        @Expose
        private Long lastLaunchAt;
        @Expose
        private Long lastPushLaunchAt;

        public Diagnostics(String appVersion, Integer totalLaunchCount, Integer currentLaunchCount, Long lastLaunchAt, Long lastPushLaunchAt) {
            this.appVersion = appVersion;
            this.totalLaunchCount = totalLaunchCount;
            this.currentLaunchCount = currentLaunchCount;
            this.lastLaunchAt = lastLaunchAt;
            this.lastPushLaunchAt = lastPushLaunchAt;
        }

        public final void setCurrentLaunchCount(Integer currentLaunchCount) {
            this.currentLaunchCount = currentLaunchCount;
        }

        public final void setLastLaunchAt(Long lastLaunchAt) {
            this.lastLaunchAt = lastLaunchAt;
        }

        public final void setTotalLaunchCount(Integer totalLaunchCount) {
            this.totalLaunchCount = totalLaunchCount;
        }

        public static final class Companion {
            private Companion() { }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }

        // Each bit set in mask replaces the matching argument by null.
        public Diagnostics(String appVersion, Integer totalLaunchCount, Integer currentLaunchCount, Long lastLaunchAt, Long lastPushLaunchAt, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? null : appVersion, (mask & 2) != 0 ? null : totalLaunchCount, (mask & 4) != 0 ? null : currentLaunchCount, (mask & 8) != 0 ? null : lastLaunchAt, (mask & 16) != 0 ? null : lastPushLaunchAt);
        }
    }

    /**
     * The factory fills name from Build.DEVICE, carrier from Build.BRAND and model from
     * Build.MODEL.
     */
    public static final class DeviceInfo implements Serializable {
        public static final Companion companion = new Companion(null);
        @Expose
        private String name;
        @Expose
        private String carrier;
        @Expose
        private String model;

        public DeviceInfo(String name, String carrier, String model) {
            this.name = name;
            this.carrier = carrier;
            this.model = model;
        }

        public static final class Companion {
            private Companion() { }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }
    }
}
