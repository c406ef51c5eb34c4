/*
 * Maps the whole response to CarDetailRealTimeDisplayCountDto with a default Gson and catches
 * every Throwable. The failure is wrapped in a JsonParseException before it goes to Crashlytics,
 * then the error code becomes -104 and null is returned.
 */
package net.obleza.cssroid.task.parser;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.gson.GsonBuilder;

import net.obleza.cssroid.dto.CarDetailRealTimeDisplayCountDto;

import com.google.gson.JsonParseException;

import app.api.core.BaseTask;

public final class SafeResultParser implements BaseTask.ResponseParser<CarDetailRealTimeDisplayCountDto> {

    /**
     * Left uninitialised, so it reads 0 until a failure sets it.
     */
    private int errorCode;

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public CarDetailRealTimeDisplayCountDto parse(String responseString) {
        // any failure, including errors, is recorded as a parse error
        try {
            return new GsonBuilder().create().fromJson(responseString, CarDetailRealTimeDisplayCountDto.class);
        } catch (Throwable e) {
            recordError(new JsonParseException(e));
        }
        return null;
    }

    private void recordError(Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
        errorCode = -104;
    }
}
