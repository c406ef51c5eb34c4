/*
 * Adapts the shop-top listener to the stock cassette of CarListStockAdapter. The constructor wraps
 * the given CarItemClickListener in a parent Listener that passes on each tap and scroll-state
 * change unchanged.
 */
package adapter;

import android.app.Activity;

import java.util.List;

import adapters.CarListStockAdapter;
import net.obleza.cssroid.dto.Usedcar4ListDto;

/**
 * ショップTOPの在庫車カセット。表示は CarListStockAdapter と同じで、リスナーの形だけが違う。
 */
public class StockAdapter extends CarListStockAdapter {

    public interface CarItemClickListener {
        void onCarItemClick(Activity activity, int position, Usedcar4ListDto car);

        void onScrollStateChanged(int newState);
    }

    /**
     * The anonymous Listener captures listener, so a null listener throws only on the first tap or
     * scroll, not here.
     */
    public StockAdapter(Activity activity, List<Usedcar4ListDto> cars, final CarItemClickListener listener) {
        super(activity, cars, new Listener() {
            @Override
            public void onCarItemClicked(Activity clicked, int position, Usedcar4ListDto car) {
                listener.onCarItemClick(clicked, position, car);
            }

            @Override
            public void onScrollStateChanged(int newState) {
                listener.onScrollStateChanged(newState);
            }
        });
    }
}
