/*
 * Runs the top search screen: a free-word field with suggestions, prefecture and price spinners, a
 * tabbed recommendation pager and a list of recent search conditions. onCreate wires views and
 * listeners in order, onStart loads suggestion words, onResume reloads the history list, and
 * onStop cancels the suggestion request and collapses the history. A free-word search and a tap on
 * a history entry both end in openSearchResult, which opens the car list. The history view is
 * rebuilt on every list load, and two animators resize it between its collapsed and expanded
 * heights.
 */
package net.obleza.cssroid.activity.search

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.updateLayoutParams
import androidx.viewpager2.widget.ViewPager2
import app.api.request.ApiRequestFactory
import app.binding.SearchTopBinding
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.BaseFragmentActivity
import net.obleza.cssroid.dto.FilterConditionDto
import net.obleza.cssroid.dto.SpinnerItem
import net.obleza.cssroid.managers.LoginManager
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.ui.SearchTopLastSearchConditionView
import net.obleza.cssroid.util.AlertDialogHelper
import net.obleza.cssroid.util.KeyboardVisibilityHelper
import net.obleza.cssroid.util.NavigationIntents
import net.obleza.cssroid.util.SpinnerUtils
import app.storage.HistorySearchDao
import app.api.core.SingleRequestTask
import topui.StringListAdapter
import topui.TopRecommendPagerAdapter

/**
 * 検索画面のトップ画面
 */
