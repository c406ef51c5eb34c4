package net.obleza.cssroid.task.parser;

import android.content.Context;

import json.JsonCodec;

import net.obleza.cssroid.dto.UsedcarDetailDto;

/**
 * Maps the whole response body onto UsedcarDetailDto; no exception is caught here.
 */
public class UsedcarDetailParser extends BaseResponseParser<UsedcarDetailDto> {

    @Override
    public UsedcarDetailDto parseBody(String responseString) {
        return new JsonCodec().serializer().fromJson(responseString, UsedcarDetailDto.class);
    }

    public UsedcarDetailParser(Context context) {
        super(context);
    }
}
