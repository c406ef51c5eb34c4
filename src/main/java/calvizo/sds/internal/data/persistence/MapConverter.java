/*
 * Converts string-to-string maps to and from JSON with Gson; the TypeToken carries the Map<String,
 * String> type, which erasure would otherwise drop.
 */
package calvizo.sds.internal.data.persistence;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public final class MapConverter {
    public final Map<String, String> fromJson(String json) {
        Type type = new TypeToken<Map<String, String>>() { }.getType();
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    public final String toJson(Map<String, String> obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }
}
