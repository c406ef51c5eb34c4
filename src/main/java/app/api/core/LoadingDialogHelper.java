/*
 * Shows a progress dialog while tasks run and dismisses it when they finish, counting how many
 * helpers currently want the dialog for each activity class. Because of that count, only the start
 * that finds no other holder shows the dialog, and only the finish that drops the count to zero
 * dismisses it. Counts live in a static map shared by all helper instances. Entries not refreshed
 * for a minute are dropped on the next retain. A task drives it through onStart then onFinish,
 * show and hide do the same without a task, and cancelling the dialog cancels the task.
 */
package app.api.core;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateUtils;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.ConcurrentHashMap;

import net.obleza.cssroid.fragment.dialog.ProgressDialogFragment;

public class LoadingDialogHelper implements BaseTask.LifecycleListener, ProgressDialogFragment.CancelListener {
    /**
     * Fragment tag under which showProgress adds the dialog, so that dismissDialog can look it up
     * again.
     */
    public static final String TAG = "l";
    /**
     * Keyed by activity class name, so two instances of the same activity class share one count.
     */
    private static final ConcurrentHashMap<String, SessionEntry> activeSessions = new ConcurrentHashMap<>();
    private FragmentActivity activity;
    private BaseTask task;
    private boolean showDialog;
    private boolean cancelable;

    public LoadingDialogHelper(FragmentActivity fragmentActivity) {
        this(fragmentActivity, true, true);
    }

    public LoadingDialogHelper(FragmentActivity fragmentActivity, boolean showDialog) {
        this(fragmentActivity, showDialog, true);
    }

    public LoadingDialogHelper(FragmentActivity fragmentActivity, boolean showDialog, boolean cancelable) {
        this.activity = fragmentActivity;
        this.showDialog = showDialog;
        this.cancelable = cancelable;
    }

    /**
     * This drops entries not touched for more than 60000 ms, so a
     * count that never got back to zero resets after a minute.
     */
    private void cleanupExpired() {
        // Removing while iterating the key set is allowed on a ConcurrentHashMap, whose iterators
        // are weakly consistent.
        for (String activityName : activeSessions.keySet()) {
            SessionEntry entry = activeSessions.get(activityName);
            if (!entry.isRecent()) {
                activeSessions.remove(activityName);
            }
        }
    }

    private void dismissDialog() {
        ProgressDialogFragment progressDialogFragment;
        // Returns before release, so the count is left alone when the dialog is disabled. This
        // matches showProgress, which never retains in that case.
        if (this.activity == null || !this.showDialog) {
            return;
        }
        progressDialogFragment = (ProgressDialogFragment) this.activity.getSupportFragmentManager().findFragmentByTag(TAG);
        // release() runs first, so the count drops even when the fragment or its dialog is gone.
        // The dialog is closed only when the count reached zero.
        if (release() && progressDialogFragment != null && progressDialogFragment.getDialog() != null) {
            progressDialogFragment.setCancelListener(this);
            try {
                // Closes the dialog by calling onDismiss directly, and any exception it throws is
                // swallowed.
                progressDialogFragment.onDismiss(progressDialogFragment.getDialog());
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Returns true when the dialog may close. Example: count 2 becomes 1 and the result is false,
     * while count 1 becomes 0, the entry is removed and the result is true. A missing entry, such
     * as one dropped by cleanupExpired, also gives true.
     */
    private boolean release() {
        String activityName = this.activity.getClass().getName();
        if (activeSessions.containsKey(activityName)) {
            SessionEntry entry = activeSessions.get(activityName);
            int count = entry.getCount() - 1;
            entry.setCount(count);
            if (count < 1) {
                activeSessions.remove(activityName);
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Expired entries are purged first, so a stale count left at 1 does not make a new start count
     * as a second holder.
     */
    private void retain() {
        cleanupExpired();
        String activityName = this.activity.getClass().getName();
        if (activeSessions.containsKey(activityName)) {
            SessionEntry entry = activeSessions.get(activityName);
            entry.setCount(entry.getCount() + 1);
            entry.touch();
        } else {
            // A new entry starts at count 1, stamped with the current time.
            activeSessions.put(activityName, new SessionEntry());
        }
    }

    /**
     * Calling this retains as a side effect. Example: an empty map gets an entry at 1, giving
     * true, while a second start before any finish raises it to 2, giving false.
     */
    private boolean isSingleUser() {
        retain();
        String activityName = this.activity.getClass().getName();
        if (activeSessions.containsKey(activityName)) {
            SessionEntry entry = activeSessions.get(activityName);
            return entry.getCount() <= 1;
        }
        return false;
    }

    private void showProgress() {
        ProgressDialogFragment progressDialogFragment;
        // Short-circuits, so with showDialog false isSingleUser never runs and no count is taken.
        if (showDialog && isSingleUser()) {
            progressDialogFragment = new ProgressDialogFragment();
            Bundle bundleParams = new Bundle();
            // The cancelable flag travels to the fragment in its arguments under the "Cancelable"
            // key.
            bundleParams.putBoolean("Cancelable", cancelable);
            progressDialogFragment.setArguments(bundleParams);
            progressDialogFragment.setCancelListener(this);
            progressDialogFragment.show(this.activity.getSupportFragmentManager(), TAG);
        }
    }

    @Override
    public void onFinish() {
        dismissDialog();
    }

    @Override
    public void onStart(BaseTask task) {
        // The task is null when started through show(), and then onCancel does nothing.
        this.task = task;
        showProgress();
    }

    public void show() {
        onStart(null);
    }

    /**
     * Each hide balances one show. Unbalanced calls leave a count behind until its entry expires.
     */
    public void hide() {
        onFinish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * One activity class's holder count plus the time it was last created or retained.
     */
    private static class SessionEntry {
        private int count = 0;
        private long timestamp;

        public SessionEntry() {
            this.timestamp = System.currentTimeMillis();
            this.count = 1;
        }

        public int getCount() {
            return count;
        }

        // True while the entry was touched less than a minute ago
        public boolean isRecent() {
            return System.currentTimeMillis() - timestamp <= DateUtils.MINUTE_IN_MILLIS;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Only retain refreshes the time. release does not, so an entry that stays above zero
         * expires a minute after its last retain.
         */
        public void touch() {
            timestamp = System.currentTimeMillis();
        }
    }
}
