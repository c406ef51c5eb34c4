/*
 * Full model change item that is filled either by Gson (img_path, arr_grade) or through its
 * setters, and passed between screens as a Parcelable. The grade list starts empty, and
 * setGradeList appends to it one grade at a time instead of replacing it. writeToParcel and
 * CREATOR must keep the same field order: cd, name, count, imagePath and then the typed grade
 * list.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * フルモデルチェンジ (arr_fmc の要素): コード、名称、件数、画像とグレード一覧.
 * Parcel order is cd, name, count, imagePath, gradeList.
 */
public class FullModelChangeDto implements Parcelable {
    public static final Creator<FullModelChangeDto> CREATOR = new Creator<FullModelChangeDto>() {
        @Override
        public FullModelChangeDto createFromParcel(Parcel in) {
            FullModelChangeDto dto = new FullModelChangeDto();
            dto.cd = in.readString();
            dto.name = in.readString();
            dto.count = in.readString();
            dto.imagePath = in.readString();
            // createTypedArrayList reads the list written by writeTypedList and replaces the
            // default empty list.
            dto.gradeList = in.createTypedArrayList(GradeDto.CREATOR);
            return dto;
        }

        @Override
        public FullModelChangeDto[] newArray(int size) {
            return new FullModelChangeDto[size];
        }
    };

    private String cd;
    private String name;
    private String count;

    @SerializedName("img_path")
    private String imagePath;

    @SerializedName("arr_grade")
    private List<GradeDto> gradeList = new ArrayList<>();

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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public List<GradeDto> getGradeList() {
        return gradeList;
    }

    /** Appends one grade, like Shashu4FmcDto.setFmcList. */
    public void setGradeList(GradeDto grade) {
        // Each call adds one element. Two calls with the same grade leave it in the list twice.
        this.gradeList.add(grade);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cd);
        dest.writeString(name);
        dest.writeString(count);
        dest.writeString(imagePath);
        // The list is written last, matching where CREATOR reads it.
        dest.writeTypedList(gradeList);
    }
}
