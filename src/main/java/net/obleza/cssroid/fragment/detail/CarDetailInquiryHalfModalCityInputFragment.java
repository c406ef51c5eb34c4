/*
 * Shows one step of the inquiry form, in which the user picks a municipality from a spinner, and
 * hands that choice back to the shared inquiry request. onCreateView copies the inquiry DTOs,
 * flags and step numbers from the arguments into fields shared with the base class. onViewCreated
 * first installs a single placeholder entry, then fills the spinner from cityMstList and
 * preselects the stored municipality. getInquiryRequest writes the current spinner choice into
 * inquiryRequest before returning it, so fillInquiry sees the on-screen value, and validate
 * reports a missing choice and passes the field layout to forwardView.
 */
package net.obleza.cssroid.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.CityMstDto;
import net.obleza.cssroid.dto.CityMstListDto;
import net.obleza.cssroid.dto.InquiryInputFormOperationFlagDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.util.KeyboardVisibilityHelper;
import net.obleza.cssroid.util.InputMethodUtils;

import databinding.CityInputBinding;

/**
 * 問合せ情報入力 - 都道府県市区町村
 */
public class CarDetailInquiryHalfModalCityInputFragment extends BaseCarDetailHalfModalInquiryInputFragment implements AdapterView.OnItemSelectedListener, KeyboardVisibilityHelper.OnKeyboardVisibilityChangedListener, BaseCarDetailHalfModalInquiryInputFragment.InquiryDataProvider {

    public static final String TAG = CarDetailInquiryHalfModalCityInputFragment.class.getSimpleName();

    // CHECKSTYLE:OFF
    private CityInputBinding binding;

    /**
     * Step number shown in stepCurrentText, read from the "stepCurrent" argument; Bundle.getInt
     * yields 0 when the key is absent.
     */
    private int stepCurrent;

    private int stepMax;

    // CHECKSTYLE:ON

    /**
     * 市区町村が未選択の場合はエラーを表示し、trueを返します。
     */
    private boolean validateCitySelection() {
        // Position 0 is the placeholder label placed ahead of the city names, and a Spinner
        // reports -1 when nothing is selected, so both count as no choice.
        int selected = binding.citySpinner.getSelectedItemPosition();
        if (selected <= 0) {
            binding.cityError.setVisibility(View.VISIBLE);
            return true;
        }
        binding.cityError.setVisibility(View.GONE);
        return false;
    }

    /**
     * Disables the spinner and gives it one placeholder item; this is used before the list loads
     * and when cityMstList has a null DTO list.
     */
    private void resetCitySpinner() {
        binding.citySpinner.setEnabled(false);
        setCityAdapter(binding.citySpinner, new String[]{getResources().getString(R.string.label_inquiry_address_city)});
    }

