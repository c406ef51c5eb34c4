/*
 * Keeps, in preferences, up to five item codes with uncompleted inquiries, newest first, along
 * with a flag for whether they are shown. registerCodes schedules a reminder for the first new
 * code, moves the new codes to the front, stores at most five, turns the display flag on and sends
 * an analytics event. removeCodes drops codes from the stored list, and filterUnpostedCodes is a
 * static helper that keeps codes not yet marked as posted.
 */
package net.obleza.cssroid.managers;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.InquiryUnCompletePushHelper;
import net.obleza.cssroid.util.ListUtils;
import net.obleza.cssroid.util.PreferenceUtils;

public class InquiryUnCompleteManager {

    /**
     * Created eagerly with a private constructor, so getInstance always returns this one object.
     */
    private static InquiryUnCompleteManager INSTANCE = new InquiryUnCompleteManager();

    public static InquiryUnCompleteManager getInstance() {
        return INSTANCE;
    }

    private InquiryUnCompleteManager() {
    }

    public List<String> getUnCompleteCodes(Context context) {
        if (PreferenceUtils.contains(context, "prefKeyInquiryUnCompleteCodeList")) {
            return PreferenceUtils.getStringList(context, "prefKeyInquiryUnCompleteCodeList");
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Reads as false until setUnCompleteDisplay has written the key.
     */
    public boolean isUnCompleteDisplayEnabled(Context context) {
        return PreferenceUtils.contains(context, "prefCarListInquiryUnCompleteDisplay") &&
                PreferenceUtils.getBoolean(context, "prefCarListInquiryUnCompleteDisplay");
    }

    public void removeCodes(Context context, List<String> bukkenCodes) {
        List<String> storedList = getUnCompleteCodes(context);
        for (String bukkenCode : bukkenCodes) {
            // Removes one occurrence of each given code. Codes not stored are ignored, and no
            // five-item cap is applied here.
            storedList.remove(bukkenCode);
        }

        PreferenceUtils.putStringList(context, "prefKeyInquiryUnCompleteCodeList", storedList);

        updateCount(context, storedList.size());
    }

    public void setUnCompleteDisplay(Context context, boolean enabled) {
        PreferenceUtils.putBoolean(context, "prefCarListInquiryUnCompleteDisplay", enabled);
    }

    public void registerCodes(Context context, List<String> sourceList, String kuruma) {
        if (!sourceList.isEmpty()) {
            // Only the first source code gets a reminder. An empty list still runs the steps below
            // and turns the display flag on.
            InquiryUnCompletePushHelper.scheduleReminder(context, sourceList.get(0), kuruma);
        }

        List<String> storedList = getUnCompleteCodes(context);
        for (String bukkenCode : sourceList) {
            storedList.remove(bukkenCode);
        }

        // For stored [C, D, E, F, G] and source [A, D], D is removed first, giving [C, E, F, G].
        // Inserting at the front gives [A, D, C, E, F, G], and since the size 6 is over 5, [A, D,
        // C, E, F] is stored.
        storedList.addAll(0, sourceList);
        if (5 < storedList.size()) {
            PreferenceUtils.putStringList(context,
                    "prefKeyInquiryUnCompleteCodeList",
                    storedList.subList(0, 5));
        } else {
            PreferenceUtils.putStringList(context,
                    "prefKeyInquiryUnCompleteCodeList",
                    storedList);
        }

        setUnCompleteDisplay(context, true);

        AnalyticsTracker.getInstance((Application) context.getApplicationContext()).sendRegistInquiryUnComplete();

        // Capped at 5, so it matches the size of the stored list rather than the uncut in-memory
        // one.
        updateCount(context, Math.min(storedList.size(), 5));
    }

    /**
     * Keeps source order. A code is dropped only if some element both reports isPosted and has an
     * equal code; a matching code that is not posted is kept.
     */
    public static List<String> filterUnpostedCodes(List<String> sourceCodes, List<Usedcar4ListDto> posted) {
        List<String> codes = new ArrayList<>();
        for (String code : sourceCodes) {
            boolean isPosted = ListUtils.contains(posted, it -> {
                return it.isPosted() &&
                        it.getBukkenCd().equals(code);
            });

            if (!isPosted) {
                codes.add(code);
            }
        }

        return codes;
    }

    private void updateCount(Context context, int count) {
    }
}
