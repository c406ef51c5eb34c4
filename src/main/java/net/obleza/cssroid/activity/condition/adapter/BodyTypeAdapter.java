package net.obleza.cssroid.activity.condition.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.condition.BodyTypeActivity;

/**
 * Rows of the body type picker: the type's icon (none for the "nothing" row) and its name.
 */
public class BodyTypeAdapter extends ArrayAdapter<BodyTypeActivity.BodyTypeItem> {

    public BodyTypeAdapter(Context context, List<BodyTypeActivity.BodyTypeItem> items) {
        super(context, 0, items);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.condition_bodytype_item, parent, false);
        BodyTypeActivity.BodyTypeItem item = getItem(position);
        ImageView icon = view.findViewById(R.id.condition_bodytype_icon);
        if (item.resId != 0) {
            icon.setImageResource(item.resId);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.INVISIBLE);
        }
        ((TextView) view.findViewById(R.id.condition_bodytype_name_text)).setText(item.name);
        return view;
    }
}
