/*
 * Maps the whole response text to InquiryCompleteRecommendDto through DirectObjectParser, which
 * turns a Gson parse failure into error code -104 and a null result.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import com.google.gson.GsonBuilder;

import net.obleza.cssroid.dto.InquiryCompleteRecommendDto;

public final class InquiryCompleteRecommendParser extends DirectObjectParser<InquiryCompleteRecommendDto> {

    @Override
    public InquiryCompleteRecommendDto parseObject(String responseString) {
        return new GsonBuilder().create().fromJson(responseString, InquiryCompleteRecommendDto.class);
    }

    public InquiryCompleteRecommendParser(Context context) {
        super(context);
    }
}
