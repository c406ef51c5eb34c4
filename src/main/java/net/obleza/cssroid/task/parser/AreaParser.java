/*
 * Plugs the "d_area" key and an AreaDto collection type into ListParser, whose parse pulls that
 * array out of the response object and maps it to a list.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import java.util.Collection;

import net.obleza.cssroid.dto.AreaDto;

import com.google.gson.reflect.TypeToken;

public class AreaParser extends ListParser<AreaDto> {

    @Override
    protected String getKey() {
        return "d_area";
    }

    @Override
    protected TypeToken<Collection<AreaDto>> getTypeToken() {
        return new TypeToken<Collection<AreaDto>>(){};
    }

    public AreaParser(Context context) {
        super(context);
    }
}
