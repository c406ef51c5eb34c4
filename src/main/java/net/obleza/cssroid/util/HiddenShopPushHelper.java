/*
 * Schedules one local notification for hidden-shop messages, driven by a list of shop codes kept
 * in preferences. The first code registered sets an alarm 5400 seconds ahead and stores its time;
 * later codes only join the list, because the pending alarm already covers them. When the
 * notification is shown, or when the list is cancelled or becomes empty, the list is cleared and
 * the boot receiver flag is turned off; setAlarm turns the flag on again. checkReserveTime sets a
 * stored alarm again while its time is still ahead, or shows the notification at once once that
 * time has passed.
 */
package net.obleza.cssroid.util;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.EntryPointActivity;
import net.obleza.cssroid.managers.HiddenShopMessageManager;
import net.obleza.cssroid.task.DeviceBootReceiver;
import net.obleza.cssroid.task.HiddenShopMessagePushAlarmReceiver;

/**
 * お気に入りショップのメッセージPush通知Helper
 */
public class HiddenShopPushHelper {

    /**
     * リスト内の店舗コードを先頭に移動
     */
    private static void moveShopCodeToFront(Context context, String sendShopCode) {

        List<String> hiddenShopCodeList = getShopCodeList(context);
        // Removing an existing code before inserting at index 0 keeps each code only once: [A, B]
        // with B gives [B, A].
        if (hiddenShopCodeList.contains(sendShopCode)) {
            //中間にある場合は一度削除してから追加
            hiddenShopCodeList.remove(sendShopCode);
        }
        hiddenShopCodeList.add(0, sendShopCode);
        PreferenceUtils.putStringList(context, "prefKeyHiddenShopMessagePushCodeList", hiddenShopCodeList);
    }

