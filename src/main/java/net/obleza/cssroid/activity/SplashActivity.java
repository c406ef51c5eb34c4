/*
 * Holds the splash screen until a remote config fetch reports success or a three-second limit
 * passes, then opens either the tutorial or the top or search screen. onCreate records the start
 * time and registers this activity as the fetch listener. onResume starts a timer that polls every
 * 100 ms, and its task posts the navigation to the main thread one second later and then cancels
 * itself. onPause cancels the timer and any navigation already posted.
 */
package net.obleza.cssroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.adobe.marketing.mobile.MobileCore;

import java.util.Timer;
import java.util.TimerTask;

import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.top.TutorialActivity;
import net.obleza.cssroid.managers.DeepLinkManager;
import net.obleza.cssroid.util.AppStartupUtils;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.RemoteConfigManager;
import net.obleza.cssroid.util.TutorialUtils;

public class SplashActivity extends Activity implements RemoteConfigManager.OnFetchListener {
    /**
     * スプラッシュ最大維持時間
     */
    public static final long WAIT_TIME = 3000L;

    /**
     * チェック間隔
     */
    private static final long CHECK_PERIOD = 100L;
    /**
     * Timer tasks run on a background thread, so navigation is posted through this main-looper
     * handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set once in onCreate and not reset in onResume, so time spent paused counts toward the
     * limit.
     */
    private long startTime;
    private Timer timer;
    private boolean consentGiven;

    private class SplashTimerTask extends TimerTask {
        @Override
        public void run() {
            // Evaluates as (!isFinishing() && consentGiven) || elapsed >= WAIT_TIME, so the
            // timeout proceeds even while finishing. Example: a success at 400 ms is seen on the
            // next 100 ms tick and navigation runs about 1.5 s after start. With no success,
            // navigation runs about 4 s after start.
            if (!isFinishing() && consentGiven || System.currentTimeMillis() - startTime >= WAIT_TIME) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkConsentAndProceed();
                    }
                }, 1000L);
                // Cancelling stops further ticks, so the navigation is posted once per resume.
                timer.cancel();
            }
        }
    }

    private void checkConsentAndProceed() {
        // Either branch starts a new screen, and openTutorial also finishes this one.
        if (TutorialUtils.shouldShowTutorial(this)) {
            openTutorial();
        } else {
            NavigationIntents.openTopOrSearch(this);
        }
    }

    private void openTutorial() {
        Intent intent = new Intent(getApplicationContext(), TutorialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        ObleZaApplication application = (ObleZaApplication) getApplication();
        application.tutorialStarted = true;

        finish();
    }

    @Override
    public void onActivated(boolean success) {
        // Stays false after a failed fetch, which leaves only the timeout to end the splash.
        this.consentGiven = success;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A second launch into an existing task finishes at once, unless the entry activity
        // forwarded it with the history action.
        if (!isTaskRoot() && !TextUtils.equals("LAUNCHED_FROM_HISTORY", getIntent().getAction())) {
            finish();
            return;
        }

        // On Android 12 and later, a pre-draw listener that returns false blocks every frame, so
        // the system splash stays visible and no layout is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            final View content = findViewById(android.R.id.content);
            content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    return false;
                }
            });
        } else {
            setContentView(R.layout.splash);
        }

        AppStartupUtils.initializeApp(this);

        startTime = System.currentTimeMillis();
        RemoteConfigManager.setFetchListener(this);
        DeepLinkManager.getInstance(getApplication()).clearState();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // A cancelled Timer cannot be reused, which is why onResume creates a new one. Removing
        // the callbacks drops any navigation that was posted but has not yet run.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        MobileCore.lifecyclePause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobileCore.setApplication(getApplication());
        MobileCore.lifecycleStart(null);

        timer = new Timer();
        timer.schedule(new SplashTimerTask(), 0, CHECK_PERIOD);
    }
}