    /**
     * Builds an adapter whose position 0 is the placeholder label and whose positions 1..n follow
     * the order of getCityMstDtos, so spinner position i holds the name of DTO i-1; with a null
     * DTO list the spinner is reset to its disabled placeholder instead.
     */
    private void populateCityList() {
        if (getActivity() == null) {
            return;
        }

        if (cityMstList.getCityMstDtos() != null) {
            ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.common_spinner);
            cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            cityAdapter.add(getActivity().getApplicationContext().getString(R.string.label_inquiry_address_city));
            for (CityMstDto cityMstDto : cityMstList.getCityMstDtos()) {
                cityAdapter.add(cityMstDto.cityName);
            }
            binding.citySpinner.setAdapter(cityAdapter);
            binding.citySpinner.setEnabled(true);
            // Restores the earlier choice; if the stored municipality matches no entry, for
            // example an empty string, the placeholder at position 0 is selected.
            selectSpinnerItem(binding.citySpinner, inquiryRequest.getMunicipality());
        } else {
            resetCitySpinner();
        }
    }

    /**
     * Sets the listener only if none is present, so when onViewCreated has already set it this
     * call keeps it rather than replacing it.
     */
    private void attachCityListener() {
        if (binding.citySpinner.getOnItemSelectedListener() != null) {
            return;
        }
        binding.citySpinner.setOnItemSelectedListener(this);
    }

    /**
     * このフラグメントのインスタンスを作成します。
     *
     * @return CarDetailInquiryHalfModalCityInputFragment
     */
    public static CarDetailInquiryHalfModalCityInputFragment newInstance(Bundle arguments) {
        CarDetailInquiryHalfModalCityInputFragment fragment = new CarDetailInquiryHalfModalCityInputFragment();
        Bundle args = new Bundle();
        args.putAll(arguments);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Calls the tracking hooks of this step and of the earlier steps, in that order.
     */
    private void onCitySelected() {
        trackInquiryDetailEditOnce();
        trackPrefectureEditOnce();
        trackInquiryTypeEditOnce();
        trackCityEditOnce();
    }

    /**
     * An empty string, not null, marks a missing choice; a position of 0 or -1 both lead here.
     */
    private void applyMunicipality(InquiryRequestDto target) {
        if (binding.citySpinner.getSelectedItemPosition() > 0) {
            target.setMunicipality(binding.citySpinner.getSelectedItem().toString());
        } else {
            // 選択がない場合
            target.setMunicipality("");
        }
    }

    /**
     * Linear search comparing each adapter item with value by equals; if value is null or not
     * found, position stays 0. Passing false to setSelection selects the item without animation.
     */
    private void selectSpinnerItem(Spinner target, String value) {
        // 一致する項目がない場合は先頭を選択する
        int position = 0;
        for (int i = 0, count = target.getAdapter().getCount(); i < count; i++) {
            if (target.getAdapter().getItem(i).equals(value)) {
                position = i;
                break;
            }
        }
        target.setSelection(position, false);
    }

    /**
     * 指定された項目でアダプターを設定します。
     */
    private void setCityAdapter(Spinner spinner, String[] items) {
        // Returns without touching the spinner when the fragment has no context.
        if (getContext() == null) return;
        ArrayAdapter<String> adapter = new HeaderSpinnerAdapter(getContext(), items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    private void initCitySpinner() {
        populateCityList();
        attachCityListener();
    }

    /**
     * Returns true when valid; validateCitySelection uses the opposite sense and returns true on
     * error, after which cityInputLayout goes to forwardView and false is returned.
     */
    public boolean validate() {
        boolean hasError = validateCitySelection();
        if (hasError) {
            forwardView(binding.cityInputLayout);
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = CityInputBinding.inflate(inflater, container, false);
        Bundle args = getArguments();
        // Fields stay at their defaults when there are no arguments; inquiryRequest and
        // cityMstList must be loaded here because onViewCreated reads both.
        if (args != null) {
            resultIssue = args.getParcelable(InquiryResultIssueDto.class.getName());
            inquiryRequest = args.getParcelable(InquiryRequestDto.class.getName());
            selectionState = args.getParcelable(InquirySelectionStateDto.class.getName());
            usedCar4List = args.getParcelable(Usedcar4ListDto.class.getName());
            operationFlags = args.getParcelable(InquiryInputFormOperationFlagDto.class.getName());
            cityMstList = args.getParcelable(CityMstListDto.class.getName());
            inputFocused = args.getBoolean("showQuestionEdit", false);
            keyboardVisible = args.getBoolean("showZipCodeEdit", false);
            submitEnabled = args.getBoolean("showTypeSelectStep", false);
            stepCurrent = args.getInt("stepCurrent");
            stepMax = args.getInt("stepMax");
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding with the view, so any method that touches binding must not run after
        // this.
        binding = null;
    }

    public void fillInquiry(InquiryRequestDto inquiryRequestDto) {
        // Goes through getInquiryRequest so the spinner's current choice is written into
        // inquiryRequest before being copied.
        inquiryRequestDto.setMunicipality(getInquiryRequest().getMunicipality());
    }

    @Override
    public void onVisibilityChanged(boolean isShown) {
        // Acts only while the fragment is visible and the keyboard has just been hidden.
        if (isVisible() && !isShown) {
            applyRoundedBackground();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new KeyboardVisibilityHelper(getActivity()).setListener(this);
        // Installs the placeholder first, so the spinner has an adapter even when populateCityList
        // returns early for a missing activity.
        resetCitySpinner();

        binding.stepCurrentText.setText(String.valueOf(stepCurrent));
        binding.stepMaxText.setText(String.valueOf(stepMax));

        binding.citySpinner.setFocusable(false); //初回の選択イベントを無視するため、予めfocusableをfalseにしておく
        // The listener is attached before initCitySpinner sets the adapter and selection, so the
        // selection event from that setup arrives while focusable is still false and is dropped in
        // onItemSelected.
        binding.citySpinner.setOnItemSelectedListener(this);

        initCitySpinner();
        keyboardVisible = false;
        InputMethodUtils.hideKeyboard(requireContext(), binding.getRoot());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!parent.isFocusable()) {  //初回の選択イベントは無視する
            parent.setFocusable(true);
            return;
        }
        if (parent.getId() == binding.citySpinner.getId()) {
            // Position 0 is the placeholder, so only a real city triggers tracking.
            if (position != 0) onCitySelected();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public InquiryRequestDto getInquiryRequest() {
        // Writes the spinner state into the shared inquiryRequest on each call, so the returned
        // object matches the screen at that moment; binding must still be set.
        applyMunicipality(inquiryRequest);
        return inquiryRequest;
    }

}
