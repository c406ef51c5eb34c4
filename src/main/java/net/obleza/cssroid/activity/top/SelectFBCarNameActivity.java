/*
 * Shows a filterable list of car-name suggestions. The screen closes with RESULT_OK when a row is
 * tapped, or with RESULT_CANCELED from the close menu item. Suggestions come from the
 * "prefSuggest" preference when stored there; otherwise a suggest API request fetches them, shows
 * them and saves them to that preference for later launches. Typing filters the adapter, and a
 * data-set observer scrolls the list back to the top after each change. Touching the list or
 * result area hides the keyboard, and tapping the error view retries the request.
 */
package net.obleza.cssroid.activity.top;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.api.core.SingleRequestTask;
import app.api.request.ApiRequestFactory;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.InputMethodUtils;
import net.obleza.cssroid.util.PreferenceUtils;

import topui.StringListAdapter;

/**
 * サジェストによる車名選択ページを提供する<code>Activity</code>クラス
 * 
 */
public final class SelectFBCarNameActivity extends BaseFragmentActivity
        implements AdapterView.OnItemClickListener, View.OnTouchListener, View.OnClickListener, SingleRequestTask.ResultListener<String[]> {

    // サジェストデータ
    private String[] suggestions;
    
    // 車種名テキスト
    private EditText carNameEditText;
    // 車種名リストのアダプター
    private StringListAdapter adapter;
    // 車種リスト
    private ListView carNameListView;
    // サジェストエラーメッセージ
    private TextView suggestErrorView;
    // サジェスト結果
    private LinearLayout suggestSuccessLayout;

    // サジェストAPI
    private SingleRequestTask<String[]> suggestTask;

    // リスナー
    private DataSetObserver adapterObserver = new DataSetObserver() {
        // Runs whenever the adapter's data changes, including each filter result, so a new result
        // is not shown from an old scroll position.
        @Override
        public void onChanged() {
            super.onChanged();

            // Scrolls only when not already at the top, and does nothing once onDestroy has
            // cleared the list view.
            if (carNameListView != null && carNameListView.getFirstVisiblePosition() != 0) {
                carNameListView.setSelection(0);
            }
        }
    };
    // 車種名の検索フィルター
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // The adapter is null until suggestions are shown, so typing earlier filters nothing.
            if (adapter != null) {
                adapter.getFilter().filter(s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyboard starts hidden when the screen opens.
        InputMethodUtils.setSoftInputMode2(this, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.photo_search_feedback_car_name);

        Toolbar toolbar = findViewById(R.id.feedback_toolbar);
        toolbar.setTitle("車名選択");
        setSupportActionBar(toolbar);

        // ビューの取得
        initViews();

        // データ読み込み
        loadSuggestions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.menue_feedback, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // ========================================================================
    // このクラス独自の処理
    // ========================================================================

    /**
     * サジェストデータを読み込む。
     * 保存済みのサジェストデータがある場合、それを使う。
     * データがなければサーバーにリクエストを投げる。
     */
    private void loadSuggestions() {
        Context context = getApplicationContext();

        // Stored suggestions are read only if the key exists; otherwise suggestions stays null.
        if (PreferenceUtils.contains(context, "prefSuggest")) {
            suggestions = PreferenceUtils.getStringArray(context, "prefSuggest");
        }

        // A missing array and an empty stored array both lead to a network request.
        if (suggestions == null || suggestions.length == 0) {
            requestSuggestions();
        } else {
            // サーバーから取得済み
            showSuggestions();
        }
    }
    
    /**
     * サジェストデータを取得する。
     */
    private void requestSuggestions() {
        // The task is kept so onStop and onDestroy can cancel it, and onSuccess accepts a result
        // only while it is non-null.
        suggestTask = ApiRequestFactory.fetchSuggestWords(this, this, true);
    }

    /**
     * 各ビューを取得する。
     */
    private void initViews() {
        // フィードバックメイン
        suggestSuccessLayout = findViewById(R.id.suggest_success_layout);            // サジェスト結果
        
        // サジェスト結果
        carNameEditText = findViewById(R.id.feedback_carName_editText);      // 車種名テキスト
        carNameListView = findViewById(R.id.feedback_carName_listView);        // 車種リスト
        suggestErrorView  = findViewById(R.id.suggest_error_layout);          // サジェストエラーメッセージ

        // リスナー設定
        suggestSuccessLayout.setOnTouchListener(this);
        carNameListView.setOnItemClickListener(this);
        carNameListView.setOnTouchListener(this);
        carNameEditText.addTextChangedListener(textWatcher);
        // The error view doubles as a retry button through onClick.
        suggestErrorView.setOnClickListener(this);

        // サジェスト結果は非表示にする
        suggestSuccessLayout.setVisibility(View.GONE);          // サジェスト結果
    }

    /**
     * サジェストデータを表示する。
     */
    private void showSuggestions() {

        // The list view is null after onDestroy, so a result arriving then builds no adapter.
        if (carNameListView != null) {

            // エラーメッセージを非表示
            suggestErrorView.setVisibility(View.GONE);
            // サジェスト画面表示
            suggestSuccessLayout.setVisibility(View.VISIBLE);

            // Each call builds a fresh adapter over the current suggestions array.
            adapter = new StringListAdapter(getApplicationContext(), R.layout.photo_search_feedback_car_name_list_item, suggestions);

            // The observer is attached before the adapter reaches the list; onDestroy detaches it
            // again.
            adapter.registerDataSetObserver(adapterObserver);
            carNameListView.setAdapter(adapter);
        }
    }

    /**
     * キーボード非表示、フォーカスセット
     */
    private void hideKeyboardAndFocus() {
        InputMethodUtils.hideKeyboard(SelectFBCarNameActivity.this, carNameEditText);
        // Giving focus to the result layout takes it off the edit text.
        suggestSuccessLayout.requestFocus();
    }

    // ========================================================================
    // 各リスナーの実装
    // ========================================================================
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // 選択完了として親画面に戻る
        setResult(RESULT_OK);
        // Any row ends the screen with RESULT_OK and no result intent.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.feedback_carName_close) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Only ACTION_DOWN is acted on, and false is returned in every case so the list still
        // scrolls and receives item clicks.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        final int id = v.getId();
        if (id == R.id.feedback_carName_listView // サジェスト一覧
                || id == R.id.suggest_success_layout) { // サジェスト
            // キーボード非表示とフォーカスセット
            hideKeyboardAndFocus();
        }
        return false;
    }

    // ========================================================================
    // 各ライフサイクルメソッドの実装
    // ========================================================================
    // サジェストAPIリスナー
    @Override
    public void onSuccess(final String[] result) {
        // A null task means onStop or onDestroy cancelled the request, so a late result is
        // dropped.
        if (suggestTask == null) {
            return;
        }

        // A null or empty answer is treated like a cancellation and shows the error view.
        if (result == null || result.length == 0) {
            onCancelled();
        } else {
            // サジェストの結果が正常に取得できた場合
            suggestions = result.clone();
            showSuggestions();

            // 取得したサジェストデータ保存
            PreferenceUtils.putStringArray(this, "prefSuggest", suggestions);
        }
    }

    @Override
    public void onCancelled() {
        // サジェスト取得に失敗: サジェストエラーメッセージボタンの表示
        suggestErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(final int errorCode) {
        // サジェスト取得に失敗: サジェストエラーメッセージボタンの表示
        suggestErrorView.setVisibility(View.VISIBLE);
    }

    // サジェストエラーメッセージ
    @Override
    public void onClick(final View v) {
        // Each tap starts a new request; the error view stays visible until showSuggestions hides
        // it.
        if (v.getId() == R.id.suggest_error_layout) {
            // サジェストデータを取得する
            requestSuggestions();
        }
    }

    // オブジェクトの解放
    @Override
    protected void onDestroy() {
        // The adapter is released and its observer detached before the references are dropped.
        if (adapter != null) {
            adapter.release();
            adapter.unregisterDataSetObserver(adapterObserver);
            adapterObserver = null;
            adapter = null;
        }

        if (carNameListView != null) {
            carNameListView.setOnItemClickListener(null);
            carNameListView.setOnTouchListener(null);
            carNameListView.setAdapter(null);
            carNameListView = null;
        }

        // Cancelling here stops a pending request from calling back into the destroyed screen.
        if (suggestTask != null) {
            suggestTask.cancel();
            suggestTask = null;
        }

        if (suggestSuccessLayout != null) {
            suggestSuccessLayout.setOnTouchListener(null);
            suggestSuccessLayout = null;
        }

        carNameEditText = null;
        suggestions = null;
        textWatcher = null;

        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // After a stop, suggestions are requested again only by a new onCreate or a tap on the
        // error view.
        if(suggestTask != null){
            suggestTask.cancel();
            suggestTask = null;
        }
        super.onStop();
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        // Analyticsの送信を行う
        AnalyticsTracker.getInstance(getApplication()).sendSelectCarNameForFB();
        
        // The analytics call and the message dialog run on every resume.
        showMessageDialog("車名選択(FB)");
    }

    /**
     * Empty holder with a private constructor; the static Companion field is its only instance.
     */
    public static final class Companion {
        private Companion() {
            // do nothing
        }
    }

    public static final Companion Companion = new Companion();
}
