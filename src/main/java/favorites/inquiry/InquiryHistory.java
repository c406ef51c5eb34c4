/*
 * Keeps a most-recent-first list of inquired car codes in preferences under one key, capped at 30
 * entries and reached through one shared helper instance.
 */
package favorites.inquiry;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import net.obleza.cssroid.util.PreferenceUtils;

public final class InquiryHistory {
    static final public String prefKeyInquiryCompleteCodeList = "prefKeyInquiryCompleteCodeList";

    // Helper companion object as an inner static helper class
    public static final class InquiryHistoryHelper {
        private InquiryHistoryHelper() {}

        // 新しいコードを先頭に移し、先頭30件だけ保存する
        public void saveRecentCodes(@NonNull Context context, @NonNull java.util.List<String> bukkenCdList) {
            java.util.List<String> prevCodeList = loadRecentCodes(context);

            // Removing the codes about to be prepended keeps each stored code once: stored [A,B,C]
            // plus new [C,D] becomes [C,D,A,B].
            prevCodeList.removeIf(code -> bukkenCdList.contains(code));
            prevCodeList.addAll(0, bukkenCdList);

            // take keeps only the first 30 codes, so the oldest entries fall off the end.
            PreferenceUtils.putStringList(context, InquiryHistory.prefKeyInquiryCompleteCodeList, CollectionsKt.take(prevCodeList, 30));
        }

        @NonNull
        public java.util.List<String> loadRecentCodes(@NonNull Context context) {
            java.util.List<String> k = PreferenceUtils.getStringList(context, InquiryHistory.prefKeyInquiryCompleteCodeList);
            // A missing preference becomes an empty list, so the first save starts from nothing.
            return (k == null) ? new ArrayList<>() : k;
        }
    }

    // public singleton instance
    public static final InquiryHistoryHelper helper = new InquiryHistoryHelper();
}
