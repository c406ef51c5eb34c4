/*
 * Adds a string from the tkn key and a nested UserInfoDto to the base login response, and keeps
 * both Parcelable. The Parcel holds the two base strings, then the token, then the nested object.
 * The nested object is written with writeParcelable and read back with readParcelable.
 */
package net.obleza.cssroid.dto.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserDataDto extends LoginBaseDto implements Parcelable {

    @SerializedName("tkn")
    public String reToken;

    /**
     * Has no SerializedName, so Gson reads it from a JSON key named data.
     */
    public UserInfoDto data;

    public UserDataDto() {
    }

    private UserDataDto(Parcel in) {
        // Base fields come first, matching writeToParcel
        apiVersion = in.readString();
        responseTime = in.readString();
        reToken = in.readString();
        // readParcelable needs a class loader that can find UserInfoDto. A null data that was
        // written comes back as null.
        data = in.readParcelable(UserInfoDto.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(reToken);
        // writeParcelable records the class name along with the object, which is why the read side
        // needs a class loader.
        dest.writeParcelable(data, flags);
    }

    public static final Creator<UserDataDto> CREATOR = new Creator<UserDataDto>() {

        @Override
        public UserDataDto createFromParcel(Parcel in) {
            return new UserDataDto(in);
        }

        @Override
        public UserDataDto[] newArray(int size) {
            return new UserDataDto[size];
        }
    };

    public String getReToken() {
        return reToken;
    }

    public void setReToken(String reToken) {
        this.reToken = reToken;
    }

    public UserInfoDto getData() {
        return data;
    }

    public void setData(UserInfoDto data) {
        this.data = data;
    }
}
