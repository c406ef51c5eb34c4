/*
 * Shows a summary of the car a loan is for: its first photo, model and grade name, price, total
 * price, model year and mileage. newInstance stores a list DTO and a detail DTO in the arguments,
 * keyed by their class names. onViewCreated reads them back and fills the views, with price and
 * text styling done by CarTextSpans. The detail DTO supplies the photo, the name and the prices;
 * the list DTO supplies the year and the mileage.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.ui.LoadingImageView;
import net.obleza.cssroid.util.CarTextSpans;

public class LoanCarInfoFragment extends BaseFragment {
    public static final String TAG = LoanCarInfoFragment.class.getSimpleName();

    /**
     * Read from the arguments in onViewCreated; supplies the model year and mileage.
     */
    private Usedcar4ListDto listDto;
    /**
     * Read from the arguments in onViewCreated; supplies the photo, the name and both prices.
     */
    private Usedcar4DetailDto detailDto;

    // View
    private LoadingImageView photoImageView;
    private CommonTextView carNameText;
    private CommonTextView priceText;
    private CommonTextView totalPriceText;
    private CommonTextView modelYearText;
    private CommonTextView mileageText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.loan_car_info_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The keys match those written by newInstance; without arguments both DTO fields stay null
        // while the lines below read them, so the fragment must be created through newInstance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            listDto = bundle.getParcelable(Usedcar4ListDto.class.getName());
            detailDto = bundle.getParcelable(Usedcar4DetailDto.class.getName());
        }
        bindViews(view);
        // Only the first entry of the detail DTO's photo list is shown, so that list needs at
        // least one photo.
        photoImageView
                .setImageUrl(detailDto.getPhotoList().get(0).getUrl());

        StringBuilder modelNameBuilder = new StringBuilder();
        // The name is the model name and the grade name joined by a single space.
        carNameText.setText(modelNameBuilder.append(detailDto.getShashuName()).append(" ").append(detailDto.getSiGradeName()));
        priceText.setText(CarTextSpans.buildPriceWithColor(detailDto.getPriceDisp(), getContext()));
        totalPriceText.setText(CarTextSpans.buildPriceWithColor(detailDto.getTotalPrice(), getContext()));
        modelYearText.setText(CarTextSpans.boldBeforeYearKanji(listDto.getYearShortDisp()));
        mileageText.setText(CarTextSpans.buildBoldMileage(listDto.getMileageDisp()));
    }

    private void bindViews(View view) {
        photoImageView = (LoadingImageView) view.findViewById(R.id.loan_car_info_photo_image_view);
        carNameText = (CommonTextView) view.findViewById(R.id.loan_car_name);
        priceText = (CommonTextView) view.findViewById(R.id.price);
        totalPriceText = (CommonTextView) view.findViewById(R.id.total_price);
        modelYearText = (CommonTextView) view.findViewById(R.id.model_year);
        mileageText = (CommonTextView) view.findViewById(R.id.mileage);
    }

    /**
     * Passing the DTOs as Parcelable arguments lets the framework hand them back when it recreates
     * the fragment.
     */
    public static LoanCarInfoFragment newInstance(final Usedcar4ListDto listDto, final Usedcar4DetailDto detailDto) {
        LoanCarInfoFragment fragment = new LoanCarInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Usedcar4ListDto.class.getName(), listDto);
        bundle.putParcelable(Usedcar4DetailDto.class.getName(), detailDto);
        fragment.setArguments(bundle);
        return fragment;
    }
}
