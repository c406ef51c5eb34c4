/*
 * Narrows the inherited item list to entries that begin with whatever follows the first '@' in the
 * query. It does nothing until an '@' is typed, and it hands results back through the base class's
 * publishing step to its listener.
 */
package net.obleza.cssroid.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AtMarkItemFilter extends ItemFilter {

    public AtMarkItemFilter(final String[] items, FilterResultListener resultListener) {
        super(items, resultListener);
    }

    private boolean startsWithQuery(CharSequence query, String value) {
        return value.matches(query.toString() + ".*");
    }

    @Override
    protected FilterResults performFiltering(CharSequence query) {
        // A null result makes the inherited publishResults skip the listener, so nothing is
        // delivered for queries without '@'.
        if (query == null || !query.toString().contains("@")) {
            return null;
        }

        FilterResults results = new FilterResults();
        List<String> filteredList = new ArrayList<>();

        // Only text after the first '@' counts, so for "mail @ab" the prefix is "ab". The prefix
        // is quoted, so regex characters match literally, and items are compared with case kept.
        String atMarkAfterQuery = query.toString().substring(query.toString().indexOf("@") + 1);

        String q = Pattern.quote(atMarkAfterQuery.replaceAll("[　]+", " ").trim());

        for (String i : items) {

            if (startsWithQuery(q, i)) {
                filteredList.add(i);
            }
        }

        results.values = filteredList.toArray(new String[filteredList.size()]);
        results.count = filteredList.size();

        return results;
    }
}
