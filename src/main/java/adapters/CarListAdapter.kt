/*
 * Renders each row of a car list from coupon list items. A row view is inflated once and its
 * holder is stored in the view tag; later rows reuse that pair. Each item is converted to a
 * Usedcar4ListDto before the holder binds it.
 */
package adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.carlist4.CarListItemHolder as CarListViewHolder
import app.carlist2.CarListAdapter as BaseCarListAdapter
import net.obleza.cssroid.R
import net.obleza.cssroid.dto.Usedcar4CouponListDto
import net.obleza.cssroid.dto.Usedcar4ListDto

class CarListAdapter(context: Context, listener: View.OnClickListener) :
    BaseCarListAdapter(context, listener) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: CarListViewHolder
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_carlist_item, parent, false)
            holder = CarListViewHolder(view, R.layout.list_carlist_item)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as CarListViewHolder
        }
        // The item is cast as a nullable coupon DTO. When the item or its conversion is null, no
        // data is bound and only the divider is shown.
        val item = getItem(position) as Usedcar4CouponListDto?
        val dto: Usedcar4ListDto? = item?.convertUsedcar4ListDto()
        if (dto != null) {
            holder.bind(dto, false)
            holder.bindSoldOverlay(dto)
            holder.favoriteMaskDelete.visibility = View.GONE
            bindInquiryButton(holder, dto)
        }
        holder.divider.visibility = View.VISIBLE
        return view
    }
}
