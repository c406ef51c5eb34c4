/*
 * Callback that CarListAdapter's details button uses to report a selected car.
 */
package app.carlist2;

import net.obleza.cssroid.dto.Usedcar4ListDto;

public interface CarListItemListener {
    // 車両アイテム選択時のコールバック
    void onItemSelected(Usedcar4ListDto item);
}
