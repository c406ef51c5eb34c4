/*
 * Top search screen: a pager of search tabs linked to a TabLayout, a free-word box with
 * autocomplete suggestions plus prefecture and maximum-price spinners, and buttons for shop search
 * and photo search. onCreate binds the views and wires the listeners, pager, tabs and search box.
 * onStart fetches suggestion words into the autocomplete adapter, and onResume fetches the
 * used-car count shown in the header. onStop cancels both requests and, once a search has been
 * sent while LoadStateStore's free-word-open flag is on, clears the inputs. A free-word search
 * builds a FilterConditionDto from the text and spinners, logs it and opens the car list screen.
 */
package net.obleza.cssroid.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.api.core.SingleRequestTask;
import app.api.request.ApiRequestFactory;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import topui.StringListAdapter;
import topui.TopPagerAdapter;

import java.util.Locale;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.BaseFragmentActivity;
import net.obleza.cssroid.activity.shopnavi.ShopSearchActivity;
import net.obleza.cssroid.activity.top.PhotoSearchActivity;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.dto.SpinnerItem;
import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment;
import net.obleza.cssroid.fragment.dialog.ListSelectDialogFragment;
import net.obleza.cssroid.util.KeyboardVisibilityHelper;
import net.obleza.cssroid.util.LoadStateStore;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.PermissionUtils;
import net.obleza.cssroid.util.PreferenceUtils;
import net.obleza.cssroid.util.SpinnerUtils;
import net.obleza.cssroid.util.ViewUtils;

/**
 * トップ画面（車種選択・メーカー選択・マルチ条件のタブが配置されている）
 */

