/*
 * Minimal Parcelable base carrying a code, a name and a count as strings with plain getters and
 * setters, plus the "1"/"0" flag constants and a static check against them. The protected Parcel
 * constructor reads the three strings in the order writeToParcel writes them.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseDto implements Parcelable {
    protected String cd;
    protected String name;
    // 件数
    protected String count;

    public static final String CONSTANT_FLAG_ON = "1";
    public static final String CONSTANT_FLAG_OFF = "0";

    public static final Parcelable.Creator<BaseDto> CREATOR = new Parcelable.Creator<BaseDto>() {
        @Override
        public BaseDto createFromParcel(Parcel in) {
            return new BaseDto(in);
        }

        @Override
        public BaseDto[] newArray(int size) {
            return new BaseDto[size];
        }
    };

    public BaseDto() {
    }

    /**
     * Protected so a subclass can call super(in); such a subclass must read its own fields after
     * these three and write them after super.writeToParcel, or every later value shifts.
     */
    protected BaseDto(Parcel in) {
        this.cd = in.readString();
        this.name = in.readString();
        this.count = in.readString();
    }

    public String getCd() {
        return cd;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(String count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cd);
        dest.writeString(this.name);
        dest.writeString(this.count);
    }

    /**
     * 文字列比較フラグ用のヘルパーメソッド
     */
    public static boolean isFlagOn(String value) {
        // Null-safe: only exactly "1" is on; "0", null, "" or any other value counts as off.
        return CONSTANT_FLAG_ON.equals(value);
    }
}
