/*
 * Turns messages into dialogs on the attached activity. what 1 opens a TelDialogFragment chosen by
 * arg1 and the payload's type, and what 2 opens the re-visit inquiry dialog. Because shouldQueue
 * accepts everything, BufferingHandler keeps every message that arrives while paused and re-sends
 * it on resume. A dialog requested in the background therefore appears once the activity is back.
 */
package net.obleza.cssroid;

import android.os.Message;

import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.shopnavi.Shop4ListDto;
import net.obleza.cssroid.fragment.dialog.ReVisitInquiryDialogVerticalFragment;
import net.obleza.cssroid.fragment.dialog.TelDialogFragment;

/**
 * 問い合わせダイアログまたは再度問い合わせダイアログ表示の為に使用する。
 */
public class ActivityMessageHandler extends BufferingHandler {
  @Override
  protected final boolean shouldQueue(Message msg) {
    // No message is filtered by type, so every message arriving while paused is kept.
    return true;
  }

  @Override
  protected final void dispatch(Message msg) {
    BaseFragmentActivity activity = this.activity;
    // Once detached and not paused, messages are discarded here. Queued ones are replayed only
    // after State's onResume attaches the activity again.
    if (activity == null) {
      return;
    }

    switch (msg.what) {
      // arg1 reaches every factory method. The value 40 is tested before the payload type, so for
      // it msg.obj must be a Usedcar4ListDto. A payload of any other unlisted type opens nothing.
      case 1:
        // 問い合わせダイアログを開く
        if (msg.arg1 == 40) {
          // arg1 が 40 の場合は arg2 も渡す
          TelDialogFragment.newDialogFromListWithIndex(activity.getApplication(), activity.getSupportFragmentManager(),
              (Usedcar4ListDto) msg.obj, msg.arg1, msg.arg2);
        } else if (msg.obj instanceof Usedcar4ListDto) {
          //一覧リストからの遷移用
          TelDialogFragment.newDialogFromList(activity.getApplication(), activity.getSupportFragmentManager(),
              (Usedcar4ListDto) msg.obj, msg.arg1);
        } else if (msg.obj instanceof Usedcar4DetailDto) {
          //中古車詳細からの遷移用
          TelDialogFragment.newDialogFromDetail(activity.getApplication(), activity.getSupportFragmentManager(),
              (Usedcar4DetailDto) msg.obj, msg.arg1);
        } else if (msg.obj instanceof Shop4ListDto) {
          //店舗ナビからの遷移用
          TelDialogFragment.newDialogFromShopNavi(activity.getApplication(), activity.getSupportFragmentManager(),
              (Shop4ListDto) msg.obj, msg.arg1);
        }
        break;
      case 2:
        // A new fragment is shown under its TAG each time, with no check for one that is already
        // showing.
        new ReVisitInquiryDialogVerticalFragment().show(activity.getSupportFragmentManager(), ReVisitInquiryDialogVerticalFragment.TAG);
        break;
    }
  }

  /**
   * Set through attach by State. It is null before the first resume and after onDestroy, and while
   * it is null dispatch drops the message.
   */
  private BaseFragmentActivity activity;

  final void attach(BaseFragmentActivity activity) {
    this.activity = activity;
  }
}
