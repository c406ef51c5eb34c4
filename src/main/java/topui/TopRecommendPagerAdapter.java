/*
 * Pager adapter for the top screen's recommendation tabs that attaches itself to the given
 * ViewPager2 and links the TabLayout during construction. createFragment builds the maker, car
 * type or multi-condition page for positions 0 to 2, and configureTab, the mediator's callback,
 * labels each tab from string resources.
 */
package topui;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.HashMap;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.fragment.MultiConditionFragment;
import net.obleza.cssroid.fragment.top.TopRecommendCarTypeFragment;
import net.obleza.cssroid.fragment.top.TopRecommendMakerFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * キャッシュPagerAdapter
 */
public final class TopRecommendPagerAdapter extends FragmentStateAdapter {

    public static final Companion Companion = new Companion(null);
    private static final int TAB_COUNT = 3;

    private final BaseFragmentActivity activity;
    /**
     * Holds the last fragment createFragment built for each position, overwritten when a page is
     * created again.
     */
    private final HashMap<Integer, Fragment> fragments;

    /**
     * コンストラクタ
     *
     * @param activity トップ画面アクティビティ
     * @param viewPager ヘッダーviewPager
     * @param tabLayout ヘッダーtabLayout
     */
    public TopRecommendPagerAdapter(BaseFragmentActivity activity, ViewPager2 viewPager, TabLayout tabLayout) {
        super(activity);

        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(viewPager, "viewPager");
        Intrinsics.checkNotNullParameter(tabLayout, "tabLayout");

        this.activity = activity;
        this.fragments = new HashMap<Integer, Fragment>();

        // Setting the adapter here must come before the mediator's attach, which throws if the
        // ViewPager2 has no adapter.
        viewPager.setAdapter(this);
        // Keeps one neighbouring page on each side of the current one laid out.
        viewPager.setOffscreenPageLimit(1);
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            configureTab(this, tab, position);
        }).attach();
    }

    /**
     * 指定位置のタブ適用フラグメントのメンバ変数を初期化したフラグメントを返します。
     *
     * @param position 位置
     * @return タブ適用フラグメント
     */
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;

        // Nested checks map 0 to maker, 1 to car type and 2 to multi-condition with a null
        // argument; any other position gets a blank Fragment, which the count of 3 keeps out of
        // reach.
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    fragment = new Fragment();
                } else {
                    // 引数は既定値を使用する
                    fragment = MultiConditionFragment.Companion.newInstance(
                            null);
                }
            } else {
                fragment = TopRecommendCarTypeFragment.Companion.newInstance();
            }
        } else {
            fragment = TopRecommendMakerFragment.Factory.create();
        }

        fragments.put(position, fragment);
        return fragment;
    }

    /**
     * ヘッダーPagerAdapterのタブ数取得
     *
     * @return カウント数
     */
    @Override
    public int getItemCount() {
        // Must match the positions createFragment and configureTab handle; a larger count would
        // show blank pages with empty titles.
        return TAB_COUNT;
    }

    private static final void configureTab(TopRecommendPagerAdapter adapter,
                                           TabLayout.Tab tab, int position) {
        String title;

        Intrinsics.checkNotNullParameter(tab, "tab");

        if (position != 0) {
            if (position != 1) {
                // Only positions 0 to 2 get a string resource; anything else is titled with an
                // empty string.
                title = position != 2 ? "" : adapter.activity.getString(R.string.label_top_recommend_search_tab_multi);
            } else {
                title = adapter.activity.getString(R.string.label_top_recommend_search_tab_car_type);
            }
        } else {
            title = adapter.activity.getString(R.string.label_top_recommend_search_tab_maker);
        }

        tab.setText(title);
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
