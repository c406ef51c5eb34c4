/*
 * List helpers that test elements with a Filter2 predicate and always return new lists, except
 * safeSubList, which returns a view.
 */
package net.obleza.cssroid.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ListUtils {

    /**
     * Returns the first match in iteration order, or null when nothing matches.
     */
    public static <T> T find(List<T> list, Filter2<T> fn) {
        for (T t : list) {
            if (fn.test(t)) {
                return t;
            }
        }
        return null;
    }

    public static <T> List<T> filter(List<T> list, Filter2<T> fn) {
        ArrayList<T> result = new ArrayList<>();

        for (T t : list) {
            if (fn.test(t)) {
                result.add(t);
            }
        }

        return result;
    }

    public static <T> boolean contains(List<T> list, Filter2<T> fn) {
        return find(list, fn) != null;
    }

    public static <T, R> List<R> map(List<T> list, Function<? super T, ? extends R> mapper) {
        return list.stream()
                .map(mapper)
                .collect(Collectors.toList());
    }

    /**
     * Only the end index is clamped: for size 5, (2, 10) gives subList(2, 5); a start past the
     * clamped end still throws.
     */
    public static <T> List<T> safeSubList(List<T> list, int startIndex, int endIndex) {
        return list.subList(startIndex, Math.min(list.size(), endIndex));
    }
}
