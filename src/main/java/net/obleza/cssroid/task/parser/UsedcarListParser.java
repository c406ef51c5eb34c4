package net.obleza.cssroid.task.parser;

import android.content.Context;

import json.JsonCodec;

import net.obleza.cssroid.dto.UsedcarListDto;

/**
 * Maps the whole response body onto UsedcarListDto; no exception is caught here.
 */
public class UsedcarListParser extends BaseResponseParser<UsedcarListDto> {

    @Override
    public UsedcarListDto parseBody(String responseString) {
        return new JsonCodec().serializer().fromJson(responseString, UsedcarListDto.class);
    }

    public UsedcarListParser(Context context) {
        super(context);
    }
}
