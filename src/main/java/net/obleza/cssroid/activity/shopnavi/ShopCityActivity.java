/*
 * Municipality picker for shop search. On create it takes the current filter criteria, keeps their
 * municipality codes as the preselected ones, clears them from the criteria, and requests the city
 * list with the remaining conditions. The base class delivers the response to showResults, which
 * converts the cities for display. Without criteria, only the network error dialog is shown.
 */
package net.obleza.cssroid.activity.shopnavi;

import android.os.Bundle;
import android.view.View;

import app.api.request.ApiRequestFactory;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.activity.condition.common.CommonMunicipalityActivity;
import net.obleza.cssroid.dto.BaseDto;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.shopnavi.search.CityParentDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.AlertDialogHelper;

import app.api.core.SingleRequestTask;

public final class ShopCityActivity extends CommonMunicipalityActivity<CityParentDto> implements View.OnClickListener {
    public static final Companion Companion = new Companion();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FilterConditionDto criteria = this.getCriteria();
        if (criteria != null) {
            this.setSelectedCodes(criteria.getMunicipalityCd());
            // Cleared before the request, so the city list is fetched without the user's current
            // municipality selection; that selection is kept apart by setSelectedCodes.
            criteria.setMunicipalityCd(null);
            this.setRequest(ApiRequestFactory.fetchShopSearchCities(this, (SingleRequestTask.ResultListener)this, criteria));
        } else {
            AlertDialogHelper.createNetworkErrorDialog().show(this.getSupportFragmentManager(), "err_network");
        }

    }

    @Override
    protected void showResults(List<? extends CityParentDto> data) {
        // Each CityParentDto becomes a BaseDto with the same cd, name and count, in the order the
        // response gave them.
        List<BaseDto> cities = new ArrayList<>();
        for (CityParentDto city : data) {
            BaseDto dto = new BaseDto();
            dto.setCd(city.cd);
            dto.setName(city.name);
            dto.setCount(city.count);
            cities.add(dto);
        }
        showMunicipalityResults(cities);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The source page is read from the extra keyed by FromPageDto's canonical class name. Each
        // resume sends the municipality-select event and calls showMessageDialog with this
        // screen's fixed label.
        FromPageDto fromPage = (FromPageDto)this.getIntent().getParcelableExtra(FromPageDto.class.getCanonicalName());
        AnalyticsTracker.getInstance(this.getApplication()).sendMunicipalitySelectInfo(fromPage);
        this.showMessageDialog("市区町村選択(販売店検索)");
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
