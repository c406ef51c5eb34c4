/*
 * Base for responses that wrap their payload in a "result" field: parse reads that field as text
 * and hands it to the subclass's parseResult. Only org.json failures, such as bad JSON or a
 * missing "result", are caught; they are reported to Crashlytics and become -104 with null.
 * Exceptions from parseResult reach the caller.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.core.BaseTask;

public abstract class ResultWrapperParser<T> implements BaseTask.ResponseParser<T> {

    protected Context context;
    private int errorCode = 0;

    public ResultWrapperParser(Context context) {
        this.context = context;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public T parse(String responseString) {
        try {
            JSONObject rssObject = new JSONObject(responseString);
            return parseResult(rssObject.getString("result"));

        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            errorCode = -104;
            return null;
        }
    }

    public abstract T parseResult(String responseString);
}
