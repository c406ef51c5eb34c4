/*
 * Builds Spinner option lists and binds them to Spinner views. Options come either from a resource
 * typed array of codes, names and optional images, or from a caller's list. The create methods put
 * a header item at index 0, with a null code and a title string. The bind methods attach an
 * adapter, select the item whose code matches, and set focusability from that match. They also
 * register the activity as the selection listener when it implements one, and
 * setItemSelectedCallback uses the focusability flag to skip one selection event.
 */
package net.obleza.cssroid.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import config.AppLimits;
import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.SpinnerItem;

/**
 * リソースのスピナーオプション生成ユーティリティ
 */
public class SpinnerUtils {

    /**
     * The list is built once when the class loads and getYearOptions returns it directly. Every
     * caller therefore shares the same list, and the year range stays fixed for the life of the
     * process.
     */
    private final static List<SpinnerItem> yearOptions = new ArrayList<>();

    static {
        Calendar calendar = Calendar.getInstance();
        // For a current year Y, the codes run Y+1, Y, and so on down to AppLimits.MIN_YEAR
        // inclusive. Each item's name is the text from CarTextSpans.formatModelYear, and it has no
        // image (id 0).
        int nextYearModelYear = calendar.get(Calendar.YEAR) + 1; // 来年度の年式も表示する
        int oldestModel = AppLimits.MIN_YEAR;
        for (int year = nextYearModelYear; year >= oldestModel; year--) {
            SpinnerItem item = new SpinnerItem(Integer.toString(year),
                    CarTextSpans.formatModelYear(year), 0);
            yearOptions.add(item);
        }
    }

    public static List<SpinnerItem> getYearOptions() {
        return yearOptions;
    }

    public static Spinner createSpinner(Activity activity, int spinnerId, int titleId,
                                            int optionsId, String selectedCode,
                                            boolean disabled, String unit) {
        // The unit is appended after each name because isPrefix is false here.
        List<SpinnerItem> list =
                loadOptions(activity.getResources(), titleId, optionsId, unit, false);
        return bindSpinner(activity, spinnerId, list, selectedCode, disabled);
    }

    public static Spinner createSpinnerInView(Activity activity, int spinnerId, int titleId,
                                        int optionsId, String selectedCode,
                                        boolean disabled, String unit, View rootView) {
        List<SpinnerItem> list =
                loadOptions(rootView.getResources(), titleId, optionsId, unit, false);
        return bindSpinnerInView(activity, spinnerId, list, selectedCode, disabled, rootView);
    }

    /**
     * 先頭にリソースからtextを取得する header option items を指定
     */
    public static Spinner createSpinnerWithHeader(Activity activity, int spinnerId, int titleId,
            List<SpinnerItem> items, String selectedCode, boolean isEnable) {
        // The caller's list is copied first, so inserting the header does not change it. The
        // header's null code is what indexOfCode matches when selectedCode is null.
        List<SpinnerItem> list = new ArrayList<>(items);
        list.add(0, new SpinnerItem(null, activity.getResources().getString(titleId), 0));
        return bindSpinner(activity, spinnerId, list, selectedCode, isEnable);
    }

