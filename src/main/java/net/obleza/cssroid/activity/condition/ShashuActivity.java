/*
 * Shashu selection screen for one maker: a ShashuPresenter owns the views and items, while this
 * activity drives loading, analytics and navigation. A legacy deep link intent is first resolved
 * through DeepLinkManager into a filter condition, whose first maker replaces the intent's maker
 * before the shashu list for that maker is requested. Otherwise the list is requested straight
 * from the intent's maker code. Tapping an item either returns a request condition to the caller
 * or opens the car list or the area screen, depending on the item's count.
 */
package net.obleza.cssroid.activity.condition;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.IntentCompat;

import app.api.request.ApiRequestFactory;
import app.api.core.SingleRequestTask;
import app.condition.shashu.ShashuAdapter;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.MakerConditionDto;
import net.obleza.cssroid.dto.ShashuDto;
import net.obleza.cssroid.dto.VehicleMasterDto;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;
import net.obleza.cssroid.managers.DeepLinkManager;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.AppStartupUtils;
import net.obleza.cssroid.util.NavigationIntents;

import condition.ShashuPresenter;

public final class ShashuActivity extends ConditionActivity<ShashuDto, ShashuAdapter.Item> implements View.OnClickListener, DeepLinkManager.MasterCallback, AlertDialogFragment.AlertDialogResultListener {
    /**
     * Set in onCreate and nulled in onDestroy, which is why showResults and onClick check it for
     * null.
     */
    private ShashuPresenter presenter;
    private String makerCode;
    /**
     * Deep link condition request, kept separate from the list request held by the base class, and
     * cancelled and cleared in onStop.
     */
    private SingleRequestTask<VehicleMasterDto> modelRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_condition_shashu);
        presenter = new ShashuPresenter((ViewGroup) findViewById(android.R.id.content), this);
        presenter.setListeners(this, this);
        presenter.initialize();

        makerCode = getIntent().getStringExtra("maker_code");
        String makerName = getIntent().getStringExtra("maker_name");
        presenter.setMakerInfo(makerCode, makerName);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getTitle());
        setSupportActionBar(toolbar);
        enableHomeAsUp();

        DeepLinkManager deepLinkManager = DeepLinkManager.getInstance(getApplication());
        // For a legacy deep link, finishTutorial is called and the list load waits until the
        // condition arrives in onSuccess(FilterConditionDto) or fails in onFailure.
        if (deepLinkManager.handleLegacyIntent(getIntent())) {
            AppStartupUtils.finishTutorial(this);
            modelRequest = deepLinkManager.fetchFilterConditions(getIntent().getData(), this, this);
        } else {
            loadShashu(makerCode);
        }
    }

    private void loadShashu(String maker) {
        // Both a condition and a non-empty maker code are required; if either is missing, the
        // result is the network error dialog, which closes the screen.
        if (getCriteria() != null && !TextUtils.isEmpty(maker)) {
            setRequest(ApiRequestFactory.fetchShashuByMaker(this,
                    (SingleRequestTask.ResultListener<List<ShashuDto>>) (SingleRequestTask.ResultListener) this,
                    maker, getCriteria()));
            // The value -1 is the default when no index extra was passed, and the presenter
            // receives it unchanged.
            int index = getIntent().getIntExtra("index", -1);
            presenter.setInitialIndex(index);
        } else {
            AlertDialogHelper.createNetworkErrorDialog().show(getSupportFragmentManager(), "err_network");
        }
    }

    @Override
    public void onFailure() {
        AlertDialogHelper.createNetworkErrorDialog().show(getSupportFragmentManager(), "err_network");
    }

    @Override
    public void onSuccess(FilterConditionDto criteria) {
        setCriteria(criteria);
        if (!getCriteria().getMakerConditionDtoList().isEmpty()) { //先頭のメーカー条件でメーカーコードを上書き
            // Only the first maker condition is used, so a link naming two makers loads the shashu
            // list of the first maker alone.
            MakerConditionDto maker = (MakerConditionDto) getCriteria().getMakerConditionDtoList().get(0);
            makerCode = maker.getCd();
            String makerName = maker.getName();
            presenter.setMakerInfo(makerCode, makerName);
        }
        loadShashu(makerCode);
    }


    @Override
    public void onDialogButtonClicked(String tag, Bundle params, int buttonId) {
        super.onDialogButtonClicked(tag, params, buttonId);

        // This closes the screen after the zero-hit dialog, while the base class handles
        // "err_network".
        if ("err_shashu_no_data".equals(tag)) {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        FromPageDto modelSelectedPath = IntentCompat.getParcelableExtra(getIntent(), FromPageDto.class.getCanonicalName(), FromPageDto.class);
        if (modelSelectedPath != null) {
            String fromPageId = modelSelectedPath.pageIdentity;
            if (fromPageId != null) {
                // The three complex-search origins log a car-name selection, while every other
                // origin and a null page id log a model selection. A null FromPageDto logs
                // nothing, but the dialog is still shown.
                switch (modelSelectedPath.pageIdentity) {
                    case "FromTopComplexSearch":
                    case "FromSearchTopComplexSearch":
                    case "FromTopRecommendComplexSearch":
                        AnalyticsTracker.getInstance(getApplication()).sendCarNameSelectInfo(modelSelectedPath);
                        break;
                    default:
                        AnalyticsTracker.getInstance(getApplication()).sendModelSelectInfo(modelSelectedPath);
                        break;
                }
            } else {
                AnalyticsTracker.getInstance(getApplication()).sendModelSelectInfo(modelSelectedPath);
            }

        }
        showMessageDialog("車種選択");
    }

    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // This request is cancelled on every stop, not only when finishing, unlike the base list
        // request, which onPause cancels only while finishing.
        if (modelRequest != null) {
            modelRequest.cancel();
            modelRequest = null;
        }
        super.onStop();
    }

    @Override
    protected void showResults(List<? extends ShashuDto> result) {
        if (presenter == null) {
            return;
        }
        // An empty list shows the zero-hit dialog tagged "err_shashu_no_data", whose button closes
        // the screen.
        if (result.isEmpty()) {
            AlertDialogHelper.createDialogWithMessageOk(0, getResources().getString(R.string.label_list_zerohit_header)).show(getSupportFragmentManager(), "err_shashu_no_data");
            return;
        }

        presenter.showItems(result, true);
    }

    @Override
    public void onClick(View view) {
        if (presenter == null) {
            return;
        }
        if (view.getId() == R.id.scroll_to_top_button) {
            presenter.scrollToPosition(0);
        } else {
            presenter.handleClick(view);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShashuAdapter.Item item = presenter.getItem(position);
        // Items of type 1 do nothing when tapped; any other item supplies a ShashuDto.
        if (item.getType() == 1) {
            return;
        } else {
            ShashuDto shashu = item.getDto();
            // A "request" intent action means the caller wants the built condition back as the
            // activity result instead of navigating onward.
            if (TextUtils.equals("request", getIntent().getAction())) {
                setCriteria(presenter.buildRequestCriteria(getCriteria(), shashu, position));
                returnCriteria();
            } else {
                setCriteria(presenter.buildCriteria(getCriteria(), shashu, position));
                handleCount(shashu);
            }

        }
    }

    private void handleCount(ShashuDto shashuDto) {
        int shashuCount = 0;
        // A missing, empty or non-numeric count is treated as 0.
        try {
            if (!TextUtils.isEmpty(shashuDto.getCount())) {
                shashuCount = Integer.parseInt(shashuDto.getCount());
            }
        } catch (NumberFormatException ignore) {
            //ignore
        }

        // Counts up to 100 go straight to the car list with the condition. For example, "100"
        // opens the list, while "101" opens the area screen with "search" and the incoming origin
        // page.
        if (shashuCount <= 100) {
            NavigationIntents.openCarList(this, getCriteria());
        } else {
            FromPageDto modelSelectedPath = IntentCompat.getParcelableExtra(getIntent(), FromPageDto.class.getCanonicalName(), FromPageDto.class);
            NavigationIntents.openNewArea(this, getCriteria(), "search", modelSelectedPath);
        }
    }
}
