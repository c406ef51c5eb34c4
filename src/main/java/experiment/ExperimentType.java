package experiment;

import android.content.Context;
import android.text.TextUtils;

import app.abtest.AbTestManager;

/**
 * The A/B tests whose name and pattern a page is told about (the car-request
 * web flow posts them as idnam and idptn). The pattern is the test case the SDS A/B test data
 * holds for the test, or "" while it holds none.
 */
public enum ExperimentType {
    NOVA_CAR_REQUEST_WAVE4("NOVA_CAR_REQUEST_WAVE4");

    private final String testName;

    ExperimentType(String testName) {
        this.testName = testName;
    }

    public String getTestName() {
        return testName;
    }

    public String getPattern(Context context) {
        String pattern = AbTestManager.getTestcaseName(context, testName);
        return TextUtils.isEmpty(pattern) ? "" : pattern;
    }
}