class SearchTopActivity : BaseFragmentActivity(),
    View.OnClickListener,
    TextView.OnEditorActionListener,
    View.OnLongClickListener,
    KeyboardVisibilityHelper.OnKeyboardVisibilityChangedListener,
    AdapterView.OnItemClickListener {

    /**
     * Set in onCreate; getBinding throws if it is called before that, so every view access assumes
     * onCreate has run.
     */
    private var _binding: SearchTopBinding? = null

    private var topWordEdit: AutoCompleteTextView? = null
    private var freeWordSearchVisibleGone: LinearLayout? = null
    private var prefSpinner: Spinner? = null
    private var priceSpinner: Spinner? = null
    private var freeWordSearchButton: Button? = null

    private var lastSearchView: SearchTopLastSearchConditionView? = null
    /**
     * Holds the running suggestion request so that onStop can cancel it; it is null when no
     * request is pending.
     */
    private var loadTask: SingleRequestTask<Array<String>>? = null
    /**
     * Set by showKeyboard and cleared by showSuggestionDropDown, so the suggestion popup opens at
     * most once for each keyboard request.
     */
    private var pendingDropDown = false

    // 履歴展開アニメ
    private var openAnimator: ValueAnimator? = null
    /**
     * Both animators are created in setupListeners and get their start and end heights only when
     * toggleMoreArea runs.
     */
    private var closeAnimator: ValueAnimator? = null

    /**
     * Force-unwraps the binding, so it fails with a NullPointerException if called before onCreate
     * inflates the layout.
     */
    private fun getBinding(): SearchTopBinding = _binding!!

    /**
     * ヒストリーリスト
     */
    private fun setupLastSearchView(list: List<FilterConditionDto>) {
        // A new view is built on every history load, so the animators and toggle always act on the
        // latest list.
        lastSearchView = SearchTopLastSearchConditionView(this).apply {
            setListener(View.OnClickListener { view -> onHistoryItemClick(view) })
            setConditions(this@SearchTopActivity, list)
            setMoreGone(getBinding().viewMoreHistory)
        }
    }

    /**
     * フリーワードエリアを表示
     */
    private fun showFreeWordArea() {
        // Returning early when the area is already shown avoids restarting the fade and sending
        // the tap event again.
        if (freeWordSearchVisibleGone!!.visibility == View.VISIBLE) {
            return
        }
        val fadeIn = AnimationUtils.loadAnimation(this, R.anim.abc_fade_in)
        freeWordSearchVisibleGone!!.animation = fadeIn
        freeWordSearchVisibleGone!!.visibility = View.VISIBLE
        // The analytics event fires only when the area goes from hidden to visible.
        AnalyticsTracker.getInstance(application).sendSearchTopFreeWordTap()
    }

    /**
     * Must run before setupListeners and setupSpinners, which force-unwrap these fields.
     */
    private fun bindViews() {
        topWordEdit = findViewById(R.id.top_top_word_edit_text)
        freeWordSearchVisibleGone = findViewById(R.id.free_word_search_visible_gone)
        freeWordSearchButton = findViewById(R.id.top_free_word_search_button)
    }

    private fun setupListeners() {
        topWordEdit!!.setOnClickListener(this)
        topWordEdit!!.setOnLongClickListener(this)
        topWordEdit!!.setOnEditorActionListener(this)
        topWordEdit!!.onItemClickListener = this
        freeWordSearchButton!!.setOnClickListener(this)

        KeyboardVisibilityHelper(this).setListener(this)

        getBinding().viewMoreHistory.setOnClickListener { toggleMoreArea() }

        // The range of (0, 0) is replaced by setIntValues in toggleMoreArea before each start.
        // Each frame writes the animated value as a fixed height.
        openAnimator = ValueAnimator.ofInt(0, 0).apply {
            addUpdateListener { animation ->
                lastSearchView?.updateLayoutParams {
                    height = animation.animatedValue as Int
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // The extra entries are made visible before any height change, so the growing
                    // height reveals them.
                    lastSearchView?.setMoreVisible(getBinding().viewMoreHistory)
                }

                override fun onAnimationEnd(animation: Animator) {
                    lastSearchView?.updateLayoutParams {
                        // After the animation the height returns to WRAP_CONTENT, so the view
                        // follows its content again instead of staying at the last animated pixel
                        // value.
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    lastSearchView?.updateLayoutParams {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        closeAnimator = ValueAnimator.ofInt(0, 0).apply {
            addUpdateListener { animation ->
                lastSearchView?.updateLayoutParams {
                    height = animation.animatedValue as Int
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // The extra entries are hidden only after the shrink ends, whether it finished
                    // or was cancelled, so they stay on screen while the height shrinks.
                    lastSearchView?.setMoreGone(getBinding().viewMoreHistory)
                    lastSearchView?.updateLayoutParams {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    lastSearchView?.setMoreGone(getBinding().viewMoreHistory)
                    lastSearchView?.updateLayoutParams {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    private fun setupPager() {
        TopRecommendPagerAdapter(
            this,
            getBinding().topSearchPager,
            getBinding().topSearchTabs,
        )
        getBinding().topSearchPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Only tab positions 0, 1 and 2 send an event; any other position sends nothing.
                when (position) {
                    0 -> AnalyticsTracker.getInstance(application).sendSearchTopSearchTabMaker()
                    1 -> AnalyticsTracker.getInstance(application).sendSearchTopSearchTabCarType()
                    2 -> AnalyticsTracker.getInstance(application).sendSearchTopSearchTabMultiCondition()
                }
            }
        })
    }

    private fun loadSuggestions() {
        // Errors and cancellation are ignored, so a failed request just leaves the field with no
        // suggestion adapter.
        loadTask = ApiRequestFactory.fetchSuggestWords(this, object : SingleRequestTask.ResultListener<Array<String>> {
            override fun onSuccess(words: Array<String>) {
                setSuggestions(words)
            }

            override fun onError(errorId: Int) {}
            override fun onCancelled() {}
        }, false)
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = findViewById(R.id.tool_bar)
        toolbar.title = title
        setSupportActionBar(toolbar)
        enableHomeAsUp()
    }

    private fun setupSpinners() {
        // A dropdown width of -1 equals MATCH_PARENT. A threshold of 1 lets suggestions appear
        // after one typed character, and showSuggestionDropDown checks the same threshold.
        topWordEdit!!.dropDownWidth = -1
        topWordEdit!!.dropDownVerticalOffset = 0
        topWordEdit!!.threshold = 1

        priceSpinner = SpinnerUtils.createSpinner(
            this,
            R.id.free_word_search_price,
            R.string.top_price_max_spinner_default,
            R.array.price,
            "",
            true,
            ""
        )

        prefSpinner = SpinnerUtils.createSpinner(
            this,
            R.id.free_word_search_pref,
            R.string.top_pref_spinner_default,
            R.array.prefecture,
            "",
            true,
            ""
        )

        priceSpinner!!.isFocusable = false
        prefSpinner!!.isFocusable = false
        // Each spinner only sends its own analytics event on selection; the chosen values are read
        // later in performFreeWordSearch.
        SpinnerUtils.setItemSelectedCallback(priceSpinner) {
            AnalyticsTracker.getInstance(application).sendSearchTopFreeWordPriceSelect()
        }
        SpinnerUtils.setItemSelectedCallback(prefSpinner) {
            AnalyticsTracker.getInstance(application).sendSearchTopFreeWordAreaSelect()
        }
    }

    private fun requestLastSearchConditions() {
        fetchFilterConditionList(object : BaseFragmentActivity.FilterConditionListErrorCallback {
            // Cached and freshly loaded lists both go to setLastSearchList, so the history section
            // can be drawn twice, first from the cache and then from the network.
            public override fun onFilterConditionsLoaded(list: List<FilterConditionDto>) {
                setLastSearchList(list)
            }

            override fun onCachedFilterConditions(list: List<FilterConditionDto>) {
                setLastSearchList(list)
            }

            override fun onFilterConditionsError(errorId: Int) {
                when (errorId) {
                    // For these codes the user is logged out, a token error dialog is shown, and
                    // the history falls back to the conditions stored on the device.
                    204, 401, 403 -> {
                        LoginManager.getInstance().logout(applicationContext)
                        val dialog = AlertDialogHelper.createTokenErrorDialog(0)
                        dialog.show(getSupportFragmentManager(), "err_token")
                        loadHistory()
                    }

                    else -> AlertDialogHelper.createNetworkErrorDialog().show(getSupportFragmentManager(), "err_network")
                }
            }

            override fun onFilterConditionsCancelled() {}
        }, HISTORY_SAVABLE_COUNT)
    }

    private fun loadHistory() {
        val dao = HistorySearchDao(contentResolver)
        // Reads at most HISTORY_SAVABLE_COUNT entries through the content resolver; the result
        // goes through the same null and empty handling as the network list.
        val list = dao.getRecentConditions(HISTORY_SAVABLE_COUNT)
        setLastSearchList(list)
    }

    private fun openSearchResult(dto: FilterConditionDto?) {
        // The registration time is cleared before the condition is passed on. A null dto skips
        // this and is passed through as it is.
        dto?.registerTime = null
        NavigationIntents.openCarList(this, dto)
    }

    private fun hideKeyboard() {
        val im = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        im?.hideSoftInputFromWindow(topWordEdit!!.windowToken, 0)
        // Making the field non-focusable drops its focus, so showKeyboard or onLongClick must
        // restore focusability before it can be edited again.
        topWordEdit!!.isFocusable = false
    }

    private fun showKeyboard() {
        showFreeWordArea()
        topWordEdit!!.isFocusable = true
        topWordEdit!!.isFocusableInTouchMode = true
        topWordEdit!!.requestFocus()
        pendingDropDown = true

        val im = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        im?.showSoftInput(topWordEdit, 0)
    }

    private fun performFreeWordSearch(type: AnalyticsTracker.SearchTapType) {
        freeWordSearchVisibleGone!!.visibility = View.GONE
        val dto = FilterConditionDto()
        val edit = topWordEdit!!.text.toString().replace("[\u3000]+".toRegex(), " ").trim()
        dto.freeword = if (edit.isEmpty()) null else edit
        // The text is cleared and both spinners are reset to position 0, so returning to this
        // screen shows a blank form.
        topWordEdit!!.setText(null)
        topWordEdit!!.isFocusable = false

        // Position 0 is the default entry. Only a code that parses to a number above 0 adds an
        // area; a code that is not numeric would make toInt throw.
        val pref = prefSpinner!!.adapter.getItem(prefSpinner!!.selectedItemPosition) as SpinnerItem
        if (pref.code != null && pref.code!!.toInt()>0) {
            // Code "01" is sent as area "4", and "すべて" is added to its name. Any other code, for
            // example "13", is used as it is with the plain name.
            dto.areaCd = arrayOf(if ("01" == pref.code) "4" else pref.code)
            dto.areaName = arrayOf(pref.name + if ("01" == pref.code) "すべて" else "")
        }
        prefSpinner!!.setSelection(0)

        val price = priceSpinner!!.adapter.getItem(priceSpinner!!.selectedItemPosition) as SpinnerItem
        // The price code string is stored unchanged as the maximum price, together with its label.
        if (price.code != null && price.code!!.toInt()>0) {
            dto.priceMax = price.code
            dto.priceMaxName = price.name
        }
        priceSpinner!!.setSelection(0)
        AnalyticsTracker.getInstance(application).sendSearchTopFreeWordSearch(dto)
        openSearchResult(dto)
    }

    private fun setSuggestions(words: Array<String>) {
        val adapter = StringListAdapter(this, R.layout.top_autocomplete_item, words)
        topWordEdit!!.setAdapter(adapter)
    }

    private fun setLastSearchList(list: List<FilterConditionDto>?) {
        var effective = list
        // Null entries are dropped first. A null or empty result hides the whole history
        // section.
        if (effective != null) effective = effective.filterNotNull()
        // The history section is shown only when at least one non-null entry remains.
        if (effective == null || effective.isEmpty()) {
            getBinding().topHistoryRootLayout.visibility = View.GONE
        } else {
            val b = getBinding()
            setupLastSearchView(effective)
            // The more button appears only with two or more entries; a single entry has nothing to
            // expand.
            b.viewMoreHistory.visibility = if (effective.size > 1) View.VISIBLE else View.GONE
            // Old children are removed because onResume reloads the list each time, and adding
            // without this would stack one history view per reload.
            b.topHistoryItems.removeAllViews()
            b.topHistoryItems.addView(lastSearchView)
            b.topHistoryRootLayout.visibility = View.VISIBLE
        }
    }

    private fun toggleMoreArea() {
        // Each branch animates from the view's current pixel height to the target height that the
        // view reports, then the animator listeners restore WRAP_CONTENT.
        if (lastSearchView!!.isExpanded) {
            openAnimator!!.setIntValues(lastSearchView!!.height, lastSearchView!!.openHeight)
            openAnimator!!.start()
        } else {
            closeAnimator!!.setIntValues(lastSearchView!!.height, lastSearchView!!.closeHeight)
            closeAnimator!!.start()
        }
    }

    private fun onHistoryItemClick(v: View) {
        AnalyticsTracker.getInstance(application).sendSearchTopHistoryTap()
        // A tag that is not a FilterConditionDto gives null, which openSearchResult passes on
        // unchanged.
        openSearchResult(v.tag as? FilterConditionDto)
    }

    private fun showSuggestionDropDown() {
        try {
            // All four checks must hold: a pending request, at least threshold characters typed,
            // no popup already open, and suggestions loaded into the adapter.
            if (pendingDropDown &&
                topWordEdit!!.threshold <= topWordEdit!!.text.length &&
                !topWordEdit!!.isPopupShowing &&
                topWordEdit!!.adapter is StringListAdapter
            ) {
                topWordEdit!!.showDropDown()
            }
        } catch (_: Exception) {
            // 何もしない（fail-safe）
        }
        // The flag is cleared whether or not the popup opened, so later keyboard visibility
        // changes do not reopen it on their own.
        pendingDropDown = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = SearchTopBinding.inflate(layoutInflater)
        setContentView(getBinding().rootView)

        bindViews()
        setupListeners()
        setupPager()
        setupSpinners()
        setupToolbar()
    }

    override fun onStart() {
        super.onStart()
        // Suggestions are requested on every start, and onStop cancels any request that has not
        // finished.
        loadSuggestions()
    }

    override fun onResume() {
        super.onResume()
        // The history is requested again on every resume, so conditions saved on other screens
        // appear when the user returns.
        requestLastSearchConditions()
        AnalyticsTracker.getInstance(application).sendSearchTopInfo()
    }

    override fun onStop() {
        loadTask?.let {
            it.cancel()
            loadTask = null
        }
        // Collapses the history, so the screen starts with the short list the next time it becomes
        // visible.
        lastSearchView?.setMoreGone(getBinding().viewMoreHistory)
        super.onStop()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.top_top_word_edit_text -> showKeyboard()
            // The tap type is passed in, but only the current field and spinner values decide the
            // search.
            R.id.top_free_word_search_button -> performFreeWordSearch(AnalyticsTracker.SearchTapType.TYPE_SEARCH_BUTTON)
        }
    }

    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning true consumes both the Done action and the Enter key, so only the keyboard is
        // hidden and no search starts.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard()
            return true
        }
        if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            hideKeyboard()
            return true
        }
        return false
    }

    override fun onLongClick(v: View): Boolean {
        if (v.id == R.id.top_top_word_edit_text) {
            topWordEdit!!.isFocusable = true
            topWordEdit!!.isFocusableInTouchMode = true
            topWordEdit!!.requestFocus()
            showFreeWordArea()
        }
        // Returning false leaves the event unconsumed, so the field's own long-press behaviour
        // still runs after focus is restored.
        return false
    }

    /**
     * Only the keyboard appearing triggers the dropdown check; hiding it does nothing here.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            showSuggestionDropDown()
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val dto = FilterConditionDto()
        // The dto is built from the field's current text with the same space handling as a search,
        // and it is used only for the analytics event.
        dto.freeword =
            topWordEdit!!.text.toString().replace(Regex("[\u3000]+"), " ").trim()
        AnalyticsTracker.getInstance(application).sendSearchTopFreeWordSuggestTap(dto)
    }

    companion object {
        /** 画面が保持する履歴件数 */
        private const val HISTORY_SAVABLE_COUNT = 5
    }


}
