/*
 * Checks whether the device currently has an active network by asking ConnectivityManager for that
 * network's capabilities.
 */
package net.obleza.cssroid.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public class NetworkUtils {
    /**
     * ネットワークに接続されているかの検知
     *
     * @param context Context
     * @return 接続している場合：true
     */
    public static boolean isNetworkAvailable(final Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkCapabilities returns null when there is no active network, giving false; no
        // specific capability such as internet access is tested.
        NetworkCapabilities capabilities = cm != null ? cm.getNetworkCapabilities(cm.getActiveNetwork()) : null;

        return capabilities != null;
    }
}
