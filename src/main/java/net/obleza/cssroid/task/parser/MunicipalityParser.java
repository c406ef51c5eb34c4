/*
 * Has ListParser read the "d_city" array and map each element to the generic BaseDto type; a
 * response with a "code" key gives -103 and null.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import java.util.Collection;

import net.obleza.cssroid.dto.BaseDto;

import com.google.gson.reflect.TypeToken;

public class MunicipalityParser extends ListParser<BaseDto> {

    @Override
    protected String getKey() {
        return "d_city";
    }

    @Override
    protected TypeToken<Collection<BaseDto>> getTypeToken() {
        return new TypeToken<Collection<BaseDto>>(){};
    }

    public MunicipalityParser(Context context) {
        super(context);
    }
}
