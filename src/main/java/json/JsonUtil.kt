package json

import com.google.gson.Gson
import okhttp3.ResponseBody
import java.io.IOException

/**
 * Null-safe Gson reading and writing: a null, empty or unreadable text reads as null, and null writes
 * as null.
 */
object JsonUtil {
    private val gson = Gson()

    fun <T> fromJson(json: String?, type: Class<T>): T? =
        if (json.isNullOrEmpty()) null else try {
            gson.fromJson(json, type)
        } catch (e: Exception) {
            null
        }

    /** Reads a response body; one that cannot be read reads as null. */
    fun <T> fromJson(body: ResponseBody?, type: Class<T>): T? = fromJson(
        try {
            body?.string()
        } catch (e: IOException) {
            null
        }, type)

    fun toJson(value: Any?): String? = value?.let { gson.toJson(it) }
}
