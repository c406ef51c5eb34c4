package json

import com.google.gson.Gson

/**
 * Null-safe Gson reading and writing: a null or empty text reads as null, and null writes as null.
 */
object JsonUtil {
    private val gson = Gson()

    fun <T> fromJson(json: String?, type: Class<T>): T? =
        if (json.isNullOrEmpty()) null else gson.fromJson(json, type)

    fun toJson(value: Any?): String? = value?.let { gson.toJson(it) }
}
