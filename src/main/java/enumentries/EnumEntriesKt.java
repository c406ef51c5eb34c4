package enumentries;

import o8.n_2;

public final class EnumEntriesKt {
    /**
     * The list keeps this array as is, so later writes to it show through.
     */
    public static final <E extends Enum<E>> EnumEntries<E> enumEntries(E[] entries) {
        n_2.f(entries, "entries");
        return new EnumEntriesList<>(entries);
    }
}
