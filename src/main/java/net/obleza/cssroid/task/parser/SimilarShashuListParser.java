/*
 * Maps a similar-models response onto SimilarShashuListDto with a default Gson.
 * BaseResponseParser.parse handles error "code" bodies and "No Data" replies before parse2 is
 * reached.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import net.obleza.cssroid.dto.SimilarShashuListDto;
import com.google.gson.GsonBuilder;

/**
 * 類似車種リストパーサー
 */
public class SimilarShashuListParser extends BaseResponseParser<SimilarShashuListDto> {
    public SimilarShashuListParser(Context context) {
        super(context);
    }

    @Override
    public SimilarShashuListDto parse2(String jsonBody) {
        GsonBuilder gsonCodec = new GsonBuilder();
        return gsonCodec.create().fromJson(jsonBody, SimilarShashuListDto.class);
    }
}
