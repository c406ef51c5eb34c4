/*
 * Debug list adapter that shows each remote config A/B key with its display name from
 * RemoteConfigManager and the value read for that key. Inflated rows carry their holder as the
 * view tag, so recycled rows reuse the two found text views instead of searching the layout again.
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
import net.obleza.cssroid.util.RemoteConfigManager;

public class DebugRemoteConfigAbListAdapter extends ArrayAdapter<String> {

  private final LayoutInflater inflater;

  public DebugRemoteConfigAbListAdapter(Context context) {
    // The 0 resource is passed because getView is overridden and inflates its own row layout
    // instead.
    super(context, 0);

    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    DebugRemoteConfigViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.debug_remote_config_ab_list_item, parent, false);

      holder = new DebugRemoteConfigViewHolder(convertView);
      convertView.setTag(holder);

    } else {
      holder = (DebugRemoteConfigViewHolder) convertView.getTag();
    }

    // 値設定
    String abName = getItem(position);
    // A null or empty key leaves the row's existing text untouched.
    if (!TextUtils.isEmpty(abName)) {
      holder.nameView.setText(RemoteConfigManager.toDisplayName(abName));
      holder.caseView.setText(RemoteConfigManager.getConfigValue(this.getContext(), abName));
    }

    return convertView;
  }

  static class DebugRemoteConfigViewHolder {

      /** ab名 */
      private final TextView nameView;

      /** 適用ケース */
      private final TextView caseView;

      /**
       * コンストラクタ
       */
      DebugRemoteConfigViewHolder(View view) {
          nameView = view.findViewById(R.id.debug_remote_config_ab_test_name);
          caseView = view.findViewById(R.id.debug_remote_config_ab_test_case);
      }
  }
}
