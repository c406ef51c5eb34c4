/*
 * Checks a JSON response for an error "code" key and returns the raw body unchanged when there is
 * none, so any code-less object counts as success. An error code or malformed JSON yields null and
 * a code that getErrorCode reports.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.core.BaseTask;

/**
 * app.api.core.ResponseParser interface を実装した、文字列辞書(key-value)のJSONドキュメント解析処理for エラー判定など
 *
 */

public class ResponseCodeStringParser implements BaseTask.ResponseParser<String> {
    protected Context context;
    private int errorCode = 0;

    public ResponseCodeStringParser(Context context) {
        this.context = context;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String parse(String jsonBody) {

        try {
            JSONObject json = new JSONObject(jsonBody);
            if (json.has("code")) {
                // There is no "No Data" exception here, unlike BaseResponseParser, so every body
                // that carries a code key is a failure.
                errorCode = Integer.parseInt(json.getString("code"));
                return null;
            }
            return jsonBody;
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // Uses the same -104 value the other parsers use for unreadable JSON, then falls
            // through to return null.
            errorCode = -104;
        }

        return null;

    }

}
