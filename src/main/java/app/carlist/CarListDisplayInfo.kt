package app.carlist

import net.obleza.cssroid.dto.UsedcarCouponListDto

/**
 * One page of the car list as a search controller delivers it, with how it was built: the plain
 * list, a free-word list (no PR merge), a list merged with PR recommendations, or the plain list
 * after the recommendation step failed (DSU error, no recommended car, the recommended cars could
 * not be fetched, time-out).
 */
sealed class CarListDisplayInfo(val couponList: UsedcarCouponListDto?) {
    class Loaded(couponList: UsedcarCouponListDto?) : CarListDisplayInfo(couponList)
    class FreewordLoaded(couponList: UsedcarCouponListDto?) : CarListDisplayInfo(couponList)
    class LoadedWithRecommend(couponList: UsedcarCouponListDto?) : CarListDisplayInfo(couponList)
    class DsuError(couponList: UsedcarCouponListDto?) : CarListDisplayInfo(couponList)
    class NoRecommendItem(couponList: UsedcarCouponListDto?) : CarListDisplayInfo(couponList)
    class PropertyListError(couponList: UsedcarCouponListDto?) : CarListDisplayInfo(couponList)
    class TimeOut(couponList: UsedcarCouponListDto?) : CarListDisplayInfo(couponList)
}
