/*
 * Schedules one local notification a day after an incomplete inquiry, keyed by car code in
 * preferences. scheduleReminder cancels any earlier reservation, skips codes already in the sent
 * list, stores the code, sets an alarm, enables boot restore and caches an image to a private
 * file. showNotification moves the reserved code to the displayed key and posts notification 2
 * with the cached image if there is one. restoreReminder re-arms or fires a stored reservation.
 * cancelPushForCodes removes a reservation or a shown notification whose code is in a given list.
 */
package net.obleza.cssroid.util;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.EntryPointActivity;
import net.obleza.cssroid.task.DeviceBootReceiver;
import net.obleza.cssroid.task.InquiryUnCompletePushAlarmReceiver;

/**
 * 問い合わせ未完了のプッシュ通知
 */
public class InquiryUnCompletePushHelper {

    // Picasso holds its target weakly, so the pending target is kept here until a callback runs.
    private static com.squareup.picasso.Target pushImageTarget;

    /**
     * Keeps the sent list most-recent-first without duplicates. Example: [A, B] plus B becomes [B,
     * A]. Once the list exceeds 20 entries, only the newest 20 are stored.
     */
    private static void addSentCode(Context context, String code) {
        // 送信済みコードリストにおける、一番最新の送信の追加
        List<String> sentCodes = getSentCodes(context);
        sentCodes.remove(code);
        sentCodes.add(0, code);

        // 送信済みコードリストの個数制限
        List<String> copyList = sentCodes;
        if (20 < sentCodes.size()) {
            copyList = sentCodes.subList(0, 20);
        }
        PreferenceUtils.putStringList(context, "prefKeyInquiryUnCompletePushSentCodeList", copyList);
    }

    private static void cancelIfReserved(Context context, List<String> codes, boolean keepSentCodes) {
        String reserveCode = PreferenceUtils.getString(context, "prefKeyInquiryUnCompletePushReserveCode");
        // Cancels only when the reserved code is one of the given codes, leaving any other
        // reservation in place.
        if (!TextUtils.isEmpty(reserveCode) && codes.contains(reserveCode)) {
            cancelReserve(context, keepSentCodes);
        }
    }

