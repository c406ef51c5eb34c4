package net.obleza.cssroid.activity.list;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import app.api.core.SingleRequestTask;
import app.api.request.ApiRequestFactory;
import app.carlist2.CarListPagerAdapter;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.dto.NewArrivalListHeaderDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.fragment.list.NewArrivalFragment;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.NewArrivalNotificationUtil;

/**
 * The new-arrival list: one tab per registered saved search (three tabs, empty ones marked as not
 * set), each showing the new cars of its condition (NewArrivalFragment). Opened from the tab bar,
 * from a new-arrival push ("from_notify") and after the "max registered" dialog. The delete button
 * unregisters the condition of the tab shown.
 */
public class NewArrivalListActivity extends BaseFragmentActivity implements
        SingleRequestTask.ResultListener<List<NewArrivalListHeaderDto>>,
        NewArrivalFragment.CarSelectListener, NewArrivalFragment.HeaderListener, View.OnClickListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private CarListPagerAdapter pagerAdapter;
    private SingleRequestTask<List<NewArrivalListHeaderDto>> headerRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_newarrival);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getTitle());
        setSupportActionBar(toolbar);
        enableHomeAsUp();
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.newarrival_tab_layout);
        findViewById(R.id.newarrival_delete_button).setOnClickListener(this);
        headerRequest = ApiRequestFactory.fetchNewArrivalListHeaders(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From a notification EntryPointActivity has sent the page view already.
        if (!getIntent().getBooleanExtra("from_notify", false)) {
            AnalyticsTracker.getInstance(getApplication()).sendNewArrivalListInfo(false);
        }
        showMessageDialog("新着お知らせ一覧");
    }

    @Override
    protected void onDestroy() {
        if (headerRequest != null) {
            headerRequest.cancel();
            headerRequest = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(List<NewArrivalListHeaderDto> headers) {
        headerRequest = null;
        pagerAdapter = new CarListPagerAdapter(this, getSupportFragmentManager(), headers);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onError(int errorCode) {
        headerRequest = null;
        AlertDialogHelper.createNetworkErrorDialog().show(getSupportFragmentManager(), "err_network_newarrival");
    }

    @Override
    public void onCancelled() {
        headerRequest = null;
    }

    @Override
    public void onCarSelected(Usedcar4ListDto dto) {
        NavigationIntents.openCarDetail(this, dto);
    }

    /** The condition of a tab was deleted: that tab becomes "not set". */
    @Override
    public void onHeaderChanged(NewArrivalListHeaderDto headerDto) {
        if (pagerAdapter == null) {
            return;
        }
        pagerAdapter.resetItem(viewPager.getCurrentItem());
        pagerAdapter.notifyDataSetChanged();
    }

    /** The cars of a condition were shown: its new arrivals count as read. */
    @Override
    public void onHeaderLoaded(NewArrivalListHeaderDto headerDto) {
        if (pagerAdapter != null && headerDto != null) {
            NewArrivalNotificationUtil.markNewArrivalsRead(getApplicationContext(), pagerAdapter.getItems(), headerDto.getQueryId());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.newarrival_delete_button && pagerAdapter != null) {
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            pagerAdapter.finishUpdate(viewPager);
            if (fragment instanceof NewArrivalFragment) {
                ((NewArrivalFragment) fragment).confirmDelete();
            }
        }
    }
}
