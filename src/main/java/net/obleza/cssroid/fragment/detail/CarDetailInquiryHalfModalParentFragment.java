/*
 * Drives an inquiry form shown in a half-height modal on a car detail screen. The form has an
 * optional inquiry-type step, then detail, address and name-and-mail steps. Each step is a child
 * fragment swapped into one container, with an optional favorite cart fragment above it. Shared
 * state such as the request, selection state and operation flags lives in fields, is copied into
 * each step's arguments on creation and is read back from the visible step on next, back or close.
 * When the inputs are complete, the request gets its flags and plan codes and the confirm activity
 * is started. onViewCreated must bind views and create the cart animator before any step is shown.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

import cart.animation.CartAnimator;
import cart.animation.CartAnimatorFactory;
import app.inquiry3.InquiryTemplate;
import app.detail.equip.DetailFormatUtil;
import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.inquiry.InquiryConfirmActivity;
import net.obleza.cssroid.ds.entity.BaseCarEntity;
import net.obleza.cssroid.dto.CityMstListDto;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.InquiryInputFormOperationFlagDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UserInfo;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.util.InquiryInputStore;
import net.obleza.cssroid.util.NavigationIntents;
import app.api.params.StringUtils;

/**
 * Hosts the step fragments and reacts to back presses and to inquiry-type changes from the
 * type-select step.
 */
