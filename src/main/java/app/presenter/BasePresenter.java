package app.presenter;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import calvizo.sds.util.NotificationUtil;

/**
 * Base of the screens' presenters of the support SDK's notices: the SDK's listener call
 * (onNotified) comes in as onNotifications.
 */
public abstract class BasePresenter {
    private final FragmentActivity activity;

    protected BasePresenter(FragmentActivity activity) {
        this.activity = activity;
    }

    public void onNotified(List<NotificationUtil.AppNotificationInfo> list) {
        onNotifications(list);
    }

    /** Shows the notices; here nothing. */
    protected void onNotifications(List<NotificationUtil.AppNotificationInfo> list) {
    }
}
