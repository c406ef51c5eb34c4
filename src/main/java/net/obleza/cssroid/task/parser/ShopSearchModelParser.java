/*
 * Lets ListParser read the "arr_shashu" array and turn it into a list of ModelParentDto; an error
 * response with a "code" key returns null with -103.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import java.util.Collection;

import net.obleza.cssroid.dto.shopnavi.search.ModelParentDto;

import com.google.gson.reflect.TypeToken;

public class ShopSearchModelParser extends ListParser<ModelParentDto> {

    @Override
    protected String getKey() {
        return "arr_shashu";
    }

    @Override
    protected TypeToken<Collection<ModelParentDto>> getTypeToken() {
        return new TypeToken<Collection<ModelParentDto>>(){};
    }

    public ShopSearchModelParser(Context context) {
        super(context);
    }
}
