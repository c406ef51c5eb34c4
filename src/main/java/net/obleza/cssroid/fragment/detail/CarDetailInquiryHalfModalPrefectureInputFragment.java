/*
 * Runs one step of a half-modal inquiry form, where the user picks a prefecture from a spinner and
 * the app then loads that prefecture's city list. Spinner position 0 is a placeholder, and
 * position p (p ≥ 1) maps to code index p − 1 in R.array.prefecture_key. The shared inquiry state
 * is read from the arguments bundle, shown in the view, and written back to the shared
 * inquiryRequest whenever getInquiryRequest is called. Code that changes the selection itself
 * detaches the listener, or relies on the spinner being non-focusable, so that these changes are
 * not treated as user edits.
 */
package net.obleza.cssroid.fragment.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.api.core.SingleRequestTask;
import app.api.request.ApiRequestFactory;

import net.obleza.cssroid.activity.inquiry.CityListCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.CityMstDto;
import net.obleza.cssroid.dto.CityMstListDto;
import net.obleza.cssroid.dto.InquiryInputFormOperationFlagDto;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.InquiryResultIssueDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.util.AlertDialogHelper;
import net.obleza.cssroid.util.KeyboardVisibilityHelper;
import net.obleza.cssroid.util.InputMethodUtils;
import net.obleza.cssroid.util.ListUtils;

import databinding.PrefectureInputBinding;

/**
 * Also acts as the base class's InquiryDataProvider, receives its own spinner selection events and
 * receives keyboard visibility changes.
 */
public class CarDetailInquiryHalfModalPrefectureInputFragment extends BaseCarDetailHalfModalInquiryInputFragment implements AdapterView.OnItemSelectedListener, KeyboardVisibilityHelper.OnKeyboardVisibilityChangedListener, BaseCarDetailHalfModalInquiryInputFragment.InquiryDataProvider {

    public static final String TAG = "CarDetailInquiryHalfModalPrefectureInputFragment";

    private PrefectureInputBinding binding;
    private int stepCurrent;
    private int stepMax;
    /**
     * The last city list request, kept so that a new submit cancels the one still in flight.
     */
    private SingleRequestTask<List<CityMstDto>> cityMstRequest;

