package net.obleza.cssroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import net.obleza.cssroid.AppHost;
import net.obleza.cssroid.AppTestRunner;
import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.top.TopActivity;
import net.obleza.cssroid.activity.top.TutorialActivity;

/**
 * The start from the launcher, through the splash, to the tutorial on a first run and to the top
 * screen, which shows the posting count that the stand-in server computes.
 */
@RunWith(AppTestRunner.class)
public class StartJobTest {

    @Before
    public void setUp() {
        AppHost.server();
    }

    @Test
    public void firstRunGoesThroughTheTutorialToTheTop() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup().get();
        // setup() has already run the splash's create, start and resume, so the application's init
        // flag must be set by the time it returns.
        assertTrue(((ObleZaApplication) splash.getApplication()).initEnded);

        Activity tutorial = AppHost.follow(splash, 6000);
        assertTrue(tutorial instanceof TutorialActivity);
        assertTrue(((ObleZaApplication) splash.getApplication()).tutorialStarted);

        tutorial.findViewById(R.id.tutorial_start_button).performClick();
        // The tap itself must store the flag that a later run reads to skip the tutorial.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(tutorial).getBoolean("prefKeyTutorialDisplayed", false));

        Activity top = AppHost.follow(tutorial, 2000);
        assertTrue(top instanceof TopActivity);
        assertPostingCountShown(top);
    }

    @Test
    public void laterRunOpensTheTopDirectly() {
        // commit() writes at once, so the flag is in place before the splash reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("prefKeyTutorialDisplayed", true).commit();

        Activity splash = Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup().get();
        Activity top = AppHost.follow(splash, 6000);
        assertNotNull(top);
        assertEquals(TopActivity.class, top.getClass());
        assertFalse(((ObleZaApplication) top.getApplication()).tutorialStarted);
        assertPostingCountShown(top);
    }

    private static void assertPostingCountShown(Activity top) {
        TextView count = top.findViewById(R.id.top_tab_posting_count);
        String placeholder = top.getString(R.string.header_posting_three_hyphen);
        // Waits for any text other than the placeholder.
        assertTrue(AppHost.idleUntil(() -> !placeholder.contentEquals(count.getText()), 5000));
        // The text must then be digits and commas only, for example "12,345".
        assertTrue(count.getText().toString().matches("[0-9,]+"));
    }
}
