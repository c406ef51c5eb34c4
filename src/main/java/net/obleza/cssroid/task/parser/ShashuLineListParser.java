/*
 * Reads a response into ShashuParentDto and returns only its listDto field, so callers get the
 * list without the wrapper. BaseResponseParser handles error codes and the zero-count "No Data"
 * case before parse2 runs.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import java.util.List;

import net.obleza.cssroid.dto.shopnavi.search.ShashuLineDto;
import net.obleza.cssroid.dto.shopnavi.search.ShashuParentDto;
import com.google.gson.GsonBuilder;

public class ShashuLineListParser extends BaseResponseParser<List<ShashuLineDto>> {

    public ShashuLineListParser(Context context) {
        super(context);
    }

    @Override
    public List<ShashuLineDto> parse2(String jsonBody) {
        GsonBuilder gsonCodec = new GsonBuilder();
        ShashuParentDto shashuParentDto = gsonCodec.create().fromJson(jsonBody, ShashuParentDto.class);

        return shashuParentDto.listDto;
    }

}
