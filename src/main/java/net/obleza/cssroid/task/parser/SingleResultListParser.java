/*
 * Maps the text of the "result" field, which ResultWrapperParser extracts, to one AddressDto with
 * a default Gson instance.
 */
package net.obleza.cssroid.task.parser;

import android.content.Context;

import com.google.gson.GsonBuilder;

import net.obleza.cssroid.dto.AddressDto;

public class SingleResultListParser extends ResultWrapperParser<AddressDto> {

    @Override
    public AddressDto parseResult(String responseString) {
        return new GsonBuilder().create().fromJson(responseString, AddressDto.class);
    }

    public SingleResultListParser(Context context) {
        super(context);
    }
}
