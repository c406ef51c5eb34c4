/*
 * Builds the service and equipment tab from the "menuoptionlist" and "shop" arguments. The list's
 * title goes into the section header, and its detail entries are laid out by one of three
 * builders, chosen by the numeric template type. The fragment itself is passed to the builders as
 * the click listener, and tapping an image opens the shop gallery at the index held in that view's
 * tag. Tracking reports the list's id.
 */
package net.obleza.cssroid.fragment.shopnavi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.shopnavi.MenuOptionListDto;
import net.obleza.cssroid.dto.shopnavi.ShopDto;
import net.obleza.cssroid.dto.shopnavi.SubHeaderTextsDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.CommonSectionHeader;
import net.obleza.cssroid.ui.LoadingImageView;
import net.obleza.cssroid.util.NavigationIntents;

/**
 * サービス・設備タブの画面Fragment
 */

public final class OptionFragment extends BaseShopFragment implements View.OnClickListener {
    /**
     * Set in onCreateView; when the argument is missing, no option views are built.
     */
    private MenuOptionListDto menuOptionList;

    /**
     * オプション一覧画面の描画
     */
    private void setupOptionView(View resultView, LayoutInflater inflater, ShopDto shopDto) {
        if (shopDto != null && !shopDto.isCsAfterWarrantyMember()) {
            resultView.findViewById(R.id.shopnavi_afterwarranty_parts_text).setVisibility(View.GONE);
        }

        // タイトル
        CommonSectionHeader headerView = resultView.findViewById(R.id.shopnavi_option_title_text);
        headerView.setHeaderTitleText(menuOptionList.getTitle());

        // 本文
        ViewGroup contentViewGroup = resultView.findViewById(R.id.shopnavi_option_fragment_layout);

        // ショップの特色が設定されている場合は、テキストのセットアップ
        int templateType = Integer.parseInt(menuOptionList.getTemplateType());
        if (templateType == 6) {
            inflateCharacteristicOptions(resultView, contentViewGroup, inflater);
        } else if (Integer.parseInt(menuOptionList.getTemplateType()) == 4) {
            inflateListOptions(contentViewGroup, inflater);
        } else {
            inflateTemplateOptions(contentViewGroup, inflater);
        }
    }

    private void inflateTemplateOptions(ViewGroup contentViewGroup, LayoutInflater inflater) {
        int templateType = Integer.parseInt(menuOptionList.getTemplateType());
        // Only this branch passes the template type on to the builder.
        DigestViewBuilder.addDigestViews(inflater, contentViewGroup, templateType, menuOptionList.getMenuOptionDetailList(), this);
    }

    private void inflateListOptions(ViewGroup contentViewGroup, LayoutInflater inflater) {
        DigestViewBuilder.addDigestViewsWithDividers(inflater, contentViewGroup, menuOptionList.getMenuOptionDetailList(), this);
    }

    private void inflateCharacteristicOptions(View view, ViewGroup contentViewGroup, LayoutInflater inflater) {
        // ショップの特色
        if (hasShopCharacteristic(menuOptionList.getSubHeaderTextList())) {
            TextView characteristicTextView = view.findViewById(R.id.shopnavi_characteristic_text);
            characteristicTextView.setVisibility(View.VISIBLE);
            // Only the first sub-header entry is shown; any later entries are ignored.
            characteristicTextView.setText(menuOptionList.getSubHeaderTextList().get(0).getShopCharacteristic());
        }

        // オプション一覧
        ui.shopnavi.DigestViewBuilder.INSTANCE.addDigestViews(inflater, contentViewGroup, menuOptionList.getMenuOptionDetailList(), this);
    }

    private boolean hasShopCharacteristic(List<SubHeaderTextsDto> subHeaderTexts) {
        if (subHeaderTexts == null || subHeaderTexts.isEmpty() ||
                TextUtils.isEmpty(subHeaderTexts.get(0).getShopCharacteristic())) {
            return false;
        }
        return true;
    }

    @Override
    public void sendSiteCatalystInfo(AnalyticsTracker siteCatalyst) {
        siteCatalyst.sendShopnaviOptionInfo(menuOptionList.getId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View resultView = inflater.inflate(R.layout.shopnavi_option_fragment, container, false);

        Bundle args = getArguments();
        if (args != null) {
            menuOptionList = args.getParcelable("menuoptionlist");
            shopDto = args.getParcelable("shop");
            if(menuOptionList != null) {
                setupOptionView(resultView, inflater, shopDto);
            }
        }
        return resultView;
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than LoadingImageView are ignored.
        if(v instanceof LoadingImageView) {
            // The image's tag holds its position as text; it is parsed to an int and passed with
            // the whole option list to the gallery.
            NavigationIntents.openShopGallery(getActivity(), menuOptionList, Integer.parseInt(v.getTag().toString()));
        }
    }

}
