/*
 * Maker selection screen. With a filter condition present, it binds the recycler view, registers a
 * maker list loader for that condition and passes on the "index" extra, which defaults to 0.
 * Without a condition it shows the network error dialog that closes the screen. On resume it
 * reports the originating page to analytics, where getFromPage maps the "category" extra to a
 * fixed domestic or import origin.
 */
package net.obleza.cssroid.activity.condition;

import android.os.Bundle;

import androidx.core.content.IntentCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.request.ApiRequestFactory;
import app.api.core.SingleRequestTask;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.condition.common.CommonMakerActivityV2;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.MakerDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.AlertDialogHelper;

public final class MakerActivity extends CommonMakerActivityV2<MakerDto> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getCriteria() != null) {
            setRecyclerView((RecyclerView) findViewById(R.id.condition_maker_recyclerview));
            setLoader(ApiRequestFactory.fetchMakerList(this,
                    (SingleRequestTask.ResultListener<List<MakerDto>>) (SingleRequestTask.ResultListener) this,
                    getCriteria()));
            setMakerIndex(getIntent().getIntExtra("index", 0));
        } else {
            AlertDialogHelper.createNetworkErrorDialog().show(getSupportFragmentManager(), "err_network");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FromPageDto makerSelectedPath = getFromPage();
        AnalyticsTracker.getInstance(getApplication()).sendMakerSelectInfo(makerSelectedPath);
        showMessageDialog("メーカー選択");
    }

    private FromPageDto getFromPage() {
        FromPageDto arrivePage = IntentCompat.getParcelableExtra(getIntent(), FromPageDto.class.getCanonicalName(), FromPageDto.class);

        // Category 1 selects the domestic maker origin and 2 the import one. Any other value,
        // including the default 0 when the extra is missing, falls back to the FromPageDto passed
        // in the intent, which may be null.
        int pageId = getIntent().getIntExtra("category", 0);
        switch (pageId) {
            case 1:
                return FromPageDto.fromMakerDomestic();
            case 2:
                return FromPageDto.fromMakerImport();
            default:
                return arrivePage;
        }
    }

    @Override
    protected List<MakerDto> extractMakers(List<? extends MakerDto> result) {
        // This is an unchecked cast that returns the same list object, with no copying or
        // filtering.
        return (List<MakerDto>) result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.condition_maker;
    }
}
