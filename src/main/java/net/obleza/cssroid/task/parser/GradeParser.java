package net.obleza.cssroid.task.parser;

import android.content.Context;

import json.JsonCodec;

import net.obleza.cssroid.dto.ApiResponse;

/**
 * Maps the text of the "result" field, not the whole response, onto ApiResponse.
 */
public class GradeParser extends ResultWrapperParser<ApiResponse> {

    @Override
    public ApiResponse parseResult(String responseString) {
        return new JsonCodec().serializer().fromJson(responseString, ApiResponse.class);
    }

    public GradeParser(Context context) {
        super(context);
    }
}
