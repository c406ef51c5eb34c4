package net.obleza.cssroid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import androidx.fragment.app.FragmentActivity;

import net.obleza.cssroid.fragment.common.TabButtonFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * PUSH_TYPE が 1 の通知を受けたとき、タブの新着状態を更新する
 */
public final class OblezaBroadcastReceiver extends BroadcastReceiver {

  /**
   * The activity that registered this receiver, whose tab fragment is updated. The context handed to
   * onReceive is not always that activity.
   */
  private final FragmentActivity activity;

  public OblezaBroadcastReceiver(FragmentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(intent, "intent");
    BaseBundle bundle = intent.getExtras();
    Intrinsics.checkNotNull(bundle);
    // getInt returns 0 when PUSH_TYPE is absent, so such intents change nothing.
    int pushType = bundle.getInt("PUSH_TYPE");
    if (pushType == 1) {
      TabButtonFragment fragTab = (TabButtonFragment) activity.getSupportFragmentManager()
          .findFragmentById(R.id.fragment_tab);
      if (fragTab != null) {
        fragTab.loadNewArrivalStatus();
      }
    }
  }
}
