/*
 * Filters a fixed string list as a substring search, but a blank query yields an empty result
 * instead of every item. Each item is upper-cased and matched against both the upper-cased query
 * and a full-width form rebuilt after NFKC normalisation. Matches go to the listener when
 * Android's Filter publishes them on the main thread.
 */
package net.obleza.cssroid.ui;

import android.text.TextUtils;
import android.widget.Filter;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class NonEmptyItemFilter extends Filter {
    private final String[] items;
    private final NonEmptyFilterResultListener listener;

    public interface NonEmptyFilterResultListener {
        void onResultsFiltered(String[] results);
    }

    public NonEmptyItemFilter(final String[] items, NonEmptyFilterResultListener listener) {
        // Copies the array, so the caller's later edits don't change the searchable items.
        this.items = items.clone();
        this.listener = listener;
    }

    /**
     * Same conversion as ItemFilter's: ASCII letters, digits and listed symbols move to full-width
     * forms and hiragana to katakana, so "a+か" becomes "ａ＋カ".
     */
    private static String toFullWidth(String str) {
        StringBuilder sb = new StringBuilder(str);

        for (int i = 0; i < sb.length(); i++) {
            int c = sb.charAt(i);
            if ((c >= 0x41 && c <= 0x5a) || (c >= 0x61 && c <= 0x7a)) {
                sb.setCharAt(i, (char) (c + 0xfee0));
            } else if (c >= 0x30 && c <= 0x39) {
                sb.setCharAt(i, (char) (c + 0xfee0));
            } else if (0x3041 <= c && c <= 0x3096) {
                sb.setCharAt(i, (char) (c + 0x60));
            } else {
                String simbol = "+-*/=|!?\"#@$%&'`()[],.;:_<>^";
                final int j = simbol.indexOf(c);
                if (j >= 0) {
                    String zenkaku = "＋－＊／＝｜！？”＃＠＄％＆’｀（）［］，．；：＿＜＞＾";
                    sb.setCharAt(i, zenkaku.charAt(j));
                }
            }
        }

        return sb.toString();
    }

    /**
     * Both sides are upper-case and the query is regex-quoted, so this is a literal, in effect
     * case-insensitive, substring test.
     */
    private boolean matchesQuery(CharSequence query, String value) {
        return value.toUpperCase(Locale.getDefault()).matches(".*" + query.toString() + ".*");
    }

    @Override
    protected FilterResults performFiltering(CharSequence query) {
        FilterResults results = new FilterResults();
        List<String> filteredList = new ArrayList<>();
        // A null query returns null, so publishResults sends nothing.
        if (query == null) {
            return null;
        }

        // Runs of ideographic spaces become one ASCII space and the ends are trimmed, so a query
        // of only spaces counts as empty.
        String q = query.toString().replaceAll("[　]+", " ").trim();

        // Skipping the loop leaves the list empty, so blank input publishes an empty array.
        if (!TextUtils.isEmpty(q)) {
            String qHankaku = Pattern.quote(q.toUpperCase(Locale.getDefault()));
            // For input "ｃｓｓ", NFKC gives "css", upper-casing gives "CSS" and toFullWidth gives
            // "ＣＳＳ", so items stored in either width can match.
            String qZenkaku = Pattern.quote(toFullWidth(Normalizer.normalize(q, Normalizer.Form.NFKC).toUpperCase()));

            for (String i : items) {
                if (matchesQuery(qHankaku, i) || matchesQuery(qZenkaku, i)) {
                    filteredList.add(i);
                }
            }
        }

        results.values = filteredList.toArray(new String[filteredList.size()]);
        results.count = filteredList.size();

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if(results == null || results.count < 0) {
            return;
        }

        listener.onResultsFiltered((String[]) results.values);
    }
}
