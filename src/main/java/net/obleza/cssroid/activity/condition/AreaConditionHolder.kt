/*
 * Builds and drives an expandable area picker. flattenAreaParents turns a nested area tree into
 * one list whose ids join codes with "_". buildItems turns that list back into per-group item
 * trees with parent links, and checks the items named in the previous codes. showResults then
 * hands those trees to a NewAreaAdapter and the list view. toggleChild and clearSelection change
 * check state, and applyToFilter writes the adapter's selected areas into a FilterConditionDto.
 * Call setListeners first, then bindListeners, which finds the list view, then setPreviousCodes,
 * then showResults.
 */
package net.obleza.cssroid.activity.condition

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.TextView
import app.condition.shashu.NewAreaAdapter
import java.util.Arrays
import java.util.EventListener
import net.obleza.cssroid.R
import net.obleza.cssroid.dto.AreaDto
import net.obleza.cssroid.dto.FilterConditionDto
import net.obleza.cssroid.dto.AreaDto2
import net.obleza.cssroid.dto.shopnavi.search.AreaParentDto

class AreaConditionHolder(root: ViewGroup, context: Context) {

    /**
     * showResults calls this after the header view is added and before the adapter is set on the
     * list; showResults uses !! on it, so it must be registered first.
     */
    interface AreaListUpdateListener: EventListener {
        fun onListUpdated()
    }

    private val context: Context = context

    private val rootView: ViewGroup = root

    private var clickListener: View.OnClickListener? = null

    private var groupClickListener: ExpandableListView.OnGroupClickListener? = null

    private var childClickListener: ExpandableListView.OnChildClickListener? = null

    private var updateListener: AreaListUpdateListener? = null

    private lateinit var expandableListView: ExpandableListView

    /**
     * Codes chosen earlier. buildItems checks the items with these codes, and applyToFilter
     * compares the new selection against them.
     */
    private var previousCodes: Array<String>? = null

    private var adapter: NewAreaAdapter? = null

    /**
     * This and the other lateinit header views are assigned only in inflateHeader, so reading them
     * before that throws.
     */
    private lateinit var prevHeaderLayout: LinearLayout

    private lateinit var prevLayout: LinearLayout

    private lateinit var summaryCountText: TextView

    private var headerView: View? = null

    private lateinit var prevName: TextView

    private lateinit var prevCount: TextView

    /**
     * One list per top-level area. Index 0 holds the top-level item itself, followed by its
     * descendants in input order.
     */
    private var groups: MutableList<MutableList<NewAreaAdapter.AreaItem>> = ArrayList()

    /**
     * One AreaDto per top-level area, holding its name and count; showResults passes it to the
     * adapter as group data.
     */
    private var areas: MutableList<AreaDto> = ArrayList()

    /**
     * Sum of the top-level counts read in buildItems; showResults and showPreviousArea show it in
     * parentheses.
     */
    private var totalCount: Int = 0

    fun getAdapter(): NewAreaAdapter? {
        return adapter
    }

    /**
     * A parent is checked only when no child with a positive count is left unchecked and at least
     * one child is checked. The check then repeats one level up. Items with an empty or zero count
     * are never changed, and the climb stops at them.
     */
    private fun selectAncestors(item: NewAreaAdapter.AreaItem?) {
        // toInt throws on a count that is not a number, so counts must be empty or numeric.
        if (item != null && !TextUtils.isEmpty(item.count)
            && item.count!!.toInt() > 0) {
            var iCheck = 0
            for (child in item.children) {
                if (child.isChecked)
                    iCheck++
                else if (!TextUtils.isEmpty(child.count)
                    && child.count!!.toInt() > 0) {
                    return
                }
            }
            // 子供が全員チェックだったら親もチェック
            if (0 < iCheck) {
                item.isChecked = true
                selectAncestors(item.parent)
            }
        }
    }

    /**
     * Clears check marks up the parent chain after a child is unchecked, and stops at the first
     * item with an empty or zero count.
     */
    private fun deselectAncestors(item: NewAreaAdapter.AreaItem?) {
        if (item != null && !TextUtils.isEmpty(item.count)
            && item.count!!.toInt() > 0) {
            // 自分のチェックは外す
            item.isChecked = false
            deselectAncestors(item.parent)
        }
    }

