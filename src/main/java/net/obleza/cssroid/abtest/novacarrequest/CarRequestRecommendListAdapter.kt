package net.obleza.cssroid.abtest.novacarrequest

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import net.obleza.cssroid.R
import net.obleza.cssroid.dto.FavoriteUsedcar
import net.obleza.cssroid.dto.Usedcar4ListDto
import net.obleza.cssroid.dto.UsedcarItem
import net.obleza.cssroid.ui.LoadingImageView

/**
 * Written for issue 10: the rows of the recommend list. Each item is one recommended car; its list
 * data is looked up in usedcarList by car code. A row whose car was not loaded shows its code only
 * and has no item. Row, inquiry and tel taps go to clickListener (the row's tag is its ViewHolder,
 * the buttons' tag the car); the heart goes to itemClickListener. The price shows only with
 * showPrice.
 */
class CarRequestRecommendListAdapter(
    context: Context,
    private val clickListener: View.OnClickListener,
    private val usedcarList: List<Usedcar4ListDto>?,
    private val showPrice: Boolean,
    private val itemClickListener: CarRequestRecommendListActivity.ItemClickListener,
) : ArrayAdapter<UsedcarItem>(context, R.layout.car_request_recommend_list_item) {

    class ViewHolder(root: View) {
        var item: Usedcar4ListDto? = null
        val image: LoadingImageView = root.findViewById(R.id.car_request_item_image)
        val name: TextView = root.findViewById(R.id.car_request_item_name)
        val spec: TextView = root.findViewById(R.id.car_request_item_spec)
        val price: TextView = root.findViewById(R.id.car_request_item_price)
        val favoriteButton: View = root.findViewById(R.id.car_request_item_favorite_button)
        val inquiryButton: View = root.findViewById(R.id.inquiry_button)
        val telButton: View = root.findViewById(R.id.tel_button)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.car_request_recommend_list_item, parent, false)
        val holder = view.tag as? ViewHolder ?: ViewHolder(view).also { view.tag = it }
        val item = getItem(position)!!
        val usedcar = usedcarList?.lastOrNull { it.bukkenCd == item.id }
        holder.item = usedcar
        view.setOnClickListener(clickListener)
        if (usedcar == null) {
            holder.name.text = item.id
            holder.spec.text = ""
            holder.price.text = ""
            holder.image.visibility = View.INVISIBLE
            for (button in listOf(holder.favoriteButton, holder.inquiryButton, holder.telButton)) {
                button.visibility = View.GONE
            }
            return view
        }
        holder.image.visibility = View.VISIBLE
        holder.image.loadImage(usedcar.photoPath)
        holder.name.text = "${usedcar.makerName} ${usedcar.shashuName} ${usedcar.gradeName ?: ""}".trim()
        holder.spec.text = "${usedcar.yearShortDisp ?: ""} ${usedcar.mileageDisp ?: ""}".trim()
        holder.price.text = usedcar.priceDisp
        holder.price.visibility = if (showPrice) View.VISIBLE else View.INVISIBLE
        holder.favoriteButton.isSelected = item.favEndFlg == "1"
        holder.favoriteButton.setOnClickListener { itemClickListener.onItemClick(FavoriteUsedcar(usedcar, item), it) }
        for (button in listOf(holder.favoriteButton, holder.inquiryButton, holder.telButton)) {
            button.visibility = View.VISIBLE
        }
        holder.inquiryButton.tag = usedcar
        holder.inquiryButton.setOnClickListener(clickListener)
        holder.telButton.tag = usedcar
        holder.telButton.setOnClickListener(clickListener)
        return view
    }
}
