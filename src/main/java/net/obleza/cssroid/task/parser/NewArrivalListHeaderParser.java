/*
 * Has ListParser read the "arr_condition" array and map it to NewArrivalListHeaderDto items. The
 * key and the TypeToken are what set this parser apart from the other ListParser subclasses.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import java.util.Collection;

import net.obleza.cssroid.dto.NewArrivalListHeaderDto;

import com.google.gson.reflect.TypeToken;

public class NewArrivalListHeaderParser extends ListParser<NewArrivalListHeaderDto> {

    @Override
    protected String getKey() {
        return "arr_condition";
    }

    @Override
    protected TypeToken<Collection<NewArrivalListHeaderDto>> getTypeToken() {
        return new TypeToken<Collection<NewArrivalListHeaderDto>>(){};
    }

    public NewArrivalListHeaderParser(Context context) {
        super(context);
    }
}