    // 親がチェック済みの項目をチェックする
    private fun selectChildrenOfSelected() {
        // Parents come before their children in each list, so one pass carries a checked top-level
        // item down to prefectures and then to their children.
        for (list in groups) {
            for (item in list) {
                if (item.parent != null && item.parent!!.isChecked
                    && !TextUtils.isEmpty(item.count)
                    && item.count!!.toInt() > 0) {
                    item.isChecked = true
                }
            }
        }
    }

    // チェック済みの項目から親のチェックを反映する
    private fun propagateSelections() {
        // Lists are walked from the end down to index 1, because index 0 is the top-level item and
        // has no parent to update.
        for (list in groups) {
            val iBorder = 1
            for (i in list.size - 1 downTo iBorder) {
                val item = list[i]
                if (item.isChecked && item.parent != null && !item.parent!!.isChecked) {
                    selectAncestors(item.parent)
                }
            }
        }
    }

    private fun buildItems(list: List<AreaDto>) {
        areas = ArrayList()
        groups = ArrayList()

        var childItems: MutableList<NewAreaAdapter.AreaItem> = ArrayList()
        val listCodes: List<String> = previousCodes?.let { listOf(*it) } ?: ArrayList()
        var mapItems: HashMap<String, NewAreaAdapter.AreaItem> = HashMap()
        for (parentDto in list) {
            val item = NewAreaAdapter.AreaItem(parentDto)
            // IDを"_"で区切った数で階層を判定する
            val ids = parentDto.getId().split("_")
            if (ids.size == 1) {
                val area = AreaDto()
                area.name = parentDto.name
                area.count = parentDto.count
                areas.add(area)
                childItems = ArrayList()
                groups.add(childItems)

                // A new map for each top-level area, so codes are only matched within their own
                // group.
                mapItems = HashMap()
                mapItems[parentDto.cd] = item
                totalCount += parentDto.count?.toInt() ?: 0

                // This changes the caller's DTO after its plain name was copied into areas, so the
                // group entry keeps the name without the suffix.
                parentDto.name = parentDto.name + context.getString(R.string.select_all)
            } else {
                val iBorder = 3
                val border = Math.max(ids.size - iBorder, 0)
                // The parent is first looked up by the second-to-last id part, then by the part
                // three from the end, or the first part if there are fewer. "A_P_X" finds P.
                // "A__X", from a prefecture with no code, finds no "" key and falls back to
                // ids[0], so its parent is A.
                item.parent = if (mapItems.containsKey(ids[ids.size - 2])) mapItems[ids[ids.size - 2]] else mapItems[ids[border]]
                if (item.parent != null) {
                    item.parent!!.children?.add(item)
                }

                mapItems[parentDto.cd] = item
            }

            // Only codes with a positive count start checked; a previous code whose count is now
            // zero stays unchecked.
            item.isChecked =
                listCodes.contains(parentDto.cd) && !TextUtils.isEmpty(parentDto.count) && parentDto.count.toInt() > 0
            item.count = parentDto.count
            // Levels are 0 for a top-level area, 1 for a prefecture and 2 for the level below.
            item.level = ids.size - 1

            childItems.add(item)
        }

        // Parents are checked from their children first, and the marks are then pushed down to the
        // children of checked parents.
        propagateSelections()
        selectChildrenOfSelected()
    }

    // ヘッダのビューを一度だけ生成する
    private fun inflateHeader() {
        // The header is inflated once. The click listener is attached only if setListeners ran
        // before the first inflate.
        if (headerView == null) {
            headerView = View.inflate(context, R.layout.new_condition_area_header, null)
            val hv = headerView!!
            prevHeaderLayout = hv.findViewById(R.id.condition_prev_title_layout)
            prevLayout = hv.findViewById(R.id.condition_area_prev_layout)
            prevName = hv.findViewById(R.id.condition_area_prev_name_text)
            prevCount = hv.findViewById(R.id.condition_area_prev_count_text)
            summaryCountText = hv.findViewById(R.id.condition_area_summary_count_text)
            val summaryLayout = hv.findViewById<LinearLayout>(R.id.condition_area_summary_layout)
            if (clickListener != null) {
                prevLayout.setOnClickListener(clickListener)
                summaryLayout.setOnClickListener(clickListener)
            }
        }
    }

