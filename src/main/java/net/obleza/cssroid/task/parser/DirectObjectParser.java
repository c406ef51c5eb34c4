/*
 * Base for parsers that map the whole response text to one object. Subclasses supply parseObject,
 * and parse wraps it so that a Gson parse failure is reported to Crashlytics, sets the error code
 * to -104 and yields null.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.gson.JsonParseException;

import app.api.core.BaseTask;

public abstract class DirectObjectParser<T> implements BaseTask.ResponseParser<T> {

    protected final Context context;
    private int errorCode = 0;

    public DirectObjectParser(Context context) {
        this.context = context;
    }

    private void recordError(Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
        errorCode = -104;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public T parse(String responseString) {
        try {
            return parseObject(responseString);
        } catch (JsonParseException e) {
            recordError(e);
            return null;
        }
    }

    /**
     * Only a JsonParseException, or a subclass of it, gets the -104 handling; any other exception
     * thrown here passes through parse to the caller.
     */
    public abstract T parseObject(String responseString);
}
