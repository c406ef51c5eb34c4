package auth;

import android.content.Context;
import android.text.TextUtils;

import app.api.params.CryptoUtil;
import net.obleza.cssroid.util.PreferenceUtils;

/**
 * Keeps the member token in the default shared preferences, encrypted with CryptoUtil like the
 * saved inquiry input. An empty token means no session.
 */
public final class TokenStore {
    private static final String PREF_KEY = "prefKeyToken";

    private TokenStore() {
    }

    public static boolean hasToken(Context context) {
        return !TextUtils.isEmpty(loadToken(context));
    }

    /**
     * Returns "" when nothing is stored.
     */
    public static String loadToken(Context context) {
        String saved = PreferenceUtils.getString(context, PREF_KEY);
        if (TextUtils.isEmpty(saved)) {
            return "";
        }
        if (CryptoUtil.getCipherSource() == null) {
            CryptoUtil.init(context);
        }
        return CryptoUtil.decryptString(saved);
    }

    /**
     * A null or empty token removes the stored one.
     */
    public static void saveToken(Context context, String token) {
        if (TextUtils.isEmpty(token)) {
            PreferenceUtils.remove(context, PREF_KEY);
            return;
        }
        if (CryptoUtil.getCipherSource() == null) {
            CryptoUtil.init(context);
        }
        PreferenceUtils.putString(context, PREF_KEY, CryptoUtil.encryptString(token));
    }
}
