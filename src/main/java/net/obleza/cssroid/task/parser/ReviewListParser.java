/*
 * Maps a review list response onto ReviewListDto with a default Gson instance.
 * BaseResponseParser.parse handles error envelopes and "No Data" bodies first and calls parse2
 * only for usable bodies.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import net.obleza.cssroid.dto.shopnavi.ReviewListDto;
import com.google.gson.GsonBuilder;

/**
 * app.api.core.ResponseParser interfaceを実装した、レビュー・体験談一覧情報の解析処理
 *
 */
public class ReviewListParser extends BaseResponseParser<ReviewListDto> {

    public ReviewListParser(Context context) {
        super(context);
    }

    @Override
    public ReviewListDto parse2(String jsonBody) {
        GsonBuilder gsonCodec = new GsonBuilder();
        return gsonCodec.create().fromJson(jsonBody, ReviewListDto.class);
    }

}
