/*
 * Binds the favorites list into the favorite section of the inquiry confirm screen and passes each
 * row's check toggle to the fragment's onFavoriteSelected.
 */
package app.inquiry4;

import android.widget.LinearLayout;

import app.binding.InquiryConfirmRecommendBinding;

import java.util.List;

import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.fragment.inquiry.InquiryConfirmRecommendFragment;
import net.obleza.cssroid.util.ViewUtils;

public final class FavoriteListAdapter extends BaseInquiryAdapter {
    private final List<Usedcar4ListDto> usedcarList;
    private final InquiryConfirmRecommendFragment fragment;
    private final LinearLayout sectionView;
    private final LinearLayout containerView;

    public FavoriteListAdapter(
            InquiryConfirmRecommendBinding bindingFragment,
            List<? extends Usedcar4ListDto> usedcarList,
            InquiryConfirmRecommendFragment fragment
    ) {
        super( bindingFragment.getRoot().getContext());

        // The cast stores the same list object that was passed in, so later changes to it affect
        // what bindFavorites binds.
        this.usedcarList = (List<Usedcar4ListDto>) usedcarList;
        this.fragment = fragment;

        LinearLayout favoriteListSection = bindingFragment.favoriteListSection;
        this.sectionView = favoriteListSection;
        LinearLayout favoriteListContainer = bindingFragment.favoriteListContainer;
        this.containerView = favoriteListContainer;
    }

    private final void bindSection(List<? extends Usedcar4ListDto> list) {
        bindItems(list, this.containerView);
        // The section is made visible after the rows are added, even when the list was empty.
        ViewUtils.setVisibleOrGone(this.sectionView, true);
    }

    /**
     * Each call appends another full set of rows and holders through bindItems.
     */
    public final void bindFavorites() {
        bindSection(this.usedcarList);
    }

    @Override
    public void onCheckChanged(boolean isChecked, InquiryItemHolder holder) {
        this.fragment.onFavoriteSelected(isChecked, holder);
    }
}
