package app.carlist3;

import app.api.core.SingleRequestTask;
import app.api.request.ApiRequestFactory;
import app.carlist.CarListDisplayInfo;

import kotlin.Unit;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.UsedcarCouponListDto;
import net.obleza.cssroid.fragment.list.CarListFragment;

/**
 * The car list's search without PR slots: each page is one coupon-list request. The job of a
 * search stays active until its page arrives; cancelling it cancels the request. Like the PR
 * variant, it counts the cars loaded since refresh() into the page's list sizes.
 */
public class DefaultCarListSearchController implements CarListSearchController {
    private final CarListFragment fragment;
    private Job searchJob;
    /** Cars of the pages loaded since the last refresh: the list accepts the next page from here. */
    private int loadedCount;

    public DefaultCarListSearchController(CarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Job getSearchJob() {
        return searchJob;
    }

    @Override
    public void search(FilterConditionDto condition, int page, int sort, final SingleRequestTask.ResultListener<CarListDisplayInfo> listener) {
        if (searchJob != null) {
            searchJob.cancel(null);
        }
        final CompletableJob job = JobKt.Job((Job) null);
        searchJob = job;
        final SingleRequestTask<UsedcarCouponListDto> request = ApiRequestFactory.fetchUsedcarCouponList(fragment.requireActivity(),
                new SingleRequestTask.ResultListener<UsedcarCouponListDto>() {
                    @Override
                    public void onSuccess(UsedcarCouponListDto result) {
                        job.complete();
                        if (result != null && !result.getUsedcarList().isEmpty()) {
                            loadedCount += result.getUsedcarList().size();
                            result.setDefaultListSize(loadedCount);
                            result.setUsedcarListSize(loadedCount);
                        }
                        listener.onSuccess(new CarListDisplayInfo.Loaded(result));
                    }

                    @Override
                    public void onError(int errorCode) {
                        job.complete();
                        listener.onError(errorCode);
                    }

                    @Override
                    public void onCancelled() {
                        job.complete();
                        listener.onCancelled();
                    }
                }, condition, page, sort, false);
        job.invokeOnCompletion(cause -> {
            if (cause != null && request != null) {
                request.cancel();
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void refresh() {
        loadedCount = 0;
    }
}
