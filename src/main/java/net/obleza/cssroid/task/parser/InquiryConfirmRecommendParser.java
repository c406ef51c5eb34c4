/*
 * Gives DirectObjectParser a Gson mapping of the full response to InquiryConfirmRecommendDto; a
 * JsonParseException becomes -104 with null returned.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import com.google.gson.GsonBuilder;

import net.obleza.cssroid.dto.InquiryConfirmRecommendDto;

public class InquiryConfirmRecommendParser extends DirectObjectParser<InquiryConfirmRecommendDto> {

    @Override
    public InquiryConfirmRecommendDto parseObject(String responseString) {
        return new GsonBuilder().create().fromJson(responseString, InquiryConfirmRecommendDto.class);
    }

    public InquiryConfirmRecommendParser(Context context) {
        super(context);
    }
}