    /**
     * Push通知のキャンセル処理
     */
    public static void cancelPush(Context context) {

        List<String> hiddenShopCodeList = PreferenceUtils.getStringList(context, "prefKeyHiddenShopMessagePushCodeList");

        // With no stored list, this returns without touching the alarm or the boot flag.
        if (hiddenShopCodeList == null) {
            return;
        }

        PreferenceUtils.remove(context, "prefKeyHiddenShopMessagePushCodeList");
        setBootReceiverEnabled(context, false);

        PendingIntent alarmReceiverIntent = createReceiverIntent(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Both the PendingIntent and any alarm registered with an equal PendingIntent are
        // cancelled; they match because createReceiverIntent builds the same intent and request
        // code that setAlarm used.
        alarmReceiverIntent.cancel();
        alarmManager.cancel(alarmReceiverIntent);
    }

    /**
     * Pushキャンセル用の店舗コード削除
     */
    public static void removeShopCode(Context context, String sendShopCode) {
        List<String> codeListPref = PreferenceUtils.getStringList(context, "prefKeyHiddenShopMessagePushCodeList");

        if (codeListPref == null || codeListPref.isEmpty()) {
            return;
        }

        codeListPref.remove(sendShopCode);
        HiddenShopMessageManager.getInstance().saveHiddenShopCodes(context, codeListPref);

        // Removing the last code cancels the whole push; a code that is not in the list leaves the
        // list as it is, and the list is still passed to saveHiddenShopCodes.
        if (codeListPref.isEmpty()) {
            cancelPush(context);
        }
    }

    /**
     * ReceiverIntentの生成
     */
    private static PendingIntent createReceiverIntent(Context context) {
        Intent receiverIntent = new Intent(context, HiddenShopMessagePushAlarmReceiver.class);
        // A fixed request code of 0 with the same intent means every call returns the one shared
        // broadcast PendingIntent, updated in place by FLAG_UPDATE_CURRENT.
        final int requestCode = 0x00;
        return PendingIntent.getBroadcast(context.getApplicationContext(), requestCode,
                receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 現在の店舗コードリストを取得
     *
     * @return 店舗コードリスト
     */
    private static List<String> getShopCodeList(Context context) {
        if (PreferenceUtils.contains(context, "prefKeyHiddenShopMessagePushCodeList")) {
            return PreferenceUtils.getStringList(context, "prefKeyHiddenShopMessagePushCodeList");
        }

        return new ArrayList<>();
    }

    /**
     * Push通知を許可しているか確認
     */
    public static boolean isPushEnabled(Context context) {

        // アプリの通知が無効だったら、チャンネルの設定を見なくてもok
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }
        // True only when both the app-wide notification switch and the PUSH_HIDDEN_SHOP_MESSAGE
        // channel are on.
        return NotificationHelper.isChannelEnabled(context, "PUSH_HIDDEN_SHOP_MESSAGE");
    }

    /**
     * 店舗コードが登録済みか確認
     *
     * @param sendShopCode ショップコード
     * @return 判定
     */
    public static boolean containsShopCode(Context context, String sendShopCode) {
        return getShopCodeList(context).contains(sendShopCode);
    }

    /**
     * Push通知の予約状態の確認
     */
    public static void checkReserveTime(Context context) {
        long reserveTime = PreferenceUtils.getLong(context, "prefKeyHiddenShopMessagePushReserveTime");
        long now = System.currentTimeMillis();

        // A reserve time equal to or before now counts as passed.
        if (now < reserveTime) {
            //以前の予約済Alarmを再設定する
            setAlarm(context, reserveTime);
        } else {
            //すぐに通知を出す
            showPushNotification(context);
        }
    }

    /**
     * 店舗コードの格納
     */
    public static void registerShopCode(Context context, String sendShopCode) {

        // Registering a code that is already in the list does nothing, so the code neither moves
        // to the front nor resets the alarm.
        if (containsShopCode(context, sendShopCode)) {
            return;
        }

        // 店舗コードを先頭に追加
        moveShopCodeToFront(context, sendShopCode);

        // 既に他の店舗コードでアラームを予約済みの場合は再設定しない
        if (getShopCodeList(context).size() > 1) {
            return;
        }

        // 5400秒後にアラームをセット
        Calendar nowTime = Calendar.getInstance();
        nowTime.setTimeInMillis(System.currentTimeMillis());
        // 5400 seconds is 90 minutes after the current wall-clock time.
        nowTime.add(Calendar.SECOND, 5400);

        setAlarm(context, nowTime.getTimeInMillis());
    }

    /**
     * Push通知の表示
     */
    public static void showPushNotification(Context context) {

        //登録済店舗コードの削除
        PreferenceUtils.remove(context, "prefKeyHiddenShopMessagePushCodeList");
        setBootReceiverEnabled(context, false);

        //Intentの生成
        int requestCode = (int) System.currentTimeMillis();
        String message = context.getString(R.string.msg_favorite_shop_message_push_message);
        Intent intent = new Intent(context, EntryPointActivity.class);
        intent.putExtra("PUSH_TYPE", 3);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        //通知の表示
        final int notificationId = 3;
        NotificationManager notificationManager = NotificationHelper.getNotificationManager(context.getApplicationContext());
        NotificationHelper.NotificationChannelType type = NotificationHelper.NotificationChannelType.HIDDEN_SHOP_MESSAGE;
        NotificationCompat.Builder builder = NotificationHelper.createBuilder(context.getApplicationContext(), type);
        final int smallDrawableId = R.drawable.icon_notification_small;
        NotificationChannel channel = NotificationHelper.createChannel(context.getApplicationContext(), type);
        // createChannel may return null; then no channel is registered here and only the builder
        // is used.
        if (channel != null) {
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }
        builder.setSmallIcon(smallDrawableId)
                .setTicker(message)
                .setContentTitle(null)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setContentIntent(pendingIntent);

        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Push通知の予約
     */
    private static void setAlarm(Context context, long reserveTime) {
        PendingIntent alarmPendingIntent = HiddenShopPushHelper.createReceiverIntent(context);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarm.set(AlarmManager.RTC_WAKEUP, reserveTime, alarmPendingIntent);

        // The time is stored so that checkReserveTime can set the alarm again later, and the boot
        // receiver flag is on only while an alarm is pending.
        PreferenceUtils.putLong(context, "prefKeyHiddenShopMessagePushReserveTime", reserveTime);
        setBootReceiverEnabled(context, true);
    }

    private static void setBootReceiverEnabled(Context context, boolean state) {
        DeviceBootReceiver.setBootPushEnabled(
                context, "prefKeyHiddenShopMessagePushReceiveBootCompleted", state);
    }
}
