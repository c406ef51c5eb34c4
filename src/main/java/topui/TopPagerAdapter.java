/*
 * Pager adapter for the three top-screen search tabs (maker, car type and multi-condition),
 * creating each tab's fragment on demand.
 */
package topui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import net.obleza.cssroid.fragment.top.TopCarTypeFragment;
import net.obleza.cssroid.fragment.top.TopMakerFragment;
import net.obleza.cssroid.fragment.top.TopMultiConditionFragment;

/**
 * トップ画面のタブ切り替え用PagerAdapter
 */
public class TopPagerAdapter extends FragmentStateAdapter {

    //-------------------------------------------------------------------
    // static fields
    //-------------------------------------------------------------------
    /**    * Paging時のタブ名(トップ画面のモード毎)
     */
    public static final String[] TAB_TITLES = new String[]{
            "メーカー検索",
            "車のタイプ検索",
            "複数条件検索"
    };

    //-------------------------------------------------------------------
    // constructors
    //-------------------------------------------------------------------

    /**
     * コンストラクタ
     *
     * @param fragment FragmentActivity
     */
    public TopPagerAdapter(FragmentActivity fragment) {
        // The adapter is bound to this activity's fragment manager and lifecycle, which own the
        // fragments it creates.
        super(fragment);
    }

    //-------------------------------------------------------------------
    // implements FragmentStateAdapter
    //-------------------------------------------------------------------

    /**
     * 各タブで利用されるフラグメントを返却する
     *
     * @param position タブ
     * @return フラグメント
     */
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = null;

        // Positions 0, 1 and 2 map to maker, car type and multi-condition; case 2 has no break but
        // only falls into default, which just breaks. Any other position returns null.
        switch (position) {
            case 0:
                fragment = TopMakerFragment.newInstance();
                break;
            case 1:
                fragment = TopCarTypeFragment.newInstance();
                break;
            case 2:
                TopMultiConditionFragment topMultiConditionFragment = TopMultiConditionFragment.newInstance();
                fragment = topMultiConditionFragment;
            default:
                break;
        }
        return fragment;
    }

    /**
     * タブ数取得
     * @return タブ数
     */
    @Override
    public int getItemCount() {
        // The count comes from TAB_TITLES, so each added title needs a matching case in
        // createFragment or that page gets a null fragment.
        return TAB_TITLES.length;
    }
}
