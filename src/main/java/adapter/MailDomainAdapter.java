/*
 * Keeps a private copy of the domain list and replaces ArrayAdapter's filter with one that matches
 * on the text after the first '@'. Filtering builds the candidate list, and publishResults then
 * swaps the adapter contents and refreshes once.
 */
package adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * メールアドレス入力補助用アダプタ.
 *
 * 入力中のアドレスの「@」以降に前方一致するドメインを候補にする.
 * 候補の選択で「@」以降を置き換えるのは DomainAutoCompleteTextView.
 */
public class MailDomainAdapter extends ArrayAdapter<String> {

    private final String[] domains;

    private final Filter domainFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<String> matched = new ArrayList<>();
            String text = constraint == null ? "" : constraint.toString();
            // indexOf finds the first '@', so any later '@' becomes part of the typed domain text.
            int at = text.indexOf('@');
            // 「@」が入力されるまでは候補を出さない
            if (at >= 0) {
                String typed = text.substring(at + 1).toLowerCase(Locale.ENGLISH);
                for (String domain : domains) {
                    // Example: "a@ex" matches "example.com". A domain typed in full is dropped
                    // because choosing it would change nothing, and an empty part after '@' lists
                    // every domain.
                    if (domain.toLowerCase(Locale.ENGLISH).startsWith(typed) && !domain.equalsIgnoreCase(typed)) {
                        matched.add(domain);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = matched;
            results.count = matched.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Turns off per-call notification so that clear and addAll do not each refresh the
            // list before the single notify below.
            setNotifyOnChange(false);
            clear();
            addAll((List<String>) results.values);
            notifyDataSetChanged();
        }
    };

    public MailDomainAdapter(Context context, int resource, String[] domains) {
        super(context, resource, new ArrayList<>());
        // Cloned so that later changes to the caller's array do not alter the candidates.
        this.domains = domains.clone();
    }

    @Override
    public Filter getFilter() {
        return domainFilter;
    }
}
