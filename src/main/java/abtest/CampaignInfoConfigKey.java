/*
 * Static holder of the two variants this key can take, returned as a new array on every call.
 */
package abtest;

/**
 * CAMPAIGN_FORM の取りうる値（デバッグ画面で順に切り替える）。
 */
public final class CampaignInfoConfigKey {

    private CampaignInfoConfigKey() {
    }

    public static String[] getTestCases() {
        return new String[]{"A", "B"};
    }
}
