/*
 * Lists the car models of one maker and turns a tap into a filter condition. The maker comes from
 * the "maker_code" and "maker_name" extras. On a deep link it comes instead from the first maker
 * in the master data, which DeepLinkManager fetches and returns through onSuccess or onFailure.
 * startSearch launches ShashuSearchLauncher with the inherited filterConditionDto and stores the
 * task in the inherited loadTask. The model list is shown through setItemList. With the "request"
 * action a tap finishes with a result; otherwise it navigates to one of two destinations chosen by
 * the model's listing count.
 */
package net.obleza.cssroid.activity.condition;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.condition.adapter.ShashuRowList;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.MakerConditionDto;
import net.obleza.cssroid.dto.ShashuDto;
import net.obleza.cssroid.dto.ShashuSearchResult;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;
import net.obleza.cssroid.managers.DeepLinkManager;
import net.obleza.cssroid.task.ShashuSearchLauncher;
import net.obleza.cssroid.task.base.SearchTask;
import net.obleza.cssroid.util.AlertHelper;
import net.obleza.cssroid.util.Navigator;

/**
 * 車種条件選択アクティビティ
 */
public class NewShashuActivity extends ConditionActivity<ShashuDto, ShashuRowList.ShashuRow>
		implements View.OnClickListener, AlertDialogFragment.DialogCallback, DeepLinkManager.MasterCallback {

	/**
	 * Starts as the intent extra and is replaced by the first maker's code when deep-link master
	 * data arrives.
	 */
	private String makerCode;
	private ShashuListView shashuListView;
	/**
	 * Holds only the deep-link master request; onPause cancels it and clears it.
	 */
	private SearchTask<ShashuSearchResult> searchTask;

	// ----------------------------------------------
	// Lifecycle methods

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_condition_shashu);

		ViewGroup rootView = findViewById(android.R.id.content);
		shashuListView = new ShashuListView(rootView, this);
		// The activity serves as both listeners, so taps reach onClick and row taps reach
		// onItemClick.
		shashuListView.setListeners(this, this);

		shashuListView.showSearching();

		// 上位画面からメーカーコードを取得する
		makerCode = getIntent().getStringExtra("maker_code");
		String makerName = getIntent().getStringExtra("maker_name");
		shashuListView.setMaker(makerCode, makerName);

		// ツールバーを設定する
		final Toolbar commonToolbar = (Toolbar) findViewById(R.id.tool_bar);
		commonToolbar.setTitle(getTitle());
		setSupportActionBar(commonToolbar);
		setupActionBar();

		// ディープリンクか否か判定
		final DeepLinkManager deepLinkManager = DeepLinkManager.getInstance(getApplication());
		// On a deep link the search waits for master data, and onSuccess starts it; otherwise the
		// search starts at once with the extra's maker code.
		if (deepLinkManager.isDeepLink(getIntent())) {
			((ObleZaApplication) getApplication()).setDeepLinkActivity(this);
			searchTask = deepLinkManager.requestMaster(getIntent().getData(), this, this);

		} else {
			startSearch(makerCode);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 遷移元ページの情報を取得する
		FromPageDto fromPageDto = getIntent().getParcelableExtra(FromPageDto.class.getCanonicalName());
		// データ送信
		AnalyticsTracker.getInstance(getApplication()).sendModelSelectInfo(fromPageDto);
		// ページ計測
		sendPageView("車種選択");
	}

	@Override
	protected void onPause() {
		// Cancelling here means no master result arrives while the screen is paused.
		if (searchTask != null) {
			searchTask.cancel();
			searchTask = null;
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cleared so that setItemList and onClick, which check for null, do nothing after
		// destruction.
		shashuListView = null;
		super.onDestroy();
	}

	// ----------------------------------------------
	// Implement: ConditionActivity

	@Override
	protected void setItemList(List<ShashuDto> shashuDtoList) {
		if (shashuListView == null) {
			return;
		}
		// An empty result shows an alert tagged "err_shashu_no_data"; onAlertDialogResult closes
		// the screen when that alert returns.
		if (shashuDtoList.isEmpty()) {
			AlertHelper.createAlert(0, getResources().getString(R.string.label_list_zerohit_header))
					.show(this.getSupportFragmentManager(), "err_shashu_no_data");
			return;
		}
		shashuListView.setShashuList(shashuDtoList, true);
	}

	/**
	 * マスタ取得成功時のイベントハンドラ
	 *
	 * @param filterConditionDto データ
	 */
	@Override
	public void onSuccess(FilterConditionDto filterConditionDto) {
		// Replaces the inherited criteria with the master data. If its maker list is empty,
		// makerCode keeps the intent value.
		this.filterConditionDto = filterConditionDto;

		// 再取得が終わってfilterdto内に一番初めのメーカのデータが来てたらそれをセットする
		if (!this.filterConditionDto.getMakerConditionDtoList().isEmpty()) {
			MakerConditionDto makerConditionDto = this.filterConditionDto
					.getMakerConditionDtoList()
					.get(0);
			makerCode = makerConditionDto.getCd();
			String makerName = makerConditionDto.getName();
			shashuListView.setMaker(makerCode, makerName);
		}

		// データ取得
		startSearch(makerCode);
	}

	/**
	 * マスタ取得失敗時のイベントハンドラ
	 */
	@Override
	public void onFailure() {
		// ネットワークエラーのアラートを表示する
		AlertHelper.createNetworkErrorAlert().show(this.getSupportFragmentManager(), "err_network");
	}

	/**
	 * クリック時のイベントハンドラ
	 *
	 * @param view ボタン
	 */
	@Override
	public void onClick(View view) {
		if (shashuListView == null) {
			return;
		}
		// The scroll-to-top button is handled here; every other view is passed to the list view.
		if (view.getId() == R.id.scroll_to_top_button) {
			shashuListView.scrollTo(0);
		} else {
			shashuListView.handleClick(view);
		}
	}

	// ----------------------------------------------
	// Implement: AdapterView.OnItemClickListener

	/**
	 * 車種一覧 アイテムクリック時のイベントハンドラ
	 *
	 * @param adapterView アダプタービュー
	 * @param view        ビュー
	 * @param position    ポジション
	 * @param id          ID
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		ShashuRowList.ShashuRow row = shashuListView.getRow(position);
		if (row == null) {
			return;
		}
		// Rows of type 1 cannot be selected on this screen.
		if (row.type == 1) {
			// この画面では何もしない
			return;
		}

		ShashuDto shashuDtoData = row.shashu;
		// The "request" action returns the built condition to the caller; any other action builds
		// a filter condition and navigates.
		if (TextUtils.equals("request", getIntent().getAction())) {
			filterConditionDto = shashuListView.createRequestCondition(filterConditionDto, shashuDtoData, position);

			finishWithResult();
		} else {
			// 抽出データの作成
			filterConditionDto = shashuListView.createFilterCondition(filterConditionDto, shashuDtoData, position);

			applyShashuSelection(shashuDtoData);
		}
	}

	@Override
	public void onAlertDialogResult(String tag, Bundle params, int eventType) {
		super.onAlertDialogResult(tag, params, eventType);
		if ("err_shashu_no_data".equals(tag)) {
			this.finish();
		}
	}

	/**
	 * 車種の検索開始
	 *
	 * @param makerCode メーカコード
	 */
	private void startSearch(String makerCode) {
		// Both the criteria and a non-empty maker code are needed; otherwise a network error alert
		// is shown and nothing is searched.
		if (filterConditionDto == null || TextUtils.isEmpty(makerCode)) {
			// 内部フィルタ情報またはメーカーコードがない場合、エラーを表示する
			AlertHelper.createNetworkErrorAlert().show(this.getSupportFragmentManager(), "err_network");
			return;
		}
		loadTask = ShashuSearchLauncher.start(this, this, makerCode, filterConditionDto);

		// When the "index" extra is absent, -1 is passed to the list view.
		int index = getIntent().getIntExtra("index", -1);
		shashuListView.setSelectedIndex(index);
	}

	/**
	 * フィルタ処理
	 *
	 * @param shashuDto 車種DTO
	 */
	private void applyShashuSelection(ShashuDto shashuDto) {
		// A null DTO, an empty count or a non-numeric count all leave 0, which takes the first
		// destination.
		int shashuCount = 0;
		if (shashuDto != null && !TextUtils.isEmpty(shashuDto.getCount())) {
			try {
				shashuCount = Integer.parseInt(shashuDto.getCount());
			} catch (NumberFormatException ignored) {
			}
		}

		// 件数が100件以下かどうかで遷移先を切り替える
		if (shashuCount <= 100) {
			// For example, a count of "100" uses navigate, while "101" uses navigateToPage with
			// "search".
			Navigator.navigate(this, filterConditionDto);
		} else {
			Navigator.navigateToPage(this, filterConditionDto, "search");
		}

	}
}
