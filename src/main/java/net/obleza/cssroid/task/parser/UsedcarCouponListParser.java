package net.obleza.cssroid.task.parser;

import android.content.Context;

import json.JsonCodec;

import net.obleza.cssroid.dto.UsedcarCouponListDto;

/**
 * Maps the whole response body onto UsedcarCouponListDto; this method catches no exceptions
 * itself.
 */
public class UsedcarCouponListParser extends BaseResponseParser<UsedcarCouponListDto> {

    @Override
    public UsedcarCouponListDto parseBody(String responseString) {
        return new JsonCodec().serializer().fromJson(responseString, UsedcarCouponListDto.class);
    }

    public UsedcarCouponListParser(Context context) {
        super(context);
    }
}
