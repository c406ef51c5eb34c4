/*
 * Reads a JSON array body directly into a String array with Gson, without checking for an error
 * "code" envelope. Any exception during parsing is sent to Crashlytics, sets error code -104 and
 * yields null.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.api.core.BaseTask;
import com.google.gson.GsonBuilder;

/**
 * String配列形式のパーサー
 */
public class StringArrayParser implements BaseTask.ResponseParser<String[]> {
    private Context context;
    private int errorCode = 0;

    public StringArrayParser(Context context) {
        this.context = context;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }


    @Override
    public String[] parse(String jsonBody) {
        try {
            GsonBuilder codec = new GsonBuilder();
            return codec.create().fromJson(jsonBody, String[].class);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            errorCode = -104;
        }

        return null;
    }
}
