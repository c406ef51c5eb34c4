/*
 * Maps the text of the response's "result" field to InquiryResultIssueDto; ResultWrapperParser
 * extracts that field and sets -104 when it cannot be read.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import com.google.gson.GsonBuilder;

import net.obleza.cssroid.dto.InquiryResultIssueDto;

public class InquiryResultIssueParser extends ResultWrapperParser<InquiryResultIssueDto> {

    @Override
    public InquiryResultIssueDto parseResult(String responseString) {
        return new GsonBuilder().create().fromJson(responseString, InquiryResultIssueDto.class);
    }

    public InquiryResultIssueParser(Context context) {
        super(context);
    }
}
