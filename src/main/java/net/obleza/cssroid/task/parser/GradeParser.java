/*
 * Reads the "result" string through ResultWrapperParser and maps it to ApiResponse with a default
 * Gson; Gson exceptions thrown here are not caught by the base class.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import com.google.gson.GsonBuilder;

import net.obleza.cssroid.dto.ApiResponse;

public class GradeParser extends ResultWrapperParser<ApiResponse> {

    @Override
    public ApiResponse parseResult(String responseString) {
        return new GsonBuilder().create().fromJson(responseString, ApiResponse.class);
    }

    public GradeParser(Context context) {
        super(context);
    }
}
