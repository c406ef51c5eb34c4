/*
 * Sends app events and deep links to the Adjust SDK, and sets the SDK up with a listener for
 * deferred deep links. initAdjust must run before the track methods so that the SDK has its app
 * token and environment. Every event is built by createEvent, which tags it with the device ID as
 * user_id. Each public track method takes its event token from a string resource. The
 * deferred-link listener reports the link's parameters to AnalyticsTracker and, until the tutorial
 * has been shown, keeps the link URI in preferences.
 */
package net.obleza.cssroid.util;

import android.content.Context;
import android.net.Uri;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustDeeplink;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnDeferredDeeplinkResponseListener;

import java.util.Map;

import app.api.params.DeviceId;
import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.InquiryResultDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;

/**
 * AdjustによるトラッキングのUtilクラス
 */
public class AdjustTracker {

    /**
     * デフォルトのイベントフィールドを設定後AdjustEventをCreate
     */
    private static AdjustEvent createEvent(Context context, String eventToken) {
        // Every track method goes through here, so all events carry the same user_id callback
        // parameter taken from DeviceId.
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        adjustEvent.addCallbackParameter("user_id", DeviceId.getDeviceId(context));
        return adjustEvent;
    }

    /**
     * Adjustの利用を開始をAdjustに通知
     */
    public static void initAdjust(final Context context) {
        String adjustAppToken = context.getResources().getString(R.string.adjust_app_token);

        AdjustConfig config = new AdjustConfig(context, adjustAppToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(LogLevel.ASSERT);
        config.setOnDeferredDeeplinkResponseListener(new OnDeferredDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri uri) {
                // Uri.getQueryParameter returns null for a parameter that is absent, so any of
                // these four values can reach sendLaunchedWithWebToApp as null.
                String campaignUuid = uri.getQueryParameter("csuuid");
                String bannerId = uri.getQueryParameter("bannerId");
                String webKaitou = uri.getQueryParameter("webKaitou");
                String detailId = uri.getQueryParameter("detail_id");

                AnalyticsTracker.getInstance((ObleZaApplication) context.getApplicationContext()).sendLaunchedWithWebToApp(
                        campaignUuid, bannerId, webKaitou, detailId, true);

                boolean isKey = PreferenceUtils.getBooleanWithDefault(context, "prefKeyTutorialDisplayed", false);
                // The URI is saved only while the tutorial flag is unset, and a missing flag reads
                // as false; once the tutorial has been shown, the link is reported but not saved.
                if (!isKey) {
                    //チュートリアル表示前に起動した場合
                    PreferenceUtils.putString(context, "prefKeyDeferredDeeplink", uri.toString());
                }
                // Returning false tells the SDK not to open the deep link itself, which leaves
                // handling to the app.
                return false;
            }
        });
        //保存済みのディファードディープリンクをクリア
        PreferenceUtils.remove(context, "prefKeyDeferredDeeplink");
        // The saved link is cleared before initSdk so that the clear cannot erase a link the
        // listener stores once the SDK is running.
        Adjust.initSdk(config);
    }

    /**
     * 車詳細画面遷移イベントをAdjustに通知
     */
    public static void trackCarDetailView(Context context) {
        AdjustEvent adjustEvent = createEvent(context, context.getResources().getString(R.string.adjust_car_detail_view_token));
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Deeplink起動イベントをAdjustに通知
     */
    public static void trackDeeplinkOpen(Context context) {
        AdjustEvent adjustEvent = createEvent(context, context.getResources().getString(R.string.adjust_deeplink_token));
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * ディープリンクのデータをAdjustに送信
     */
    public static void processDeeplink(Uri uri, Context context) {
        AdjustDeeplink deeplink = new AdjustDeeplink(uri);
        Adjust.processDeeplink(deeplink, context);
    }

    /**
     * アプリトップ画面表示カスタムイベントをAdjustに通知
     */
    public static void trackTopView(Context context) {
        AdjustEvent adjustEvent = createEvent(context, context.getResources().getString(R.string.adjust_top_view_token));
        // Unlike the other events, this one also carries the device ID as a partner parameter
        // named customer_id.
        adjustEvent.addPartnerParameter("customer_id", DeviceId.getDeviceId(context));
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * 取引完了を物件数分Adjustに通知
     */
    public static void trackTransactionConfirmation(Context context, InquiryResultDto resultDto) {
        String adjjustToken = context.getResources().getString(R.string.adjust_transaction_confirmation_token);
        Map<String, String> map = resultDto.getBukkenMap();
        // Only the entry count of the map is used, and one identical event is sent per entry:
        // three entries give three events, and an empty map sends none.
        for (int i = 0; i < map.size(); i++) {
            AdjustEvent adjustEvent = createEvent(context, adjjustToken);
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * 電話問い合わせイベントをAdjustに送信
     */
    public static void trackTransactionConfirmationTel(Context context) {
        AdjustEvent adjustEvent = createEvent(context, context.getResources().getString(R.string.adjust_transaction_confirmation_tel_token));
        Adjust.trackEvent(adjustEvent);
    }
}
