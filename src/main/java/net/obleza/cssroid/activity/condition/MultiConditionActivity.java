/*
 * Multi-condition search screen that hosts a MultiConditionFragment in its container, under a
 * toolbar with up navigation. Each resume logs the screen to analytics with the top-recommend
 * origin, however the screen was opened.
 */
package net.obleza.cssroid.activity.condition;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.fragment.MultiConditionFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;

public final class MultiConditionActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_multiple);
        setupToolbar();
        addConditionFragment();
    }

    private void addConditionFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, MultiConditionFragment.Companion.newInstance(null))
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance(getApplication()).sendMultiConditionInfo(FromPageDto.fromTopRecommend());
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getTitle());
        setSupportActionBar(toolbar);
        enableHomeAsUp();
    }
}
