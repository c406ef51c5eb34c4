/*
 * Maps a search response to ResponseEnvelope. The text is first parsed with org.json only to test
 * for a "code" key. If that key is present, its integer value becomes the error code and null is
 * returned; otherwise Gson maps the same text again. Any exception at all is reported to
 * Crashlytics and gives -104 with null.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.gson.Gson;

import net.obleza.cssroid.dto.ResponseEnvelope;

import org.json.JSONObject;

import app.api.core.BaseTask;

public class SearchResultParser implements BaseTask.ResponseParser<ResponseEnvelope> {

    protected Context context;
    private int errorCode = 0;

    public SearchResultParser(Context context) {
        this.context = context;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public ResponseEnvelope parse(String responseString) {
        try {
            JSONObject rssObject = new JSONObject(responseString);
            if (rssObject.has("code")) {
                errorCode = rssObject.getInt("code");
                return null;
            } else {
                return new Gson().fromJson(responseString, ResponseEnvelope.class);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            errorCode = -104;
            return null;
        }
    }
}
