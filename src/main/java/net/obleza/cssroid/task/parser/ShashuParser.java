/*
 * Reads the "d_shashu" array through ListParser into ShashuDto items, then rewrites each item's
 * code in place.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import java.util.Collection;
import java.util.List;

import net.obleza.cssroid.dto.ShashuDto;

import com.google.gson.reflect.TypeToken;

public class ShashuParser extends ListParser<ShashuDto> {

    @Override
    protected String getKey() {
        return "d_shashu";
    }

    @Override
    protected TypeToken<Collection<ShashuDto>> getTypeToken() {
        return new TypeToken<Collection<ShashuDto>>() {
        };
    }

    @Override
    public List<ShashuDto> parse(String responseString) {
        List<ShashuDto> ret = super.parse(responseString);
        // A null from ListParser means it already set -103 or -104, so the null is passed on
        // unchanged.
        if (ret == null) {
            return ret;
        }

        for (ShashuDto vo : ret) {
            String cd = vo.getCd();
            // Keeps the second underscore-separated piece, e.g. "10_1234" becomes "1234" and
            // "a_b_c" becomes "b".
            vo.setCd(cd.split("_")[1]);
        }

        return ret;
    }

    public ShashuParser(Context context) {
        super(context);
    }
}
