/*
 * Converts a shop list response into ShopParentDto with a default Gson instance. It is reached
 * through BaseResponseParser.parse, which rejects bodies that carry an error "code" and
 * substitutes a zero-count body for "No Data".
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import net.obleza.cssroid.dto.shopnavi.search.ShopParentDto;
import com.google.gson.GsonBuilder;

/**
 * app.api.core.ResponseParser interfaceを実装した、ショップ情報リストの解析処理
 *
 */
public class ShopParentParser extends BaseResponseParser<ShopParentDto> {

    /**
     * コンストラクタ
     *
     */
    public ShopParentParser(Context context) {
        super(context);
    }


    @Override
    public ShopParentDto parse2(String jsonBody) {
        GsonBuilder gsonCodec = new GsonBuilder();
        return gsonCodec.create().fromJson(jsonBody, ShopParentDto.class);

    }

}
