package banner

/**
 * A banner's image, as a drawable resource id; -1 when there is none.
 */
class BannerImage(val resourceId: Int)
