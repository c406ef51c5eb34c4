package net.obleza.cssroid.activity.history;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;
import net.obleza.cssroid.fragment.history.HistoryDetailFragment;
import net.obleza.cssroid.fragment.history.HistorySearchFragmentV2;
import net.obleza.cssroid.util.NavigationIntents;

/**
 * The history tab, started by the tab bar with no extras. Two tabs host the browsing history
 * (HistoryDetailFragment) and the search history (HistorySearchFragmentV2). A car row opens the
 * car detail and a saved search starts that search.
 */
public class HistoryActivity extends BaseFragmentActivity
        implements HistoryDetailFragment.OnUsedcarSelectedListener,
        HistorySearchFragmentV2.OnHistoryItemTapListener,
        TabLayout.OnTabSelectedListener {

    private static final String TAG_SEARCH = "HistorySearchFragmentV2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_history);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getTitle());
        setSupportActionBar(toolbar);

        TabLayout tabLayout = findViewById(R.id.history_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_history_tab_detail));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_history_tab_search));
        tabLayout.addOnTabSelectedListener(this);

        // BaseFragmentActivity saves no fragment state, so a recreated activity shows the first
        // tab again.
        if (getSupportFragmentManager().findFragmentById(R.id.history_container) == null) {
            showTab(0);
        }
    }

    private void showTab(int position) {
        if (position == 0) {
            replaceFragmentWithTag(R.id.history_container, HistoryDetailFragment.newInstance(), HistoryDetailFragment.TAG);
        } else {
            replaceFragmentWithTag(R.id.history_container, HistorySearchFragmentV2.newInstance(), TAG_SEARCH);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onUsedcarSelected(Usedcar4ListDto usedcar) {
        NavigationIntents.openCarDetail(this, usedcar);
    }

    @Override
    public void onTap(FilterConditionDto condition) {
        NavigationIntents.openCarList(this, condition);
    }

    /**
     * Dialogs report to the activity; the shown tab also gets the result, so a declined token
     * error falls back to the local history.
     */
    @Override
    public void onDialogButtonClicked(String tag, Bundle extra, int result) {
        super.onDialogButtonClicked(tag, extra, result);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.history_container);
        if (fragment instanceof AlertDialogFragment.AlertDialogResultListener) {
            ((AlertDialogFragment.AlertDialogResultListener) fragment).onDialogButtonClicked(tag, extra, result);
        }
    }
}
