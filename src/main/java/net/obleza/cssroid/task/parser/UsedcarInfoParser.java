/*
 * Maps the whole response to VehicleMasterDto with a default Gson instance. Gson syntax and parse
 * failures are reported to Crashlytics, set the error code to -104 and give null.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.gson.GsonBuilder;

import net.obleza.cssroid.dto.VehicleMasterDto;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import app.api.core.BaseTask;

public class UsedcarInfoParser implements BaseTask.ResponseParser<VehicleMasterDto> {

    private int errorCode = 0;
    private Context context;

    public UsedcarInfoParser(Context context) {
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
    public VehicleMasterDto parse(String responseString) {

        try {

            // An empty or null body makes Gson return null without throwing, so null can also come
            // back with the error code still at 0.
            return new GsonBuilder().create().fromJson(responseString, VehicleMasterDto.class);

        } catch (JsonSyntaxException e) {
            recordError(e);
        } catch (JsonParseException e) {
            recordError(e);
        }
        return null;
    }
}
