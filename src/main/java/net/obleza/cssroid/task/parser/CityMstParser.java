/*
 * Tells ListParser to read the "d_city_mst" array from the response object and map each element to
 * CityMstDto; the error codes and null returns come from ListParser.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import java.util.Collection;

import net.obleza.cssroid.dto.CityMstDto;

import com.google.gson.reflect.TypeToken;

public class CityMstParser extends ListParser<CityMstDto> {

    @Override
    protected String getKey() {
        return "d_city_mst";
    }

    @Override
    protected TypeToken<Collection<CityMstDto>> getTypeToken() {
        return new TypeToken<Collection<CityMstDto>>(){};
    }

    public CityMstParser(Context context) {
        super(context);
    }
}
