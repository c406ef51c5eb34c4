/*
 * Shows a checkable list of municipalities built from result DTOs and turns the checked rows into
 * the municipality code and name arrays of the criteria. onCreate sets the layout and keeps the
 * list view, and showMunicipalityResults later fills it, adding a count summary header and a blank
 * footer. Codes passed to setSelectedCodes before the list is built come up pre-checked. Row
 * clicks toggle items, the clear button unchecks them all, and the commit button returns the
 * checked items. Tapping the summary header returns criteria with no municipality at all.
 */
package net.obleza.cssroid.activity.condition.common

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import net.obleza.cssroid.R
import net.obleza.cssroid.activity.condition.ConditionActivity
import net.obleza.cssroid.dto.BaseDto
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment

import app.condition.shashu.MunicipalityAdapter

/** 市町村CD・市町村名リストを取扱うConditionActivityテンプレート */
abstract class CommonMunicipalityActivity<T> : ConditionActivity<T, MunicipalityAdapter.MunicipalityItem>(), View.OnClickListener {

    /**
     * Codes to pre-check when the list is built; null is treated as empty, so nothing starts
     * checked.
     */
    private var selectedCodes: Array<String>? = null
    private var headerView: View? = null

    /**
     * Builds the header once; if a header already exists it is kept, so its count and divider
     * still reflect the first result set.
     */
    private fun setupHeader(
        items: List<MunicipalityAdapter.MunicipalityItem>,
        totalCount: Int
    ) {
        if (headerView != null) {
            return
        }

        headerView = View.inflate(this, R.layout.condition_area_municipality_header, null)
        headerView?.let {
            it.findViewById<View>(R.id.condition_summary_layout).apply {
                setOnClickListener(this@CommonMunicipalityActivity)
            }
            // The divider is shown only when there is at least one item, so an empty list has none
            // under the summary.
            it.findViewById<View>(R.id.ui_divider).visibility = if (items.isNotEmpty()) View.VISIBLE else View.GONE
            it.findViewById<TextView>(R.id.condition_summary_count_text).run {
                text = String.format("(%s)", totalCount.toString())
            }
            it.isEnabled = false
        }
    }

    /**
     * Gives up silently if no list has been built yet; criteria must be non-null here, or the
     * double-bang access throws.
     */
    override fun returnCriteria() {
        if (adapter == null) {
            return
        }

        // 選択数が上限を超えた場合
        if (10 < (adapter as MunicipalityAdapter).checkedDtos.size) {
            // Eleven or more checked items show a non-cancelable dialog and return nothing, while
            // exactly ten still passes.
            val builder = AlertDialogFragment.AlertDialogFragmentBuilder().apply {
                setMessageId(R.string.message_municipality_max)
                setPositiveId(R.string.ok)
                setCancelable(false)
            }
            builder.build().show(getSupportFragmentManager(), builder.toString())
            return
        }

        // Codes and names are filled in the same checkedDtos order, so index i of both arrays
        // describes the same municipality.
        val codes = ArrayList<String>()
        val names = ArrayList<String>()

        for (dto in (adapter as MunicipalityAdapter).checkedDtos) {
            codes.add(dto.cd)
            names.add(dto.name)
        }

        criteria!!.municipalityCd = codes.toTypedArray()
        criteria!!.municipalityName = names.toTypedArray()

        super.returnCriteria()
    }

    override fun showResults(results: List<T>) {
        showMunicipalityResults(results as List<BaseDto>)
    }

    protected fun showMunicipalityResults(results: List<BaseDto>) {
        var count = 0
        val items = ArrayList<MunicipalityAdapter.MunicipalityItem>()
        // Falls back to an empty array so no item is pre-checked.
        val checkedCodes = selectedCodes ?: arrayOf()

        for (dto in results) {
            val item = MunicipalityAdapter.MunicipalityItem(dto)
            item.isChecked = checkedCodes.contains(dto.cd)
            item.count = dto.count
            items.add(item)
            // A null count adds 0, so counts 3, null and 5 give a header reading "(8)".
            count += dto.count?.toInt() ?: 0
        }

        setupHeader(items, count)
        listView.addHeaderView(headerView, null, false)

        // The footer is added but invisible, so it keeps its space under the last row without
        // showing anything.
        val footer = layoutInflater.inflate(R.layout.new_condition_footer, null)
        footer.visibility = View.INVISIBLE
        listView.addFooterView(footer)

        adapter = MunicipalityAdapter(this, items)
        listView.adapter = adapter
        listView.onItemClickListener = this
        findViewById<View>(R.id.condition_area_layout).visibility = View.VISIBLE
    }

    protected fun setSelectedCodes(codes: Array<String>?) {
        selectedCodes = codes
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.condition_commit_button -> returnCriteria()
            // Unchecks every item and refreshes the list, leaving the screen open.
            R.id.condition_clear_button -> {
                val adapter = adapter
                if (adapter != null) {
                    for (i in 0 until adapter.count) {
                        adapter.getItem(i)?.isChecked = false
                    }
                    adapter.notifyDataSetChanged()
                }
            }
            // Clears both municipality fields and calls the base returnCriteria directly, so this
            // class's ten-item limit check is skipped.
            R.id.condition_summary_layout -> {
                criteria!!.municipalityCd = null
                criteria!!.municipalityName = null
                super.returnCriteria()
            }
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.condition_area_municipality)

        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        toolbar.title = this@CommonMunicipalityActivity.title
        setSupportActionBar(toolbar)
        enableHomeAsUp()

        findViewById<Button>(R.id.condition_commit_button).setOnClickListener(this)
        findViewById<Button>(R.id.condition_clear_button).setOnClickListener(this)

        listView = findViewById<ListView>(R.id.condition_area_listview)
    }

    /**
     * Position 0 is the header row, which toggles nothing.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // ヘッダービューの処理
        if (position == 0) {
            return
        }

        // With a header present, list positions are one ahead of adapter positions, so list
        // position 1 maps to adapter item 0.
        val additionalPosition = if (headerView != null) 1 else 0
        adapter?.getItem(position - additionalPosition)?.run {
            isChecked = !isChecked
            adapter?.notifyDataSetChanged()
        }
    }

    companion object
}
