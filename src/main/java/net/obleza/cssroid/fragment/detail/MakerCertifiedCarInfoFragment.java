/*
 * Shows one maker-certified car image whose URL comes from a parcelable argument. With no
 * arguments or a null DTO, the inflated layout is returned without setting an image.
 */
package net.obleza.cssroid.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.MakerCertifiedCarInfoDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.ui.LoadingImageView;

/**
 * メーカー認定中古車の画像
 *
 */
public class MakerCertifiedCarInfoFragment extends BaseFragment {

    public static MakerCertifiedCarInfoFragment newInstance(MakerCertifiedCarInfoDto makerCertifiedCarInfoDto) {
        MakerCertifiedCarInfoFragment fragment = new MakerCertifiedCarInfoFragment();

        Bundle bundle = new Bundle();
        // Stored under the DTO class name, which is the key onCreateView reads back.
        bundle.putParcelable(MakerCertifiedCarInfoDto.class.getName(), makerCertifiedCarInfoDto);
        fragment.setArguments(bundle);

        return fragment;
    }

    // --- ライフサイクル --- //
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_maker_certified_car_info, container, false);

        MakerCertifiedCarInfoDto makerCertifiedCarInfoDto;
        Bundle bundle = getArguments();
        if (bundle != null) {
            makerCertifiedCarInfoDto = bundle.getParcelable(MakerCertifiedCarInfoDto.class.getName());
            // The image view is configured only when the DTO is present; otherwise it keeps
            // whatever the layout defines.
            if (makerCertifiedCarInfoDto != null) {
                // 車画像
                LoadingImageView carImageView = (LoadingImageView) view.findViewById(R.id.maker_certified_car_image);
                carImageView.getImageView().setAdjustViewBounds(true);    // 画像表示を最大表示にする
                carImageView.setImageUrl(makerCertifiedCarInfoDto.getUrl());
            }
        }

        return view;
    }
}
