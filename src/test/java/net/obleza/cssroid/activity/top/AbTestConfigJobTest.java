package net.obleza.cssroid.activity.top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.webkit.WebView;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.abtest.AbTestManager;
import calvizo.sds.internal.data.persistence.AbTestPreferences;
import net.obleza.cssroid.AppHost;
import net.obleza.cssroid.AppTestRunner;
import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.SplashActivity;
import stubs.server.StandInServer;

/**
 * The start fetches the A/B tests from the server (AbTestManager gets the application's
 * context from the splash, which it accepts) and knows the served case, and the case an earlier run stored
 * (CS+ announcement "B") shows the top screen's CS+ banner, which opens its page.
 */
@RunWith(AppTestRunner.class)
public class AbTestConfigJobTest {

    /**
     * The Robolectric application, shared by the shadows and the preferences; the cast below
     * requires the runner to install ObleZaApplication.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void abTestCasesSteerTheTopScreenAndTheSearch() {
        // The server reference is kept so the requests it received can be inspected after the
        // start.
        StandInServer server = AppHost.server();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        // Both INTERNET and VALIDATED are added, so a check on either capability reports the
        // active network as online.
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // Only CS_PLUS_ANNOUNCEMENT is stored, with case B, so the banner check below relies on
        // this stored case.
        AbTestPreferences.INSTANCE.setAbTests(app, "[{\"testId\":\"CS_PLUS_ANNOUNCEMENT\",\"abtestVersionId\":\"3\",\"testcaseName\":\"B\"}]");
        // commit() writes synchronously, so the flag is set before the splash is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefKeyTutorialDisplayed", true).commit();

        Activity top = AppHost.follow(Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup().get(), 6000);
        assertTrue(((ObleZaApplication) app).initEnded);
        // FW_SEARCH_ABC is absent from the stored list, so its case ANDROID_A can only come from
        // the server's response; idleUntil polls with a bound of 20000.
        assertTrue(AppHost.idleUntil(() -> "ANDROID_A".equals(AbTestManager.getTestcaseName(app, "FW_SEARCH_ABC")), 20000));
        assertTrue(server.received("/sds/abtest").size() > 0);

        View banner = top.findViewById(R.id.top_cs_plus_announcement_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        // follow takes the activity that the banner's click started from the top screen.
        Activity page = AppHost.follow(top, 1000);
        assertEquals(CsPlusAnnouncementWebViewActivity.class, page.getClass());
        assertEquals(app.getString(R.string.url_cs_plus_announcement), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
