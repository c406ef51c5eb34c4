/*
 * Shows each EffortDto as a read-only row. getView reuses the recycled row or inflates a new one,
 * then fills in the body text and the update date, and isEnabled turns off selection for every
 * row.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.shopnavi.EffortDto;

/**
 * ショップの取り組み一覧の1行（本文と更新日）。
 */
public class EffortAdapter extends ArrayAdapter<EffortDto> {

    public EffortAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.shopnavi_motto_effort_item, parent, false);
        }
        EffortDto effort = getItem(position);
        // A null item leaves a recycled row showing the texts of the row it last held.
        if (effort != null) {
            ((TextView) view.findViewById(R.id.shopnavi_motto_effort_item_text)).setText(effort.getText());
            ((TextView) view.findViewById(R.id.shopnavi_motto_effort_item_updatedate_text)).setText(effort.getUpdateDate());
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled, so rows take no taps and show no selection highlight.
        return false;
    }
}
