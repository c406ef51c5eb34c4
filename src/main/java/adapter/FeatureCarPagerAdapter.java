/*
 * Builds one TopFeatureCarListTabFragment for each page and passes it the page index and the
 * matching car list from the shared FeatureCarListDto.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import net.obleza.cssroid.dto.FeatureCarListDto;
import net.obleza.cssroid.fragment.top.TopFeatureCarListTabFragment;

/**
 * 特色タブのページ: 0 が 50万円以下、1 がファミリー、2 が通勤の車種一覧。
 */
public final class FeatureCarPagerAdapter extends FragmentStateAdapter {

    private final FeatureCarListDto featureCarListDto;

    public FeatureCarPagerAdapter(FragmentActivity activity, FeatureCarListDto featureCarListDto) {
        super(activity);
        this.featureCarListDto = featureCarListDto;
    }

    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            return TopFeatureCarListTabFragment.FACTORY.newInstance(position, featureCarListDto.getLowPriceCarList());
        }
        if (position == 1) {
            return TopFeatureCarListTabFragment.FACTORY.newInstance(position, featureCarListDto.getFamilyCarList());
        }
        // Any position other than 0 or 1 falls through to the commute list, and getItemCount keeps
        // positions at 2 or below.
        return TopFeatureCarListTabFragment.FACTORY.newInstance(position, featureCarListDto.getCommuteCarList());
    }

    @Override
    public int getItemCount() {
        // Must match the three branches in createFragment.
        return 3;
    }
}
