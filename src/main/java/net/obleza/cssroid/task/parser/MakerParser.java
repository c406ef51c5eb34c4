/*
 * Has ListParser read the "d_brand" array and map each element to MakerDto; failed or malformed
 * responses yield null with ListParser's error codes.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import java.util.Collection;

import net.obleza.cssroid.dto.MakerDto;

import com.google.gson.reflect.TypeToken;

public class MakerParser extends ListParser<MakerDto> {

    @Override
    protected String getKey() {
        return "d_brand";
    }

    @Override
    protected TypeToken<Collection<MakerDto>> getTypeToken() {
        return new TypeToken<Collection<MakerDto>>(){};
    }

    public MakerParser(Context context) {
        super(context);
    }
}
