/*
 * Adapts a mixed list of car-model rows and section headers for a list view, both drawn from one
 * item layout. Each Item carries a type: 0 for a model built from a ShashuDto, 1 for a header
 * built from a title. getView reuses a row's ViewHolder through its tag, then binds either the
 * model parts or the header part. It switches the other part off, so a recycled row shows no
 * leftover content from its earlier use.
 */
package app.condition.shashu

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import net.obleza.cssroid.R
import net.obleza.cssroid.dto.ShashuDto
import net.obleza.cssroid.ui.LoadingImageView

class ShashuAdapter(context: Context, list: List<Item>) :
    BaseArrayAdapter<ShashuAdapter.Item?>(context, list) {

    companion object

    /**
     * One row's data; the constructor used fixes the type, only the fields for that type are set,
     * and the rest stay null.
     */
    class Item {
        val dto: ShashuDto?
        val countText: String?
        val type: Int
        val sectionTitle: String?

        constructor(dto: ShashuDto) {
            type = 0
            this.dto = dto
            var shashuCount: String = ""

            // Wraps a non-empty count in parentheses, e.g. "12" becomes "(12)"; a null or empty
            // count leaves an empty string, so the count view shows nothing.
            if (!TextUtils.isEmpty(dto.count)) {
                shashuCount = String.format("(%s)", dto.count)
            }
            countText = shashuCount
            sectionTitle = null
        }

        constructor(sTitle: String?) {
            type = 1
            dto = null
            countText = null
            sectionTitle = sTitle
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var cView: View? = convertView
        val holder: ViewHolder
        // A new row is inflated and its holder stored as the tag; a reused row must carry a holder
        // that this method put there, or the cast fails.
        if (convertView == null) {
            cView = inflater.inflate(R.layout.new_condition_shashu_item, parent, false)
            holder = ViewHolder(cView!!)
            cView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        val item: Item? = getItem(position)
        // A null item returns the row unbound, still showing whatever it held before.
        if (item == null) {
            return cView
        }
        val type: Int = item.type
        if (type == 0) {
            bindDto(holder, item)
        } else if (type == 1) {
            bindHeader(holder, item)
        }

        return cView
    }

    private fun bindDto(holder: ViewHolder, item: Item) {
        // Type 0 items always get a dto from their constructor; the early return only covers the
        // nullable field.
        val dto: ShashuDto = item.dto ?: return

        holder.sectionLayout.setVisibility(View.GONE)
        holder.itemLayout.setVisibility(View.VISIBLE)
        holder.nameText.setText(dto.name)
        holder.countText.setText(item.countText)

        holder.bodyImage.setVisibility(View.VISIBLE)
        holder.bodyImage.setImageUrl(dto.imagePath)
        // INVISIBLE rather than GONE keeps the mark's space in the layout on non-pop rows.
        if (dto.isPop()) {
            holder.popLabel.setVisibility(View.VISIBLE)
        } else {
            holder.popLabel.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Hides every model part, including the image and the pop mark, so a recycled model row shows
     * only the title.
     */
    private fun bindHeader(holder: ViewHolder, item: Item) {
        holder.sectionLayout.setVisibility(View.VISIBLE)
        holder.sectionText.setText(item.sectionTitle)
        holder.itemLayout.setVisibility(View.GONE)
        holder.bodyImage.setVisibility(View.GONE)
        holder.popLabel.setVisibility(View.GONE)
    }

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row needs no further
     * lookups.
     */
    private class ViewHolder(view: View) {
        /** ボディ画像 */
        val bodyImage: LoadingImageView
        /** ポップマーク */
        val popLabel: View
        /** セクションレイアウト */
        val sectionLayout: LinearLayout
        /** セクション文字列 */
        val sectionText: TextView
        /** アイテムレイアウト */
        val itemLayout: LinearLayout
        /** 名前 */
        val nameText: TextView
        /** カウント */
        val countText: TextView

        init {
            bodyImage = view.findViewById<View>(R.id.condition_shashu_body_image) as LoadingImageView
            popLabel = view.findViewById(R.id.condition_shashu_pop_label_text)
            sectionLayout = view.findViewById<View>(R.id.condition_shashu_section_layout) as LinearLayout
            sectionText = view.findViewById<View>(R.id.condition_shashu_section_text) as TextView
            itemLayout = view.findViewById<View>(R.id.condition_shashu_item_layout) as LinearLayout
            nameText = view.findViewById<View>(R.id.condition_shashu_name_text) as TextView
            countText = view.findViewById<View>(R.id.condition_shashu_count_text) as TextView
        }
    }
}
