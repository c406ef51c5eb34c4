/*
 * Carries an area record, an id added to the cd, name and count values inherited from BaseDto, and
 * can pass through a Parcel between Android components.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * エリア
 */
public class AreaDto extends BaseDto implements Parcelable {
    /** Creator */
    public static final Parcelable.Creator<AreaDto> CREATOR = new Parcelable.Creator<AreaDto>() {
        @Override
        public AreaDto createFromParcel(Parcel source) {
            // Android calls this through CREATOR to rebuild an instance with the private Parcel
            // constructor.
            return new AreaDto(source);
        }

        @Override
        public AreaDto[] newArray(int size) {
            return new AreaDto[size];
        }
    };

    /** エリアID */
    public String id;

    /**
     * コンストラクタ.
     */
    public AreaDto() {
    }

    /**
     * コンストラクタ(Parcelable).
     * 
     * @param source Parcel
     */
    private AreaDto(final Parcel source) {
        // Reads the four strings in the same order writeToParcel writes them; reordering either
        // side shifts every value into the wrong field.
        this.cd = source.readString();
        this.name = source.readString();
        this.count = source.readString();
        this.id = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * エリアIDを取得する.
     * 
     * @return エリアID
     */
    public String getId() {
        return id;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.cd);
        dest.writeString(this.name);
        dest.writeString(this.count);
        dest.writeString(this.id);
    }

}
