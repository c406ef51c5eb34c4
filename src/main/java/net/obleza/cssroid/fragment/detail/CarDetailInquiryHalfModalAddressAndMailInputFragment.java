/*
 * Drives one step of a half-modal inquiry form in which the user picks a prefecture and a city
 * from two spinners, enters a mail address with a mail-magazine opt-in, and may see a save-info
 * checkbox. newInstance packs the request and related DTOs into arguments, onCreateView unpacks
 * them into inherited fields, and onViewCreated binds views, fills the spinners and copies saved
 * values from inquiryRequest back into the widgets. Choosing a prefecture fetches its city master
 * through ApiRequestFactory, handing the city spinner to the callback and caching the result in
 * cityMstList. bindInquiryState reloads the widgets from new DTOs, collectInquiryRequest writes
 * them back into inquiryRequest, and validateCity and validateMailAddress toggle the error texts.
 * Keyboard and screen-off events move focus, hide the keyboard and scroll the form.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.api.core.SingleRequestTask;

import adapter.MailDomainAdapter;

import app.api.params.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.inquiry.CityListCallback;
import net.obleza.cssroid.dto.CityMstDto;
import net.obleza.cssroid.dto.CityMstListDto;
import net.obleza.cssroid.dto.InquiryInputFormOperationFlagDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.task.listeners.ScreenOnOffBroadcastReceiver;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.ui.DomainAutoCompleteTextView;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.InquiryInputStore;
import net.obleza.cssroid.util.KeyboardVisibilityHelper;
import net.obleza.cssroid.util.ScreenSize;

import app.api.request.ApiRequestFactory;


/**
 * Implements the spinner, click, focus, keyboard and screen listener interfaces itself, so every
 * widget sends its callbacks to this one object, and onItemSelected and onFocusChange branch on
 * the view id.
 */
public class CarDetailInquiryHalfModalAddressAndMailInputFragment extends BaseCarDetailHalfModalInquiryInputFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener, KeyboardVisibilityHelper.OnKeyboardVisibilityChangedListener, ScreenOnOffBroadcastReceiver.OnScreenOnOffListener {

    public static final String TAG = "CarDetailInquiryHalfModalAddressAndMailInputFragment";

    private LinearLayout areaTitleLayout;
    private Spinner prefectureSpinner;
    private Spinner citySpinner;
    private TextView prefectureErrorText;

    private LinearLayout mailTitleLayout;
    private DomainAutoCompleteTextView mailAddressEdit;
    private TextView mailErrorText;
    private TextView mailFormatErrorText;
    private RelativeLayout mailMagazineLayout;
    private CheckBox mailMagazineCheckBox;
    private CheckBox infoSaveCheckBox;
    private View fragmentView;
    private LinearLayout rootLayout;
    /**
     * Pending city fetch for the selected prefecture; loadCityList cancels it before issuing
     * another request.
     */
    private SingleRequestTask<List<CityMstDto>> cityLoadCall;
    /**
     * Held so onDestroyView can unregister what onViewCreated registered; it stays null when there
     * was no activity at that time, and is cleared again on view destruction.
     */
    private ScreenOnOffBroadcastReceiver screenOnOffReceiver;


