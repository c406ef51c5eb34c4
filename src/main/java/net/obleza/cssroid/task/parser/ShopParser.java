/*
 * Parses a single shop response into ShopDto and stamps it with the shop code given at
 * construction. The code is set on the DTO after Gson mapping rather than read from the body.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import net.obleza.cssroid.dto.shopnavi.ShopDto;
import com.google.gson.GsonBuilder;

/**
 * app.api.core.ResponseParser interfaceを実装した、ショップ情報の解析処理
 *
 */
public class ShopParser extends BaseResponseParser<ShopDto> {

    /**
     * This code is copied into each DTO this parser returns.
     */
    private String shopCd;


    /**
     * コンストラクタ
     */
    public ShopParser(Context context, String cd) {
        super(context);
        this.shopCd = cd;
    }

    @Override
    public ShopDto parse2(String jsonBody) {
        GsonBuilder gsonCodec = new GsonBuilder();
        ShopDto dto = gsonCodec.create().fromJson(jsonBody, ShopDto.class);
        dto.setShopCd(shopCd);
        return dto;
    }

}