    public static CarDetailInquiryHalfModalPrefectureInputFragment newInstance(Bundle bundle) {
        CarDetailInquiryHalfModalPrefectureInputFragment fragment = new CarDetailInquiryHalfModalPrefectureInputFragment();
        Bundle args = new Bundle();
        // Copies the caller's entries into a fresh Bundle, so later puts on the caller's bundle
        // are not seen in the arguments.
        args.putAll(bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = PrefectureInputBinding.inflate(inflater, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            resultIssue = bundle.getParcelable(InquiryResultIssueDto.class.getName());
            inquiryRequest = bundle.getParcelable(InquiryRequestDto.class.getName());
            selectionState = bundle.getParcelable(InquirySelectionStateDto.class.getName());
            usedCar4List = bundle.getParcelable(Usedcar4ListDto.class.getName());
            operationFlags = bundle.getParcelable(InquiryInputFormOperationFlagDto.class.getName());
            cityMstList = bundle.getParcelable(CityMstListDto.class.getName());
            // These boolean keys read as false when they are absent.
            inputFocused = bundle.getBoolean("showQuestionEdit", false);
            keyboardVisible = bundle.getBoolean("showZipCodeEdit", false);
            submitEnabled = bundle.getBoolean("showTypeSelectStep", false);
            // Missing step numbers read as 0 and are shown as "0".
            stepCurrent = bundle.getInt("stepCurrent");
            stepMax = bundle.getInt("stepMax");
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new KeyboardVisibilityHelper(getActivity()).setListener(this);
        setupPrefectureSpinner();
        binding.stepCurrentText.setText(String.valueOf(stepCurrent));
        binding.stepMaxText.setText(String.valueOf(stepMax));
        // Must run before the listener is attached: onItemSelected swallows the first callback
        // while the spinner is non-focusable, so the restored selection does not count as a user
        // change.
        binding.prefectureSpinner.setFocusable(false);
        binding.prefectureSpinner.setOnItemSelectedListener(this);
        // restorePrefecture calls a method on inquiryRequest, so the arguments must hold an
        // InquiryRequestDto or this throws.
        restorePrefecture(inquiryRequest);
        keyboardVisible = false;
        InputMethodUtils.showKeyboard(requireActivity(), binding.getRoot());
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        // Applies the rounded background only while the fragment is visible and the keyboard has
        // just been hidden.
        if (isVisible()) {
            if (!isVisibleToUser) {
                applyRoundedBackground();
            }
        }
    }

    /**
     * 都道府県の選択を確認し、市区町村一覧の取得を開始する
     *
     * @param callback 完了時のコールバック
     */
    public void submitPrefectureInput(final DoneCallback callback) {
        // The callback fires only after a successful city fetch. On a missing selection, the error
        // is shown and the view moves to the prefecture container instead.
        if (isPrefectureUnselected()) {
            forwardView(binding.prefectureContainer);
        } else {
            requestCityMsts(callback);
        }
    }

    public void copyPrefectureTo(InquiryRequestDto inquiryRequestDto) {
        // getInquiryRequest first refreshes the held request from the spinner, so the target
        // receives the current selection, including a municipality cleared to "".
        InquiryRequestDto holdRequestDto = getInquiryRequest();

        inquiryRequestDto.setPrefectureCd(holdRequestDto.getPrefectureCd());
        inquiryRequestDto.setPrefectureName(holdRequestDto.getPrefectureName());
        inquiryRequestDto.setMunicipality(holdRequestDto.getMunicipality());
    }

    public void updateInputState(InquiryRequestDto requestDto, InquirySelectionStateDto selectionStateDto, InquiryInputFormOperationFlagDto flagDto, CityMstListDto cityMstListDto, boolean showQuestionEdit, boolean showZipCodeEdit) {
        inquiryRequest = requestDto;
        selectionState = selectionStateDto;
        operationFlags = flagDto;
        this.cityMstList = cityMstListDto;
        this.inputFocused = showQuestionEdit;
        this.keyboardVisible = showZipCodeEdit;
        // 都道府県スピナー
        binding.prefectureSpinner.setOnItemSelectedListener(null);
        binding.prefectureError.setVisibility(View.GONE);
        // 修正前に選択しているものがある場合のみ
        if (!TextUtils.isEmpty(requestDto.getPrefectureName())) {
            // 現在選択されている都道府県を選択状態にする
            selectSpinnerItem(binding.prefectureSpinner, requestDto.getPrefectureName());
        } else {
            // With no prior prefecture, a fresh adapter is built, which brings back the
            // placeholder list.
            setupPrefectureSpinner();
        }
        attachSpinnerListener();
    }

    interface DoneCallback {
        void onCompleted();
    }

    private boolean isPrefectureUnselected() {
        int position = binding.prefectureSpinner.getSelectedItemPosition();
        // Covers both the placeholder (0) and AdapterView.INVALID_POSITION (-1) when nothing is
        // selected. The error label is toggled as a side effect.
        if (position <= 0) {
            binding.prefectureError.setVisibility(View.VISIBLE);
            return true;
        } else {
            binding.prefectureError.setVisibility(View.GONE);
            return false;
        }
    }

    private void requestCityMsts(final DoneCallback callback) {
        // 同一リクエストが実行されている場合は中断
        if (cityMstRequest != null) {
            cityMstRequest.cancel();
        }
        String[] cityMstCodes = getResources().getStringArray(R.array.prefecture_key);
        // Removes the placeholder offset. For example, spinner position 1 gives index 0, the first
        // prefecture code.
        int selectedPosition = binding.prefectureSpinner.getSelectedItemPosition() - 1;

        // When the position is out of range, no request is made and the callback is never called.
        if (selectedPosition >= 0 && selectedPosition < cityMstCodes.length) {
            if (getActivity() == null) {
                return;
            }
            // The code at the computed index is passed as the last argument and selects which
            // prefecture's cities are fetched.
            cityMstRequest = ApiRequestFactory.fetchCityMst(getActivity(), new CityListCallback(getActivity(), null, false) {
                @Override
                public void onSuccess(List<CityMstDto> cityMstDtos) {
                    super.onSuccess(cityMstDtos);
                    BaseCarDetailHalfModalInquiryInputFragment fragment = CarDetailInquiryHalfModalPrefectureInputFragment.this;
                    // Creates the holder the first time, so the fetched list always has somewhere
                    // to be stored before the callback runs.
                    if (fragment.cityMstList == null) {
                        fragment.cityMstList = new CityMstListDto();
                    }
                    CarDetailInquiryHalfModalPrefectureInputFragment.this.cityMstList.setCityMstDtos(cityMstDtos);
                    callback.onCompleted();
                }

                @Override
                public void onError(int errorId) {
                    super.onError(errorId);
                    // On failure the cached cities are cleared and an alert is shown. The callback
                    // is not called, so the form stays on this step.
                    if (CarDetailInquiryHalfModalPrefectureInputFragment.this.cityMstList != null) {
                        CarDetailInquiryHalfModalPrefectureInputFragment.this.cityMstList.setCityMstDtos(null);
                    }
                    AlertDialogHelper.createDialogWithMessageOk(R.string.msg_err_network_inquiry_prefectures_next, null)
                            .show(CarDetailInquiryHalfModalPrefectureInputFragment.this.getChildFragmentManager(), "AlertDialog");
                }
            }, cityMstCodes[selectedPosition]);
        }
    }

    private void setupPrefectureSpinner() {

        String[] prefecture = getResources().getStringArray(R.array.prefecture_value);
        List<String> prefecturesSpinner = new ArrayList<>();
        // The placeholder occupies index 0, shifting every name by one against prefecture_key.
        // This relies on prefecture_value and prefecture_key listing prefectures in the same
        // order.
        prefecturesSpinner.add(getResources().getString(R.string.inquiry_pref_spinner_default));
        prefecturesSpinner.addAll(Arrays.asList(prefecture));
        setSpinnerAdapter(binding.prefectureSpinner, prefecturesSpinner.toArray(new String[0]));
    }

    private void attachSpinnerListener() {
        // Returns early when a listener is already attached, so calling this more than once has no
        // extra effect.
        if (binding.prefectureSpinner.getOnItemSelectedListener() != null) {
            return;
        }
        binding.prefectureSpinner.setOnItemSelectedListener(this);
    }

    private boolean containsMunicipality(final String municipality) {
        // Returns false when no city list has been fetched, or when no fetched city has exactly
        // this name. A null municipality also yields false.
        return cityMstList != null && cityMstList.getCityMstDtos() != null && ListUtils.contains(cityMstList.getCityMstDtos(), cityMstDto -> cityMstDto.cityName.equals(municipality));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // onViewCreated makes the spinner non-focusable. The first selection callback only restores
        // focusability and returns, so the initial or restored selection does not wipe
        // municipality and address input. Any later callback is treated as a user change.
        if (!parent.isFocusable()) {
            parent.setFocusable(true);
            return;
        }

        if (parent.getId() == binding.prefectureSpinner.getId()) {
            // 都道府県
            refreshDependentInputs();
            // 都道府県クリアしたらCityMstListDtoもクリア
            if (cityMstList != null) {
                // Once the cities are cleared, the next getInquiryRequest finds no matching
                // municipality and resets it to "".
                cityMstList.setCityMstDtos(null);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void refreshDependentInputs() {
        // Invokes the base class's three tracking hooks in this order on each user change of
        // prefecture.
        trackInquiryTypeEditOnce();
        trackInquiryDetailEditOnce();
        trackPrefectureEditOnce();
    }

    @Override
    public InquiryRequestDto getInquiryRequest() {
        // Overwrites the prefecture fields of the shared request on every call, so its result
        // always reflects the spinner as it is now.
        fillPrefectureInto(inquiryRequest);
        return inquiryRequest;
    }

    private void fillPrefectureInto(InquiryRequestDto inquiryRequestDto) {
        String[] cityMstCodes = getResources().getStringArray(R.array.prefecture_key);
        int selectedPosition = binding.prefectureSpinner.getSelectedItemPosition() - 1;

        // When the placeholder is selected, position 0 gives −1, and the else branch sets the
        // code, name and municipality to "".
        if (selectedPosition >= 0 && selectedPosition < cityMstCodes.length) {
            inquiryRequestDto.setPrefectureCd(cityMstCodes[selectedPosition]);
            // The name comes from the adapter item itself, which matches the entry at the same
            // index in prefecture_value.
            inquiryRequestDto.setPrefectureName(binding.prefectureSpinner.getSelectedItem().toString());
            // 市区町村リストにデータがない場合、市区町村リセットする
            if (!containsMunicipality(inquiryRequestDto.getMunicipality())) {
                inquiryRequestDto.setMunicipality("");
            }
        } else {
            inquiryRequestDto.setPrefectureCd("");
            inquiryRequestDto.setPrefectureName("");
            inquiryRequestDto.setMunicipality("");
        }
    }

    private void selectSpinnerItem(Spinner spinner, String item) {

        // Falls back to the placeholder when no item equals the given name. Only the first match
        // is used.
        int selection = 0;

        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).equals(item)) {
                selection = i;
                break;
            }
        }
        // Selects without animation. Any attached listener still receives the change.
        spinner.setSelection(selection, false);
    }

    private void setSpinnerAdapter(Spinner spinner, String[] items) {
        // When the fragment is detached, the spinner keeps its previous adapter.
        if (getContext() == null) {
            return;
        }
        ArrayAdapter<String> adapter = new HeaderSpinnerAdapter(getContext(), items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    private void restorePrefecture(InquiryRequestDto restored) {
        if (!TextUtils.isEmpty(restored.getPrefectureName())) {
            selectSpinnerItem(binding.prefectureSpinner, restored.getPrefectureName());
        } else {
            // An empty saved name brings back the placeholder, so the form starts with no
            // prefecture chosen.
            binding.prefectureSpinner.setSelection(0);
        }
        attachSpinnerListener();
    }
}
