/*
 * Holds the inquiry API response. It carries status and errorMessage from ApiResponseBase plus
 * doubleKey, which Gson fills from the JSON key "doublekey". For Parcel transport these three
 * strings are written and read in the same fixed order, and CREATOR rebuilds the instance through
 * the private Parcel constructor.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 問い合わせAPIレスポンス.
 */
public class InquiryResultIssueDto extends ApiResponseBase implements Parcelable {
    // === メンバ

    // 二重送信防止キー
    @SerializedName( "doublekey" )
    private String doubleKey;

    // === セッター

    @Deprecated
    public void setDoubleKey( final String doubleKey ) {
        this.doubleKey = doubleKey;
    }

    // === ゲッター

    public String getDoubleKey() {
        return doubleKey;
    }

    // === プライベートコンストラクタ

    private InquiryResultIssueDto( final Parcel parcel ) {
        // Status, error message and double key are read in the same order writeToParcel writes
        // them.
        this.status = parcel.readString();
        this.errorMessage = parcel.readString();
        this.doubleKey = parcel.readString();
    }

    // === Parcelable実装

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( final Parcel parcel, final int flags ) {
        parcel.writeString( this.status );
        parcel.writeString( this.errorMessage );
        parcel.writeString( this.doubleKey );
    }

    public static final Creator<ApiResponseBase> CREATOR = new Creator<ApiResponseBase>() {
        @Override
        public InquiryResultIssueDto createFromParcel( final Parcel parcel ) {
            return new InquiryResultIssueDto( parcel );
        }

        @Override
        public InquiryResultIssueDto[] newArray( final int size ) {
            return new InquiryResultIssueDto[size];
        }
    };

}
