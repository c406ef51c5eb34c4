package net.obleza.cssroid;

import android.app.Application;
import android.content.Context;

import app.api.request.ApiRequestFactory;

import app.api.core.SingleRequestTask;

import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.b_2;
import com.adobe.marketing.mobile.k_2;
import com.adobe.marketing.mobile.l_2;
import com.adobe.marketing.mobile.v_2;
import com.adobe.marketing.mobile.w_2;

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
  public boolean inCooldown = false;
  /**
   * Only one timer runs at a time, because startCooldown ignores calls while inCooldown is true.
   */
  private Timer cooldownTimer;

  public boolean hasSynced = false;

  /**
   * クールダウンのタイマーを開始する 5分経過するとクールダウンが解除される
   */
  public void startCooldown() {
    // A call during an active cooldown neither restarts nor extends it. 300000L ms = 5 × 60 ×
    // 1000, which is 5 minutes.
    if (!inCooldown) {
      inCooldown = true;
      cooldownTimer = new Timer();
      cooldownTimer.schedule(new TimerTask() {
        @Override
        public void run() {
          // This runs on the Timer's background thread, not the main thread.
          inCooldown = false;
        }
      }, 300000L);
    }
  }

  public boolean tracking = false;

  public boolean ready = false;

  public boolean refreshOnResume = true;

  @Override
  public void onCreate() {
    super.onCreate();

    setTheme(R.style.AppBaseTheme);

    Context appCtx = getApplicationContext();

    /* SiteCatalyst初期化を行う */
    MobileCore.setApplication(this);

    MobileCore.c(getResources().getString(R.string.site_catalyst_app_id));

    // Adobeモバイルコアの初期化
    List extensions = new ArrayList<>();

    extensions.add(b_2.a);
    extensions.add(w_2.a);
    extensions.add(k_2.a);
    extensions.add(l_2.a);
    extensions.add(v_2.a);

    // The callback is empty, so onCreate carries on without waiting for the extensions to finish
    // registering.
    MobileCore.registerExtensions(extensions, o -> {
      // 登録完了後に呼び出されるコールバック
    });

    NotificationUtil.initialize(this);
    MirerioRsManager.getInstance(appCtx).initialize();

    // Set to true on every process start, whether or not the user is logged in.
    PreferenceUtils.putBoolean(appCtx, "refreshFavorite", true);

    syncUsedcarList();

    AdjustTracker.init(this);

    Repro.setup(this, getResources().getString(R.string.repro_token));
    Repro.enablePushNotification();

    NewArrivalPrefs.init(this);

    LoadStateStore.init(appCtx);

    RemoteConfigManager.init(appCtx);

    LoadStateCleaner.clear(appCtx);
  }

  /**
   * Logged-out users send no request and get the reported list count reset. Only logged-in users
   * fetch the favorite list.
   */
  private void syncUsedcarList() {
    final Context appContext = getApplicationContext();
    final LoginManager loginManager = LoginManager.getInstance();
    if (!LoginManager.isLoggedIn(appContext)) {
      ListCountReporter.reset(appContext);
      return;
    }

    ApiRequestFactory.requestFavoriteList(appContext,
        new SingleRequestTask.Listener<UsedcarListDto>() {
          @Override
          public void onSuccess(UsedcarListDto data) {
            ListCountReporter.update(appContext,
                data.getUsedcarList(),
                appContext.getClass().getSimpleName());

            // While "prefKeyFirstSync" is false, the list goes to FirstSyncTask and the counter
            // update below is skipped.
            if (!PreferenceUtils.getBoolean(appContext, "prefKeyFirstSync")) {
              new FirstSyncTask(appContext, loginManager.getLoginInfo(appContext))
                  .start(data.getUsedcarList());
              return;
            }

            // The counter and the new-arrival flag change only when "prefKeyFavoriteSync" is set.
            // A null list counts as 0.
            if (PreferenceUtils.getBoolean(appContext, "prefKeyFavoriteSync")) {
              if (data.getUsedcarList() != null) {
                loginManager.getFavoriteCounter().setCount(data.getUsedcarList().size());
              } else {
                loginManager.getFavoriteCounter().setCount(0);
              }

              // A null or empty list sets the flag to false.
              boolean hasNewArrival = data.getUsedcarList() != null && !data.getUsedcarList().isEmpty();
              NewArrivalPrefs.setHasFavorite(appContext, hasNewArrival);
            }
          }

          @Override
          public void onError(int errorCode) {
            // Errors are passed to LoginManager. Cancellation does nothing.
            LoginManager.getInstance().handleApiError(appContext, errorCode);
          }

          @Override
          public void onCancelled() {
          }
        }, null);
  }
}
