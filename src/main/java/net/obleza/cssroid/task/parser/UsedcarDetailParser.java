/*
 * Implements BaseResponseParser's parse2 hook by mapping the full response text to
 * UsedcarDetailDto with a default Gson.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import com.google.gson.GsonBuilder;

import net.obleza.cssroid.dto.UsedcarDetailDto;

public class UsedcarDetailParser extends BaseResponseParser<UsedcarDetailDto> {

    @Override
    public UsedcarDetailDto parse2(String responseString) {
        return new GsonBuilder().create().fromJson(responseString, UsedcarDetailDto.class);
    }

    public UsedcarDetailParser(Context context) {
        super(context);
    }
}
