package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import app.carlist4.CarListItemHolder;
import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.HistoryDetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;

/**
 * ListView adapter of the browsing history. Each row is a car cell (list_carlist_item) bound by
 * CarListItemHolder; its inquiry button carries the car as its tag and reports to the click
 * listener given here.
 */
public class ListAdapter2 extends ArrayAdapter<ListItem<HistoryDetailDto>> {

    private final LayoutInflater inflater;

    private final View.OnClickListener clickListener;

    public ListAdapter2(Context context, View.OnClickListener clickListener, List<ListItem<HistoryDetailDto>> items) {
        super(context, 0);
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        addAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CarListItemHolder holder;
        // Inflated rows keep their holder in the tag, and recycled rows reuse it.
        if (view == null) {
            view = inflater.inflate(R.layout.list_carlist_item, parent, false);
            holder = new CarListItemHolder(view, R.layout.list_carlist_item);
            view.setTag(holder);
        } else {
            holder = (CarListItemHolder) view.getTag();
        }

        Usedcar4ListDto usedcar = getItem(position).getData().getUsedcar();
        if (usedcar != null) {
            holder.bind(usedcar, false);
            holder.actionButton.setOnClickListener(clickListener);
        }
        return view;
    }
}
