/*
 * Shows municipalities as list rows, each with a name, an optional count and a checkbox. The
 * checkbox mirrors the MunicipalityItem's isChecked flag, so check state lives on the items rather
 * than the views. Callers toggle the flag, then read checkedDtos to collect the checked dtos in
 * adapter order. Each row keeps its holder in the view tag, so recycled views skip the
 * findViewById lookups.
 */
package app.condition.shashu

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import net.obleza.cssroid.R
import net.obleza.cssroid.dto.BaseDto
import net.obleza.cssroid.ui.CheckableLinearLayout

/**
 * 市区町村をチェックボックス付きで表示するアダプタ。
 */
@Suppress("PackageVisibleField")
class MunicipalityAdapter(context: Context?, objects: List<MunicipalityAdapter.MunicipalityItem?>) :
    BaseArrayAdapter<MunicipalityAdapter.MunicipalityItem>(
        context, objects
    ) {
    /**
     * count is the raw number text without parentheses. A null count shows as blank.
     */
    class MunicipalityItem(val dto: BaseDto) {
        var count: String? = null
        var isChecked: Boolean = false
    }

    /**
     * The list is rebuilt on every read by walking positions 0 until count and skipping null
     * items. It comes back empty when nothing is checked.
     */
    val checkedDtos: MutableList<BaseDto>
        get() {
            val dtos: MutableList<BaseDto> = ArrayList<BaseDto>()

            for (i in 0..<this.count) {
                val municipalityItem = this.getItem(i)

                if ((municipalityItem != null) && municipalityItem.isChecked) {
                    dtos.add(municipalityItem.dto)
                }
            }

            return dtos
        }

    @Suppress("KDocMissingDocumentation")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder: MunicipalityViewHolder
        val view: View?
        if (convertView == null) {
            view = inflater.inflate(R.layout.condition_area_municipality_item, parent, false)
            viewHolder = MunicipalityViewHolder(view)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = view.tag as MunicipalityViewHolder
        }

        val municipalityItem = this.getItem(position)
        if (municipalityItem != null) {
            val municipalityDto = municipalityItem.dto
            viewHolder.nameText.text = municipalityDto
                .name
            // Both the checkbox and the checkable layout take the same flag so their states agree.
            viewHolder.checkBox.isChecked = municipalityItem.isChecked
            viewHolder.checkBox.visibility = View.VISIBLE
            viewHolder.layout.isChecked = municipalityItem.isChecked
            // A count of "5" shows as "(5)", and a null count shows as "".
            viewHolder.countText.text = municipalityItem.count?.let { "(%s)".format(it) } ?: ""
        }

        return view!!
    }

    private class MunicipalityViewHolder(view: View?) {
        val nameText: TextView
        val countText: TextView
        val checkBox: CheckBox
        val layout: CheckableLinearLayout

        init {
            nameText = view!!.findViewById(R.id.condition_area_item_name_text)
            countText = view.findViewById(R.id.condition_area_item_count_text)
            checkBox = view.findViewById(R.id.condition_area_item_checkbox)
            layout = view.findViewById(R.id.checkable_layout)
        }
    }
}
