/*
 * Adds three strings to the base login response, which Gson maps from the tkn, mem_st and s_rid
 * keys, and keeps the whole object Parcelable. Writing calls LoginBaseDto.writeToParcel for the
 * two base fields and then appends its own three, so the Parcel holds five strings. The private
 * Parcel constructor reads all five back in that order.
 */
package net.obleza.cssroid.dto.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TokenDto extends LoginBaseDto implements Parcelable {

    @SerializedName("tkn")
    public String token;

    @SerializedName("mem_st")
    public String membersStatus;

    @SerializedName("s_rid")
    public String srid;

    public TokenDto() {
    }

    private TokenDto(Parcel in) {
        // Base fields come first, matching writeToParcel
        apiVersion = in.readString();
        responseTime = in.readString();
        // The subclass strings follow the base pair in the same order writeToParcel appends them.
        // All fields are strings, so a mismatch would silently swap values rather than fail.
        token = in.readString();
        membersStatus = in.readString();
        srid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads the base fields itself instead of calling a super constructor. If
        // LoginBaseDto ever writes more fields, this constructor must read them too, or every
        // later field shifts.
        super.writeToParcel(dest, flags);
        dest.writeString(token);
        dest.writeString(membersStatus);
        dest.writeString(srid);
    }


    /**
     * Without its own CREATOR, unparcelling would resolve to LoginBaseDto.CREATOR and lose the
     * token fields.
     */
    public static final Creator<TokenDto> CREATOR = new Creator<TokenDto>() {

        @Override
        public TokenDto createFromParcel(Parcel in) {
            return new TokenDto(in);
        }

        @Override
        public TokenDto[] newArray(int size) {
            return new TokenDto[size];
        }
    };

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMembersStatus() {
        return membersStatus;
    }

    public void setMembersStatus(String membersStatus) {
        this.membersStatus = membersStatus;
    }

    public String getSrid() {
        return srid;
    }

    public void setSrid(String srid) {
        this.srid = srid;
    }
}
