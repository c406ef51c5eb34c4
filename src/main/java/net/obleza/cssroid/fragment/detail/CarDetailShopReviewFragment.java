/*
 * Shows a shop's rating summary and a short review list inside a car detail screen, built from a
 * ShopDetailDto passed in through the fragment arguments. onCreateView builds a RecyclerView whose
 * adapter has a summary header and a "more reviews" footer. onViewCreated then starts two
 * independent API requests keyed by the same shop code: one fills the header and footer with the
 * shop's ratings, and one fills the list with reviews. Cancellation or an error from either
 * request, or an empty review result, hides the whole layout. onDestroyView cancels both requests
 * and clears the bindings, and the callbacks check for this so late results are ignored.
 */
package net.obleza.cssroid.fragment.detail;

import adapter.ReviewAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiRequests;

import request.ApiRequest;
import request.LoadingIndicator;

import listener.CarDetailShopReviewLogListener;
import listener.TransitionListener;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.shopnavi.ShopReviewDetailActivity;
import net.obleza.cssroid.dto.ShopDetailDto;
import net.obleza.cssroid.dto.shopnavi.ReviewDto;
import net.obleza.cssroid.dto.shopnavi.ReviewListDto;
import net.obleza.cssroid.dto.shopnavi.ShopDto;
import net.obleza.cssroid.fragment.BaseFragment;

import app.binding.CarDetailShopReviewBindings.FragmentBinding;
import app.binding.CarDetailShopReviewBindings.HeaderBinding;
import app.binding.CarDetailShopReviewBindings.ShopReviewMoreBinding;

public final class CarDetailShopReviewFragment extends BaseFragment implements ReviewAdapter.OnReviewClickListener {
    public static final Factory FACTORY = new Factory();

    private FragmentBinding mainBinding;
    private HeaderBinding summaryBinding;
    private ShopReviewMoreBinding moreBinding;
    private TransitionListener transitionListener;
    private CarDetailShopReviewLogListener carDetailShopReviewLogListener;

    /**
     * Set only when the shop request succeeds; onReviewClick opens the detail screen only once
     * this is non-null.
     */
    private ShopDto shop;
    private ShopDetailDto shopDetailDto;
    private ApiRequest<ShopDto> shopRequest;
    private ApiRequest<ReviewListDto> reviewRequest;

    /**
     * Keeps the loaded reviews alongside the adapter so onReviewClick can pick the first ones to
     * pass on.
     */
    private final List<ReviewDto> reviews = new ArrayList<>();
    private ReviewAdapter adapter;

    private FragmentBinding requireMainBinding() {
        return this.mainBinding;
    }
    private HeaderBinding requireSummaryBinding() {
        return this.summaryBinding;
    }
    private ShopReviewMoreBinding requireMoreBinding() {
        return this.moreBinding;
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * The argument is stored under the class name of ShopDetailDto, the same key onCreateView reads it
         * back with.
         */
        public final CarDetailShopReviewFragment create(ShopDetailDto shopDto) {
            CarDetailShopReviewFragment fragment = new CarDetailShopReviewFragment();
            Bundle args = new Bundle();
            args.putParcelable(ShopDetailDto.class.getName(), shopDto);
            fragment.setArguments(args);
            return fragment;
        }
    }

    public static final CarDetailShopReviewFragment newInstance(ShopDetailDto shopDto) {
        return FACTORY.create(shopDto);
    }

