/*
 * Holds the member's name, kana, zip, area, city, mail and phone fields as Gson maps them, and
 * carries them across a Parcel as eleven strings. The private Parcel constructor reads the strings
 * in exactly the order writeToParcel writes them, so adding or moving a field means changing both
 * lists in step. The fields are public and also have getters, so callers may read either way.
 */
package net.obleza.cssroid.dto.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The member's registered data under "data" of the user-info answer; the inquiry forms are
 * prefilled from it. Parcel layout follows the field order.
 */
public class UserInfoDto implements Parcelable {

    public String sei;

    public String mei;

    @SerializedName("sei_kana")
    public String seiKana;

    @SerializedName("mei_kana")
    public String meiKana;

    @SerializedName("zip_parent")
    public String zipParent;

    @SerializedName("zip_branch")
    public String zipBranch;

    @SerializedName("area_cd")
    public String areaCd;

    @SerializedName("area_name")
    public String areaName;

    @SerializedName("city_name")
    public String cityName;

    public String email;

    public String tel;

    public UserInfoDto() {
    }

    /**
     * Reached only through CREATOR; the read order must match writeToParcel field for field, or
     * each value lands in the wrong field.
     */
    private UserInfoDto(Parcel in) {
        sei = in.readString();
        mei = in.readString();
        seiKana = in.readString();
        meiKana = in.readString();
        zipParent = in.readString();
        zipBranch = in.readString();
        areaCd = in.readString();
        areaName = in.readString();
        cityName = in.readString();
        email = in.readString();
        tel = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as a null string and reads back as null.
        dest.writeString(sei);
        dest.writeString(mei);
        dest.writeString(seiKana);
        dest.writeString(meiKana);
        dest.writeString(zipParent);
        dest.writeString(zipBranch);
        dest.writeString(areaCd);
        dest.writeString(areaName);
        dest.writeString(cityName);
        dest.writeString(email);
        dest.writeString(tel);
    }

    public static final Creator<UserInfoDto> CREATOR = new Creator<UserInfoDto>() {

        @Override
        public UserInfoDto createFromParcel(Parcel in) {
            // Delegates to the private constructor so the read order lives in one place.
            return new UserInfoDto(in);
        }

        @Override
        public UserInfoDto[] newArray(int size) {
            return new UserInfoDto[size];
        }
    };

    // Getters for the car detail's user-data callbacks.

    public String getSei() {
        return sei;
    }

    public String getMei() {
        return mei;
    }

    public String getSeiKana() {
        return seiKana;
    }

    public String getMeiKana() {
        return meiKana;
    }

    public String getZipParent() {
        return zipParent;
    }

    public String getZipBranch() {
        return zipBranch;
    }

    public String getAreaCd() {
        return areaCd;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getEmail() {
        return email;
    }

    public String getTel() {
        return tel;
    }
}