    /**
     * Skips children with an empty or zero count together with their whole subtree, so those items
     * never change here.
     */
    private fun setDescendantsSelected(item: NewAreaAdapter.AreaItem, isChecked: Boolean) {
        for (child in item.children) {
            if (!TextUtils.isEmpty(child.count) && child.count!!.toInt() > 0) {
                child.isChecked = isChecked
                setDescendantsSelected(child, isChecked)
            }
        }
    }

    /**
     * Needs the list view, so bindListeners must run first.
     */
    fun addFreewordHeader() {
        val freewordHeader = LayoutInflater.from(context).inflate(R.layout.freeword_item, null)
        expandableListView.addHeaderView(freewordHeader, null, false)
    }

    /**
     * Listeners are read when this runs, so setListeners must come before it; a listener set later
     * is not attached.
     */
    fun bindListeners() {
        val commitButton = rootView.findViewById<Button>(R.id.condition_commit_button)
        val clearButton = rootView.findViewById<Button>(R.id.condition_clear_button)

        expandableListView = rootView.findViewById(R.id.condition_area_list_view)

        if (clickListener != null) {
            commitButton.setOnClickListener(clickListener!!)
            clearButton.setOnClickListener(clickListener!!)
        }

        if (groupClickListener != null) {
            expandableListView.setOnGroupClickListener(groupClickListener!!)
        }

        if (childClickListener != null) {
            expandableListView.setOnChildClickListener(childClickListener!!)
        }
    }

