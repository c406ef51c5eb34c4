package net.obleza.cssroid;

import android.app.Activity;
import android.view.View;

import androidx.preference.PreferenceManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The README's start command (not a job test): starts the stand-in server, creates the application and the
 * launcher activity from the manifest, follows the activities the app starts, taps the tutorial's start
 * button on a first run (-Dstart.laterRun=true starts as a later run), and prints the texts of the screen it
 * reaches, saving a screenshot to target/start-screen.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.server();
        // frames come at the display's pace, as on a device: the splash holds every draw back (its pre-draw
        // listener), and with frames that advance the clock themselves the looper never goes idle
        ShadowChoreographer.setPaused(true);
        if (Boolean.getBoolean("start.laterRun")) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .edit().putBoolean("prefKeyTutorialDisplayed", true).commit();
        }
        Activity screen = Robolectric.buildActivity(
                Class.forName(AppHost.launcherIntent().getComponent().getClassName()).asSubclass(Activity.class),
                AppHost.launcherIntent()).setup().get();
        for (Activity next; (next = AppHost.follow(screen, 6000)) != null; ) {
            screen = next;
            View start = screen.findViewById(R.id.tutorial_start_button);
            if (start != null) {
                System.out.println("[start] " + screen.getClass().getSimpleName() + ": " + AppHost.texts(screen));
                start.performClick();
            }
        }
        AppHost.idleUntil(() -> false, 3000);
        System.out.println("[start] screen: " + screen.getClass().getName());
        for (String text : AppHost.texts(screen)) {
            System.out.println("[start]   " + text);
        }
        File shot = AppHost.screenshot(screen, new File(System.getProperty("start.screenshot", "target/start-screen.png")));
        System.out.println("[start] screenshot: " + shot.getAbsolutePath());
    }
}
