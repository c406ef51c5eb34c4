package net.obleza.cssroid.activity.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.adobe.marketing.mobile.MobileCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import net.obleza.cssroid.AppHost;
import net.obleza.cssroid.AppTestRunner;
import net.obleza.cssroid.activity.EntryPointActivity;
import net.obleza.cssroid.activity.SplashActivity;
import net.obleza.cssroid.activity.favorite.FavoriteActivity;
import net.obleza.cssroid.activity.list.NewArrivalListActivity;

/**
 * A notification's PUSH_TYPE 1 opens the new-arrival list, 3 the favorites (2, the car
 * detail, is in CarDetailJobsTest), and a relaunch from the recent-apps list goes back through the splash.
 */
@RunWith(AppTestRunner.class)
public class EntryPointJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.server();
        // commit() writes at once, so the flag is in place before any activity is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefKeyTutorialDisplayed", true).commit();
    }

    @Test
    public void notificationsAndHistoryRelaunchOpenTheirScreens() {
        Activity entry = Robolectric.buildActivity(EntryPointActivity.class,
                new Intent(app, EntryPointActivity.class).putExtra("PUSH_TYPE", 1)).setup().get();
        // The entry point finishes during setup; it only passes the launch on to the next screen.
        assertTrue(entry.isFinishing());
        Activity list = AppHost.follow(entry, 2000);
        assertEquals(NewArrivalListActivity.class, list.getClass());
        // The started screen gets from_notify true, which marks it as opened from a notification.
        assertTrue(list.getIntent().getBooleanExtra("from_notify", false));
        // the page view is sent once, by the entry point
        assertEquals(1, MobileCore.getTracked().stream().filter(hit -> "新着お知らせ_通知".equals(hit.name)).count());

        entry = Robolectric.buildActivity(EntryPointActivity.class,
                new Intent(app, EntryPointActivity.class).putExtra("PUSH_TYPE", 3)).setup().get();
        Activity favorites = AppHost.follow(entry, 2000);
        assertEquals(FavoriteActivity.class, favorites.getClass());
        assertTrue(favorites.getIntent().getBooleanExtra("from_notify", false));

        entry = Robolectric.buildActivity(EntryPointActivity.class, new Intent(app, EntryPointActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)).setup().get();
        Activity splash = AppHost.follow(entry, 2000);
        assertEquals(SplashActivity.class, splash.getClass());
        // The splash receives the action LAUNCHED_FROM_HISTORY instead of the extras.
        assertEquals("LAUNCHED_FROM_HISTORY", splash.getIntent().getAction());
        // The splash is followed with a bound of 6000, the same as a cold start.
        assertEquals(TopActivity.class, AppHost.follow(splash, 6000).getClass());
    }
}
