/*
 * Runs the half-modal address step as two spinners. In the prefecture spinner, position minus one
 * (to skip the header row) indexes the parallel prefecture key and value arrays; the city spinner
 * is filled from the city master list. onCreateView reads the argument DTOs; onViewCreated fills
 * the prefectures, restores any saved prefecture and city, and raises the keyboard. Picking a
 * prefecture cancels a pending city fetch and requests cities for its key. getInquiryRequest and
 * fillRequest write the spinner state back into the request.
 */
package net.obleza.cssroid.fragment.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.api.core.SingleRequestTask;
import app.api.request.ApiRequestFactory;
import app.binding.AddressInputFragmentBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.inquiry.CityListCallback;
import net.obleza.cssroid.dto.CityMstDto;
import net.obleza.cssroid.dto.CityMstListDto;
import net.obleza.cssroid.dto.InquiryInputFormOperationFlagDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.util.InputMethodUtils;
import net.obleza.cssroid.util.KeyboardVisibilityHelper;

public class CarDetailInquiryHalfModalAddressInputFragment
    extends BaseCarDetailHalfModalInquiryInputFragment
    implements AdapterView.OnItemSelectedListener,
    KeyboardVisibilityHelper.OnKeyboardVisibilityChangedListener,
    BaseCarDetailHalfModalInquiryInputFragment.InquiryDataProvider {

    public static final String TAG = "CarDetailInquiryHalfModalAddressInputFragment";

    private AddressInputFragmentBinding binding;
    /**
     * Kept so that a new prefecture pick can cancel the fetch still running for the previous one.
     */
    private SingleRequestTask<List<CityMstDto>> cityLoadTask;
    /**
     * Step numbers shown in the header. They are read from the arguments and are 0 when absent.
     */
    private int currentStep;
    private int maxStep;

    /**
     * Resets the city spinner to its disabled placeholder before fetching, so the previous
     * prefecture's cities can't be picked while loading. Position 0 is the header, so position 3
     * maps to prefecture_key[2]. With the header selected no request is made and the placeholder
     * stays.
     */
    private void loadCities() {
        showCityPlaceholder();
        if (cityLoadTask != null) {
            cityLoadTask.cancel();
        }
        String[] prefectureKeys = getResources().getStringArray(R.array.prefecture_key);
        int prefIndex = binding.prefSpinner.getSelectedItemPosition() - 1;
        if (prefIndex >= 0 && prefIndex < prefectureKeys.length && getActivity() != null) {
            cityLoadTask = ApiRequestFactory.fetchCityMst(
                getActivity(),
                new CityListCallback(getActivity(), binding.citySpinner, false) {
                    @Override
                    public void onSuccess(List<CityMstDto> cities) {
                        super.onSuccess(cities);
                        // Stores the loaded cities so populateCities can rebuild the list later;
                        // an error clears the stored list instead.
                        if (cityMstList == null) {
                            cityMstList = new CityMstListDto();
                        }
                        cityMstList.setCityMstDtos(cities);
                    }

                    @Override
                    public void onError(int errorCode) {
                        super.onError(errorCode);
                        if (cityMstList != null) {
                            cityMstList.setCityMstDtos(null);
                        }
                    }
                },
                prefectureKeys[prefIndex]);
        }
    }

    /**
     * Returns true when there is an error, the reverse of isInputValid. Position 0 is the header
     * (or -1 with nothing selected), so either spinner at 0 or below shows its error text.
     */
    private boolean validateSelections() {
        boolean hasError = false;
        if (binding.prefSpinner.getSelectedItemPosition() <= 0) {
            binding.errorAddressPrefText.setVisibility(View.VISIBLE);
            hasError = true;
        } else {
            binding.errorAddressPrefText.setVisibility(View.GONE);
        }
        if (binding.citySpinner.getSelectedItemPosition() <= 0) {
            binding.errorAddressCityText.setVisibility(View.VISIBLE);
            hasError = true;
        } else {
            binding.errorAddressCityText.setVisibility(View.GONE);
        }
        return hasError;
    }

    /**
     * Used whenever no prefecture is picked or its cities are not loaded.
     */
    private void showCityPlaceholder() {
        binding.citySpinner.setEnabled(false);
        setSpinnerItems(binding.citySpinner, new String[]{getResources().getString(R.string.label_inquiry_address_city)});
    }

    /**
     * The header row goes first so that a spinner position minus one lines up with prefecture_key.
     */
    private void populatePrefectures() {
        String[] values = getResources().getStringArray(R.array.prefecture_value);
        List<String> items = new ArrayList<>();
        items.add(getResources().getString(R.string.inquiry_pref_spinner_default));
        items.addAll(Arrays.asList(values));
        setSpinnerItems(binding.prefSpinner, items.toArray(new String[0]));
    }

    /**
     * Without a picked prefecture or a loaded list, only the placeholder is shown. Otherwise the
     * saved municipality is selected 100 ms later on the main looper, after the new adapter is
     * set. restoreMunicipality returns early if the view was destroyed meanwhile.
     */
    private void populateCities() {
        if (getActivity() == null) {
            return;
        }
        int prefIndex = binding.prefSpinner.getSelectedItemPosition() - 1;
        if (cityMstList == null || cityMstList.getCityMstDtos() == null || prefIndex < 0) {
            showCityPlaceholder();
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity().getApplicationContext(),
            R.layout.common_spinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.add(getActivity().getApplicationContext().getString(R.string.label_inquiry_address_city));
        for (CityMstDto city : cityMstList.getCityMstDtos()) {
            adapter.add(city.cityName);
        }
        binding.citySpinner.setAdapter(adapter);
        binding.citySpinner.setEnabled(true);
        new Handler(Looper.getMainLooper()).postDelayed(this::restoreMunicipality, 100);
    }

    /**
     * Skips only when both spinners already have listeners, so after bind clears them both are set
     * again.
     */
    private void attachListeners() {
        if (binding.prefSpinner.getOnItemSelectedListener() != null
            && binding.citySpinner.getOnItemSelectedListener() != null) {
            return;
        }
        binding.prefSpinner.setOnItemSelectedListener(this);
        binding.citySpinner.setOnItemSelectedListener(this);
    }

    private void restoreMunicipality() {
        if (binding == null) {
            return;
        }
        selectItem(binding.citySpinner, inquiryRequest.getMunicipality());
    }

    private void restoreMunicipalitySelection(InquiryRequestDto requestDto) {
        if (binding == null) {
            return;
        }
        selectItem(binding.citySpinner, requestDto.getMunicipality());
    }

    /**
     * The arguments are copied into a new Bundle, so later puts or removes on the caller's bundle
     * don't change this fragment's arguments.
     */
    public static CarDetailInquiryHalfModalAddressInputFragment newInstance(Bundle args) {
        CarDetailInquiryHalfModalAddressInputFragment fragment =
            new CarDetailInquiryHalfModalAddressInputFragment();
        Bundle copy = new Bundle();
        copy.putAll(args);
        fragment.setArguments(copy);
        return fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners start non-focusable in onViewCreated. The first selection callback for
        // each only makes it focusable and returns, so setup selections neither count as edits nor
        // start a city fetch.
        if (!parent.isFocusable()) {
            parent.setFocusable(true);
            return;
        }
        int viewId = parent.getId();
        if (viewId == binding.prefSpinner.getId()) {
            onSelectionChanged(false);
            loadCities();
        } else if (viewId == binding.citySpinner.getId() && position != 0) {
            onSelectionChanged(true);
        }
    }

    private void onSelectionChanged(boolean isCitySelection) {
        trackInquiryTypeEditOnce();
        trackInquiryDetailEditOnce();
        trackPrefectureEditOnce();
        if (isCitySelection) {
            trackCityEditOnce();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Code and municipality are written only when a real prefecture is picked; the municipality is
     * then the selected city name, or "" for the header. The prefecture name is always written
     * from the selected item, so with the header selected it becomes the spinner's default label.
     */
    private void fillFromSpinners(InquiryRequestDto requestDto) {
        String[] prefectureKeys = getResources().getStringArray(R.array.prefecture_key);
        int prefIndex = binding.prefSpinner.getSelectedItemPosition() - 1;
        if (prefIndex >= 0 && prefIndex < prefectureKeys.length) {
            requestDto.setPrefectureCd(prefectureKeys[prefIndex]);
            if (binding.citySpinner.getSelectedItemPosition() > 0) {
                requestDto.setMunicipality(binding.citySpinner.getSelectedItem().toString());
            } else {
                requestDto.setMunicipality("");
            }
        }
        requestDto.setPrefectureName(binding.prefSpinner.getSelectedItem().toString());
    }

    /**
     * Linear search using equals. A null or unmatched value falls back to index 0, the header row.
     * The false argument turns off the selection animation.
     */
    private void selectItem(Spinner spinner, String value) {
        int selectedIndex = 0;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).equals(value)) {
                selectedIndex = i;
                break;
            }
        }
        spinner.setSelection(selectedIndex, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        KeyboardVisibilityHelper helper = new KeyboardVisibilityHelper(getActivity());
        helper.setListener(this);

        populatePrefectures();
        showCityPlaceholder();
        binding.inputStep.setText(String.valueOf(currentStep));
        binding.inputStepMax.setText(String.valueOf(maxStep));
        // Starts non-focusable so onItemSelected ignores the first callback caused by the restore
        // below.
        binding.prefSpinner.setFocusable(false);
        binding.prefSpinner.setOnItemSelectedListener(this);
        binding.citySpinner.setFocusable(false);
        binding.citySpinner.setOnItemSelectedListener(this);
        restoreSelections(inquiryRequest);
        // Set after restoring, so it overrides the value read from the showZipCodeEdit argument.
        keyboardVisible = false;
        InputMethodUtils.showKeyboard(requireContext(), binding.getRoot());
    }

    /**
     * TextUtils.isEmpty treats a null name as empty. A saved name selects its row and rebuilds
     * cities from the stored list; otherwise the header is selected.
     */
    private void restoreSelections(InquiryRequestDto requestDto) {
        if (!TextUtils.isEmpty(requestDto.getPrefectureName())) {
            selectItem(binding.prefSpinner, requestDto.getPrefectureName());
            populateCities();
        } else {
            binding.prefSpinner.setSelection(0);
            showCityPlaceholder();
        }
        attachListeners();
    }

    /**
     * Returns without changing the spinner when no context is attached.
     */
    private void setSpinnerItems(Spinner spinner, String[] items) {
        if (getContext() == null) {
            return;
        }
        ArrayAdapter<String> adapter = new HeaderSpinnerAdapter(getContext(), items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = AddressInputFragmentBinding.inflate(inflater, container, false);
        Bundle args = getArguments();
        if (args != null) {
            // Each DTO is read under its class name as key.
            resultIssue = args.getParcelable(InquiryResultIssueDto.class.getName());
            inquiryRequest = args.getParcelable(InquiryRequestDto.class.getName());
            selectionState = args.getParcelable(InquirySelectionStateDto.class.getName());
            usedCar4List = args.getParcelable(Usedcar4ListDto.class.getName());
            operationFlags = args.getParcelable(InquiryInputFormOperationFlagDto.class.getName());
            cityMstList = args.getParcelable(CityMstListDto.class.getName());
            inputFocused = args.getBoolean("showQuestionEdit", false);
            keyboardVisible = args.getBoolean("showZipCodeEdit", false);
            submitEnabled = args.getBoolean("showTypeSelectStep", false);
            currentStep = args.getInt("stepCurrent");
            maxStep = args.getInt("stepMax");
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the delayed restore callbacks can detect a destroyed view.
        binding = null;
    }

    /**
     * Inverts validateSelections. On error it passes the prefecture title view to forwardView.
     */
    public boolean isInputValid() {
        if (validateSelections()) {
            forwardView(binding.prefInputTitle);
            return false;
        }
        return true;
    }

    @Override
    public InquiryRequestDto getInquiryRequest() {
        // Writes the spinner state into the held request before returning it, so each call
        // reflects the current selections.
        fillFromSpinners(inquiryRequest);
        return inquiryRequest;
    }

    /**
     * キーボードが閉じたら入力欄からフォーカスを外し、上端を丸める
     */
    private void handleKeyboardClosed() {
        View root = getView();
        if (root != null) {
            root.requestFocus();
        }
        applyRoundedBackground();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Only a keyboard hide while this fragment is visible runs the close handling.
        if (isVisible() && !visible) {
            handleKeyboardClosed();
        }
    }

    /**
     * Reloads from new DTOs without rebuilding the view. Listeners are removed first so the
     * programmatic selections below don't reach onItemSelected, which would record edits and start
     * a city fetch; attachListeners restores them at the end. cityList is dereferenced when the
     * request has a prefecture name, so it must not be null then.
     */
    public void bind(InquiryRequestDto request, InquirySelectionStateDto state,
                     InquiryInputFormOperationFlagDto flags, CityMstListDto cityList,
                     boolean questionEdit, boolean zipcodeEdit) {
        inquiryRequest = request;
        selectionState = state;
        operationFlags = flags;
        cityMstList = cityList;
        inputFocused = questionEdit;
        keyboardVisible = zipcodeEdit;

        binding.prefSpinner.setOnItemSelectedListener(null);
        binding.citySpinner.setOnItemSelectedListener(null);
        binding.errorAddressPrefText.setVisibility(View.GONE);
        binding.errorAddressCityText.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(request.getPrefectureName())) {
            selectItem(binding.prefSpinner, request.getPrefectureName());
            // Builds the city list from the passed DTO instead of fetching it, with the same
            // header row as populateCities.
            if (getActivity() != null && getActivity().getApplicationContext() != null && cityList.getCityMstDtos() != null) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    getActivity().getApplicationContext(), R.layout.common_spinner);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                adapter.add(getActivity().getApplicationContext().getString(R.string.label_inquiry_address_city));
                for (CityMstDto city : cityList.getCityMstDtos()) {
                    adapter.add(city.cityName);
                }
                binding.citySpinner.setAdapter(adapter);
                binding.citySpinner.setEnabled(true);
            }
            if (!TextUtils.isEmpty(request.getMunicipality())) {
                new Handler(Looper.getMainLooper()).postDelayed(
                    () -> restoreMunicipalitySelection(request), 100);
            }
        } else {
            // Setting a new prefecture adapter returns the spinner to the header row.
            populatePrefectures();
            showCityPlaceholder();
        }
        attachListeners();
    }

    /**
     * Copies only the three address fields, after getInquiryRequest has refreshed them from the
     * spinners.
     */
    public void fillRequest(InquiryRequestDto request) {
        InquiryRequestDto source = getInquiryRequest();
        request.setPrefectureCd(source.getPrefectureCd());
        request.setPrefectureName(source.getPrefectureName());
        request.setMunicipality(source.getMunicipality());
    }
}
