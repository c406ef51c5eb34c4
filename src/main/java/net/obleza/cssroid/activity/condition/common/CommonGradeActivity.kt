/*
 * Lets the user pick grades per FMC of each shashu already in the criteria, using an expandable
 * list, and hands the edited criteria back to the caller. showResults builds a flat list of
 * GradeGroup rows from the loaded Shashu4FmcDto results. The codes passed to setSelectedCodes
 * before the results arrive decide which rows start checked. The adapter and the listeners then
 * change the checked flags in place. On commit, the groups are turned back into FmcConditionDto
 * entries on a clone of the criteria, and a dialog refuses the clone when it holds more than 10
 * selections.
 */
package net.obleza.cssroid.activity.condition.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ExpandableListView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat

import adapter.GradeListAdapter

import net.obleza.cssroid.R
import net.obleza.cssroid.activity.condition.ConditionActivity
import net.obleza.cssroid.dto.BaseDto
import net.obleza.cssroid.dto.FilterConditionDto
import net.obleza.cssroid.dto.FmcConditionDto
import net.obleza.cssroid.dto.FullModelChangeDto
import net.obleza.cssroid.dto.MakerConditionDto
import net.obleza.cssroid.dto.Shashu4FmcDto
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment

abstract class CommonGradeActivity<T> : ConditionActivity<T, Shashu4FmcDto>(), View.OnClickListener, ExpandableListView.OnGroupClickListener {

    private var gradeAdapter: GradeListAdapter? = null
    /**
     * Prefixed codes that start out checked: "shashu_fmc" for a whole FMC and "shashu_fmc_grade"
     * for a single grade. Null means nothing is pre-selected.
     */
    private var selectedCodes: Array<String>? = null
    /**
     * Flat rows for the adapter. Index 0 is an empty placeholder group. Each matching shashu then
     * adds a header group, followed by one group per FMC, or one code-only group when it has no
     * FMC.
     */
    private val groups: MutableList<GradeGroup> = ArrayList()

    /**
     * Writes one group's selection into fmc and the maker's shashu entry, and returns how many
     * selections it counts. A wholly checked group adds the FMC with no grades and counts 1.
     * Otherwise each checked grade is added and counted, and the FMC is attached only if it got at
     * least one grade. For example, 3 of 5 grades checked adds one FMC holding 3 grades and
     * returns 3.
     */
    private fun addFmcGrades(group: GradeGroup, dto: MakerConditionDto, fmc: FmcConditionDto): Int {
        var num: Int
        if (group.checked) {
            dto.shashuConditionDto.fmcItems.add(fmc)
            num = 1
        } else {
            num = 0
            for (item in group.gradeItems) {
                if (item.isChecked) {
                    val grade = BaseDto()
                    grade.cd = item.gradeCd
                    grade.name = "${item.gradeName} ${group.fmcName}"
                    fmc.gradeItems.add(grade)
                    num++
                }
            }
            if (!fmc.gradeItems.isEmpty()) {
                dto.shashuConditionDto.fmcItems.add(fmc)
            }
        }

        return num
    }

    /**
     * Adds rows only for a result whose code equals the maker's shashu code: a header group with
     * just the code and name, then one group per FMC, or a code-only group when the FMC list is
     * empty.
     */
    private fun addGroupsForShashu(dto: Shashu4FmcDto, shashuCode: String?, list: List<String>) {
        if (dto.cd == shashuCode) {
            groups.add(GradeGroup(dto.cd, dto.name))
            if (!dto.fmcList.isEmpty()) {
                for (fmc in dto.fmcList) {
                    // Rewrites the FMC code in place to "shashuCd_fmcCd", so it matches the
                    // prefixed form of the selected codes, and GradeGroup builds its grade codes
                    // from it.
                    fmc.cd = "${dto.cd}_${fmc.cd}"
                    groups.add(GradeGroup(dto.cd, dto.name, fmc, list))
                }
            } else {
                groups.add(GradeGroup(dto.cd))
            }
        }
    }

    /**
     * Sums what this group contributes across every maker in dto whose shashu code equals the
     * group's. A fresh FmcConditionDto is built for each matching maker.
     */
    private fun addFmcsForMaker(dto: FilterConditionDto, group: GradeGroup): Int {
        var num = 0
        for (maker in dto.makerConditionDtoList) {
            val shashuCd = maker.shashuConditionDto.cd
            // The placeholder at index 0 has no shashu code and is skipped. Header groups match
            // but are built with no grades and start unchecked.
            if (!TextUtils.isEmpty(group.shashuCd) && group.shashuCd == shashuCd) {
                val fmc = FmcConditionDto()
                fmc.cd = group.fmcCd
                fmc.name = "${group.shashuName} ${group.fmcName}"
                num += addFmcGrades(group, maker, fmc)
            }
        }

        return num
    }

    // Rebuilds the FMC selections of the criteria and reports whether more than 10 were selected
    private fun isOverMaxGrades(dto: FilterConditionDto): Boolean {
        // Empties every maker's FMC list first, so the clone holds only what the groups now show.
        // Before the adapter exists the count is 0, so the limit is never hit.
        val count = if (gradeAdapter != null) {
            for (maker in dto.makerConditionDtoList) {
                maker.shashuConditionDto.fmcItems.clear()
            }
            var num = 0
            for (group in groups) {
                num += addFmcsForMaker(dto, group)
            }
            num
        } else {
            0
        }

        // The test is strictly greater than 10. One wholly checked FMC (1) plus 10 single grades
        // elsewhere gives 11 and is rejected, while exactly 10 passes.
        return 10 < count
    }

