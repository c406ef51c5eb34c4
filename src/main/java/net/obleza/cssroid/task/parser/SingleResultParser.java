/*
 * Maps the text of the "result" field, extracted by ResultWrapperParser, to an InquiryResultDto; a
 * missing or unreadable field gives -104.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import com.google.gson.GsonBuilder;

import net.obleza.cssroid.dto.InquiryResultDto;

public class SingleResultParser extends ResultWrapperParser<InquiryResultDto> {

    @Override
    public InquiryResultDto parseResult(String responseString) {
        return new GsonBuilder().create().fromJson(responseString, InquiryResultDto.class);
    }

    public SingleResultParser(Context context) {
        super(context);
    }
}
