/*
 * Lists A/B test names on a debug screen, one row per name showing its display name and the value
 * stored for it in LoadStateStore. Each inflated row keeps its holder in the view tag, so recycled
 * rows reuse the two text views instead of looking them up again.
 */
package topui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.util.LoadStateStore;

public class DebugAbListAdapter extends ArrayAdapter<String> {

  /** LayoutInflater */
  private LayoutInflater inflater;

  public DebugAbListAdapter(Context context) {
    // Layout resource 0 is passed because getView is overridden and inflates its own row layout.
    super(context, 0);

    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * getView()
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    DebugAbViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.debug_ab_list_item, parent, false);

      holder = new DebugAbViewHolder(convertView);
      convertView.setTag(holder);

    } else {
      holder = (DebugAbViewHolder) convertView.getTag();
    }

    // 値設定
    String abName = getItem(position);
    // Null or empty names skip both setText calls, leaving whatever text the row already holds.
    if (!TextUtils.isEmpty(abName)) {
      holder.nameView.setText(LoadStateStore.getDisplayName(abName));
      holder.caseView.setText(LoadStateStore.getStoredValue(this.getContext(), abName));
    }

    return convertView;
  }

  /**
   * ViewHolder
   */
  public static class DebugAbViewHolder {

    /** ab名 */
    private TextView nameView;

    /** 適用ケース */
    private TextView caseView;

    /**
     * コンストラクタ
     */
    DebugAbViewHolder(View view) {
      nameView = (TextView) view.findViewById(R.id.debug_ab_test_name);
      caseView = (TextView) view.findViewById(R.id.debug_ab_test_case);
    }
  }
}
