/*
 * Opens the campaign page in the shared web view screen and reports each loaded page to analytics.
 */
package net.obleza.cssroid.activity.campaign;

import android.os.Bundle;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseSimpleWebViewActivity;
import net.obleza.cssroid.analytics.AnalyticsTracker;

public final class CampaignWebViewActivity extends BaseSimpleWebViewActivity {

    @Override
    public void onPageLoaded() {
        final AnalyticsTracker tracker = AnalyticsTracker.getInstance(getApplication());
        tracker.sendCampaignWebViewInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The URL with app=1 is put into the intent before super.onCreate, so the base class finds
        // it under web_load_url.
        getIntent().putExtra("web_load_url",
                getString(R.string.url_app_campaign) + "?app=1");

        super.onCreate(savedInstanceState);
    }

}