    /**
     * Without arguments the inherited fields keep their earlier values, but onViewCreated
     * dereferences inquiryRequest, so the fragment expects to be built through newInstance with a
     * non-null request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        fragmentView = inflater.inflate(R.layout.detail_inquiry_half_modal_address_and_mail_input_fragment, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            resultIssue = bundle.getParcelable(InquiryResultIssueDto.class.getName());
            inquiryRequest = bundle.getParcelable(InquiryRequestDto.class.getName());
            selectionState = bundle.getParcelable(InquirySelectionStateDto.class.getName());
            usedCar4List = bundle.getParcelable(Usedcar4ListDto.class.getName());
            operationFlags = bundle.getParcelable(InquiryInputFormOperationFlagDto.class.getName());
            cityMstList = bundle.getParcelable(CityMstListDto.class.getName());
            inputFocused = bundle.getBoolean("showQuestionEdit", false);
            keyboardVisible = bundle.getBoolean("showZipCodeEdit", false);
            submitEnabled = bundle.getBoolean("showTypeSelectStep", false);
        }

        return fragmentView;
    }


    /**
     * Registers for screen events, then binds views and listeners before restoring any values,
     * because restorePrefectureSelection and the mail widgets all need the bound fields.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            // One receiver instance is registered for both the screen-on and screen-off actions
            // and stored in screenOnOffReceiver for onDestroyView.
            ScreenOnOffBroadcastReceiver mReceiver = new ScreenOnOffBroadcastReceiver(this);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            getActivity().registerReceiver(mReceiver, filter);
            filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            getActivity().registerReceiver(mReceiver, filter);
            screenOnOffReceiver = mReceiver;
        }
        // The helper reports the soft keyboard showing and hiding to onVisibilityChanged.
        new KeyboardVisibilityHelper(getActivity()).setListener(this);

        bindViews(view);

        setListeners();
        // setListeners has already made both spinners non-focusable, so the first selection
        // callback on each spinner after this restore is absorbed by the focus check in
        // onItemSelected instead of fetching cities or tracking.
        restorePrefectureSelection(inquiryRequest);

        if (!TextUtils.isEmpty(inquiryRequest.getMailAddress())) {
            mailAddressEdit.setText(inquiryRequest.getMailAddress());
        }
        if (!TextUtils.isEmpty(inquiryRequest.getMailMagazine())) {
            // A stored value of "0" means opted in and checks the box; any other non-empty value
            // unchecks it, and an empty value leaves the layout default.
            mailMagazineCheckBox.setChecked(TextUtils.equals(inquiryRequest.getMailMagazine(), "0"));
        }

        keyboardVisible = false;
        // On tall screens, when prefecture and municipality are already filled but no mail address
        // exists, the mail field is the next empty input, so it takes focus, the keyboard opens,
        // the form scrolls to the mail title and every tracking call up to the mail address fires.
        // In every other case the keyboard is hidden.
        if (getActivity() != null && ScreenSize.isTallScreen(getActivity())) {
            if (!TextUtils.isEmpty(inquiryRequest.getPrefectureName()) && !TextUtils.isEmpty(inquiryRequest.getMunicipality()) && TextUtils.isEmpty(inquiryRequest.getMailAddress())) {
                mailAddressEdit.setFocusable(true);
                mailAddressEdit.setFocusableInTouchMode(true);
                mailAddressEdit.requestFocus();
                showKeyboard(mailAddressEdit);
                updateVisibility();
                forwardView(mailTitleLayout);
                // The same seven tracking calls, in the same order, are made when the mail field
                // gains focus in onFocusChange.
                trackPhoneticEditOnce();
                trackNameEditOnce();
                trackPrefectureEditOnce();
                trackInquiryDetailEditOnce();
                trackInquiryTypeEditOnce();
                trackCityEditOnce();
                trackMailAddressEditOnce();
            } else {
                hideKeyboard();
            }
        } else {
            hideKeyboard();
        }
    }

    /**
     * Gives the mail field a domain adapter built from the new_mail_domain_value array and
     * re-filters it with the whole current text after each change.
     */
    private void setUpMailDomainAutoComplete() {
        MailDomainAdapter mailDomainAutoCompleteAdapter = new MailDomainAdapter(getActivity(), R.layout.top_autocomplete_item, getResources().getStringArray(R.array.new_mail_domain_value));
        mailAddressEdit.setAdapter(mailDomainAutoCompleteAdapter);

        mailAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mailDomainAutoCompleteAdapter.getFilter().filter(editable.toString());
            }
        });
    }

    /**
     * The null check covers the case where onViewCreated had no activity and registered nothing;
     * the field is cleared so a second destroy does not unregister again.
     */
    @Override
    public void onDestroyView() {
        if (screenOnOffReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(screenOnOffReceiver);
        }
        screenOnOffReceiver = null;
        super.onDestroyView();
    }

    /**
     * Turning the screen off closes the soft keyboard; turning it back on does nothing.
     */
    @Override
    public void onScreenOff() {
        hideKeyboard();
    }

    @Override
    public void onScreenOn() {
    }

    /**
     * Ignored while the fragment is not visible. When the keyboard appears the form scrolls to the
     * mail title; when it hides, focus moves to the root layout so no input keeps the cursor, and
     * the rounded background is reapplied.
     */
    @Override
    public void onVisibilityChanged(boolean isShown) {
        if (!isVisible()) {
            return;
        }

        if (isShown) {
            forwardView(mailTitleLayout);
        } else {
            rootLayout.requestFocus();
            applyRoundedBackground();
        }
    }

    /**
     * Position 0 of the prefecture spinner is the prompt row, so positions map onto prefCodes
     * shifted by one: position 1 gives prefCodes[0], while position 0 gives -1 and leaves the code
     * and municipality untouched. With a prefecture chosen, the municipality is the city text, or
     * empty when the city spinner sits on its prompt row.
     */
    private void fillRequestPrefecture(InquiryRequestDto requestDto) {
        String[] prefCodes = getResources().getStringArray(R.array.prefecture_key);
        int prefectureSpinnerIndex = prefectureSpinner.getSelectedItemPosition() - 1;

        if (prefectureSpinnerIndex >= 0 && prefectureSpinnerIndex < prefCodes.length) {
            requestDto.setPrefectureCd(prefCodes[prefectureSpinnerIndex]);
            int citySpinnerIndex = citySpinner.getSelectedItemPosition();

            if (citySpinnerIndex > 0) {
                requestDto.setMunicipality(citySpinner.getSelectedItem().toString());
            } else {
                requestDto.setMunicipality("");
            }
        }
        // Set in every case, so with no prefecture chosen the prompt text becomes the prefecture
        // name.
        requestDto.setPrefectureName(prefectureSpinner.getSelectedItem().toString());
    }

    /**
     * Picks the first adapter row equal to value and selects it without animation. If nothing
     * matches, including a null value, it falls back to position 0, which is the prompt row in
     * both spinners here.
     */
    private void selectSpinnerItem(Spinner spinner, String value) {
        int index = 0;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).equals(value)) {
                index = i;
                break;
            }
        }
        spinner.setSelection(index, false);
    }

    /**
     * Does nothing when the fragment has no context, leaving the spinner's previous adapter in
     * place.
     */
    private void setSpinnerItems(Spinner spinner, String[] items) {
        if (getContext() == null) return;
        ArrayAdapter<String> adapter = new HeaderSpinnerAdapter(getContext(), items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * With a saved prefecture name, selects it and builds the city spinner from the cached
     * cityMstList; otherwise shows the prompt row and a disabled city spinner. Listeners are
     * re-attached at the end in case bindInquiryState had cleared them.
     */
    private void restorePrefectureSelection(InquiryRequestDto requestDto) {
        if (!TextUtils.isEmpty(requestDto.getPrefectureName())) {
            selectSpinnerItem(prefectureSpinner, requestDto.getPrefectureName());
            populateCitySpinner();
        } else {
            prefectureSpinner.setSelection(0);
            disableCitySpinner();
        }
        ensureItemSelectedListeners();
    }

    /**
     * Closes the keyboard first, then shows an OK dialog with the inquiry input error message
     * through the child fragment manager.
     */
    void showErrorDialog() {
        hideKeyboard();
        AlertDialogHelper.createDialogWithMessageOk(R.string.msg_err_inquiry_input_message, null).show(getChildFragmentManager(), "AlertDialog");
    }

    /**
     * Needs bound views because it uses rootLayout's window token; afterwards focus moves to
     * rootLayout, so the mail field no longer holds it.
     */
    private void hideKeyboard() {
        InputMethodManager mgr = (InputMethodManager) fragmentView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr == null) return;
        mgr.hideSoftInputFromWindow(rootLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        rootLayout.requestFocus();
    }

    /**
     * Called when the user picks a prefecture. The city spinner is reset to its prompt and
     * disabled, and any earlier fetch is cancelled, so the previous prefecture's cities are not
     * left in the spinner while the new fetch runs. Choosing the prompt row gives index -1 and
     * stops here with the spinner disabled; otherwise the city master is fetched for
     * prefCodes[index].
     */
    private void loadCityList() {
        disableCitySpinner();
        if (cityLoadCall != null) {
            cityLoadCall.cancel();
        }
        String[] prefCodes = getResources().getStringArray(R.array.prefecture_key);
        int index = prefectureSpinner.getSelectedItemPosition() - 1;
        if (index < 0 || index >= prefCodes.length) return;

        if (getActivity() == null) return;
        cityLoadCall = ApiRequestFactory.fetchCityMst(getActivity(), new CityListCallback(getActivity(), citySpinner, false) {
            @Override
            public void onSuccess(List<CityMstDto> data) {
                super.onSuccess(data);
                BaseCarDetailHalfModalInquiryInputFragment fragment = CarDetailInquiryHalfModalAddressAndMailInputFragment.this;
                // The cache is created on first success because newInstance may have been given no
                // CityMstListDto.
                if (fragment.cityMstList == null) {
                    fragment.cityMstList = new CityMstListDto();
                }
                CarDetailInquiryHalfModalAddressAndMailInputFragment.this.cityMstList.setCityMstDtos(data);
            }

            @Override
            public void onError(int errorType) {
                super.onError(errorType);
                // Clearing the cached list makes a later populateCitySpinner disable the city
                // spinner instead of offering the previous prefecture's cities.
                if (CarDetailInquiryHalfModalAddressAndMailInputFragment.this.cityMstList != null) {
                    CarDetailInquiryHalfModalAddressAndMailInputFragment.this.cityMstList.setCityMstDtos(null);
                }
            }
        }, prefCodes[index]);
    }

    /**
     * Leaves only the prompt label as an item; returns early before bindViews has found the
     * spinner.
     */
    private void disableCitySpinner() {
        if (citySpinner == null) return;
        citySpinner.setEnabled(false);
        String[] items = {getResources().getString(R.string.label_inquiry_address_city)};
        setSpinnerItems(citySpinner, items);
    }

    /**
     * Tapping anywhere on the mail-magazine row toggles its checkbox.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.inquiry_mail_magazine_checkbox_layout:
                mailMagazineCheckBox.setChecked(!mailMagazineCheckBox.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * When the mail field gains focus, requests the keyboard for it, updates visibility and fires
     * the tracking calls for every earlier field plus the mail address; losing focus does nothing.
     */
    @Override
    public void onFocusChange(View view, boolean isFocus) {
        switch (view.getId()) {
            case R.id.inquiry_mail_address_edit:
                if (isFocus) {
                    InputMethodManager imm = (InputMethodManager) fragmentView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(mailAddressEdit, 1);
                    }
                    updateVisibility();
                    trackPhoneticEditOnce();
                    trackNameEditOnce();
                    trackPrefectureEditOnce();
                    trackInquiryDetailEditOnce();
                    trackInquiryTypeEditOnce();
                    trackCityEditOnce();
                    trackMailAddressEditOnce();
                }
            default:
                break;
        }
    }

    /**
     * The prefecture branch fetches cities even for the prompt row, in which case loadCityList
     * only disables the city spinner.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int rowId, long id) {
        // The first selection after a programmatic setup only re-enables focus
        if (!adapterView.isFocusable()) {
            adapterView.setFocusable(true);
            return;
        }

        switch (adapterView.getId()) {
            case R.id.inquiry_address_pref_spinner:
                trackPhoneticEditOnce();
                trackNameEditOnce();
                trackPrefectureEditOnce();
                trackInquiryDetailEditOnce();
                trackInquiryTypeEditOnce();
                loadCityList();
                break;

            case R.id.inquiry_address_city_spinner:
                // rowId is the adapter position here, and 0 is the city prompt row, which is not
                // tracked.
                if (rowId != 0) {
                    trackPhoneticEditOnce();
                    trackNameEditOnce();
                    trackPrefectureEditOnce();
                    trackInquiryDetailEditOnce();
                    trackInquiryTypeEditOnce();
                    trackCityEditOnce();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Looks up every widget, then fills the prefecture spinner, starts with a disabled city
     * spinner and wires the mail autocomplete; these steps need the bound fields, so bindViews
     * must run before setListeners and any restore.
     */
    private void bindViews(View view) {
        rootLayout = view.findViewById(R.id.inquiry_address_and_mail_input_root_layout);
        areaTitleLayout = view.findViewById(R.id.inquiry_area_input_title);
        prefectureSpinner = view.findViewById(R.id.inquiry_address_pref_spinner);
        citySpinner = view.findViewById(R.id.inquiry_address_city_spinner);
        prefectureErrorText = view.findViewById(R.id.inquiry_error_address_pref_text);

        mailTitleLayout = view.findViewById(R.id.inquiry_mail_address_edit_title);
        mailAddressEdit = view.findViewById(R.id.inquiry_mail_address_edit);
        mailErrorText = view.findViewById(R.id.inquiry_error_mail_text);
        mailFormatErrorText = view.findViewById(R.id.inquiry_error_mail_format_text);
        mailMagazineLayout = view.findViewById(R.id.inquiry_mail_magazine_checkbox_layout);
        mailMagazineCheckBox = view.findViewById(R.id.inquiry_mail_magazine_checkbox);

        // The save option appears only to users who are not logged in and have nothing saved yet.
        // Otherwise infoSaveCheckBox stays null, and every use checks for that.
        if (!LoginManager.isLoggedIn(requireContext()) && !InquiryInputStore.hasSavedUserInfo(requireContext())) {
            view.findViewById(R.id.inquiry_info_save_layout).setVisibility(View.VISIBLE);
            infoSaveCheckBox = view.findViewById(R.id.inquiry_info_save_checkbox);
        }

        setPrefectureItems();
        disableCitySpinner();
        setUpMailDomainAutoComplete();

        CommonTextView step = view.findViewById(R.id.inquiry_address_and_mail_input_step);
        CommonTextView stepMax = view.findViewById(R.id.inquiry_address_and_mail_input_step_max);
        // submitEnabled, read from the showTypeSelectStep argument, shows this step as 4 of 4;
        // otherwise 3 of 3.
        step.setText(submitEnabled ? "4" : "3");
        stepMax.setText(submitEnabled ? "4" : "3");
    }

    /**
     * The spinners start non-focusable so onItemSelected can absorb the first callback after
     * setup. The save checkbox is wired only when bindViews found it.
     */
    private void setListeners() {
        prefectureSpinner.setFocusable(false);
        prefectureSpinner.setOnItemSelectedListener(this);
        citySpinner.setFocusable(false);
        citySpinner.setOnItemSelectedListener(this);
        mailAddressEdit.setOnFocusChangeListener(this);
        mailMagazineLayout.setOnClickListener(this);

        if (infoSaveCheckBox != null) {
            infoSaveCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onInfoSaveChanged(buttonView, isChecked));
        }
    }

    /**
     * Puts a prompt row in front of the prefecture_value names, which is why prefecture positions
     * are reduced by one before indexing prefecture_key elsewhere; the two arrays need the same
     * order for codes to match names.
     */
    private void setPrefectureItems() {
        if (prefectureSpinner == null) return;
        String[] prefectures = getResources().getStringArray(R.array.prefecture_value);
        List<String> items = new ArrayList<>();
        items.add(getResources().getString(R.string.inquiry_pref_spinner_default));
        items.addAll(Arrays.asList(prefectures));
        setSpinnerItems(prefectureSpinner, items.toArray(new String[0]));
    }

    /**
     * Builds the city spinner for the already selected prefecture from the cached list, disabling
     * it when the list is missing or the prompt row is selected. cityMstList itself must be
     * non-null here.
     */
    private void populateCitySpinner() {
        if (getActivity() == null) return;
        if (citySpinner == null) return;

        int prefectureIndex = prefectureSpinner.getSelectedItemPosition() - 1;
        if (cityMstList.getCityMstDtos() == null || prefectureIndex < 0) {
            disableCitySpinner();
            return;
        }

        // The prompt label is added first, so city positions start at 1 and position 0 keeps
        // meaning no city.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.common_spinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.add(getActivity().getApplicationContext().getString(R.string.label_inquiry_address_city));
        for (CityMstDto city : cityMstList.getCityMstDtos()) {
            adapter.add(city.cityName);
        }
        citySpinner.setAdapter(adapter);
        citySpinner.setEnabled(true);

        // The saved municipality is selected 100 ms later on the main looper; an empty or
        // unmatched name leaves the prompt row selected.
        new Handler(Looper.getMainLooper()).postDelayed(() -> restoreMunicipalitySelection(), 100);
    }

    /**
     * Re-attaches this fragment as the selection listener on both spinners when either has none,
     * as after bindInquiryState detaches them.
     */
    private void ensureItemSelectedListeners() {
        if (prefectureSpinner.getOnItemSelectedListener() == null || citySpinner.getOnItemSelectedListener() == null) {
            prefectureSpinner.setOnItemSelectedListener(this);
            citySpinner.setOnItemSelectedListener(this);
        }
    }

    /**
     * A field holding only whitespace counts as blank by StringUtils.isBlank.
     */
    private boolean isTextBlank(EditText editText) {
        return StringUtils.isBlank(editText.getText().toString());
    }

    /**
     * The choice is kept on the application object so it outlives this fragment. onResume reads it back
     * into the checkbox.
     */
    private void onInfoSaveChanged(CompoundButton button, boolean isChecked) {
        ((ObleZaApplication) requireActivity().getApplication()).isInquiryInfoSaveChecked = isChecked;
    }

    /**
     * Reads the municipality from the inquiryRequest field at the moment the delayed post runs.
     */
    private void restoreMunicipalitySelection() {
        selectSpinnerItem(citySpinner, inquiryRequest.getMunicipality());
    }

    /**
     * Used by bindInquiryState's delayed post, reading the DTO captured when the post was
     * scheduled rather than the field.
     */
    private void restoreMunicipalityFromRequest(InquiryRequestDto inquiryRequestDto) {
        selectSpinnerItem(citySpinner, inquiryRequestDto.getMunicipality());
    }

    /**
     * Each DTO goes under its class name and the three flags under their show* keys, the same keys
     * onCreateView reads back; those flags become inputFocused, keyboardVisible and submitEnabled.
     */
    public static CarDetailInquiryHalfModalAddressAndMailInputFragment newInstance(InquiryRequestDto inquiryRequestDto, InquiryResultIssueDto inquiryResultIssueDto, Usedcar4ListDto usedcar4ListDto, InquirySelectionStateDto inquirySelectionStateDto, InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto, CityMstListDto cityMstListDto, boolean showQuestionEdit, boolean showZipCodeEdit, boolean showTypeSelectStep) {
        CarDetailInquiryHalfModalAddressAndMailInputFragment fragment = new CarDetailInquiryHalfModalAddressAndMailInputFragment();

        Bundle args = new Bundle();
        args.putParcelable(InquiryRequestDto.class.getName(), inquiryRequestDto);
        args.putParcelable(InquiryResultIssueDto.class.getName(), inquiryResultIssueDto);
        args.putParcelable(Usedcar4ListDto.class.getName(), usedcar4ListDto);
        args.putParcelable(InquirySelectionStateDto.class.getName(), inquirySelectionStateDto);
        args.putParcelable(InquiryInputFormOperationFlagDto.class.getName(), inquiryInputFormOperationFlagDto);
        args.putParcelable(CityMstListDto.class.getName(), cityMstListDto);
        args.putBoolean("showQuestionEdit", showQuestionEdit);
        args.putBoolean("showZipCodeEdit", showZipCodeEdit);
        args.putBoolean("showTypeSelectStep", showTypeSelectStep);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Reloads the form from new DTOs on an already bound view. Selection listeners are detached
     * first so these programmatic selections neither fetch cities nor fire tracking, and
     * ensureItemSelectedListeners re-attaches them at the end. submitEnabled is not changed here.
     */
    public void bindInquiryState(InquiryRequestDto inquiryRequestDto, InquirySelectionStateDto inquirySelectionStateDto, InquiryInputFormOperationFlagDto inquiryInputFormOperationFlagDto, CityMstListDto cityMstListDto, boolean showQuestionEdit, boolean showZipCodeEdit) {
        this.inquiryRequest = inquiryRequestDto;
        this.selectionState = inquirySelectionStateDto;
        this.operationFlags = inquiryInputFormOperationFlagDto;
        this.cityMstList = cityMstListDto;
        this.inputFocused = showQuestionEdit;
        this.keyboardVisible = showZipCodeEdit;
        this.prefectureSpinner.setOnItemSelectedListener(null);
        this.citySpinner.setOnItemSelectedListener(null);
        this.prefectureErrorText.setVisibility(View.GONE);
        this.mailErrorText.setVisibility(View.GONE);
        this.mailFormatErrorText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(inquiryRequestDto.getPrefectureName())) {
            selectSpinnerItem(this.prefectureSpinner, inquiryRequestDto.getPrefectureName());
            // The city adapter is rebuilt only when cityMstListDto carries cities; otherwise the
            // city spinner keeps whatever items it already had.
            if (getActivity() != null && getActivity().getApplicationContext() != null && cityMstListDto.getCityMstDtos() != null) {
                ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity().getApplicationContext(), R.layout.common_spinner);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                arrayAdapter.add(getActivity().getApplicationContext().getString(R.string.label_inquiry_address_city));
                for (CityMstDto cityMstDto : cityMstListDto.getCityMstDtos()) {
                    arrayAdapter.add(cityMstDto.cityName);
                }
                this.citySpinner.setAdapter(arrayAdapter);
                this.citySpinner.setEnabled(true);
            }
            // Only a non-empty municipality is restored, after a 100 ms delay on the main looper.
            if (!TextUtils.isEmpty(inquiryRequestDto.getMunicipality())) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restoreMunicipalityFromRequest(inquiryRequestDto);
                    }
                }, 100);
            }
        } else {
            // Rebuilding the prefecture list leaves it on the prompt row, and the city spinner is
            // disabled to match.
            setPrefectureItems();
            disableCitySpinner();
        }
        // The mail text is always overwritten, while the magazine box changes only when the DTO
        // has a non-null value.
        this.mailAddressEdit.setText(inquiryRequestDto.getMailAddress());
        if (inquiryRequestDto.getMailMagazine() != null) {
            this.mailMagazineCheckBox.setChecked(TextUtils.equals(inquiryRequestDto.getMailMagazine(), "0"));
        }
        ensureItemSelectedListeners();
    }

    /**
     * Applies only when the save option is shown, that is, when bindViews found the checkbox.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (infoSaveCheckBox != null) {
            infoSaveCheckBox.setChecked(((ObleZaApplication) requireActivity().getApplication()).isInquiryInfoSaveChecked);
        }
    }

    /**
     * Writes the widget values into inquiryRequest and returns that same object. The magazine is
     * stored as "0" when checked and as empty otherwise, the encoding that onViewCreated and
     * bindInquiryState read back.
     */
    public InquiryRequestDto collectInquiryRequest() {
        fillRequestPrefecture(inquiryRequest);
        inquiryRequest.setMailAddress(mailAddressEdit.getText().toString());
        if (mailMagazineCheckBox.isChecked()) {
            inquiryRequest.setMailMagazine("0");
        } else {
            inquiryRequest.setMailMagazine("");
        }
        return inquiryRequest;
    }

    Object getSelectedPrefecture() {
        return prefectureSpinner.getSelectedItem();
    }

    Object getSelectedCity() {
        return citySpinner.getSelectedItem();
    }

    /**
     * Position 0 is the prompt row, so a real prefecture gives 1 or more.
     */
    int getSelectedPrefectureIndex() {
        return prefectureSpinner.getSelectedItemPosition();
    }

    String getMailAddressText() {
        return mailAddressEdit.getText().toString();
    }

    /**
     * Resets the same three error texts that bindInquiryState hides.
     */
    void hideErrorTexts() {
        this.prefectureErrorText.setVisibility(View.GONE);
        this.mailErrorText.setVisibility(View.GONE);
        this.mailFormatErrorText.setVisibility(View.GONE);
    }

    /**
     * True only when neither check reports an error. The && short-circuits, so when the city check
     * fails validateMailAddress is not called and the mail error texts keep their previous
     * visibility.
     */
    boolean isInputValid() {
        return !validateCity() && !validateMailAddress();
    }

    // Returns true when no city is selected and the error text is shown
    boolean validateCity() {
        // i is passed to setVisibility, where 0 is View.VISIBLE and 8 is View.GONE. A city
        // position of 0 or less counts as missing; the message names the whole address when the
        // prefecture is also on its prompt row, and only the city otherwise.
        boolean hasCityError = false;
        int i = 0;
        if (this.citySpinner.getSelectedItemPosition() <= 0) {
            hasCityError = true;
            if (this.prefectureSpinner.getSelectedItemPosition() <= 0) {
                this.prefectureErrorText.setText(R.string.label_inquiry_error_address_format_new);
            } else {
                this.prefectureErrorText.setText(R.string.label_inquiry_error_city_format_new);
            }
        } else {
            i = 8;
        }
        this.prefectureErrorText.setVisibility(i);
        return hasCityError;
    }

    // Returns true when the mail address is blank or badly formatted
    boolean validateMailAddress() {
        boolean hasError = true;
        int i = 0;
        if (!isTextBlank(mailAddressEdit)) {
            // The local part starts with a letter or digit, then letters, digits, _ . + or -; the
            // domain is one or more labels, each starting with a letter or digit and ending in a
            // dot, then 2 to 6 letters. matches requires the whole text to fit.
            boolean isEmailValid = mailAddressEdit.getText().toString().matches("([a-zA-Z0-9][a-zA-Z0-9_.+\\-]*)@(([a-zA-Z0-9][a-zA-Z0-9_\\-]*\\.)+[a-zA-Z]{2,6})");
            if (isEmailValid) {
                i = 8;
            }
            hasError = !isEmailValid;
            mailFormatErrorText.setVisibility(i);
            // Reset so that any non-blank text, valid or not, hides the required-field error.
            i = 8;
        }
        mailErrorText.setVisibility(i);
        return hasError;
    }

    /**
     * Scrolls the form to the address section title through forwardView.
     */
    void scrollToAddressTitle() {
        forwardView(this.areaTitleLayout);
    }

    /**
     * Scrolls the form to the mail section title, the same target onVisibilityChanged uses when
     * the keyboard opens.
     */
    void scrollToMailTitle() {
        forwardView(this.mailTitleLayout);
    }

    boolean isMailMagazineChecked() {
        return mailMagazineCheckBox.isChecked();
    }
}
