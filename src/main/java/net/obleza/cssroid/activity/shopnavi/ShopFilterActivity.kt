/*
 * Lets the user edit a shop-search filter condition passed in through the "criteria" extra, shows
 * a live hit count on the commit button, and returns the edited condition as this activity's
 * result. The flow is as follows: onCreate takes a dtoClone of the extra, bindViews looks up the
 * views, bindFilterCondition copies the condition into the widgets, setListeners wires them to
 * this activity, and refreshResultCount starts a first-page shop search whose answer fills in the
 * count. The area, city, maker and grade choices are made on separate screens started through
 * resultLauncher with the current condition, and the condition they return replaces the working
 * one and is bound again. filterCondition is the one shared state, and collectShopOptions and
 * saveFreeWord copy widget state into it before it is sent anywhere or committed.
 */
package net.obleza.cssroid.activity.shopnavi

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.api.request.ApiRequestFactory
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.BaseFragmentActivity
import net.obleza.cssroid.dto.FilterConditionDto
import net.obleza.cssroid.dto.FromPageDto
import net.obleza.cssroid.dto.SpinnerItem
import net.obleza.cssroid.dto.shopnavi.search.ShopParentDto
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.ui.CheckableTableLayout
import net.obleza.cssroid.ui.VerticalScrollView
import net.obleza.cssroid.util.AlertDialogHelper
import app.api.params.StringUtils
import app.api.core.SingleRequestTask
import java.util.Locale

/**
 * The activity implements every listener interface itself, so each view is wired with `this`, and
 * onClick tells the sources apart by view id.
 */
class ShopFilterActivity : BaseFragmentActivity(), View.OnClickListener, AdapterView.OnItemSelectedListener, SingleRequestTask.ResultListener<ShopParentDto>, TextView.OnEditorActionListener, AlertDialogFragment.AlertDialogResultListener, CheckableTableLayout.CheckableTableChangedListener, View.OnFocusChangeListener {

    /**
     * Free-word input; its text reaches filterCondition only through saveFreeWord.
     */
    private lateinit var freeWordEdit: EditText
    /**
     * Takes focus when the keyboard closes, so the free-word field loses it.
     */
    private lateinit var freeWordLayout: View
    private lateinit var areaText: TextView
    /**
     * Shown only when exactly one area is selected and its code is longer than one character;
     * bindArea enforces this.
     */
    private lateinit var municipalityCell: View
    private lateinit var municipalityText: TextView
    /**
     * Tapping this cell adds a maker at the next free index while fewer than ten are selected.
     */
    private lateinit var makerCell: View
    private lateinit var makerBottomSep: View
    /**
     * Ten fixed rows; row i shows makerConditionDtoList[i], and bindMakerRows toggles them through
     * ids built from the index.
     */
    private lateinit var makerRow0: View
    private lateinit var makerRow1: View
    private lateinit var makerRow2: View
    private lateinit var makerRow3: View
    private lateinit var makerRow4: View
    private lateinit var makerRow5: View
    private lateinit var makerRow6: View
    private lateinit var makerRow7: View
    private lateinit var makerRow8: View
    private lateinit var makerRow9: View
    /**
     * Close buttons; button i removes maker entry i.
     */
    private lateinit var makerImage0: ImageView
    private lateinit var makerImage1: ImageView
    private lateinit var makerImage2: ImageView
    private lateinit var makerImage3: ImageView
    private lateinit var makerImage4: ImageView
    private lateinit var makerImage5: ImageView
    private lateinit var makerImage6: ImageView
    private lateinit var makerImage7: ImageView
    private lateinit var makerImage8: ImageView
    private lateinit var makerImage9: ImageView
    /**
     * Shown only while condition.isShushuSelected is true.
     */
    private lateinit var gradeRow: View
    private lateinit var gradeText: TextView
    private lateinit var gradeSep: View
    /**
     * Each option table carries its option code in its tag and its display name in its text;
     * collectShopOptions and bindShopOptions map between these and the condition arrays.
     */
    private lateinit var reviewCheckBox: CheckableTableLayout
    private lateinit var staffCheckBox: CheckableTableLayout
    private lateinit var warrantyCheckBox: CheckableTableLayout
    private lateinit var maintenanceCheckBox: CheckableTableLayout
    private lateinit var afterServiceCheckBox: CheckableTableLayout
    private lateinit var couponCheckBox: CheckableTableLayout
    private lateinit var fairCheckBox: CheckableTableLayout
    private lateinit var purchasingCheckBox: CheckableTableLayout
    private lateinit var certificationCheckBox: CheckableTableLayout
    private lateinit var afterWarrantyCheckBox: CheckableTableLayout
    private lateinit var planCheckBox: CheckableTableLayout

