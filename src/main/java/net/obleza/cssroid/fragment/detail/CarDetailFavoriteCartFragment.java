/*
 * Shows a used car's summary plus up to five favorite cassettes, and tracks which of those
 * favorites the user wants sent with an inquiry. onCreateView reads the car and favorite list from
 * the arguments that Factory.create packed, keeps the first five favorites, fills the car section
 * and inflates one cassette per favorite. onViewCreated then marks every favorite selected, stores
 * them in favoriteListDto and checks every cassette. onCassetteChanged keeps favoriteListDto in
 * step with later toggles. getSelectedFavoriteList returns that list only while the cart is not
 * GONE, and updateCartVisibility controls that state.
 */
package net.obleza.cssroid.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;

import app.binding.InquiryFavoriteCartBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.FavoriteListDto;
import net.obleza.cssroid.dto.InquirySelectionStateDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.CheckableCassetteLayout;
import net.obleza.cssroid.util.CarTextSpans;

/**
 * Detail inquiry page: favorite cart fragment.
 *
 * <p>Shows the used car's basic info (image/maker/name/price/year/mileage)
 * and checkable favorite cassettes that choose which favorites are included when sending the inquiry.
 */
public final class CarDetailFavoriteCartFragment extends BaseFragment implements CheckableCassetteLayout.OnCassetteChangedListener {

    /**
     * Shared factory behind newInstance, so the argument keys it writes always match the keys
     * onCreateView reads.
     */
    public static final Factory Companion = new Factory();

    public static final String TAG = CarDetailFavoriteCartFragment.class.getSimpleName();

    /**
     * Set in onCreateView and cleared in onDestroyView, so getBinding and every public method that
     * uses it throw outside that window.
     */
    private InquiryFavoriteCartBinding binding;

    /**
     * Contains only cassettes that the user has selected to send.
     *
     * <ul> When initialized, contains all shown cassettes (up to five).
     * <ul> When the user adds cassettes, they should be added manually here.
     * <ul> When the user removes cassettes, they should be removed manually here.
     */
    private FavoriteListDto favoriteListDto;
    /**
     * Read from arguments and possibly null, which is why every accessor in bindUsedCarInfo guards
     * it.
     */
    private Usedcar4ListDto usedCar;
    /**
     * The favorites actually shown (at most five), or null when no list was passed; both rendering
     * and cart visibility test this field.
     */
    private List<? extends FavoriteDto> favoriteDtos;

    private InquiryFavoriteCartBinding getBinding() {
        InquiryFavoriteCartBinding inquiryFavoriteCartBinding = binding;
        // Throws NullPointerException when called while no view exists.
        Objects.requireNonNull(inquiryFavoriteCartBinding);
        return inquiryFavoriteCartBinding;
    }

