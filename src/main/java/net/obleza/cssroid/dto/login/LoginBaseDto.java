/*
 * Holds two strings that Gson fills from the api_version and response_time keys of a JSON
 * response, and lets the object travel between Android components as a Parcel. A Parcel is read
 * back by position, so writeToParcel and the private Parcel constructor must list the fields in
 * the same order.
 */
package net.obleza.cssroid.dto.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LoginBaseDto implements Parcelable {

    @SerializedName("api_version")
    public String apiVersion;

    @SerializedName("response_time")
    public String responseTime;

    /**
     * Public no-argument constructor, so Gson or a caller can create an empty instance and fill
     * the fields afterwards.
     */
    public LoginBaseDto() {
    }

    /**
     * Reads the two strings in the order writeToParcel writes them. Subclasses write through super
     * first, so they rely on these two strings leading the Parcel.
     */
    private LoginBaseDto(Parcel in) {
        apiVersion = in.readString();
        responseTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(apiVersion);
        dest.writeString(responseTime);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Creator<LoginBaseDto> CREATOR = new Creator<LoginBaseDto>() {

        @Override
        public LoginBaseDto createFromParcel(Parcel in) {
            return new LoginBaseDto(in);
        }

        @Override
        public LoginBaseDto[] newArray(int size) {
            return new LoginBaseDto[size];
        }
    };

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }
}
