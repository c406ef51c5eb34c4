/*
 * Holds process-wide flags for the app's activities and, when the process starts, sets up
 * analytics, push and tracking libraries. Most public flags are plain fields with no logic here.
 * inCooldown is the exception: startCooldown sets it and a timer clears it after five minutes.
 * onCreate configures Adobe Mobile Core, starts notifications and MirerioRs, and requests the
 * used-car list. It then resets the stored load-state flags. The list result either feeds the
 * first sync or updates the favorite count and flag.
 */
package net.obleza.cssroid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.api.request.ApiRequestFactory;

import app.api.core.SingleRequestTask;

import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.Analytics;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.Signal;
import com.adobe.marketing.mobile.UserProfile;

import io.repro.android.Repro;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.obleza.cssroid.activity.top.BaseTopActivity;
import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.task.FirstSyncTask;
import net.obleza.cssroid.util.AdjustTracker;
import net.obleza.cssroid.util.ListCountReporter;
import net.obleza.cssroid.util.LoadStateCleaner;
import net.obleza.cssroid.util.LoadStateStore;
import net.obleza.cssroid.util.NewArrivalPrefs;
import net.obleza.cssroid.util.PreferenceUtils;
import net.obleza.cssroid.util.RemoteConfigManager;

import app.mirerio.MirerioRsManager;

import calvizo.sds.util.NotificationUtil;

/**
 * アプリケーション全体に影響を及ぼすクラス
 */
public class ObleZaApplication extends Application {
  public Class<? extends BaseTopActivity> topActivityClass;

  public boolean dataReady = false;

  public boolean listLoaded = false;

  public List<Integer> usedcarIds = new ArrayList<Integer>();

  /**
   * クールダウン中はtrueになる
   */
  public volatile boolean inCooldown = false;
  /**
   * Kept so that a new cooldown cancels the previous Timer before replacing it.
   */
  private Timer cooldownTimer;

  public boolean hasSynced = false;

  /**
   * クールダウンのタイマーを開始する 5分経過するとクールダウンが解除される
   */
  public void startCooldown() {
    // Calls made while a cooldown runs do nothing, so the five minutes count from the first call.
    // For example, calls at minute 0 and minute 2 end the cooldown at minute 5.
    if (!inCooldown) {
      inCooldown = true;
      if (cooldownTimer != null) {
        cooldownTimer.cancel();
      }
      // 300000 ms is five minutes. The task clears inCooldown on the Timer's own thread, which is
      // why the field is volatile.
      cooldownTimer = new Timer();
      cooldownTimer.schedule(new TimerTask() {
        @Override
        public void run() {
          inCooldown = false;
        }
      }, 300000L);
    }
  }

  public boolean isFavoriteComparisonScrollSent = false;

  public boolean ready = false;

  public boolean refreshOnResume = true;

  /** Set once AppStartupUtils.initializeApp has run in this process. */
  public boolean initEnded = false;

  public boolean tutorialStarted = false;

  public boolean navigating = false;

  public boolean hasNewArrival = false;

  /** One-shot: the next BaseFragmentActivity resume keeps the default transition. */
  public boolean skipTransition = false;

  public boolean loginRequested = false;

  public boolean loginFinished = false;

  public boolean pushPermissionGuideShown = false;

  /** The inquiry forms' "save my input" checkbox, shared by every form. */
  public boolean isInquiryInfoSaveChecked = false;

  /** The inquiry forms' mail-magazine checkbox, shared by every form. */
  public boolean mailMagazineFlag = false;

  public boolean switchTopTabFlag = false;

  public Activity deepLinkActivity;

  public void setDeepLinkActivity(Activity activity) {
    deepLinkActivity = activity;
  }

  public boolean isLoggedIn() {
    return LoginManager.isLoggedIn(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();

    setTheme(R.style.AppBaseTheme);

    Context appCtx = getApplicationContext();

    /* SiteCatalyst初期化を行う */
    MobileCore.setApplication(this);

    MobileCore.configureWithAppID(getResources().getString(R.string.site_catalyst_app_id));

    // Adobeモバイルコアの初期化
    List extensions = new ArrayList<>();

    extensions.add(Analytics.EXTENSION);
    extensions.add(UserProfile.EXTENSION);
    extensions.add(Identity.EXTENSION);
    extensions.add(Lifecycle.EXTENSION);
    extensions.add(Signal.EXTENSION);

    // All five extensions are registered in one call. The completion callback is empty, so nothing
    // waits for registration.
    MobileCore.registerExtensions(extensions, o -> {
      // 登録完了後に呼び出されるコールバック
    });

    NotificationUtil.initialize(this);
    MirerioRsManager.getInstance(appCtx).start();

    // Set to true on every process start, before the list sync below.
    PreferenceUtils.putBoolean(appCtx, "refreshFavorite", true);

    // When logged out, this only clears the stored list counts and sends no request.
    syncUsedcarList();

    AdjustTracker.initAdjust(this);

    Repro.setup(this, getResources().getString(R.string.repro_token));
    Repro.enablePushNotification();

    NewArrivalPrefs.init(this);

    LoadStateStore.resetLoadStates(appCtx);

    RemoteConfigManager.resetLoadStateFlags(appCtx);

    LoadStateCleaner.clearLoadStateFlags(appCtx);
  }

  private void syncUsedcarList() {
    final Context appContext = getApplicationContext();
    final LoginManager loginManager = LoginManager.getInstance();
    if (!LoginManager.isLoggedIn(appContext)) {
      ListCountReporter.clearListCounts(appContext);
      return;
    }

    ApiRequestFactory.fetchUsedcarList(appContext,
        new SingleRequestTask.ResultListener<UsedcarListDto>() {
          @Override
          public void onSuccess(UsedcarListDto data) {
            // The tag is the context's simple class name, normally this Application subclass.
            ListCountReporter.checkFavoriteListCount(appContext,
                data.getUsedcarList(),
                appContext.getClass().getSimpleName());

            // Until prefKeyFirstSync is set, the list goes to FirstSyncTask along with the login
            // token, and the favorite update below is skipped.
            if (!PreferenceUtils.getBoolean(appContext, "prefKeyFirstSync")) {
              new FirstSyncTask(appContext, loginManager.getToken(appContext))
                  .sync(data.getUsedcarList());
              return;
            }

            // With favorite sync enabled, a null list counts as zero. A list of 3 sets the count
            // to 3 and hasFavorite to true, and an empty list sets 0 and false.
            if (PreferenceUtils.getBoolean(appContext, "prefKeyFavoriteSync")) {
              if (data.getUsedcarList() != null) {
                loginManager.getFavoriteManager().setCount(data.getUsedcarList().size());
              } else {
                loginManager.getFavoriteManager().setCount(0);
              }

              // This local only feeds setHasFavorite. The hasNewArrival field of the same name is
              // left unchanged.
              boolean hasNewArrival = data.getUsedcarList() != null && !data.getUsedcarList().isEmpty();
              NewArrivalPrefs.setHasFavorite(appContext, hasNewArrival);
            }
          }

          @Override
          public void onError(int errorCode) {
            // Every error code is passed on, and handleUnauthorized decides what it means.
            LoginManager.getInstance().handleUnauthorized(appContext, errorCode);
          }

          @Override
          public void onCancelled() {
          }
        }, null);
  }
}
