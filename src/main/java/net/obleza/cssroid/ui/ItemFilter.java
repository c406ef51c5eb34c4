/*
 * Filters a fixed list of strings against typed text. Each item is upper-cased and matched both
 * against the query as entered and against a full-width, upper-cased form of it. Android's Filter
 * runs performFiltering off the main thread and then publishResults on it, which hands the
 * matching array to the listener. The fields are package-visible so subclasses can reuse the item
 * list.
 */
package net.obleza.cssroid.ui;

import android.widget.Filter;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class ItemFilter extends Filter {

    public interface FilterResultListener {
        public void onResultsFiltered(String[] results);
    }

    String[] items;
    FilterResultListener resultListener;

    public ItemFilter(final String[] items, FilterResultListener resultListener) {
        // Copies the array, so later changes to the caller's array don't alter what is filtered; a
        // null array throws here.
        this.items = items.clone();
        this.resultListener = resultListener;
    }

    /**
     * Converts ASCII letters, digits and the listed symbols to their full-width forms and hiragana
     * to katakana, leaving other characters unchanged; "ab1か" becomes "ａｂ１カ".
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
                    // Symbols map by index, so both strings must keep the same order and length.
                    String zenkaku = "＋－＊／＝｜！？”＃＠＄％＆’｀（）［］，．；：＿＜＞＾";
                    sb.setCharAt(i, zenkaku.charAt(j));
                }
            }
        }

        return sb.toString();
    }

    protected boolean matchesQuery(CharSequence query, String value) {
        // The query arrives already regex-quoted, so only the wrapping .* act as patterns; an
        // empty query matches every item.
        return value.toUpperCase(Locale.getDefault()).matches(".*" + query.toString() + ".*");
    }

    @Override
    protected FilterResults performFiltering(CharSequence query) {

        FilterResults results = new FilterResults();


        List<String> filteredList = new ArrayList<>();
        if (query == null) {
            return null;
        }

        // Runs of ideographic spaces collapse to one ASCII space before trimming.
        String q = query.toString().replaceAll("[　]+", " ").trim();

        String qHankaku = Pattern.quote(q);
        // NFKC first folds full-width input to half-width, then upper-casing and toFullWidth
        // rebuild it, so "ａb" becomes "ＡＢ".
        String qZenkaku = Pattern.quote(toFullWidth(Normalizer.normalize(q, Normalizer.Form.NFKC).toUpperCase()));

        for (String i : items) {
            if (matchesQuery(qHankaku, i) || matchesQuery(qZenkaku, i)) {
                filteredList.add(i);
            }
        }

        results.values = filteredList.toArray(new String[filteredList.size()]);
        results.count = filteredList.size();

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // A null result, which comes from a null query, delivers nothing to the listener.
        if(results == null || results.count < 0) {
            return;
        }

        resultListener.onResultsFiltered((String[]) results.values);
    }
}
