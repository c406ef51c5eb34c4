/*
 * Groups five view bindings over four layouts. They share two helpers. inflate inflates without
 * attaching and adds the root to the parent only on request. find looks up a required view and
 * throws with the id's resource name when it is missing. Each nested binding resolves its views
 * once in a private constructor, and a static inflate names its layout, so callers never call
 * findViewById. HeaderBinding and LoadMoreHeaderBinding read the same seven ids of
 * detail_shop_review_header under different field names.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.obleza.cssroid.R;

/**
 * View bindings of the shop reviews on the car detail page
 * ({@code CarDetailShopReviewFragment} and {@code CarDetailShopReviewLoadMoreFragment}).
 * The two fragments name the summary's views differently, so the summary layout has a binding
 * for each.
 */
public final class CarDetailShopReviewBindings {

    /**
     * This class only holds the nested bindings and the helpers, so it is never instantiated.
     */
    private CarDetailShopReviewBindings() {
    }

    /**
     * With attachToRoot false the returned view is the layout's own root, not parent, while parent
     * is still passed so the root gets parent-based layout params. With attachToParent true,
     * parent must be non-null or addView throws NullPointerException.
     */
    private static View inflate(LayoutInflater inflater, int layout, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return root;
    }

    /**
     * T is inferred from the field being assigned. A view of another class under the id therefore
     * fails with ClassCastException at the assignment, while a missing id fails here with the name
     * from getResourceName.
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    /** detail_shop_review_list: the list of reviews. */
    public static final class FragmentBinding implements ViewBinding {
        private final View rootView;
        @NonNull
        public final RecyclerView recyclerView;

        /**
         * The list layout needs only the RecyclerView. Its adapter and layout manager are not set
         * in this binding.
         */
        private FragmentBinding(View rootView) {
            this.rootView = rootView;
            this.recyclerView = find(rootView, R.id.shop_review_recycler_view);
        }

        @NonNull
        @Override
        public View getRoot() {
            return rootView;
        }

