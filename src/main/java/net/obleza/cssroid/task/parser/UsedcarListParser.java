package net.obleza.cssroid.task.parser;

import android.content.Context;

import com.google.gson.GsonBuilder;

import net.obleza.cssroid.dto.UsedcarListDto;

/**
 * Implements BaseResponseParser's parse2 hook by mapping the full response text to UsedcarListDto
 * with a default Gson.
 */
public class UsedcarListParser extends BaseResponseParser<UsedcarListDto> {

    @Override
    public UsedcarListDto parse2(String responseString) {
        return new GsonBuilder().create().fromJson(responseString, UsedcarListDto.class);
    }

    public UsedcarListParser(Context context) {
        super(context);
    }
}
