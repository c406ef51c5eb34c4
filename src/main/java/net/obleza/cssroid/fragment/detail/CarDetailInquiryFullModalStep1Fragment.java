/*
 * Runs the first step of a full-screen inquiry form: five inquiry-type checkboxes, a free-text
 * detail field and a row of template buttons whose lines are appended to or removed from the
 * detail text. onBindingCreated reads the request, the saved checkbox state and the template
 * selection map from the arguments, restores the form and builds a TemplateButtonController;
 * onViewCreated then attaches the listeners. Every checkbox change runs updateFormState and every
 * loss of focus on the detail field runs onDetailInputFinished, and both report hasInvalidInput to
 * the host listener. The isProgrammaticTextChange flag separates text set in code from typing, so
 * that only user edits clear the template selections. fillRequestDto, getSelectionState,
 * isFormValid and focusDetailIfRequired expose the result.
 */
package net.obleza.cssroid.fragment.detail;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;

import androidx.core.os.BundleCompat;

import app.inquiry.log.InquiryLogSender;
import app.binding.DetailInquiryFullModalStep1Binding;
import app.inquiry3.InquiryActionListener;
import app.inquiry3.InquiryTemplate;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;

import kotlin.collections.MapsKt;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.util.AlertDialogHelper;

public final class CarDetailInquiryFullModalStep1Fragment
		extends BaseCarDetailInquiryFullModalStepFragment<DetailInquiryFullModalStep1Binding>
		implements InquiryActionListener {

	/** Companion */
	public static final class Factory {
		/**
		 * The selection map is written through TemplateButtonController.helper so that
		 * onBindingCreated can read it back with the matching readSelectionMap.
		 */
		public final CarDetailInquiryFullModalStep1Fragment create(
				InquiryRequestDto requestDto,
				InquirySelectionStateDto selectionStateDto,
				Map<InquiryTemplate, Boolean> templateBtnSelectedMap) {
			CarDetailInquiryFullModalStep1Fragment fragment = new CarDetailInquiryFullModalStep1Fragment();
			Bundle args = new Bundle();
			args.putParcelable(InquiryRequestDto.class.getName(), requestDto);
			args.putParcelable(InquirySelectionStateDto.class.getName(), selectionStateDto);
			TemplateButtonController.helper.writeSelectionMap(args, templateBtnSelectedMap);
			fragment.setArguments(args);
			return fragment;
		}
	}

	public static final Factory Companion = new Factory();

	public static CarDetailInquiryFullModalStep1Fragment newInstance(InquiryRequestDto requestDto,
			InquirySelectionStateDto selectionStateDto, Map<InquiryTemplate, Boolean> templateBtnSelectedMap) {
		return Companion.create(requestDto, selectionStateDto, templateBtnSelectedMap);
	}

	public static final String TAG = CarDetailInquiryFullModalStep1Fragment.class.getSimpleName();

	/** 問い合わせリクエスト */
	private InquiryRequestDto requestDto;

	/** テンプレートコントローラ */
	private TemplateButtonController templateController;

	/** プログラムから詳細欄のテキストを設定する場合 trueにする */
	private boolean isProgrammaticTextChange;

	/** コンストラクタ */
	public CarDetailInquiryFullModalStep1Fragment() {
		/* これはデフォルトコンストラクタです */
	}

	/** 構築イベント */
	@Override
	protected DetailInquiryFullModalStep1Binding createBinding(
			final LayoutInflater inflater,
			final ViewGroup container) {
		return DetailInquiryFullModalStep1Binding.inflate(inflater, container, false);
	}

	/** 作成イベント */
	@Override
	public void onBindingCreated(final DetailInquiryFullModalStep1Binding binding) {
		super.onBindingCreated(binding);
		InquirySelectionStateDto selectionStateDto = null;
		Map<InquiryTemplate, Boolean> templateSelectionMap = null;
		Bundle args = this.getArguments();
		// Without arguments, selectionStateDto and the map stay null: restoreInquiryTypes then
		// leaves the checkboxes alone and createTemplateController substitutes empty defaults.
		if (args != null) {
			selectionStateDto = BundleCompat.getParcelable(args, InquirySelectionStateDto.class.getName(), InquirySelectionStateDto.class);
			this.requestDto = BundleCompat.getParcelable(args, InquiryRequestDto.class.getName(), InquiryRequestDto.class);
			Map<InquiryTemplate, Boolean> map = TemplateButtonController.helper.readSelectionMap(args);
			// The copy keeps the read order by using a LinkedHashMap and turns null values into
			// false; for example, {A=null, B=true} becomes {A=false, B=true}.
			LinkedHashMap<InquiryTemplate, Boolean> transformedMap = new LinkedHashMap<>(MapsKt.mapCapacity(map.size()));
			for (Map.Entry<InquiryTemplate, Boolean> entry : map.entrySet()) {
				InquiryTemplate key = entry.getKey();
				Boolean value = entry.getValue();
				transformedMap.put(key, value != null ? value : false);
			}
			templateSelectionMap = MapsKt.toMutableMap(transformedMap);
		}

		// プリセット
		this.restoreInquiryTypes(selectionStateDto);
		// The required marker and the hint follow the restored checks, and setDetailText marks the
		// saved-text insertion as programmatic.
		this.updateDetailRequiredVisibility();
		this.updateDetailHint();
		this.setDetailText(this.requestDto != null ? this.requestDto.getDetailText() : null);

		// テンプレート
		this.createTemplateController(selectionStateDto, templateSelectionMap);
	}

	@Override
	public void onInquirySubmitted(String templateText, String templateName, String logEventName) {
		Editable text = getBinding().inquiryQuestionEdit.getText();
		String removeText = text.toString();

		// String.replace removes every occurrence of the template text that is followed by a
		// newline. Example: "Hi\nStock?\n" with template "Hi" becomes "Stock?\n".
		String newText = removeText.replace(templateText + "\n", "");
		this.setDetailText(newText);

		// If the field has focus, validation is left to the focus-loss listener; otherwise it runs
		// now so the error text and the host state follow the removal.
		if (!getBinding().inquiryQuestionEdit.hasFocus()) {
			this.onDetailInputFinished();
		}

		InquiryDetailListener host = this.getInquiryListener();
		if (host != null) {
			host.sendLog(InquiryLogSender.LogType.BUTTON_DEL_TEMPLATE, logEventName);
		}
	}

	@Override
	public boolean isInputValid(
			String templateText,
			String templateName,
			String logEventName) {
		String currentText = getBinding().inquiryQuestionEdit.getText().toString();
		String text = TemplateButtonController.helper.appendLine(currentText, templateText);
		// The limit is checked on the text as it would be after the append: a result of 475
		// characters shows the dialog, leaves the field unchanged and returns false, while a
		// result of 470 is accepted.
		if (text.length() > 470) {
			AlertDialogHelper.createDialogWithMessageOk(R.string.msg_err_inquiry_detail_input_length_over_message, null)
					.show(this.getChildFragmentManager(), "FRAGMENT_ALERT");
			return false;
		} else {
			setDetailText(text);

			Editable editableText = getBinding().inquiryQuestionEdit.getText();
			// Moves the cursor to the end of the appended text, falling back to 0 if getText
			// returns null.
			getBinding().inquiryQuestionEdit.setSelection(editableText != null ? editableText.length() : 0);

			if (!getBinding().inquiryQuestionEdit.hasFocus()) {
				this.onDetailInputFinished();
			}

			InquiryDetailListener host = this.getInquiryListener();
			if (host != null) {
				host.sendLog(InquiryLogSender.LogType.BUTTON_ADD_TEMPLATE, logEventName);
			}

			return true;
		}
	}

	public void fillRequestDto(InquiryRequestDto requestDto) {
		Editable text = getBinding().inquiryQuestionEdit.getText();
		requestDto.setDetailText(text != null ? text.toString() : null);
		// Quotation is stored as the string "1" or "0", while the other four flags are passed as
		// booleans.
		requestDto.setEstimateFlg(getBinding().inquiryTypeQuotation.isChecked() ? "1" : "0");
		requestDto.setStockFlg(getBinding().inquiryTypeStock.isChecked());
		requestDto.setVisitFlg(getBinding().inquiryTypeVisit.isChecked());
		requestDto.setConditionFlg(getBinding().inquiryTypeCondition.isChecked());
		requestDto.setOtherFlg(getBinding().inquiryTypeOther.isChecked());
	}

	public boolean isFormValid() {
		// The && short-circuits: with no type selected, checkDetailInput is not run, so the detail
		// error text keeps its previous visibility.
		return this.checkInquiryTypeSelected() && this.checkDetailInput();
	}

	private void bindListeners() {
		// All five checkbox listeners lead to updateFormState; the button and checked arguments go
		// unused.
		getBinding().inquiryTypeQuotation.setOnCheckedChangeListener((buttonView, isChecked) -> {
			onQuotationChecked(this, buttonView, isChecked);
		});
		getBinding().inquiryTypeStock.setOnCheckedChangeListener((buttonView, isChecked) -> {
			onStockChecked(this, buttonView, isChecked);
		});
		getBinding().inquiryTypeVisit.setOnCheckedChangeListener((buttonView, isChecked) -> {
			onVisitChecked(this, buttonView, isChecked);
		});
		getBinding().inquiryTypeCondition.setOnCheckedChangeListener((buttonView, isChecked) -> {
			onConditionChecked(this, buttonView, isChecked);
		});
		getBinding().inquiryTypeOther.setOnCheckedChangeListener((buttonView, isChecked) -> {
			onOtherChecked(this, buttonView, isChecked);
		});
		getBinding().inquiryQuestionEdit.setOnFocusChangeListener((v, hasFocus) -> {
			onDetailFocusChanged(this, v, hasFocus);
		});
		getBinding().inquiryQuestionEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// setDetailText raises the flag before calling setText, so its own change skips
				// the reset. Typing arrives with the flag false and clears the template
				// selections. The flag is then cleared for the next change.
				if (!CarDetailInquiryFullModalStep1Fragment.this.isProgrammaticTextChange) {
					TemplateButtonController controller = CarDetailInquiryFullModalStep1Fragment.this.templateController;
					if (controller != null) {
						controller.resetSelections();
					}
				}
				CarDetailInquiryFullModalStep1Fragment.this.isProgrammaticTextChange = false;
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private static final void onQuotationChecked(CarDetailInquiryFullModalStep1Fragment fragment, CompoundButton buttonView, boolean isChecked) {
		fragment.updateFormState();
	}

	private static final void onStockChecked(CarDetailInquiryFullModalStep1Fragment fragment, CompoundButton buttonView, boolean isChecked) {
		fragment.updateFormState();
	}

	private static final void onVisitChecked(CarDetailInquiryFullModalStep1Fragment fragment, CompoundButton buttonView, boolean isChecked) {
		fragment.updateFormState();
	}

	private static final void onConditionChecked(CarDetailInquiryFullModalStep1Fragment fragment, CompoundButton buttonView, boolean isChecked) {
		fragment.updateFormState();
	}

	private static final void onOtherChecked(CarDetailInquiryFullModalStep1Fragment fragment, CompoundButton buttonView, boolean isChecked) {
		fragment.updateFormState();
	}

	private static final void onDetailFocusChanged(CarDetailInquiryFullModalStep1Fragment fragment, View view, boolean hasFocus) {
		// On focus, the host gets the view and a detail-form log entry; on focus loss, the detail
		// is validated and the host state is updated.
		if (hasFocus) {
			InquiryDetailListener host = fragment.getInquiryListener();
			if (host != null) {
				host.bindView(view);
			}

			InquiryDetailListener logHost = fragment.getInquiryListener();
			if (logHost != null) {
				InquiryDetailListener.InquiryDetailListenerDefaults.sendLog(logHost, InquiryLogSender.LogType.FORM_DETAIL, null, 2, null);
			}
		} else {
			fragment.onDetailInputFinished();
		}
	}

	private final void createTemplateController(
			InquirySelectionStateDto selectionStateDto,
			Map<InquiryTemplate, Boolean> templateSelectionMap) {
		HorizontalScrollView root = getBinding().detailInputTemplateLayout.getRoot();
		// Null inputs are replaced with an empty selection state and an empty map, so the
		// controller always gets non-null values.
		InquirySelectionStateDto it = selectionStateDto == null ? new InquirySelectionStateDto() : selectionStateDto;
		Map initial = templateSelectionMap == null ? new LinkedHashMap() : templateSelectionMap;
		this.templateController = new TemplateButtonController(root, it, initial, this, false, false);
		this.templateController.setupViews();
	}

	private final boolean isNoInquiryTypeSelected() {
		return !getBinding().inquiryTypeQuotation.isChecked()
				&& !getBinding().inquiryTypeStock.isChecked()
				&& !getBinding().inquiryTypeVisit.isChecked()
				&& !getBinding().inquiryTypeCondition.isChecked()
				&& !getBinding().inquiryTypeOther.isChecked();
	}

	/**
	 * True only when detail is required and the text is blank. checkDetailInput,
	 * hasInvalidInput and focusDetailIfRequired all treat true as a detail error.
	 */
	private final boolean isDetailInputMissing() {
		return this.isDetailInputRequired() && StringsKt.isBlank(getBinding().inquiryQuestionEdit.getText());
	}

	private final boolean isDetailInputRequired() {
		// Visit, condition and other require detail text, while quotation and stock alone do not.
		// Example: only stock checked gives false, and stock plus visit gives true.
		DetailInquiryFullModalStep1Binding binding = getBinding();
		return binding.inquiryTypeCondition.isChecked()
				|| binding.inquiryTypeVisit.isChecked()
				|| binding.inquiryTypeOther.isChecked();
	}

	private final void updateFormState() {
		// Called for its side effect of showing or hiding the type error; the result is ignored.
		this.checkInquiryTypeSelected();
		this.updateDetailRequiredVisibility();
		this.updateDetailHint();
		this.syncSelectionState();
		// The detail error is hidden when text stops being required, but it is not shown here when
		// text becomes required; showing it waits for onDetailInputFinished or isFormValid.
		if (!this.isDetailInputRequired()) {
			View inputErrorText = getBinding().inputErrorText;
			inputErrorText.setVisibility(View.GONE);
		}

		InquiryDetailListener host = this.getInquiryListener();
		if (host != null) {
			// After each checkbox change, the host gets the combined validity of both type
			// selection and detail text.
			host.setTemplateState(1, this.hasInvalidInput());
		}
	}

	private final void onDetailInputFinished() {
		this.checkDetailInput();
		InquiryDetailListener host = this.getInquiryListener();
		if (host != null) {
			host.setTemplateState(1, this.hasInvalidInput());
		}
	}

	private final void setDetailText(String text) {
		// The flag brackets setText; the TextWatcher runs synchronously inside setText, so it sees
		// the flag and does not reset template selections.
		this.isProgrammaticTextChange = true;
		getBinding().inquiryQuestionEdit.setText(text);
		this.isProgrammaticTextChange = false;
	}

	private final void restoreInquiryTypes(InquirySelectionStateDto selectionStateDto) {
		// A null state leaves every checkbox as inflated.
		if (selectionStateDto != null) {
			getBinding().inquiryTypeQuotation.setChecked(selectionStateDto.isQuotation());
			getBinding().inquiryTypeStock.setChecked(selectionStateDto.isStock());
			getBinding().inquiryTypeVisit.setChecked(selectionStateDto.isVisit());
			getBinding().inquiryTypeCondition.setChecked(selectionStateDto.isCondition());
			getBinding().inquiryTypeOther.setChecked(selectionStateDto.isOther());
		}
	}

	private final void updateDetailHint() {
		DetailInquiryFullModalStep1Binding binding = getBinding();
		// Visit wins over the others: visit plus other shows the schedule hint. With none of
		// visit, condition or other checked, the general hint is shown. Condition or other without
		// visit shows the template hint.
		if (binding.inquiryTypeVisit.isChecked()) {
			binding.inquiryQuestionEdit.setHint(R.string.label_detail_full_detail_schedule_hint);
		} else if (!binding.inquiryTypeOther.isChecked() && !binding.inquiryTypeCondition.isChecked()) {
			binding.inquiryQuestionEdit.setHint(R.string.label_detail_full_detail_input_hint);
		} else {
			binding.inquiryQuestionEdit.setHint(R.string.label_detail_full_detail_template_hint);
		}
	}

	private final void updateDetailRequiredVisibility() {
		View requiredView = getBinding().inquiryDetailInputRequired;
		requiredView.setVisibility(this.isDetailInputRequired() ? View.VISIBLE : View.GONE);
	}

	private final void syncSelectionState() {
		TemplateButtonController controller = this.templateController;
		if (controller != null) {
			// Passes a fresh snapshot of the checks so the controller's visibility follows the
			// current inquiry types.
			controller.updateVisibility(this.getSelectionState());
		}
	}

	public final boolean hasInvalidInput() {
		// Unlike isFormValid, this only reads state and never changes error visibility, which is
		// why the host reports use it.
		return this.isNoInquiryTypeSelected() || this.isDetailInputMissing();
	}

	private final boolean checkDetailInput() {
		boolean isMissing = this.isDetailInputMissing();
		View inputErrorText = getBinding().inputErrorText;
		inputErrorText.setVisibility(isMissing ? View.VISIBLE : View.GONE);
		return !isMissing;
	}

	public final void focusDetailIfRequired() {
		if (this.isDetailInputMissing()) {
			// Focus moves only when detail text is required and blank; otherwise it stays where it
			// is.
			getBinding().inquiryQuestionEdit.requestFocus();
		}

	}

	public final InquirySelectionStateDto getSelectionState() {
		// Builds a new DTO on each call, so callers get a snapshot that later check changes do not
		// alter.
		InquirySelectionStateDto dto = new InquirySelectionStateDto();
		dto.setQuotation(getBinding().inquiryTypeQuotation.isChecked());
		dto.setStock(getBinding().inquiryTypeStock.isChecked());
		dto.setVisit(getBinding().inquiryTypeVisit.isChecked());
		dto.setCondition(getBinding().inquiryTypeCondition.isChecked());
		dto.setOther(getBinding().inquiryTypeOther.isChecked());
		return dto;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		this.bindListeners();
	}

	private final boolean checkInquiryTypeSelected() {
		boolean isInvalid = this.isNoInquiryTypeSelected();
		boolean isInvalidInverted = !isInvalid;
		View selectErrorText = getBinding().inquiryTypeSelectErrorText;
		// Returns true when at least one type is checked, the inverse of whether the error is
		// shown.
		selectErrorText.setVisibility(isInvalid ? View.VISIBLE : View.GONE);
		return isInvalidInverted;
	}
}
