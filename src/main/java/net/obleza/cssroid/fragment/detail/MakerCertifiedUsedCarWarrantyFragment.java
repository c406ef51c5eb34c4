/*
 * Shows the maker-certified warranty title and up to four annotation lines for a car. The DTO is
 * read from the arguments in onCreateView and used in onViewCreated, which the framework calls
 * afterwards, so the field is set before it is read. If the arguments or the DTO are missing,
 * every text view keeps its inflated contents.
 */
package net.obleza.cssroid.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.MakerCertifiedCarInfoDto;
import net.obleza.cssroid.fragment.BaseFragment;

/**
 * Title:  メーカー認定中古車保証
 */
public class MakerCertifiedUsedCarWarrantyFragment extends BaseFragment {

    /**
     * Null when the fragment was created without arguments or without the DTO.
     */
    private MakerCertifiedCarInfoDto carInfo;

    public static MakerCertifiedUsedCarWarrantyFragment newInstance(MakerCertifiedCarInfoDto makerCertifiedCarInfoDto) {
        MakerCertifiedUsedCarWarrantyFragment fragment = new MakerCertifiedUsedCarWarrantyFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(MakerCertifiedCarInfoDto.class.getName(), makerCertifiedCarInfoDto);
        fragment.setArguments(bundle);

        return fragment;
    }

    // --- ライフサイクル --- //
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.detail_maker_certified_used_car_warranty, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only read here; the views are filled in onViewCreated, once the root view exists.
            this.carInfo = bundle.getParcelable(MakerCertifiedCarInfoDto.class.getName());
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Skipping the whole block leaves the layout's own text in the title and all four
        // annotation views.
        if (carInfo != null) {

            TextView titleTextView = (TextView) view.findViewById(R.id.maker_certified_used_car_warranty_title);
            TextView annotationTextView1 = (TextView) view.findViewById(R.id.maker_certified_used_car_warranty_annotation1);
            TextView annotationTextView2 = (TextView) view.findViewById(R.id.maker_certified_used_car_warranty_annotation2);
            TextView annotationTextView3 = (TextView) view.findViewById(R.id.maker_certified_used_car_warranty_annotation3);
            TextView annotationTextView4 = (TextView) view.findViewById(R.id.maker_certified_used_car_warranty_annotation4);

            titleTextView.setText(carInfo.getMakerCertifiedWarrantyTitle());
            annotationTextView1.setText(carInfo.getMakerCertifiedWarrantyAnnotation1());
            annotationTextView2.setText(carInfo.getMakerCertifiedWarrantyAnnotation2());
            annotationTextView3.setText(carInfo.getMakerCertifiedWarrantyAnnotation3());
            // 4つ目のメッセージは無い場合もあるので注意
            if (carInfo.hasMakerCertifiedWarrantyAnnotation4()) {
                annotationTextView4.setText(carInfo.getMakerCertifiedWarrantyAnnotation4());
            } else {
                // Only the fourth line can be removed, and GONE makes it take no space. The first
                // three are always set whenever carInfo exists.
                annotationTextView4.setVisibility(View.GONE);
            }
        }
    }
}
