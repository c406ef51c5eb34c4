/*
 * Holds a title and a comment string and carries them between Android components as a Parcelable.
 * writeToParcel writes the title and then the comment, and the private constructor reads them back
 * in that same order.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class MakerCertifiedCarInfoDetailDto implements Parcelable {

    public static final Creator<MakerCertifiedCarInfoDetailDto> CREATOR = new Creator<MakerCertifiedCarInfoDetailDto>() {
        @Override
        public MakerCertifiedCarInfoDetailDto createFromParcel(Parcel in) {
            return new MakerCertifiedCarInfoDetailDto(in);
        }

        @Override
        public MakerCertifiedCarInfoDetailDto[] newArray(int size) {
            return new MakerCertifiedCarInfoDetailDto[size];
        }
    };

    /**
     * タイトル
     */
    private String title;

    /**
     * 注釈
     */
    private String comment;

    /**
     * Leaves both title and comment null.
     */
    public MakerCertifiedCarInfoDetailDto() {

    }

    private MakerCertifiedCarInfoDetailDto(Parcel in) {
        // The title is read first to match writeToParcel. Either string may be null, because
        // writeString and readString keep null.
        title = in.readString();
        comment = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(comment);
    }

    public String getComment() {
        return comment;
    }

    public String getTitle() {
        return title;
    }
}
