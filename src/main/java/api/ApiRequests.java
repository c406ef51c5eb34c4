package api;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.api.core.SingleRequestTask;
import app.api.request.ApiRequestFactory;
import net.obleza.cssroid.dto.shopnavi.ReviewListDto;
import net.obleza.cssroid.dto.shopnavi.ShopDto;
import request.ApiRequest;
import request.LoadingIndicator;

/**
 * The shop requests of the car detail's shop review parts
 * ({@code CarDetailShopReviewFragment}, {@code CarDetailShopReviewLoadMoreFragment}), on top of
 * {@link ApiRequestFactory#fetchShopInfo} and {@link ApiRequestFactory#fetchShopReviews}.
 */
public final class ApiRequests {

    private ApiRequests() {
    }

    /** The shop's evaluations (shop-navi info). Without an activity nothing is requested. */
    public static ApiRequest<ShopDto> shop(FragmentActivity activity, ApiRequest.ApiCallback<ShopDto> callback,
                                           String shopCd) {
        if (activity == null) {
            return new ApiRequest<>(null);
        }
        return new ApiRequest<>(ApiRequestFactory.fetchShopInfo(activity, callback, shopCd));
    }

    /**
     * One page of the shop's reviews in the server's default order. The server pages by 20; a
     * smaller perPage keeps only the first perPage reviews of the page.
     */
    public static ApiRequest<ReviewListDto> reviewList(FragmentActivity activity,
                                                       final ApiRequest.ApiCallback<ReviewListDto> callback,
                                                       String shopCd, int page, final int perPage,
                                                       LoadingIndicator indicator) {
        if (activity == null) {
            return new ApiRequest<>(null);
        }
        SingleRequestTask.ResultListener<ReviewListDto> listener = new SingleRequestTask.ResultListener<ReviewListDto>() {
            @Override
            public void onCancelled() {
                callback.onCancelled();
            }

            @Override
            public void onError(int code) {
                callback.onError(code);
            }

            @Override
            public void onSuccess(ReviewListDto result) {
                if (result != null && result.getReviewList() != null && result.getReviewList().size() > perPage) {
                    result.setReviewList(new ArrayList<>(result.getReviewList().subList(0, perPage)));
                }
                callback.onSuccess(result);
            }
        };
        return new ApiRequest<>(ApiRequestFactory.fetchShopReviews(activity, listener, shopCd, 0, page,
                indicator != null ? indicator.getView() : null));
    }
}
