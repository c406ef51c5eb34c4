package calvizo.sds.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import calvizo.sds.internal.data.persistence.ApplicationPreferences;
import calvizo.sds.internal.data.persistence.ErrorLogWriter;
import calvizo.sds.internal.data.workers.ApplicationWorker;
import calvizo.sds.internal.data.workers.ReportDeleteWorker;
import calvizo.sds.internal.data.workers.ReportPostWorker;
import calvizo.sds.model.ApplicationResponse;
import calvizo.sds.notification.SDSDialogFragment;
import json.JsonConverter;
import net.obleza.cssroid.R;
import sc.VersionFormats;
import util.VersionUtil;

/**
 * The support SDK's start and its app notices: the app's newer released versions (shown as an update
 * dialog) and the notices the server holds for the app (handed to a listener), both fetched by
 * ApplicationWorker once a process; crash logs of earlier runs are reported at each start.
 */
public final class NotificationUtil {
    private static final String APPLICATION_WORK = "R2Sds.application";
    private static boolean fetched;
    private static boolean versionNoticeShown;

    private NotificationUtil() {
    }

    /** Receives the app's notices once they are fetched. */
    public interface OnNotificationListener {
        void onNotified(List<AppNotificationInfo> list);
    }

    /** One notice: its number and its properties (level, title, content, url). */
    public static final class AppNotificationInfo {
        public int number;
        private Map<String, String> properties;

        public String getProperty(String name) {
            return properties == null ? null : properties.get(name);
        }
    }

    /**
     * Configures the SDK from the app, keeps crashes from now on, reports the kept ones and fetches
     * the app's versions and notices when not done yet in this process.
     */
    public static void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        VersionFormats.check(app);
        ErrorLogWriter.install(app);
        sendReports(app);
        synchronized (NotificationUtil.class) {
            if (fetched) {
                return;
            }
            fetched = true;
        }
        WorkManager.getInstance(app).enqueueUniqueWork(APPLICATION_WORK, ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequest.from(ApplicationWorker.class));
    }

    /** Forgets this process's fetch and update dialog, so that the next check fetches and shows them again. */
    public static synchronized void reset() {
        fetched = false;
        versionNoticeShown = false;
    }

    /**
     * Checks for notices from a screen: once the fetch is over, shows the update dialog (once a
     * process) and hands the notices to the listener.
     */
    public static void checkNotifications(final FragmentActivity activity, final OnNotificationListener listener) {
        initialize(activity);
        final LiveData<List<WorkInfo>> work = WorkManager.getInstance(activity).getWorkInfosForUniqueWorkLiveData(APPLICATION_WORK);
        work.observe(activity, new Observer<List<WorkInfo>>() {
            @Override
            public void onChanged(List<WorkInfo> infos) {
                if (infos == null || infos.isEmpty() || !infos.get(infos.size() - 1).getState().isFinished()) {
                    return;
                }
                work.removeObserver(this);
                showVersionNotice(activity);
                listener.onNotified(getNotifications(activity));
            }
        });
    }

    private static List<AppNotificationInfo> getNotifications(Context context) {
        JsonConverter converter = JsonConverter.INSTANCE;
        List<AppNotificationInfo> list = (List<AppNotificationInfo>) converter.fromJson(
                ApplicationPreferences.INSTANCE.getNotifications(context), converter.listTypeOf(AppNotificationInfo.class));
        return list == null ? new ArrayList<>() : list;
    }

    private static void showVersionNotice(final FragmentActivity activity) {
        JsonConverter converter = JsonConverter.INSTANCE;
        List<ApplicationResponse.ApplicationResult.Application.Version> versions =
                (List<ApplicationResponse.ApplicationResult.Application.Version>) converter.fromJson(
                        ApplicationPreferences.INSTANCE.getVersions(activity),
                        converter.listTypeOf(ApplicationResponse.ApplicationResult.Application.Version.class));
        synchronized (NotificationUtil.class) {
            if (versionNoticeShown || versions == null || versions.isEmpty() || activity.isFinishing()) {
                return;
            }
            versionNoticeShown = true;
        }
        String newest = versions.get(0).getAppVersion();
        for (ApplicationResponse.ApplicationResult.Application.Version version : versions) {
            if (VersionUtil.compare(newest, version.getAppVersion()) > 0) {
                newest = version.getAppVersion();
            }
        }
        SDSDialogFragment dialog = SDSDialogFragment.Companion.newInstance(activity.getString(R.string.sds_update_title),
                activity.getString(R.string.sds_update_message, newest));
        dialog.setPositiveButton(activity.getString(R.string.sds_update_open), (d, which) -> {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                // no store app on this device
            }
        });
        dialog.setNegativeButton(activity.getString(R.string.sds_update_later), (d, which) -> d.dismiss());
        dialog.show(activity.getSupportFragmentManager(), "SDSDialogFragment");
    }

    /** Posts each kept crash log (ReportPostWorker), then deletes it (ReportDeleteWorker). */
    private static void sendReports(Context context) {
        File[] logs = ErrorLogWriter.logDir(context).listFiles();
        if (logs == null) {
            return;
        }
        for (File log : logs) {
            Data path = new Data.Builder().putString("path", log.getAbsolutePath()).build();
            WorkManager.getInstance(context)
                    .beginUniqueWork("R2Sds.report." + log.getName(), ExistingWorkPolicy.KEEP,
                            new OneTimeWorkRequest.Builder(ReportPostWorker.class).setInputData(path).build())
                    .then(OneTimeWorkRequest.from(ReportDeleteWorker.class))
                    .enqueue();
        }
    }
}