public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener, AlertDialogFragment.AlertDialogResultListener, OnEditorActionListener, View.OnLongClickListener, ListSelectDialogFragment.SelectionListener, AdapterView.OnItemClickListener, KeyboardVisibilityHelper.OnKeyboardVisibilityChangedListener {

    /**
     * Autocomplete free-word input; it has no adapter until setSuggestions runs after the
     * suggestion request succeeds.
     */
    private AutoCompleteTextView freeWordEdit;
    private Spinner prefSpinner;
    private Spinner priceSpinner;
    /**
     * Set by sendFreeWordSearch only while the free-word-open flag is on, so the inputs stay
     * visible after a search; onStop clears them once and resets this flag.
     */
    private boolean resetOnStop;
    /**
     * Set by showKeyboard and cleared by showSuggestionDropDown, so the dropdown opens only for a
     * keyboard raised by tapping the edit text, not for every keyboard appearance.
     */
    private boolean showDropDownPending;

    /**
     * Requests in flight, kept so onStop can cancel them; null when none is pending.
     */
    private SingleRequestTask<String[]> suggestRequest;
    private SingleRequestTask<UsedcarListDto> postingCountRequest;
    /**
     * Null until a count request succeeds, and updatePostingCount shows a placeholder while it is
     * null; errors do not reset it, so a previously loaded count stays on screen.
     */
    private Integer resultsAvailable;
    /**
     * On each page change it logs the tab, fits the pager height to that page's content, and
     * notifies the adapter so the pages rebind.
     */
    private ViewPager2.OnPageChangeCallback createPageChangeListener(final TopPagerAdapter adapter) {
        return new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                trackTabSelected(position);
                resizePagerToPage(position);
                adapter.notifyDataSetChanged();
            }
        };
    }

    private TextView postingCountText;
    private LinearLayout freeWordSearchLayout;
    private Button freeWordSearchButton;
    private TabLayout tabLayout;
    private ViewPager2 searchPager;
    private TextView photoSearchButton;
    private RelativeLayout shopNaviSearchLayout;

    // フリーワードフォーカスイベント時のアニメーション
    private void showFreeWordSearch(){
        // Returning early keeps the fade-in from replaying when the panel is already shown.
        if(freeWordSearchLayout.getVisibility() == View.VISIBLE){
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.abc_fade_in);
        freeWordSearchLayout.setAnimation(animation);
        freeWordSearchLayout.setVisibility(View.VISIBLE);
    }

    // ビューを取得する
    private void bindViews() {
        postingCountText = findViewById(R.id.top_tab_posting_count);
        freeWordEdit = findViewById(R.id.top_top_word_edit_text);
        freeWordSearchLayout = findViewById(R.id.free_word_search_visible_gone);
        freeWordSearchButton = findViewById(R.id.top_free_word_search_button);
        tabLayout = findViewById(R.id.top_search_tabs);
        searchPager = findViewById(R.id.top_search_pager);
        photoSearchButton = findViewById(R.id.photo_search_btn);
        shopNaviSearchLayout = findViewById(R.id.top_top_shop_navi_search);
    }

    // ボタンクリック
    private void setClickListeners() {
        freeWordEdit.setOnClickListener(this);
        freeWordEdit.setOnLongClickListener(this);
        freeWordEdit.setOnEditorActionListener(this);
        // The helper reports keyboard show and hide to onVisibilityChanged.
        new KeyboardVisibilityHelper(this).setListener(this);
        freeWordSearchButton.setOnClickListener(this);
        photoSearchButton.setOnClickListener(this);
        shopNaviSearchLayout.setOnClickListener(this);
    }

    private void setupPager() {
        TopPagerAdapter adapter = new TopPagerAdapter(this);
        // Keeps one page on each side attached; resizePagerToPage can only measure a page whose
        // view is currently attached.
        searchPager.setOffscreenPageLimit(1);
        searchPager.registerOnPageChangeCallback(createPageChangeListener(adapter));
        searchPager.setAdapter(adapter);
    }

    //---------- OnCreate / OnResume / OnStop

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_search_tab);
        PermissionUtils.requestNotificationPermission(this);
        // bindViews must come first because the setup steps use its fields; setupTabLayout must
        // follow setupPager because TabLayoutMediator.attach requires the pager to already have an
        // adapter.
        bindViews();
        setClickListeners();
        setupPager();
        setupTabLayout();
        setupSearchBox();

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getTitle());
        setSupportActionBar(toolbar);

        // With the flag on, the free-word panel starts expanded instead of waiting for a tap or
        // long press.
        if (LoadStateStore.isFwOpenEnabled(this)) {
            freeWordSearchLayout.setVisibility(View.VISIBLE);
        }
    }

    // 在庫台数
    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsTracker.getInstance(getApplication()).sendSearchInfo();

        // An empty condition asks for the total count with no filters applied.
        FilterConditionDto condition = new FilterConditionDto();

        postingCountRequest = ApiRequestFactory.fetchUsedcarCount(this,
                new SingleRequestTask.ResultListener<UsedcarListDto>() {
                    @Override
                    public void onSuccess(UsedcarListDto result) {
                        resultsAvailable = result.getResultsAvailable();
                        updatePostingCount();
                    }

                    @Override
                    public void onError(int errorCode) {
                        // Error and cancel still redraw, showing the placeholder if no count was
                        // ever loaded, or the last count otherwise.
                        updatePostingCount();
                    }

                    @Override
                    public void onCancelled() {
                        updatePostingCount();
                    }
                }, condition, false);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Suggestions are requested on every start because onStop cancels and drops the previous
        // request.
        requestSuggestions();
    }

    // フリーワードをリセット
    @Override
    protected void onStop() {
        // Resets only after a search was sent with the flag on; with the flag off,
        // sendFreeWordSearch clears the inputs immediately.
        if (LoadStateStore.isFwOpenEnabled(this) && resetOnStop) {
            freeWordEdit.setText(null);
            prefSpinner.setSelection(0);
            priceSpinner.setSelection(0);
            resetOnStop = false;
        }

        if (suggestRequest != null) {
            suggestRequest.cancel();
            suggestRequest = null;
        }

        // The count request is created in onResume, so cancelling it here is matched by a fresh
        // request on the next resume.
        if (postingCountRequest != null) {
            postingCountRequest.cancel();
            postingCountRequest = null;
        }

        super.onStop();
    }

    @Override
    public void onCancelled4() {}

    //---------- Events

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_free_word_search_button:
                // フリーワード検索ボタンのクリック
                sendFreeWordSearch(AnalyticsTracker.SearchTapType.TYPE_SEARCH_BUTTON);
                break;
            case R.id.top_top_word_edit_text:
                // Tapping the edit text goes through showKeyboard, which sets the pending flag
                // used when the keyboard appears.
                showKeyboard();
                break;
            case R.id.top_top_shop_navi_search:
                AnalyticsTracker.getInstance(getApplication()).sendShopSearchTap();
                openShopSearch();
                break;
            case R.id.photo_search_btn:
                AnalyticsTracker.getInstance(getApplication()).sendCarSearchFromPhotoTap();
                showPhotoSourceDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press makes the edit text focusable again (hideKeyboard and sendFreeWordSearch
        // turn focus off) and expands the panel; returning false leaves the event unconsumed.
        if (v.getId() == R.id.top_top_word_edit_text) {
            freeWordEdit.setFocusable(true);
            freeWordEdit.setFocusableInTouchMode(true);
            freeWordEdit.requestFocus();

            showFreeWordSearch();
        }
        return false;
    }

    // キーボード表示時にサジェストを表示
    @Override
    public void onVisibilityChanged(boolean keyboardVisible) {
        // Hide events are ignored; the dropdown is only considered when the keyboard appears.
        if (keyboardVisible) {
            showSuggestionDropDown();
        }
    }

    // フリーワードの検索ボタンを押した時の処理
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME Done or an Enter key only closes the keyboard; the search itself starts from the
        // search button.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
        {
            hideKeyboard();
            return true;
        }
        return false;
    }

    /**
     * サジェストリスト用
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FilterConditionDto condition = new FilterConditionDto();
        condition.setFreeword(freeWordEdit.getText().toString().replaceAll("[　]+", " ").trim());

        AnalyticsTracker.getInstance(getApplication()).sendTopFreeWordSuggestTap(condition);
    }

    // 写真検索
    @Override
    public void onItemSelected(int itemId) {
        // The intent is built up front but started only for camera (start mode 0) or gallery
        // (start mode 1); cancel only logs.
        Intent intent = new Intent(this, PhotoSearchActivity.class);
        switch (itemId) {
            case R.string.cancel:
                AnalyticsTracker.getInstance(getApplication()).sendCarSearchFromPhotoCancel();
                break;
            case R.string.dialog_select_item_camera:
                AnalyticsTracker.getInstance(getApplication()).sendCarSearchFromPhotoPhotograph();
                intent.putExtra("bundleKeyStartMode", 0);
                startActivity(intent);
                break;
            case R.string.dialog_select_item_gallery:
                AnalyticsTracker.getInstance(getApplication()).sendCarSearchFromPhotoLibrary();
                intent.putExtra("bundleKeyStartMode", 1);
                startActivity(intent);
                break;
        }

    }

    //---------- Setup

    private void setupTabLayout() {
        TabLayoutMediator mediator = new TabLayoutMediator(
                tabLayout,
                searchPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {
                        // Tab titles come from TopPagerAdapter by position; trackTabSelected uses
                        // the same 0 to 2 positions.
                        tab.setText(TopPagerAdapter.TAB_TITLES[position]);
                    }
                }
        );
        mediator.attach();
    }


    private void setupSearchBox() {
        freeWordEdit.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        freeWordEdit.setDropDownVerticalOffset(0);
        // The dropdown spans the full width and is shifted 24dp left; a threshold of 1 lets
        // suggestions filter from the first character, and showSuggestionDropDown compares the
        // text length against it.
        freeWordEdit.setDropDownHorizontalOffset(-ViewUtils.dpToPx(getApplicationContext(), 24));
        freeWordEdit.setThreshold(1);

        priceSpinner = SpinnerUtils.createSpinner(this,
                R.id.free_word_search_price,
                R.string.top_price_max_spinner_default,
                R.array.price, "", true, "");

        prefSpinner = SpinnerUtils.createSpinner(this,
                R.id.free_word_search_pref,
                R.string.top_pref_spinner_default,
                R.array.prefecture, "", true, "");

        prefSpinner.setFocusable(false); // フォーカスをフリーフォーカスに遷移させない
        priceSpinner.setFocusable(false);

        freeWordEdit.setOnClickListener(this);
        freeWordEdit.setOnLongClickListener(this);
        // The suggestion item listener is registered only here; the other registrations repeat
        // those in setClickListeners with the same listener.
        freeWordEdit.setOnItemClickListener(this);
        freeWordEdit.setOnEditorActionListener(this);

        findViewById(R.id.top_free_word_search_button).setOnClickListener(this);
    }


    //---------- Navigation

    private void openSearchResults(FilterConditionDto condition) {
        // The register time is cleared before the condition goes to the list screen; a null
        // condition is passed through unchanged.
        if (condition != null) {
            condition.setRegisterTime(null);
        }
        // 一覧表示画面へ
        NavigationIntents.openCarList(this, condition);
    }

    private void openShopSearch() {
        Intent intent = new Intent(getApplicationContext(), ShopSearchActivity.class);
        intent.setAction("search");
        // Shop search starts with empty criteria plus a FromPageDto keyed by that class's
        // canonical name.
        intent.putExtra("criteria", new FilterConditionDto());
        intent.putExtra(FromPageDto.class.getCanonicalName(), FromPageDto.fromShopSearch());
        startActivity(intent);
    }

    //---------- Keyboard / Dialogs

    private void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager != null) {
            // After the keyboard hides, the edit text is made unfocusable, so the next tap arrives
            // as a click and goes through showKeyboard, which restores focus.
            inputMethodManager.hideSoftInputFromWindow(freeWordEdit.getWindowToken(), 0);

            // 入力終了後はフォーカスを外す
            freeWordEdit.setFocusable(false);
        }
    }

    private void showKeyboard() {
        showFreeWordSearch();
        freeWordEdit.setFocusable(true);
        freeWordEdit.setFocusableInTouchMode(true);
        freeWordEdit.requestFocus();

        showDropDownPending = true;

        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(freeWordEdit, 0);
        }
    }

    private void showSuggestionDropDown() {

        try {
            // Opens only if a tap set the pending flag, the text is at least the threshold length,
            // the popup is not already open and suggestions have been loaded; exceptions are
            // ignored and the flag is cleared either way, so a later keyboard show without a tap
            // does nothing.
            if (showDropDownPending && freeWordEdit.getThreshold() <= freeWordEdit.getText().length() && !freeWordEdit.isPopupShowing()) {
                if ((StringListAdapter) freeWordEdit.getAdapter() != null) {
                    freeWordEdit.showDropDown();
                }
            }
        } catch (Exception e) {

        }

        showDropDownPending = false;

    }

    private void showPhotoSourceDialog() {
        // The tag check stops repeated taps from stacking dialogs; the chosen item returns through
        // onItemSelected.
        if (getSupportFragmentManager().findFragmentByTag(ListSelectDialogFragment.TAG) == null) {
            ListSelectDialogFragment dialog = ListSelectDialogFragment.newInstance(
                    new int[]{
                            R.string.dialog_select_item_camera,
                            R.string.dialog_select_item_gallery,
                            R.string.cancel},
                    false);
            dialog.show(getSupportFragmentManager(), ListSelectDialogFragment.TAG);
        }
    }

    private void sendFreeWordSearch(AnalyticsTracker.SearchTapType searchType) {
        if(!LoadStateStore.isFwOpenEnabled(this)){
            // The panel collapses after a search unless the free-word-open flag keeps it open.
            freeWordSearchLayout.setVisibility(View.GONE);
        }

        FilterConditionDto condition = new FilterConditionDto();

        String trimmedKeyword = freeWordEdit.getText().toString().replaceAll("[　]+", " ").trim();

        // Text that is empty after normalising and trimming gives a null free word rather than an
        // empty one.
        condition.setFreeword(TextUtils.isEmpty(trimmedKeyword) ? null : trimmedKeyword);

        freeWordEdit.setFocusable(false);

        SpinnerItem pref = (SpinnerItem) prefSpinner.getAdapter().getItem(prefSpinner.getSelectedItemPosition());

        // The selected code must parse as an integer and only positive codes filter; code "01" is
        // sent as area code "4" with a fixed suffix on its name, while e.g. "13" becomes areaCd
        // {"13"} with the plain name.
        if (pref.code != null && Integer.parseInt(pref.code) > 0) {
            condition.setAreaCd(new String[]{"01".equals(pref.code) ? "4" : pref.code});
            condition.setAreaName(new String[]{pref.name + ("01".equals(pref.code) ? "すべて" : "")});
        }

        SpinnerItem price = (SpinnerItem) priceSpinner.getAdapter().getItem(priceSpinner.getSelectedItemPosition());

        // A positive price code sets both the maximum price and its display name.
        if (price.code != null && Integer.parseInt(price.code) > 0) {
            condition.setPriceMax(price.code);
            condition.setPriceMaxName(price.name);
        }

        // With the flag off the inputs are cleared at once; with it on they stay until onStop.
        if(!LoadStateStore.isFwOpenEnabled(this)){
            freeWordEdit.setText(null);
            prefSpinner.setSelection(0);
            priceSpinner.setSelection(0);
        }else{
            resetOnStop = true;
        }

        // The search is logged before navigation, using the same condition object.
        AnalyticsTracker.getInstance(getApplication()).sendTopFreeWordSearchInfo(condition, searchType);

        openSearchResults(condition);
    }

    //---------- Analytics
    private void trackTabSelected(int position) {
        // Positions 0 to 2 map to tracker events; any other position is not logged.
        switch (position) {
            case 0:
                AnalyticsTracker.getInstance(getApplication()).sendTopSearchTabMaker();
                break;
            case 1:
                AnalyticsTracker.getInstance(getApplication()).sendTopSearchTabCarType();
                break;
            case 2:
                AnalyticsTracker.getInstance(getApplication()).sendTopSearchTabMultiCondition();
                break;
            default:
                break;
        }
    }


    private void updatePostingCount() {
        if (resultsAvailable == null) {
            postingCountText.setText(getString(R.string.header_posting_three_hyphen));
        } else {
            // Japanese locale grouping formats 12345 as "12,345".
            postingCountText.setText(String.format(Locale.JAPAN, "%,d", resultsAvailable));
        }
    }

    private void requestSuggestions() {
        suggestRequest = ApiRequestFactory.fetchSuggestWords(this,
                new SingleRequestTask.ResultListener<String[]>() {
                    @Override
                    public void onSuccess(String[] result) {
                        // Each successful response replaces the whole adapter, so earlier
                        // suggestions are discarded.
                        setSuggestions(result);
                    }

                    @Override
                    public void onError(int errCode) {
                        // 何もしない
                    }

                    @Override
                    public void onCancelled() {
                    }
                }, false);
    }

    private void setSuggestions(String[] suggestWords) {
        freeWordEdit.setAdapter(
                new StringListAdapter(this, R.layout.top_autocomplete_item, suggestWords));

        // The words are also stored in preferences under "prefSuggest".
        PreferenceUtils.putStringArray(this.getApplicationContext(), "prefSuggest", suggestWords);
    }

    private void resizePagerToPage(int position) {
        // ViewPager2's first child is its internal RecyclerView, whose layout manager returns the
        // page view only if it is attached.
        View fragmentView = ((RecyclerView) searchPager.getChildAt(0)).getLayoutManager().findViewByPosition(position);

        if (fragmentView == null) {
            return;
        }
        // Measures at the page's current width exactly with unbounded height to get its natural
        // content height.
        fragmentView.measure(
                View.MeasureSpec.makeMeasureSpec(fragmentView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Layout params are updated only when the height differs, so an unchanged page triggers no
        // relayout.
        if (searchPager.getLayoutParams().height != fragmentView.getMeasuredHeight()) {
            ViewGroup.LayoutParams params = searchPager.getLayoutParams();
            params.height = fragmentView.getMeasuredHeight();
            searchPager.setLayoutParams(params);
        }
    }
}