    /**
     * Inflate cassettes into favoriteListContainer from favoriteDtos.
     */
    private void renderFavoriteCassettes() {
        InquiryFavoriteCartBinding binding = getBinding();
        // Clears earlier cassettes so that calling this again does not stack duplicates.
        binding.favoriteListContainer.removeAllViews();
        List<? extends FavoriteDto> list = favoriteDtos;
        if (list == null) {
            list = Collections.emptyList();
        }
        for (FavoriteDto favoriteDto : list) {
            CheckableCassetteLayout cassetteLayout = new CheckableCassetteLayout(getContext());
            cassetteLayout.setFavoriteLayout(favoriteDto);
            // Each cassette reports its check toggles back to onCassetteChanged, which edits
            // favoriteListDto.
            cassetteLayout.setOnCheckableCassetteChangedListener(this);
            binding.favoriteListContainer.addView(cassetteLayout);
        }
        // The whole cart is hidden when there are no favorites, and a null list counts as empty.
        if (favoriteDtos == null || favoriteDtos.isEmpty()) {
            binding.favoriteCartLayout.setVisibility(View.GONE);
        } else {
            binding.favoriteCartLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selects every shown cassette and puts all of them into favoriteListDto.
     */
    private void bindCheckedCassettes() {
        InquiryFavoriteCartBinding binding = getBinding();
        List list = favoriteDtos;
        if (list == null) {
            list = Collections.emptyList();
        }
        if (list.isEmpty()) {
            // No favorites means no selection to send; the cart is already hidden by
            // renderFavoriteCassettes in this case.
            favoriteListDto = null;
            return;
        }
        FavoriteListDto dto = new FavoriteListDto();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            FavoriteDto favoriteDto = (FavoriteDto) it.next();
            // Every shown favorite starts out selected, matching the checked cassettes set below.
            favoriteDto.setQFlg(FavoriteDto.QFLG_SELECTED);
            dto.getFavoriteList().add(favoriteDto);
        }
        this.favoriteListDto = dto;
        // Walks the inflated children; only CheckableCassetteLayout children are checked, so any
        // other view in the container is skipped.
        Iterator childIterator = ViewGroupKt.getChildren(binding.favoriteListContainer).iterator();
        while (childIterator.hasNext()) {
            View view = (View) childIterator.next();
            CheckableCassetteLayout cassetteLayout = view instanceof CheckableCassetteLayout ? (CheckableCassetteLayout) view : null;
            if (cassetteLayout != null) {
                cassetteLayout.setChecked(true);
            }
        }
    }

    /**
     * Fill in the vehicle basic info section.
     */
    private void bindUsedCarInfo() {
        InquiryFavoriteCartBinding binding = getBinding();
        binding.photoImage.getImageView().setAdjustViewBounds(true);
        // A missing car yields a null URL and null texts rather than an exception.
        binding.photoImage.setImageUrl(usedCar != null ? usedCar.getPhotoPath() : null);
        binding.brand.setText(usedCar != null ? usedCar.getMakerName() : null);
        StringBuilder append = new StringBuilder();
        String shashuName = usedCar != null ? usedCar.getShashuName() : null;
        append.append(shashuName).append(" ");
        append.append(usedCar != null ? usedCar.getSiGradeName() : null);
        binding.carName.setText(append);
        String priceDisp = usedCar != null ? usedCar.getPriceDisp() : null;
        // A negotiable price blanks the price line and shows a fixed negotiation label as the
        // total instead of a figure.
        if (CarTextSpans.isNegotiable(priceDisp)) {
            binding.price.setText(CarTextSpans.buildBoldPrice(""));
            binding.totalPrice.setText(CarTextSpans.buildBoldPrice("応談"));
        } else {
            binding.price.setText(CarTextSpans.buildBoldPrice(priceDisp));
            binding.totalPrice.setText(CarTextSpans.buildBoldPrice(usedCar != null ? usedCar.getTotalPrice() : null));
        }
        binding.modelYear.setText(CarTextSpans.buildPriceWithYear(usedCar != null ? usedCar.getYearShortDisp() : null));
        binding.mileage.setText(CarTextSpans.buildMileageSpan(usedCar != null ? usedCar.getMileageDisp() : null, usedCar != null ? usedCar.getMileage() : null));
        // Runs last so the cassettes exist before onViewCreated checks them.
        renderFavoriteCassettes();
    }

    /**
     * Creates a new instance with the car and the favorite list as arguments.
     */
    public static CarDetailFavoriteCartFragment newInstance(Usedcar4ListDto car, FavoriteListDto favoriteListDto) {
        return Companion.create(car, favoriteListDto);
    }

    /**
     * Updates the visibility of the favorite cart section.
     */
    public void updateCartVisibility(InquirySelectionStateDto inquirySelectionStateDto) {
        InquiryFavoriteCartBinding binding = getBinding();
        // A visit inquiry hides the cart even when favorites exist, e.g. visit=true with three
        // favorites gives GONE, and getSelectedFavoriteList then returns null.
        if (inquirySelectionStateDto.isVisit() || favoriteDtos == null || favoriteDtos.isEmpty()) {
            binding.favoriteCartLayout.setVisibility(View.GONE);
        } else {
            binding.favoriteCartLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the favorite list selected by the user; null means not shown.
     */
    public FavoriteListDto getSelectedFavoriteList() {
        InquiryFavoriteCartBinding binding = getBinding();
        // 8 is View.GONE; an INVISIBLE cart still returns the list.
        if (binding.favoriteCartLayout.getVisibility() == 8) {
            return null;
        }
        return favoriteListDto;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.binding = InquiryFavoriteCartBinding.inflate(layoutInflater, viewGroup, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Keys are the DTO class names, matching Factory.create.
            usedCar = arguments.getParcelable(Usedcar4ListDto.class.getName());
            FavoriteListDto list = arguments.getParcelable(FavoriteListDto.class.getName());
            // A missing favorite list leaves favoriteDtos null, which later hides the cart.
            List<FavoriteDto> favoriteList = list != null ? list.getFavoriteList() : null;
            // Show at most the first five favorites
            favoriteDtos = favoriteList != null ? new ArrayList<FavoriteDto>(favoriteList.subList(0, Math.min(5, favoriteList.size()))) : null;
        }
        // Runs even without arguments, in which case the car section shows nulls and the cart is
        // hidden.
        bindUsedCarInfo();
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Implementation of CheckableCassetteLayout.OnCassetteChangedListener
     */
    @Override
    public void onCassetteChanged(boolean checked, FavoriteDto favoriteDto) {
        // Created lazily when no favorites were selected at start, so a checked cassette always
        // has a list to join.
        if (favoriteListDto == null) {
            favoriteListDto = new FavoriteListDto();
        }
        if (checked) {
            FavoriteListDto dto2 = favoriteListDto;
            List favoriteList = dto2 != null ? dto2.getFavoriteList() : null;
            // A favorite already in the list, as set up by bindCheckedCassettes, is neither
            // re-added nor reported to analytics; membership uses FavoriteDto equality.
            if (favoriteList != null && !favoriteList.contains(favoriteDto)) {
                favoriteDto.setQFlg(FavoriteDto.QFLG_SELECTED);
                FavoriteListDto dto3 = favoriteListDto;
                List<FavoriteDto> favoriteList2 = dto3 != null ? dto3.getFavoriteList() : null;
                if (favoriteList2 != null) {
                    favoriteList2.add(favoriteDto);
                }
                AnalyticsTracker.getInstance(getActivity().getApplication()).sendCartCassetteChecked();
                return;
            }
            return;
        }
        // Unchecking clears the flag to 0 and removes the favorite; the unchecked analytics event
        // is sent whether or not it was in the list.
        favoriteDto.setQFlg(0);
        FavoriteListDto dto4 = favoriteListDto;
        List<FavoriteDto> favoriteList3 = dto4 != null ? dto4.getFavoriteList() : null;
        if (favoriteList3 != null) {
            favoriteList3.remove(favoriteDto);
        }
        AnalyticsTracker.getInstance(getActivity().getApplication()).sendCartCassetteUnChecked();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Must run after onCreateView has inflated the cassettes, otherwise there would be nothing
        // to check.
        bindCheckedCassettes();
    }

    public static final class Factory {

        private Factory() {
        }

        public final CarDetailFavoriteCartFragment create(Usedcar4ListDto usedcar4ListDto, FavoriteListDto result) {
            CarDetailFavoriteCartFragment carDetailFavoriteCartFragment = new CarDetailFavoriteCartFragment();
            Bundle bundle = new Bundle();
            // Null arguments are stored as null, which onCreateView handles as a missing car or an
            // empty cart.
            bundle.putParcelable(FavoriteListDto.class.getName(), result);
            bundle.putParcelable(Usedcar4ListDto.class.getName(), usedcar4ListDto);
            carDetailFavoriteCartFragment.setArguments(bundle);
            return carDetailFavoriteCartFragment;
        }
    }
}
