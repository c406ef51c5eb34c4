/*
 * Shows the free-text detail step of a half-modal inquiry form, with a row of template buttons
 * that add or remove lines in the text. onCreateView reads the inquiry DTOs, step numbers, the
 * initial template selection and three flags from the arguments. onViewCreated inflates the
 * template row, binds the views, builds a TemplateButtonController over it, and decides whether to
 * focus the field and raise the keyboard. The controller calls back through isInputValid and
 * onInquirySubmitted, which rewrite the text inside setDetailTextSilently; any other text change
 * clears the controller's selections. getInquiryRequest and getCheckedItems hand the current text
 * and selection back to the caller.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import app.api.params.StringUtils;
import app.inquiry3.InquiryActionListener;
import app.inquiry3.InquiryTemplate;
import net.obleza.cssroid.R;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.dto.CityMstListDto;
import net.obleza.cssroid.dto.InquiryInputFormOperationFlagDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.task.listeners.ScreenOnOffBroadcastReceiver;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.KeyboardVisibilityHelper;
import net.obleza.cssroid.util.ScreenSize;
import net.obleza.cssroid.util.ViewUtils;

/**
 * 詳細問い合わせの詳細入力画面. ハーフモーダル表示する
 */
public class CarDetailInquiryHalfModalDetailInputFragment
        extends BaseCarDetailHalfModalInquiryInputFragment
        implements View.OnFocusChangeListener, KeyboardVisibilityHelper.OnKeyboardVisibilityChangedListener, ScreenOnOffBroadcastReceiver.ScreenOnOffListener, InquiryActionListener,
        BaseCarDetailHalfModalInquiryInputFragment.InquiryDataProvider {

    public static final String TAG = CarDetailInquiryHalfModalDetailInputFragment.class.getSimpleName();

    private View rootView;
    private EditText questionEdit;
    private ImageView questionIcon;
    private CommonTextView errorText;

    /**
     * Both are read from the arguments in onCreateView and written into the step indicator by
     * bindViews.
     */
    private int stepCurrent;
    private int stepMax;

    TemplateButtonController detailHelper;
    /**
     * Holds only the selection read from the arguments, which is given to the controller in
     * onViewCreated; the live selection is read back through getCheckedItems, not from this map.
     */
    Map<InquiryTemplate, Boolean> checkedItems = new HashMap<>();
    /**
     * Set to true only while setDetailTextSilently runs, so the text watcher can tell a change
     * made by code from an edit by the user.
     */
    boolean updatingText = false;
    boolean cartOpened = false;
    boolean distantPurchase = false;
    /**
     * When set, onViewCreated does not focus the field; its else branch then clears the flag back
     * to false.
     */
    boolean autoScrollDisabled = false;
    /**
     * One receiver is registered twice, once for screen-on and once for screen-off; the single
     * unregisterReceiver call in onDestroyView removes both registrations.
     */
    private ScreenOnOffBroadcastReceiver broadcastReceiver;

    /**
     * Detail text is required whenever the selected types include condition, visit or other; e.g.
     * with only quotation selected, the optional icon is shown.
     */
    private void updateRequiredIcon() {
        if (isDetailRequired()) {
            questionIcon.setImageResource(R.drawable.icon_required);
        } else {
            questionIcon.setImageResource(R.drawable.icon_optional);
        }
    }

    private LinearLayout detailRootLayout;
    private HorizontalScrollView templateScrollView;
    ViewStub templateStub;

    /**
     * Runs in onViewCreated after inflateTemplate, and uses stepCurrent and stepMax already read
     * in onCreateView.
     */
    private void bindViews(View view) {
        detailRootLayout = (LinearLayout) view.findViewById(R.id.inquiry_detail_root_layout);
        templateScrollView = (HorizontalScrollView) view.findViewById(R.id.detail_input_template_layout);

        questionEdit = (EditText) view.findViewById(R.id.inquiry_detail_input_fragment_inquiry_question_edit);
        errorText = (CommonTextView) view.findViewById(R.id.input_error_text);
        questionIcon = (ImageView) view.findViewById(R.id.inquiry_question_icon_view);

        TextView stepCurrentText = (CommonTextView) view.findViewById(R.id.inquiry_detail_input_step);
        TextView stepMaxText = (CommonTextView) view.findViewById(R.id.inquiry_detail_input_step_max);
        stepCurrentText.setText(String.valueOf(stepCurrent));
        stepMaxText.setText(String.valueOf(stepMax));
    }

    private void attachTextWatcher() {
        questionEdit.setOnFocusChangeListener(this);
        questionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips changes made through setDetailTextSilently; any edit by the user clears
                // every template selection in the controller.
                if (updatingText) return;
                detailHelper.resetSelections();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The cart variant of the template row is chosen when cartOpened is true. A ViewStub can be
     * inflated only once, so this runs once per view creation.
     */
    private void inflateTemplate(View view) {
        templateStub = view.findViewById(R.id.detail_input_template_layout_stub);
        if (cartOpened) {
            templateStub.setLayoutResource(R.layout.detail_inquiry_half_modal_detail_input_template_for_cart);
            templateStub.inflate();
        } else {
            templateStub.setLayoutResource(R.layout.detail_inquiry_half_modal_detail_input_template);
            templateStub.inflate();
        }
    }

    private boolean isDetailRequired() {
        return selectionState.isCondition() || selectionState.isVisit() || selectionState.isOther();
    }


    /**
     * Copies the caller's bundle and adds the template selection plus three flags under the keys
     * that onCreateView reads back.
     */
    public static CarDetailInquiryHalfModalDetailInputFragment newInstance(Bundle bundle,
                                                                           Map<InquiryTemplate, Boolean> checkedItems,
                                                                           boolean cartOpened,
                                                                           boolean isDistantPurchase,
                                                                           boolean autoScrollDisabled) {
        final CarDetailInquiryHalfModalDetailInputFragment fragment = new CarDetailInquiryHalfModalDetailInputFragment();

        Bundle argBundle = new Bundle();
        argBundle.putAll(bundle);
        TemplateButtonController.writeSelectionMap(argBundle, checkedItems);
        argBundle.putBoolean("isCartOpened", cartOpened);
        argBundle.putBoolean("isDistantPurchase", isDistantPurchase);
        argBundle.putBoolean("isAutoScrollDisabled", autoScrollDisabled);
        fragment.setArguments(argBundle);

        return fragment;
    }

    /**
     * setText notifies text watchers synchronously, so raising the flag around it keeps the
     * watcher from resetting template selections.
     */
    private void setDetailTextSilently(String text) {
        updatingText = true;
        questionEdit.setText(text);
        updatingText = false;
    }

    /**
     * Visit is checked first; e.g. with both visit and other selected, the schedule hint wins.
     */
    private void updateHint(InquirySelectionStateDto selectionStateDto) {
        if (selectionStateDto.isVisit()) {
            questionEdit.setHint(R.string.label_detail_half_modal_detail_schedule_hint);
        } else if (selectionStateDto.isOther() || selectionStateDto.isCondition()) {
            questionEdit.setHint(R.string.label_detail_half_modal_detail_template_hint);
        } else {
            questionEdit.setHint(R.string.label_detail_half_modal_detail_input_hint);
        }
    }

    private void hideKeyboard() {
        // Moving focus to the root layout first takes focus off the edit field before the keyboard
        // is hidden.
        detailRootLayout.requestFocus();

        Context context = rootView.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(detailRootLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void onHideKeyboardRequested() {
        hideKeyboard();
    }

    String getDetailText() {
        return questionEdit.getText().toString();
    }

    Map<InquiryTemplate, Boolean> getCheckedItems() {
        return detailHelper.getSelectedMap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // If there are no arguments, the view is returned before any DTO field or flag is set.
        super.onCreateView(inflater, container, savedInstance);

        rootView = inflater.inflate(R.layout.detail_inquiry_half_modal_detail_input_fragment, container, false);

        Bundle args = getArguments();
        if (args == null) {
            return rootView;
        }

        resultIssue = args.getParcelable(InquiryResultIssueDto.class.getName());
        inquiryRequest = args.getParcelable(InquiryRequestDto.class.getName());
        selectionState = args.getParcelable(InquirySelectionStateDto.class.getName());
        usedCar4List = args.getParcelable(Usedcar4ListDto.class.getName());
        operationFlags = args.getParcelable(InquiryInputFormOperationFlagDto.class.getName());
        cityMstList = args.getParcelable(CityMstListDto.class.getName());
        // These three flags are read under key strings that differ from the field names, so
        // whoever builds the bundle must use exactly these keys.
        inputFocused = args.getBoolean("showQuestionEdit", false);
        keyboardVisible = args.getBoolean("showZipCodeEdit", false);
        submitEnabled = args.getBoolean("showTypeSelectStep", false);
        stepCurrent = args.getInt("stepCurrent");
        stepMax = args.getInt("stepMax");
        checkedItems = TemplateButtonController.readSelectionMap(args);
        cartOpened = args.getBoolean("isCartOpened", false);
        distantPurchase = args.getBoolean("isDistantPurchase", false);
        autoScrollDisabled = args.getBoolean("isAutoScrollDisabled", false);

        return rootView;
    }

    /**
     * True only when the selected types require a detail and the field text is blank.
     */
    boolean isDetailInputMissing() {

        return isDetailRequired() && StringUtils.isBlank(questionEdit.getText().toString());
    }

    /**
     * Refreshes the shown state from outside after the view exists, since it writes to
     * questionEdit and errorText. The text is reset silently to the DTO's detail text, so template
     * selections survive, and any earlier error message is hidden.
     */
    public void bindInquiryState(InquiryRequestDto inquiryRequest, InquirySelectionStateDto selectionState,
                                 InquiryInputFormOperationFlagDto operationFlags, CityMstListDto cityMstList,
                                 boolean inputFocus, boolean keyboardVisible, boolean isDistantPurchase) {
        this.inquiryRequest = inquiryRequest;
        this.selectionState = selectionState;
        this.operationFlags = operationFlags;
        this.cityMstList = cityMstList;
        this.inputFocused = inputFocus;
        this.keyboardVisible = keyboardVisible;
        this.distantPurchase = isDistantPurchase;

        setDetailTextSilently(inquiryRequest.getDetailText());
        errorText.setVisibility(View.GONE);
        updateRequiredIcon();
        updateHint(selectionState);
        // detailHelper is created only in onViewCreated, so it can still be null here.
        if (detailHelper != null) {
            detailHelper.setDistantPurchase(isDistantPurchase);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both registrations use RECEIVER_NOT_EXPORTED and are skipped when the fragment has no
        // activity.
        if (getActivity() != null) {
            broadcastReceiver = new ScreenOnOffBroadcastReceiver(this);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            getActivity().registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            getActivity().registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }

        // Keyboard show and hide events arrive in onVisibilityChanged.
        KeyboardVisibilityHelper helper = new KeyboardVisibilityHelper(getActivity());
        helper.setListener(this);

        // Order matters: the template row must be inflated and the scroll view bound before the
        // controller is built on templateScrollView.
        inflateTemplate(view);
        bindViews(view);
        attachTextWatcher();

        detailHelper = new TemplateButtonController(templateScrollView, selectionState, checkedItems, this, cartOpened, distantPurchase);
        detailHelper.setupViews();

        // When either the condition or the other template button is hidden, the field's top margin
        // is set to zero.
        if (!detailHelper.isConditionVisible(selectionState) || !detailHelper.isOtherVisible(selectionState)) {
            ViewGroup.LayoutParams layoutParams = questionEdit.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
                mlp.topMargin = ViewUtils.dpToPx(requireContext(), 0);
                questionEdit.setLayoutParams(mlp);
            }
        }

        // A missing mail magazine value defaults to "0".
        if (inquiryRequest.getMailMagazine() == null) {
            inquiryRequest.setMailMagazine("0");
        }

        updateRequiredIcon();
        updateHint(selectionState);

        // Puts back text entered earlier without clearing the restored template selections.
        if (!TextUtils.isEmpty(inquiryRequest.getDetailText())) {
            setDetailTextSilently(inquiryRequest.getDetailText());
        }

        if (operationFlags == null) {
            operationFlags = new InquiryInputFormOperationFlagDto();
        }

        // On a tall screen, with auto-scroll allowed and an empty field, the field takes focus,
        // the keyboard opens and both edits are tracked. In every other case the keyboard is
        // hidden. For example, a tall screen with autoScrollDisabled set takes the outer else
        // branch and clears the flag.
        if (getActivity() != null && ScreenSize.isTallScreen(getActivity()) && !autoScrollDisabled) {
            if (TextUtils.isEmpty(questionEdit.getText())) {
                questionEdit.setFocusable(true);
                questionEdit.setFocusableInTouchMode(true);
                questionEdit.requestFocus();
                showKeyboard(questionEdit);
                updateVisibility();

                trackInquiryTypeEditOnce();
                trackInquiryDetailEditOnce();
            } else {
                hideKeyboard();
            }
        } else {
            hideKeyboard();
            autoScrollDisabled = false;
        }
    }

    @Override
    public void onDestroyView() {
        if (broadcastReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = null;
        super.onDestroyView();
    }

    /**
     * Hides the keyboard, shows the error text and calls forwardView with the template row.
     */
    void showTemplateView() {
        hideKeyboard();
        errorText.setVisibility(View.VISIBLE);
        forwardView(templateScrollView);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // isVisible() here is the fragment's own visibility, not the keyboard parameter; events
        // are ignored while the fragment is not shown.
        if (!isVisible()) {
            return;
        }
        // When the keyboard opens, the whole view goes to forwardView; when it closes, focus
        // leaves the field and the rounded background is applied again.
        if (isVisible) {
            forwardView(rootView);
        } else {
            detailRootLayout.requestFocus();
            applyRoundedBackground();
        }
    }

    @Override
    public boolean isInputValid(String content, String tag, String errorMessage) {
        // The template line is joined to the current text by appendLine and the result is checked
        // against a 470-character limit. For example, 460 existing characters plus a 15-character
        // line exceed it, so the dialog is shown and false is returned with the text unchanged.
        String detail = TemplateButtonController.appendLine(questionEdit.getText().toString(), content);
        if (470 < detail.length()) {
            // お問い合わせ詳細の文字数が470文字を超えている場合
            AlertDialogHelper
                    .createDialogWithMessageOk(R.string.msg_err_inquiry_detail_input_length_over_message, null)
                    .show(getChildFragmentManager(), "AlertDialog");

            return false;
        } else {
            // On success the text is replaced silently, the cursor moves to the end, the template
            // tag is sent to analytics and true is returned.
            setDetailTextSilently(detail);
            questionEdit.setSelection(questionEdit.getText().length());
            AnalyticsTracker.getInstance(requireActivity().getApplication()).sendDetailInquiryAddTemplate(tag);
            return true;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Reacts only when the question field gains focus while getActivity() is non-null.
        if (v.getId() != R.id.inquiry_detail_input_fragment_inquiry_question_edit) {
            return;
        }
        Context context = getActivity();
        if (context == null || !hasFocus) {
            return;
        }

        Context ctx = rootView.getContext();
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Opens the keyboard for the field and then runs the same visibility update and
            // one-time tracking as the auto-focus path in onViewCreated.
            imm.showSoftInput(questionEdit, InputMethodManager.SHOW_IMPLICIT);
        }

        updateVisibility();
        trackInquiryTypeEditOnce();
        trackInquiryDetailEditOnce();
    }

    @Override
    public void onScreenStateChanged() {
    }

    @Override
    public InquiryRequestDto getInquiryRequest() {
        // Writes the current text into the shared request DTO before returning that same object,
        // so callers always see the latest input.
        inquiryRequest.setDetailText(questionEdit.getText().toString());
        return inquiryRequest;
    }

    @Override
    public void onInquirySubmitted(String content, String tag, String errorMessage) {
        // お問い合わせ詳細のテンプレートを削除
        setDetailTextSilently(questionEdit.getText().toString().replace(content + "\n", ""));
        AnalyticsTracker.getInstance(requireActivity().getApplication()).sendDetailInquiryDelTemplate(tag);
    }
}