    /**
     * Working condition; it stays null only when the intent had no "criteria", and in that case
     * bindViews never runs, so the view fields remain uninitialized and onResume and onRestart
     * check for null first.
     */
    private var filterCondition: FilterConditionDto? = null
    /**
     * Its text doubles as the count display; the "-" placeholder means no count has arrived for
     * the latest request.
     */
    private lateinit var commitButton: TextView
    /**
     * At most one count request is kept; refreshResultCount cancels the previous one before
     * starting the next, so only the latest answer updates the button.
     */
    private var searchCall: SingleRequestTask<ShopParentDto>? = null

    /**
     * IME visibility seen by the previous insets pass; applyWindowInsets acts only when this
     * changes.
     */
    private var keyboardVisible: Boolean = false

    /**
     * Registered as a property initializer, so it exists before the activity is created, as the
     * Activity Result API requires; every sub-screen result ends in handleSelectResult.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleSelectResult(result.resultCode, result.data)
    }

    /**
     * Option tables and the commit button are looked up before the criteria check; all other views
     * are looked up only in bindViews, which runs only when criteria are present.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.shopnavi_condition)

        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        toolbar.title = title
        setSupportActionBar(toolbar)
        enableHomeAsUp()

        commitButton = findViewById(R.id.condition_commit_button)
        commitButton.text = getString(R.string.label_shopnavi_commit_with_count, "-")

        reviewCheckBox = findViewById(R.id.shopnavi_condition_review_checkbox)
        staffCheckBox = findViewById(R.id.shopnavi_condition_staff_checkbox)
        warrantyCheckBox = findViewById(R.id.shopnavi_condition_warranty_checkbox)
        maintenanceCheckBox = findViewById(R.id.shopnavi_condition_maintenance_checkbox)
        afterServiceCheckBox = findViewById(R.id.shopnavi_condition_afterservice_checkbox)
        couponCheckBox = findViewById(R.id.shopnavi_condition_coupon_checkbox)
        fairCheckBox = findViewById(R.id.shopnavi_condition_fair_checkbox)
        purchasingCheckBox = findViewById(R.id.shopnavi_condition_purchasing_checkbox)
        certificationCheckBox = findViewById(R.id.shopnavi_condition_certification_checkbox)
        afterWarrantyCheckBox = findViewById(R.id.shopnavi_condition_afterwarranty_checkbox)
        planCheckBox = findViewById(R.id.shopnavi_condition_plan_checkbox)

        // Without the extra, an error dialog is shown instead and nothing is bound or wired.
        val intentCondition: FilterConditionDto? = intent.getParcelableExtra("criteria")
        if (intentCondition != null) {
            filterCondition = intentCondition.dtoClone() as FilterConditionDto
            bindViews()
        } else {
            // 異常終了
            val alertDialog = AlertDialogHelper.createNetworkErrorDialog()
            alertDialog.show(supportFragmentManager, "err_network")
        }
    }

    /**
     * Analytics and the message dialog run on every resume, but only when a condition exists.
     */
    override fun onResume() {
        super.onResume()
        if (filterCondition == null) {
            return
        }

        AnalyticsTracker.getInstance(application).sendShopnaviSearchFilterInfo()
        showMessageDialog("条件変更・絞り込み(販売店検索)")
    }

    /**
     * Cancelling here means no count answer arrives while the screen is stopped; the button keeps
     * "-", which onRestart uses as the signal to ask again.
     */
    override fun onStop() {
        searchCall?.cancel()
        searchCall = null
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        // A count request that onStop cancelled before its answer is made again.
        if (filterCondition != null && commitButton.text.toString() == getString(R.string.label_shopnavi_commit_with_count, "-")) {
            refreshResultCount(false)
        }
    }

