/*
 * Holds an entry that adds an initial, an image path and a pop flag to BaseDto's cd, name and
 * count. Its parcel code handles the inherited fields itself instead of calling super. It writes
 * cd, name, count, initial, imagePath and pop in that order, and the private constructor reads
 * them back in the same order.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

public class ShashuDto extends BaseDto implements Parcelable{

	@SerializedName("img_path")
	private String imagePath;  // nullable
	private String initial;
	private String pop;

	public String getInitial() {
		return initial;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

	/**
	 * True only for exactly "1"; null or any other text gives false.
	 */
	public boolean isPop(){
		return "1".equals(pop);
	}

	public String getPop() {
		return pop;
	}

	public ShashuDto() {
	}

	/**
	 * Assigns the inherited cd, name and count directly rather than through a superclass parcel
	 * constructor, so this class alone defines the layout of its parcel.
	 */
	private ShashuDto(Parcel in) {
		cd = in.readString();
		name = in.readString();
		count = in.readString();
        initial = in.readString();
        imagePath = in.readString();
        pop = in.readString();
	}

	public static final Creator<ShashuDto> CREATOR = new Creator<ShashuDto>() {
		@Override
		public ShashuDto createFromParcel(Parcel in) {
			return new ShashuDto(in);
		}

		@Override
		public ShashuDto[] newArray(int size) {
			return new ShashuDto[size];
		}
	};

	public String getImagePath() {
		return imagePath;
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
		dest.writeString(initial);
		dest.writeString(imagePath);
		dest.writeString(pop);
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

}
