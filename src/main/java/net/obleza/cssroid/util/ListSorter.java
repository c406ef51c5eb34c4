/*
 * Reorders a list of Usedcar4ListDto items to follow a given list of bukkenCd codes.
 */
package net.obleza.cssroid.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;
import net.obleza.cssroid.dto.Usedcar4ListDto;

public final class ListSorter {

    /**
     * リストを物件コードの並び順に従ってソートする
     *
     * @param list          表示されるデータのリスト
     * @param sortOrderList ソート指定された物件コードのリスト
     * @return ソートされた List
     */
    public static List<Usedcar4ListDto> sortByOrderList(List<? extends Usedcar4ListDto> list, List<String> sortOrderList) {
        // The map is sized from the list length, with a floor of 16, so that it can hold every
        // item without growing.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(list, 10)), 16);
        Map<String, Usedcar4ListDto> map = new LinkedHashMap<>(capacity);
        Iterator<? extends Usedcar4ListDto> iterator = list.iterator();

        while (iterator.hasNext()) {
            Usedcar4ListDto item = iterator.next();
            // When items share a bukkenCd, only the last one is kept, because a later put replaces
            // the earlier value.
            map.put(item.getBukkenCd(), item);
        }

        ArrayList<Usedcar4ListDto> list_sorted = new ArrayList<>();
        Iterator<String> orderIterator = sortOrderList.iterator();

        while (orderIterator.hasNext()) {
            // The output follows sortOrderList: codes with no matching item are skipped, items
            // whose code is missing from it are dropped, and a repeated code repeats its item. For
            // example, items A, B, C with the order [C, X, A] give [C, A].
            Usedcar4ListDto usedcar = map.get(orderIterator.next());
            if (usedcar != null) {
                list_sorted.add(usedcar);
            }
        }

        return list_sorted;
    }

    public static final ListSorter INSTANCE = new ListSorter();

    private ListSorter() {
    }
}
