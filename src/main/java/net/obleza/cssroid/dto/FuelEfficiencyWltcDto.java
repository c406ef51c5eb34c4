package net.obleza.cssroid.dto;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import net.obleza.cssroid.R;

/**
 * 燃費 (WLTCモード): the combined figure and the city, suburb and highway figures in km/L.
 */
public class FuelEfficiencyWltcDto {

    public enum WltcMode {
        MODE_BASIC, MODE_CITY, MODE_SUBURB, MODE_HIGHWAY
    }

    @SerializedName("wltc")
    private String basic;

    @SerializedName("wltc_city")
    private String city;

    @SerializedName("wltc_suburb")
    private String suburb;

    @SerializedName("wltc_highway")
    private String highway;

    /** Shown when at least the combined figure is known. */
    public boolean isShowWltcMode() {
        return !TextUtils.isEmpty(basic);
    }

    /** The figure of the mode followed by "km/L", or the placeholder sign when it is unknown. */
    public String getFuelWltcText(Resources resources, WltcMode mode) {
        String value;
        switch (mode) {
            case MODE_CITY:
                value = city;
                break;
            case MODE_SUBURB:
                value = suburb;
                break;
            case MODE_HIGHWAY:
                value = highway;
                break;
            default:
                value = basic;
                break;
        }
        return TextUtils.isEmpty(value) ? resources.getString(R.string.form_to_sign) : value + "km/L";
    }
}
