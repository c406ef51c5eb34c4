/*
 * Supplies ListParser with the "arr_city" key and a CityParentDto collection type; a malformed
 * body or a missing key gives error code -104 and null.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import java.util.Collection;

import net.obleza.cssroid.dto.shopnavi.search.CityParentDto;

import com.google.gson.reflect.TypeToken;

public class ShopSearchCityParser extends ListParser<CityParentDto> {

    @Override
    protected String getKey() {
        return "arr_city";
    }

    @Override
    protected TypeToken<Collection<CityParentDto>> getTypeToken() {
        return new TypeToken<Collection<CityParentDto>>(){};
    }

    public ShopSearchCityParser(Context context) {
        super(context);
    }
}
