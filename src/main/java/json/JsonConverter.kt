package json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Gson reading of generic lists: listTypeOf gives the type List<cls> for fromJson.
 */
object JsonConverter {
    private val gson = Gson()

    fun listTypeOf(elementType: Class<*>): Type = TypeToken.getParameterized(List::class.java, elementType).type

    fun fromJson(json: String?, type: Type): Any? = if (json.isNullOrEmpty()) null else gson.fromJson(json, type)
}
