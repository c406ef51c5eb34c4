/*
 * Supplies three fixed tabs of new-arrival condition fragments, taking titles and fragments from a
 * private copy of the header list, which may hold fewer than three entries.
 */
package app.carlist2;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.NewArrivalListHeaderDto;
import net.obleza.cssroid.fragment.list.NewArrivalFragment;

// 新着条件タブのページャーアダプタ
public class CarListPagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private final List<NewArrivalListHeaderDto> items = new ArrayList<>();
    private final String emptyTabLabel;

    public interface Validatable {
        boolean isValid();
    }

    public CarListPagerAdapter(Context context, FragmentManager supportFragmentManager, List<? extends NewArrivalListHeaderDto> items) {
        super(supportFragmentManager);
        this.context = context;
        // The caller's list is copied, so later changes to it don't reach the adapter.
        this.items.addAll(items);
        emptyTabLabel = context.getString(R.string.label_newarrival_condition_not_set);
    }

    @Override
    public int getCount() {
        // There are always three tabs, even when items has fewer entries; getPageTitle covers the
        // missing ones.
        return 3;
    }
    
    @Override
    public int getItemPosition(Object object) {
        // -1: 位置を維持, -2: 再生成
        return object instanceof Validatable && !((Validatable) object).isValid() ? -1 : -2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // 条件名が無い場合は未設定ラベルを返す
        NewArrivalListHeaderDto item = position < items.size() ? items.get(position) : null;
        return item != null && item.getQueryName() != null && item.getQueryName().length() > 0
                ? item.getQueryName()
                : emptyTabLabel;
    }

    @Override
    public Fragment getItem(int position) {
        return NewArrivalFragment.factory.create(position, items);
    }

    public void resetItem(int position) {
        if (position < items.size()) {
            // An empty header makes the title fall back to the unset label. Positions past the end
            // of the list are ignored.
            items.set(position, new NewArrivalListHeaderDto());
        }
    }
    
    /**
     * 現在の items リストを返す
     */
    public List<NewArrivalListHeaderDto> getItems() {
        // Returns the live internal list, so changes made through it affect later titles and new
        // fragments.
        return items;
    }
}
