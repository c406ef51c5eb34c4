/*
 * Municipality selection screen. It takes the municipality codes from the incoming filter
 * condition as the initial selection, clears them on the condition, and registers a municipality
 * fetch with that condition. Without a condition it shows the network error dialog that closes the
 * screen; each resume logs the origin page and shows a message dialog.
 */
package net.obleza.cssroid.activity.condition;

import android.os.Bundle;
import android.view.View;

import app.api.request.ApiRequestFactory;
import app.api.core.SingleRequestTask;

import java.util.List;

import net.obleza.cssroid.activity.condition.common.CommonMunicipalityActivity;
import net.obleza.cssroid.dto.BaseDto;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.AlertDialogHelper;

public final class MunicipalityActivity extends CommonMunicipalityActivity<BaseDto> implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getCriteria() != null) {
            setSelectedCodes(getCriteria().getMunicipalityCd());
            // The codes are cleared after being copied and before the request is built, so the
            // fetch uses the condition without the current municipality selection.
            getCriteria().setMunicipalityCd(null);
            setRequest(ApiRequestFactory.fetchMunicipalities(this,
                    (SingleRequestTask.ResultListener<List<BaseDto>>) (SingleRequestTask.ResultListener) this,
                    getCriteria()));
        } else {
            AlertDialogHelper.createNetworkErrorDialog().show(getSupportFragmentManager(), "err_network");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FromPageDto fromPage = getIntent().getParcelableExtra(FromPageDto.class.getCanonicalName());
        AnalyticsTracker.getInstance(getApplication()).sendMunicipalitySelectInfo(fromPage);
        showMessageDialog("市区町村選択");
    }
}
