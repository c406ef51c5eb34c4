/*
 * Turns a JSON response body into a typed result. parse first looks for an error envelope with a
 * "code" key and turns a "No Data" description into an empty result. Any other body goes to the
 * subclass's parse2. On failure parse returns null and sets the error code that getErrorCode
 * reports, so callers read the code only after parse returns.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.core.BaseTask;

/**
 * app.api.core.ResponseParser interfaceを実装した、共通実装の解析処理
 */
public abstract class BaseResponseParser<T> implements BaseTask.ResponseParser<T> {
    protected Context context;
    /**
     * Stays 0 until parse records a failure.
     */
    private int errorCode = 0;

    /**
     * コンストラクタ
     */
    public BaseResponseParser(Context context) {
        this.context = context;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public T parse(String jsonBody) {

        try {
            JSONObject json = new JSONObject(jsonBody);
            if (json.has("code")) {
                // データなしの場合は0件の結果として解析する
                if (json.has("description") && json.getString("description").startsWith("No Data")) {
                    // A fixed zero-count body lets subclasses build an empty result with their
                    // usual Gson mapping instead of returning null. For example,
                    // {"code":"x","description":"No Data found"} gives a DTO with
                    // results_available 0.
                    return parse2("{\"results_available\":0,\"results_returned\":\"0\",\"results_starts\":0}");

                } else {
                    // The server's code string becomes the error code, so "1000" gives 1000. The
                    // null result tells the caller to read getErrorCode.
                    errorCode = Integer.parseInt(json.getString("code"));
                    return null;
                }
            }

            // The body handed on is re-serialised from the parsed object, not the raw input
            // string.
            return parse2(json.toString());

        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // -104 marks a body that could not be read as a JSON object.
            errorCode = -104;
            return null;
        }
    }

    /**
     * サブクラス用のパース処理定義抽象メソッド
     */
    public abstract T parse2(String jsonBody);

}
