/*
 * Shows the recommended-car section on the inquiry-complete screen and reports the user's picks
 * and impressions. The host activity supplies a RecommendCallback in onAttach. onCreateView builds
 * the layout through a view factory chosen for the context. onViewCreated hides the root and wires
 * the footer links and scroll tracking. The host later calls showRecommend, which builds either
 * checkbox rows or one-tap cassettes depending on a feature flag; checked cars collect in two
 * lists that drive the footer buttons and a ten-car limit and go back to the host on submit or fix
 * taps, while one-tap cassettes are updated afterwards by the host through the mark and show
 * methods, matched by bukkenCd.
 */
package net.obleza.cssroid.fragment.inquiry;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import app.inquiry4.InquiryItemHolder;
import app.inquiry4.OneTapActionListener;
import app.inquiry4.OneTapItemHolder;
import app.inquiry4.ScrollItemHolder;

import app.binding.InquiryConfirmFooterBinding;
import app.binding.RecommendItemBinding;
import app.binding.InquiryCompleteRecommendItemBcBinding;

import feature.FeatureFlag;

import inquiry.complete.view.InquiryCompleteViewFactory;
import inquiry.complete.view.ViewFactoryProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.inquiry.InquiryCompleteActivity;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.managers.InquiryCompleteRecommendManager;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.ViewUtils;

public final class InquiryCompleteRecommendFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);
    public static final String TAG;

    /**
     * Same-shashu rows currently checked, in the order they were checked. They are merged ahead of
     * selectedSimilarCars when handed to the callback, and updateCheckableStates caps their
     * combined size with that list at ten.
     */
    private final List<Usedcar4ListDto> selectedSameShashuCars = new ArrayList<>();
    /**
     * Similar rows currently checked; only onSimilarCarChecked adds to or removes from this list.
     */
    private final List<Usedcar4ListDto> selectedSimilarCars = new ArrayList<>();
    /**
     * Checkbox row holders from both addSameShashuRows and addSimilarRows, so
     * updateCheckableStates, markCompletedCars and onDestroyView see rows of both sections;
     * markCompletedCars removes finished ones.
     */
    private final List<ScrollItemHolder> sameShashuCassettes = new ArrayList<>();
    /**
     * One-tap cassette holders from both addSameShashuCassettes and addSimilarCassettes;
     * markCassetteCompleted, showCassetteSelected and showCassetteDeselected search this list by
     * bukkenCd.
     */
    private final List<OneTapItemHolder> similarCassettes = new ArrayList<>();
    /**
     * Set to the host activity in onAttach and cleared in onDetach; every use checks it for null
     * first.
     */
    private RecommendCallback callback;
    /**
     * The activity's ScrollView with id inquiry_complete_layout, assigned only in
     * setupScrollTracking when the host is InquiryCompleteActivity; the row and cassette builders
     * and onDestroyView throw if it is still null.
     */
    private ScrollView scrollView;
    /**
     * Scroll listener that logs the top fix-link impression. It is set back to null once that
     * impression is sent, which is how updateFixButtons knows not to log it again.
     */
    private ViewTreeObserver.OnScrollChangedListener topFixListener;
    private ViewTreeObserver.OnScrollChangedListener bottomFixListener;
    /**
     * Layout accessors from the view factory, set in onCreateView; the bind and update methods
     * check it for null.
     */
    private RecommendViews views;
    /**
     * Read from the arguments in onCreate; it stays null when the fragment has no arguments, as
     * with an instance from Companion.createFragment.
     */
    private InquiryCompleteRecommendManager.InquiryCompleteRecommendCarListDto recommendCarList;
    /**
     * Non-null from onCreateView until onDestroyView; getBinding fails outside that window.
     */
    private ViewBinding binding;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The host must implement RecommendCallback; any other context makes attachment fail with
        // ClassCastException.
        if (context instanceof RecommendCallback) {
            callback = (RecommendCallback) context;
        } else {
            throw new ClassCastException();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // The key is the DTO class's simple name, so whoever builds the arguments must store the
        // parcelable under that same key.
        recommendCarList = androidx.core.os.BundleCompat.getParcelable(
                args,
                InquiryCompleteRecommendManager.InquiryCompleteRecommendCarListDto.class.getSimpleName(),
                InquiryCompleteRecommendManager.InquiryCompleteRecommendCarListDto.class
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        // The same factory supplies both the binding and the RecommendViews wrapper, so the
        // binding must be inflated before createRecommendView is given it.
        InquiryCompleteViewFactory factory = ViewFactoryProvider.forContext(context);
        binding = factory.inflateRecommendBinding(inflater, container);
        views = factory.createRecommendView(getBinding());

        View view = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(view, "getRoot(...)");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The root starts hidden. It is shown only when showRecommend receives a
        // non-empty list.
        getBinding().getRoot().setVisibility(View.GONE);
        // Runs after views was set in onCreateView; the bind helpers need it to find the footer
        // links and containers.
        bindListeners();
    }

    /**
     * Unwraps binding, failing the null check if called before onCreateView or after
     * onDestroyView.
     */
    private final ViewBinding getBinding() {
        ViewBinding viewBinding = binding;
        Intrinsics.checkNotNull(viewBinding);
        return viewBinding;
    }

    // Static accessors used by the listener classes.
    public static final ScrollView getScrollView(InquiryCompleteRecommendFragment fragment) {
        return fragment.scrollView;
    }

    public static final RecommendViews getViews(InquiryCompleteRecommendFragment fragment) {
        return fragment.views;
    }

    public static final ViewTreeObserver.OnScrollChangedListener getBottomFixListener(InquiryCompleteRecommendFragment fragment) {
        return fragment.bottomFixListener;
    }

    public static final RecommendCallback getCallback(InquiryCompleteRecommendFragment fragment) {
        return fragment.callback;
    }

    public static final ViewTreeObserver.OnScrollChangedListener getTopFixListener(InquiryCompleteRecommendFragment fragment) {
        return fragment.topFixListener;
    }

    public static final void setBottomFixListener(InquiryCompleteRecommendFragment fragment,
            ViewTreeObserver.OnScrollChangedListener listener) {
        fragment.bottomFixListener = listener;
    }

    public static final void setTopFixListener(InquiryCompleteRecommendFragment fragment,
            ViewTreeObserver.OnScrollChangedListener listener) {
        fragment.topFixListener = listener;
    }

    /**
     * Let listener code outside this class open the privacy-policy or terms dialog held by the
     * private request methods.
     */
    public static final void openPrivacyPolicy(InquiryCompleteRecommendFragment fragment) {
        fragment.onPrivacyPolicyRequested();
    }

    public static final void openTerms(InquiryCompleteRecommendFragment fragment) {
        fragment.onTermsRequested();
    }

    /**
     * The link and button bindings only attach click listeners; setupScrollTracking runs last,
     * installs the impression listeners, and is the only place scrollView is assigned.
     */
    private final void bindListeners() {
        bindTermsLinks(this);
        bindPrivacyPolicyLinks(this);
        bindTopAndBottomButtons(this);
        bindFixButtonTags(this);
        setupScrollTracking(this);
    }

    /**
     * Both footer submit buttons share one click listener; the tag written here is the only way
     * onRecommendButtonClicked tells top from bottom for analytics.
     */
    private static final void bindTopAndBottomButtons(InquiryCompleteRecommendFragment fragment) {
        View.OnClickListener listener = view -> onRecommendButtonClicked(fragment, view);
        RecommendViews views = fragment.views;
        if (views != null) {
            InquiryConfirmFooterBinding topButtons = views.getTopButtons();
            if (topButtons != null) {
                View submitButton = topButtons.submitButton;
                if (submitButton != null) {
                    submitButton.setTag("topButton");
                    submitButton.setOnClickListener(listener);
                }
            }
        }
        RecommendViews views2 = fragment.views;
        if (views2 != null) {
            InquiryConfirmFooterBinding bottomButtons = views2.getBottomButtons();
            if (bottomButtons != null) {
                View submitButton = bottomButtons.submitButton;
                if (submitButton != null) {
                    submitButton.setTag("bottomButton");
                    submitButton.setOnClickListener(listener);
                }
            }
        }
    }

    /**
     * Logs the tap for the tagged footer, then passes every checked car to the host. Example: two
     * same-shashu cars and one similar car checked gives a three-item list, same-shashu first,
     * with counts "2" and "1". A view with neither tag skips analytics but still reaches the
     * callback.
     */
    private static final void onRecommendButtonClicked(InquiryCompleteRecommendFragment inquiryCompleteRecommendFragment, View it) {
        Object object = it.getTag();
        if (Intrinsics.areEqual(object, "topButton")) {
            AnalyticsTracker.getInstance(inquiryCompleteRecommendFragment.requireActivity().getApplication())
                    .sendInquiryCompleteRecommendTopButtonTapped(inquiryCompleteRecommendFragment.selectedSameShashuCars, inquiryCompleteRecommendFragment.selectedSimilarCars);
        } else {
            if (Intrinsics.areEqual(object, "bottomButton")) {
                AnalyticsTracker.getInstance(inquiryCompleteRecommendFragment.requireActivity().getApplication())
                        .sendInquiryCompleteRecommendBottomButtonTapped(inquiryCompleteRecommendFragment.selectedSameShashuCars, inquiryCompleteRecommendFragment.selectedSimilarCars);
            }
        }
        // CollectionsKt.plus returns a new list, so the host receives a combined copy rather than
        // either selection list itself.
        List merged = CollectionsKt.plus(inquiryCompleteRecommendFragment.selectedSameShashuCars, inquiryCompleteRecommendFragment.selectedSimilarCars);
        RecommendCallback recommendCallback = inquiryCompleteRecommendFragment.callback;
        if (recommendCallback != null) {
            recommendCallback.onInquiryRequested(merged,
                    String.valueOf(inquiryCompleteRecommendFragment.selectedSameShashuCars.size()),
                    String.valueOf(inquiryCompleteRecommendFragment.selectedSimilarCars.size()));
        }
    }

    /**
     * Wires one-shot impression logging for the same-shashu area, the similar area and each footer
     * fix link. It returns early for any other host activity, leaving scrollView null.
     */
    private static final void setupScrollTracking(InquiryCompleteRecommendFragment fragment) {
        if (!(fragment.getActivity() instanceof InquiryCompleteActivity)) {
            return;
        }
        // Looks up the ScrollView in the activity's layout rather than in this fragment's binding.
        fragment.scrollView = (ScrollView) fragment.requireActivity().findViewById(R.id.inquiry_complete_layout);
        if (fragment.scrollView == null) {
            // Throws when the activity layout has no view with that id.
            Intrinsics.throwUninitializedPropertyAccessException("activityScrollView");
        }
        // On the first layout pass, logs the same-shashu area at once if it is already visible;
        // otherwise it hands off to SameShashuScrollListener, which logs on a later scroll. Either
        // way this layout listener removes itself, so it runs only once.
        fragment.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ScrollView scrollView = getScrollView(fragment);
                RecommendViews views = getViews(fragment);
                if (ViewUtils.isLocalVisibleInScroll(scrollView, views != null ? views.getSameShashuContainer() : null)) {
                    AnalyticsTracker.getInstance(fragment.requireActivity().getApplication()).sendInquiryCompleteSameShashuAreaView();
                    getScrollView(fragment).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                getScrollView(fragment).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                getScrollView(fragment).getViewTreeObserver().addOnScrollChangedListener(new SameShashuScrollListener(fragment));
            }
        });
        // Logs the similar area the first time a scroll brings it into view, then unregisters so
        // it fires only once.
        fragment.scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                ScrollView scrollView = getScrollView(fragment);
                RecommendViews views = getViews(fragment);
                if (ViewUtils.isLocalVisibleInScroll(scrollView, views != null ? views.getSimilarContainer() : null)) {
                    AnalyticsTracker.getInstance(fragment.requireActivity().getApplication()).sendInquiryCompleteSimilarShashuAreaView();
                    getScrollView(fragment).getViewTreeObserver().removeOnScrollChangedListener(this);
                }
            }
        });
        // Kept in a field, unlike the area listeners, so updateFixButtons and onDestroyView can
        // remove it; it clears the field after logging so neither path logs the impression again.
        fragment.topFixListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                ScrollView scrollView = getScrollView(fragment);
                RecommendViews views = getViews(fragment);
                InquiryConfirmFooterBinding inquiryConfirmFooterBinding;
                CommonTextView commonTextView;
                if (views != null && (inquiryConfirmFooterBinding = views.getTopButtons()) != null) {
                    commonTextView = inquiryConfirmFooterBinding.fixLink;
                } else {
                    commonTextView = null;
                }
                if (ViewUtils.isLocalVisibleInScroll(scrollView, commonTextView)) {
                    AnalyticsTracker.getInstance(fragment.requireActivity().getApplication()).sendInquiryCompleteRecommendTopFixView();
                    getScrollView(fragment).getViewTreeObserver().removeOnScrollChangedListener(this);
                    // Nulling the field tells updateFixButtons that the top impression is already
                    // logged.
                    setTopFixListener(fragment, null);
                }
            }
        };
        fragment.scrollView.getViewTreeObserver().addOnScrollChangedListener(fragment.topFixListener);
        // Bottom counterpart of topFixListener, clearing bottomFixListener after its one
        // impression.
        fragment.bottomFixListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                ScrollView scrollView = getScrollView(fragment);
                RecommendViews views = getViews(fragment);
                InquiryConfirmFooterBinding inquiryConfirmFooterBinding;
                CommonTextView commonTextView;
                if (views != null && (inquiryConfirmFooterBinding = views.getBottomButtons()) != null) {
                    commonTextView = inquiryConfirmFooterBinding.fixLink;
                } else {
                    commonTextView = null;
                }
                if (ViewUtils.isLocalVisibleInScroll(scrollView, commonTextView)) {
                    AnalyticsTracker.getInstance(fragment.requireActivity().getApplication()).sendInquiryCompleteRecommendBottomFixView();
                    getScrollView(fragment).getViewTreeObserver().removeOnScrollChangedListener(this);
                    setBottomFixListener(fragment, null);
                }
            }
        };
        fragment.scrollView.getViewTreeObserver().addOnScrollChangedListener(fragment.bottomFixListener);
    }

    /**
     * Fix links reuse the same tag strings as the submit buttons but route to onFixButtonClicked.
     */
    private static final void bindFixButtonTags(InquiryCompleteRecommendFragment fragment) {
        View.OnClickListener listener = view -> onFixButtonClicked(fragment, view);
        RecommendViews views = fragment.views;
        if (views != null) {
            InquiryConfirmFooterBinding topButtons = views.getTopButtons();
            if (topButtons != null) {
                View fixLink = topButtons.fixLink;
                if (fixLink != null) {
                    fixLink.setTag("topButton");
                    fixLink.setOnClickListener(listener);
                }
            }
        }
        RecommendViews views2 = fragment.views;
        if (views2 != null) {
            InquiryConfirmFooterBinding bottomButtons = views2.getBottomButtons();
            if (bottomButtons != null) {
                View fixLink = bottomButtons.fixLink;
                if (fixLink != null) {
                    fixLink.setTag("bottomButton");
                    fixLink.setOnClickListener(listener);
                }
            }
        }
    }

    /**
     * Logs the tapped fix link by its tag, then sends every checked car, same-shashu first, to the
     * host's onFixRequested.
     */
    private static final void onFixButtonClicked(InquiryCompleteRecommendFragment inquiryCompleteRecommendFragment, View it) {
        Object object = it.getTag();
        if (Intrinsics.areEqual(object, "topButton")) {
            AnalyticsTracker.getInstance(inquiryCompleteRecommendFragment.requireActivity().getApplication())
                    .sendInquiryCompleteRecommendTopFixButtonTapped();
        } else {
            if (Intrinsics.areEqual(object, "bottomButton")) {
                AnalyticsTracker.getInstance(inquiryCompleteRecommendFragment.requireActivity().getApplication())
                        .sendInquiryCompleteRecommendBottomFixButtonTapped();
            }
        }
        List merged = CollectionsKt.plus(inquiryCompleteRecommendFragment.selectedSameShashuCars, inquiryCompleteRecommendFragment.selectedSimilarCars);
        RecommendCallback recommendCallback = inquiryCompleteRecommendFragment.callback;
        if (recommendCallback != null) {
            recommendCallback.onFixRequested(merged);
        }
    }

    /**
     * Both footers' privacy links share one listener; no tag is set because the handler does not
     * tell them apart.
     */
    private static final void bindPrivacyPolicyLinks(InquiryCompleteRecommendFragment fragment) {
        View.OnClickListener listener = view -> onPrivacyPolicyClicked(fragment, view);
        RecommendViews views = fragment.views;
        if (views != null) {
            InquiryConfirmFooterBinding topButtons = views.getTopButtons();
            if (topButtons != null) {
                View privacyPolicyLink = topButtons.privacyLink;
                if (privacyPolicyLink != null) {
                    privacyPolicyLink.setOnClickListener(listener);
                }
            }
        }
        RecommendViews views2 = fragment.views;
        if (views2 != null) {
            InquiryConfirmFooterBinding bottomButtons = views2.getBottomButtons();
            if (bottomButtons != null) {
                View privacyPolicyLink = bottomButtons.privacyLink;
                if (privacyPolicyLink != null) {
                    privacyPolicyLink.setOnClickListener(listener);
                }
            }
        }
    }

    /**
     * Shows the external-browser dialog for the privacy-policy URL string in the activity's
     * fragment manager under the tag openInExternalBrowser, then logs that the dialog was shown.
     */
    private static final void onPrivacyPolicyClicked(InquiryCompleteRecommendFragment inquiryCompleteRecommendFragment, View it) {
        AlertDialogHelper.createOpenInExternalBrowserDialog(inquiryCompleteRecommendFragment.getString(R.string.webapi_privacy_policy))
                .show(inquiryCompleteRecommendFragment.requireActivity().getSupportFragmentManager(), "openInExternalBrowser");
        AnalyticsTracker.getInstance(inquiryCompleteRecommendFragment.requireActivity().getApplication()).sendOpenInExternalBrowserShow();
    }

    /**
     * Same wiring as bindPrivacyPolicyLinks, for the terms links.
     */
    private static final void bindTermsLinks(InquiryCompleteRecommendFragment fragment) {
        View.OnClickListener listener = view -> onTermsClicked(fragment, view);
        RecommendViews views = fragment.views;
        if (views != null) {
            InquiryConfirmFooterBinding topButtons = views.getTopButtons();
            if (topButtons != null) {
                View termsLink = topButtons.termsLink;
                if (termsLink != null) {
                    termsLink.setOnClickListener(listener);
                }
            }
        }
        RecommendViews views2 = fragment.views;
        if (views2 != null) {
            InquiryConfirmFooterBinding bottomButtons = views2.getBottomButtons();
            if (bottomButtons != null) {
                View termsLink = bottomButtons.termsLink;
                if (termsLink != null) {
                    termsLink.setOnClickListener(listener);
                }
            }
        }
    }

    /**
     * Terms counterpart of onPrivacyPolicyClicked, using the terms URL string.
     */
    private static final void onTermsClicked(InquiryCompleteRecommendFragment inquiryCompleteRecommendFragment, View it) {
        AlertDialogHelper.createOpenInExternalBrowserDialog(inquiryCompleteRecommendFragment.getString(R.string.webapi_terms_and_conditions))
                .show(inquiryCompleteRecommendFragment.requireActivity().getSupportFragmentManager(), "openInExternalBrowser");
        AnalyticsTracker.getInstance(inquiryCompleteRecommendFragment.requireActivity().getApplication()).sendOpenInExternalBrowserShow();
    }

    /**
     * Called after every checkbox change to bring both footers in line with whether anything is
     * selected.
     */
    private final void updateFixButtons() {
        // With nothing selected, both submit buttons are disabled and the fix links are hidden.
        if (selectedSameShashuCars.isEmpty() && selectedSimilarCars.isEmpty()) {
            if (views != null) {
                InquiryConfirmFooterBinding topButtons = views.getTopButtons();
                if (topButtons != null) {
                    topButtons.submitButton.setEnabled(false);
                    // A GONE view takes no taps, so the fix link cannot be used while nothing is
                    // selected.
                    topButtons.fixLink.setVisibility(View.GONE);
                }
            }
            if (views != null) {
                InquiryConfirmFooterBinding bottomButtons = views.getBottomButtons();
                if (bottomButtons != null) {
                    bottomButtons.submitButton.setEnabled(false);
                    bottomButtons.fixLink.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            return;
        }
        // At least one car is selected, so the buttons are enabled and the fix links are shown.
        if (views != null) {
            final InquiryConfirmFooterBinding topButtons2 = views.getTopButtons();
            if (topButtons2 != null) {
                topButtons2.submitButton.setEnabled(true);
                topButtons2.fixLink.setVisibility(View.VISIBLE);
                // Runs only while the top fix impression has not yet been logged. Making the link
                // visible can put it on screen without any scroll, so a one-shot layout listener
                // checks visibility after the next layout and, if it is seen, logs it and retires
                // the scroll listener too.
                if (topFixListener != null) {
                    topButtons2.fixLink.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            InquiryCompleteRecommendFragment fragment = InquiryCompleteRecommendFragment.this;
                            ScrollView scrollView = getScrollView(fragment);
                            if (ViewUtils.isLocalVisibleInScroll(scrollView, topButtons2.fixLink)) {
                                AnalyticsTracker.getInstance(InquiryCompleteRecommendFragment.this.requireActivity().getApplication()).sendInquiryCompleteRecommendTopFixView();
                                getScrollView(fragment).getViewTreeObserver().removeOnScrollChangedListener(getTopFixListener(fragment));
                                InquiryCompleteRecommendFragment.setTopFixListener(fragment, null);
                            }
                            // Removed whether or not the link was visible; if it was not,
                            // topFixListener stays registered and logs on a later scroll.
                            topButtons2.fixLink.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            }
        }
        if (views != null) {
            final InquiryConfirmFooterBinding bottomButtons2 = views.getBottomButtons();
            if (bottomButtons2 != null) {
                bottomButtons2.submitButton.setEnabled(true);
                bottomButtons2.fixLink.setVisibility(View.VISIBLE);
                // Same one-shot layout check as for the top footer, against bottomFixListener.
                if (bottomFixListener != null) {
                    bottomButtons2.fixLink.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            InquiryCompleteRecommendFragment fragment = InquiryCompleteRecommendFragment.this;
                            ScrollView scrollView = getScrollView(fragment);
                            if (ViewUtils.isLocalVisibleInScroll(scrollView, bottomButtons2.fixLink)) {
                                AnalyticsTracker.getInstance(InquiryCompleteRecommendFragment.this.requireActivity().getApplication()).sendInquiryCompleteRecommendBottomFixView();
                                getScrollView(fragment).getViewTreeObserver().removeOnScrollChangedListener(getBottomFixListener(fragment));
                                InquiryCompleteRecommendFragment.setBottomFixListener(fragment, null);
                            }
                            bottomButtons2.fixLink.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds one checkbox row per same-shashu car, each with its own one-shot impression listener
     * that logs its zero-based position and DTO. An empty list hides the whole same-shashu group
     * instead.
     */
    private final void addSameShashuRows(List<? extends Usedcar4ListDto> rows) {
        if (rows.isEmpty()) {
            if (views != null) {
                Group group = views.getSameShashuGroup();
                if (group != null) {
                    group.setVisibility(View.GONE);
                }
            }
            return;
        }
        int position = 0;
        Iterator it = rows.iterator();
        while (it.hasNext()) {
            int i = position;
            position = i + 1;
            // Guards the zero-based index against int overflow past Integer.MAX_VALUE items.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            Usedcar4ListDto dto = (Usedcar4ListDto) it.next();
            RecommendItemBinding recommendItemBinding = RecommendItemBinding.inflate(getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(recommendItemBinding, "inflate(...)");
            InquiryCompleteRecommendFragment fragment = InquiryCompleteRecommendFragment.this;
            ViewTreeObserver.OnScrollChangedListener currentBucketScrollChangeListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    InquiryCompleteRecommendFragment fragment = InquiryCompleteRecommendFragment.this;
                    ScrollView scrollView = getScrollView(fragment);
                    if (ViewUtils.isLocalVisibleInScroll(scrollView, recommendItemBinding.getRoot())) {
                        AnalyticsTracker.getInstance(InquiryCompleteRecommendFragment.this.requireActivity().getApplication()).sendInquiryCompleteSameShashuAreaView(i, dto);
                        getScrollView(fragment).getViewTreeObserver().removeOnScrollChangedListener(this);
                    }
                }
            };
            // The holder keeps the scroll listener so onDestroyView can unregister it; its check
            // callback updates the selection for this DTO.
            ScrollItemHolder holder = new ScrollItemHolder(recommendItemBinding, dto, currentBucketScrollChangeListener,
                    (checked, item) -> onSameShashuCarChecked(fragment, dto, checked, item));
            // Requires setupScrollTracking to have found the scroll view, so this throws under any
            // host other than InquiryCompleteActivity.
            if (scrollView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activityScrollView");
            }
            // Registered on the activity's scroll view, so the row's visibility is checked on
            // every scroll until its impression fires.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(currentBucketScrollChangeListener);
            if (views != null) {
                LinearLayout container = views.getSameShashuContainer();
                if (container != null) {
                    container.addView(recommendItemBinding.getRoot());
                }
            }
            sameShashuCassettes.add(holder);
        }
    }

    /**
     * Adds the car on check and removes its first equal entry on uncheck, logging only on check,
     * then refreshes the footers and checkbox enablement; the holder argument is not used.
     */
    private static final void onSameShashuCarChecked(InquiryCompleteRecommendFragment fragment, Usedcar4ListDto dto,
            boolean checked, InquiryItemHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "<unused var>");
        if (checked) {
            fragment.selectedSameShashuCars.add(dto);
            AnalyticsTracker.getInstance(fragment.requireActivity().getApplication()).sendInquiryCompleteSameShashuCassetteSelected(dto.getBukkenCd());
        } else {
            fragment.selectedSameShashuCars.remove(dto);
        }

        fragment.updateFixButtons();
        fragment.updateCheckableStates();
    }

    /**
     * Similar-section counterpart of addSameShashuRows; an empty list hides the similar group, and
     * each row logs a similar-area impression.
     */
    private final void addSimilarRows(List<? extends Usedcar4ListDto> rows) {
        if (rows.isEmpty()) {
            if (views != null) {
                Group group = views.getSimilarGroup();
                if (group != null) {
                    group.setVisibility(View.GONE);
                }
            }
            return;
        }
        int position = 0;
        Iterator it = rows.iterator();
        while (it.hasNext()) {
            int i = position;
            position = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            Usedcar4ListDto dto = (Usedcar4ListDto) it.next();
            RecommendItemBinding recommendItemBinding = RecommendItemBinding.inflate(getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(recommendItemBinding, "inflate(...)");
            InquiryCompleteRecommendFragment fragment = InquiryCompleteRecommendFragment.this;
            ViewTreeObserver.OnScrollChangedListener comparisonBucketScrollChangeListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    InquiryCompleteRecommendFragment fragment = InquiryCompleteRecommendFragment.this;
                    ScrollView scrollView = getScrollView(fragment);
                    if (ViewUtils.isLocalVisibleInScroll(scrollView, recommendItemBinding.getRoot())) {
                        AnalyticsTracker.getInstance(InquiryCompleteRecommendFragment.this.requireActivity().getApplication()).sendInquiryCompleteSimilarShashuAreaView(i, dto);
                        getScrollView(fragment).getViewTreeObserver().removeOnScrollChangedListener(this);
                    }
                }
            };
            ScrollItemHolder holder = new ScrollItemHolder(recommendItemBinding, dto, comparisonBucketScrollChangeListener,
                    (checked, item) -> onSimilarCarChecked(fragment, dto, checked, item));
            if (scrollView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activityScrollView");
            }
            scrollView.getViewTreeObserver().addOnScrollChangedListener(comparisonBucketScrollChangeListener);
            if (views != null) {
                LinearLayout container = views.getSimilarContainer();
                if (container != null) {
                    container.addView(recommendItemBinding.getRoot());
                }
            }
            // Similar rows join sameShashuCassettes, so updateCheckableStates, markCompletedCars
            // and onDestroyView treat both sections' rows alike.
            sameShashuCassettes.add(holder);
        }
    }

    /**
     * Similar-section counterpart of onSameShashuCarChecked, updating selectedSimilarCars and
     * logging a similar selection.
     */
    private static final void onSimilarCarChecked(InquiryCompleteRecommendFragment fragment, Usedcar4ListDto dto,
            boolean checked, InquiryItemHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "<unused var>");
        if (checked) {
            fragment.selectedSimilarCars.add(dto);
            AnalyticsTracker.getInstance(fragment.requireActivity().getApplication()).sendInquiryCompleteSimilarShashuCassetteSelected(dto.getBukkenCd());
        } else {
            fragment.selectedSimilarCars.remove(dto);
        }

        fragment.updateFixButtons();
        fragment.updateCheckableStates();
    }

    /**
     * Builds one one-tap cassette per same-shashu car with a one-shot impression listener. Unlike
     * the row builder, an empty list hides only the container rather than the group.
     */
    private final void addSameShashuCassettes(List<? extends Usedcar4ListDto> cassettes) {
        if (cassettes.isEmpty()) {
            if (views != null) {
                LinearLayout container = views.getSameShashuContainer();
                if (container != null) {
                    container.setVisibility(View.GONE);
                }
            }
            return;
        }
        int position = 0;
        Iterator it = cassettes.iterator();
        while (it.hasNext()) {
            int i = position;
            position = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            Usedcar4ListDto dto = (Usedcar4ListDto) it.next();
            InquiryCompleteRecommendItemBcBinding itemBinding = InquiryCompleteRecommendItemBcBinding.inflate(getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(itemBinding, "inflate(...)");
            final InquiryCompleteRecommendFragment inquiryCompleteRecommendFragment = InquiryCompleteRecommendFragment.this;
            ViewTreeObserver.OnScrollChangedListener comparisonBucketScrollChangeListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    ScrollView scrollView = getScrollView(inquiryCompleteRecommendFragment);
                    if (ViewUtils.isLocalVisibleInScroll(scrollView, itemBinding.getRoot())) {
                        AnalyticsTracker.getInstance(inquiryCompleteRecommendFragment.requireActivity().getApplication()).sendInquiryCompleteSameShashuAreaView(i, dto);
                        InquiryCompleteRecommendFragment fragment = inquiryCompleteRecommendFragment;
                        getScrollView(fragment).getViewTreeObserver().removeOnScrollChangedListener(this);
                    }
                }
            };
            OneTapItemHolder holder = new OneTapItemHolder(itemBinding, dto, comparisonBucketScrollChangeListener, new OneTapActionListener() {
                @Override
                public void onAddInquiry() {
                    RecommendCallback recommendCallback = inquiryCompleteRecommendFragment.callback;
                    if (recommendCallback != null) {
                        recommendCallback.onExternalLinkTapped();
                    }
                    InquiryCompleteRecommendFragment.this.onPrivacyPolicyRequested();
                }

                @Override
                public void onRemoveInquiry() {
                    RecommendCallback recommendCallback = inquiryCompleteRecommendFragment.callback;
                    if (recommendCallback != null) {
                        recommendCallback.onExternalLinkTapped();
                    }
                    InquiryCompleteRecommendFragment.this.onTermsRequested();
                }

                // Asks the host for a one-tap inquiry on this car, flagged true for same-shashu,
                // then logs the selection with its zero-based position.
                @Override
                public void onOpenItem(OneTapItemHolder holder) {
                    Intrinsics.checkNotNullParameter(holder, "holder");
                    RecommendCallback recommendCallback = inquiryCompleteRecommendFragment.callback;
                    if (recommendCallback != null) {
                        recommendCallback.onOneTapInquiryRequested(dto, true);
                    }
                    AnalyticsTracker.getInstance(inquiryCompleteRecommendFragment.requireActivity().getApplication()).sendInquiryCompleteSameShashuCassetteSelected(i, dto);
                }
            });
            if (scrollView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activityScrollView");
            }
            scrollView.getViewTreeObserver().addOnScrollChangedListener(comparisonBucketScrollChangeListener);
            if (views != null) {
                LinearLayout container = views.getSameShashuContainer();
                if (container != null) {
                    container.addView(itemBinding.getRoot());
                }
            }
            // Kept in similarCassettes so the host's later mark and show calls can find it by
            // bukkenCd.
            similarCassettes.add(holder);
        }
    }

    /**
     * Similar-section counterpart of addSameShashuCassettes; onOpenItem passes false to the host
     * and logs a similar selection instead.
     */
    private final void addSimilarCassettes(List<? extends Usedcar4ListDto> cassettes) {
        if (cassettes.isEmpty()) {
            if (views != null) {
                LinearLayout container = views.getSimilarContainer();
                if (container != null) {
                    container.setVisibility(View.GONE);
                }
            }
            return;
        }
        int position = 0;
        Iterator it = cassettes.iterator();
        while (it.hasNext()) {
            int i = position;
            position = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            Usedcar4ListDto dto = (Usedcar4ListDto) it.next();
            InquiryCompleteRecommendItemBcBinding itemBinding = InquiryCompleteRecommendItemBcBinding.inflate(getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(itemBinding, "inflate(...)");
            final InquiryCompleteRecommendFragment inquiryCompleteRecommendFragment = InquiryCompleteRecommendFragment.this;
            ViewTreeObserver.OnScrollChangedListener comparisonBucketScrollChangeListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    ScrollView scrollView = getScrollView(inquiryCompleteRecommendFragment);
                    if (ViewUtils.isLocalVisibleInScroll(scrollView, itemBinding.getRoot())) {
                        AnalyticsTracker.getInstance(inquiryCompleteRecommendFragment.requireActivity().getApplication()).sendInquiryCompleteSimilarShashuAreaView(i, dto);
                        InquiryCompleteRecommendFragment fragment = inquiryCompleteRecommendFragment;
                        getScrollView(fragment).getViewTreeObserver().removeOnScrollChangedListener(this);
                    }
                }
            };
            OneTapItemHolder holder = new OneTapItemHolder(itemBinding, dto, comparisonBucketScrollChangeListener, new OneTapActionListener() {
                @Override
                public void onAddInquiry() {
                    RecommendCallback recommendCallback = inquiryCompleteRecommendFragment.callback;
                    if (recommendCallback != null) {
                        recommendCallback.onExternalLinkTapped();
                    }
                    InquiryCompleteRecommendFragment.this.onPrivacyPolicyRequested();
                }

                @Override
                public void onRemoveInquiry() {
                    RecommendCallback recommendCallback = inquiryCompleteRecommendFragment.callback;
                    if (recommendCallback != null) {
                        recommendCallback.onExternalLinkTapped();
                    }
                    InquiryCompleteRecommendFragment.this.onTermsRequested();
                }

                @Override
                public void onOpenItem(OneTapItemHolder holder) {
                    Intrinsics.checkNotNullParameter(holder, "holder");
                    RecommendCallback recommendCallback = inquiryCompleteRecommendFragment.callback;
                    if (recommendCallback != null) {
                        recommendCallback.onOneTapInquiryRequested(dto, false);
                    }
                    AnalyticsTracker.getInstance(inquiryCompleteRecommendFragment.requireActivity().getApplication()).sendInquiryCompleteSimilarShashuCassetteSelected(i, dto);
                }
            });
            if (scrollView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activityScrollView");
            }
            scrollView.getViewTreeObserver().addOnScrollChangedListener(comparisonBucketScrollChangeListener);
            if (views != null) {
                LinearLayout container = views.getSimilarContainer();
                if (container != null) {
                    container.addView(itemBinding.getRoot());
                }
            }
            similarCassettes.add(holder);
        }
    }

    // Unchecked boxes are disabled once ten cars in total are selected.
    private final void updateCheckableStates() {
        // Example: six same-shashu plus four similar makes 10, so every unchecked box is disabled;
        // unchecking one brings the total to 9 and enables them again.
        boolean enabled = selectedSameShashuCars.size() + selectedSimilarCars.size() != 10;

        for (ScrollItemHolder holder : sameShashuCassettes) {
            // Checked boxes stay enabled so the user can always uncheck one to drop below the
            // limit.
            if (holder.getCheckBox().isChecked()) {
                continue;
            }
            holder.getCheckBox().setEnabled(enabled);
        }
    }

    /**
     * True only when both lists are empty; one non-empty list is enough to show the section.
     */
    private final boolean isRecommendEmpty(List<? extends Usedcar4ListDto> sameShashu, List<? extends Usedcar4ListDto> similar) {
        return sameShashu.isEmpty() && similar.isEmpty();
    }

    /**
     * Same dialog and logging as onPrivacyPolicyClicked, reached through openPrivacyPolicy and the
     * one-tap listeners.
     */
    private final void onPrivacyPolicyRequested() {
        AlertDialogHelper.createOpenInExternalBrowserDialog(getString(R.string.webapi_privacy_policy))
                .show(requireActivity().getSupportFragmentManager(), "openInExternalBrowser");
        AnalyticsTracker.getInstance(requireActivity().getApplication()).sendOpenInExternalBrowserShow();
    }

    private final void onTermsRequested() {
        AlertDialogHelper.createOpenInExternalBrowserDialog(getString(R.string.webapi_terms_and_conditions))
                .show(requireActivity().getSupportFragmentManager(), "openInExternalBrowser");
        AnalyticsTracker.getInstance(requireActivity().getApplication()).sendOpenInExternalBrowserShow();
    }

    /**
     * Checkbox-row layout. It hides the root for a null DTO or two empty lists; otherwise it shows
     * the root, builds both sections and logs the two list sizes.
     */
    private final void showSameShashuRecommend(InquiryCompleteRecommendManager.InquiryCompleteRecommendCarListDto dto) {
        if (dto == null || isRecommendEmpty(dto.getRecommendSameShashuList(), dto.getRecommendSimilarShashuList())) {
            getBinding().getRoot().setVisibility(View.GONE);
            return;
        }

        getBinding().getRoot().setVisibility(View.VISIBLE);
        addSameShashuRows(dto.getRecommendSameShashuList());
        addSimilarRows(dto.getRecommendSimilarShashuList());

        Activity activity = getActivity();
        // getActivity may return null here, in which case null is passed to
        // AnalyticsTracker.getInstance.
        AnalyticsTracker.getInstance(activity != null ? activity.getApplication() : null)
                .sendInquiryFinishRecommendDisplayed(dto.getRecommendSameShashuList().size(), dto.getRecommendSimilarShashuList().size());
    }

    /**
     * One-tap cassette variant of showSameShashuRecommend, with the same empty check and display
     * logging.
     */
    private final void showSimilarRecommend(InquiryCompleteRecommendManager.InquiryCompleteRecommendCarListDto dto) {
        if (dto == null || isRecommendEmpty(dto.getRecommendSameShashuList(), dto.getRecommendSimilarShashuList())) {
            getBinding().getRoot().setVisibility(View.GONE);
            return;
        }

        getBinding().getRoot().setVisibility(View.VISIBLE);
        addSameShashuCassettes(dto.getRecommendSameShashuList());
        addSimilarCassettes(dto.getRecommendSimilarShashuList());

        Activity activity = getActivity();
        AnalyticsTracker.getInstance(activity != null ? activity.getApplication() : null)
                .sendInquiryFinishRecommendDisplayed(dto.getRecommendSameShashuList().size(), dto.getRecommendSimilarShashuList().size());
    }

    /**
     * For each completed DTO, the first checkbox row with the same bukkenCd gets a disabled box
     * labelled as finished, and DTOs with no matching row are skipped. Removing the holder
     * afterwards keeps updateCheckableStates from enabling it again, and a repeated bukkenCd finds
     * nothing the second time.
     */
    public final void markCompletedCars(List<? extends Usedcar4ListDto> completedList) {
        Intrinsics.checkNotNullParameter(completedList, "completedList");

        for (Usedcar4ListDto entity : completedList) {
            ScrollItemHolder holderToRemove = null;

            for (ScrollItemHolder holder : sameShashuCassettes) {
                if (Intrinsics.areEqual(holder.getDto().getBukkenCd(), entity.getBukkenCd())) {
                    holderToRemove = holder;
                    break;
                }
            }

            if (holderToRemove == null) {
                continue;
            }

            holderToRemove.getCheckBox().setEnabled(false);
            holderToRemove.getCheckBox().setText(getString(R.string.label_inquiry_end));
            sameShashuCassettes.remove(holderToRemove);
        }
    }

    /**
     * Finds the first one-tap holder with this bukkenCd, doing nothing if there is none, and swaps
     * its button and progress view for the disabled container.
     */
    public final void markCassetteCompleted(Usedcar4ListDto dto) {
        Intrinsics.checkNotNullParameter(dto, "dto");

        OneTapItemHolder targetHolder = null;

        for (OneTapItemHolder holder : similarCassettes) {
            if (Intrinsics.areEqual(holder.getDto().getBukkenCd(), dto.getBukkenCd())) {
                targetHolder = holder;
                break;
            }
        }

        if (targetHolder == null) {
            return;
        }

        targetHolder.getOneTapButton().setVisibility(View.GONE);
        targetHolder.getProgressView().setVisibility(View.GONE);
        targetHolder.getDisableContainer().setVisibility(View.VISIBLE);
    }

    /**
     * Shows the one-tap button and hides the progress view on the matching cassette; a DTO with no
     * match is ignored.
     */
    public final void showCassetteSelected(Usedcar4ListDto dto) {
        Intrinsics.checkNotNullParameter(dto, "dto");

        OneTapItemHolder targetHolder = null;

        for (OneTapItemHolder holder : similarCassettes) {
            if (Intrinsics.areEqual(holder.getDto().getBukkenCd(), dto.getBukkenCd())) {
                targetHolder = holder;
                break;
            }
        }

        if (targetHolder == null) {
            return;
        }

        targetHolder.getOneTapButton().setVisibility(View.VISIBLE);
        targetHolder.getProgressView().setVisibility(View.GONE);
    }

    /**
     * Inverse of showCassetteSelected: hides the button and shows the progress view.
     */
    public final void showCassetteDeselected(Usedcar4ListDto dto) {
        Intrinsics.checkNotNullParameter(dto, "dto");

        OneTapItemHolder targetHolder = null;

        for (OneTapItemHolder holder : similarCassettes) {
            if (Intrinsics.areEqual(holder.getDto().getBukkenCd(), dto.getBukkenCd())) {
                targetHolder = holder;
                break;
            }
        }

        if (targetHolder == null) {
            return;
        }

        targetHolder.getOneTapButton().setVisibility(View.GONE);
        targetHolder.getProgressView().setVisibility(View.VISIBLE);
    }

    /**
     * Uses checkbox rows only when the one-tap feedback flag is neither enabled nor overridden,
     * and one-tap cassettes otherwise. The root stays hidden from onViewCreated until this call
     * finds a non-empty list.
     */
    public final void showRecommend(InquiryCompleteRecommendManager.InquiryCompleteRecommendCarListDto dto) {
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        if (!FeatureFlag.INQUIRY_COMPLETE_ONE_TAP_FEEDBACK.isEnabled(context)
                && !FeatureFlag.INQUIRY_COMPLETE_ONE_TAP_FEEDBACK.isOverridden(requireContext())) {
            showSameShashuRecommend(dto);
            return;
        }

        showSimilarRecommend(dto);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so taps arriving after detach skip the host; every caller checks it for null.
        callback = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding makes getBinding fail from here on.
        binding = null;

        // Throws when setupScrollTracking never found the scroll view.
        if (scrollView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityScrollView");
        }

        ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
        // These are the fix listeners that are still waiting for their impression; each field is
        // null once its impression has been logged.
        viewTreeObserver.removeOnScrollChangedListener(topFixListener);
        viewTreeObserver.removeOnScrollChangedListener(bottomFixListener);

        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        // Same flag test as showRecommend, so the holders detached here match the layout that was
        // built.
        if (!FeatureFlag.INQUIRY_COMPLETE_ONE_TAP_FEEDBACK.isEnabled(context)
                && !FeatureFlag.INQUIRY_COMPLETE_ONE_TAP_FEEDBACK.isOverridden(requireContext())) {
            for (ScrollItemHolder holder : sameShashuCassettes) {
                viewTreeObserver.removeOnScrollChangedListener(holder.getScrollListener());
            }
        } else {
            for (OneTapItemHolder holder : similarCassettes) {
                viewTreeObserver.removeOnScrollChangedListener(holder.getScrollListener());
            }
        }

        for (OneTapItemHolder holder : similarCassettes) {
            viewTreeObserver.removeOnScrollChangedListener(holder.getScrollListener());
        }
    }

    /**
     * Layout parts supplied by the view factory; callers treat every getter as possibly null.
     */
    public interface RecommendViews {
        Group getSameShashuGroup();

        LinearLayout getSameShashuContainer();

        InquiryConfirmFooterBinding getTopButtons();

        InquiryConfirmFooterBinding getBottomButtons();

        LinearLayout getSimilarContainer();

        Group getSimilarGroup();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Returns a new instance with no arguments, so onCreate leaves recommendCarList null
         * unless arguments are set before it runs.
         */
        public final InquiryCompleteRecommendFragment createFragment() {
            return new InquiryCompleteRecommendFragment();
        }
    }

    /**
     * Implemented by the host activity, as onAttach enforces, to receive submit, fix, one-tap and
     * external-link events; the counts in onInquiryRequested arrive as decimal strings.
     */
    public interface RecommendCallback {
        void onInquiryRequested(List<? extends Usedcar4ListDto> list, String sameShashuCount, String similarCount);

        void onExternalLinkTapped();

        void onOneTapInquiryRequested(Usedcar4ListDto usedcar4ListDto, boolean isSameShashu);

        void onFixRequested(List<? extends Usedcar4ListDto> list);
    }

    static {
        // TAG is the class's simple name.
        String simpleName = InquiryCompleteRecommendFragment.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "getSimpleName(...)");
        TAG = simpleName;
    }
}