    private void hideLayout() {
        // Request callbacks can arrive after onDestroyView has cleared the bindings, so a missing binding
        // means there is nothing to hide.
        if (mainBinding != null) {
            requireMainBinding().getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Maps a rating string to one of six icons. The form_to_sign string counts as 0, and any other
     * value must parse as a float or parseFloat throws. The float is rounded to the nearest int,
     * so "3.6" gives 4 and icon_evaluation_4, and "2.5" gives 3. Results of 0 or below get icon 0,
     * and results of 5 or above get icon 5, so "7" also shows icon 5.
     */
    private int evaluationIconRes(String generalEvaluationValue) {
        final int gradeNumber =
                TextUtils.equals(generalEvaluationValue, getResources().getString(R.string.form_to_sign))
                ? 0
                : kotlin.math.MathKt.roundToInt(Float.parseFloat(generalEvaluationValue));

        if (gradeNumber <= 0) {
            return R.drawable.icon_evaluation_0;
        } else if (1 == gradeNumber) {
            return R.drawable.icon_evaluation_1;
        } else if (2 == gradeNumber) {
            return R.drawable.icon_evaluation_2;
        } else if (3 == gradeNumber) {
            return R.drawable.icon_evaluation_3;
        } else if (4 == gradeNumber) {
            return R.drawable.icon_evaluation_4;
        } else {
            return R.drawable.icon_evaluation_5;
        }
    }

    private void loadShop(String shopCd) {
        // The callback runs on whatever outcome the request reports: cancellation and errors hide
        // the layout, and success fills the header and footer.
        shopRequest = ApiRequests.shop(getActivity(), new ApiRequest.ApiCallback<ShopDto>() {
            @Override
            public void onCancelled() {
                hideLayout();
            }

            @Override
            public void onError(int statusCode) {
                hideLayout();
            }

            @Override
            public void onSuccess(ShopDto shop) {
                // onDestroyView nulls shopRequest, so a result arriving after teardown is dropped.
                if (shopRequest == null) {
                    return;
                }

                CarDetailShopReviewFragment.this.shop = shop;

                ShopDto shopDto = CarDetailShopReviewFragment.this.shop;
                if (shopDto != null) {
                    HeaderBinding header = summaryBinding;
                    // Each binding is read into a local and null-checked because it is cleared in
                    // onDestroyView.
                    if (header != null) {
                        header.generalEvaluationText.setText(shopDto.getGeneralEvaluation());
                        // The form_to_sign value is shown in the inactive color and real ratings
                        // in the emphasized color. The theme is passed as null when the fragment
                        // has no context.
                        header.generalEvaluationText.setTextColor(
                                shopDto.getGeneralEvaluation().equals(getResources().getString(R.string.form_to_sign))
                                    ? getResources().getColor(R.color.text_inactive, getContext() != null ? getContext().getTheme() : null)
                                        : getResources().getColor(R.color.text_emphasized, getContext() != null ? getContext().getTheme() : null));
                        header.generalEvaluationIcon.setImageResource(evaluationIconRes(shopDto.getGeneralEvaluation()));
                        header.reviewCountText.setText(getString(R.string.label_detail_review_count, shopDto.getReviewCount()));
                        header.serviceEvaluationText.setText(shopDto.getServiceEvaluation());
                        header.atmosphereEvaluationText.setText(shopDto.getAtmosphereEvaluation());
                        header.afterEvaluationText.setText(shopDto.getAfterEvaluation());
                        header.qualityEvaluationText.setText(shopDto.getQualityEvaluation());
                    }

                    ShopReviewMoreBinding more = moreBinding;
                    if (more != null) {
                        // The footer button label includes the review count from the shop
                        // response, not the number of reviews loaded into the list.
                        more.moreReviewsButton.setText(getString(R.string.label_detail_shop_list, shopDto.getReviewCount()));
                    }
                }
            }
        }, shopCd);
    }

    private void loadReviews(String shopCd) {
        reviewRequest = ApiRequests.reviewList(getActivity(), new ApiRequest.ApiCallback<ReviewListDto>() {
            @Override
            public void onCancelled() {
                hideLayout();
            }

            @Override
            public void onError(int statusCode) {
                hideLayout();
            }

            @Override
            public void onSuccess(ReviewListDto listDto) {
                // onDestroyView nulls reviewRequest, so a result arriving after teardown is dropped.
                if (reviewRequest == null) {
                    return;
                }

                if (listDto != null) {
                    // A shop flagged as never reviewed, or a result count of exactly zero, hides
                    // the section instead of showing an empty list.
                    if (listDto.isNeverReview()) {
                        hideLayout();
                        return;
                    }

                    // The null check comes first because comparing the boxed count with 0 unboxes
                    // it and would throw on null.
                    if (listDto.getResultsAvailable() != null && listDto.getResultsAvailable() == 0) {
                        hideLayout();
                        return;
                    }

                    // The local list is replaced, while the adapter only receives the new items
                    // through addItems.
                    reviews.clear();
                    reviews.addAll(listDto.getReviewList());
                    adapter.addItems(listDto.getReviewList());
                } else {
                    hideLayout();
                }
            }
        }, shopCd, 1,
                10,
                new LoadingIndicator(getActivity()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // shopDetailDto is assigned only from the arguments in onCreateView. A fragment made without the
        // factory's argument throws here.
        loadShop(shopDetailDto.getShopCd());
        loadReviews(shopDetailDto.getShopCd());
    }

    @Override
    public void onAttach(Context context) {
        if (context instanceof TransitionListener) {
            transitionListener = (TransitionListener) context;
        }
        if (context instanceof CarDetailShopReviewLogListener) {
            carDetailShopReviewLogListener = (CarDetailShopReviewLogListener) context;
        }
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here. The adapter must exist before the header and footer are attached to
        // it, and it is set on the RecyclerView only after the footer is added.
        mainBinding = FragmentBinding.inflate(getLayoutInflater(), container, false);

        Bundle args = getArguments();
        // The ShopDetailDto is read back under its class name, the key the factory writes. If the
        // key is absent, shopDetailDto keeps whatever value it already had.
        ShopDetailDto fromBundle = args != null
                ? (ShopDetailDto) args.getParcelable(ShopDetailDto.class.getName())
                : null;
        if (fromBundle != null) {
            shopDetailDto = fromBundle;
        }

        adapter = new ReviewAdapter(this);
        summaryBinding = HeaderBinding.inflate(getLayoutInflater(), container, false);
        adapter.addHeaderView(requireSummaryBinding().getRoot());

        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        final RecyclerView recyclerView = requireMainBinding().recyclerView;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        moreBinding = ShopReviewMoreBinding.inflate(getLayoutInflater(), container, false);
        // The footer button hands navigation to the host activity, and that listener is set only
        // if the activity implements TransitionListener.
        requireMoreBinding().moreReviewsButton.setOnClickListener(
                (View view) -> {
                    transitionListener.showShopReviewList();
                }
        );
        adapter.addFooterView(requireMoreBinding().getRoot());
        requireMainBinding().recyclerView.setAdapter(adapter);

        return requireMainBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        // Nulling each request after cancelling it is what the success callbacks test to drop late
        // results. Nulling the bindings makes hideLayout and the header updates skip their work.
        super.onDestroyView();

        if (shopRequest != null) {
            shopRequest.cancel();
        }
        shopRequest = null;

        if (reviewRequest != null) {
            reviewRequest.cancel();
        }
        reviewRequest = null;

        mainBinding = null;
        summaryBinding = null;
        moreBinding = null;
    }

    @Override
    public void onReviewClick(ReviewDto reviewDto) {
        // The detail screen receives a copy of at most the first five loaded reviews, plus the
        // clicked review and the loaded shop. With eight reviews loaded it gets reviews 0 to 4,
        // and with three it gets all three.
        ReviewListDto listDto = new ReviewListDto();
        // At most the first five loaded reviews are handed to the detail screen.
        List<ReviewDto> copy = new ArrayList<>();
        for (int i = 0; i < Math.min(5, reviews.size()); i++) {
            copy.add(reviews.get(i));
        }
        listDto.setReviewList(copy);
        // Clicks before the shop request succeeds do nothing, because the detail activity needs
        // the ShopDto extra.
        if (shop != null) {
            Intent intent = new Intent(getContext(), ShopReviewDetailActivity.class);
            intent.putExtra(ReviewListDto.class.getName(), listDto);
            intent.putExtra(ReviewDto.class.getName(), reviewDto);
            intent.putExtra(ShopDto.class.getName(), shop);
            // FLAG_ACTIVITY_CLEAR_TOP means that if ShopReviewDetailActivity is already in the
            // task, the activities above it are removed rather than another copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            carDetailShopReviewLogListener.logShopReviewClick();
        }
    }
}
