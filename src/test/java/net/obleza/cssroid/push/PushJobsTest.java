/*
 * Tests the app's push handling end to end. A new token goes through OblezaMessagingService and
 * ends up registered, and later unregistered, on the StandInServer. An incoming message becomes a
 * broadcast and a notification. The inquiry and hidden-shop reminders are scheduled on the
 * AlarmManager, and the test then hands the alarm's saved intent to its receiver by hand. The
 * server from AppHost is shared, so request counts are compared against a count taken before each
 * step. In the cases checked, the notification id always equals the push type: 1 for new arrivals,
 * 2 for the inquiry reminder and 3 for the hidden-shop message.
 */
package net.obleza.cssroid.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.preference.PreferenceManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import app.mirerio.MirerioRsManager;
import app.mirerio.PushState;
import app.mirerio.StateStore;
import mirerio.prefs.PushPreferences;
import net.obleza.cssroid.AppHost;
import net.obleza.cssroid.AppTestRunner;
import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.EntryPointActivity;
import net.obleza.cssroid.activity.SplashActivity;
import net.obleza.cssroid.activity.list.CarListActivity;
import net.obleza.cssroid.activity.top.TopActivity;
import net.obleza.cssroid.service.OblezaMessagingService;
import net.obleza.cssroid.task.DeviceBootReceiver;
import net.obleza.cssroid.task.HiddenShopMessagePushAlarmReceiver;
import net.obleza.cssroid.task.InquiryUnCompletePushAlarmReceiver;
import net.obleza.cssroid.util.HiddenShopPushHelper;
import net.obleza.cssroid.util.InquiryUnCompletePushHelper;
import stubs.server.StandInServer;

