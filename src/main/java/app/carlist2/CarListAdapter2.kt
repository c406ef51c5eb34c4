/*
 * Binds used car DTOs to list rows, reusing each row's view holder through the view tag. Items
 * with an empty bukkenCd are hidden and reported as disabled, so they cannot be clicked.
 */
package app.carlist2

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import net.obleza.cssroid.R
import app.carlist4.CarListItemHolder as CarListViewHolder
import net.obleza.cssroid.dto.Usedcar4ListDto

/**
 * 中古車リストのAdapter
 */
class CarListAdapter2(context: Context,
                      private val itemClickListener: View.OnClickListener)
    : ArrayAdapter<Usedcar4ListDto>(context, 0) {

    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View
        val holder: CarListViewHolder
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_carlist_item, parent, false)
            holder = CarListViewHolder(view, R.layout.list_carlist_item)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as CarListViewHolder
        }

        val dto = getItem(position)
        if (dto != null) {
            // Visibility is set in both branches because views are recycled. Otherwise a row
            // hidden for an empty code would stay hidden when it is reused for a valid item.
            if (dto.bukkenCd.isNotEmpty()) {
                holder.layout.visibility = View.VISIBLE
                holder.bind(dto, false)
                holder.updateTelButtonVisibility(dto)
                holder.actionButton.visibility = View.GONE
                // Every row's tel button shares the one listener from the constructor, so the
                // listener is told only which view was clicked.
                holder.telButton.setOnClickListener(itemClickListener)
            } else {
                holder.layout.visibility = View.GONE
            }
        }

        return view
    }

    override fun isEnabled(position: Int): Boolean {
        val dto = getItem(position)
        // Returning false keeps hidden placeholder rows from being selected; for any other row the
        // ArrayAdapter default decides.
        if (dto == null || TextUtils.isEmpty(dto.bukkenCd)) {
            return false
        }
        return super.isEnabled(position)
    }
}
