/*
 * Grade selection screen. When a filter condition arrived, it preselects the condition's grade
 * codes and registers a grade fetch built from that condition; otherwise it shows the network
 * error dialog that closes the screen. Each resume reports the screen to analytics with the
 * caller's page info and shows a message dialog.
 */
package net.obleza.cssroid.activity.condition;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import app.api.request.ApiRequestFactory;
import app.api.core.SingleRequestTask;

import java.util.List;

import net.obleza.cssroid.activity.condition.common.CommonGradeActivity;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.Shashu4FmcDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.AlertDialogHelper;

public final class GradeActivity extends CommonGradeActivity<Shashu4FmcDto>
        implements View.OnClickListener, ExpandableListView.OnGroupClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getCriteria() != null) {
            setSelectedCodes(getCriteria().getGradeCd());
            // The cast through the raw listener type lets this activity be passed as a listener
            // for a List of Shashu4FmcDto, whatever listener type the superclass declares.
            setRequest(ApiRequestFactory.fetchShashu4Fmc(this,
                    (SingleRequestTask.ResultListener<List<Shashu4FmcDto>>) (SingleRequestTask.ResultListener) this,
                    getCriteria()));
        } else {
            AlertDialogHelper.createNetworkErrorDialog().show(getSupportFragmentManager(), "err_network");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FromPageDto fromPagePath = getIntent().getParcelableExtra(FromPageDto.class.getCanonicalName());
        AnalyticsTracker.getInstance(getApplication()).sendGradeSelectInfo(fromPagePath);
        showMessageDialog("モデル・グレード選択");
    }
}
