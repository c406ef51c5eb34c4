/*
 * Shows the car models of one maker for the shop search. The maker code and name arrive as intent
 * extras, and onCreate gives them to ShashuPresenter before loadShashuList requests the model
 * lines. showResults flattens the lines into ShashuDto rows for the presenter, or shows a zero-hit
 * dialog whose button closes the activity. When the intent action is "request", tapping a row
 * builds new criteria through the presenter and hands them back with returnCriteria. onDestroy
 * clears the presenter, so showResults and onClick do nothing if they run after that.
 */
package net.obleza.cssroid.activity.shopnavi

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.widget.Toolbar
import app.condition.shashu.ShashuAdapter
import app.api.request.ApiRequestFactory
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.condition.ConditionActivity
import net.obleza.cssroid.dto.FromPageDto
import net.obleza.cssroid.dto.ShashuDto
import net.obleza.cssroid.dto.shopnavi.search.ShashuItemDto
import net.obleza.cssroid.dto.shopnavi.search.ShashuLineDto
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.util.AlertDialogHelper
import condition.ShashuPresenter

class ShopShashuActivity : ConditionActivity<ShashuLineDto?, ShashuAdapter.Item?>(), View.OnClickListener,
    AlertDialogFragment.AlertDialogResultListener {
    private var shashuPresenter: ShashuPresenter? = null

    /**
     * Flattens every item of every line into one row, and each row copies its line's initial. Two
     * lines with 3 and 2 items give 5 rows, in the same order.
     */
    private fun toShashuDtos(dtoList: List<ShashuLineDto?>): MutableList<ShashuDto?> {
        val shashuDtos: MutableList<ShashuDto?> = ArrayList<ShashuDto?>()
        for (lineDto in dtoList) {
            for (itemDto: ShashuItemDto? in lineDto!!.listDto) {
                val shashuDto = ShashuDto()
                shashuDto.initial = lineDto.indexerInitial
                shashuDto.imagePath = itemDto!!.url
                shashuDto.cd = lastCdSegment(itemDto.cd)
                shashuDto.name = itemDto.name
                shashuDto.count = itemDto.count
                shashuDtos.add(shashuDto)
            }
        }
        return shashuDtos
    }

    private fun loadShashuList(makerCode: String?) {
        // A missing criteria or maker code shows the network-error dialog and sends no request.
        if (criteria == null || TextUtils.isEmpty(makerCode)) {
            AlertDialogHelper.createNetworkErrorDialog().show(getSupportFragmentManager(), "err_network")
            return
        }

        setRequest(ApiRequestFactory.fetchShopSearchShashuLines(
            this,
            this,
            makerCode,
            criteria
        ))
        // An absent "index" extra gives -1 to the presenter.
        val index = intent.getIntExtra("index", -1)
        shashuPresenter!!.setInitialIndex(index)
    }

    // Returns the part after the last underscore
    private fun lastCdSegment(cd: String): String {
        if (TextUtils.isEmpty(cd)) {
            return cd
        }

        val segments = cd.split("_").toTypedArray()
        return segments[segments.size - 1]
    }

    override fun onDialogButtonClicked(tag: String?, data: Bundle?, which: Int) {
        super.onDialogButtonClicked(tag, data, which)
        // Only the zero-hit dialog shown by showResults closes the screen when its button is
        // pressed.
        if ("err_shashu_no_data" == tag) {
            finish()
        }
    }

    override fun showResults(dtoList: List<ShashuLineDto?>?) {
        if (shashuPresenter == null) {
            return
        }

        val shashuDtos = toShashuDtos(dtoList!!)
        // If every line has no items, no rows are shown and a zero-hit dialog tagged
        // "err_shashu_no_data" appears.
        if (shashuDtos.isEmpty()) {
            AlertDialogHelper.createDialogWithMessageOk(
                0, resources
                    .getString(R.string.label_list_zerohit_header)
            ).show(getSupportFragmentManager(), "err_shashu_no_data")
            return
        }
        shashuPresenter!!.showItems(shashuDtos, false)
    }

    override fun onClick(v: View) {
        if (shashuPresenter == null) {
            return
        }
        if (v.id == R.id.scroll_to_top_button) {
            // The scroll-to-top button goes back to row 0; every other click is passed to the
            // presenter.
            shashuPresenter!!.scrollToPosition(0)
        } else {
            shashuPresenter!!.handleClick(v)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_condition_shashu)
        shashuPresenter = ShashuPresenter(findViewById<ViewGroup>(android.R.id.content)!!, this)
        shashuPresenter!!.setListeners(this, this)
        shashuPresenter!!.initialize()
        val makerCode = intent.getStringExtra("maker_code")
        val makerName = intent.getStringExtra("maker_name")
        shashuPresenter!!.setMakerInfo(makerCode, makerName)

        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        toolbar.setTitle(title)
        setSupportActionBar(toolbar)
        enableHomeAsUp()
        loadShashuList(makerCode)
    }

    override fun onDestroy() {
        // Cleared before super so the null checks in showResults and onClick stop any work that
        // arrives late.
        shashuPresenter = null
        super.onDestroy()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        val item = shashuPresenter!!.getItem(position)
        // Rows of type 1 do not change the criteria
        if (item.type != 1) {
            val dto = item.dto
            // Criteria are rebuilt and returned only when the screen was opened with the "request"
            // action; otherwise a row tap does nothing here.
            if ("request" == intent.getAction()) {
                criteria = shashuPresenter!!.buildRequestCriteria(criteria, dto, position)
                returnCriteria()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, not only on first creation, so returning to this screen reports it
        // again.
        val fromPage = intent
            .getParcelableExtra<Parcelable?>(FromPageDto::class.java.canonicalName)
        val tracker = AnalyticsTracker.getInstance(application)
        tracker.sendModelSelectInfo(fromPage as FromPageDto?)
        showMessageDialog("車種選択(販売店検索)")
    }

    companion object {
    }
}
