/*
 * Turns a JSON array of objects, each with "name" and "value" members, into an insertion-ordered
 * string map during Gson deserialization.
 */
package calvizo.sds.internal.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Deserializes a JSON array of name/value objects into a map.
 */
public final class JsonArrayToMapAdapter implements JsonDeserializer<Map<String, ? extends String>> {
  @Override
  public Map<String, String> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    try {
      Map<String, String> map = new LinkedHashMap<>();
      if (json != null) {
        Iterable<JsonElement> elements = json.getAsJsonArray();
        if (elements != null) {
          for (JsonElement element : elements) {
            String key = element.getAsJsonObject().get("name").getAsString();
            String value = element.getAsJsonObject().get("value").getAsString();
            // A repeated name overwrites the earlier value but keeps its first position, since
            // LinkedHashMap keeps the order of first insertion.
            map.put(key, value);
          }
        }
      }
      return map;
    } catch (Exception e) {
      // Any failure, such as a non-array input, an element without "name" or "value", or a
      // non-string value, yields null rather than a partial map; a null json argument yields an
      // empty map instead.
      return null;
    }
  }
}
