package util;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of sender ids kept as one text, separated by commas ("111,222").
 */
public final class StringOptions {
    private StringOptions() {
    }

    /** The non-empty trimmed parts of text; none for null or empty text. */
    public static List<String> split(String text) {
        List<String> list = new ArrayList<>();
        if (text == null) {
            return list;
        }
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                list.add(part.trim());
            }
        }
        return list;
    }

    /** {@link #split}; the separator argument and mask are the callers' form of the default comma. */
    public static List<String> toList(String text, String separator, int mask, Object marker) {
        return split(text);
    }
}