    /**
     * Does nothing when no reservation exists. When keepSentCodes is true the reserved code is
     * removed from the sent list, so a later scheduleReminder for it is not skipped by wasSent.
     */
    public static void cancelReserve(Context context, boolean keepSentCodes) {
        String code = PreferenceUtils.getString(context, "prefKeyInquiryUnCompletePushReserveCode");
        if (TextUtils.isEmpty(code)) {
            return;
        }

        PreferenceUtils.remove(context, "prefKeyInquiryUnCompletePushReserveCode");

        if (keepSentCodes) {
            // 送信済みコードリストにおける、コードの削除
            removeSentCode(context, code);
        }

        setBootReceiverEnabled(context, false);

        // Rebuilding the PendingIntent with the same receiver and request code matches the one
        // scheduleAlarm registered, so the alarm set there is the one cancelled.
        PendingIntent pendingIntent = createPendingIntent(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        pendingIntent.cancel();
        alarmManager.cancel(pendingIntent);
    }

    private static void cancelDisplayedNotification(Context context, List<String> codes) {
        String code = PreferenceUtils.getString(context, "prefKeyInquiryUnCompletePushDisplayCode");
        if (!TextUtils.isEmpty(code) && codes.contains(code)) {
            NotificationManager manager = NotificationHelper.getNotificationManager(context);
            // Id 2 is the same id showNotification posts with.
            manager.cancel(2);
        }
    }

    /**
     * Covers both stages: an alarm still pending and a notification already shown.
     */
    public static void cancelPushForCodes(Context context, List<String> codes, boolean keepSentCodes) {
        cancelIfReserved(context, codes, keepSentCodes);
        cancelDisplayedNotification(context, codes);
    }

    /**
     * 画像をファイルから削除する
     */
    private static void deleteImageFile(Context context) {
        // The fixed file name in app-private storage is shared by writeImageFile and
        // loadSavedImage.
        context.deleteFile("InquiryUnCompletePushImage.jpg");
    }

    /**
     * 画像を Picasso で読み込む
     */
    private static void loadPushImage(final Context context, final String url) {
        // The old image is deleted first so a new reservation never shows the previous car's
        // picture. With an empty url the notification is text-only.
        deleteImageFile(context);
        // url が空の場合、ここで終了
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only the load callback writes the file; the failed callback only releases the held target.
        pushImageTarget = new com.squareup.picasso.Target() {
                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        if (pushImageTarget == this) {
                            pushImageTarget = null;
                        }
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
                        writeImageFile(context, bitmap);
                        if (pushImageTarget == this) {
                            pushImageTarget = null;
                        }
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
        com.squareup.picasso.Picasso.with(context)
                .load(url)
                .into(pushImageTarget);
    }

    private static PendingIntent createPendingIntent(Context context) {
        // AlarmManagerがBroadcastReceiverを呼び出すPendingIntentを生成
        Intent intent = new Intent(context, InquiryUnCompletePushAlarmReceiver.class);
        // Request code 0 and the same explicit intent make every call return the same
        // PendingIntent identity, so at most one alarm is registered at a time.
        return PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Returns a new empty list when the key is absent, so callers can modify the result either
     * way.
     */
    private static List<String> getSentCodes(Context context) {
        List<String> sentCodes;
        if (PreferenceUtils.contains(context, "prefKeyInquiryUnCompletePushSentCodeList")) {
            sentCodes = PreferenceUtils.getStringList(context, "prefKeyInquiryUnCompletePushSentCodeList");
        } else {
            sentCodes = new ArrayList<>();
        }
        return sentCodes;
    }

    private static boolean wasSent(Context context, String code) {
        // 送信済みコードリストに存在するかを確認
        List<String> sentCodes = getSentCodes(context);
        return sentCodes.contains(code);
    }

    /**
     * Returns null when the file is missing, because openFileInput then throws a
     * FileNotFoundException, which is an IOException. It also returns null when decoding fails.
     * Either way the caller skips the image.
     */
    private static Bitmap loadSavedImage(Context context) {
        Bitmap bitmap = null;
        try {
            InputStream fileInputStream = context.openFileInput("InquiryUnCompletePushImage.jpg");
            bitmap = BitmapFactory.decodeStream(fileInputStream);
            fileInputStream.close();
        } catch (IOException e) {
            // nop
        }
        return bitmap;
    }

    /**
     * 予約済みの通知を再設定する
     */
    public static void restoreReminder(Context context) {
        // 設定時間が過去の場合、通知
        long time = PreferenceUtils.getLong(context, "prefKeyInquiryUnCompletePushReserveTime");
        // A reservation time still ahead is re-armed. Otherwise the notification is shown
        // immediately, and showNotification itself does nothing if no code is reserved.
        long now = System.currentTimeMillis();
        if (now < time) {
            scheduleAlarm(context, time);
        } else {
            showNotification(context);
        }
    }

    private static void removeSentCode(Context context, String code) {
        // 送信済みコードリストにおける、コードの削除
        List<String> sentCodes = getSentCodes(context);
        if (sentCodes.contains(code)) {
            sentCodes.remove(code);
            PreferenceUtils.putStringList(context, "prefKeyInquiryUnCompletePushSentCodeList", sentCodes);
        }
    }

    /**
     * The previous reservation is always cancelled first, even when this code then turns out to be
     * already sent and nothing new is reserved.
     */
    public static void scheduleReminder(Context context, String code, final String url) {

        // 「ローカルプッシュ通知」は、以前にタイマーが設定されていた場合、実行中ものをキャンセルして開始
        cancelReserve(context, true);

        // すでに送信している場合は何もしない
        if (wasSent(context, code)) {
            return;
        }

        // お問い合わせ物件コード保持
        PreferenceUtils.putString(context, "prefKeyInquiryUnCompletePushReserveCode", code);

        // 送信済みコードリストに追加
        addSentCode(context, code);

        // 1日後を期限に設定
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // 60 × 60 × 24 = 86,400 seconds, which is 24 hours from now.
        calendar.add(Calendar.SECOND, 60 * 60 * 24);

        // 通知を設定
        scheduleAlarm(context, calendar.getTimeInMillis());

        // 画像のキャッシュを更新
        loadPushImage(context, url);
    }

    /**
     * Pads the image to a 450:192 frame at the same height. Example: a 384×192 bitmap gives w =
     * 450 and is drawn at x = (450 − 384) >> 1 = 33. An image wider than w gets a negative offset
     * and is cropped on both sides.
     */
    private static Bitmap createPushBanner(Bitmap bitmap) {

        int origW = bitmap.getWidth();
        int origH = bitmap.getHeight();

        // 450:192 の比率に必要な幅
        int w = (int) ((float) origH / 192.0f * 450.0f);

        // 空のビットマップを用意
        Bitmap banner = Bitmap.createBitmap(w, origH, Bitmap.Config.ARGB_8888);

        // 空のビットマップの中央に bitmap を描画
        Canvas canvas = new Canvas(banner);
        canvas.drawBitmap(bitmap, (w - origW) >> 1, 0.0f, new Paint());

        return banner;
    }

    private static void scheduleAlarm(Context context, long timestamp) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createPendingIntent(context);
        // RTC_WAKEUP uses wall-clock time and wakes the device. The time is saved so
        // restoreReminder can re-arm the alarm after boot, and boot restore is switched on.
        alarmManager.set(AlarmManager.RTC_WAKEUP, timestamp, pendingIntent);
        PreferenceUtils.putLong(context, "prefKeyInquiryUnCompletePushReserveTime", timestamp);
        // 「再起動時にお問合せ後の物件通知を復旧するモード」をONにする
        setBootReceiverEnabled(context, true);
    }

    private static void setBootReceiverEnabled(Context context, boolean enabled) {
        DeviceBootReceiver.setBootPushEnabled(
                context,
                "prefKeyInquiryUnCompletePushReceiveBootCompleted",
                enabled
        );
    }

    /**
     * 画像をファイルに書き込む
     */
    private static void writeImageFile(Context context, Bitmap bitmap) {
        try {
            // Overwrites any earlier image (private mode) as a quality-100 JPEG.
            FileOutputStream fileOutputStream = context.openFileOutput("InquiryUnCompletePushImage.jpg", Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
            // nop
        }
    }

    /**
     * 通知バーの通知を表示する
     */
    public static void showNotification(Context context) {
        // Without a reserved code this returns at once, so a second trigger does not post again.
        String code = PreferenceUtils.getString(context, "prefKeyInquiryUnCompletePushReserveCode");
        if (TextUtils.isEmpty(code)) {
            return;
        }

        PreferenceUtils.remove(context, "prefKeyInquiryUnCompletePushReserveCode");
        // The code moves to the displayed key so cancelPushForCodes can later remove this
        // notification by car code.
        PreferenceUtils.putString(context, "prefKeyInquiryUnCompletePushDisplayCode", code);

        setBootReceiverEnabled(context, false);

        String header = null;
        String content;
        // Android 12 (S) and later get a body only; older versions also get a title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            content = context.getString(R.string.msg_inquiry_un_complete_push_message);
        } else {
            header = context.getString(R.string.msg_inquiry_un_complete_push_title_for_under_v31);
            content = context.getString(R.string.msg_inquiry_un_complete_push_message_for_under_v31);
        }

        Intent intent = new Intent(context, EntryPointActivity.class);
        intent.putExtra("PUSH_TYPE", 2);
        intent.putExtra("bukken_code", code);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The current time truncated to int serves as the request code, giving each notification
        // its own PendingIntent so its extras are not replaced by a later one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = NotificationHelper.getNotificationManager(context.getApplicationContext());
        NotificationCompat.Builder builder = NotificationHelper.createBuilder(context.getApplicationContext(), NotificationHelper.NotificationChannelType.INQUIRY_UN_COMPLETE);

        NotificationChannel channel = NotificationHelper.getChannel(context.getApplicationContext(), NotificationHelper.NotificationChannelType.INQUIRY_UN_COMPLETE);
        // The channel is re-registered with badges enabled whenever the helper returns one.
        if (channel != null) {
            channel.setShowBadge(true);
            manager.createNotificationChannel(channel);
        }

        builder.setSmallIcon(R.drawable.icon_notification_small)
                .setTicker(content)
                .setContentTitle(header)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setContentText(content)
                .setContentIntent(pendingIntent);

        // With a cached image, the large icon and a padded BigPictureStyle banner replace the
        // BigTextStyle set above.
        Bitmap notificationBanner = loadSavedImage(context);
        if (notificationBanner != null) {
            builder.setLargeIcon(notificationBanner);
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(createPushBanner(notificationBanner)));
        }

        manager.notify(2, builder.build());
    }
}
