/*
 * Deserialises the whole response text into UsedcarCouponListDto with a default Gson instance
 * through the parse2 hook declared in BaseResponseParser.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import com.google.gson.GsonBuilder;

import net.obleza.cssroid.dto.UsedcarCouponListDto;

public class UsedcarCouponListParser extends BaseResponseParser<UsedcarCouponListDto> {

    @Override
    public UsedcarCouponListDto parse2(String responseString) {
        return new GsonBuilder().create().fromJson(responseString, UsedcarCouponListDto.class);
    }

    public UsedcarCouponListParser(Context context) {
        super(context);
    }
}
