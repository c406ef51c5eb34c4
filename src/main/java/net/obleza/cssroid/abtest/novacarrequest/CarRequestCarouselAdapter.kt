package net.obleza.cssroid.abtest.novacarrequest

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.obleza.cssroid.R
import net.obleza.cssroid.dto.Usedcar4ListDto
import net.obleza.cssroid.dto.UsedcarItem
import net.obleza.cssroid.ui.LoadingImageView

/**
 * Written for issue 10: the cards of the top screen's car-request carousel, one per car. A tap on
 * a card whose car is one of the recommendations reports that recommendation; any other card
 * reports the car. Each bound card reports its position as shown.
 */
class CarRequestCarouselAdapter(
    private val context: Context,
    private val usedcars: List<Usedcar4ListDto>,
    private val recommends: List<UsedcarItem>,
    private val listener: Listener,
) : RecyclerView.Adapter<CarRequestCarouselAdapter.CardHolder>() {

    interface Listener {
        fun onItemShown(position: Int)
        fun onRecommendClick(position: Int, carRequestUsedcar: UsedcarItem)
        fun onUsedcarClick(position: Int, dto: Usedcar4ListDto)
    }

    class CardHolder(root: View) : RecyclerView.ViewHolder(root) {
        val image: LoadingImageView = root.findViewById(R.id.car_request_item_image)
        val name: TextView = root.findViewById(R.id.car_request_item_name)
        val price: TextView = root.findViewById(R.id.car_request_item_price)
    }

    override fun getItemCount(): Int = usedcars.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder =
        CardHolder(LayoutInflater.from(context).inflate(R.layout.car_request_carousel_item, parent, false))

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val usedcar = usedcars[position]
        holder.image.loadImage(usedcar.photoPath)
        holder.name.text = "${usedcar.makerName} ${usedcar.shashuName}"
        holder.price.text = usedcar.priceDisp
        holder.itemView.setOnClickListener {
            val recommend = recommends.firstOrNull { it.id == usedcar.bukkenCd }
            if (recommend != null) {
                listener.onRecommendClick(position, recommend)
            } else {
                listener.onUsedcarClick(position, usedcar)
            }
        }
        listener.onItemShown(position)
    }
}
