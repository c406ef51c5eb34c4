/*
 * Drives the inquiry input screen on top of InquiryFormController. The constructor looks up the
 * reason checkboxes, the question area, the trade-in views, the schedule spinner and the phone
 * views, and registers this object as their click, focus and checked-change listener. The bind and
 * restore methods copy an InquiryRequestDto or InquirySelectionStateDto into the views.
 * buildRequest and buildRequestForMode let the superclass build the DTO, then add this screen's
 * fields through fillRequestDto. validateInquiryForm runs every check so all error labels refresh
 * together, and the focus and click handlers send each analytics event at most once per instance.
 */
package net.obleza.cssroid.activity.inquiry;

import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

import app.api.request.ApiRequestFactory;
import app.api.core.SingleRequestTask;
import app.api.params.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.CityMstDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.Shop4ListDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.LoadingImageView;
import net.obleza.cssroid.util.AlertDialogHelper;

/**
 * 問い合わせ入力フォームクラス。
 */
public class InquiryInputForm extends InquiryFormController implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener {

    // バインド用
    private InquirySelectionStateDto selectionState;
    /**
     * Holds the last city-list fetch started by restorePrefecture, so a later restore can cancel
     * it before starting another.
     */
    private SingleRequestTask<List<CityMstDto>> cityListRequest;

    // メンバその他
    private boolean estimateFlagOn = false;
    /**
     * Both flags are set from outside. stockFlagOn is only read back by isStockFlagOn, while
     * estimateFlagOn also changes the question hint through isOtherQuestionOnly.
     */
    private boolean stockFlagOn = false;

    // アナリティクス送信判定フラグ
    private boolean inquiryTypeSent = false;
    /**
     * Each flag turns true after its analytics event is sent, so the matching send...Once method
     * fires at most once for the life of this form.
     */
    private boolean inquiryDetailSent = false;
    private boolean nameSent = false;
    private boolean phoneticSent = false;
    private boolean prefectureSent = false;
    private boolean citySent = false;
    private boolean zipSent = false;
    private boolean mailSent = false;

    /**
     * Put into the question box the first time restoreQuestionText runs with it non-empty. After
     * that, questionPrefilled stays true so later calls leave the user's text alone.
     */
    private String questionPrefill = "";
    private boolean questionPrefilled = false;

    private final FragmentActivity activity;

    // 共通UI
    private final CheckBox quotationCheckBox;
    private final CheckBox stockCheckBox;
    private final CheckBox visitCheckBox;
    private final CheckBox conditionCheckBox;
    private final CheckBox otherCheckBox;
    private final CheckBox addQuestionCheckBox;
    private final LinearLayout questionLayout;
    private final TextView closeQuestionLink;
    private final RadioGroup tradeInRadioGroup;
    private final LinearLayout tradeInLayout;
    private final Spinner scheduleSpinner;
    public final EditText telHopeEdit;
    private final EditText telContactEdit;
    private final EditText tradeInEdit;
    private final EditText questionEdit;
    /**
     * This contact-time row is shown only while a desired phone number is typed, and
     * fillRequestDto clears its text when it is hidden.
     */
    private final View telContactLayout;
    private final TextView inquiryErrorText;
    private final TextView questionErrorText;
    private final TextView telHopeErrorText;
    public final TextView shopTelText;
    public final TextView infoDeleteLink;

