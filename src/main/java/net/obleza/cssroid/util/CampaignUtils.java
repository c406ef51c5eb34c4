/*
 * Answers two once-a-day questions from timestamps kept in preferences: whether an inquiry was
 * completed today, and whether a campaign entry can still be made today. Both pass the stored time
 * and the current time through DateUtils.truncateToDate and compare the results, and both treat a
 * negative stored value as no record. The static methods forward to the single CampaignState
 * instance held in Companion.
 */
package net.obleza.cssroid.util;

import android.content.Context;

import java.util.Calendar;

import net.obleza.cssroid.dto.InquiryRequestDto;

/**
 * キャンペーン関係のユーティリティクラス
 */
public final class CampaignUtils {
    public static final CampaignState Companion = new CampaignState();

    public static boolean isInquirySubmittedToday(Context context) {
        return Companion.isInquirySubmittedToday(context);
    }

    public static boolean isCampaignEntryAvailable(Context context) {
        return Companion.isCampaignEntryAvailable(context);
    }

    public static final class CampaignState {
        private CampaignState() {
            super();
        }

        public final boolean hasInquiryItem(InquiryRequestDto requestDto) {
            boolean isInquiry = false;
            // True when any one of the estimate, stock, condition or visit flags is set; with none
            // set, there is no inquiry item.
            if (requestDto.isEstimate() || requestDto.isStock() || requestDto.isCondition() || requestDto.isVisit()) {
                isInquiry = true;
            }
            return isInquiry;
        }

        public final boolean isInquirySubmittedToday(Context context) {
            long lastCompleteTime = PreferenceUtils.getLong(context, "prefKeyInquiryCompleteTimeForCampaign");
            if (lastCompleteTime < 0L) {
                return false;
            } else {
                long lastCompleteDate = DateUtils.truncateToDate(lastCompleteTime);
                Calendar nowCalendar = Calendar.getInstance();
                return DateUtils.truncateToDate(nowCalendar.getTimeInMillis()) == lastCompleteDate;
            }
        }

        public final boolean isCampaignEntryAvailable(Context context) {
            long lastCompleteTime = PreferenceUtils.getLong(context, "prefKeyCampaignEntryCompleteTime");
            // A negative value means no recorded entry, so entry is allowed; this is the opposite
            // of isInquirySubmittedToday, which answers false when there is no record.
            if (lastCompleteTime < 0L) {
                return true;
            } else {
                long lastCompleteDate = DateUtils.truncateToDate(lastCompleteTime);
                Calendar nowCalendar = Calendar.getInstance();
                return DateUtils.truncateToDate(nowCalendar.getTimeInMillis()) != lastCompleteDate;
            }
        }
    }
}
