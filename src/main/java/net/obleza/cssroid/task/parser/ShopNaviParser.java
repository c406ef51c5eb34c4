/*
 * Maps a shop search response onto ShopSearchResultDto with a default Gson.
 * BaseResponseParser.parse filters out error envelopes first and turns "No Data" into a zero-count
 * body, so this method also builds the empty result.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import net.obleza.cssroid.dto.shopnavi.ShopSearchResultDto;
import com.google.gson.GsonBuilder;

/**
 * app.api.core.ResponseParser interfaceを実装した、ショップ検索結果（情報）の解析処理
 *
 */
public class ShopNaviParser extends BaseResponseParser<ShopSearchResultDto> {

    /**
     * コンストラクタ
     */
    public ShopNaviParser(Context context) {
        super(context);
    }


    @Override
    public ShopSearchResultDto parse2(String jsonBody) {
        GsonBuilder gsonCodec = new GsonBuilder();
        return gsonCodec.create().fromJson(jsonBody, ShopSearchResultDto.class);
    }

}
