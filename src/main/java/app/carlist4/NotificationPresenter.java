/*
 * Shows app notifications that arrive in onNotifications: level "1" items as a modal alert dialog
 * and level "2" items as tappable banners in the given container. Each update first hides and
 * empties the container, so the banners shown always match the latest list only. Level 1 dialogs
 * are limited to one per update, and a notification whose number is already in the application's
 * usedcarIds is skipped. Tapping a banner opens a dialog that offers the external browser when the
 * item has a url, and otherwise shows the same alert dialog that level 1 items use.
 */
package app.carlist4;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.api.params.StringUtils;
import app.presenter.BasePresenter;

import java.util.List;

import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;
import net.obleza.cssroid.util.AlertDialogHelper;

import photo.feedback.FeedbackCallback;

import calvizo.sds.util.NotificationUtil;

public class NotificationPresenter extends BasePresenter implements NotificationUtil.OnNotificationListener  {
    private final FragmentActivity activity;
    private LinearLayout container;

    public NotificationPresenter(FragmentActivity activity, LinearLayout container) {
        super(activity);

        this.activity = activity;
        this.container = container;
    }

    @Override
    protected void onNotifications(List<NotificationUtil.AppNotificationInfo> list) {
        super.onNotifications(list);

        // No views or dialogs are touched while the activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            ObleZaApplication app  = (ObleZaApplication)activity.getApplication() ;

            // Starts each update hidden and empty. Only showInlineNotification makes the container
            // visible again, so a list with only level 1 items leaves it GONE.
            container.setVisibility(View.GONE);
            container.removeAllViewsInLayout();

            // Level 1: one dialog per update, each notification number only once; level 2: inline banner
            boolean first = true;
            for (NotificationUtil.AppNotificationInfo info : list) {
                if ("1".equals(info.getProperty("level"))) {
                    // The number is recorded only when the dialog is actually shown. For two new
                    // level 1 items #5 and #7 in one update, #5 gets the dialog and is stored,
                    // while #7 is neither shown nor stored, so it can still appear in a later
                    // update.
                    if (app != null && !app.usedcarIds.contains(info.number)) {
                        if (first) {
                            showAlertDialog(info);
                            first = false;
                            app.usedcarIds.add(info.number);
                        }
                    }
                } else if ("2".equals(info.getProperty("level"))) {
                    showInlineNotification(info);
                }
            }

        }
    }

    /**
     * Title and message are set only when they are non-blank. The dialog has a single OK button
     * and cannot be cancelled. Any exception while building or showing it is dropped, so the
     * dialog simply does not appear.
     */
    private void showAlertDialog(final NotificationUtil.AppNotificationInfo info) {
        try {
            AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
            if (StringUtils.isNotBlank(info.getProperty("title"))) {
                builder.setTitleName(info.getProperty("title"));
            }
            if (StringUtils.isNotBlank(info.getProperty("content"))) {
                builder.setMessageName(info.getProperty("content"));
            }
            builder.setPositiveId(R.string.ok).setCancelable(false).build()
                    .show(activity.getSupportFragmentManager(), "NotificationNotified");
        } catch (Exception e) {
            //ignore
        }
    }

    private void showInlineNotification(final NotificationUtil.AppNotificationInfo info) {
        // Also reveals the dynamic_info_view area of the activity layout, which holds the banner
        // list.
        activity.findViewById(R.id.dynamic_info_view).setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);

        // The banner is inflated with the container as its parent but is not attached yet; addView
        // below attaches it.
        View apluBanner = LayoutInflater.from(container.getContext()).inflate(R.layout.notification_list_item_l2, container, false);

        if (!TextUtils.isEmpty(info.getProperty("title"))) {
            ((TextView) apluBanner.findViewById(R.id.title)).setText(info.getProperty("title"));
        }
        apluBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a url, the tap falls back to the alert dialog with this item's title and
                // content.
                if (TextUtils.isEmpty(info.getProperty("url"))) {
                    showAlertDialog(info);
                } else {
                    AlertDialogHelper.createOpenInExternalBrowserNotificationDialog(info.getProperty("url"))
                            .show(getHostActivity(NotificationPresenter.this).getSupportFragmentManager(), "BundleKeyNotificationOpenExternalBrowser");
                }
            }
        });
        container.addView(apluBanner);

        // Runs once for each level 2 banner that is added, not once per update.
        if (activity instanceof FeedbackCallback) {
            ((FeedbackCallback)activity).onFeedbackAction();
        }
    }

    private static FragmentActivity getHostActivity(NotificationPresenter presenter) {
        return presenter.activity;
    }
}
