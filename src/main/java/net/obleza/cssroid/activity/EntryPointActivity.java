/*
 * Routes each app launch after running startup initialization. A launch from recent history is
 * forwarded to the splash screen. A notification launch carrying a PUSH_TYPE extra opens the
 * new-arrival list, a car detail or the favorites screen, and then this activity finishes.
 * onResume and onPause report lifecycle start and pause to MobileCore.
 */
package net.obleza.cssroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.adobe.marketing.mobile.MobileCore;

import net.obleza.cssroid.activity.detail.CarDetailActivity;
import net.obleza.cssroid.activity.favorite.FavoriteActivity;
import net.obleza.cssroid.activity.list.NewArrivalListActivity;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.AppStartupUtils;

/**
 * Activity to start app.
 */
public class EntryPointActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppStartupUtils.initializeApp(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //履歴から起動された場合
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0 ) {
            //スプラッシュを起動する
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            // SplashActivity checks for this action, so it does not finish itself when it is not
            // the task root.
            intent.setAction("LAUNCHED_FROM_HISTORY");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            // The extra defaults to 0. A launch without it, or with any value other than 1, 2 or
            // 3, takes no branch: nothing is started and this activity does not finish.
            if (getIntent().getIntExtra("PUSH_TYPE", 0) == 1) {    //(1:新着リスト)
                Intent intent = new Intent(getApplicationContext(), NewArrivalListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("from_notify", true);    //通知から起動されたことを記録
                startActivity(intent);
                // The true argument marks this list view as reached from a notification.
                AnalyticsTracker.getInstance(getApplication()).sendNewArrivalListInfo(true);
                finish();
            } else if (getIntent().getIntExtra("PUSH_TYPE", 0) == 2) { //(2:物件詳細)
                Intent intent = new Intent(getApplicationContext(), CarDetailActivity.class);
                intent.putExtra("from_notify", true);    //通知から起動されたことを記録
                // The detail screen receives the type, which is always 2 in this branch, together
                // with the code taken from the notification.
                intent.putExtra("PUSH_TYPE", getIntent().getIntExtra("PUSH_TYPE", 0));//push_type
                intent.putExtra("bukken_code", getIntent().getStringExtra("bukken_code")); //物件コード
                startActivity(intent);
                finish();
            } else if (getIntent().getIntExtra("PUSH_TYPE", 0) == 3) { //(3:お気に入り)
                Intent intent = new Intent(getApplicationContext(), FavoriteActivity.class);
                intent.putExtra("from_notify", true);    //通知から起動されたことを記録
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobileCore.lifecyclePause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The application is set again before each lifecycle start, which pairs with the pause
        // call in onPause.
        MobileCore.setApplication(getApplication());
        MobileCore.lifecycleStart(null);
    }
}