    /**
     * The order matters: views must exist before bindFilterCondition writes into them, and
     * listeners are attached only afterwards, so the initial values reach no callback; the final
     * call fetches the first count.
     */
    private fun bindViews() {
        freeWordLayout = findViewById(R.id.shopnavi_condition_freeword_layout)
        freeWordEdit = findViewById(R.id.shopnavi_condition_freeword_edittext)
        areaText = findViewById(R.id.shopnavi_condition_filter_area_text)
        municipalityCell = findViewById(R.id.shopnavi_condition_filter_city)
        municipalityText = findViewById(R.id.shopnavi_condition_filter_city_text)

        // メーカー／車種
        makerCell = findViewById(R.id.shopnavi_condition_filter_maker)
        makerBottomSep = findViewById(R.id.condition_filter_maker_bottom_separator)
        makerRow0 = findViewById(R.id.condition_filter_maker_name_row0)
        makerRow1 = findViewById(R.id.condition_filter_maker_name_row1)
        makerRow2 = findViewById(R.id.condition_filter_maker_name_row2)
        makerRow3 = findViewById(R.id.condition_filter_maker_name_row3)
        makerRow4 = findViewById(R.id.condition_filter_maker_name_row4)
        makerRow5 = findViewById(R.id.condition_filter_maker_name_row5)
        makerRow6 = findViewById(R.id.condition_filter_maker_name_row6)
        makerRow7 = findViewById(R.id.condition_filter_maker_name_row7)
        makerRow8 = findViewById(R.id.condition_filter_maker_name_row8)
        makerRow9 = findViewById(R.id.condition_filter_maker_name_row9)
        makerImage0 = findViewById(R.id.condition_filter_maker_close0)
        makerImage1 = findViewById(R.id.condition_filter_maker_close1)
        makerImage2 = findViewById(R.id.condition_filter_maker_close2)
        makerImage3 = findViewById(R.id.condition_filter_maker_close3)
        makerImage4 = findViewById(R.id.condition_filter_maker_close4)
        makerImage5 = findViewById(R.id.condition_filter_maker_close5)
        makerImage6 = findViewById(R.id.condition_filter_maker_close6)
        makerImage7 = findViewById(R.id.condition_filter_maker_close7)
        makerImage8 = findViewById(R.id.condition_filter_maker_close8)
        makerImage9 = findViewById(R.id.condition_filter_maker_close9)

        gradeRow = findViewById(R.id.shopnavi_condition_filter_grade)
        gradeText = findViewById(R.id.shopnavi_condition_filter_grade_text)
        gradeSep = findViewById(R.id.shopnavi_condition_filter_grade_top_separator)

        bindFilterCondition()

        setListeners()
        refreshResultCount(false)
    }

    /**
     * Copies filterCondition into the widgets, and does nothing when it is null; it runs at start,
     * after a sub-screen result and after a clear.
     */
    private fun bindFilterCondition() {
        val condition = filterCondition
        if (condition != null) {
            freeWordEdit.setText(condition.freeword)

            bindArea(condition)
            bindMakerRows(condition)
            bindShopOptions(condition)
        }
    }

