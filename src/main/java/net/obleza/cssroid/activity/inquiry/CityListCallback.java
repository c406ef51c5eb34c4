/*
 * Receives the result of a city-list request and fills a city spinner with a placeholder followed
 * by the returned city names, then enables it. When asked to notify, it also hands the adapter to
 * a base activity and clears its cityLoading flag. On the input screen it then goes on to
 * confirmation if one was requested and is not blocked. On failure it clears the loading flag,
 * shows a network error dialog and reports a non-fatal exception to Crashlytics.
 */
package net.obleza.cssroid.activity.inquiry;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import app.api.core.SingleRequestTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.CityMstDto;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;

/**
 * 市区郡一覧取得イベント用コールバックオブジェクト
 */
public class CityListCallback implements SingleRequestTask.ResultListener<List<CityMstDto>> {
    private final FragmentActivity activity;
    private final Spinner citySpinner;
    /**
     * When false, onSuccess only updates the spinner and leaves the activity untouched; onError
     * clears cityLoading either way.
     */
    private final boolean notifyActivity;

    public CityListCallback(FragmentActivity activity, Spinner spinner, boolean notifyActivity) {
        this.activity = activity;
        this.citySpinner = spinner;
        this.notifyActivity = notifyActivity;
    }

    @Override
    public void onSuccess(List<CityMstDto> data) {
        // With no spinner the result is dropped and no activity flags change.
        if (citySpinner == null) {
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity.getApplicationContext(), R.layout.common_spinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The placeholder sits at position 0, so a selected position above 0 means a real city.
        adapter.add(activity.getApplicationContext().getString(R.string.label_inquiry_address_city));
        for (CityMstDto city : data) {
            adapter.add(city.cityName);
        }
        citySpinner.setAdapter(adapter);
        citySpinner.setEnabled(true);
        if (notifyActivity) {
            if (activity instanceof ObleZaBaseActivity) {
                ObleZaBaseActivity base = (ObleZaBaseActivity) activity;
                base.setCityAdapter(adapter);
                base.cityLoading = false;
                if (activity instanceof InquiryInputActivity
                    && base.confirmRequested
                    && !base.confirmBlocked) {
                    ((InquiryInputActivity) activity).goToConfirm(true);
                }
            }
        }
    }

    @Override
    public void onError(int errCode) {
        if (citySpinner == null) {
            return;
        }
        if (activity instanceof ObleZaBaseActivity) {
            ((ObleZaBaseActivity) activity).cityLoading = false;
        }
        AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
        builder.setMessageId(R.string.msg_err_network_inquiry_city);
        builder.setPositiveId(R.string.ok);
        builder.setCancelable(true);
        AlertDialogFragment dialog = builder.build();
        // The builder's toString() is used as the fragment tag.
        dialog.show(activity.getSupportFragmentManager(), builder.toString());
        // 都市データ取得失敗時のCrashlytics報告
        FirebaseCrashlytics.getInstance().recordException(new CityLoadException());
    }

    /**
     * Cancellation changes nothing, so the spinner and cityLoading keep their current state.
     */
    @Override
    public void onCancelled() {
    }

    /**
     * Carries no message; it is only used to mark city-load failures in crash reports.
     */
    private static class CityLoadException extends RuntimeException {
    }
}
