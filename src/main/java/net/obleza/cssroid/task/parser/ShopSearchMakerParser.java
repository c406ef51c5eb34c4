/*
 * Lets ListParser pull the "arr_country" array out of the response object and map it to
 * MakerParentDto items, with -103 or -104 and null on failure.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import java.util.Collection;

import net.obleza.cssroid.dto.shopnavi.search.MakerParentDto;

import com.google.gson.reflect.TypeToken;

public class ShopSearchMakerParser extends ListParser<MakerParentDto> {

    @Override
    protected String getKey() {
        return "arr_country";
    }

    @Override
    protected TypeToken<Collection<MakerParentDto>> getTypeToken() {
        return new TypeToken<Collection<MakerParentDto>>(){};
    }

    public ShopSearchMakerParser(Context context) {
        super(context);
    }
}
