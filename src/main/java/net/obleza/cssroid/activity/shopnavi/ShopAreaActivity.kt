/*
 * Lets the user pick areas for a shop search. onCreate wraps the content view in an
 * AreaConditionHolder, sends its clicks back to this activity, and requests the area list.
 * showResults fills the holder with that list, and child clicks toggle selections. Commit writes
 * up to 10 chosen areas into criteria, and returnCriteria then opens ShopListActivity or defers to
 * the base class. conditionHelper is the shared state: it is set in onCreate and null-checked
 * before most uses.
 */
package net.obleza.cssroid.activity.shopnavi

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ExpandableListView
import androidx.appcompat.widget.Toolbar
import app.api.request.ApiRequestFactory
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.condition.AreaConditionHolder
import net.obleza.cssroid.activity.condition.ConditionActivity
import net.obleza.cssroid.dto.AreaDto2
import net.obleza.cssroid.dto.FromPageDto
import net.obleza.cssroid.dto.shopnavi.search.AreaParentDto
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.util.AlertDialogHelper

open class ShopAreaActivity : ConditionActivity<AreaParentDto, AreaParentDto>(), View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, AreaConditionHolder.AreaListUpdateListener {

    /**
     * Stays null until onCreate builds it, so callbacks check it before use.
     */
    protected var conditionHelper: AreaConditionHolder? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.new_condition_area)

        conditionHelper = AreaConditionHolder(findViewById<ViewGroup>(android.R.id.content)!!, this)
        // Registers this activity for every listener role the holder takes, so all clicks come
        // back to the overrides below.
        conditionHelper!!.setListeners(this, this, this, this)

        conditionHelper!!.bindListeners()

        // ツールバーの設定
        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        toolbar.title = title
        setSupportActionBar(toolbar)
        enableHomeAsUp()

        // DTOを取得
        val dtoCopy = criteria

        if (dtoCopy != null) {
            // Saves the current area codes before they are cleared, so the holder still knows the
            // earlier selection.
            conditionHelper!!.setPreviousCodes(dtoCopy.getAreaCd())
            // エリア絞込みコードをnullにした状態で取得
            dtoCopy.setAreaCd(null)
            dtoCopy.setAreaName(null)
            dtoCopy.setMunicipalityCd(null)
            dtoCopy.setMunicipalityName(null)

            setRequest(ApiRequestFactory.fetchShopSearchAreas(this, this, dtoCopy))

        } else {
            // With no criteria there is nothing to request, so only an error dialog is shown.
            AlertDialogHelper.createNetworkErrorDialog().show(supportFragmentManager, "err_network")
        }
    }

    override fun returnCriteria() {
        // An intent with action "search" goes on to ShopListActivity with the criteria. Any other
        // action uses the base class's return path.
        if ("search" == intent.action) {
            val intent = Intent(applicationContext, ShopListActivity::class.java)
            intent.putExtra("criteria", criteria)
            startActivity(intent)
        } else {
            super.returnCriteria()
        }
    }

    override fun showResults(resultObj: List<AreaParentDto>?) {
        if (conditionHelper != null) {
            // Parent groups are flattened before they reach the holder's list.
            conditionHelper!!.showResults(conditionHelper!!.flattenAreaParents(resultObj as List<AreaParentDto>))
        }
    }

    fun commitCondition() {
        // 選択された項目を保持したまま戻る
        if (conditionHelper == null || conditionHelper!!.isAdapterMissing()) {
            return
        }

        // エリアの選択数
        val areasSize = conditionHelper!!.getAdapter()!!.selectedAreas.size
        // エリアの選択数制限
        if (10 < areasSize) {
            val message = AlertDialogHelper.createDialogWithMessageOk(R.string.message_area_max, null)
            message.show(supportFragmentManager, "err_area_limit_over")
            return
        }

        // Selections go into criteria only after the limit check, so a rejected commit leaves
        // criteria unchanged.
        criteria = conditionHelper!!.applyToFilter(criteria)
        returnCriteria()
    }

    open fun setScreenTitle() {
        showMessageDialog("地域選択(販売店検索)")
    }

    override fun onListUpdated() {
        val previousArea = AreaDto2.getPrevShopNaviArea(this)

        if (conditionHelper != null) {
            conditionHelper!!.showPreviousArea(previousArea)
        }
    }

    protected open fun sendAreaSelectStats() {
        val fromPageDto = intent.getParcelableExtra<FromPageDto>(FromPageDto::class.java!!.getCanonicalName())
        AnalyticsTracker.getInstance(application).sendAreaSelectInfo(fromPageDto)
    }

    override fun onChildClick(parent: ExpandableListView, v: View, groupPosition: Int, childPosition: Int, id: Long): Boolean {
        if (conditionHelper != null) {
            // Toggles the clicked area. Returning false leaves any default child-click handling in
            // place.
            conditionHelper!!.toggleChild(groupPosition, childPosition)
        }

        return false
    }

    override fun onGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean {
        // Returning false lets the list expand or collapse the group as usual.
        return false
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.condition_area_prev_layout -> {
                // The view's tag must hold the AreaDto2 for the previous area. Its code and name
                // replace the criteria area before returning.
                val prevArea = v.tag as AreaDto2
                criteria!!.setAreaCd(prevArea.areaCd)
                criteria!!.setAreaName(prevArea.areaName)
                returnCriteria()
            }
            R.id.condition_area_summary_layout -> {
                // Clearing the area code and name returns the criteria with no area filter.
                criteria!!.setAreaCd(null)
                criteria!!.setAreaName(null)
                returnCriteria()
            }
            R.id.condition_commit_button -> commitCondition()
            R.id.condition_clear_button -> if (conditionHelper != null) {
                conditionHelper!!.clearSelection()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the previous-area row is refreshed after returning from another
        // screen.
        onListUpdated()
        sendAreaSelectStats()
        setScreenTitle()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {

    }

    companion object {
    }
}
