/*
 * Carries a recommendation response (a status code, a message and a list of bukkenCd strings) that
 * Gson can fill from JSON and Android can pass as a Parcelable. Gson maps the JSON key
 * "recommends" to bukkenCdList through @SerializedName, and the other two fields by their own
 * names. writeToParcel sends the data out as an int, a string and a string list. The public Parcel
 * constructor, called by RecommendCreator, reads it back in that order.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * お問い合わせ内容確認画面におすすめ情報を表示するためのdtoです.
 * jsonとparcelableの両方の変換に対応.
 */
public final class InquiryConfirmRecommendDto implements Parcelable {

    /**
     * The one RecommendCreator instance; its private constructor keeps other code from creating
     * more.
     */
    public static final RecommendCreator CREATOR = new RecommendCreator();

    /** ステータスコード **/
    private int code;

    /** メッセージ **/
    private String message;

    /** おすすめ車物件コードのリスト*/
    @SerializedName("recommends")
    private List<String> bukkenCdList;

    /**
     * コンストラクタ.
     *
     * @param parcel 復元元のparcelオブジェクト
     */
    public InquiryConfirmRecommendDto(final Parcel parcel) {
        this.code = parcel.readInt();
        this.message = parcel.readString();
        // createStringArrayList returns null when a null list was written. This step turns that
        // into an empty list, so a null bukkenCdList comes back as [] after a round trip.
        ArrayList<String> array = parcel.createStringArrayList();
        if (array == null) {
            array = new ArrayList<>();
        }
        this.bukkenCdList = array;
    }

    /**
     * Returns the field's own list reference, so changes the caller makes to it show through this
     * object.
     */
    public final List<String> getBukkenCdList() {
        return this.bukkenCdList;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setBukkenCdList(final List<String> bukkenCdList) {
        this.bukkenCdList = bukkenCdList;
    }

    public final void setCode(final int code) {
        this.code = code;
    }

    public final void setMessage(final String message) {
        this.message = message;
    }

    /**
     * parcel書き込み.
     *
     * @param parcel 書き込み対象のparcel
     * @param flags flags
     */
    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeInt(this.code);
        parcel.writeString(this.message);
        // writeStringList accepts a null list and marks it, so the reading side gets null, which
        // the constructor then replaces with an empty list.
        parcel.writeStringList(this.bukkenCdList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * parcelとこのDtoの変換に使用する Creator.
     */
    public static final class RecommendCreator implements Parcelable.Creator<InquiryConfirmRecommendDto> {

        private RecommendCreator() {
        }

        @Override
        public InquiryConfirmRecommendDto createFromParcel(final Parcel source) {
            return new InquiryConfirmRecommendDto(source);
        }

        @Override
        public InquiryConfirmRecommendDto[] newArray(final int size) {
            return new InquiryConfirmRecommendDto[size];
        }

    }
}
