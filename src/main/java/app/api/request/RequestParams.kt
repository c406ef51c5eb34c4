package app.api.request

/**
 * Parameters that every car-list search carries; the recommendation query repeats the first one.
 */
object RequestParams {
    /** The list API's product name, as sent by ApiRequestFactory. */
    val COMMON_PARAM: Pair<String, String> = "pn" to "smp_list"
}
