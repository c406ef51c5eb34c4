/*
 * Maker selection screen for the shop search: it fetches makers filtered by the current criteria
 * and feeds them to the shared maker-selection base class. onCreate registers the recycler view,
 * the loader and the starting maker index only when criteria exist, and otherwise shows a network
 * error dialog. extractMakers flattens the per-country groups returned by the request into one
 * list, and createAllMaker supplies the "all brands" row. onResume sends an analytics event for
 * the originating page and then shows the screen's message dialog.
 */
package net.obleza.cssroid.activity.shopnavi;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.api.request.ApiRequestFactory;

import app.api.core.SingleRequestTask;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.condition.common.CommonMakerActivityV2;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.MakerDto;
import net.obleza.cssroid.dto.shopnavi.search.MakerItemDto;
import net.obleza.cssroid.dto.shopnavi.search.MakerParentDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.AlertDialogHelper;

/**
 * メーカー選択画面
 *
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ShopMakerActivity extends CommonMakerActivityV2<MakerParentDto> {

    public static final Companion Companion = new Companion();

    /**
     * レイアウトIDの取得
     *
     * @return レイアウトID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.condition_maker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // フィルター条件の取得
        FilterConditionDto criteria = getCriteria();
        if (criteria != null) {
            setRecyclerView((RecyclerView) findViewById(R.id.condition_maker_recyclerview));
            // The activity itself is the result listener; casting through the raw ResultListener
            // type lets it be typed for a List of MakerParentDto.
            setLoader(ApiRequestFactory.fetchShopSearchMakers(this,
                    (SingleRequestTask.ResultListener<List<MakerParentDto>>) (SingleRequestTask.ResultListener) this, criteria));

            Intent intent = getIntent();
            // Starting maker position, defaulting to 0 when the "index" extra is absent.
            int makerIndex = intent.getIntExtra("index", 0);
            setMakerIndex(makerIndex);
        } else {
            AlertDialogHelper.createNetworkErrorDialog().show(getSupportFragmentManager(), "err_network");
        }

    }

    /**
     * 検索結果をメーカー一覧に変換する
     *
     */
    @Override
    protected List<MakerDto> extractMakers(List<? extends MakerParentDto> results) {
        // Each maker item becomes one entry carrying its parent's country, so two groups of 3 and
        // 2 items give 5 entries; null results give an empty list.
        List<MakerDto> summaryList = new ArrayList<>();

        if (results != null) {
            for (MakerParentDto result : results) {
                for (MakerItemDto makerItemDto : result.listDto) {
                    MakerDto dto = new MakerDto();
                    dto.setCountry(result.country);
                    dto.setCd(makerItemDto.cd);
                    dto.setName(makerItemDto.name);
                    dto.setCount(makerItemDto.count);
                    summaryList.add(dto);
                }
            }
        }

        return summaryList;
    }

    @Override
    protected MakerDto createAllMaker(int makerIndex) {
        MakerDto makerDto = new MakerDto();
        makerDto.setName(getString(R.string.all_brand));
        makerDto.setCount("");
        return makerDto;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 遷移元情報を取得
        Intent intent = getIntent();
        // Origin page parcel, stored under FromPageDto's canonical class name.
        FromPageDto fromPageDto = intent.getParcelableExtra(FromPageDto.class.getCanonicalName());

        // アナリティクス送信
        AnalyticsTracker.getInstance(getApplication()).sendMakerSelectInfo(fromPageDto);

        showMessageDialog(SCREEN_NAME_SHOP_MAKER);
    }

    private static final String SCREEN_NAME_SHOP_MAKER = "メーカー選択(販売店検索)";

    @SuppressWarnings("unused")
    public static final class Companion {
        private Companion() {
        }

    }

}