public class CarDetailInquiryHalfModalParentFragment
        extends BaseCarDetailHalfModalInquiryInputFragment
        implements BaseCarDetailHalfModalInquiryInputFragment.BackPressListener,
        CarDetailInquiryHalfModalInquiryTypeSelectFragment.OnInquiryTypeSelectedListener {

    public static final String TAG = "CarDetailInquiryHalfModalParentFragment";

    /**
     * Names the four input steps for first-operation analytics; recordInputStep maps indexes 0 to
     * 3 onto the last four values and any other index onto FORM_NONE, which sends nothing.
     */
    private enum FormStep {
        FORM_NONE, FORM_TYPE_SELECT, FORM_DETAIL, FORM_ADDRESS, FORM_NAME_MAIL
    }

    private Button nextButton;
    private Button nextButtonUnderScroll;
    private LinearLayout cvAreaUnderScroll;
    private LinearLayout cvArea;
    private View favoriteCartContainer;
    private FrameLayout headerFrame;
    private ScrollView scrollView;
    private CommonTextView selectionTextView;
    /**
     * Maps each inquiry template to whether it is checked; onNextStep and onBackStep replace the
     * map with the detail step's checked items, and resolveFavoriteList reads the DISTANT_PURCHASE
     * entry to decide whether cart cars join the inquiry.
     */
    Map<InquiryTemplate, Boolean> planSelections = new HashMap<>();
    /**
     * Cart list handed to the favorite cart fragment; onViewCreated replaces null with an empty
     * list before showFavoriteCart reads it.
     */
    private FavoriteListDto cartFavoriteList;
    /**
     * Fallback list used by resolveFavoriteList when the cart fragment is not visible; it may stay
     * null.
     */
    private FavoriteListDto returnedCartFavoriteList;
    private CartAnimator cartHelper;
    /**
     * When true, isDetailRequired returns true, so the detail step is chosen; showDetailStepUi
     * sets it back to false once that step is shown.
     */
    private boolean skipDetailInput = false;
    private boolean skipTypeSelectAndShowAddress = false;
    /**
     * Set only by showFavoriteCart and passed to the detail step fragment when it is created.
     */
    private boolean cartShown = false;
    private boolean isOtherPlan = false;
    private boolean isFromGallery = false;
    private boolean isNotShowCartFlg = false;
    /**
     * Requests one jump to the top of the scroll view; onTransitionFinished consumes it after the
     * next committed step change and then clears it.
     */
    private boolean scrollToTopPending = false;


    /**
     * Animation pair for a step change: NEXT slides in from the right, BACK from the left, and
     * NONE sets no custom animations.
     */
    public enum PageTransition {
        NONE(false, 0, 0),
        NEXT(true, R.anim.slide_in_right, R.anim.slide_out_left),
        BACK(true, R.anim.slide_in_left, R.anim.slide_out_right);

        public final boolean animated;
        public final int enterAnim;
        private final int exitAnim;

        PageTransition(boolean animated, int enterAnim, int exitAnim) {
            this.animated = animated;
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
        }

        static int getExitAnim(PageTransition transition) {
            return transition.exitAnim;
        }
    }

    /**
     * Reads the live request from the visible step, so text typed but not yet saved still counts.
     * The prefecture counts as entered only when it is non-empty and differs from the spinner's
     * default label. Returns false if no request exists.
     */
    private boolean hasAnyInputEntered() {
        InquiryRequestDto req = getCurrentRequest();
        if (req == null) return false;
        if (!TextUtils.isEmpty(req.getName())) {
            return true;
        }
        if (!TextUtils.isEmpty(req.getKanaName())) {
            return true;
        }
        if (!TextUtils.isEmpty(req.getPrefectureName())
                && !req.getPrefectureName().equals(getString(R.string.inquiry_pref_spinner_default))) {
            return true;
        }
        if (!TextUtils.isEmpty(req.getMunicipality())) {
            return true;
        }
        return !TextUtils.isEmpty(req.getMailAddress());
    }

    /**
     * The close button hides the visible step and tells the host the input is closed; it does not
     * go back a step.
     */
    private void onCloseClicked(final View v) {
        replaceActiveInputFragment();
    }

    private void onBackClicked(final View v) {
        onBackStep();
    }

    private void onBackUnderScrollClicked(final View v) {
        onBackStep();
    }

    private void onNextClicked(final View v) {
        onNextStep();
    }

    private void onNextUnderScrollClicked(final View v) {
        onNextStep();
    }

    /**
     * Posting to the scroll view delays the scroll until after the pending layout, so target
     * positions and the cart height are measured.
     */
    void scrollToFavoriteCartLater(View targetView) {
        scrollView.post(() -> scrollToFavoriteCart(targetView));
    }

    /**
     * Adds the replace to the caller's transaction without committing it. The callback registered
     * with runOnCommit runs only after the caller commits, which starts the cart animation and any
     * pending scroll to the top.
     */
    void replaceInputFragment(@NonNull FragmentTransaction ft, @NonNull PageTransition transition, @NonNull Fragment fragment, @NonNull String tag) {
        if (transition.animated) {
            ft.setCustomAnimations(transition.enterAnim, PageTransition.getExitAnim(transition));
        }
        ft.replace(R.id.half_modal_inquiry_input_root_layout, fragment, tag);
        ft.runOnCommit(() -> onTransitionFinished(transition));
    }

    /**
     * The scroll target is the target view's top plus the cart's height; for a target top of 120
     * and a cart 300 high it scrolls to 420. If the cart view is not found, its height is taken as
     * 0.
     */
    private void scrollToFavoriteCart(View targetView) {
        View favoriteCart = scrollView.findViewById(R.id.half_modal_favorite_cart_container);
        int favoriteCartHeight = favoriteCart != null ? favoriteCart.getHeight() : 0;
        int scrollY = targetView.getTop() + favoriteCartHeight;
        scrollView.smoothScrollTo(0, scrollY);
    }

    private void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    /**
     * The scroll to the top is posted rather than run at once so it happens after the new step is
     * laid out, and the flag is cleared so later transitions do not repeat it.
     */
    private void onTransitionFinished(PageTransition transition) {
        cartHelper.animate(favoriteCartContainer, transition, requireContext());
        if (scrollToTopPending) {
            scrollView.post(this::scrollToTop);
            scrollToTopPending = false;
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Only reads arguments here; views are looked up in onViewCreated, where the first step is
        // also shown.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.detail_inquiry_half_modal_parent_fragment, container, false);
        Bundle args = getArguments();
        if (args != null) {
            resultIssue = args.getParcelable(InquiryResultIssueDto.class.getName());
            inquiryRequest = args.getParcelable(InquiryRequestDto.class.getName());
            selectionState = args.getParcelable(InquirySelectionStateDto.class.getName());
            usedCar4List = args.getParcelable(Usedcar4ListDto.class.getName());
            operationFlags = args.getParcelable(InquiryInputFormOperationFlagDto.class.getName());
            cityMstList = args.getParcelable(CityMstListDto.class.getName());
            // Argument keys differ from field names: showQuestionEdit fills inputFocused,
            // showZipCodeEdit fills keyboardVisible and showTypeSelectStep fills submitEnabled,
            // which decides whether the inquiry-type step exists.
            inputFocused = args.getBoolean("showQuestionEdit", false);
            keyboardVisible = args.getBoolean("showZipCodeEdit", false);
            submitEnabled = args.getBoolean("showTypeSelectStep", false);
            skipTypeSelectAndShowAddress = args.getBoolean("skipTypeSelectAndShowAddress", false);
            isFromGallery = args.getBoolean("isFromGallery", false);
            cartFavoriteList = args.getParcelable("cartFavoriteList");
            returnedCartFavoriteList = args.getParcelable("returnedCartFavoriteList");
            isNotShowCartFlg = args.getBoolean("isNotShowCartFlg", false);
        }
        return view;
    }

    /**
     * Packs every value into the argument bundle under the keys onCreateView reads back, so a key
     * renamed in one place must be renamed in the other. DTOs use their class names as keys.
     */
    public static CarDetailInquiryHalfModalParentFragment newInstance(
            InquiryRequestDto inquiryRequest,
            InquiryResultIssueDto resultIssue,
            Usedcar4ListDto usedCar4List,
            InquirySelectionStateDto selectionState,
            InquiryInputFormOperationFlagDto operationFlags,
            CityMstListDto cityMstList,
            boolean showQuestionEdit,
            boolean showZipCodeEdit,
            boolean showTypeSelectStep,
            Usedcar4DetailDto usedcar4Detail,
            boolean skipTypeSelectAndShowAddress,
            boolean isFromGallery,
            FavoriteListDto cartFavoriteList,
            FavoriteListDto returnedCartFavoriteList,
            boolean isNotShowCartFlg) {
        CarDetailInquiryHalfModalParentFragment fragment = new CarDetailInquiryHalfModalParentFragment();
        Bundle args = new Bundle();
        args.putParcelable(InquiryRequestDto.class.getName(), inquiryRequest);
        args.putParcelable(InquiryResultIssueDto.class.getName(), resultIssue);
        args.putParcelable(Usedcar4ListDto.class.getName(), usedCar4List);
        args.putParcelable(InquirySelectionStateDto.class.getName(), selectionState);
        args.putParcelable(InquiryInputFormOperationFlagDto.class.getName(), operationFlags);
        args.putParcelable(CityMstListDto.class.getName(), cityMstList);
        args.putBoolean("showQuestionEdit", showQuestionEdit);
        args.putBoolean("showZipCodeEdit", showZipCodeEdit);
        args.putBoolean("showTypeSelectStep", showTypeSelectStep);
        args.putParcelable(Usedcar4DetailDto.class.getName(), usedcar4Detail);
        args.putBoolean("skipTypeSelectAndShowAddress", skipTypeSelectAndShowAddress);
        args.putBoolean("isFromGallery", isFromGallery);
        args.putParcelable("cartFavoriteList", cartFavoriteList);
        args.putBoolean("isNotShowCartFlg", isNotShowCartFlg);
        args.putParcelable("returnedCartFavoriteList", returnedCartFavoriteList);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCityMstList(CityMstListDto cityMstList) {
        this.cityMstList = cityMstList;
    }

    /**
     * Handles next for whichever step is visible. A failed check shows the step's own error and
     * returns before the transaction is committed. Otherwise inputs are copied into the request,
     * the next step is added to the transaction, and analytics are sent with the step index. The
     * transaction is committed at the end even if the branch added nothing to it.
     */
    private void onNextStep() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (isTypeSelectShown()) {
            if (getTypeSelectFragment().noneSelected()) {
                getTypeSelectFragment().showError();
                return;
            }
            selectionState = getTypeSelectFragment().getSelectionState();
            isOtherPlan = selectionState.isOther();
            // A new inquiry type drops earlier detail text and template checks so they cannot
            // carry over to a different type.
            inquiryRequest.setDetailText("");
            planSelections = new HashMap<>();
            sendNextButtonTapped(0);
            recordInputStep(0);
            trackInquiryTypeEditOnce();
            // If the request is already complete for the chosen types, the form skips the
            // remaining steps, opens confirm and closes the input. Otherwise advanceStep picks the
            // first step still missing data, using its own transaction.
            if (DetailFormatUtil.isInquiryReady(getContext(), selectionState, inquiryRequest)) {
                finishInquiryInput();
                replaceActiveInputFragment();
            } else {
                advanceStep(true);
            }
        } else if (isDetailFragmentShown()) {
            CarDetailInquiryHalfModalDetailInputFragment detailFragment = getDetailFragment();
            // The detail step blocks moving on while required detail input is missing, and shows
            // its template view instead.
            if (detailFragment.isDetailInputMissing()) {
                detailFragment.showTemplateView();
                return;
            }
            inquiryRequest.setDetailText(detailFragment.getDetailText());
            planSelections = detailFragment.getCheckedItems();
            showAddressStepNext(ft, PageTransition.NEXT);
            sendNextButtonTapped(1);
            recordInputStep(1);
        } else if (isAddressFragmentShown()) {
            CarDetailInquiryHalfModalAddressInputFragment addressFragment = getAddressFragment();
            if (!addressFragment.isInputValid()) {
                return;
            }
            addressFragment.fillRequest(inquiryRequest);
            // The step's keyboard state is kept so that the next step's arguments carry it.
            keyboardVisible = addressFragment.isKeyboardVisible();
            showNameMailStepUi(ft, PageTransition.NEXT);
            sendNextButtonTapped(2);
            recordInputStep(2);
        } else if (isNameMailFragmentShown()) {
            CarDetailInquiryHalfModalNameAndMailInputFragment nameMailFragment = getNameMailFragment();
            if (!nameMailFragment.validateInputs()) {
                return;
            }
            nameMailFragment.copyInputsTo(inquiryRequest);
            keyboardVisible = nameMailFragment.isKeyboardVisible();
            sendNextButtonTapped(3);
            // The last step opens the confirm screen with the first argument false, so the
            // stored-customer-info handling and confirm analytics run.
            launchInquiryConfirm();
            replaceActiveInputFragment();
        }
        ft.commit();
    }

    private void setInputFlagDto(InquiryInputFormOperationFlagDto operationFlags) {
        this.operationFlags = operationFlags;
    }

    /**
     * Handles back. Every step except type select first saves its inputs into the request so they
     * reappear if the user returns. From type select, or from detail when there is no type-select
     * step, back closes the input instead of changing step.
     */
    private void onBackStep() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (isTypeSelectShown()) {
            replaceActiveInputFragment();
        } else if (isDetailFragmentShown()) {
            CarDetailInquiryHalfModalDetailInputFragment detailFragment = getDetailFragment();
            inquiryRequest.setDetailText(detailFragment.getDetailText());
            planSelections = detailFragment.getCheckedItems();
            keyboardVisible = detailFragment.isKeyboardVisible();
            if (submitEnabled) {
                showTypeSelectStepUi(ft, PageTransition.BACK);
            } else {
                replaceActiveInputFragment();
            }
        } else if (isAddressFragmentShown()) {
            CarDetailInquiryHalfModalAddressInputFragment addressFragment = getAddressFragment();
            addressFragment.fillRequest(inquiryRequest);
            keyboardVisible = addressFragment.isKeyboardVisible();
            showDetailStepUi(ft, PageTransition.BACK);
        } else if (isNameMailFragmentShown()) {
            CarDetailInquiryHalfModalNameAndMailInputFragment nameMailFragment = getNameMailFragment();
            nameMailFragment.copyInputsTo(inquiryRequest);
            keyboardVisible = nameMailFragment.isKeyboardVisible();
            showAddressStepUi(ft, PageTransition.BACK);
        }
        ft.commit();
    }

    private void setRequestDto(InquiryRequestDto inquiryRequest) {
        this.inquiryRequest = inquiryRequest;
    }

    /**
     * Detail is needed when the selected types require it and the detail text is blank, or when
     * the skip flag forces the detail step.
     */
    private boolean isDetailRequired() {
        return (selectionState.isRequired() && StringUtils.isBlank(inquiryRequest.getDetailText()))
                || skipDetailInput;
    }

    /**
     * Address is missing if any of prefecture code, prefecture name or municipality is blank.
     */
    private boolean isAddressMissing() {
        return StringUtils.isBlank(inquiryRequest.getPrefectureCd())
                || StringUtils.isBlank(inquiryRequest.getPrefectureName())
                || StringUtils.isBlank(inquiryRequest.getMunicipality());
    }

    /**
     * If the detail step is already visible it is rebound in place and nothing is added to the
     * transaction, which is why advanceStep checks for an empty transaction before committing.
     */
    private void showDetailOrAdvance(FragmentTransaction ft, PageTransition transition) {
        if (isDetailFragmentShown()) {
            getDetailFragment().bindInquiryState(
                    inquiryRequest, selectionState, operationFlags, cityMstList,
                    inputFocused, keyboardVisible, isOtherPlan);
            return;
        }
        showDetailStepUi(ft, transition);
    }

    /**
     * When the address step is newly shown, the first-operation analytics for every earlier step
     * up to detail are sent as well.
     */
    private void showAddressOrAdvance(FragmentTransaction ft, PageTransition transition) {
        if (isAddressFragmentShown()) {
            getAddressFragment().bind(
                    inquiryRequest, selectionState, operationFlags, cityMstList,
                    inputFocused, keyboardVisible);
            return;
        }
        showAddressStepUi(ft, transition);
        recordStepsUpTo(1);
    }

    /**
     * Like showAddressOrAdvance, but for the last step; it records analytics for every step up to
     * address.
     */
    private void showNameMailOrAdvance(FragmentTransaction ft, PageTransition transition) {
        if (isNameMailFragmentShown()) {
            getNameMailFragment().setInputData(
                    inquiryRequest, selectionState, operationFlags,
                    inputFocused, keyboardVisible);
            return;
        }
        showNameMailStepUi(ft, transition);
        recordStepsUpTo(2);
    }

    private void setUsedcarList(Usedcar4ListDto usedCar4List) {
        this.usedCar4List = usedCar4List;
    }

    public void setSelectionState(InquirySelectionStateDto selectionState) {
        this.selectionState = selectionState;
    }

    private void setResultIssue(InquiryResultIssueDto resultIssue) {
        this.resultIssue = resultIssue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shifts the step number by one when the inquiry-type step exists. For the address step, index
     * 2 becomes 3 of 4 with that step and stays 2 of 3 without it.
     */
    private int offsetStep(int step) {
        return step + (submitEnabled? 1 : 0);
    }

    /**
     * Each step fragment gets a fresh bundle of the current shared state plus its position, so
     * values changed in a step must be saved back here before the next step is built.
     */
    private Bundle buildStepArgs(int stepIndex) {
        Bundle args = new Bundle();
        args.putParcelable(InquiryRequestDto.class.getName(), inquiryRequest);
        args.putParcelable(InquiryResultIssueDto.class.getName(), resultIssue);
        args.putParcelable(Usedcar4ListDto.class.getName(), usedCar4List);
        args.putParcelable(InquirySelectionStateDto.class.getName(), selectionState);
        args.putParcelable(InquiryInputFormOperationFlagDto.class.getName(), operationFlags);
        args.putParcelable(CityMstListDto.class.getName(), cityMstList);
        args.putBoolean("showQuestionEdit", inputFocused);
        args.putBoolean("showZipCodeEdit", keyboardVisible);
        args.putBoolean("showTypeSelectStep", submitEnabled);
        args.putInt("stepCurrent", offsetStep(stepIndex));
        args.putInt("stepMax", offsetStep(3));
        return args;
    }

    /**
     * Each step's UI method sets the heading and both next-button labels, then queues the step
     * fragment on the given transaction without committing it.
     */
    private void showTypeSelectStepUi(FragmentTransaction ft, PageTransition transition) {
        applyStepDefaults(0);
        selectionTextView.setText(R.string.label_inquiry_inquiry_type_selection);
        nextButton.setText(R.string.label_inquiry_chat_next);
        nextButtonUnderScroll.setText(R.string.label_inquiry_chat_next);
        showTypeSelectFragment(ft, transition);
    }

    private void showDetailStepUi(FragmentTransaction ft, PageTransition transition) {
        selectionTextView.setText(R.string.label_inquiry_inquiry_detail_content_selection);
        nextButton.setText(R.string.label_inquiry_chat_next);
        nextButtonUnderScroll.setText(R.string.label_inquiry_chat_next);
        showDetailFragment(ft, transition);
        skipDetailInput = false;
    }

    private void showAddressStepNext(FragmentTransaction ft, PageTransition transition) {
        showAddressStepUi(ft, transition);
    }

    private void showAddressStepUi(FragmentTransaction ft, PageTransition transition) {
        applyStepDefaults(2);
        selectionTextView.setText(R.string.label_inquiry_inquiry_address_selection);
        nextButton.setText(R.string.label_inquiry_chat_next);

        nextButtonUnderScroll.setText(R.string.label_inquiry_chat_next);

        showAddressFragment(ft, transition);
    }

    /**
     * Only the final step labels the buttons with the agree-and-next text.
     */
    private void showNameMailStepUi(FragmentTransaction ft, PageTransition transition) {
        applyStepDefaults(3);
        selectionTextView.setText(R.string.label_inquiry_inquiry_name_and_mail_address);
        nextButton.setText(R.string.label_inquiry_agree_next);
        nextButtonUnderScroll.setText(R.string.label_inquiry_agree_next);
        showNameMailFragment(ft, transition);
    }

    /**
     * Defaults the mail magazine choice to "0" when unset. For the address step and later (index 2
     * or more) it also clears the keyboard state. Callers pass -1 to apply only the default.
     */
    private void applyStepDefaults(int stepIndex) {
        if (inquiryRequest.getMailMagazine() == null) {
            inquiryRequest.setMailMagazine("0");
        }
        if (stepIndex >= 2) {
            keyboardVisible = false;
        }
    }

    public void setDetailSkipped(boolean skipDetailInput) {
        this.skipDetailInput = skipDetailInput;
    }

    public void setReturnedCartList(FavoriteListDto returnedCartFavoriteList) {
        this.returnedCartFavoriteList = returnedCartFavoriteList;
    }


    /**
     * Child fragments are found by tag. Each getter returns null when that step has not been
     * added, so callers check for null before use.
     */
    private CarDetailFavoriteCartFragment getFavoriteCartFragment() {
        return (CarDetailFavoriteCartFragment) getChildFragmentManager()
                .findFragmentByTag(CarDetailFavoriteCartFragment.TAG);
    }

    private CarDetailInquiryHalfModalDetailInputFragment getDetailFragment() {
        return (CarDetailInquiryHalfModalDetailInputFragment) getChildFragmentManager()
                .findFragmentByTag(CarDetailInquiryHalfModalDetailInputFragment.TAG);
    }

    private CarDetailInquiryHalfModalAddressInputFragment getAddressFragment() {
        return (CarDetailInquiryHalfModalAddressInputFragment) getChildFragmentManager()
                .findFragmentByTag(CarDetailInquiryHalfModalAddressInputFragment.TAG);
    }

    private CarDetailInquiryHalfModalNameAndMailInputFragment getNameMailFragment() {
        return (CarDetailInquiryHalfModalNameAndMailInputFragment) getChildFragmentManager()
                .findFragmentByTag(CarDetailInquiryHalfModalNameAndMailInputFragment.TAG);
    }

    /**
     * A step counts as shown only when it is added and visible; replaceActiveInputFragment hides
     * it, after which every check returns false.
     */
    private boolean isDetailFragmentShown() {
        return getDetailFragment() != null && getDetailFragment().isVisible();
    }

    private boolean isAddressFragmentShown() {
        Fragment fragment = getAddressFragment();
        return fragment != null && fragment.isVisible();
    }

    private boolean isNameMailFragmentShown() {
        Fragment fragment = getNameMailFragment();
        return fragment != null && fragment.isVisible();
    }

    private boolean isCartFragmentShown() {
        Fragment fragment = getFavoriteCartFragment();
        return fragment != null && fragment.isVisible();
    }

    void setHeaderVisibility(int visibility) {
        headerFrame.setVisibility(visibility);
    }

    /**
     * Reacts only while both the type-select step and the cart are visible. The cart updates for
     * the new selection, and any selection other than visit asks for a scroll to the top after the
     * next transition.
     */
    @Override
    public void onInquiryTypeSelected(InquirySelectionStateDto newSelectionState) {
        if (isTypeSelectShown() && isCartFragmentShown()) {
            getFavoriteCartFragment().updateCartVisibility(newSelectionState);
            scrollToTopPending = !newSelectionState.isVisit();
        }
    }

    /**
     * Returns the cart's current selection only while the cart is visible, otherwise null.
     */
    public FavoriteListDto getCartFavoriteList() {
        if (isCartFragmentShown()) {
            return getFavoriteCartFragment().getSelectedFavoriteList();
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        replaceActiveInputFragment();
    }

    public FavoriteListDto getReturnedCartList() {
        return returnedCartFavoriteList;
    }

    /**
     * Skipped for logged-in users or when the first argument is true. Otherwise, depending on the
     * application-wide save flag, the customer info is saved or the stored input is cleared, and
     * then the confirm tap is sent to analytics with that flag.
     */
    private void trackInquiryConfirm(boolean isVisit) {
        if (LoginManager.isLoggedIn(this.requireContext()) || isVisit) return;
        boolean sUserStored = ((ObleZaApplication)this.requireActivity().getApplication()).isInquiryInfoSaveChecked;
        if (sUserStored) {
            this.sendCustomerInfo(this.inquiryRequest);
        } else {
            InquiryInputStore.clearInquiryInput(this.requireContext());
        }
        boolean memberStatus = ((ObleZaApplication)this.requireActivity().getApplication()).isInquiryInfoSaveChecked;
        AnalyticsTracker.getInstance(this.requireActivity().getApplication()).sendInquiryConfirmButtonTapped("\u554f\u3044\u5408\u308f\u305b\u5165\u529b\u30cf\u30fc\u30d5\u30e2\u30fc\u30c0\u30eb", memberStatus, this.selectionState);
    }

    /**
     * Stores a copy so later changes to the caller's map do not change this fragment's selections.
     */
    public void setPlanSelections(Map<InquiryTemplate, Boolean> planSelections) {
        this.planSelections = new HashMap<>(planSelections);
    }

    /**
     * Returns without doing anything when getActivity() is null. 1004 is the request code, so the result
     * handler must match it.
     */
    private void launchConfirmActivity(boolean isVisit, boolean isTransitionInputForm) {
        if (this.getActivity() == null) {
            return;
        }
        // buildRequestDto changes the shared request in place and must run before tracking, so any
        // saved customer info and the extras hold the final values.
        this.inquiryRequest = this.buildRequestDto();
        this.trackInquiryConfirm(isVisit);
        Intent intent = new Intent(this.getContext(), InquiryConfirmActivity.class);
        intent.putExtra(InquiryRequestDto.class.getName(), this.inquiryRequest);
        intent.putExtra(InquiryResultIssueDto.class.getName(), this.resultIssue);
        intent.putExtra(Usedcar4ListDto.class.getName(), this.usedCar4List);
        intent.putExtra(InquirySelectionStateDto.class.getName(), this.selectionState);
        // The isTransitionInputForm extra is always true here; the parameter of that name is sent
        // as inquiryInputSkip.
        intent.putExtra("isTransitionInputForm", true);
        intent.putExtra("inquiryInputSkip", isTransitionInputForm);
        FavoriteListDto favoriteListDto = this.resolveFavoriteList(this.planSelections, this.selectionState);
        intent.putExtra(FavoriteListDto.class.getName(), favoriteListDto);
        // The same favorite list decides both the list extra and the bukken codes extra, so the
        // two stay consistent.
        intent.putStringArrayListExtra("cartAddedBukkenCds", NavigationIntents.collectSelectedBukkenCds(favoriteListDto));
        this.getActivity().startActivityForResult(intent, 1004);
        this.recordStepsUpTo(3);
    }

    private void launchInquiryConfirm() {
        this.launchConfirmActivity(false, false);
    }

    /**
     * Clears the keyboard state and opens confirm with the first argument true, which skips the
     * customer-info handling and confirm analytics.
     */
    private void finishInquiryInput() {
        this.keyboardVisible = false;
        this.launchConfirmActivity(true, false);
    }

    /**
     * Maps each cart car's bukken code to "0". Entries without a car or without a code are
     * skipped, and repeated codes collapse into one key. A null list or null inner list gives an
     * empty map.
     */
    private Map<String, String> buildBukkenPlanMap(@Nullable FavoriteListDto cartList) {
        HashMap<String, String> planMap = new HashMap<String, String>();
        if (cartList == null || cartList.getFavoriteList() == null) {
            return planMap;
        }
        for (FavoriteDto favorite : cartList.getFavoriteList()) {
            BaseCarEntity entity = favorite.getUsedcar();
            if (entity == null) continue;
            String bukkenCd = entity.getBukkenCd();
            if (bukkenCd == null) continue;
            planMap.put(bukkenCd, "0");
        }
        return planMap;
    }

    /**
     * Closes the input by hiding the visible step, not by replacing it. Inputs are synced first
     * because once the step is hidden the visibility checks no longer find a provider. The host is
     * told after the hide is committed.
     */
    private void replaceActiveInputFragment() {
        syncStepFromFragment();
        FragmentTransaction restore = getChildFragmentManager().beginTransaction();
        if (isTypeSelectShown()) {
            restore.hide(getTypeSelectFragment());
        } else if (isDetailFragmentShown()) {
            restore.hide(getDetailFragment());
        } else if (isAddressFragmentShown()) {
            restore.hide(getAddressFragment());
        } else if (isNameMailFragmentShown()) {
            restore.hide(getNameMailFragment());
        }
        restore.commit();
        host.onInputClosed();
    }

    /**
     * Pulls the request and keyboard state back from the visible detail, address or name-and-mail
     * step; with the type-select step or no step visible the fields stay as they are.
     */
    public void syncStepFromFragment() {
        BaseCarDetailHalfModalInquiryInputFragment.InquiryDataProvider provider;
        if (isDetailFragmentShown()) {
            provider = getDetailFragment();
        } else if (isAddressFragmentShown()) {
            provider = getAddressFragment();
        } else if (isNameMailFragmentShown()) {
            provider = getNameMailFragment();
        } else {
            provider = null;
        }
        if (provider != null) {
            inquiryRequest = provider.getInquiryRequest();
            keyboardVisible = provider.isKeyboardVisible();
        }
    }

    /**
     * Replaces all shared state, then re-chooses the step without animation. A step that is
     * already visible is rebound instead of replaced.
     */
    public void updateInquiryData(InquiryRequestDto updatedRequest, InquiryResultIssueDto issue, Usedcar4ListDto carList, InquirySelectionStateDto selectionState, InquiryInputFormOperationFlagDto flags, CityMstListDto cityList, boolean showQuestionEdit, boolean showZipCodeEdit) {
        this.setRequestDto(updatedRequest);
        this.setResultIssue(issue);
        this.setUsedcarList(carList);
        this.setSelectionState(selectionState);
        this.setInputFlagDto(flags);
        this.setCityMstList(cityList);
        this.setInputFocused(showQuestionEdit);
        this.setKeyboardVisible(showZipCodeEdit);
        this.advanceStep(false);
    }

    /**
     * Unlike syncStepFromFragment, reads the visible step's request without storing it or the
     * keyboard state in fields.
     */
    private InquiryRequestDto getCurrentRequest() {
        InquiryRequestDto result = this.inquiryRequest;
        BaseCarDetailHalfModalInquiryInputFragment.InquiryDataProvider provider = null;
        if (this.isDetailFragmentShown()) {
            provider = this.getDetailFragment();
        } else if (this.isAddressFragmentShown()) {
            provider = this.getAddressFragment();
        } else if (this.isNameMailFragmentShown()) {
            provider = this.getNameMailFragment();
        }
        if (provider != null) {
            result = provider.getInquiryRequest();
        }
        return result;
    }

    /**
     * A transaction is committed only when a new step was queued, since rebinding a visible step
     * adds nothing.
     */
    private void advanceStep(boolean fromUserAction) {
        PageTransition transition = fromUserAction ? PageTransition.NEXT : PageTransition.NONE;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        this.showStepForState(ft, transition);
        if (!ft.isEmpty()) {
            ft.commit();
        }
    }

    /**
     * Chooses the first incomplete step: detail if required, then address if missing, otherwise
     * name and mail.
     */
    private void showStepForState(FragmentTransaction ft, PageTransition transition) {
        if (this.isDetailRequired()) {
            this.showDetailOrAdvance(ft, transition);
        } else if (this.isAddressMissing()) {
            this.showAddressOrAdvance(ft, transition);
        } else {
            this.showNameMailOrAdvance(ft, transition);
        }
    }

    /**
     * Fills the shared request in place and returns that same object. Each selected type becomes a
     * "1" or "0" flag, the zip code parts and personal fields are blanked, and the current car
     * plus any cart cars are added to the selected-plan map with "0". getSelectedPlan must return
     * a non-null map, since it is written to directly.
     */
    private InquiryRequestDto buildRequestDto() {
        InquiryRequestDto req = this.inquiryRequest;
        req.setEstimateFlg(this.selectionState.isQuotation() ? "1" : "0");
        req.setConditionFlg(this.selectionState.isCondition() ? "1" : "0");
        req.setStockFlg(this.selectionState.isStock() ? "1" : "0");
        req.setVisitFlg(this.selectionState.isVisit() ? "1" : "0");
        req.setOtherFlg(this.selectionState.isOther() ? "1" : "0");
        req.setZipCd1("");
        req.setZipCd2("");
        Map<String, String> map = this.inquiryRequest.getSelectedPlan();
        map.put(this.usedCar4List.getBukkenCd(), "0");
        req.setSelectedPlan(map);
        this.clearPersonalFields(req);
        FavoriteListDto favoriteListDto = this.resolveFavoriteList(this.planSelections, this.selectionState);
        if (favoriteListDto != null) {
            this.inquiryRequest.getSelectedPlan().putAll(this.buildBukkenPlanMap(favoriteListDto));
        }
        return req;
    }

    private void clearPersonalFields(InquiryRequestDto req) {
        req.setTel("");
        req.setContactTimezone(null);
        req.setTradeIn("");
        req.setTradeComment("");
        req.setSex("");
        req.setAge(null);
        req.setPlannedBuyTime(null);
    }

    /**
     * Cart cars join the inquiry only when the distant-purchase template is not checked and visit
     * is not selected. Then it uses the visible cart's selection, falling back to the returned
     * list, which may be null. Otherwise it returns null.
     */
    private FavoriteListDto resolveFavoriteList(Map<InquiryTemplate, Boolean> map, InquirySelectionStateDto selectionState) {
        if (!Boolean.TRUE.equals(map.get(InquiryTemplate.DISTANT_PURCHASE)) && !selectionState.isVisit()) {
            FavoriteListDto cartList = this.getCartFavoriteList();
            if (cartList != null) {
                return cartList;
            }
            return this.getReturnedCartList();
        }
        return null;
    }

    private void sendCustomerInfo(InquiryRequestDto req) {
        // A prefecture equal to the spinner's default label is stored as null. The prefecture name
        // must be non-null, since equals is called on it.
        String pref = req.getPrefectureName().equals(getString(R.string.inquiry_pref_spinner_default)) ? null : req.getPrefectureName();
        UserInfo info = new UserInfo(req.getName(), req.getKanaName(), req.getPrefectureCd(), pref, req.getMunicipality(), null, req.getMailAddress(), req.getMailMagazine());
        InquiryInputStore.saveUserInfo(requireContext(), info);
    }

    private void sendNextButtonTapped(int step) {
        AnalyticsTracker.getInstance(com.adobe.marketing.mobile.MobileCore.getApplication()).sendDetailInquiryNextButtonTapped(step);
    }

    /**
     * Each step's first-operation flag is set once and the analytics event is sent only then, so
     * repeated next taps on the same step send at most one event per flags object.
     */
    private void recordInputStep(int stepIndex) {
        InquiryInputFormOperationFlagDto flags;
        FormStep step = FormStep.FORM_NONE;
        switch (stepIndex) {
            case 0: step = FormStep.FORM_TYPE_SELECT; break;
            case 1: step = FormStep.FORM_DETAIL; break;
            case 2: step = FormStep.FORM_ADDRESS; break;
            case 3: step = FormStep.FORM_NAME_MAIL; break;
            default: break;
        }
        switch (step) {
            case FORM_TYPE_SELECT:
                flags = operationFlags;
                if (!flags.isHalfModalInquiryTypeSelectFirstOperation()) {
                    flags.setHalfModalInquiryTypeSelectFirstOperation(true);
                    AnalyticsTracker.getInstance(
                            com.adobe.marketing.mobile.MobileCore.getApplication()
                    ).sendDetailInquiryInputStep(String.valueOf(stepIndex));
                }
                break;
            case FORM_DETAIL:
                flags = operationFlags;
                if (!flags.isHalfModalInquiryDetailInputFirstOperation()) {
                    flags.setHalfModalInquiryDetailInputFirstOperation(true);
                    AnalyticsTracker.getInstance(
                            com.adobe.marketing.mobile.MobileCore.getApplication()
                    ).sendDetailInquiryInputStep(String.valueOf(stepIndex));
                }
                break;
            case FORM_ADDRESS:
                flags = operationFlags;
                if (!flags.isHalfModalInquiryAddressInputFirstOperation()) {
                    flags.setHalfModalInquiryAddressInputFirstOperation(true);
                    AnalyticsTracker.getInstance(
                            com.adobe.marketing.mobile.MobileCore.getApplication()
                    ).sendDetailInquiryInputStep(String.valueOf(stepIndex));
                }
                break;
            case FORM_NAME_MAIL:
                flags = operationFlags;
                if (!flags.isHalfModalInquiryNameAndMailFirstOperation()) {
                    flags.setHalfModalInquiryNameAndMailFirstOperation(true);
                    AnalyticsTracker.getInstance(
                            com.adobe.marketing.mobile.MobileCore.getApplication()
                    ).sendDetailInquiryInputStep(String.valueOf(stepIndex));
                }
                break;
        }
    }

    /**
     * Records every step from the first one up to maxStep; the inquiry-type step (index 0) is
     * included only when that step exists. For maxStep 2 that is 0, 1, 2 with it and 1, 2 without
     * it.
     */
    private void recordStepsUpTo(int maxStep) {
        for (int step = submitEnabled? 0 : 1; step <= maxStep; step++) {
            recordInputStep(step);
        }
    }

    /**
     * Picks the opening step. When the type-select step is skipped, a complete request goes
     * straight to name and mail if the cart is shown, otherwise straight to confirm and close.
     * Failing that it resumes from the first missing input, opens detail when coming from the
     * gallery, or opens address. With a type-select step, that step opens. Otherwise a resumed
     * form continues where data is missing, and a first open shows detail if required, then
     * resumes, then falls back to address.
     */
    private void showInitialInputStep() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (skipTypeSelectAndShowAddress) {
            operationFlags.setOpenHalfModalInputFirstOperation(true);
            if (DetailFormatUtil.isInquiryReady(requireContext(), selectionState, inquiryRequest)) {
                if (cartHelper.shouldAnimate() && !isNotShowCartFlg) {
                    showNameMailStepUi(ft, PageTransition.NONE);
                } else {
                    // With no cart to show, a complete request skips every step: confirm is opened
                    // and the input closed before any step fragment is added.
                    applyStepDefaults(-1);
                    launchConfirmActivity(true, true);
                    replaceActiveInputFragment();
                }
            } else if (hasAnyInputEntered()) {
                advanceStep(false);
            } else if (isFromGallery) {
                showDetailStepUi(ft, PageTransition.NONE);
            } else {
                showAddressOrAdvance(ft, PageTransition.NONE);
            }
        } else if (submitEnabled) {
            operationFlags.setOpenHalfModalInputFirstOperation(true);
            showTypeSelectStepUi(ft, PageTransition.NONE);
        } else {
            if (DetailFormatUtil.isInquiryReady(requireContext(), selectionState, inquiryRequest)) {
                operationFlags.setOpenHalfModalInputFirstOperation(true);
                if (cartHelper.shouldAnimate() && !isNotShowCartFlg) {
                    showNameMailStepUi(ft, PageTransition.NONE);
                } else {
                    applyStepDefaults(-1);
                    launchConfirmActivity(true, true);
                    replaceActiveInputFragment();
                }
            } else if (operationFlags.isOpenHalfModalInputFirstOperation()) {
                advanceStep(false);
            } else {
                operationFlags.setOpenHalfModalInputFirstOperation(true);
                if (selectionState.isRequired()) {
                    showDetailStepUi(ft, PageTransition.NONE);
                } else if (hasAnyInputEntered()) {
                    advanceStep(false);
                } else {
                    showAddressStepNext(ft, PageTransition.NONE);
                    // Going straight to address still records the detail step as passed for
                    // first-operation analytics.
                    recordInputStep(1);
                }
            }
        }
        ft.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.getActivity() != null) {
            // Resize mode lets the window shrink for the keyboard, so the padding listener set in
            // bindListeners can keep inputs visible.
            this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // The animator must exist before the cart decision and before any step is shown, since
        // both call shouldAnimate and transitions call animate.
        this.cartHelper = CartAnimatorFactory.create(this.requireContext());
        this.bindViews(view);
        this.bindListeners(view);
        if (this.cartHelper.shouldAnimate() && !isNotShowCartFlg) {
            if (this.cartFavoriteList == null) {
                this.cartFavoriteList = new FavoriteListDto();
            }
            this.showFavoriteCart();
        } else {
            this.showInitialInputStep();
        }
    }

    public boolean isTypeSelectShown() {
        return this.getTypeSelectFragment() != null && this.getTypeSelectFragment().isVisible();
    }

    private CarDetailInquiryHalfModalInquiryTypeSelectFragment getTypeSelectFragment() {
        return (CarDetailInquiryHalfModalInquiryTypeSelectFragment)this.getChildFragmentManager().findFragmentByTag(CarDetailInquiryHalfModalInquiryTypeSelectFragment.TAG);
    }

    private void showTypeSelectFragment(FragmentTransaction ft, PageTransition transition) {
        this.replaceInputFragment(ft, transition, CarDetailInquiryHalfModalInquiryTypeSelectFragment.newInstance(this.buildStepArgs(0)), CarDetailInquiryHalfModalInquiryTypeSelectFragment.TAG);
    }

    private void showAddressFragment(FragmentTransaction ft, PageTransition transition) {
        this.replaceInputFragment(ft, transition, CarDetailInquiryHalfModalAddressInputFragment.newInstance(this.buildStepArgs(2)), CarDetailInquiryHalfModalAddressInputFragment.TAG);
    }

    private void showDetailFragment(FragmentTransaction ft, PageTransition transition) {
        this.replaceInputFragment(ft, transition, CarDetailInquiryHalfModalDetailInputFragment.newInstance(this.buildStepArgs(1), this.planSelections, this.cartShown, this.isOtherPlan, this.scrollToTopPending), CarDetailInquiryHalfModalDetailInputFragment.TAG);
    }

    private void showNameMailFragment(FragmentTransaction ft, PageTransition transition) {
        this.replaceInputFragment(ft, transition, CarDetailInquiryHalfModalNameAndMailInputFragment.newInstance(this.buildStepArgs(3), this.scrollToTopPending), CarDetailInquiryHalfModalNameAndMailInputFragment.TAG);
    }

    /**
     * If getView() is null the cart is still added but the styling below is skipped, and the first
     * input step is shown.
     */
    public void showFavoriteCart() {
        // The cart transaction is committed before the first step is chosen, so the cart is
        // already queued when the type-select step later checks for it.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.half_modal_favorite_cart_container, CarDetailFavoriteCartFragment.newInstance(usedCar4List, cartFavoriteList), CarDetailFavoriteCartFragment.TAG);
        ft.commit();
        if (getView() == null) {
            this.showInitialInputStep();
            return;
        }
        FrameLayout inquiryContainer = getView().findViewById(R.id.half_modal_inquiry_input_root_layout);
        if (inquiryContainer != null) {
            inquiryContainer.setBackgroundColor(ContextCompat.getColor(this.requireContext(), R.color.bg_emphasized));
        }
        this.cartShown = true;
        // A scroll to the top is requested only when the cart starts with at least one favorite.
        this.scrollToTopPending = this.cartFavoriteList.getFavoriteList() != null && !this.cartFavoriteList.getFavoriteList().isEmpty();
        // Here && binds tighter than ||, so the other-plan flag is true when the loan,
        // after-service or other-plan template is checked, or when "other" is selected and distant
        // purchase is not checked.
        this.isOtherPlan = Boolean.TRUE.equals(this.planSelections.get(InquiryTemplate.INQUIRY_LOAN))
                || Boolean.TRUE.equals(this.planSelections.get(InquiryTemplate.INQUIRY_AFTER_SERVICE))
                || Boolean.TRUE.equals(this.planSelections.get(InquiryTemplate.OTHER_PLAN))
                || this.selectionState.isOther() && !Boolean.TRUE.equals(this.planSelections.get(InquiryTemplate.DISTANT_PURCHASE));
        // With the cart shown, the buttons under the scroll view are used and the fixed button
        // area is hidden.
        this.cvAreaUnderScroll.setVisibility(View.VISIBLE);
        this.cvArea.setVisibility(View.GONE);
        this.showInitialInputStep();
    }

    private void bindViews(View v) {
        this.headerFrame = v.findViewById(R.id.half_modal_header);
        this.selectionTextView = v.findViewById(R.id.half_modal_selection_text_view);
        this.nextButton = v.findViewById(R.id.half_modal_inquiry_input_fragment_next);
        this.nextButtonUnderScroll = v.findViewById(R.id.half_modal_inquiry_input_fragment_next_under_scroll);
        this.scrollView = v.findViewById(R.id.half_modal_scroll_view);
        this.favoriteCartContainer = v.findViewById(R.id.half_modal_favorite_cart_container);
        this.cvAreaUnderScroll = v.findViewById(R.id.half_modal_cv_area_under_scroll);
        this.cvArea = v.findViewById(R.id.half_modal_cv_are);
    }

    private void bindListeners(View v) {
        v.findViewById(R.id.half_modal_close_button).setOnClickListener(this::onCloseClicked);
        v.findViewById(R.id.half_modal_inquiry_input_fragment_back).setOnClickListener(this::onBackClicked);
        v.findViewById(R.id.half_modal_inquiry_input_fragment_back_under_scroll).setOnClickListener(this::onBackUnderScrollClicked);
        this.nextButton.setOnClickListener(this::onNextClicked);
        this.nextButtonUnderScroll.setOnClickListener(this::onNextUnderScrollClicked);

        View rootView = v.findViewById(R.id.car_detail_inquiry_detail_input_root_layout);
        // The padding is read once before the listener is set, so padding the listener applies
        // later never becomes the new minimum.
        int originalPaddingBottom = rootView.getPaddingBottom();
        // The bottom padding is the larger of the layout's own bottom padding and imeInsets.bottom
        // minus navInsets.bottom, so it never shrinks below the original. For example, 16, 800 and 48
        // give 752. The insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insets) -> {
            Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
            Insets navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            int newPaddingBottom = Math.max(originalPaddingBottom, imeInsets.bottom - navInsets.bottom);
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), newPaddingBottom);
            return insets;
        });
    }
}
