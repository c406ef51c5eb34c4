package net.obleza.cssroid.task.parser;

import android.content.Context;

import json.JsonCodec;

import net.obleza.cssroid.dto.AddressDto;

/**
 * Maps the text of the "result" field onto a single AddressDto object.
 */
public class SingleResultListParser extends ResultWrapperParser<AddressDto> {

    @Override
    public AddressDto parseResult(String responseString) {
        return new JsonCodec().serializer().fromJson(responseString, AddressDto.class);
    }

    public SingleResultListParser(Context context) {
        super(context);
    }
}
