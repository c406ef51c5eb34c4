/*
 * Base for parsers whose response is a JSON object holding one array under a key chosen by the
 * subclass. parse first checks for a "code" key, which marks a failed response and gives -103.
 * Otherwise it takes the value under getKey and lets Gson map it with the subclass's TypeToken.
 * Malformed JSON, a missing key or a mapping failure gives -104, and every failure returns null.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.core.BaseTask;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import com.google.gson.reflect.TypeToken;

public abstract class ListParser<T> implements BaseTask.ResponseParser<List<T>> {

    protected Context context;
    private int errorCode = 0;

    public ListParser(Context context) {
        this.context = context;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    protected abstract String getKey();
    protected abstract TypeToken<Collection<T>> getTypeToken();

    @Override
    public List<T> parse(String responseString) {
        try {
            JSONObject rssObject = new JSONObject(responseString);
            if (rssObject.has("code")) {
                errorCode = -103;
                return null;
            } else {
                Gson serializer = new GsonBuilder().create();

                // getString turns a nested array back into JSON text, which Gson then reads with
                // the collection type.
                String string = rssObject.getString(getKey());
                Type type = getTypeToken().getType();
                // Mapping exceptions from the serializer are caught below and give -104.
                return serializer.fromJson(string, type);
            }
        } catch (JSONException | JsonParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            errorCode = -104;
        }
        return null;
    }
}
