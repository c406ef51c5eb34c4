/*
 * Static holder of the three variants this test key can take.
 */
package abtest;

/**
 * TOP_PURCHASE の取りうる値（デバッグ画面で順に切り替える）。
 */
public final class AbTopKey {

    private AbTopKey() {
    }

    public static String[] getTestCases() {
        return new String[]{"A", "B", "C"};
    }
}
