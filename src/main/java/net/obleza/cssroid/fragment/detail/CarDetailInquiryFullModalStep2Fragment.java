/*
 * Runs the address step (step 2) of the full inquiry modal. When the binding is created it reads
 * an inquiry request and a city list from its arguments and shows the chosen prefecture and
 * municipality. Tapping either row opens an address picker dialog. The picker reports back through
 * onSelectionResult, which writes the choice into those same objects, refreshes the labels and
 * error texts, and tells the host whether the step is still invalid. A value counts as chosen only
 * when it is non-blank and not a placeholder label. That one test drives the error texts, the host
 * state and fillAddressFields.
 */
package net.obleza.cssroid.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.os.BundleCompat;

import app.binding.InquiryStep2ModalBinding;
import app.inquiry.log.InquiryLogSender;

import java.util.Objects;

import kotlin.text.StringsKt;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.CityMstListDto;
import net.obleza.cssroid.dto.InquiryRequestDto;

public final class CarDetailInquiryFullModalStep2Fragment
	extends BaseCarDetailInquiryFullModalStepFragment<InquiryStep2ModalBinding>
	implements AddressSelectModalFragment.ResultListener {

	public static final String TAG = CarDetailInquiryFullModalStep2Fragment.class.getSimpleName();

	public static final Factory factory = new Factory();

	public static CarDetailInquiryFullModalStep2Fragment newInstance(InquiryRequestDto inquiryRequest,
			CityMstListDto cityList) {
		return factory.newInstance(inquiryRequest, cityList);
	}

	private InquiryRequestDto inquiryRequest;
	private CityMstListDto cityList;

	public static final class Factory {
		private Factory() {
		}

		public CarDetailInquiryFullModalStep2Fragment newInstance(InquiryRequestDto inquiryRequest,
				CityMstListDto cityList) {
			CarDetailInquiryFullModalStep2Fragment fragment = new CarDetailInquiryFullModalStep2Fragment();
			Bundle args = new Bundle();
			// Keys are the DTO class names, which onBindingCreated uses to read the values back.
			args.putParcelable(InquiryRequestDto.class.getName(), inquiryRequest);
			args.putParcelable(CityMstListDto.class.getName(), cityList);
			fragment.setArguments(args);
			return fragment;
		}
	}

	@Override
	protected InquiryStep2ModalBinding createBinding(LayoutInflater inflater, ViewGroup container) {
		return InquiryStep2ModalBinding.inflate(inflater, container, false);
	}

	/**
	 * True when either part of the address is missing. updateAddressErrors returns the opposite
	 * sense: true when both parts are valid.
	 */
	public boolean isAddressInvalid() {
		return isPrefectureInvalid() || isMunicipalityInvalid();
	}

	/**
	 * Checks the code for blankness but the name for placeholders. A null or blank code is invalid
	 * whatever the name. A non-blank code whose name equals a placeholder label is also invalid.
	 */
	private boolean isPrefectureInvalid() {
		String prefectureCd = inquiryRequest != null ? inquiryRequest.getPrefectureCd() : null;
		if (prefectureCd != null && !StringsKt.isBlank(prefectureCd)) {
			return isPrefecturePlaceholder(inquiryRequest != null ? inquiryRequest.getPrefectureName() : null);
		}
		return true;
	}

	/**
	 * The municipality string serves both checks, so a municipality equal to the city header label
	 * counts as invalid.
	 */
	private boolean isMunicipalityInvalid() {
		String municipality = inquiryRequest != null ? inquiryRequest.getMunicipality() : null;
		if (municipality != null && !StringsKt.isBlank(municipality)) {
			return isCityPlaceholder(inquiryRequest != null ? inquiryRequest.getMunicipality() : null);
		}
		return true;
	}

	public void hideAddressErrors() {
		getBinding().errorAddressCityText.setVisibility(View.GONE);
		getBinding().errorAddressPrefText.setVisibility(View.GONE);
	}

	@Override
	public void onBindingCreated(InquiryStep2ModalBinding binding) {
		super.onBindingCreated(binding);
		Bundle args = getArguments();
		if (args != null) {
			// Without arguments both fields stay null; the later uses check for null, so the
			// labels then show the select prompts.
			inquiryRequest = BundleCompat.getParcelable(args, InquiryRequestDto.class.getName(), InquiryRequestDto.class);
			cityList = BundleCompat.getParcelable(args, CityMstListDto.class.getName(), CityMstListDto.class);
		}
		setPrefectureText(inquiryRequest != null ? inquiryRequest.getPrefectureName() : null);
		setCityText(inquiryRequest != null ? inquiryRequest.getMunicipality() : null);
		// The prefecture row opens the picker with no preset. The city row passes the current
		// prefecture name and city list.
		binding.addressPrefSelectLayout.setOnClickListener(this::showEmptyAddressSelect);
		binding.addressCitySelectLayout.setOnClickListener(this::showCurrentAddressSelect);
	}

	private void showEmptyAddressSelect(View view) {
		showAddressSelectModal(null, null);
	}

	private void showCurrentAddressSelect(View view) {
		showAddressSelectModal(inquiryRequest != null ? inquiryRequest.getPrefectureName() : null, cityList);
	}

	@Override
	public void onSelectionResult(String prefectureCd, String prefectureName, CityMstListDto cityMstList, String city) {
		// With a null request the choice is only displayed, not stored, and isAddressInvalid keeps
		// reporting invalid.
		if (inquiryRequest != null) {
			inquiryRequest.setPrefectureCd(prefectureCd);
			inquiryRequest.setPrefectureName(prefectureName);
			inquiryRequest.setMunicipality(city);
		}
		// Only the inner list is replaced, and a null incoming list clears it; a missing cityList
		// stays null.
		if (this.cityList != null) {
			this.cityList.setCityMstDtos(cityMstList != null ? cityMstList.getCityMstDtos() : null);
		}
		setPrefectureText(prefectureName);
		setCityText(city);
		// Runs after the two setters have hidden both error texts, so the final visibility
		// reflects the new choice.
		updateAddressErrors();
		InquiryDetailListener host = getInquiryListener();
		if (host != null) {
			// 2 is this step's number
			host.setTemplateState(2, isAddressInvalid());
		}
	}

	/**
	 * Prefecture code and name become null unless a real prefecture is chosen. The municipality is
	 * copied only when both parts are chosen, and otherwise becomes the empty string rather than
	 * null. Example: a prefecture is chosen but the municipality is still the city header label,
	 * so code and name are set and municipality is "".
	 */
	public void fillAddressFields(InquiryRequestDto requestDto) {
		String prefectureName = inquiryRequest != null ? inquiryRequest.getPrefectureName() : null;
		boolean prefectureSelected = prefectureName != null && !StringsKt.isBlank(prefectureName)
				&& !isPrefecturePlaceholder(inquiryRequest.getPrefectureName());
		String municipality = inquiryRequest != null ? inquiryRequest.getMunicipality() : null;
		boolean municipalitySelected = municipality != null && !StringsKt.isBlank(municipality)
				&& !isCityPlaceholder(inquiryRequest.getMunicipality());
		requestDto.setPrefectureCd(prefectureSelected ? inquiryRequest.getPrefectureCd() : null);
		requestDto.setPrefectureName(prefectureSelected ? inquiryRequest.getPrefectureName() : null);
		requestDto.setMunicipality(prefectureSelected && municipalitySelected ? inquiryRequest.getMunicipality() : "");
	}

	/**
	 * Returns true only when both parts are valid.
	 */
	public boolean updateAddressErrors() {
		boolean showPrefError = isPrefectureInvalid();
		boolean showCityError = isMunicipalityInvalid();
		getBinding().errorAddressPrefText.setVisibility(showPrefError ? View.VISIBLE : View.GONE);
		getBinding().errorAddressCityText.setVisibility(showCityError ? View.VISIBLE : View.GONE);
		return !showPrefError && !showCityError;
	}

	/**
	 * Without a real prefecture, the title switches to the new-address label and the city row is
	 * hidden, so the city row is reachable only once a prefecture is shown. Each setter hides its
	 * error text; updateAddressErrors shows it again when needed.
	 */
	private void setPrefectureText(String prefectureName) {
		if (prefectureName == null || StringsKt.isBlank(prefectureName) ||
				isPrefecturePlaceholder(prefectureName)) {
			getBinding().addressPrefTitle.setText(R.string.label_inquiry_new_address);
			getBinding().addressPrefText.setText(R.string.label_detail_full_please_select);
			getBinding().addressCityInputLayout.setVisibility(View.GONE);
		} else {
			getBinding().addressPrefTitle.setText(R.string.label_detail_full_pref);
			getBinding().addressPrefText.setText(prefectureName);
			getBinding().addressCityInputLayout.setVisibility(View.VISIBLE);
		}
		getBinding().errorAddressPrefText.setVisibility(View.GONE);
	}

	private void setCityText(String cityName) {
		if (cityName == null || StringsKt.isBlank(cityName) || isCityPlaceholder(cityName)) {
			getBinding().addressCityText.setText(R.string.label_detail_full_please_select);
		} else {
			getBinding().addressCityText.setText(cityName);
		}
		getBinding().errorAddressCityText.setVisibility(View.GONE);
	}

	/**
	 * Two labels count as placeholders: the generic select prompt, and the prefecture spinner
	 * header that the half-modal form writes as the name when no prefecture is picked.
	 */
	private boolean isPrefecturePlaceholder(String prefectureName) {
		return Objects.equals(prefectureName, getString(R.string.label_detail_full_please_select))
				|| Objects.equals(prefectureName, getString(R.string.inquiry_pref_spinner_default));
	}

	private boolean isCityPlaceholder(String cityName) {
		return Objects.equals(cityName, getString(R.string.label_detail_full_please_select))
				|| Objects.equals(cityName, getString(R.string.label_inquiry_address_city));
	}

	/**
	 * The tag lookup keeps a second tap from stacking another picker while one is still attached.
	 */
	private void showAddressSelectModal(String prefectureName, CityMstListDto cityMstList) {
		if (isAddressModalShown()) {
			return;
		}
		AddressSelectModalFragment.factory
				.newInstance(prefectureName, cityMstList, this)
				.show(getParentFragmentManager(), AddressSelectModalFragment.factory.getTag());
	}

	private boolean isAddressModalShown() {
		return getParentFragmentManager().findFragmentByTag(AddressSelectModalFragment.factory.getTag()) != null;
	}

	@Override
	public void onCitiesLoaded() {
		InquiryDetailListener host = getInquiryListener();
		if (host != null) {
			// leaves the second argument at its default value
			InquiryDetailListener.InquiryDetailListenerDefaults.sendLog(host, InquiryLogSender.LogType.FORM_PREFECTURE, null, 2, null);
		}
	}

	@Override
	public void onSelectionFinished() {
		InquiryDetailListener host = getInquiryListener();
		if (host != null) {
			// leaves the second argument at its default value
			InquiryDetailListener.InquiryDetailListenerDefaults.sendLog(host, InquiryLogSender.LogType.FORM_CITY, null, 2, null);
		}
	}
}
