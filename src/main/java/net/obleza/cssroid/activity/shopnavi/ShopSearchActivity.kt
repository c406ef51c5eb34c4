/*
 * Runs the shop-search top screen, which offers a free-word box plus the area selection it gets
 * from ShopAreaActivity, and ends by opening ShopListActivity or committing the area condition.
 * One FilterConditionDto, shopSearchCriteria, is shared by every path: before a search, a list
 * click or any other click is passed on, applyFreeWord copies the box's normalised text into it.
 * When the box is touched, showFreeWordKeyboard makes it focusable again; applyFreeWord takes that
 * focus away after reading the text. The footer with the clear and commit buttons is shown only
 * while conditionHelper reports a selection.
 */
package net.obleza.cssroid.activity.shopnavi

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.TextView
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.condition.AreaConditionHolder
import net.obleza.cssroid.dto.FilterConditionDto
import net.obleza.cssroid.dto.FromPageDto
import net.obleza.cssroid.analytics.AnalyticsTracker

class ShopSearchActivity : ShopAreaActivity(), View.OnClickListener, TextView.OnEditorActionListener,
    ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    private lateinit var shopSearchCriteria: FilterConditionDto
    private lateinit var freeWordEdit: EditText
    private lateinit var footerLayout: LinearLayout

    private fun applyFreeWord() {
        var freeWord = freeWordEdit.text.toString()
        // Full-width spaces become half-width, then surrounding whitespace is trimmed
        freeWord = freeWord.replace("[\u3000]+".toRegex(), " ")
        freeWord = freeWord.trim { it <= ' ' }

        shopSearchCriteria.freeword =
            if (TextUtils.isEmpty(freeWord)) null else freeWord
        // Writes the cleaned text back, so the box shows exactly the value held in the criteria.
        freeWordEdit.setText(freeWord)

        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(freeWordEdit.windowToken, 0)
        // Dropping focusability also drops focus-in-touch-mode on Android, which is why
        // showFreeWordKeyboard restores both flags.
        freeWordEdit.isFocusable = false
    }

    /**
     * The free word is applied first, so the criteria put into the intent hold the current box
     * text even if the user never closed the keyboard.
     */
    private fun searchShops() {
        applyFreeWord()

        val shopListIntent = Intent(applicationContext, ShopListActivity::class.java)
        shopListIntent.action = "search"
        shopListIntent.putExtra("criteria", shopSearchCriteria)
        shopListIntent.putExtra(FromPageDto::class.java.canonicalName, FromPageDto.fromShopSearch())
        startActivity(shopListIntent)
    }

    override fun setScreenTitle() {
        showMessageDialog("販売店検索TOP")
    }

    override fun sendAreaSelectStats() {
        val fromPage = intent.getParcelableExtra<Parcelable?>(FromPageDto::class.java.canonicalName)
        val tracker = AnalyticsTracker.getInstance(application)
        tracker.sendShopnaviSearchTopInfo(fromPage as FromPageDto?)
    }

    override fun onChildClick(
        parent: ExpandableListView,
        v: View, groupPosition: Int, childPosition: Int, id: Long
    ): Boolean {
        // Returning false without any other work leaves the event to the list's default handling.
        if (conditionHelper == null) {
            return false
        }

        applyFreeWord()
        super.onChildClick(parent, v, groupPosition, childPosition, id)
        val helper = conditionHelper!!
        // The footer follows the selection state after super has updated it: a selection shows it,
        // and clearing the last one hides it.
        if (helper.hasSelection()) {
            footerLayout.setVisibility(View.VISIBLE)
        } else {
            footerLayout.setVisibility(View.GONE)
        }

        return false
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            // Clearing hides the footer at once, because no selection remains to commit.
            R.id.condition_clear_button -> {
                if (conditionHelper != null) {
                    val helper = conditionHelper!!
                    helper.clearSelection()
                    footerLayout.setVisibility(View.GONE)
                }
            }

            R.id.condition_commit_button -> {
                commitCondition()
            }

            R.id.freeword_item_button -> {
                searchShops()
            }

            R.id.freeword_item_edittext -> {
                showFreeWordKeyboard()
            }

            else -> {
                // Any other view is passed to the area handling in the parent class, with the free
                // word stored first so it is not lost.
                applyFreeWord()
                super.onClick(v)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The same criteria object carries the free word to both the word search and the area commit.
        shopSearchCriteria = criteria ?: FilterConditionDto()
        val holder = AreaConditionHolder(findViewById<ViewGroup>(android.R.id.content)!!, this)
        // The holder is stored in the shared conditionHelper field, which the click handlers above
        // check for null.
        conditionHelper = holder
        holder.setListeners(this@ShopSearchActivity, this@ShopSearchActivity, this, this)
        holder.bindListeners()
        holder.addFreewordHeader()
        // The free-word views are looked up only after the free-word header has been added to the
        // holder.
        initFreeWordViews()
        footerLayout = findViewById<LinearLayout>(R.id.condition_footer_layout)
        // The footer starts hidden and is shown only once onChildClick finds a selection.
        footerLayout.setVisibility(View.GONE)
    }

    private fun initFreeWordViews() {
        freeWordEdit = findViewById<EditText>(R.id.freeword_item_edittext)
        freeWordEdit.setOnClickListener(this)
        freeWordEdit.setOnEditorActionListener(this)

        val button = findViewById<View>(R.id.freeword_item_button)
        button.setOnClickListener(this)
    }

    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the search action starts a search, but true is returned for every action, so no
        // editor action falls through to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchShops()
        }
        return true
    }

    // Always uses the shop search layout, whatever layout is requested
    override fun setContentView(layoutResID: Int) {
        super.setContentView(R.layout.shopnavi_search)
    }

    override fun onGroupClick(
        parent: ExpandableListView, v: View,
        groupPosition: Int, id: Long
    ): Boolean {
        // The free word is stored before the group click is handled, as in onChildClick.
        applyFreeWord()
        super.onGroupClick(parent, v, groupPosition, id)
        return false
    }

    private fun showFreeWordKeyboard() {
        freeWordEdit.isFocusable = true
        freeWordEdit.isFocusableInTouchMode = true
        freeWordEdit.requestFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(freeWordEdit, 0)
    }

    companion object {
    }
}
