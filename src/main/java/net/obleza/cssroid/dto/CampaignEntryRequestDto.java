/*
 * Outgoing campaign entry. The caller fills the mail address and two answers through the setters,
 * and Gson serialises them under the keys MAD, ANS1 and ANS2. The Parcelable members let the
 * request be handed between components before it is sent, copying the three strings in a fixed
 * order.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * キャンペーンエントリー送信用Dto
 */
public class CampaignEntryRequestDto implements Parcelable {

    @SerializedName("MAD")
    private String mailAddress;
    @SerializedName("ANS1")
    private String answer1;
    @SerializedName("ANS2")
    private String answer2;

    public static final Parcelable.Creator<CampaignEntryRequestDto> CREATOR = new Parcelable.Creator<CampaignEntryRequestDto>() {
        @Override
        public CampaignEntryRequestDto createFromParcel(Parcel in) {
            return new CampaignEntryRequestDto(in);
        }

        @Override
        public CampaignEntryRequestDto[] newArray(int size) {
            return new CampaignEntryRequestDto[size];
        }
    };

    public CampaignEntryRequestDto() {
    }

    /**
     * Reads mailAddress, answer1, answer2 in that order, which writeToParcel must mirror; null
     * values written there come back as null.
     */
    private CampaignEntryRequestDto(Parcel in) {
        this.mailAddress = in.readString();
        this.answer1 = in.readString();
        this.answer2 = in.readString();
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mailAddress);
        dest.writeString(this.answer1);
        dest.writeString(this.answer2);
    }
}
