/*
 * Lists shop entries as rows showing name, photo, address, opening hours, holidays, a phone number
 * with a call button, and an optional stock list link. getView inflates a row once and keeps an
 * AffiliationViewHolder in the view tag to cache its child views, so a reused row is only rebound.
 * The click listener passed to the constructor is attached to both the call button and the stock
 * list text. The data the listener needs is put on those views as tags during bind. Rows whose
 * item is null are not bound and are reported as disabled.
 */
package adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.api.params.StringUtils
import net.obleza.cssroid.R
import net.obleza.cssroid.dto.shopnavi.Shop4ListDto
import net.obleza.cssroid.ui.LoadingImageView

class ShopAffiliationsAdapter(
    context: Context,
    private val listener: View.OnClickListener
) : ArrayAdapter<Shop4ListDto>(context, 0) {
    /**
     * Caches the child views found once per inflated row, so rebinding a recycled row does no
     * further lookups.
     */
    private class AffiliationViewHolder(view: View) {
        private val shopNameText: TextView =
            view.findViewById(R.id.shopnavi_option_template_shopname_text)
        private val photoImage: LoadingImageView =
            view.findViewById(R.id.shopnavi_option_template_image)
        private val addressText: TextView =
            view.findViewById(R.id.shopnavi_shop_attribute_address_textview)
        private val openRow: View = view.findViewById(R.id.shopnavi_shop_attribute_open_row)
        private val openText: TextView =
            view.findViewById(R.id.shopnavi_shop_attribute_open_textview)
        private val holidayRow: View = view.findViewById(R.id.shopnavi_shop_attribute_holiday_row)
        private val holidayText: TextView =
            view.findViewById(R.id.shopnavi_shop_attribute_holiday_textview)
        private val telNoText: TextView =
            view.findViewById(R.id.shopnavi_affiliations_item_telno_text)
        private val telButton: Button =
            view.findViewById(R.id.shopnavi_affiliations_item_tel_button)
        private val telCommentText: TextView =
            view.findViewById(R.id.shopnavi_affiliations_item_tel_comment_textview)
        private val stockListText: View =
            view.findViewById(R.id.shopnavi_affiliations_item_stocklist_text)
        private val stockListLayout: View =
            view.findViewById(R.id.shopnavi_affiliations_item_stocklist_layout)

        @SuppressLint("SetTextI18n")
        fun bind(
            context: Context,
            item: Shop4ListDto,
            listener: View.OnClickListener
        ) {
            val shopName = item.shopName
            val counterName = item.counterName
            // Name and counter are joined with a single space, e.g. "Central" and "Desk 2" give
            // "Central Desk 2".
            shopNameText.text = "$shopName $counterName"

            photoImage.imageView.adjustViewBounds = true
            photoImage.setImageUrl(item.mainPhotoPath)
            addressText.text = item.address
            if (item.isShopHoursDisplay) {
                // The two hours parts are joined with a newline only when both are non-empty. For
                // example, "10-19" and "Sun 10-17" give two lines, while an empty first part
                // leaves just the second.
                val builder = StringBuilder(item.shopHours1)
                if (builder.isNotEmpty()
                    && !TextUtils.isEmpty(item.shopHours2)
                ) {
                    builder.append("\n")
                }
                builder.append(item.shopHours2)
                openText.text = builder.toString()
                openRow.visibility = View.VISIBLE
            } else {
                // Optional rows are hidden rather than cleared, so a recycled row does not show
                // another shop's hours.
                openRow.visibility = View.GONE
            }

            if (item.isHolidayDisplay) {
                holidayText.text = item.holiday
                holidayRow.visibility = View.VISIBLE
            } else {
                holidayRow.visibility = View.GONE
            }

            // Calling is only possible on a device with telephony and when a number is known
            val pm = context.packageManager
            val isDeviceSupportTel =
                pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
            val shopTelNo: String? = if (item.isPpcComsq) {
                item.comsqPpcTelNoAndroid
            } else {
                item.tel1
            }
            // The button is always shown but is enabled only when the device has telephony and the
            // chosen number is non-empty. For example, a device without telephony gets a disabled
            // button even when a number exists.
            val isAvailableCallTel =
                isDeviceSupportTel && !TextUtils.isEmpty(shopTelNo)
            telButton.visibility = View.VISIBLE
            telButton.setText(R.string.label_detail_tel_call)
            telButton.isEnabled = isAvailableCallTel


            // Both branches show the number, or the form_to_sign string when it is empty. They
            // differ only in the button background and the note shown below the number.
            if (item.isPpcComsq) {
                telNoText.text = StringUtils.defaultIfEmpty(
                    shopTelNo,
                    context.resources.getString(R.string.form_to_sign)
                )
                telButton.background = ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.selector_detail_free_tel_shop_btn,
                    null
                )
                telCommentText.text =
                    context.getString(R.string.label_shopnavi_comsq_noting)
            } else {
                telNoText.text = StringUtils.defaultIfEmpty(
                    shopTelNo,
                    context.resources.getString(R.string.form_to_sign)
                )
                telButton.background = ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.selector_toll_tel_btn,
                    null
                )
                telCommentText.text =
                    context.getString(R.string.msg_tenpo_no)
            }

            // The item is stored as the tag of both the number text and the button, so the shared
            // listener can tell which shop was tapped from the clicked view.
            telButton.setOnClickListener(listener)
            telNoText.tag = item
            telButton.tag = item

            // The stock list link carries only the shop code, under the shop_affiliations_tag_key
            // tag, rather than the whole item.
            if (item.isStockListEnabled) {
                stockListLayout.visibility = View.VISIBLE
                stockListText.setTag(R.string.shop_affiliations_tag_key, item.shopCd)
                stockListText.visibility = View.VISIBLE
                stockListText.setOnClickListener(listener)
            } else {
                stockListLayout.visibility = View.GONE
                stockListText.visibility = View.GONE
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: AffiliationViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.shopnavi_affiliations_item, parent, false)
            holder = AffiliationViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as AffiliationViewHolder
        }

        // A null item is not bound; isEnabled below reports such a position as disabled.
        getItem(position)?.let {
            holder.bind(context, it, listener)
        }

        return view
    }

    override fun isEnabled(position: Int): Boolean {
        return if (getItem(position) == null) false else super.isEnabled(position)
    }
}
