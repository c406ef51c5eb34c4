/*
 * Decides from preference values when the review dialog appears and records the answer.
 * countInquiry raises an inquiry count. requestReview and showIfNeeded show the dialog only while
 * no answer is stored and the count is above zero, and they differ only in their fragment tag.
 * recordResponse, also reached through handleReviewResult, stores an answer for the positive and
 * negative buttons and zeroes the count for any other result.
 */
package net.obleza.cssroid.util;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import net.obleza.cssroid.fragment.dialog.ReviewDialogFragment;

/**
 * レビュー依頼ダイアログの表示判定と回答の記録。
 * The dialog is offered after an inquiry until the user answers it: the support button (-1)
 * opens the store page, "never show" (-2) stops it, a plain close (-3) waits for the next inquiry.
 */
public final class ReviewDialogHelper {

    private static final String KEY_INQUIRY_COUNT = "prefKeyReviewInquiryCount";
    private static final String KEY_LAUNCH_COUNT = "prefKeyReviewLaunchCount";
    private static final String KEY_ANSWERED = "prefKeyReviewDialogAnswered";

    private ReviewDialogHelper() {
    }

    /** 起動時の処理 */
    public static final class StartupTasks {
        private StartupTasks() {
        }

        public static void run(Context context) {
            PreferenceUtils.putInt(context, KEY_LAUNCH_COUNT, PreferenceUtils.getInt(context, KEY_LAUNCH_COUNT) + 1);
        }
    }

    public static void countInquiry(Context context) {
        PreferenceUtils.putInt(context, KEY_INQUIRY_COUNT, PreferenceUtils.getInt(context, KEY_INQUIRY_COUNT) + 1);
    }

    private static boolean shouldShow(Context context) {
        // Both conditions are needed: a stored answer ends the offers for good, while a zero count
        // means no inquiry has been counted since the last reset.
        return !PreferenceUtils.getBoolean(context, KEY_ANSWERED)
                && PreferenceUtils.getInt(context, KEY_INQUIRY_COUNT) > 0;
    }

    /** The purchase dialog is shown only when the review dialog is not about to be. */
    public static boolean canShowPurchaseDialog(Context context) {
        // Always the exact opposite of shouldShow, so at most one of the two dialogs is offered at
        // a time.
        return !shouldShow(context);
    }

    public static void requestReview(FragmentActivity activity) {
        if (shouldShow(activity)) {
            // The tag "review.Complete" tells this entry point apart from showIfNeeded's
            // "review.Favorite"; the condition is the same.
            ReviewDialogFragment.Companion.create().show(activity.getSupportFragmentManager(), "review.Complete");
        }
    }

    public static void showIfNeeded(FragmentActivity activity) {
        if (shouldShow(activity)) {
            ReviewDialogFragment.Companion.create().show(activity.getSupportFragmentManager(), "review.Favorite");
        }
    }

    /** デバッグ用: 記録を消して表示する */
    public static void show(FragmentActivity activity) {
        // Removing both keys makes later shouldShow calls read the stored defaults again; the
        // dialog here is shown with no check.
        PreferenceUtils.remove(activity, KEY_ANSWERED);
        PreferenceUtils.remove(activity, KEY_INQUIRY_COUNT);
        ReviewDialogFragment.Companion.create().show(activity.getSupportFragmentManager(), "review.Debug");
    }

    public static void recordResponse(Application application, String tag, int result) {
        if (result == DialogInterface.BUTTON_POSITIVE) {
            PreferenceUtils.putBoolean(application, KEY_ANSWERED, true);
            // The market: scheme opens the store app at this app's own package page.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + application.getPackageName()));
            // Needed because the activity is started from the Application context, not from an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                application.startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                // ストアアプリがない端末では何もしない
            }
        } else if (result == DialogInterface.BUTTON_NEGATIVE) {
            PreferenceUtils.putBoolean(application, KEY_ANSWERED, true);
        } else {
            // Any result other than the two buttons, for example -3, zeroes the count, so nothing
            // shows until countInquiry runs again.
            PreferenceUtils.putInt(application, KEY_INQUIRY_COUNT, 0);
        }
    }

    public static void handleReviewResult(Application application, String tag, int which) {
        recordResponse(application, tag, which);
    }
}
