/*
 * Keeps, in preferences, the list of shop codes registered for hidden-shop message pushes, with
 * the most recently added code at the end. addHiddenShopIfEnabled checks the user's setting, the
 * app-wide notification permission and the hidden-shop channel, and only when all three allow it
 * calls addHiddenShopCode. That method registers the code with HiddenShopPushHelper, then moves or
 * appends it to the end of the stored list. A key that was never written reads as a new empty
 * list.
 */
package net.obleza.cssroid.managers;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.util.HiddenShopPushHelper;
import net.obleza.cssroid.util.NotificationHelper;
import net.obleza.cssroid.util.PreferenceUtils;

public class HiddenShopMessageManager {

    /**
     * Eagerly created single instance; the private constructor blocks other instances.
     */
    private static final HiddenShopMessageManager INSTANCE = new HiddenShopMessageManager();

    public static HiddenShopMessageManager getInstance() {
        return INSTANCE;
    }

    private HiddenShopMessageManager() {
    }

    public List<String> getHiddenShopCodes(Context context) {
        if (PreferenceUtils.contains(context, "prefKeyHiddenShopMessagePushCodeList")) {
            return PreferenceUtils.getStringList(context, "prefKeyHiddenShopMessagePushCodeList");
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Stores the list as given, without removing duplicates.
     */
    public void saveHiddenShopCodes(Context context, List<String> storedList) {
        PreferenceUtils.putStringList(context, "prefKeyHiddenShopMessagePushCodeList", storedList);
        updateCount(context, storedList.size());
    }

    public void addHiddenShopIfEnabled(Context context, String shopCode, boolean prefPushHiddenShopMessage) {
        if (prefPushHiddenShopMessage && NotificationManagerCompat.from(context).areNotificationsEnabled() && NotificationHelper.isChannelEnabled(context, NotificationHelper.NotificationChannelType.HIDDEN_SHOP_MESSAGE.getChannelId())) {
            addHiddenShopCode(context, shopCode);
        }
    }

    public void addHiddenShopCode(Context context, String shopCode) {
        HiddenShopPushHelper.registerShopCode(context, shopCode);

        List<String> storedList = getHiddenShopCodes(context);
        // Removing the first match before appending moves an existing code to the end instead of
        // adding it twice. For example, [A, B] plus A becomes [B, A].
        storedList.remove(shopCode);
        storedList.add(shopCode);
        PreferenceUtils.putStringList(context, "prefKeyHiddenShopMessagePushCodeList", storedList);

        updateCount(context, storedList.size());
    }

    private void updateCount(Context context, int count) {
    }
}
