/*
 * Loads the vehicle list for browsing history through BaseTaskLoader. The online path asks the
 * server for the history list and passes it on unchanged. The offline path reads all local history
 * rows, requests those listings, then orders the response to match local history. historyDetails
 * carries the local rows from loadOffline to handleResult.
 */
package app.api.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import app.storage.HistoryDetailDao;

import net.obleza.cssroid.dto.HistoryDetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UsedcarListDto;

/**
 * 閲覧履歴の物件リストを取得するタスクローダーです。
 */
public final class HistoryMatchLoader extends BaseTaskLoader<UsedcarListDto, HistoryMatchLoader.HistoryMatchCallback> {

    public interface HistoryMatchCallback extends TaskCallback {
        void onHistoryMatched(List<? extends Usedcar4ListDto> result);
    }

    private List<HistoryDetailDto> historyDetails = new ArrayList<>();

    public HistoryMatchLoader(FragmentActivity activity, HistoryMatchCallback callback) {
        super(activity, callback);
    }

    @Override
    protected void loadOffline() {
        final FragmentActivity context = getActivity();
        HistoryDetailDao dao = new HistoryDetailDao(context.getContentResolver());
        historyDetails = dao.getAll();

        // With no local history no request is made; the callback gets an empty list directly and
        // no task is registered.
        if (!historyDetails.isEmpty()) {
            setTask(ApiRequestFactory.fetchUsedcarListForHistory(context, this, historyDetails));
        } else {
            getCallback().onHistoryMatched(new ArrayList<Usedcar4ListDto>());
        }
    }

    @Override
    protected void loadOnline() {
        // handleResult receives this response with isOnline true and passes it on unfiltered.
        setTask(ApiRequestFactory.fetchBukkenHistoryList(getActivity(), this, true));
    }

    @Override
    protected void handleResult(@NonNull UsedcarListDto result, boolean isOnline) {
        if (isOnline) {
            getCallback().onHistoryMatched(result.getUsedcarList());
        } else {
            getCallback().onHistoryMatched(filterByHistory(result.getUsedcarList()));
        }
    }

    /**
     * 物件コードで閲覧履歴とマッチングします。
     *
     * @param usedcarList 物件リスト
     * @return            マッチした物件リスト
     */
    private List<Usedcar4ListDto> filterByHistory(List<? extends Usedcar4ListDto> usedcarList) {
        List<Usedcar4ListDto> result = new ArrayList<>();
        // Output follows history order and takes the first listing with the same code. History
        // rows without a listing are dropped, and a code repeated in history yields repeated
        // entries; history A, B, C against listings C, A gives A, C.
        for (HistoryDetailDto detail : historyDetails) {
            Usedcar4ListDto match = null;
            for (Usedcar4ListDto usedcar : usedcarList) {
                if (TextUtils.equals(usedcar.getBukkenCd(), detail.getBukkenCd())) {
                    match = usedcar;
                    break;
                }
            }

            if (match != null) {
                result.add(match);
            }
        }

        return result;
    }

}