/**
 * Push registration, push messages and the local reminders, each through the app's own classes as the
 * host drives them: a new token handed to the messaging service, a message handed to it, an alarm's
 * intent and the boot broadcast delivered to the receivers.
 */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class PushJobsTest {
    /**
     * The Robolectric application for the current test; services, receivers and helpers all get
     * this one instance, so their stored preferences and scheduled alarms stay visible to the
     * test's checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test; AppProcess.freshWorkManager may fail by reflection, which is why the
     * method declares ReflectiveOperationException.
     */
    @Before
    public void startsAsAFreshProcess() throws ReflectiveOperationException {
        AppProcess.freshWorkManager(app);
    }

    @Test
    public void theTokenIsRegisteredWithThePushServerAndUnregistered() {
        StandInServer server = AppHost.server();
        // The shared server may already hold device requests, so later checks count only what
        // arrives after this number.
        int before = server.received("/push/device").size();
        // The manager is started before the token arrives, so the token handed to the service is
        // the one it registers.
        MirerioRsManager.getInstance(app).start();

        // setupService takes the service through its creation before onNewToken is called on it.
        Robolectric.setupService(OblezaMessagingService.class).onNewToken("TOKEN-PUSH-1");

        // idleUntil returns a boolean, and the test fails if REGISTERED is not reached within the
        // 20000 limit.
        assertTrue(AppHost.idleUntil(() -> PushPreferences.INSTANCE.getNewState(app) == PushState.REGISTERED, 20000));
        List<StandInServer.Received> sent = server.received("/push/device");
        // Only the newest device request is checked, since it is the registration for this token.
        StandInServer.Received register = sent.get(sent.size() - 1);
        assertEquals("POST", register.method);
        // The first argument puts the actual push value in the failure message.
        assertTrue(register.get("push"), register.get("push").contains("TOKEN-PUSH-1"));
        assertEquals(app.getPackageName(), register.get("appId"));

        MirerioRsManager.getInstance(app).unregister();

        assertTrue(AppHost.idleUntil(() -> PushPreferences.INSTANCE.getNewState(app) == PushState.UNREGISTERED, 20000));
        sent = server.received("/push/device");
        // At least two new requests are needed, the registration and the removal. For example, if
        // before was 3, the list must have 5 or more entries.
        assertTrue(sent.size() > before + 1);
        assertEquals("DELETE", sent.get(sent.size() - 1).method);
    }

    @Test
    public void theStateThatAnOlderVersionStoredIsKeptOnTheFirstStart() {
        // An older version stored the state as its number.
        PushPreferences.INSTANCE.saveState(app, PushState.REGISTERED.ordinal());

        // initState has to read the stored number back as the matching PushState.
        new StateStore(app).initState();

        assertEquals(PushState.REGISTERED, PushPreferences.INSTANCE.getNewState(app));
    }

    @Test
    public void aNewArrivalMessageIsBroadcastAndShownAsANotificationThatOpensTheApp() {
        OblezaMessagingService service = Robolectric.setupService(OblezaMessagingService.class);

        // The push body is a JSON string under the data key "message". Its pt field becomes the
        // PUSH_TYPE extra and picks the notification id, and its alert text becomes the
        // notification's text.
        service.onMessageReceived(new RemoteMessage.Builder("123456789012@fcm.googleapis.com")
                .addData("message", "{\"alert\":\"保存した条件に新着が3台あります\",\"pt\":1,\"title\":\"新着のお知らせ\"}")
                .build());

        // Only the newest broadcast is checked, since earlier ones may come from other steps.
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(OblezaMessagingService.PUSH_ACTION, broadcast.getAction());
        // The default of 0 makes a missing extra fail the check instead of passing as type 1.
        assertEquals(1, broadcast.getIntExtra(OblezaMessagingService.PUSH_TYPE, 0));
        Notification notification = shadowOf(notificationManager()).getNotification(1);
        assertNotNull(notification);
        assertEquals("保存した条件に新着が3台あります", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's PendingIntent keeps the intent it was made from, which is the one
        // that opens the app.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(EntryPointActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(1, opens.getIntExtra(OblezaMessagingService.PUSH_TYPE, 0));

        // another push type shows nothing
        service.onMessageReceived(new RemoteMessage.Builder("123456789012@fcm.googleapis.com")
                .addData("message", "{\"alert\":\"x\",\"pt\":5}").build());
        // With pt 5, no notification is posted under id 5.
        assertNull(shadowOf(notificationManager()).getNotification(5));
    }

    /** The receiver that a screen with the tab bar registers has the tab bar ask for the new-arrival headers. */
    @Test
    @Config(application = ObleZaApplication.class)
    public void aNewArrivalPushRefreshesTheTabBarOnTheTopScreenAndTheCarList() {
        StandInServer server = AppHost.server();
        // With the tutorial marked as shown, the splash leads straight to TopActivity. commit
        // writes the value right away, so it is in place before the splash reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefKeyTutorialDisplayed", true).commit();
        // follow waits up to 6000 for the activity that the splash starts and returns it.
        Activity top = AppHost.follow(Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup().get(), 6000);
        assertEquals(TopActivity.class, top.getClass());
        pushRefreshesTheTabBar(server);
        // a screen that covers it in part pauses the top screen without stopping it; back on it, pushes still reach it
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(top);
        // A pause followed by a resume must leave the top screen's receiver in place.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(top);
        pushRefreshesTheTabBar(server);

        top.findViewById(R.id.top_free_word_search_button).performClick();
        // The free-word search button opens CarListActivity over the top screen.
        Activity list = AppHost.follow(top, 6000);
        assertEquals(CarListActivity.class, list.getClass());
        // as on a device, the top screen is paused under the list
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(top);
        pushRefreshesTheTabBar(server);
    }

    private void pushRefreshesTheTabBar(StandInServer server) {
        // the tab bar's own request on start has been answered: the app is in its cooldown
        assertTrue(AppHost.idleUntil(() -> ((ObleZaApplication) app).inCooldown, 8000));
        // Taken after the cooldown, so a later rise in requests comes from the push and not from
        // the start-up request.
        int before = server.received("/api/newarrival/list").size();
        // Cleared so that the check below sees a notification posted by this push alone.
        notificationManager().cancelAll();

        Robolectric.setupService(OblezaMessagingService.class).onMessageReceived(
                new RemoteMessage.Builder("123456789012@fcm.googleapis.com")
                .addData("message", "{\"alert\":\"保存した条件「ミナト」に新着が2台入りました\",\"pt\":1,\"title\":\"ミナトの新着\"}").build());

        assertNotNull(shadowOf(notificationManager()).getNotification(1));
        // The tab bar's reaction is seen only as a new request for the new-arrival list.
        assertTrue(AppHost.idleUntil(() -> server.received("/api/newarrival/list").size() > before, 8000));
    }

    @Test
    public void theInquiryReminderFiresFromItsAlarmAndComesBackAfterAReboot() {
        InquiryUnCompletePushHelper.scheduleReminder(app, "CAR0001", "");
        // peekNextScheduledAlarm returns the alarm that scheduleReminder set.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager()).peekNextScheduledAlarm();
        assertNotNull(alarm);
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day from now. The tolerance of 60,000 ms allows
        // one minute of drift.
        long inADay = System.currentTimeMillis() + 24 * 60 * 60 * 1000L;
        assertTrue(Math.abs(alarm.getTriggerAtMs() - inADay) < 60_000);
        // Scheduling the reminder also turns the boot receiver on, so the alarm can be set again
        // after a restart.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());

        // a reboot drops the alarm; the boot broadcast sets it again for the same time
        alarmManager().cancel(alarm.operation);
        assertNull(shadowOf(alarmManager()).peekNextScheduledAlarm());
        // The boot broadcast is delivered by calling the receiver directly.
        new DeviceBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm restored = shadowOf(alarmManager()).peekNextScheduledAlarm();
        // The restored alarm keeps the first trigger time; it does not start a new day from the
        // moment of the reboot.
        assertEquals(alarm.getTriggerAtMs(), restored.getTriggerAtMs());

        Intent fired = shadowOf(restored.operation).getSavedIntent();
        assertEquals(InquiryUnCompletePushAlarmReceiver.class.getName(), fired.getComponent().getClassName());
        // The alarm's own saved intent is handed to its receiver, just as the system would deliver
        // it.
        new InquiryUnCompletePushAlarmReceiver().onReceive(app, fired);

        Notification notification = shadowOf(notificationManager()).getNotification(2);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(EntryPointActivity.class.getName(), opens.getComponent().getClassName());
        // The extra key is given as a literal, so it has to stay the same string that the receiver
        // writes.
        assertEquals(2, opens.getIntExtra("PUSH_TYPE", 0));
        assertEquals("CAR0001", opens.getStringExtra("bukken_code"));
        // Once the reminder has fired, the boot receiver is turned off again.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootReceiverState());
    }

    @Test
    public void theHiddenShopMessageFiresFromItsAlarm() {
        HiddenShopPushHelper.registerShopCode(app, "SHOP01");
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager()).peekNextScheduledAlarm();
        // 5400_000 ms is 90 minutes from registration, checked within one minute.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - (System.currentTimeMillis() + 5400_000L)) < 60_000);

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(HiddenShopMessagePushAlarmReceiver.class.getName(), fired.getComponent().getClassName());
        new HiddenShopMessagePushAlarmReceiver().onReceive(app, fired);

        Notification notification = shadowOf(notificationManager()).getNotification(3);
        assertEquals(3, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("PUSH_TYPE", 0));
        // Firing the alarm removes the shop code from the helper's store.
        assertTrue(!HiddenShopPushHelper.containsShopCode(app, "SHOP01"));
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    private int bootReceiverState() {
        // Reads the package manager's enabled setting for DeviceBootReceiver, which the reminder
        // tests compare against ENABLED and DISABLED.
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, DeviceBootReceiver.class));
    }
}
