package connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a network connection (the car detail's review
 * section asks for the newest reviews when online).
 */
public final class ConnectionHelper {

    public static final Companion Companion = new Companion();

    private ConnectionHelper() {
    }

    public static final class Companion {
        private Companion() {
        }

        @SuppressWarnings("deprecation")
        public boolean isOnline(Context context) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }
}
