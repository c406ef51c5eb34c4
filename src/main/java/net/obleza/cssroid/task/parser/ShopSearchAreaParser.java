/*
 * Has ListParser read the "arr_large_area" array and map each element to AreaParentDto; a response
 * carrying a "code" key yields -103 and null instead of a list.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import java.util.Collection;

import net.obleza.cssroid.dto.shopnavi.search.AreaParentDto;

import com.google.gson.reflect.TypeToken;

public class ShopSearchAreaParser extends ListParser<AreaParentDto> {

    @Override
    protected String getKey() {
        return "arr_large_area";
    }

    @Override
    protected TypeToken<Collection<AreaParentDto>> getTypeToken() {
        return new TypeToken<Collection<AreaParentDto>>(){};
    }

    public ShopSearchAreaParser(Context context) {
        super(context);
    }
}
