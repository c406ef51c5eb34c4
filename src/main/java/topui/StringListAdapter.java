/*
 * List adapter over a string array that can be narrowed by a filter. The constructor keeps a copy
 * of the full array as the filter source, while the shown array starts out null and is replaced by
 * setItems or by each filter result. getCount, getItem and getView read only the shown array, and
 * each row is a TextView from the layout resource tagged with TAG.
 */
package topui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import net.obleza.cssroid.ui.NonEmptyItemFilter;

public class StringListAdapter extends BaseAdapter implements Filterable{
	/**
	 * Tag string placed on every row view that getView returns.
	 */
	private static final String TAG = "ha.e";

    protected String[] originalItems;
    private String[] items;
    
    private int layoutResId;
    private Context context;
    private boolean alwaysInflate;

    public StringListAdapter(Context context, int resId, String[] items) {
        this(items, true);
        this.context = context;
        layoutResId = resId;
    }

    public StringListAdapter(String[] items, boolean alwaysInflate) {
    	// The clone keeps later writes to the caller's array out of the filter source; items stays
    	// null, so the count is 0 until something is shown.
    	originalItems = (String[]) items.clone();
        this.alwaysInflate = alwaysInflate;
    }
    
    /**
     * View を生成する
     *
     * @param position
     * @return 生成した View
     */
    private View createView(int position) {
        return LayoutInflater.from(context).inflate(layoutResId, null);
    }

    /**
     * View に各種設定を行う
     *
     * @param position
     * @param view
     */
    private void bindView(int position, View view) {
        ((TextView) view).setText((String) getItem(position));
    }
    
    /**
     * このアダプターに利用される配列をセットする
     * 
     * @param items
     */
    public void setItems(String[] items) {
    	this.items = items;
    }
    
    @Override
    public int getCount() {
        return (this.items != null) 
              ? this.items.length
              : 0;
    }
    
    @Override
    public Filter getFilter() {
    	return new NonEmptyItemFilter(originalItems ,new NonEmptyItemFilter.NonEmptyFilterResultListener() {
    		@Override
    		public void onResultsFiltered(String[] resultItems) {
    			// An empty result invalidates the data set rather than reporting a change, so the
    			// list is treated as having no data.
    			assignItems(StringListAdapter.this, resultItems);
    			if ((resultItems.length)> 0) {
    				notifyDataSetChanged();
    			} else {
    				notifyDataSetInvalidated();
    			}
    		}
    	});
    }
 
    @Override
    public Object getItem(int position) {
        return items[position];
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v = view;
        // With alwaysInflate true, which the three-argument constructor sets, a new row is
        // inflated on every call and any recycled view is ignored.
        if (v == null || alwaysInflate) {
            v = createView(position);
        }

        bindView(position, v);
        v.setTag(TAG);
        
        return v;       	
    }

    /**
     * Drops the context and the shown items; the adapter shows nothing afterwards.
     */
    public void release() {
        context = null;
        items = null;
    }

    private static void assignItems(StringListAdapter instance, String[] resultItems) {
		instance.items = resultItems;
    }
}