    private fun clearSelection() {
        gradeAdapter?.let {
            for (group in groups) {
                group.checked = false
                for (item in group.gradeItems) {
                    item.isChecked = false
                }
            }
            it.notifyDataSetChanged()
        }
    }

    /**
     * Works on a clone, so when the limit is exceeded only the dialog appears and criteria keeps
     * its earlier FMC items. Does nothing until results have built the adapter.
     */
    open override fun returnCriteria() {
        gradeAdapter?.let {
            val dto: FilterConditionDto = criteria!!.dtoClone() as FilterConditionDto
            if (isOverMaxGrades(dto)) {
                val builder = AlertDialogFragment.AlertDialogFragmentBuilder()
                builder.setMessageId(R.string.message_grade_max)
                builder.setPositiveId(R.string.ok)
                builder.setCancelable(false)
                builder.build().show(supportFragmentManager, builder.toString())
            } else {
                val intent = Intent()
                intent.putExtra("criteria", dto)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun showResults(list: List<T>) {
        showShashuResults(list as List<Shashu4FmcDto>)
    }

    protected fun showShashuResults(results: List<Shashu4FmcDto>) {
        // With no codes set, the list is empty and nothing starts checked.
        val selected = selectedCodes?.let { listOf(*it) } ?: ArrayList()
        // Position-0 placeholder row, handled by onGroupClick.
        groups.add(GradeGroup())
        // Groups follow the maker order in criteria first, then the order of the results.
        for (maker in criteria!!.makerConditionDtoList) {
            val shashuCode = maker.shashuConditionDto.cd
            for (dto in results) {
                addGroupsForShashu(dto, shashuCode, selected)
            }
        }

        val footer = layoutInflater.inflate(R.layout.new_condition_footer, null)
        // An invisible footer still takes up its layout space below the last row.
        footer.visibility = View.INVISIBLE
        gradeAdapter = GradeListAdapter(this, groups)
        val expandableListView = findViewById<ExpandableListView>(R.id.condition_grade_listview)
        expandableListView.addFooterView(footer)
        expandableListView.setGroupIndicator(ResourcesCompat.getDrawable(resources, android.R.color.transparent, null))
        expandableListView.onItemClickListener = this
        expandableListView.setOnGroupClickListener(this)
        expandableListView.setAdapter(gradeAdapter)

        // Expand groups that are not selected as a whole but contain a selected grade
        var listIndexOfSelectedGrade = groups.size - 1
        // Stops at index 1 to skip the placeholder. A wholly checked group stays collapsed, since
        // all its grades are checked as well.
        while (listIndexOfSelectedGrade >= 1) {
            val checked = groups[listIndexOfSelectedGrade]
            if (!checked.checked && checked.gradeItems.any { item -> item.isChecked }) {
                expandableListView.expandGroup(listIndexOfSelectedGrade, true)
            }
            listIndexOfSelectedGrade--
        }

        findViewById<View>(R.id.condition_grade_layout).visibility = View.VISIBLE
    }

    protected fun setSelectedCodes(codes: Array<String>?) {
        selectedCodes = codes
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.condition_clear_button -> {
                clearSelection()
            }
            R.id.condition_commit_button -> {
                returnCriteria()
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.condition_grade)
        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        toolbar.setTitle(title)
        setSupportActionBar(toolbar)
        enableHomeAsUp()
        findViewById<Button>(R.id.condition_commit_button).setOnClickListener(this)
        findViewById<Button>(R.id.condition_clear_button).setOnClickListener(this)
    }

    /**
     * Tapping the placeholder at position 0 clears the FMC selections on the live criteria, not a
     * clone, and returns it at once. Returning false leaves the list's default expand and collapse
     * handling in place.
     */
    override fun onGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean {
        if (groupPosition == 0) {
            for (maker in criteria!!.makerConditionDtoList) {
                maker.shashuConditionDto.fmcItems.clear()
            }
            val intent = Intent()
            intent.putExtra("criteria", criteria)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        return false
    }

    override fun onItemClick(view: AdapterView<*>?, v: View, i: Int, j: Long) {}

    /**
     * One list row. Without dto it is the placeholder or a shashu header. With dto it is an FMC
     * whose grades become GradeMultiItem rows, and whose checked state is read from list.
     */
    class GradeGroup(shashuCd: String? = null, shashuName: String? = null, dto: FullModelChangeDto? = null, list: List<String>? = null) {

        val shashuCd: String?
        val shashuName: String?
        val gradeItems: MutableList<GradeMultiItem>
        var fmcCd: String?
            private set
        var fmcName: String?
            private set
        var imagePath: String?
            private set
        var count: Int = 0
            private set
        var checked: Boolean = false

        init {
            this.shashuCd = shashuCd
            this.shashuName = shashuName
            gradeItems = ArrayList()
            fmcCd = null
            fmcName = null
            imagePath = null
            if (dto != null) {
                fmcCd = dto.cd
                fmcName = dto.name
                imagePath = dto.imagePath
                count = Integer.parseInt(dto.count)
                // list must be non-null whenever dto is given. The group is checked when its
                // prefixed "shashu_fmc" code is in the list.
                checked = list!!.contains(dto.cd)
                for (grade in dto.gradeList) {
                    // Grade codes become "shashu_fmc_grade", e.g. shashu A, FMC 1 and grade 9 give
                    // "A_1_9". A checked FMC marks all of its grades checked.
                    grade.cd = "${fmcCd}_${grade.cd}"
                    val selected = list.contains(grade.cd) || checked
                    gradeItems.add(GradeMultiItem(grade.cd, grade.name, selected))
                }
            }
        }
    }

    data class GradeMultiItem(val gradeCd: String, val gradeName: String, var isChecked: Boolean)
}