    /**
     * Unchecks every child the adapter reports, then redraws; with no adapter it does nothing.
     */
    fun clearSelection() {
        if (!isAdapterMissing()) {
            for (i in 0 until adapter!!.groupCount) {
                for (j in 0 until adapter!!.getChildrenCount(i)) {
                    val item = adapter!!.getChild(i, j)
                    item.isChecked = false
                }
            }
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Ids join codes with "_": a parent "A", a prefecture "A_P", and the next level "A_P_X".
     */
    fun flattenAreaParents(areaParentDtoList: List<AreaParentDto>): List<AreaDto> {
        val flattenedDtoList = ArrayList<AreaDto>()
        for (parentDto in areaParentDtoList) {
            val pd = AreaDto()
            pd.id = parentDto.cd
            pd.cd = pd.id
            pd.name = parentDto.name
            pd.count = parentDto.count

            flattenedDtoList.add(pd)

            for (prefectureDto in parentDto.listDto) {
                val dto = AreaDto()
                // A prefecture with no code is not added itself, but its id "A_" still prefixes
                // its children, giving ids such as "A__X".
                if (prefectureDto.cd == null) {
                    dto.id = pd.id + "_"
                } else {
                    dto.id = pd.id + "_" + prefectureDto.cd
                    dto.cd = prefectureDto.cd
                    dto.name = prefectureDto.name
                    dto.count = prefectureDto.count

                    flattenedDtoList.add(dto)
                }

                for (seisakuDto in prefectureDto.listDto) {
                    val seisaku = AreaDto()
                    seisaku.id = dto.id + "_" + seisakuDto.cd
                    seisaku.cd = seisakuDto.cd
                    seisaku.name = seisakuDto.name
                    seisaku.count = seisakuDto.count

                    flattenedDtoList.add(seisaku)
                }
            }
        }

        return flattenedDtoList
    }

    /**
     * Returns true when any child reported by the adapter is checked, and false when there is no
     * adapter.
     */
    fun hasSelection(): Boolean {
        if (isAdapterMissing()) {
            return false
        }

        var hasSelection = false
        for (i in 0 until adapter!!.groupCount) {
            for (j in 0 until adapter!!.getChildrenCount(i)) {
                val item = adapter!!.getChild(i, j)
                if (item.isChecked) {
                    hasSelection = true
                    break
                }
            }
        }
        return hasSelection
    }

    fun isAdapterMissing(): Boolean {
        return adapter == null
    }

    /**
     * Wraps the condition's area codes and names into an AreaDto2, or returns null when there is
     * no condition.
     */
    fun toAreaDate(conditionDto: FilterConditionDto?): AreaDto2? {
        if (conditionDto != null) {
            val areaDate = AreaDto2()
            areaDate.setAreaDate(conditionDto.areaCd, conditionDto.areaName)
            return areaDate
        } else {
            return null
        }
    }

    /**
     * Needs the adapter. The flipped state goes down to positive-count descendants and then up:
     * checking the last unchecked positive-count sibling also checks the parent.
     */
    fun toggleChild(group: Int, child: Int) {
        val item = adapter!!.getChild(group, child)
        item.isChecked = !item.isChecked

        setDescendantsSelected(adapter!!.getChild(group, child), item.isChecked)

        if (item.isChecked)
            selectAncestors(item.parent)
        else
            deselectAncestors(item.parent)
        adapter!!.notifyDataSetChanged()
    }

    fun setPreviousCodes(codes: Array<String>?) {
        this.previousCodes = codes
    }

    /**
     * Does nothing until showResults has created the adapter. A null areaDate hides the
     * previous-area header.
     */
    fun showPreviousArea(areaDate: AreaDto2?) {
        if (isAdapterMissing()) return

        inflateHeader()

        if (areaDate != null) {
            prevHeaderLayout.visibility = View.VISIBLE
            // The tag keeps the previous area for the click listener set on this layout.
            prevLayout.tag = areaDate
            if (areaDate.areaName != null) {
                val count = adapter!!.getTotalCount(areaDate)
                prevCount.text = String.format("(%s)", count)
                // With no area names, the header shows the overall total and the no-selection text
                // instead.
                prevName.text = TextUtils.join("、", areaDate.areaName)
            } else {
                prevCount.text = String.format("(%s)", totalCount)
                prevName.setText(R.string.none_select)
            }
        } else {
            prevHeaderLayout.visibility = View.GONE
        }
    }

    /**
     * Needs the adapter. Works on the dtoClone result when a condition is given, otherwise on a
     * new FilterConditionDto.
     */
    fun applyToFilter(conditionDto: FilterConditionDto?): FilterConditionDto {
        val selectionList: List<AreaDto> = adapter!!.selectedAreas
        val areaCode = arrayOfNulls<String>(selectionList.size)
        val areaName = arrayOfNulls<String>(selectionList.size)
        for (i in selectionList.indices) {
            areaCode[i] = selectionList[i].cd
            areaName[i] = selectionList[i].name
        }
        val filterConditionDto = if (conditionDto != null) conditionDto.dtoClone() as FilterConditionDto else FilterConditionDto()
        if (selectionList.isNotEmpty()) {
            // Municipality is kept only when exactly one area is selected and its code array
            // equals previousCodes. With ["13"] before and ["13"] now it is kept; ["13","14"] or a
            // null previousCodes clears it.
            if (1 < selectionList.size || !Arrays.equals(areaCode, previousCodes)) {
                filterConditionDto.municipalityCd = null
                filterConditionDto.municipalityName = null
            }
            filterConditionDto.areaCd = areaCode
            filterConditionDto.areaName = areaName
            return filterConditionDto
        } else {
            // No selection clears the area and the municipality fields alike.
            filterConditionDto.areaCd = null
            filterConditionDto.areaName = null
            filterConditionDto.municipalityCd = null
            filterConditionDto.municipalityName = null
            return filterConditionDto
        }
    }

    /**
     * Needs bindListeners and an update listener to have been set. The adapter is created only on
     * the first call; later calls keep it.
     */
    fun showResults(results: List<AreaDto>) {
        buildItems(results)
        if (isAdapterMissing()) {
            adapter = NewAreaAdapter(context, areas, groups)
        }
        inflateHeader()
        expandableListView.addHeaderView(headerView, null, false)

        updateListener!!.onListUpdated()
        summaryCountText.text = String.format("(%s)", totalCount)

        // An invisible footer is added only when there are results.
        if (results.isNotEmpty()) {
            val view = View.inflate(context, R.layout.new_condition_footer, null)
            view.visibility = View.INVISIBLE
            expandableListView.addFooterView(view)
        }

        expandableListView.setAdapter(adapter)
        rootView.findViewById<View>(R.id.condition_area_layout).visibility = View.VISIBLE
    }

    /**
     * Stores the listeners only. bindListeners and inflateHeader attach them, so call this before
     * both.
     */
    fun setListeners(
        clickListener: View.OnClickListener?,
        groupClickListener: ExpandableListView.OnGroupClickListener?,
        childClickListener: ExpandableListView.OnChildClickListener?,
        updateListener: AreaListUpdateListener?) {

        this.clickListener = clickListener
        this.groupClickListener = groupClickListener
        this.childClickListener = childClickListener
        this.updateListener = updateListener
    }

    companion object

}
