/*
 * Shows a list of body types and writes the tapped one into the shared filter condition before
 * handing it back. onCreate reads the calling screen from the "filterCallingMode" extra. It gets
 * the criteria from the base class, and only when they exist does it build the list from resource
 * arrays. Which arrays it uses, and how a tap changes the DTO, both depend on that calling mode. A
 * tap maps the row past the header view, applies the selection and then calls returnCriteria.
 */
package net.obleza.cssroid.activity.condition;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.condition.adapter.BodyTypeAdapter;
import net.obleza.cssroid.activity.top.TopActivity;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.util.AlertDialogHelper;

/**
 * ボディタイプ条件選択のアクティビティ
 */
public class BodyTypeActivity extends ConditionActivity<
		BodyTypeActivity.BodyTypeItem, BodyTypeActivity.BodyTypeItem> {

	/**
	 * The labels are the simple class names of the two screens that open this one, so the extra
	 * string can be matched directly.
	 */
	public enum FilterCallingMode {
		TOP(TopActivity.class.getSimpleName()),
		FILTER(FilterActivity.class.getSimpleName()),
		UNKNOWN("");

		private final String label;

		FilterCallingMode(String label) {
			this.label = label;
		}

		public String getValue() {
			return label;
		}

		/**
		 * Returns the first mode whose label equals the given string; a null or unrecognised label
		 * falls through to UNKNOWN.
		 */
		public static FilterCallingMode fromLabel(String label) {
			for (FilterCallingMode callingMode : values()) {
				if (TextUtils.equals(callingMode.getValue(), label)) {
					return callingMode;
				}
			}
			return UNKNOWN;
		}
	}

	/**
	 * Stays UNKNOWN when the extras are missing. Both switches treat UNKNOWN exactly like FILTER.
	 */
	private FilterCallingMode callingMode = FilterCallingMode.UNKNOWN;
	/**
	 * Null when getCriteria returned nothing; in that case no list, adapter or click listener is
	 * ever set up.
	 */
	private FilterConditionDto filterConditionDto;
	private BodyTypeAdapter adapter;

	/**
	 * The leading "nothing" row has a null code and a resId of 0; other rows take their code, name
	 * and icon from resource arrays.
	 */
	public static class BodyTypeItem {

		public final String code;
		public final String name;
		public final int resId;

		BodyTypeItem(String code, String name, int resId) {
			this.code = code;
			this.name = name;
			this.resId = resId;
		}
	}

	// ----------------------------------------------
	// Lifecycle methods

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.condition_bodytype);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing "filterCallingMode" key gives null, which fromLabel maps to UNKNOWN.
			callingMode = FilterCallingMode.fromLabel(bundle.getString("filterCallingMode"));
		}
		final Toolbar commonToolbar = (Toolbar) findViewById(R.id.tool_bar);
		commonToolbar.setTitle(getTitle());
		setSupportActionBar(commonToolbar);

		enableHomeAsUp();
		filterConditionDto = getCriteria();

		listView = (ListView) findViewById(R.id.condition_bodytype_listview);

		// Without criteria there is nothing to edit, so an error dialog is shown instead of the
		// list.
		if (filterConditionDto != null) {
			loadBodyTypes();
		} else {
			// 内部フィルタ情報がない場合、エラーを表示する
			AlertDialogHelper.createNetworkErrorDialog().show(this.getSupportFragmentManager(), "err_network");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 遷移元ページの情報を取得する
		FromPageDto fromPageDto = getIntent().getParcelableExtra(FromPageDto.class.getCanonicalName());
		// データ送信
		AnalyticsTracker.getInstance(getApplication()).sendBodyTypeSelectInfo(fromPageDto);
		// ページ計測
		showMessageDialog("ボディタイプ選択");
	}

	// ----------------------------------------------
	// Implement: AdapterView.OnItemClickListener

	/**
	 * アイテムクリック時処理
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The empty header added in setItemList takes position 0. For example, tapping position 1
		// gives item 0, the "nothing" row, and tapping the header gives -1, which is ignored.
		position -= listView.getHeaderViewsCount();
		if (position < 0) {
			return;
		}
		BodyTypeItem item = adapter.getItem(position);
		if (item == null) {
			return;
		}

		// TOP resets every flag before setting one, while FILTER and UNKNOWN only touch the body
		// type and compact flag.
		switch (callingMode) {
			case TOP:
				applyFullSelection(item);
				break;
			case FILTER:
				applyFilterSelection(item);
				break;
			default:
				applyFilterSelection(item);
				break;
		}
		// Runs only after the DTO has been updated, so the criteria handed back already hold the
		// selection.
		returnCriteria();
	}

	// ----------------------------------------------
	// Implement: ConditionActivity

	@Override
	protected void showResults(List<? extends BodyTypeItem> result) {
		// Copied into a new list because setItemList needs a concrete List<BodyTypeItem> rather
		// than a wildcard list.
		setItemList(new ArrayList<>(result));
	}

	/**
	 * Each call builds a new adapter and adds one empty header view ahead of it; loadBodyTypes is
	 * the shown caller.
	 */
	protected void setItemList(final List<BodyTypeItem> itemList) {
		adapter = new BodyTypeAdapter(this.getApplicationContext(), itemList);

		listView.addHeaderView(new View(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	// ----------------------------------------------
	// Internal methods

	/**
	 * ボディータイプデータ読み込み処理
	 */
	private void loadBodyTypes() {
		List<BodyTypeItem> items = new ArrayList<>();
		// This first row has a null code, so picking it clears the body type.
		items.add(new BodyTypeItem(null, getString(R.string.nothing), 0));

		Resources res = getResources();
		TypedArray typeArray = null;

		// TOP reads the top_body_type array set; FILTER and UNKNOWN read body_type.
		switch (callingMode) {
			case TOP:
				typeArray = res.obtainTypedArray(R.array.top_body_type);
				break;
			case FILTER:
				typeArray = res.obtainTypedArray(R.array.body_type);
				break;
			default:
				typeArray = res.obtainTypedArray(R.array.body_type);
				break;
		}

		String codeArray[] = null;
		String nameArray[] = null;
		TypedArray iconArray = null;
		int min = 0;

		{
			// The chosen typed array holds three resource ids: index 0 is the codes, index 1 the
			// names and index 2 the icons.
			codeArray = res.getStringArray(typeArray.getResourceId(0, 0));
			nameArray = res.getStringArray(typeArray.getResourceId(1, 0));
			iconArray = getResources().obtainTypedArray(typeArray.getResourceId(2, 0));
		}
		// Rows are built only up to the shortest of the three arrays. For example, 10 codes, 10
		// names and 9 icons give 9 rows after the "nothing" row.
		min = Math.min(Math.min(codeArray.length, nameArray.length), iconArray.length());

		for (int i = 0; i < min; i++) {
			items.add(new BodyTypeItem(codeArray[i], nameArray[i], iconArray.getResourceId(i, 0)));
		}

		// Both TypedArrays are recycled once read; the string arrays need no recycling.
		typeArray.recycle();
		iconArray.recycle();

		setItemList(items);
	}

	/**
	 * Clears all six flags and the body type first, so at most one of them is set afterwards.
	 * Special codes become flags instead of a body type code, and an empty code leaves everything
	 * cleared.
	 */
	private void applyFullSelection(BodyTypeItem item) {
		filterConditionDto.setLightCar(false);
		filterConditionDto.setHybrid(false);
		filterConditionDto.setWelfare(false);
		filterConditionDto.setCommercial(false);

		filterConditionDto.setBodyTypeCd(null);
		filterConditionDto.setBodyTypeName(null);
		filterConditionDto.setCampingCar(false);
		filterConditionDto.setCompactCar(false);

		if (TextUtils.isEmpty(item.code)) {
			filterConditionDto.setBodyTypeCd(null);
			filterConditionDto.setBodyTypeName(null);

		} else if (TextUtils.equals(item.code, getString(R.string.label_filter_cartype_key_kei))) {
			filterConditionDto.setLightCar(true);

		} else if (TextUtils.equals(item.code, getString(R.string.label_filter_cartype_key_hybrid))) {
			filterConditionDto.setHybrid(true);

		} else if (TextUtils.equals(item.code, getString(R.string.label_filter_cartype_key_fukushi))) {
			filterConditionDto.setWelfare(true);

		} else if (TextUtils.equals(item.code, getString(R.string.label_filter_cartype_key_business))) {
			filterConditionDto.setCommercial(true);

		} else if (TextUtils.equals(item.code, getString(R.string.label_filter_cartype_key_camp))) {
			filterConditionDto.setCampingCar(true);

		} else if (TextUtils.equals(item.code, getString(R.string.label_filter_cartype_key_compact))) {
			filterConditionDto.setCompactCar(true);

		} else {

			// Any code that is not one of the special keys is stored as a plain body type code
			// with its name.
			filterConditionDto.setBodyTypeCd(item.code);
			filterConditionDto.setBodyTypeName(item.name);
		}
	}

	/**
	 * Only the compact flag is reset. Choosing compact sets that flag and leaves any earlier body
	 * type code as it was; the other flags are never touched here.
	 */
	private void applyFilterSelection(BodyTypeItem item) {
		filterConditionDto.setCompactCar(false);
		if (TextUtils.isEmpty(item.code)) {
			filterConditionDto.setBodyTypeCd(null);
			filterConditionDto.setBodyTypeName(null);
		} else if (TextUtils.equals(item.code, getString(R.string.label_filter_cartype_key_compact))) {
			filterConditionDto.setCompactCar(true);
		} else {
			filterConditionDto.setBodyTypeCd(item.code);
			filterConditionDto.setBodyTypeName(item.name);
		}
	}
}
