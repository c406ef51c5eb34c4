/*
 * Shows an app-picker dialog built from fragment arguments: a list of ResolveInfo entries, a title
 * resource id, a request code, and a map from package name to Intent, stored under the keys at the
 * end. AppInfoAdapter draws each entry as an icon and label row. When a row is tapped,
 * AppListDialogFragment finds the Intent for that entry's package. It then either passes both to
 * an AppChooserListener or starts the Intent at the tapped activity itself, and closes.
 */
package calvizo.core.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiIntentAppChooser {

    /**
     * Implemented by a target fragment or the host activity to receive the tapped entry and its
     * mapped Intent; when one is found, the dialog starts nothing itself.
     */
    public static interface AppChooserListener {
        void onAppSelected(ResolveInfo resolveInfo, Intent intent);
    }

    public static class AppListDialogFragment extends DialogFragment
        implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener {

        /**
         * Stays null when neither the target fragment nor the activity implements
         * AppChooserListener, and onItemClick then starts the Intent directly.
         */
        private AppChooserListener listener;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            FragmentActivity activeActivity = getActivity();

            // A listener from getTargetFragment() takes precedence over the hosting Activity. It is looked up
            // again each time the dialog is created.
            if (getTargetFragment() instanceof AppChooserListener) {
                this.listener = (AppChooserListener) getTargetFragment();
            } else if (activeActivity instanceof AppChooserListener) {
                this.listener = (AppChooserListener) activeActivity;
            }

            Bundle arg = getArguments();

            ArrayList<ResolveInfo> resolveInfos = null;
            AlertDialog.Builder builder = new AlertDialog.Builder(activeActivity);
            // With no arguments the list stays null and no title is set, so the dialog shows only
            // the no-applications message and Cancel.
            if (arg != null) {
                resolveInfos = arg.getParcelableArrayList(MultiIntentAppChooser.KEY_RESOLVEINFO_LIST);
                int titleid = arg.getInt(MultiIntentAppChooser.KEY_TITLEID);
                // A title id of -1 selects the built-in which_application string; any other value
                // is used as a string resource id.
                if (-1 == titleid) {
                    builder.setTitle(net.obleza.cssroid.R.string.which_application);
                } else {
                    builder.setTitle(titleid);
                }
            }

            if (resolveInfos == null) {
                builder.setMessage(net.obleza.cssroid.R.string.no_applications);
            } else {
                // No click listener is given to the builder; taps reach onItemClick through the
                // listener set on the ListView after create() has built it.
                builder.setAdapter(new AppInfoAdapter(activeActivity, resolveInfos), null);
            }
            builder.setNegativeButton(android.R.string.cancel, this);

            final AlertDialog alert = builder.create();
            if (resolveInfos != null) {
                alert.getListView().setOnItemClickListener(this);
            }

            return alert;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            AppInfoAdapter adapter = (AppInfoAdapter) parent.getAdapter();
            ResolveInfo info = adapter.getItem(position);
            Bundle arg = getArguments();

            @SuppressWarnings("unchecked")
            HashMap<String, Intent> activitymap = (HashMap<String, Intent>) arg
                .getSerializable(MultiIntentAppChooser.KEY_ACTIVITYINTENTLIST);

            // Intents are keyed by package, not activity, so two entries from one package get the
            // same Intent; setClassName below points it at whichever activity was tapped.
            Intent intent = activitymap.get(info.activityInfo.packageName);

            int requestCode = arg.getInt(MultiIntentAppChooser.KEY_REQUEST_CODE);

            if (this.listener != null) {
                this.listener.onAppSelected(info, intent);
            } else {

                intent.setClassName(info.activityInfo.packageName,
                    info.activityInfo.name);

                // A negative code starts the activity with no result expected; zero or above, e.g.
                // 0, uses startActivityForResult with that code.
                if (requestCode < 0) {
                    getActivity().startActivity(intent);
                } else {
                    getActivity().startActivityForResult(intent, requestCode);
                }
            }

            // dismiss() runs after either path.
            dismiss();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    dismiss();
                    break;
            }

        }

    }

    /**
     * Holds a row's icon and label views in the row's tag, so recycled rows skip findViewById.
     */
    protected static class AppInfoViewHolder {

        TextView  label;
        ImageView icon;

    }

    protected static class AppInfoAdapter extends ArrayAdapter<ResolveInfo> {

        protected final LayoutInflater inflater;

        /**
         * Pixel size of the platform app icon dimension, used for both icon width and height so
         * every icon is square and equal.
         */
        private int                    iconSize;

        public AppInfoAdapter(Context context, List<ResolveInfo> objects) {
            // The -1 layout resource is never used, because getView is overridden and inflates its
            // own row layout.
            super(context, -1, objects);
            inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resources r = context.getResources();
            this.iconSize = r
                .getDimensionPixelSize(android.R.dimen.app_icon_size);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            AppInfoViewHolder holder;
            View view;
            // A row is inflated and sized only when no recycled view is offered; a recycled view
            // already carries its holder in its tag.
            if (convertView == null) {
                view = inflater.inflate(android.R.layout.activity_list_item,
                    null);
                holder = new AppInfoViewHolder();
                holder.icon = (ImageView) view.findViewById(android.R.id.icon);
                holder.label = (TextView) view.findViewById(android.R.id.text1);
                view.setPadding(20, 20, 20, 20);
                holder.icon.setLayoutParams(new LinearLayout.LayoutParams(
                    this.iconSize, this.iconSize));
                holder.label.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
                holder.label.setGravity(Gravity.CENTER_VERTICAL);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (AppInfoViewHolder) view.getTag();
            }

            ResolveInfo info = getItem(position);

            holder.icon.setImageDrawable(

                info.loadIcon(getContext().getPackageManager()));
            holder.label.setText(info.loadLabel(getContext().getPackageManager()));
            return view;
        }

    }

    /**
     * Argument key for a serialized HashMap from package name to Intent, read in onItemClick.
     */
    protected static final String KEY_ACTIVITYINTENTLIST = "appintentinfo";

    protected static final String KEY_RESOLVEINFO_LIST = "appinfo";
    protected static final String KEY_TITLEID = "titleid";
    protected static final String KEY_REQUEST_CODE = "requestcode";
}
