/*
 * Loads the current search condition into filterCondition and hands it to the caller's callback:
 * while a first sync is pending it requests it from the server, otherwise it reads the latest one
 * from the local history store. loadTask keeps the running request so cancelLoad can stop it, and
 * getFilterConditionOrDefault reads the cached value. The other methods are small helpers for
 * fragments, notices and posting a car to the fragment tagged State.
 */
package carlist;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.api.request.ApiRequestFactory;

import app.api.core.SingleRequestTask;

import router.ActivityRouter;

import java.util.List;

import app.storage.HistorySearchDao;

import net.obleza.cssroid.State;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.util.ApiErrorHelper;
import net.obleza.cssroid.util.ListCountReporter;

/**
 * 検索条件の読み込みと Fragment 操作の補助処理
 */
public class FilterConditionLoader {

    private SingleRequestTask<List<FilterConditionDto>> loadTask;
    private FilterConditionDto filterCondition;

    public Fragment findFragment(FragmentManager manager, String tag) {
        return manager.findFragmentByTag(tag);
    }

    /**
     * Until a load has stored a value, this returns a fresh empty DTO on every call, so changes
     * made to that object are not kept.
     */
    public FilterConditionDto getFilterConditionOrDefault() {

        if (filterCondition == null) {
            return new FilterConditionDto();
        }

        return filterCondition;
    }

    public void loadFilterConditions(FragmentActivity activity, BaseFragmentActivity.FilterConditionCallback callback) {

        if (ApiErrorHelper.isFirstSyncPending(activity)) {

            loadTask = ApiRequestFactory.fetchShashuHistoryList(activity,
                    new SingleRequestTask.ResultListener<List<FilterConditionDto>>() {

                        @Override
                        public void onSuccess(List<FilterConditionDto> conditionList) {

                            // Starting from an empty DTO means an empty result list yields an
                            // empty condition instead of null or the previous value.
                            filterCondition = new FilterConditionDto();

                            ListCountReporter.checkSearchListCount(
                                    activity,
                                    conditionList,
                                    activity.getLocalClassName());

                            if (!conditionList.isEmpty()) {
                                filterCondition = conditionList.get(0);
                            }

                            // The server path calls onFilterConditionLoaded while the database
                            // path calls onFilterConditionChanged, so a callback can tell the two
                            // sources apart.
                            if (callback != null) {
                                callback.onFilterConditionLoaded(filterCondition);
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            // Callbacks that also implement the error interface handle failures
                            // themselves; any other callback leaves the error display to
                            // ApiErrorHelper.
                            if (callback instanceof BaseFragmentActivity.FilterConditionErrorCallback) {
                                ((BaseFragmentActivity.FilterConditionErrorCallback) callback).onFilterConditionError(errorCode);
                            } else {
                                ApiErrorHelper.showError(activity, errorCode);
                            }
                        }

                        @Override
                        public void onCancelled() {
                            // Plain callbacks get no notice of cancellation.
                            if (callback instanceof BaseFragmentActivity.FilterConditionErrorCallback) {
                                ((BaseFragmentActivity.FilterConditionErrorCallback) callback).onFilterConditionCancelled();
                            }
                        }

                    }, true, "1");
        } else {
            loadFilterFromDatabase(activity, callback);
        }
    }

    /**
     * DBから読み込んだのち、Callbackを呼ぶ
     */
    protected void loadFilterFromDatabase(Context context, BaseFragmentActivity.FilterConditionCallback callback) {
        // Runs on the calling thread and overwrites whatever the server path stored earlier.
        filterCondition = new HistorySearchDao(
                context.getContentResolver()).getLatestCondition();

        if (callback != null) {
            callback.onFilterConditionChanged(filterCondition);
        }
    }

    public void cancelLoad() {

        if (loadTask != null) {
            loadTask.cancel();
            // Clearing the field makes a second call do nothing.
            loadTask = null;
        }
    }

    public void removeFragment(FragmentManager fragmentManager, Fragment fragment, int exitAnimation) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Only a positive resource id is used, as the exit animation with no enter animation; zero
        // or below keeps the default transition.
        if (exitAnimation > 0) {
            transaction.setCustomAnimations(0, exitAnimation);
        }

        transaction.remove(fragment).commit();
    }

    public void showNotice(FragmentActivity activity, String url) {
        ActivityRouter
                .getInstance()
                .showMessage(activity, url);
    }

    public void sendToState(FragmentManager fragmentManager, Usedcar4ListDto car, int position) {
        State state
                = (State) fragmentManager.findFragmentByTag("State");
        if (state != null) {
            // The message has what 1, arg1 the list position, arg2 0 and obj the car; with no
            // State fragment the car is dropped.
            state.handler.sendMessage(state.handler.obtainMessage(1, position, 0, car));
        }
    }
}
