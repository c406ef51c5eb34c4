/*
 * Maps a top-screen recommended-car card response onto TopCarListRecommendDto with a default Gson,
 * implementing DirectObjectParser's parseObject hook.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import net.obleza.cssroid.dto.top.TopCarListRecommendDto;
import com.google.gson.GsonBuilder;

/**
 * トップ画面おすすめ車種のカード
 */
public class TopCarListRecommendParser extends DirectObjectParser<TopCarListRecommendDto>{

    public TopCarListRecommendParser(Context context) {
        super(context);
    }

    @Override
    public TopCarListRecommendDto parseObject(String jsonBody) {
        GsonBuilder gsonCodec = new GsonBuilder();
        return gsonCodec.create().fromJson(jsonBody, TopCarListRecommendDto.class);
    }

}
