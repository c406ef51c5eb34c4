/*
 * Keeps an in-memory map of A/B tests keyed by test id, fills it from JSON stored in
 * AbTestPreferences, and decides when to ask AbTestFetcher for new data. refreshAbTests loads the
 * stored tests and skips the fetch while the map holds tests and the last check is under
 * cacheDurationMillis old. Otherwise it saves the check time and starts a fetch whose WorkInfo
 * updates reach onFetchResult through AbTestFetchListener. A SUCCEEDED result reloads the stored
 * tests into the map, and getTestcaseName answers from that map.
 */
package app.abtest;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import fetch.AbTestFetcher;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import json.JsonConverter;

import logging.Logger;

import calvizo.sds.internal.data.persistence.AbTestPreferences;
import calvizo.sds.model.AbTestResponse;

import setup.ContextChecks;
import sc.VersionFormats;

import androidx.work.WorkInfo;

/**
 * A/B テストの取得とキャッシュを管理する。
 */
public final class AbTestManager {
    /**
     * Shared by every caller. Entries are only put, keyed by test id, so ids missing from newer
     * stored data stay in the map.
     */
    private static final ConcurrentHashMap<String, AbTestResponse.AbTest> testCache = new ConcurrentHashMap<>();

    /**
     * Also handed to the fetcher, so the same duration governs both the skip check and the fetch
     * request.
     */
    private static long cacheDurationMillis;
    /**
     * Besides being the single instance, it is the lock that serializes refreshAbTests calls.
     */
    public static final AbTestManager instance;

    public interface AbTestCallback {
        void onFailure(Exception e);
        void onSuccess();
    }

    static {
        instance = new AbTestManager();
        // One day is the minimum gap between server checks while the cache holds tests.
        cacheDurationMillis = DateUtils.DAY_IN_MILLIS;
    }

    private AbTestManager() {
    }

    /**
     * データの更新をチェックする。
     */
    public static boolean tryRefresh(Context context) {
        // Flag value 6 sets bits 2 and 4, so there is no callback and validOnly is forced to false.
        return AbTestManager.refreshAbTestsDefault(context, null, false, 6, null);
    }

    /**
     * With defaultsMask 6, 6 & 2 = 2 clears the callback and 6 & 4 = 4 forces validOnly to false.
     * With mask 0 both arguments pass through unchanged.
     */
    public static boolean refreshAbTestsDefault(Context context, AbTestCallback abTestCallback, boolean validOnly, int defaultsMask, Object unused) {
        // Bit 2 discards the given callback and bit 4 replaces validOnly with false. unused is ignored.
        if ((defaultsMask & 2) != 0) {
            abTestCallback = null;
        }
        return AbTestManager.refreshAbTests(context, abTestCallback, (defaultsMask & 4) != 0 ? false : validOnly);
    }

    /**
     * A null parse result adds nothing, and entries with a null testId are skipped. When two
     * stored entries share an id, the later one wins.
     */
    private final void loadCachedTests(Context context) {
        String abTests = AbTestPreferences.getAbTests(context);
        List<AbTestResponse.AbTest> tests = (List) JsonConverter.INSTANCE.fromJson(abTests, JsonConverter.INSTANCE.listTypeOf(AbTestResponse.AbTest.class));
        if (tests != null) {
            for (AbTestResponse.AbTest abTest : tests) {
                String testId = abTest.testId;
                if (testId != null) {
                    testCache.put(testId, abTest);
                    Logger.info("R2Sds", "Put AbTest data to cache: " + abTest, null, 4, null);
                }
            }
        }
    }

    /**
     * The lock makes the age check and the timestamp write one step relative to other refresh
     * calls. Returns true only when a fetch was started. While the map is empty, every call
     * fetches.
     */
    public static boolean refreshAbTests(final Context context, final AbTestCallback abTestCallback, final boolean validOnly) {
        synchronized (instance) {
            // Any context for which ContextChecks.isApplication is true is rejected before
            // anything is read.
            if (ContextChecks.isApplication(context)) {
                throw new IllegalStateException("Can not call configure from application class.");
            }
            VersionFormats.check(context);
            // 既存のテストデータをロードする。
            instance.loadCachedTests(context);
            // 前回チェックからの経過時間を確認する。
            long checkedTimestamp = AbTestPreferences.getCheckedTimestamp(context);
            long currentTimeMillis = System.currentTimeMillis();
            // For example, with the last check at T and now at T plus 23 hours, 23 h < 24 h, so
            // the call aborts and returns false. An empty map skips the age check entirely.
            if (testCache.size() >= 1) {
                if (currentTimeMillis - checkedTimestamp < cacheDurationMillis) {
                    Logger.info("R2Sds", "Abort getting AbTest : Previous Checking at " + new Date(checkedTimestamp), null, 4, null);
                    return false;
                }
            }
            // Saved before the fetch outcome is known, so a later failed fetch still starts a new
            // one-day gap once the map holds tests.
            AbTestPreferences.setCheckedTimestamp(context, currentTimeMillis);
            new AbTestFetcher(context).fetch(validOnly, cacheDurationMillis, new AbTestFetchListener(context, abTestCallback));
            return true;
        }
    }

    /**
     * Called for each WorkInfo update the observer receives. States other than SUCCEEDED and
     * FAILED, such as RUNNING, do nothing, so the callback fires only on a finished run.
     */
    private static final void dispatchFetchResult(Context context, AbTestCallback abTestCallback, WorkInfo fetchResult) {
        WorkInfo.State state = fetchResult.getState();
        switch (state) {
            case SUCCEEDED:
                // Rereads AbTestPreferences so the map picks up the stored tests after the run.
                instance.loadCachedTests(context);
                if (abTestCallback != null) {
                    abTestCallback.onSuccess();
                }
                break;
            case FAILED:
                if (abTestCallback != null) {
                    abTestCallback.onFailure(null);
                    return;
                }
                break;
            default:
                break;
        }
    }

    public static void onFetchResult(Context context, AbTestCallback abTestCallback, WorkInfo fetchResult) {
        dispatchFetchResult(context, abTestCallback, fetchResult);
    }

    /**
     * The store is read only when the map is empty. A non-empty map is returned as is, without
     * rereading.
     */
    private final AbTestResponse.AbTest findTest(Context context, String testId) {
        if (testCache.size() == 0) {
            loadCachedTests(context);
        }
        return testCache.get(testId);
    }

    /**
     * Returns null both for an unknown test id and for a test whose testcaseName is empty.
     */
    public static final String getTestcaseName(Context context, String testId) {
        String testcaseName;
        AbTestResponse.AbTest testData = instance.findTest(context, testId);
        if (testData != null && !TextUtils.isEmpty(testData.testcaseName)) {
            testcaseName = testData.testcaseName;
        } else {
            testcaseName = null;
        }
        return testcaseName;
    }
}
