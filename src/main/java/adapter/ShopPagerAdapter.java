/*
 * Fixes the tab list once in the constructor from ShopDto.getMenuOptionList(context), and getCount
 * and getPageTitle read from that same list. Each getItem call builds a new Fragment with a Bundle
 * that carries the shop under "shop". It chooses the fragment class by the menu id, adds extra
 * arguments for the fair and option cases, and records the tab position on the fragment.
 */
package adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.dto.shopnavi.MenuOptionListDto;
import net.obleza.cssroid.dto.shopnavi.ShopDto;
import net.obleza.cssroid.fragment.shopnavi.BaseShopFragment;
import net.obleza.cssroid.fragment.shopnavi.FairEventFragment;
import net.obleza.cssroid.fragment.shopnavi.OptionFragment;
import net.obleza.cssroid.fragment.shopnavi.ShopAffiliationsFragment;
import net.obleza.cssroid.fragment.shopnavi.ShopCarListFragment;
import net.obleza.cssroid.fragment.shopnavi.ShopDetailFragment;
import net.obleza.cssroid.fragment.shopnavi.ShopMapFragment;
import net.obleza.cssroid.fragment.shopnavi.ShopReviewFragment;

/**
 * ショップ画面のタブ。ShopDto.getMenuOptionList の順に1タブ1ページを作る。
 * 組み込みのタブ id には専用の Fragment、それ以外の id には OptionFragment を割り当てる。
 */
public class ShopPagerAdapter extends FragmentStatePagerAdapter {

    private final ShopDto shop;
    private final List<MenuOptionListDto> menuOptionList;

    public ShopPagerAdapter(FragmentManager fm, Context context, ShopDto shop) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT makes the pager report page visibility through
        // setUserVisibleHint instead of limiting lifecycle state.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.shop = shop;
        this.menuOptionList = shop.getMenuOptionList(context);
    }

    /**
     * Returns the adapter's own list, so callers can match a page index to its menu entry.
     */
    public List<MenuOptionListDto> getMenuOptionList() {
        return menuOptionList;
    }

    @Override
    public int getCount() {
        return menuOptionList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menuOptionList.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        MenuOptionListDto menu = menuOptionList.get(position);
        Bundle args = new Bundle();
        args.putParcelable("shop", shop);

        BaseShopFragment fragment;
        // A null id becomes "" because a switch on a null String throws; it then falls to the
        // default case.
        String id = menu.getId() == null ? "" : menu.getId();
        switch (id) {
            case ShopDto.OPTION_TOP:
                fragment = new ShopDetailFragment();
                break;
            case ShopDto.OPTION_STOCK:
                fragment = new ShopCarListFragment();
                break;
            case ShopDto.OPTION_REVIEW:
                fragment = new ShopReviewFragment();
                break;
            case ShopDto.OPTION_MAP:
                fragment = new ShopMapFragment();
                break;
            case ShopDto.OPTION_SISTERSHOP:
                fragment = new ShopAffiliationsFragment();
                break;
            case ShopDto.OPTION_FAIR:
                fragment = new FairEventFragment();
                // Copies the fair list into an ArrayList, the type that putParcelableArrayList
                // requires.
                args.putParcelableArrayList("fairevent", new ArrayList<>(shop.getFairList()));
                break;
            default:
                fragment = new OptionFragment();
                // Any id without a dedicated fragment gets the generic OptionFragment, with the
                // menu entry itself as an argument.
                args.putParcelable("menuoptionlist", menu);
                break;
        }
        fragment.setArguments(args);
        // Tells the fragment which tab it occupies before the pager attaches it.
        fragment.setShopIndex(position);
        return fragment;
    }
}
