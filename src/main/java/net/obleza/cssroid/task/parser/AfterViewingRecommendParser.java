/*
 * Turns the whole response body into an AfterViewingRecommendDto with a default Gson instance. On
 * a Gson parse failure it reports the exception to Crashlytics, sets the error code to -104 and
 * returns null.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.gson.GsonBuilder;

import net.obleza.cssroid.dto.AfterViewingRecommendDto;

import com.google.gson.JsonParseException;

import app.api.core.BaseTask;

public class AfterViewingRecommendParser implements BaseTask.ResponseParser<AfterViewingRecommendDto> {

    protected final Context context;
    /**
     * Starts at 0 and is only ever set to -104, never cleared, so once one parse fails it stays
     * -104 for this instance.
     */
    private int errorCode = 0;

    public AfterViewingRecommendParser(Context context) {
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
    public AfterViewingRecommendDto parse(String responseString) {
        try {
            return new GsonBuilder().create().fromJson(responseString, AfterViewingRecommendDto.class);
        } catch (JsonParseException e) {
            recordError(e);
            return null;
        }
    }

}
