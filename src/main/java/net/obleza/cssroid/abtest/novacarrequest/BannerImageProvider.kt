package net.obleza.cssroid.abtest.novacarrequest

import android.content.Context
import banner.BannerImage
import net.obleza.cssroid.R

/**
 * Written for issue 10: the image of the car-request banner (CarRequestBannerFragment).
 */
class BannerImageProvider {
    companion object {
        fun resolve(context: Context): BannerImage = BannerImage(R.drawable.car_request_banner_image)
    }
}
