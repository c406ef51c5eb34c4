/*
 * Lets the user pick search areas from an expandable list and returns the result as a filter, or
 * opens the car list directly in a search flow. onCreate builds an AreaConditionHolder over the
 * content view, registers this activity as its click and list-update listener, sets the toolbar,
 * then calls loadAreas, which needs the holder to exist. onResume logs analytics, shows a message
 * dialog and refreshes the previous-area row through onListUpdated. Commits and taps on the
 * previous or summary rows all end in returnCriteria. onDestroy clears the holder, so later
 * callbacks check it for null.
 */
package net.obleza.cssroid.activity.condition

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ExpandableListView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.IntentCompat
import app.api.core.SingleRequestTask
import app.api.request.ApiRequestFactory
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.BaseFragmentActivity
import net.obleza.cssroid.dto.AreaDto
import net.obleza.cssroid.dto.FilterConditionDto
import net.obleza.cssroid.dto.FromPageDto
import net.obleza.cssroid.dto.AreaDto2
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.util.ApiErrorHelper
import net.obleza.cssroid.util.AlertDialogHelper
import net.obleza.cssroid.util.NavigationIntents

class NewAreaActivity : ConditionActivity<AreaDto?, AreaDto?>(),
    AlertDialogFragment.AlertDialogResultListener,
    ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, View.OnClickListener,
    AreaConditionHolder.AreaListUpdateListener {
    private var conditionView: AreaConditionHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_condition_area)
        val cv = findViewById<ViewGroup>(android.R.id.content)!!
        conditionView = AreaConditionHolder(cv, this)
        conditionView!!.setListeners(this, this, this, this)
        conditionView!!.bindListeners()

        // ツールバーを設定
        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        toolbar.title = title
        setSupportActionBar(toolbar)
        enableHomeAsUp()
        loadAreas()
    }

    override fun onDestroy() {
        conditionView = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        val fromPage = intent.getParcelableExtra<FromPageDto>(FromPageDto::class.java.canonicalName)
        AnalyticsTracker.getInstance(application).sendAreaSelectInfo(fromPage)
        showMessageDialog("地域選択")
        onListUpdated()
    }

    override fun onGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean {
        // Returning false leaves the tap unhandled, so the list performs its default expand or
        // collapse of the group.
        return false
    }

    override fun onChildClick(parent: ExpandableListView, v: View, groupPosition: Int, childPosition: Int, id: Long): Boolean {
        if (conditionView != null) {
            conditionView!!.toggleChild(groupPosition, childPosition)
        }
        // The selection is toggled in the holder, and returning false lets the list still run its
        // default child-click handling.
        return false
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // タップしても何も起こらない
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.condition_clear_button -> {
                if (conditionView != null) {
                    conditionView!!.clearSelection()
                }
            }
            R.id.condition_area_prev_layout -> {
                onPrevAreaClicked(v)
            }
            R.id.condition_area_summary_layout -> {
                onSummaryAreaClicked()
            }
            R.id.condition_commit_button -> {
                commitSelection()
            }
        }
    }

    private fun commitSelection() {
        if (conditionView != null && !conditionView!!.isAdapterMissing()) {
            val ela = conditionView!!.getAdapter()!!
            val selections = ela.selectedAreas
            // At most ten areas may be committed: ten passes, while eleven shows the limit dialog
            // and returns without changing criteria or leaving the screen.
            if (10 < selections.size) {
                val dialog = AlertDialogHelper.createDialogWithMessageOk(R.string.message_area_max, null)
                dialog.show(supportFragmentManager, "err_area_limit_over")
                return
            }
            trackSearchAreaCommit()
            // applyToFilter returns the criteria to keep, so its result replaces the field before
            // returnCriteria sends it on.
            criteria = conditionView!!.applyToFilter(criteria)
            returnCriteria()
        }
    }

    private fun onPrevAreaClicked(v: View) {
        // The row's tag must hold an AreaDto2; its code and name are copied as they are, so a null
        // pair clears the area filter.
        val area = v.tag as AreaDto2
        criteria!!.areaCd = area.areaCd // null 可
        criteria!!.areaName = area.areaName // null 可
        returnCriteria()
    }

    private fun onSummaryAreaClicked() {
        // Choosing the summary row removes any area restriction by clearing both the code and the
        // name.
        criteria!!.areaCd = null
        criteria!!.areaName = null
        returnCriteria()
    }

    override fun returnCriteria() {
        // In a search flow the finished criteria go straight to the car list, and the base class's
        // return path is skipped.
        if ("search" == intent.action) {
            NavigationIntents.openCarList(this, criteria)
            return
        }
        super.returnCriteria()
    }

    private fun loadAreas() {
        if (criteria != null) {
            // The current area codes are handed to the holder first, then removed from criteria,
            // so the area list request is built without them. Without a criteria, a network error
            // dialog is shown instead and no request is made.
            conditionView!!.setPreviousCodes(criteria!!.areaCd)
            criteria!!.areaCd = null
            criteria!!.areaName = null
            setRequest(ApiRequestFactory.fetchAreaList(this, this, criteria))
        } else {
            val dialog = AlertDialogHelper.createNetworkErrorDialog()
            dialog.show(supportFragmentManager, "err_network")
        }
    }

    override fun showResults(result: List<AreaDto?>?) {
        if (conditionView == null) {
            return
        }
        conditionView!!.showResults(result as List<AreaDto>)
    }

    private fun loadPrevArea() {
        val area = AreaDto2.getPrevArea(applicationContext)
        if (conditionView != null) {
            conditionView!!.showPreviousArea(area)
        }
    }

    override fun onDialogButtonClicked(dialogTag: String?, args: Bundle?, which: Int) {
        super.onDialogButtonClicked(dialogTag, args, which)
        when {
            "err_token" == dialogTag && which == DialogInterface.BUTTON_NEGATIVE -> {
                loadPrevArea()
            }
        }
    }

    override fun onListUpdated() {
        // Nothing is refreshed while there is no holder or adapter, or while the token error
        // dialog is showing.
        if (conditionView == null || conditionView!!.isAdapterMissing()
            || !ApiErrorHelper.isTokenErrorDialogAbsent(this)) {
            return
        }
        // When the default filter loads, its area is converted and shown as the previous area.
        // When the defaults report a change, the stored area from AreaDto2.getPrevArea is shown
        // instead.
        fetchDefaultFilterCondition(object : BaseFragmentActivity.FilterConditionCallback {
            override fun onFilterConditionLoaded(defaults: FilterConditionDto) {
                if (conditionView != null) {
                    val area = conditionView!!.toAreaDate(defaults)
                    conditionView!!.showPreviousArea(area)
                }
            }

            override fun onFilterConditionChanged(conditions: FilterConditionDto) {
                loadPrevArea()
            }
        })
    }

    private fun trackSearchAreaCommit() {
        val makerTop = FromPageDto::class.java.canonicalName
        val dto = IntentCompat.getParcelableExtra(intent, makerTop, FromPageDto::class.java) ?: return
        val pageId = dto.pageIdentity ?: return
        // Only these four page identities are tracked; a missing FromPageDto extra, a null
        // identity or any other identity sends nothing.
        when (pageId) {
            "FromTopRecommendMaker", "FromTopRecommendCarType", "FromSearchTopCarType", "FromSearchTopMaker" -> {
                val analytics = AnalyticsTracker.getInstance(application)
                analytics.sendSearchAreaCommitButtonTap(dto)
            }
        }
    }

    companion object
}
