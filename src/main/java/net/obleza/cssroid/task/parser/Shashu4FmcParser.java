/*
 * Has ListParser read the "d_grade" array and map each element to Shashu4FmcDto; ListParser's -103
 * or -104 marks a failed parse, and null is returned.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import java.util.Collection;

import net.obleza.cssroid.dto.Shashu4FmcDto;

import com.google.gson.reflect.TypeToken;

public class Shashu4FmcParser extends ListParser<Shashu4FmcDto> {

    @Override
    protected String getKey() {
        return "d_grade";
    }

    @Override
    protected TypeToken<Collection<Shashu4FmcDto>> getTypeToken() {
        return new TypeToken<Collection<Shashu4FmcDto>>(){};
    }

    public Shashu4FmcParser(Context context) {
        super(context);
    }
}
