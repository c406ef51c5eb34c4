/*
 * Feeds a RecyclerView with a flat list of ready-made MakerItem rows, each carrying an integer
 * view type that picks both a layout and a holder class. getItemViewType returns the row's code,
 * onCreateViewHolder maps it through ItemType to an inflated layout, and onBindViewHolder casts
 * the holder back by the same code and fills it. The header turns country tabs, found by view tag,
 * into jump requests sent to the country listener, while maker, total and category rows report
 * taps to the maker listener. Both listeners must be set before those rows are tapped, because the
 * click paths dereference them with !!.
 */
package app.condition.shashu

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.obleza.cssroid.R
import net.obleza.cssroid.dto.MakerDto
import net.obleza.cssroid.util.ViewUtils

/**
 * countryIndex maps a country tab's tag to the list position of that country's section, or to null
 * when the country has no data. selectedIndex is only used to decide the scroll offset when a tab
 * is tapped.
 */
@Suppress("PackageVisibleField")
class MakerListAdapter(private val context: Context,
                       private val items: List<MakerItem>,
                       private val countryIndex: Map<String, Int?>,
                       private val selectedIndex: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var countryListener: OnCountrySelectedListener? = null
    private var makerListener: OnMakerClickListener? = null

    /**
     * Each code is the integer stored in MakerItem.viewType. fromCode throws
     * NoSuchElementException for a code that no entry carries, since first throws when nothing
     * matches.
     */
    enum class ItemType(val code: Int) {
        HEADER(0),
        TOTAL(1),
        MAKER(2),
        CATEGORY(3),
        COUNTRY(4),
        COUNTRY_UNDER_IMPORT_CELL(5),
        FOOTER(6);

        companion object {
            fun fromCode(code: Int) = values().first { it.code == code }
        }
    }

    /**
     * Each constructor fills at most one of dto or label. The dto form also computes countText up
     * front, so binding does no formatting.
     */
    class MakerItem {
        val viewType: Int
        val dto: MakerDto?
        val countText: String?
        val label: String?

        @Suppress("KDocMissingDocumentation")
        constructor(viewType: Int) {
            this.viewType = viewType
            this.dto = null
            this.countText = null
            this.label = null
        }

        @Suppress("KDocMissingDocumentation")
        constructor(viewType: Int, dto: MakerDto) {
            this.viewType = viewType
            this.dto = dto

            // A count of "12" becomes "(12)". A null or empty count becomes "", which leaves the
            // count view blank.
            if (TextUtils.isEmpty(dto.count)) {
                countText = ""
            } else {
                countText = "(%s)".format(dto.count)
            }
            this.label = null
        }

        @Suppress("KDocMissingDocumentation")
        constructor(viewType: Int, label: String?) {
            this.viewType = viewType
            this.dto = null
            this.countText = null
            this.label = label
        }
    }

    interface OnMakerClickListener {
        /**
         * @param position アイテムの配置位置
         * @param item メーカーのアイテム情報
         */
        fun onItemClicked(position: Int, item: MakerItem)
    }


    /**
     * リスナを設定する。
     * @param listener リスナ
     */
    fun setCountryListener(listener: OnCountrySelectedListener?) {
        this.countryListener = listener
    }

    /**
     * リスナを設定する。
     * @param listener リスナ
     */
    fun setMakerListener(listener: OnMakerClickListener?) {
        this.makerListener = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is read again from the item, so the cast below matches the holder class that
        // onCreateViewHolder built for the same code.
        val itemType = ItemType.fromCode(getItemViewType(position))
        when (itemType) {
            // The header binds from countryIndex alone and ignores the item at this position.
            ItemType.HEADER -> run {
                (holder as HeaderViewHolder).bind()
                return
            }

            // TOTAL rows reuse MakerViewHolder, which reads item.dto!!, so TOTAL items must be
            // built with the dto constructor.
            ItemType.TOTAL -> {
                (holder as MakerViewHolder).bind(items[position], position)
                return
            }

            ItemType.CATEGORY -> {
                (holder as CategoryViewHolder).bind(items[position], position)
                return
            }

            ItemType.MAKER -> {
                (holder as MakerViewHolder).bind(items[position], position)
                return
            }

            ItemType.COUNTRY -> {
                (holder as CountryViewHolder).bind(items[position])
                return
            }

            ItemType.COUNTRY_UNDER_IMPORT_CELL -> {
                (holder as CountryViewHolder).bind(items[position])
                return
            }

            // The footer has no data to show; its holder only wraps the inflated view.
            ItemType.FOOTER -> {}
        }
    }

    /**
     * TOTAL and MAKER share a holder class but use different layouts, and so do COUNTRY and
     * COUNTRY_UNDER_IMPORT_CELL.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (ItemType.fromCode(viewType)) {
            ItemType.HEADER -> return HeaderViewHolder(inflater.inflate(R.layout.condition_maker_header, parent, false))
            ItemType.TOTAL -> return MakerViewHolder(inflater.inflate(R.layout.condition_maker_item_total, parent, false))
            ItemType.CATEGORY -> return CategoryViewHolder(inflater.inflate(R.layout.condition_maker_item_category, parent, false))
            ItemType.MAKER -> return MakerViewHolder(inflater.inflate(R.layout.condition_maker_item, parent, false))
            ItemType.COUNTRY -> return CountryViewHolder(inflater.inflate(R.layout.condition_maker_item_country, parent, false))
            ItemType.COUNTRY_UNDER_IMPORT_CELL -> return CountryViewHolder(inflater.inflate(R.layout.condition_maker_item_country_after_import, parent, false))
            ItemType.FOOTER -> return FooterViewHolder(inflater.inflate(R.layout.condition_maker_footer, parent, false))
        }
    }

    private inner class HeaderViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        fun bind() {
            // Every key must be the tag of a view in the header layout. Otherwise findViewWithTag
            // returns null and the assignment to the non-null View throws.
            for ((key, value) in countryIndex) {
                val tv: View = itemView.findViewWithTag(key)
                // 該当データのない国のタブは無効にする
                if (value == null) {
                    // A disabled view does not deliver clicks through normal touch handling, so
                    // the listener set below only fires for tabs that have a position.
                    tv.setEnabled(false)
                    tv.postInvalidate()
                }
                tv.setOnClickListener(View.OnClickListener { v: View -> this.onCountryClick(v) })
            }
        }

        private fun onCountryClick(view: View) {
            var scroll: Int
            // The !! requires the tapped tag to map to a non-null position, which the disabled
            // state above keeps for touch clicks.
            var index: Int = countryIndex.get(view.getTag().toString())!!
            val viewIndex = countryIndex.get(view.getTag().toString())
            val listCount = selectedIndex + 1
            // タップされた国のタブに応じて移動先と上下オフセットを決める
            if (viewIndex == null || viewIndex != listCount) {
                if (TextUtils.equals(context.getString(R.string.country_japan), view.getTag().toString())) {
                    // The tag equals this key here, so this lookup gives the same position already
                    // held in index.
                    index = countryIndex.get(context.getString(R.string.country_japan))!!
                    scroll = ViewUtils.dpToPx(context, -32)
                } else {
                    scroll = ViewUtils.dpToPx(context, -12)
                }
            } else {
                scroll = ViewUtils.dpToPx(context, 4)
            }
            // Sends the target position and the offset in pixels, converted from dp above.
            countryListener!!.onCountrySelected(index, scroll)
        }
    }

    private inner class FooterViewHolder internal constructor(view: View?) : RecyclerView.ViewHolder(view!!)

    private inner class MakerViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameText: TextView = itemView.findViewById(R.id.condition_maker_name_textview)
        private val countText: TextView = itemView.findViewById(R.id.condition_maker_count_textview)

        fun bind(item: MakerItem, position: Int) {
            nameText.text = item.dto!!.name
            countText.text = item.countText
            // The lambda captures the position given at bind time. Each rebind replaces the
            // listener, so a recycled view reports its current row.
            itemView.setOnClickListener(View.OnClickListener { clickedView: View ->
                this.onMakerClick(
                    position,
                    item,
                    clickedView
                )
            })
        }

        private fun onMakerClick(position: Int, item: MakerItem, view: View) {
            makerListener!!.onItemClicked(position, item)
        }
    }

    /**
     * 国が選択された際に呼ばれるリスナ。
     */
    interface OnCountrySelectedListener {
        /**
         * @param position リストビューの要素
         * @param offset   上下オフセット量
         */
        fun onCountrySelected(position: Int, offset: Int)
    }

    private inner class CountryViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val countryText: TextView = itemView.findViewById(R.id.condition_maker_country_textview)

        fun bind(item: MakerItem) {
            countryText.text = item.label
        }
    }

    private inner class CategoryViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val categoryText: TextView = itemView.findViewById(R.id.condition_maker_used_car_category_textview)

        /**
         * Category taps go to the same maker listener as maker rows, so the receiver can tell them
         * apart only through item.viewType.
         */
        fun bind(item: MakerItem, position: Int) {
            categoryText.text = item.label
            itemView.setOnClickListener(View.OnClickListener { clickedView: View ->
                this.onCategoryClick(
                    position,
                    item,
                    clickedView
                )
            })
        }

        private fun onCategoryClick(position: Int, item: MakerItem, view: View) {
            makerListener!!.onItemClicked(position, item)
        }
    }

    companion object
}