    /**
     * clearListeners mirrors this method line by line, so a view added here must also be added
     * there.
     */
    private fun setListeners() {
        freeWordEdit.setOnEditorActionListener(this)
        freeWordEdit.onFocusChangeListener = this
        findViewById<View>(R.id.shopnavi_condition_filter_area).setOnClickListener(this)
        municipalityCell.setOnClickListener(this)
        makerCell.setOnClickListener(this)
        makerRow0.setOnClickListener(this)
        makerRow1.setOnClickListener(this)
        makerRow2.setOnClickListener(this)
        makerRow3.setOnClickListener(this)
        makerRow4.setOnClickListener(this)
        makerRow5.setOnClickListener(this)
        makerRow6.setOnClickListener(this)
        makerRow7.setOnClickListener(this)
        makerRow8.setOnClickListener(this)
        makerRow9.setOnClickListener(this)
        makerImage0.setOnClickListener(this)
        makerImage1.setOnClickListener(this)
        makerImage2.setOnClickListener(this)
        makerImage3.setOnClickListener(this)
        makerImage4.setOnClickListener(this)
        makerImage5.setOnClickListener(this)
        makerImage6.setOnClickListener(this)
        makerImage7.setOnClickListener(this)
        makerImage8.setOnClickListener(this)
        makerImage9.setOnClickListener(this)
        gradeRow.setOnClickListener(this)

        findViewById<View>(R.id.condition_clear_button).setOnClickListener(this) // クリア
        commitButton.setOnClickListener(this)

        reviewCheckBox.setCheckableTableChangedListener(this)
        staffCheckBox.setCheckableTableChangedListener(this)
        warrantyCheckBox.setCheckableTableChangedListener(this)
        maintenanceCheckBox.setCheckableTableChangedListener(this)
        afterServiceCheckBox.setCheckableTableChangedListener(this)
        couponCheckBox.setCheckableTableChangedListener(this)
        fairCheckBox.setCheckableTableChangedListener(this)
        purchasingCheckBox.setCheckableTableChangedListener(this)
        certificationCheckBox.setCheckableTableChangedListener(this)
        afterWarrantyCheckBox.setCheckableTableChangedListener(this)
        planCheckBox.setCheckableTableChangedListener(this)

        // The bottom padding is captured when the listener is installed, so each insets pass grows
        // the padding from this value and not from the padding set by the previous pass.
        val root = findViewById<View>(R.id.shopnavi_condition_root)
        val paddingBottom = root.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            applyWindowInsets(paddingBottom, this, v, insets)
        }
    }

    /**
     * This method changes the condition as well as the views: the municipality fields survive only
     * in the single-area case. For example, areaCd ["13"] keeps and shows the municipality; ["1"],
     * two areas, or none clear it and hide the cell.
     */
    private fun bindArea(condition: FilterConditionDto) {
        if (condition.areaCd != null && condition.areaCd!!.isNotEmpty()) {
            areaText.text = StringUtils.joinArray(condition.areaName, "、")

            // A single code longer than one character, as in the ["13"] example; a one-character
            // code takes the else branch.
            if (condition.areaCd!!.size == 1 && 1 < condition.areaCd!![0].length) {
                if (condition.municipalityCd == null
                    || condition.municipalityCd!!.isEmpty()
                ) {
                    // An empty municipality array is normalized to null and shown as the "nothing"
                    // text.
                    condition.municipalityCd = null
                    condition.municipalityName = null
                    municipalityText.setText(R.string.nothing)
                } else {
                    municipalityText.text =
                        StringUtils.joinArray(condition.municipalityName, "、")
                }
                municipalityCell.visibility = View.VISIBLE
                findViewById<View>(R.id.shopnavi_condition_municipality_separater).visibility =
                    View.VISIBLE
            } else {
                condition.municipalityCd = null
                condition.municipalityName = null
                municipalityCell.visibility = View.GONE
                findViewById<View>(R.id.shopnavi_condition_municipality_separater).visibility =
                    View.GONE
            }
        } else {
            areaText.setText(R.string.nothing)
            condition.municipalityCd = null
            condition.municipalityName = null
            municipalityCell.visibility = View.GONE
            findViewById<View>(R.id.shopnavi_condition_municipality_separater).visibility =
                View.GONE
        }//エリア選択なし
    }

    /**
     * Writes the free word and the checked options into filterCondition in the fixed table order,
     * so the code and name arrays stay index-aligned; it requires a non-null filterCondition.
     */
    private fun collectShopOptions() {
        saveFreeWord()

        val cds = arrayListOf<String>()
        val names = arrayListOf<String>()

        if (reviewCheckBox.isChecked) {
            cds += reviewCheckBox.getTag().toString()
            names += reviewCheckBox.text
        }
        if (staffCheckBox.isChecked) {
            cds += staffCheckBox.getTag().toString()
            names += staffCheckBox.text
        }
        if (warrantyCheckBox.isChecked) {
            cds += warrantyCheckBox.getTag().toString()
            names += warrantyCheckBox.text
        }
        if (maintenanceCheckBox.isChecked) {
            cds += maintenanceCheckBox.getTag().toString()
            names += maintenanceCheckBox.text
        }
        if (afterServiceCheckBox.isChecked) {
            cds += afterServiceCheckBox.getTag().toString()
            names += afterServiceCheckBox.text
        }
        if (couponCheckBox.isChecked) {
            cds += couponCheckBox.getTag().toString()
            names += couponCheckBox.text
        }
        if (fairCheckBox.isChecked) {
            cds += fairCheckBox.getTag().toString()
            names += fairCheckBox.text
        }
        if (purchasingCheckBox.isChecked) {
            cds += purchasingCheckBox.getTag().toString()
            names += purchasingCheckBox.text
        }
        if (certificationCheckBox.isChecked) {
            cds += certificationCheckBox.getTag().toString()
            names += certificationCheckBox.text
        }
        if (afterWarrantyCheckBox.isChecked) {
            cds += afterWarrantyCheckBox.getTag().toString()
            names += afterWarrantyCheckBox.text
        }
        if (planCheckBox.isChecked) {
            cds += planCheckBox.getTag().toString()
            names += planCheckBox.text
        }

        // With nothing checked, both fields become null rather than empty arrays, matching what
        // bindShopOptions reads as "all unchecked".
        if (cds.isEmpty() || names.isEmpty()) {
            filterCondition!!.shopOptionCd = null
            filterCondition!!.shopOptionName = null
        } else {
            filterCondition!!.shopOptionCd = cds.toTypedArray()
            filterCondition!!.shopOptionName = names.toTypedArray()
        }
    }

    /**
     * Any option toggle hides the keyboard if the user is typing, then recounts with
     * bindShopOption true, so the new toggle is part of the query.
     */
    override fun onCheckedChanged2(checked: Boolean, view: View) {
        if (freeWordEdit.hasFocus()) {
            hideKeyboard()
        }

        refreshResultCount(true)
    }

    /**
     * On failure the button keeps the "-" placeholder set by refreshResultCount.
     */
    override fun onError(errCode: Int) { }

    /**
     * The total is shown with digit grouping, for example 12345 becomes "12,345".
     */
    override fun onSuccess(result: ShopParentDto?) {
        commitButton.text = getString(
            R.string.label_shopnavi_commit_with_count,
            String.format(Locale.JAPANESE, "%,d", result!!.resultsAvailable)
        )
    }

    override fun onCancelled() { }

    /**
     * The first callback on a non-focusable spinner only makes it focusable and returns, so that
     * callback does not trigger a count; later selections do.
     */
    override fun onItemSelected(parent: AdapterView<*>, v: View?, position: Int, id: Long) {
        if (!parent.isFocusable) {
            parent.isFocusable = true
            return
        }

        parent.selectedItem as SpinnerItem

        refreshResultCount(false)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) { }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.condition_commit_button -> commitCondition()
            R.id.condition_clear_button -> showClearDialog()
            R.id.shopnavi_condition_filter_area -> {
                startSelectActivity(ShopAreaActivity::class.java)
            }
            R.id.shopnavi_condition_filter_city -> {
                startSelectActivity(ShopCityActivity::class.java)
            }
            // The new maker's index is the current list size, so with 3 makers the selection
            // screen opens at index 3; at 10 makers the tap does nothing.
            R.id.shopnavi_condition_filter_maker -> {
                val size = filterCondition!!.makerConditionDtoList.size
                if (size < 10) {
                    startSelectActivityAt(ShopMakerActivity::class.java, size)
                }
            }
            // A row tap opens the maker screen to edit the existing entry at that row's index.
            R.id.condition_filter_maker_name_row0 -> {
                startSelectActivityAt(ShopMakerActivity::class.java, 0)
            }
            R.id.condition_filter_maker_name_row1 -> {
                startSelectActivityAt(ShopMakerActivity::class.java, 1)
            }
            R.id.condition_filter_maker_name_row2 -> {
                startSelectActivityAt(ShopMakerActivity::class.java, 2)
            }
            R.id.condition_filter_maker_name_row3 -> {
                startSelectActivityAt(ShopMakerActivity::class.java, 3)
            }
            R.id.condition_filter_maker_name_row4 -> {
                startSelectActivityAt(ShopMakerActivity::class.java, 4)
            }
            R.id.condition_filter_maker_name_row5 -> {
                startSelectActivityAt(ShopMakerActivity::class.java, 5)
            }
            R.id.condition_filter_maker_name_row6 -> {
                startSelectActivityAt(ShopMakerActivity::class.java, 6)
            }
            R.id.condition_filter_maker_name_row7 -> {
                startSelectActivityAt(ShopMakerActivity::class.java, 7)
            }
            R.id.condition_filter_maker_name_row8 -> {
                startSelectActivityAt(ShopMakerActivity::class.java, 8)
            }
            R.id.condition_filter_maker_name_row9 -> {
                startSelectActivityAt(ShopMakerActivity::class.java, 9)
            }
            // A close tap removes the entry and recounts; removeMaker ignores indexes past the end
            // of the list.
            R.id.condition_filter_maker_close0 -> {
                removeMaker(filterCondition!!, 0)
                refreshResultCount(false)
            }
            R.id.condition_filter_maker_close1 -> {
                removeMaker(filterCondition!!, 1)
                refreshResultCount(false)
            }
            R.id.condition_filter_maker_close2 -> {
                removeMaker(filterCondition!!, 2)
                refreshResultCount(false)
            }
            R.id.condition_filter_maker_close3 -> {
                removeMaker(filterCondition!!, 3)
                refreshResultCount(false)
            }
            R.id.condition_filter_maker_close4 -> {
                removeMaker(filterCondition!!, 4)
                refreshResultCount(false)
            }
            R.id.condition_filter_maker_close5 -> {
                removeMaker(filterCondition!!, 5)
                refreshResultCount(false)
            }
            R.id.condition_filter_maker_close6 -> {
                removeMaker(filterCondition!!, 6)
                refreshResultCount(false)
            }
            R.id.condition_filter_maker_close7 -> {
                removeMaker(filterCondition!!, 7)
                refreshResultCount(false)
            }
            R.id.condition_filter_maker_close8 -> {
                removeMaker(filterCondition!!, 8)
                refreshResultCount(false)
            }
            R.id.condition_filter_maker_close9 -> {
                removeMaker(filterCondition!!, 9)
                refreshResultCount(false)
            }
            R.id.shopnavi_condition_filter_grade -> {
                startSelectActivity(ShopModelActivity::class.java)
            }
        }
    }

    /**
     * Done or Enter only hides the keyboard and consumes the event; the recount then happens in
     * applyWindowInsets when the keyboard closes. Other actions recount and return false, so
     * default handling continues.
     */
    override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard()
            return true
        } else {
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                hideKeyboard()
                return true
            }
        }

        refreshResultCount(true)

        return false
    }

    /**
     * When the free-word field gains focus, the IME is asked to show for the focused view.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (v.id == R.id.shopnavi_condition_freeword_edittext && hasFocus) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.showSoftInput(currentFocus, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * An index past the end is ignored; for example, with size 2, index 5 returns. Later entries
     * shift down, and the rows are rebound so that row i again matches list entry i.
     */
    private fun removeMaker(condition: FilterConditionDto, index: Int) {
        val makerList = condition.makerConditionDtoList
        if (index > makerList.size - 1) {
            return
        }

        // 削除中はcloseボタンを無効にする
        setMakerImagesEnabled(false)

        makerList.removeAt(index)
        bindMakerRows(condition)

        setMakerImagesEnabled(true)
    }

    /**
     * Toggles all ten close buttons together.
     */
    private fun setMakerImagesEnabled(enabled: Boolean) {
        makerImage0.isEnabled = enabled
        makerImage1.isEnabled = enabled
        makerImage2.isEnabled = enabled
        makerImage3.isEnabled = enabled
        makerImage4.isEnabled = enabled
        makerImage5.isEnabled = enabled
        makerImage6.isEnabled = enabled
        makerImage7.isEnabled = enabled
        makerImage8.isEnabled = enabled
        makerImage9.isEnabled = enabled
    }

    /**
     * The list is expected to hold at most ten entries, matching the ten rows, which the makerCell
     * handler keeps to.
     */
    private fun bindMakerRows(condition: FilterConditionDto) {
        // 一旦表示部分をすべて隠す
        for (i in 0..9) {
            // All ten rows and separators are hidden first, so rows left from a longer previous
            // list do not stay visible.
            findViewById<View>(
                resources.getIdentifier("condition_filter_maker_separator$i", "id", packageName)
            )
                .visibility = View.GONE
            findViewById<View>(
                resources.getIdentifier("condition_filter_maker_name_row$i", "id", packageName)
            )
                .visibility = View.GONE
        }

        if (condition.makerConditionDtoList.isEmpty()) {
            makerBottomSep.visibility = View.GONE
        } else {
            // With 3 makers, rows 0–2 and separators 0–1 end up visible: separator 2 is shown in
            // the loop, then hidden after it as the last one, and the bottom separator is shown
            // instead.
            var lastIndex = 0
            for (i in condition.makerConditionDtoList.indices) {
                val maker = condition.makerConditionDtoList[i]

                // メーカー名
                val nameView =
                    findViewById<TextView>(
                        resources.getIdentifier("condition_filter_maker_name_text$i", "id", packageName)
                    )
                nameView.text = maker.dispName
                nameView.visibility = View.VISIBLE

                findViewById<View>(
                    resources.getIdentifier("condition_filter_maker_separator$i", "id", packageName)
                )
                    .visibility = View.VISIBLE

                findViewById<View>(
                    resources.getIdentifier("condition_filter_maker_name_row$i", "id", packageName)
                )
                    .visibility = View.VISIBLE

                lastIndex = i
            }
            findViewById<View>(
                resources.getIdentifier("condition_filter_maker_separator$lastIndex", "id", packageName)
            )
                .visibility = View.GONE
            makerBottomSep.visibility = View.VISIBLE
        }

        // The grade row shows allGradeName only when isFmcSelected is true; otherwise it shows the
        // "nothing" text.
        if (!condition.isShushuSelected) {
            gradeRow.visibility = View.GONE
            gradeSep.visibility = View.GONE
        } else {
            if (condition.isFmcSelected) {
                setGradeText(gradeText, condition.allGradeName)
            } else {
                setGradeText(gradeText, null)
            }
            gradeRow.visibility = View.VISIBLE
            gradeSep.visibility = View.VISIBLE
        }
    }

    /**
     * Null or blank text is shown as the "nothing" string, and the view is written only when the
     * text actually changes.
     */
    private fun setGradeText(view: TextView, text: String?) {
        var value = text
        val nothing = getString(R.string.nothing)
        if (StringUtils.isNotBlank(value) == false) {
            value = nothing
        }
        if (value == view.text.toString()) {
            return
        }

        view.text = value
    }

    /**
     * A table is checked exactly when its tag code appears in shopOptionCd; a null array unchecks
     * all of them.
     */
    private fun bindShopOptions(condition: FilterConditionDto) {
        val cds = condition.shopOptionCd
        if (cds != null) {
            val cdsList = cds.asList()

            reviewCheckBox.isChecked = cdsList.contains(reviewCheckBox.getTag().toString())
            staffCheckBox.isChecked = cdsList.contains(staffCheckBox.getTag().toString())
            warrantyCheckBox.isChecked = cdsList.contains(warrantyCheckBox.getTag().toString())
            maintenanceCheckBox.isChecked = cdsList.contains(maintenanceCheckBox.getTag().toString())
            afterServiceCheckBox.isChecked = cdsList.contains(afterServiceCheckBox.getTag().toString())
            couponCheckBox.isChecked = cdsList.contains(couponCheckBox.getTag().toString())
            fairCheckBox.isChecked = cdsList.contains(fairCheckBox.getTag().toString())
            purchasingCheckBox.isChecked = cdsList.contains(purchasingCheckBox.getTag().toString())
            certificationCheckBox.isChecked = cdsList.contains(certificationCheckBox.getTag().toString())
            afterWarrantyCheckBox.isChecked = cdsList.contains(afterWarrantyCheckBox.getTag().toString())
            planCheckBox.isChecked = cdsList.contains(planCheckBox.getTag().toString())
        } else {
            reviewCheckBox.isChecked = false
            staffCheckBox.isChecked = false
            warrantyCheckBox.isChecked = false
            maintenanceCheckBox.isChecked = false
            afterServiceCheckBox.isChecked = false
            couponCheckBox.isChecked = false
            fairCheckBox.isChecked = false
            purchasingCheckBox.isChecked = false
            certificationCheckBox.isChecked = false
            afterWarrantyCheckBox.isChecked = false
            planCheckBox.isChecked = false
        }
    }

    private fun saveFreeWord() {
        // 全角スペースを半角スペースに置き換え、前後の空白を除去
        var freeWord = freeWordEdit.text.toString()
        freeWord = freeWord.replace(Regex("[\u3000]+"), " ")
        freeWord = freeWord.trim { it <= ' ' }
        filterCondition!!.freeword = if (StringUtils.isNotBlank(freeWord)) freeWord else null
        freeWordEdit.setText(freeWord)
    }

    /**
     * collectShopOptions runs first, so the sub-screen receives the current free word and option
     * state along with the rest of the condition.
     */
    private fun startSelectActivity(activityClass: Class<*>) {
        collectShopOptions()

        val intent = Intent(applicationContext, activityClass)
        intent.action = "request"
        intent.putExtra("criteria", filterCondition)
        intent.putExtra(FromPageDto::class.java.canonicalName, FromPageDto.fromShopSearch())
        resultLauncher.launch(intent)
    }

    /**
     * Same as startSelectActivity, plus the "index" extra naming the maker slot to edit or fill.
     */
    private fun startSelectActivityAt(activityClass: Class<*>, index: Int) {
        collectShopOptions()

        val intent = Intent(applicationContext, activityClass)
        intent.action = "request"
        intent.putExtra("criteria", filterCondition)
        intent.putExtra("index", index)
        intent.putExtra(FromPageDto::class.java.canonicalName, FromPageDto.fromShopSearch())
        resultLauncher.launch(intent)
    }

    /**
     * The tag lookup keeps more than one clear dialog from opening; the user's answer arrives in
     * onDialogButtonClicked under the same tag.
     */
    private fun showClearDialog() {
        val dialog = supportFragmentManager.findFragmentByTag("clearDialog") as AlertDialogFragment?
        if (dialog == null) {
            val builder = AlertDialogFragment.AlertDialogFragmentBuilder()
            builder.setMessageName(getString(R.string.message_clear_confirm))
            builder.setNegativeName(getString(R.string.cancel))
            builder.setPositiveName(getString(R.string.ok))
            builder.build().show(supportFragmentManager, "clearDialog")
        }
        hideKeyboard()
    }

    /**
     * Only the positive button acts; it replaces the condition with a fresh FilterConditionDto and
     * rebinds everything from it.
     */
    override fun onDialogButtonClicked(tag: String?, args: Bundle?, which: Int) {
        if ("clearDialog" == tag) {
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    // 検索条件をリセットして初期化
                    filterCondition = FilterConditionDto()
                    filterCondition!!.freeword = null
                    resetCondition()
                }
            }
        }
    }

    override fun onDialogCancelled(tag: String?, args: Bundle?) { }

    /**
     * Only the free word needs saving here, because each option toggle has already copied the
     * options into filterCondition through refreshResultCount(true).
     */
    private fun commitCondition() {
        saveFreeWord()

        val intent = Intent()
        intent.putExtra("criteria", filterCondition)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * RESULT_OK replaces the whole condition with the returned "criteria", and data is expected to
     * be non-null. Any other result keeps the current condition; the free word is saved and the
     * count refreshed either way.
     */
    private fun handleSelectResult(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            filterCondition = data!!.getParcelableExtra("criteria")
            bindFilterCondition()
            refreshResultCount(false)
        } else {
            saveFreeWord()
            refreshResultCount(false)
        }
    }

    /**
     * Listeners are detached while the fresh condition is bound, so the changes made by code to
     * the field and option tables fire no callbacks; they are then reattached, and one count is
     * fetched at the end.
     */
    private fun resetCondition() {
        clearListeners()
        bindFilterCondition()
        setListeners()
        refreshResultCount(false)
    }

    /**
     * The button shows "-" at once, so a stale count is never shown for a changed condition; the
     * previous request is cancelled before the new one starts.
     */
    private fun refreshResultCount(bindShopOption: Boolean) {
        commitButton.text = getString(R.string.label_shopnavi_commit_with_count, "-")

        if (bindShopOption) {
            collectShopOptions()
        }

        if (searchCall != null) {
            searchCall!!.cancel()
            searchCall = null
        }

        // This activity is passed as both arguments; as the
        // SingleRequestTask.ResultListener<ShopParentDto>, it receives the answer in onSuccess.
        searchCall = ApiRequestFactory.fetchShopSearchFirstPage(this, this, filterCondition)
    }

    /**
     * Hides the IME for the free-word field's window.
     */
    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(freeWordEdit.windowToken, 0)
    }

    /**
     * Exact reverse of setListeners; resetCondition relies on the two staying in step.
     */
    private fun clearListeners() {
        freeWordEdit.setOnEditorActionListener(null)
        freeWordEdit.onFocusChangeListener = null
        findViewById<View>(R.id.shopnavi_condition_filter_area).setOnClickListener(null)
        municipalityCell.setOnClickListener(null)
        makerCell.setOnClickListener(null)
        makerRow0.setOnClickListener(null)
        makerRow1.setOnClickListener(null)
        makerRow2.setOnClickListener(null)
        makerRow3.setOnClickListener(null)
        makerRow4.setOnClickListener(null)
        makerRow5.setOnClickListener(null)
        makerRow6.setOnClickListener(null)
        makerRow7.setOnClickListener(null)
        makerRow8.setOnClickListener(null)
        makerRow9.setOnClickListener(null)
        makerImage0.setOnClickListener(null)
        makerImage1.setOnClickListener(null)
        makerImage2.setOnClickListener(null)
        makerImage3.setOnClickListener(null)
        makerImage4.setOnClickListener(null)
        makerImage5.setOnClickListener(null)
        makerImage6.setOnClickListener(null)
        makerImage7.setOnClickListener(null)
        makerImage8.setOnClickListener(null)
        makerImage9.setOnClickListener(null)
        gradeRow.setOnClickListener(null)
        findViewById<View>(R.id.condition_clear_button).setOnClickListener(null) // クリア
        commitButton.setOnClickListener(null)

        reviewCheckBox.setCheckableTableChangedListener(null)
        staffCheckBox.setCheckableTableChangedListener(null)
        warrantyCheckBox.setCheckableTableChangedListener(null)
        maintenanceCheckBox.setCheckableTableChangedListener(null)
        afterServiceCheckBox.setCheckableTableChangedListener(null)
        couponCheckBox.setCheckableTableChangedListener(null)
        fairCheckBox.setCheckableTableChangedListener(null)
        purchasingCheckBox.setCheckableTableChangedListener(null)
        certificationCheckBox.setCheckableTableChangedListener(null)
        afterWarrantyCheckBox.setCheckableTableChangedListener(null)
        planCheckBox.setCheckableTableChangedListener(null)
    }

    companion object {

        /**
         * Padding example: with an original padding of 16, an IME bottom of 900 and system bars of
         * 48, the padding becomes 852; with the keyboard closed, 0 − 48 = −48, so 16 is kept.
         */
        private fun applyWindowInsets(
            originalPaddingBottomPx: Int,
            activity: ShopFilterActivity,
            v: View,
            insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                v.paddingLeft,
                v.paddingTop,
                v.paddingRight,

                // IMEの高さからシステムバー分を引いた値と元の下パディングの大きい方を設定する
                kotlin.math.max(originalPaddingBottomPx, imeInsets.bottom - systemBars.bottom)
            )

            // キーボード表示状態が変化したタイミングのみ、スクロール位置調整などの処理
            val isOpen = insets.isVisible(WindowInsetsCompat.Type.ime())
            val scrollView = activity.findViewById<VerticalScrollView>(R.id.shopnavi_condition_scrollview)
            // On a change to open, the view scrolls to the top and focuses the field. On a change
            // to closed, the free word is saved, the count refreshed and focus moved to
            // freeWordLayout. Passes with no change do nothing beyond the padding.
            if (activity.keyboardVisible != isOpen) {
                if (isOpen) {
                    // キーボード表示時は先頭までスクロールし、フリーワード入力欄にフォーカスする
                    scrollView.fullScroll(View.FOCUS_UP)
                    activity.freeWordEdit.requestFocus()
                } else {
                    // キーボード非表示時はフリーワードを確定して件数を更新し、フォーカスを入力欄の外へ移す
                    activity.saveFreeWord()
                    activity.refreshResultCount(true)
                    activity.freeWordEdit.clearFocus()
                    activity.freeWordLayout.requestFocus()
                }
            }
            activity.keyboardVisible = isOpen

            // The insets are returned unconsumed, so child views still receive them.
            return insets
        }
    }
}
