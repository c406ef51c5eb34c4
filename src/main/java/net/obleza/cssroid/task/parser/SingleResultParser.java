package net.obleza.cssroid.task.parser;

import android.content.Context;

import json.JsonCodec;

import net.obleza.cssroid.dto.InquiryResultDto;

/**
 * Maps the text of the "result" field, not the whole body, onto InquiryResultDto.
 */
public class SingleResultParser extends ResultWrapperParser<InquiryResultDto> {

    @Override
    public InquiryResultDto parseResult(String responseString) {
        return new JsonCodec().serializer().fromJson(responseString, InquiryResultDto.class);
    }

    public SingleResultParser(Context context) {
        super(context);
    }
}
