/*
 * Adapts the array storage inherited from ArrayMapBase to the Map interface. Keys and values sit
 * side by side in one keyValues array. The entry, key and value views all come from one lazily
 * created MapCollectionViews. Its callbacks read and change this map directly, so an edit made
 * through any view changes the map itself.
 */
package app.collection;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArrayBackedMap<K, V> extends ArrayMapBase<K, V> implements Map<K, V> {
    /**
     * Stays null until the first call to entrySet, keySet or values, and is then reused by each
     * later call.
     */
    MapCollectionViews<K, V> collectionView;

    public ArrayBackedMap() {
    }

    public ArrayBackedMap(int capacity) {
        super(capacity);
    }

    public ArrayBackedMap(ArrayMapBase map) {
        super(map);
    }

    private MapCollectionViews<K, V> getCollectionView() {
        if (collectionView == null) {
            collectionView = new MapCollectionViews<K, V>() {
                @Override
                protected void clearBackingMap() {
                    ArrayBackedMap.this.clear();
                }

                // Entry index i keeps its key at slot 2*i and its value at slot 2*i+1, so offset 0
                // reads the key and offset 1 reads the value; for example, index 3 with offset 1
                // reads slot 7.
                @Override
                protected Object getBackingEntry(int index, int offset) {
                    // キーと値が交互に並んだ配列から取り出す
                    return ArrayBackedMap.this.keyValues[(index<<1) + offset];
                }

                @Override
                protected Map<K, V> getBackingMap() {
                    return ArrayBackedMap.this;
                }

                @Override
                protected int getBackingSize() {
                    return ArrayBackedMap.this.size;
                }

                @Override
                protected int findKeyIndex(Object key) {
                    return ArrayBackedMap.this.indexOfKey(key);
                }

                // The parameter is named key, but it holds the value being searched for.
                @Override
                protected int findValueIndex(Object key) {
                    return ArrayBackedMap.this.indexOfValue(key);
                }

                @Override
                protected void putBackingEntry(K key, V value) {
                    ArrayBackedMap.this.put(key, value);
                }

                @Override
                protected void removeBackingAt(int index) {
                    ArrayBackedMap.this.removeAt(index);
                }

                @Override
                protected V setBackingValue(int index, V value) {
                    return ArrayBackedMap.this.setValueAt(index, value);
                }
            };
        }
        return collectionView;
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return getCollectionView().getEntrySet();
    }

    @Override
    public Set<K> keySet() {
        return getCollectionView().getKeySet();
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // Reserves room for the current size plus every incoming entry before the loop; incoming
        // keys that already exist replace values and leave part of that room unused.
        ensureCapacity(size + map.size());
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Removes from this map each key found in the collection, using the shared static helper on
     * MapCollectionViews.
     */
    public boolean removeKeys(Collection<?> collection) {
        return MapCollectionViews.removeAllKeys(this, collection);
    }

    @Override
    public Collection<V> values() {
        return getCollectionView().getValuesCollection();
    }
}
