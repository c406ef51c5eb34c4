/*
 * Backs an ExpandableListView of areas: areas[i] supplies group i's name and count, and groups[i]
 * holds that group's child AreaItems. Selection state lives in AreaItem.isChecked, level sets a
 * child's indent, and parent links a child to another AreaItem. selectedAreas walks all children
 * and collects the checked areas, dropping any whose parent is also checked. Children whose count
 * is empty or not above zero are greyed out, hide their checkbox and are reported as not
 * selectable. getGroupCount counts groups while getGroup and getGroupView read areas, so the two
 * lists must match in length and order.
 */
package app.condition.shashu

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import net.obleza.cssroid.R
import net.obleza.cssroid.dto.AreaDto
import net.obleza.cssroid.dto.AreaDto2
import net.obleza.cssroid.ui.CheckableLinearLayout

@Suppress("PackageVisibleField")
class NewAreaAdapter(
    private val context: Context, private val areas: List<AreaDto>?,
    private val groups: List<List<AreaItem>>?
) : BaseExpandableListAdapter() {
    /**
     * Assigned in the init block at the bottom of the class.
     */
    private val inflater: LayoutInflater

    /**
     * count is raw number text and must parse as an Int wherever it is non-empty, because the
     * methods below call toInt on it.
     */
    class AreaItem(val area: AreaDto) {
        var count: String? = null
        var isChecked: Boolean = false
        var level: Int = 0
        val children: MutableList<AreaItem> = ArrayList()

        var parent: AreaItem? = null
    }

    /**
     * 親エリアと子エリアが選択されている場合は、親データのみ利用します。
     *
     */
    val selectedAreas: MutableList<AreaDto>
        get() {
            val result: MutableList<AreaDto> = ArrayList<AreaDto>()

            // Only child rows are visited, so a parent counts as checked only through its own
            // isChecked flag. Its area is collected only if the parent also appears as a child
            // somewhere. Example: parent A and its child B both checked gives only A, while A
            // unchecked and B checked gives B.
            var groupIndex = 0
            val groupCount = this.groupCount

            while (groupIndex < groupCount) {
                var childIndex = 0
                val childCount = this.getChildrenCount(groupIndex)

                while (childIndex < childCount) {
                    val areaItem: AreaItem = this.getChild(groupIndex, childIndex)

                    if (areaItem.isChecked) {
                        val parent = areaItem.parent
                        if ((parent != null) && parent.isChecked) {
                            // 親が選択中の場合はスキップ
                            childIndex++
                            continue
                        }

                        // 親が未選択ならば、自身をListに追加
                        val bed = areaItem.area
                        result.add(bed)
                    }

                    childIndex++
                }

                groupIndex++
            }

            return result
        }

    // 小计
    fun getTotalCount(areaLd: AreaDto2?): Int {
        // Sums the counts of every child whose area cd is listed in areaLd.areaCd. Example: codes
        // ["13","14"] matching children with counts "5" and "7" give 12. A null argument or null
        // groups gives 0.
        var count = 0
        if (areaLd != null && groups != null) {
            val areaCd = areaLd.areaCd
            // A null code array becomes an empty list, so nothing matches and the total stays 0.
            val areaCdList = if (areaCd != null) listOf(*areaCd) else ArrayList<String>()

            for (group in groups) {
                for (area in group) {
                    if (areaCdList.contains(area.area.cd) && !TextUtils.isEmpty(area.count)) {
                        count += area.count!!.toInt()
                    }
                }
            }
        }
        return count
    }

    @Suppress("KDocMissingDocumentation")
    override fun getChild(groupPosition: Int, childPosition: Int): AreaItem {
        return groups!!.get(groupPosition).get(childPosition)
    }

    @Suppress("KDocMissingDocumentation")
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    // 设置行显示
    override fun getChildView(
        groupPosition: Int, childPosition: Int, isLastChild: Boolean,
        view: View?, parent: ViewGroup
    ): View {
        val holder: ChildViewHolder
        val convertView: View
        // New rows are inflated and tagged with their holder, and recycled rows reuse it. For this
        // reason, colour, check state and checkbox visibility are set in both branches below.
        if (view == null) {
            convertView = inflater.inflate(R.layout.new_condition_area_item, parent, false)!!

            holder = ChildViewHolder(convertView)
            convertView.tag = holder
        } else {
            convertView = view
            holder = view.tag as ChildViewHolder
        }

        // グループの要素を取得
        val item = groups!!.get(groupPosition).get(childPosition)
        // エリア情報を取得
        val dto = item.area

        // ＜地域名＞
        val sb = StringBuilder()
        // Level 3 adds two full-width spaces. Level 0 or 1 adds none, since the range is then
        // empty.
        for (i in 0..<item.level - 1) {
            // 階層に応じて全角スペースで字下げ
            sb.append("　")
        }
        sb.append(dto.name) // 区域名

        holder.nameText.text = sb.toString()

        // ＜件数＞1件以上の場合
        val countStr = item.count
        // 可选状态
        if (!TextUtils.isEmpty(countStr) && (countStr!!.toInt() > 0)) {
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.text_primary)) // 区域名颜色
            holder.countText.setTextColor(ContextCompat.getColor(context, R.color.text_primary)) // 件数的颜色
            // 已选状态
            holder.checkBox.isChecked = item.isChecked // 是否选中
            holder.layout.isChecked = item.isChecked
            holder.checkBox.setVisibility(View.VISIBLE) // 显示选择框
        } else {
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.inactive_grey))
            holder.countText.setTextColor(ContextCompat.getColor(context, R.color.inactive_grey))
            // The layout still mirrors isChecked while the checkbox is hidden.
            holder.layout.isChecked = item.isChecked
            holder.checkBox.setVisibility(View.INVISIBLE) // チェックボックス 需要隐藏起来
        }
        holder.countText.text = item.count?.let { "(%s)".format(it) } ?: ""

        return convertView
    }

    @Suppress("KDocMissingDocumentation")
    override fun getChildrenCount(groupPosition: Int): Int {
        return groups!!.get(groupPosition).size
    }

    @Suppress("KDocMissingDocumentation")
    override fun getGroup(groupPosition: Int): Any {
        return areas!!.get(groupPosition)
    }

    @Suppress("KDocMissingDocumentation")
    override fun getGroupCount(): Int {
        return groups!!.size
    }

    @Suppress("KDocMissingDocumentation")
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    // 设置父节点显示
    override fun getGroupView(
        groupPosition: Int, isExpanded: Boolean, convertView: View?,
        parent: ViewGroup
    ): View {
        val holder: GroupViewHolder
        val view: View
        if (convertView == null) {
            view = inflater.inflate(R.layout.new_condition_area_group_item, parent, false)!!
            holder = GroupViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as GroupViewHolder
        }

        holder.nameText.text = areas!!.get(groupPosition).name // 区域名
        // The group count comes straight from the AreaDto, not from summing its children.
        holder.countText.text = "(%s)".format(areas.get(groupPosition).count) // 件数
        // isExpanded is supplied by the list on each call, so the plus or minus icon follows the
        // group's current state.
        holder.expandIcon.setImageDrawable( // 展開状態を示すアイコン
            ContextCompat.getDrawable(
                this.context,
                if (isExpanded) R.drawable.ic_minus_gray else R.drawable.ic_plus_gray
            )
        )
        return view
    }

    @Suppress("KDocMissingDocumentation")
    override fun hasStableIds(): Boolean {
        return true
    }

    // 件数が1件以上の子要素のみ選択可能
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        // Uses the same rule as getChildView: only a numeric count above zero makes a child
        // selectable.
        val countStr = this.getChild(groupPosition, childPosition).count
        if (!TextUtils.isEmpty(countStr)) {
            val childCount = this.getChild(groupPosition, childPosition).count
            if (childCount!!.toInt() > 0) {
                return true
            }
        }
        return false
    }

    private class GroupViewHolder(root: View) {
        val countText: TextView
        val expandIcon: ImageView
        val nameText: TextView

        init {
            this.nameText = root.findViewById<TextView>(R.id.condition_area_item_name_text) // 区域名
            this.countText = root.findViewById<TextView>(R.id.condition_area_item_count_text) // 件数
            this.expandIcon = root.findViewById<ImageView>(R.id.condition_area_item_expand) // 展開状態を示すアイコン
        }
    }

    // アイテムの構成要素
    private class ChildViewHolder(root: View) {
        val nameText: TextView
        val countText: TextView
        val checkBox: CheckBox
        val layout: CheckableLinearLayout

        init {
            this.nameText = root.findViewById<TextView>(R.id.condition_area_item_name_text)
            this.countText = root.findViewById<TextView>(R.id.condition_area_item_count_text)
            this.checkBox = root.findViewById(R.id.condition_area_item_checkbox)
            this.layout = root.findViewById(R.id.checkable_layout)
        }
    }

    /**
     * The inflater is built from the constructor's context before any view method can run.
     */
    init {
        inflater = LayoutInflater.from(context)
    }
}