    /**
     * Every view is found with findViewById, so the activity must already have the inquiry layout
     * set. ageSpinner and the name, kana, mail and zip fields come from the superclass, which must
     * assign them before they are used here.
     */
    InquiryInputForm(FragmentActivity activity) {
        super(activity);
        this.activity = activity;

        this.quotationCheckBox = (CheckBox) activity.findViewById(R.id.inquiry_quotation_checkbox);
        this.stockCheckBox = (CheckBox) activity.findViewById(R.id.inquiry_stock_checkbox);
        this.visitCheckBox = (CheckBox) activity.findViewById(R.id.inquiry_visit_checkbox);
        this.conditionCheckBox = (CheckBox) activity.findViewById(R.id.inquiry_condition_checkbox);
        this.otherCheckBox = (CheckBox) activity.findViewById(R.id.inquiry_other_checkbox);
        this.addQuestionCheckBox = (CheckBox) activity.findViewById(R.id.inquiry_add_question_checkbox);
        this.questionLayout = (LinearLayout) activity.findViewById(R.id.inquiry_question_layout);
        this.closeQuestionLink = (TextView) activity.findViewById(R.id.inquiry_close_question);
        this.closeQuestionLink.setOnClickListener(this);
        this.tradeInRadioGroup = (RadioGroup) activity.findViewById(R.id.inquiry_trade_in_radio_group);
        this.tradeInLayout = (LinearLayout) activity.findViewById(R.id.inquiry_trade_in_layout);
        this.scheduleSpinner = (Spinner) activity.findViewById(R.id.inquiry_schedule_spinner);

        String[] scheduleItems = activity.getResources().getStringArray(R.array.schedule_value);
        List<String> scheduleList = new ArrayList<>(Arrays.asList(scheduleItems));
        // Both spinners use SpinnerHeaderAdapter. fillRequestDto never sends schedule position 0,
        // so the first entry acts only as a header.
        setSpinnerItems(scheduleSpinner, scheduleList.toArray(new String[scheduleList.size()]));

        String[] ageItems = activity.getResources().getStringArray(R.array.age_value);
        List<String> ageList = new ArrayList<>(Arrays.asList(ageItems));
        setSpinnerItems(ageSpinner, ageList.toArray(new String[ageList.size()]));

        this.telHopeEdit = (EditText) activity.findViewById(R.id.inquiry_tel_hope_edit);
        this.telContactEdit = (EditText) activity.findViewById(R.id.inquiry_tel_contact_edit);
        this.tradeInEdit = (EditText) activity.findViewById(R.id.inquiry_trade_in_edit);
        this.questionEdit = (EditText) activity.findViewById(R.id.inquiry_question_edit);
        this.telContactLayout = activity.findViewById(R.id.inquiry_tel_contact_layout);

        inquiryErrorText = (TextView) activity.findViewById(R.id.inquiry_error_inquiry_text);
        questionErrorText = (TextView) activity.findViewById(R.id.inquiry_error_question_text);
        telHopeErrorText = (TextView) activity.findViewById(R.id.inquiry_error_tel_hope_text);

        shopTelText = (TextView) activity.findViewById(R.id.inquiry_shop_telno_text);
        infoDeleteLink = (TextView) activity.findViewById(R.id.inquiry_info_delete_link);

        // The save-info checkbox is shown only to users who are not logged in.
        if (!LoginManager.isLoggedIn(activity)) {
            showSaveInfoCheckbox();
        }

        quotationCheckBox.setOnClickListener(this);
        stockCheckBox.setOnClickListener(this);
        visitCheckBox.setOnClickListener(this);
        conditionCheckBox.setOnClickListener(this);
        otherCheckBox.setOnClickListener(this);
        addQuestionCheckBox.setOnClickListener(this);

        infoDeleteLink.setOnClickListener(this);
        // Sends the delete-link impression once. Before each draw the listener checks visibility
        // and removes itself the first time the link is on screen. Returning true lets every draw
        // proceed.
        infoDeleteLink.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                boolean displayed = isDeleteLinkOnScreen();
                if (displayed) {
                    infoDeleteLink.getViewTreeObserver().removeOnPreDrawListener(this);
                    AnalyticsTracker.getInstance(activity.getApplication()).sendInquiryInputDeleteLinkImp();
                }
                return true;
            }
        });

        // These focus listeners only drive the one-time analytics in onFocusChange and do no
        // validation.
        nameEdit.setOnFocusChangeListener(this);
        kanaEdit.setOnFocusChangeListener(this);
        mailAddressEdit.setOnFocusChangeListener(this);
        zipCodeEdit.setOnFocusChangeListener(this);
        questionEdit.setOnFocusChangeListener(this);

        tradeInRadioGroup.setOnCheckedChangeListener(this);

        telHopeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The contact-time row shows only while the desired phone number has non-blank
                // text. Typing one digit reveals it, and clearing the field or leaving only spaces
                // hides it again.
                if (StringUtils.isBlank(s.toString())) {
                    telContactLayout.setVisibility(View.GONE);
                } else {
                    telContactLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // インセットリスナー設定
        View rootLayout = activity.findViewById(R.id.inquiry_input_root);
        // Captured once, so repeated inset passes never add to an earlier adjustment.
        final int paddingBottom = rootLayout.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (v, insets) -> {
            final Insets bars = insets.getInsets(WindowInsetsCompat.Type.ime());
            final Insets keyboard = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            // Bottom padding becomes the larger of the original padding and the ime inset minus
            // the navigation bar inset. For example, original 16, ime 800 and navigation 48 give
            // 752. With the keyboard closed the difference is zero or negative, so the original
            // padding returns.
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), Math.max(paddingBottom, bars.bottom - keyboard.bottom));
            return insets;
        });
    }

    /**
     * Handles the close link of the question area. The area collapses only when visit, condition
     * and other are all unchecked and the text is blank. In every other case an error dialog is
     * shown and the area stays open.
     */
    private void closeQuestion() {
        boolean reasonChecked = visitCheckBox.isChecked()
                || conditionCheckBox.isChecked()
                || otherCheckBox.isChecked();
        boolean questionEmpty = StringUtils.isBlank(questionEdit.getText());

        // INVISIBLE rather than GONE keeps the marker's space, so the row does not shift when it
        // toggles.
        rootView.findViewById(R.id.inquiry_question_required_view)
                .setVisibility(reasonChecked ? View.VISIBLE : View.INVISIBLE);

        updateQuestionHint();
        if (!(questionEmpty && !reasonChecked)) {
            AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
            builder.setMessageId(R.string.msg_err_inquiry_detail_input);
            builder.setPositiveId(R.string.ok);
            builder.build().show(activity.getSupportFragmentManager(), "AlertDialog");
        } else {
            addQuestionCheckBox.setChecked(false);
            addQuestionCheckBox.setVisibility(View.VISIBLE);
            closeQuestionLink.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Question text is required while visit, condition or other is checked. On error the question
     * layout is passed to setFirstErrorView, and the label is hidden again whenever the check
     * passes.
     */
    private boolean validateQuestion() {
        boolean questionEmpty = StringUtils.isBlank(questionEdit.getText().toString());
        boolean error = false;
        int visibility = View.GONE;

        if (questionEmpty && (conditionCheckBox.isChecked() || otherCheckBox.isChecked() || visitCheckBox.isChecked())) {
            setFirstErrorView(questionLayout);
            visibility = View.VISIBLE;
            error = true;
        }
        questionErrorText.setVisibility(visibility);
        return error;
    }

    /**
     * A blank value passes; any other value must be ASCII digits only. So 0312345678 passes, while
     * 03-1234-5678 fails. The error label is reset on every call.
     */
    boolean validateTelHope() {
        String telHop = telHopeEdit.getText().toString();
        boolean error = false;
        int visibility = View.GONE;
        if (StringUtils.isNotBlank(telHop)) {
            if (!telHop.matches("^[0-9]+$")) {
                telHopeErrorText.setText(R.string.label_inquiry_error_tel_format);
                visibility = View.VISIBLE;
                error = true;
            }
        }
        telHopeErrorText.setVisibility(visibility);
        return error;
    }

    /**
     * Maps the trade-in choice to its request value: exist gives 1, none gives 0, and no choice
     * gives an empty string.
     */
    private String getTradeInFlag() {
        String tradeIn;
        switch (tradeInRadioGroup.getCheckedRadioButtonId()) {
            case R.id.inquiry_trade_in_exist_radio:
                tradeIn = "1";
                break;
            case R.id.inquiry_trade_in_none_radio:
                tradeIn = "0";
                break;
            default:
                tradeIn = "";
                break;
        }
        return tradeIn;
    }

    /**
     * True only when the estimate flag is on and other is checked without condition. It is used
     * only to pick the question hint.
     */
    private boolean isOtherQuestionOnly() {
        return estimateFlagOn && otherCheckBox.isChecked() && !conditionCheckBox.isChecked();
    }

    /**
     * Fills the rect from bottomAnchor's hit rect, then returns whether any part of the delete
     * link is visible. Assumes the activity is an ObleZaBaseActivity.
     */
    private boolean isDeleteLinkOnScreen() {
        Rect scrollBounds = new Rect();
        ((ObleZaBaseActivity) activity).bottomAnchor.getHitRect(scrollBounds);
        return infoDeleteLink.getLocalVisibleRect(scrollBounds);
    }

    /**
     * Stores the choice on the application object, so the next showSaveInfoCheckbox starts from
     * it.
     */
    private void onInfoSaveChanged(CompoundButton buttonView, boolean isChecked) {
        ObleZaApplication app = (ObleZaApplication) activity.getApplication();
        app.isInquiryInfoSaveChecked = isChecked;
    }

    /**
     * Shared handler for the three reason checkboxes and the add-question checkbox, run after a
     * click has toggled the box. A box that ends up checked opens the question area. An unchecked
     * box closes it only when no reason remains and the text is blank. Otherwise, and only for the
     * add-question box, an error dialog is shown and the box is checked again.
     */
    private void onQuestionCheckChanged(CheckBox checkBox) {

        boolean countCheck = visitCheckBox.isChecked()
                || conditionCheckBox.isChecked()
                || otherCheckBox.isChecked();
        boolean questionEmpty = StringUtils.isBlank(questionEdit.getText());

        rootView.findViewById(R.id.inquiry_question_required_view)
                .setVisibility(countCheck ? View.VISIBLE : View.INVISIBLE);

        // Applies the one-time prefill, or else refreshes the hint for the currently checked
        // reasons.
        restoreQuestionText();
        if (checkBox.isChecked()) {
            addQuestionCheckBox.setChecked(true);
            addQuestionCheckBox.setVisibility(View.GONE);
            closeQuestionLink.setVisibility(View.VISIBLE);
            questionLayout.setVisibility(View.VISIBLE);
        } else if (questionEmpty && !countCheck) {
            addQuestionCheckBox.setChecked(false);
            addQuestionCheckBox.setVisibility(View.VISIBLE);
            closeQuestionLink.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);
        } else {
            if (addQuestionCheckBox.equals(checkBox)) {
                AlertDialogFragment.AlertDialogFragmentBuilder builder = new AlertDialogFragment.AlertDialogFragmentBuilder();
                builder.setMessageId(R.string.msg_err_inquiry_detail_input);
                builder.setPositiveId(R.string.ok);
                builder.build().show(activity.getSupportFragmentManager(), "AlertDialog");

                // Reverts the uncheck made by the click, so the box matches the still-open area.
                checkBox.setChecked(true);
            }
        }
    }

    /**
     * Mail is the last step of the focus cascade in onFocusChange, so this flag is set only once
     * the mail field itself changes focus.
     */
    private void sendMailAddressEditOnce() {
        if (mailSent) return;
        AnalyticsTracker.getInstance(activity.getApplication()).sendInquiryInputMailAddressEdit();
        mailSent = true;
    }

    /**
     * Adds this screen's fields to a DTO the superclass has already filled. A hidden contact-time
     * row leaves that DTO field unset and clears its text. A hidden trade-in layout sends an empty
     * comment and clears its text, so stale input does not resurface in a later build.
     */
    private void fillRequestDto(InquiryRequestDto dto) {
        dto.setTel(StringUtils.defaultIfEmpty(telHopeEdit.getText().toString(), ""));

        if (telContactLayout.getVisibility() == View.VISIBLE) {
            dto.setContactTimezone(StringUtils.defaultIfEmpty(telContactEdit.getText().toString(), ""));
        } else {
            telContactEdit.setText("");
        }

        String tradeInFlag = getTradeInFlag();
        String tradeComment;
        // A comment is sent only when the trade-in layout is visible and exist (1) is chosen.
        // Choosing none keeps the typed text on screen but sends an empty comment.
        if (tradeInLayout.getVisibility() == View.VISIBLE) {
            if ("1".equals(tradeInFlag)) {
                tradeComment = StringUtils.defaultIfEmpty(tradeInEdit.getText().toString(), "");
            } else {
                tradeComment = "";
            }
        } else {
            tradeComment = "";
            tradeInEdit.setText("");
        }
        dto.setTradeIn(tradeInFlag);
        dto.setTradeComment(tradeComment);

        String[] scheduleKey = rootView.getResources().getStringArray(R.array.schedule_key);
        int p = scheduleSpinner.getSelectedItemPosition();
        // Position 0 sets nothing, and the upper bound guards against a value array longer than
        // the key array. For example, position 2 sends schedule_key[2].
        if (p > 0 && p < scheduleKey.length) {
            dto.setPlannedBuyTime(scheduleKey[p]);
        }
        // Each reason flag is sent as 1 or 0, never empty.
        dto.setEstimateFlg(quotationCheckBox.isChecked() ? "1" : "0");
        dto.setConditionFlg(conditionCheckBox.isChecked() ? "1" : "0");
        dto.setStockFlg(stockCheckBox.isChecked() ? "1" : "0");
        dto.setVisitFlg(visitCheckBox.isChecked() ? "1" : "0");
        dto.setOtherFlg(otherCheckBox.isChecked() ? "1" : "0");
        dto.setDetailText(StringUtils.defaultIfEmpty(questionEdit.getText().toString(), ""));
    }

    /**
     * The prefill applies only once and only when non-empty; that call returns without touching
     * the hint. Every later call only updates the hint.
     */
    private void restoreQuestionText() {
        if (questionPrefill != null && !questionPrefill.isEmpty() && !questionPrefilled) {
            questionEdit.setText(questionPrefill);
            questionPrefilled = true;
            return;
        }
        updateQuestionHint();
    }

    /**
     * Hint priority is visit first, then the other-only case, then the default hint.
     */
    private void updateQuestionHint() {
        if (visitCheckBox.isChecked()) {
            questionEdit.setHint(R.string.label_inquiry_question_other_hint);
            return;
        }
        if (isOtherQuestionOnly()) {
            questionEdit.setHint(R.string.label_inquiry_question_other_checked_hint);
            return;
        }
        questionEdit.setHint(R.string.label_inquiry_question_hint);
    }

    /**
     * Copies the DTO's values back into this screen's views. An empty phone or contact time leaves
     * those fields untouched. A trade-in value other than 0 or 1 selects no radio but still clears
     * the comment.
     */
    private void restoreRequestDto(InquiryRequestDto dto) {
        if (!TextUtils.isEmpty(dto.getTel())) {
            telHopeEdit.setText(dto.getTel());
        }
        if (!TextUtils.isEmpty(dto.getContactTimezone())) {
            telContactEdit.setText(dto.getContactTimezone());
        }
        if (TextUtils.equals(dto.getTradeIn(), "0")) {
            tradeInRadioGroup.check(R.id.inquiry_trade_in_none_radio);
            tradeInEdit.setText("");
        } else if (TextUtils.equals(dto.getTradeIn(), "1")) {
            tradeInRadioGroup.check(R.id.inquiry_trade_in_exist_radio);
            tradeInEdit.setText(dto.getTradeComment());
        } else {
            tradeInEdit.setText("");
        }
        if (!TextUtils.isEmpty(dto.getAge())) {
            String[] ageKey = rootView.getResources().getStringArray(R.array.age_key);
            int p = -1;
            // Scans the whole key array, so with duplicate keys the last match wins. An age not
            // found in age_key leaves the spinner as it is.
            for (int i = 0; i < ageKey.length; i++) {
                if (ageKey[i].equals(dto.getAge())) {
                    p = i;
                }
            }
            if (p >= 0) {
                ageSpinner.setSelection(p);
            }
        }
        // An unknown or null planned-buy time gives indexOf -1, which Math.max turns into position
        // 0.
        int p = Arrays.asList(rootView.getResources().getStringArray(R.array.schedule_key)).indexOf(dto.getPlannedBuyTime());
        scheduleSpinner.setSelection(Math.max(p, 0));
    }

    /**
     * Looks up this car's chosen plan by its bukkenCd. A blank total price falls back to the
     * display price. Otherwise plan 0 shows the total, 1 plan A, 2 plan B, and any other value
     * shows an empty price.
     */
    private void showPlanPrice(InquiryRequestDto dto, Usedcar4ListDto usedcar) {
        String selPlan = dto.getSelectedPlan().get(usedcar.getBukkenCd());
        currentDetailView.setRadioPlanChecked(selPlan);
        currentDetailView.setSelectedPlan(selPlan);
        if (StringUtils.isBlank(usedcar.getTotalPrice())) {
            currentDetailView.setPrice(rootView.getContext(), usedcar.getPriceDisp());
        } else {
            String price = "";
            if (TextUtils.equals(selPlan, "0")) {
                price = usedcar.getTotalPrice();
            } else if (TextUtils.equals(selPlan, "1")) {
                price = usedcar.getPlanATotalPrice();
            } else if (TextUtils.equals(selPlan, "2")) {
                price = usedcar.getPlanBTotalPrice();
            }
            currentDetailView.setSelectPrice(rootView.getContext(), price);
        }
        currentDetailView.setPlanText(selPlan);
    }

    /**
     * Writes zip text only when the DTO reports one, so a DTO without a zip keeps what is already
     * typed.
     */
    private void restoreZipCode(InquiryRequestDto dto) {
        if (dto.isNotEmptyZipCd()) {
            zipCodeEdit.setText(dto.getZipCd());
        }
    }

    private void setSpinnerItems(Spinner spinner, String[] items) {
        SpinnerHeaderAdapter adapter = new SpinnerHeaderAdapter(activity, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    // 入力チェック（全項目のエラー表示を更新するため、すべて評価する）
    private boolean hasInvalidInput() {
        // Each validator is called on the left of the ||, so none is skipped. For example, a name
        // error still lets kana, zip, city and mail refresh their labels.
        boolean nameError = validateName();
        boolean error = validateKana() || nameError;
        error = validateZipCode() || error;
        error = validateCity() || error;
        return validateMail() || error;
    }

    public boolean validateInquiryForm() {
        // Cleared first so the first-error reference reflects only this run. The checks then run
        // in order, reason checkboxes, question text, personal fields and phone, with each step
        // placed before the || so all of them run. The result is true if any check failed.
        firstErrorView = null;

        // チェック項目
        boolean kinds = false;
        int visibility = View.GONE;
        if (!quotationCheckBox.isChecked() &&
                !stockCheckBox.isChecked() &&
                !visitCheckBox.isChecked() &&
                !conditionCheckBox.isChecked() &&
                !otherCheckBox.isChecked()) {
            markErrorRow(R.id.inquiry_inquiry_type_section_layout);
            visibility = View.VISIBLE;
            kinds = true;
        }
        inquiryErrorText.setVisibility(visibility);
        boolean question = validateQuestion();
        question = question || kinds;
        boolean inputError = hasInvalidInput();
        question = question || inputError;
        boolean telHope = validateTelHope(); // 「電話番号」形式チェック
        telHope = telHope || question;
        return telHope;
    }

    // セッターゲッターbind周り
    InquirySelectionStateDto getSelectionState() {
        // Null until saveSelectionState or restoreSelectionState runs.
        return selectionState;
    }

    public void bindShop(Shop4ListDto shop) {
        // The shop block is filled only for a non-null shop with the ppc flag set; otherwise the
        // views stay as they are. The phone text is disabled on devices without telephony.
        if (shop != null && shop.isPpcComsqFlg()) {
            rootView.findViewById(R.id.inquiry_inquiryinput_shop_item_layout).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.inquiry_shop_name_text)).setText(shop.getShopName());
            LoadingImageView image = (LoadingImageView) rootView.findViewById(R.id.inquiry_shop_image);
            image.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageUrl(shop.shopPhoto);
            shopTelText.setText(shop.getComsqPpcTelNoAndroid());
            boolean phoneAvailable = rootView.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
            shopTelText.setEnabled(phoneAvailable);
        }
    }

    public boolean isStockFlagOn() {
        return stockFlagOn;
    }

    public boolean isEstimateFlagOn() {
        return estimateFlagOn;
    }

    /**
     * A checked plan counts as a selection by itself. Without one, only visit, condition or other
     * in the saved state count, and a missing state counts as none.
     */
    public boolean isAnyInquirySelected(boolean planChecked) {
        if (planChecked) return true;
        if (selectionState == null) return false;
        return selectionState.isVisit() || selectionState.isCondition() || selectionState.isOther();
    }

    public void bindUsedcar(Usedcar4ListDto usedcar,
            InquiryRequestDto dto,
            boolean planChecked,
            boolean visitRequired,
            boolean forceFill) {
        // Opens the question area when anything is selected and collapses it otherwise. Name,
        // kana, address and mail below are overwritten only for guests or when forceFill is set,
        // and visitRequired switches between zip entry and city entry.
        if (isAnyInquirySelected(planChecked)) {
            addQuestionCheckBox.setVisibility(View.GONE);
            closeQuestionLink.setVisibility(View.VISIBLE);
            questionLayout.setVisibility(View.VISIBLE);
        } else {
            addQuestionCheckBox.setVisibility(View.VISIBLE);
            closeQuestionLink.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);
        }

        addQuestionCheckBox.setChecked(planChecked);

        if (!TextUtils.isEmpty(dto.getDetailText())) questionEdit.setText(dto.getDetailText());
        else questionEdit.setText("");
        if (!LoginManager.isLoggedIn(activity) || forceFill) {
            nameEdit.setText(dto.getName());
            kanaEdit.setText(dto.getKanaName());
            if (visitRequired) {
                addressZipCodeLayout.setVisibility(View.VISIBLE);
                addressCityLayout.setVisibility(View.GONE);
            } else {
                addressZipCodeLayout.setVisibility(View.GONE);
                addressCityLayout.setVisibility(View.VISIBLE);
            }
            restorePrefecture(dto);
            restoreZipCode(dto);
            mailAddressEdit.setText(dto.getMailAddress());
        }
        showPlanPrice(dto, usedcar);
        // Logged-in users always start with the mail magazine box unchecked. Guests get it checked
        // when the stored value is 0.
        if (LoginManager.isLoggedIn(activity)) {
            mailMagazineCheckBox.setChecked(false);
        } else {
            mailMagazineCheckBox.setChecked(TextUtils.equals(dto.getMailMagazine(), "0"));
        }
        // Runs last and fills phone, contact time, trade-in, age and schedule.
        restoreRequestDto(dto);
    }

    public void setQuestionPrefill(String text) {
        // The text is applied on the next restoreQuestionText, which runs from
        // onQuestionCheckChanged.
        questionPrefill = text;
    }

    public void bindRequest(InquiryRequestDto dto, boolean visitRequired) {
        // Unlike bindUsedcar, this always overwrites the personal fields and the mail magazine
        // box. It opens the question area only when the DTO carries detail text.
        quotationCheckBox.setChecked(dto.isEstimate());
        stockCheckBox.setChecked(dto.isStock());
        visitCheckBox.setChecked(dto.isVisit());
        conditionCheckBox.setChecked(dto.isCondition());
        otherCheckBox.setChecked(dto.isOther());

        if (!TextUtils.isEmpty(dto.getDetailText())) {
            questionEdit.setText(dto.getDetailText());
            addQuestionCheckBox.setVisibility(View.GONE);
            closeQuestionLink.setVisibility(View.VISIBLE);
            questionLayout.setVisibility(View.VISIBLE);
        } else {
            questionEdit.setText("");
            addQuestionCheckBox.setVisibility(View.VISIBLE);
            closeQuestionLink.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);
        }
        nameEdit.setText(dto.getName());
        kanaEdit.setText(dto.getKanaName());
        if (visitRequired) {
            addressZipCodeLayout.setVisibility(View.VISIBLE);
            addressCityLayout.setVisibility(View.GONE);
        } else {
            addressZipCodeLayout.setVisibility(View.GONE);
            addressCityLayout.setVisibility(View.VISIBLE);
        }
        restorePrefecture(dto);
        restoreZipCode(dto);
        mailAddressEdit.setText(dto.getMailAddress());

        mailMagazineCheckBox.setChecked(TextUtils.equals(dto.getMailMagazine(), "0"));
        restoreRequestDto(dto);
    }

    @Override
    public InquiryRequestDto buildRequest() {
        // The superclass builds the common part first, and fillRequestDto must run after it so
        // this screen's fields land in the same DTO.
        InquiryRequestDto dto = super.buildRequest();
        fillRequestDto(dto);
        return dto;
    }

    void saveSelectionState() {
        // Creates the state object on first use, then overwrites all five flags from the
        // checkboxes.
        if (selectionState == null) selectionState = new InquirySelectionStateDto();
        selectionState.setQuotation(quotationCheckBox.isChecked());
        selectionState.setStock(stockCheckBox.isChecked());
        selectionState.setVisit(visitCheckBox.isChecked());
        selectionState.setCondition(conditionCheckBox.isChecked());
        selectionState.setOther(otherCheckBox.isChecked());
    }

    public void restoreSelectionState(InquirySelectionStateDto state) {
        // Keeps the given object as the current state and sets the boxes. setChecked does not fire
        // the click listener, so the question area is left unchanged here; restoreQuestionChecks
        // handles that.
        selectionState = state;
        quotationCheckBox.setChecked(state.isQuotation());
        stockCheckBox.setChecked(state.isStock());
        visitCheckBox.setChecked(state.isVisit());
        conditionCheckBox.setChecked(state.isCondition());
        otherCheckBox.setChecked(state.isOther());
    }

    public void setStockFlagOn(boolean stockFlagOn) {
        this.stockFlagOn = stockFlagOn;
    }

    public void setEstimateFlagOn(boolean estimateFlagOn) {
        this.estimateFlagOn = estimateFlagOn;
    }

    public void restoreQuestionChecks(InquirySelectionStateDto state) {
        // Replays the question handler for each reason set in the state. The area opens only if
        // the matching box is currently checked.
        if (state.isVisit()) onQuestionCheckChanged(visitCheckBox);
        if (state.isCondition()) onQuestionCheckChanged(conditionCheckBox);
        if (state.isOther()) onQuestionCheckChanged(otherCheckBox);
    }

    @Override
    public InquiryRequestDto buildRequestForMode() {
        // Same pattern as buildRequest, applied to the mode-specific build.
        InquiryRequestDto dto = super.buildRequestForMode();
        fillRequestDto(dto);
        return dto;
    }

    void restorePrefecture(InquiryRequestDto dto) {
        // Selects the prefecture by name, resets the city list and fetches the cities for it.
        // Spinner position 0 has no key, so the position minus one indexes prefecture_key;
        // position 13, for example, uses key 12. If that index is out of range, the spinner goes
        // back to position 0 and the city list is reset.
        if (!TextUtils.isEmpty(dto.getPrefectureName())) {
            int p = ((ArrayAdapter<String>) prefectureSpinner.getAdapter()).getPosition(dto.getPrefectureName());
            prefectureSpinner.setSelection(p);
            resetCitySpinner();
            // Cancels any earlier fetch before starting a new one, so only the latest prefecture's
            // callback fills the city spinner.
            if (cityListRequest != null) cityListRequest.cancel();
            String[] prefKey = rootView.getResources().getStringArray(R.array.prefecture_key);
            p = prefectureSpinner.getSelectedItemPosition() - 1;
            if (p >= 0 && p < prefKey.length) {
                cityListRequest = ApiRequestFactory.fetchCityMst(activity, new CityListCallback(activity, citySpinner, true) {
                    @Override
                    public void onSuccess(List<CityMstDto> results) {
                        super.onSuccess(results);
                        if (!TextUtils.isEmpty(dto.getMunicipality())) {
                            int position = ((ArrayAdapter<String>) citySpinner.getAdapter()).getPosition(dto.getMunicipality());
                            // getPosition gives -1 for a name not in the adapter, and position 0
                            // is skipped too. In either case the spinner's selection is left
                            // unchanged.
                            if (position > 0) {
                                citySpinner.setSelection(position);
                            }
                        }
                    }
                }, prefKey[p]);
                citySpinner.setEnabled(true);
            } else {
                prefectureSpinner.setSelection(0);
                resetCitySpinner();
            }
        }
        // The zip code is written here as well as in restoreZipCode.
        if (dto.isNotEmptyZipCd()) {
            zipCodeEdit.setText(dto.getZipCd());
        }
    }

    public void showSaveInfoCheckbox() {
        // Shows the save-info row and starts the checkbox from the application-wide flag. Later
        // changes are written back through onInfoSaveChanged.
        activity.findViewById(R.id.inquiry_info_save_layout).setVisibility(View.VISIBLE);
        CompoundButton infoSaveCheckBox = (CheckBox) activity.findViewById(R.id.inquiry_info_save_checkbox);
        ObleZaApplication application = (ObleZaApplication) activity.getApplication();
        infoSaveCheckBox.setChecked(application.isInquiryInfoSaveChecked);
        infoSaveCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onInfoSaveChanged(buttonView, isChecked));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the trade-in group is handled. The chosen option gets the emphasized color and the
        // other gets the primary color, and the comment layout shows only for exist.
        switch (group.getId()) {
            case R.id.inquiry_trade_in_radio_group:
                RadioButton tradeInExistRadioButton = (RadioButton) group.findViewById(R.id.inquiry_trade_in_exist_radio);
                RadioButton tradeInNoneRadioButton = (RadioButton) group.findViewById(R.id.inquiry_trade_in_none_radio);

                if (tradeInExistRadioButton.isChecked()) {
                    tradeInExistRadioButton.setTextColor(ContextCompat.getColor(activity, R.color.text_emphasized));
                    tradeInNoneRadioButton.setTextColor(ContextCompat.getColor(activity, R.color.text_primary));
                } else {
                    tradeInExistRadioButton.setTextColor(ContextCompat.getColor(activity, R.color.text_primary));
                    tradeInNoneRadioButton.setTextColor(ContextCompat.getColor(activity, R.color.text_emphasized));
                }

                tradeInLayout.setVisibility(R.id.inquiry_trade_in_exist_radio == checkedId ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handles its own views first; the switch then covers this screen's
        // checkboxes and links.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.inquiry_quotation_checkbox:
            case R.id.inquiry_stock_checkbox:
                sendInquiryTypeEditOnce();
                break;
            // Visit, condition and other also open or close the question area, while quotation and
            // stock only count for analytics.
            case R.id.inquiry_visit_checkbox:
            case R.id.inquiry_condition_checkbox:
            case R.id.inquiry_other_checkbox:
                sendInquiryTypeEditOnce();
                if (v instanceof CheckBox) {
                    onQuestionCheckChanged((CheckBox) v);
                }
                break;
            case R.id.inquiry_close_question:
                closeQuestion();
                break;
            case R.id.inquiry_add_question_checkbox:
                if (v instanceof CheckBox) {
                    onQuestionCheckChanged((CheckBox) v);
                }
                break;
            case R.id.inquiry_info_delete_link:
                // Shows the delete confirmation dialog and records the tap. This handler itself
                // deletes nothing.
                AlertDialogHelper.createDeleteConfirmDialog().show(activity.getSupportFragmentManager(), "inquiryInputInfoDelete");
                AnalyticsTracker.getInstance(activity.getApplication()).sendInquiryInputDeleteLinkTapped();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Fires on both gaining and losing focus. Each field sends its own event plus those of
        // every earlier field, so reaching a later field also records the earlier steps. Each
        // event still goes out at most once.
        switch (v.getId()) {
            case R.id.inquiry_question_edit:
                sendInquiryTypeEditOnce();
                sendInquiryDetailEditOnce();
                break;
            case R.id.inquiry_name_edit:
                sendInquiryTypeEditOnce();
                sendInquiryDetailEditOnce();
                sendNameEditOnce();
                break;
            case R.id.inquiry_kana_edit:
                sendInquiryTypeEditOnce();
                sendInquiryDetailEditOnce();
                sendNameEditOnce();
                sendPhoneticEditOnce();
                break;
            case R.id.inquiry_address_zip_code_edit:
                sendInquiryTypeEditOnce();
                sendInquiryDetailEditOnce();
                sendNameEditOnce();
                sendPhoneticEditOnce();
                sendPrefectureEditOnce();
                sendCityEditOnce();
                sendZipEditOnce();
                break;
            case R.id.inquiry_mail_address_edit:
                sendInquiryTypeEditOnce();
                sendInquiryDetailEditOnce();
                sendNameEditOnce();
                sendPhoneticEditOnce();
                sendPrefectureEditOnce();
                sendCityEditOnce();
                sendZipEditOnce();
                sendMailAddressEditOnce();
                break;
        }
    }

    boolean isQuestionShown() {
        // Like isAddressSectionShown, this reads view visibility, so it reflects the last bind or
        // click rather than any stored flag.
        return questionLayout.getVisibility() == View.VISIBLE;
    }

    boolean isAddressSectionShown() {
        return addressZipCodeLayout.getVisibility() == View.VISIBLE;
    }

    void sendCityEditOnce() {
        // Every send...Once method follows this pattern: return if the flag is set, otherwise send
        // and then set the flag. Because the flag is set after sending, a call that throws leaves
        // it unset.
        if (citySent) return;
        AnalyticsTracker.getInstance(activity.getApplication()).sendInquiryInputCityEdit();
        citySent = true;
    }

    void sendInquiryDetailEditOnce() {
        if (inquiryDetailSent) return;
        AnalyticsTracker.getInstance(activity.getApplication()).sendInquiryInputInquiryDetailEdit();
        inquiryDetailSent = true;
    }

    void sendZipEditOnce() {
        if (zipSent) return;
        AnalyticsTracker.getInstance(activity.getApplication()).sendInquiryInputZipAddressEdit();
        zipSent = true;
    }

    void sendInquiryTypeEditOnce() {
        if (inquiryTypeSent) return;
        AnalyticsTracker.getInstance(activity.getApplication()).sendInquiryInputInquiryTypeEdit();
        inquiryTypeSent = true;
    }

    void sendNameEditOnce() {
        if (nameSent) return;
        AnalyticsTracker.getInstance(activity.getApplication()).sendInquiryInputNameEdit();
        nameSent = true;
    }

    void sendPhoneticEditOnce() {
        if (phoneticSent) return;
        AnalyticsTracker.getInstance(activity.getApplication()).sendInquiryInputPhoneticEdit();
        phoneticSent = true;
    }

    void sendPrefectureEditOnce() {
        if (prefectureSent) return;
        AnalyticsTracker.getInstance(activity.getApplication()).sendInquiryInputPrefectureEdit();
        prefectureSent = true;
    }
}