    public static void selectItem(Spinner spinner, String item) {

        // An empty or null item resets to the header at position 0. Otherwise items are matched by
        // their toString text, not by code, and the first match is selected. With no match, the
        // selection is left unchanged.
        if (TextUtils.isEmpty(item)) {
            spinner.setSelection(0);
            return;
        }

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    /**
     * 選択済みテキストを末尾省略で表示するスピナーを設定する
     */
    public static Spinner bindEllipsisSpinner(Activity activity, int spinnerId,
                                      List<SpinnerItem> items, String selectedCode,
                                      boolean isEnable) {
        // The binding steps are the same as in bindSpinner but use EllipsisSpinnerAdapter. Unlike
        // the create methods, items is used exactly as given and no header is added.
        ArrayAdapter<SpinnerItem> adapter = new EllipsisSpinnerAdapter(
                activity.getApplicationContext(), items, activity.getLayoutInflater());
        adapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
        // indexOfCode returns 0 both for a match at the header and for no match. So isEnable
        // applies only when selectedCode is empty or matches an item after index 0. A non-empty
        // code that is missing, or that sits at index 0, leaves the spinner focusable.
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);

        // 指定コードが見つからない場合はフォーカス可能にする
        if (TextUtils.isEmpty(selectedCode) || indexOfCode(items, selectedCode) != 0) {
            spinner.setFocusable(isEnable);
        } else {
            spinner.setFocusable(true);
        }

        // Focusability is settled before the adapter and selection are applied, so the flag read
        // by setItemSelectedCallback's listener reflects this binding.
        spinner.setAdapter(adapter);
        spinner.setSelection(indexOfCode(items, selectedCode));
        // A later setItemSelectedCallback call replaces this listener, because a Spinner holds
        // only one OnItemSelectedListener.
        if (activity instanceof AdapterView.OnItemSelectedListener) {
            spinner.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) activity);
        }
        return spinner;
    }

    /**
     * フォーカス不可ならfocusableだけON, フォーカス可能ならcallbackに移譲
     */
    public static void setItemSelectedCallback(Spinner spinner, ItemSelectedCallback callback) {
        // The new listener replaces any listener set earlier, including the activity registered by
        // the bind methods.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A spinner that is not focusable swallows one selection event and then becomes
                // focusable. After that, every selection reaches onReselected, whatever its
                // position.
                if (!parent.isFocusable()) {
                    parent.setFocusable(true); // 次のフォーカス設定を有効にしておく
                    return; // callbackを呼ばない
                }

                callback.onReselected();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Used by createSpinner and createSpinnerWithHeader, this method finds the spinner in the
     * activity's content view. bindSpinnerInView searches a given root view instead.
     */
    private static Spinner bindSpinner(Activity activity, int spinnerId,
                                       List<SpinnerItem> items, String selectedCode,
                                       boolean isEnable) {
        ArrayAdapter<SpinnerItem> adapter = new CommonSpinnerAdapter(
                activity.getApplicationContext(), items, activity.getLayoutInflater());
        adapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);

        // 指定コードが見つからない場合はフォーカス可能にする
        if (TextUtils.isEmpty(selectedCode) || indexOfCode(items, selectedCode) != 0) {
            spinner.setFocusable(isEnable);
        } else {
            spinner.setFocusable(true);
        }

        spinner.setAdapter(adapter);
        spinner.setSelection(indexOfCode(items, selectedCode));
        if (activity instanceof AdapterView.OnItemSelectedListener) {
            spinner.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) activity);
        }
        return spinner;
    }

    /**
     * Follows the same steps as bindSpinner, but the spinner is looked up under rootView rather
     * than in the activity.
     */
    private static Spinner bindSpinnerInView(Activity activity, int spinnerId,
                                       List<SpinnerItem> items, String selectedCode,
                                       boolean isEnable, View rootView) {
        ArrayAdapter<SpinnerItem> adapter = new CommonSpinnerAdapter(
                activity.getApplicationContext(), items, activity.getLayoutInflater());
        adapter.setDropDownViewResource(R.layout.spinner_drop_down_item);
        Spinner spinner = (Spinner) rootView.findViewById(spinnerId);

        // 指定コードが見つからない場合はフォーカス可能にする
        if (TextUtils.isEmpty(selectedCode) || indexOfCode(items, selectedCode) != 0) {
            spinner.setFocusable(isEnable);
        } else {
            spinner.setFocusable(true);
        }

        spinner.setAdapter(adapter);
        spinner.setSelection(indexOfCode(items, selectedCode));
        if (activity instanceof AdapterView.OnItemSelectedListener) {
            spinner.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) activity);
        }
        return spinner;
    }

    /**
     * The resource array is read by position. Entry 0 refers to a string array of codes, entry 1
     * to a string array of names, and entry 2, when present, to a typed array of images. Arrays
     * with fewer than two entries give only the header, and entries after the third are ignored.
     */
    private static List<SpinnerItem> loadOptions(Resources resources,
                                                        int titleId, int optionsId,
                                                        String unit, boolean isPrefix) {
        List<SpinnerItem> options = new ArrayList<>();
        options.add(0, new SpinnerItem(null, resources.getString(titleId), 0));
        TypedArray resArray = resources.obtainTypedArray(optionsId);
        int length = resArray.length();
        if (length == 2) {
            options.addAll(buildTwoPartOptions(resources, resArray, unit, isPrefix));
        } else if (length >= 3) {
            options.addAll(buildThreePartOptions(resources, resArray, unit, isPrefix));
        }
        resArray.recycle();
        return options;
    }

    private static List<SpinnerItem> buildTwoPartOptions(Resources resources,
                                                         TypedArray resArray,
                                                         String unit, boolean isPrefix) {
        List<SpinnerItem> options = new ArrayList<>();
        // Codes and names are paired by index and cut to the shorter array, so 5 codes and 4 names
        // build 4 options. With names[i] = "10" and unit "km", the name is "10km", or "km10" when
        // isPrefix is true.
        String[] codes = resources.getStringArray(resArray.getResourceId(0, 0));
        String[] names = resources.getStringArray(resArray.getResourceId(1, 0));
        int min = Math.min(codes.length, names.length);
        for (int i = 0; i < min; i++) {
            String code = codes[i];
            String name = isPrefix ? unit + names[i] : names[i] + unit;
            options.add(new SpinnerItem(code, name, 0));
        }
        return options;
    }

    private static List<SpinnerItem> buildThreePartOptions(Resources resources,
                                                           TypedArray resArray,
                                                           String unit, boolean isPrefix) {
        List<SpinnerItem> options = new ArrayList<>();
        String[] codes = resources.getStringArray(resArray.getResourceId(0, 0));
        String[] names = resources.getStringArray(resArray.getResourceId(1, 0));
        TypedArray images = resources.obtainTypedArray(resArray.getResourceId(2, 0));
        // The count is the length of the shortest of the three arrays. An image entry with no
        // resource gives id 0.
        int min = Math.min(Math.min(codes.length, names.length), images.length());
        for (int i = 0; i < min; i++) {
            String code = codes[i];
            String name = isPrefix ? unit + names[i] : names[i] + unit;
            int resId = images.getResourceId(i, 0);
            options.add(new SpinnerItem(code, name, resId));
        }
        // The images array is recycled only after every resource id has been copied into the
        // items.
        images.recycle();
        return options;
    }

    /**
     * コードに該当するリストのインデックスを探す
     *
     * @param items リスト
     * @param code  コード
     * @return インデックス。見つからない場合は 0
     */
    private static int indexOfCode(List<SpinnerItem> items, String code) {
        // TextUtils.equals treats two nulls as equal, so a null code selects the header. With
        // duplicate codes the first index wins.
        for (int i = 0, length = items.size(); i < length; i++) {
            if (TextUtils.equals(items.get(i).code, code)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The ArrayAdapter gets the application context, but views are inflated with the activity's
     * inflater. The selected item is shown in common_spinner_header and each drop-down option in
     * spinner_drop_down_item, and both show only the item name.
     */
    private static class CommonSpinnerAdapter extends ArrayAdapter<SpinnerItem> {

        private final LayoutInflater mInflater;

        CommonSpinnerAdapter(Context context,
                             List<SpinnerItem> objects, LayoutInflater inflater) {
            super(context, R.layout.common_spinner_header, objects);
            mInflater = inflater;
        }

        @Override
        public View getDropDownView(int position, View subView, ViewGroup parent) {
            View view;
            TextView textView;
            // A recycled view is reused as is, and a new one is inflated only when none is passed.
            // The text is set only when both the item and the TextView exist.
            if (null == subView) {
                view = mInflater.inflate(R.layout.spinner_drop_down_item, null);
            } else {
                view = subView;
            }
            SpinnerItem item = getItem(position);
            textView = (TextView) view.findViewById(R.id.spinner_item_text);
            if (item != null && textView != null) {
                textView.setText(item.name);
            }
            return view;
        }

        @Override
        public View getView(int position, View subView, ViewGroup parent) {
            View view;
            TextView textView;
            if (null == subView) {
                view = mInflater.inflate(R.layout.common_spinner_header, parent, false);
            } else {
                view = subView;
            }
            SpinnerItem item = getItem(position);
            // Unlike the drop-down view, the header's TextView is not null-checked, so the header
            // layout has to contain R.id.selected_item.
            if (item != null) {
                textView = (TextView) view.findViewById(R.id.selected_item);
                textView.setText(item.name);
            }

            return view;
        }
    }

    /**
     * 選択済みのテキストを末尾省略ヘッダーで表示するアダプター
     */
    private static class EllipsisSpinnerAdapter extends ArrayAdapter<SpinnerItem> {

        private final LayoutInflater mInflater;

        EllipsisSpinnerAdapter(Context context,
                             List<SpinnerItem> items, LayoutInflater inflater) {
            super(context, R.layout.end_ellipsis_spinner_header, items);
            mInflater = inflater;
        }

        @Override
        public View getDropDownView(int position, View subView, ViewGroup parent) {
            View view;
            TextView textView;
            if (null == subView) {
                view = mInflater.inflate(R.layout.spinner_drop_down_item, null);
            } else {
                view = subView;
            }
            SpinnerItem item = getItem(position);
            textView = (TextView) view.findViewById(R.id.spinner_item_text);
            if (item != null && textView != null) {
                textView.setText(item.name);
            }
            return view;
        }

        /**
         * Differs from CommonSpinnerAdapter.getView only in inflating end_ellipsis_spinner_header.
         */
        @Override
        public View getView(int position, View subView, ViewGroup parent) {
            View view;
            if (null == subView) {
                view = mInflater.inflate(R.layout.end_ellipsis_spinner_header, parent, false);
            } else {
                view = subView;
            }
            SpinnerItem item = getItem(position);
            if (item != null) {
                TextView selectedItem = (TextView) view.findViewById(R.id.selected_item);
                selectedItem.setText(item.name);
            }

            return view;
        }
    }

    /**
     * Called by the listener that setItemSelectedCallback installs, for each selection on a
     * focusable spinner. It receives neither the position nor the view.
     */
    public interface ItemSelectedCallback {
        void onReselected();
    }
}