        @NonNull
        public static FragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
            // Each static inflate passes its own layout id to the shared helper and wraps the
            // result. A missing view therefore fails when the layout is inflated, not when the
            // field is first used.
            return new FragmentBinding(CarDetailShopReviewBindings.inflate(inflater,
                    R.layout.detail_shop_review_list, parent, attachToParent));
        }
    }

    /** detail_shop_review_header, as CarDetailShopReviewFragment names its views. */
    public static final class HeaderBinding implements ViewBinding {
        private final View rootView;
        @NonNull
        public final TextView generalEvaluationText;
        @NonNull
        public final ImageView generalEvaluationIcon;
        @NonNull
        public final TextView reviewCountText;
        @NonNull
        public final TextView serviceEvaluationText;
        @NonNull
        public final TextView atmosphereEvaluationText;
        @NonNull
        public final TextView afterEvaluationText;
        @NonNull
        public final TextView qualityEvaluationText;

        /**
         * All seven summary views are resolved up front. LoadMoreHeaderBinding reads the same ids,
         * so renaming an id in the header layout breaks both bindings.
         */
        private HeaderBinding(View rootView) {
            this.rootView = rootView;
            this.generalEvaluationText = find(rootView, R.id.shop_review_general_evaluation_text);
            this.generalEvaluationIcon = find(rootView, R.id.shop_review_general_evaluation_icon);
            this.reviewCountText = find(rootView, R.id.shop_review_count_text);
            this.serviceEvaluationText = find(rootView, R.id.shop_review_service_evaluation_text);
            this.atmosphereEvaluationText = find(rootView, R.id.shop_review_atmosphere_evaluation_text);
            this.afterEvaluationText = find(rootView, R.id.shop_review_after_evaluation_text);
            this.qualityEvaluationText = find(rootView, R.id.shop_review_quality_evaluation_text);
        }

        @NonNull
        @Override
        public View getRoot() {
            return rootView;
        }

        @NonNull
        public static HeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
            return new HeaderBinding(CarDetailShopReviewBindings.inflate(inflater,
                    R.layout.detail_shop_review_header, parent, attachToParent));
        }
    }

    /** detail_shop_review_header, as CarDetailShopReviewLoadMoreFragment names its views. */
    public static final class LoadMoreHeaderBinding implements ViewBinding {
        private final View rootView;
        @NonNull
        public final TextView generalEvaluation;
        @NonNull
        public final ImageView evaluationIcon;
        @NonNull
        public final TextView reviewCount;
        @NonNull
        public final TextView serviceEvaluation;
        @NonNull
        public final TextView atmosphereEvaluation;
        @NonNull
        public final TextView afterEvaluation;
        @NonNull
        public final TextView qualityEvaluation;

        /**
         * These are the same ids as in HeaderBinding, in the same order, and only the field names
         * differ. A change to the header layout must be made in both constructors.
         */
        private LoadMoreHeaderBinding(View rootView) {
            this.rootView = rootView;
            this.generalEvaluation = find(rootView, R.id.shop_review_general_evaluation_text);
            this.evaluationIcon = find(rootView, R.id.shop_review_general_evaluation_icon);
            this.reviewCount = find(rootView, R.id.shop_review_count_text);
            this.serviceEvaluation = find(rootView, R.id.shop_review_service_evaluation_text);
            this.atmosphereEvaluation = find(rootView, R.id.shop_review_atmosphere_evaluation_text);
            this.afterEvaluation = find(rootView, R.id.shop_review_after_evaluation_text);
            this.qualityEvaluation = find(rootView, R.id.shop_review_quality_evaluation_text);
        }

        @NonNull
        @Override
        public View getRoot() {
            return rootView;
        }

        @NonNull
        public static LoadMoreHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
            // Inflates the same detail_shop_review_header as HeaderBinding.inflate, so the two
            // results differ only in how their fields are named.
            return new LoadMoreHeaderBinding(CarDetailShopReviewBindings.inflate(inflater,
                    R.layout.detail_shop_review_header, parent, attachToParent));
        }
    }

    /** detail_shop_review_more: the button to all of the shop's reviews. */
    public static final class ShopReviewMoreBinding implements ViewBinding {
        private final View rootView;
        @NonNull
        public final Button moreReviewsButton;

        private ShopReviewMoreBinding(View rootView) {
            this.rootView = rootView;
            // The layout must contain shop_review_more_button, or construction throws
            // NullPointerException.
            this.moreReviewsButton = find(rootView, R.id.shop_review_more_button);
        }

        @NonNull
        @Override
        public View getRoot() {
            return rootView;
        }

        @NonNull
        public static ShopReviewMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
            return new ShopReviewMoreBinding(CarDetailShopReviewBindings.inflate(inflater,
                    R.layout.detail_shop_review_more, parent, attachToParent));
        }
    }

    /** detail_shop_review_footer: the paging footer; the whole row is the retry button. */
    public static final class FooterBinding implements ViewBinding {
        private final View rootView;
        @NonNull
        public final ProgressBar progressBar;
        @NonNull
        public final TextView loadingText;
        @NonNull
        public final View retryButton;

        /**
         * The progress bar and the loading text are looked up, but the retry target is not. A
         * click listener set on retryButton therefore covers the whole footer row.
         */
        private FooterBinding(View rootView) {
            this.rootView = rootView;
            this.progressBar = find(rootView, R.id.shop_review_progress_bar);
            this.loadingText = find(rootView, R.id.shop_review_loading_text);
            // retryButton and getRoot return the same view object, so hiding or disabling one also
            // affects the other.
            this.retryButton = rootView;
        }

        @NonNull
        @Override
        public View getRoot() {
            return rootView;
        }

        @NonNull
        public static FooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
            return new FooterBinding(CarDetailShopReviewBindings.inflate(inflater,
                    R.layout.detail_shop_review_footer, parent, attachToParent));
        }
    }
}
