/*
 * Holds one grade's code and display name and carries them across a Parcel. createFromParcel reads
 * the two strings in the order writeToParcel writes them, so both sides must change together.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * グレード (arr_grade の要素). Parcel order is cd, name.
 */
public class GradeDto implements Parcelable {
    public static final Creator<GradeDto> CREATOR = new Creator<GradeDto>() {
        @Override
        public GradeDto createFromParcel(Parcel in) {
            // Builds through the no-arg constructor and sets the fields directly, since the class
            // has no Parcel constructor; a null cd or name comes back as null.
            GradeDto dto = new GradeDto();
            dto.cd = in.readString();
            dto.name = in.readString();
            return dto;
        }

        @Override
        public GradeDto[] newArray(int size) {
            return new GradeDto[size];
        }
    };

    private String cd;
    private String name;

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cd);
        dest.writeString(name);
    }
}
