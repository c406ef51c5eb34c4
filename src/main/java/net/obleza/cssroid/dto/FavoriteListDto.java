/*
 * Wraps a list of FavoriteDto so the whole list can be passed as a single Parcelable.
 * writeTypedList and createTypedArrayList with FavoriteDto.CREATOR form the matching write and
 * read pair.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FavoriteListDto implements Parcelable {

	private List<FavoriteDto> favoriteList = new ArrayList<>();

	public FavoriteListDto() {
	}

	private FavoriteListDto(Parcel source) {
		// If a null list was written, this reads back as null, not as an empty list.
		favoriteList = source.createTypedArrayList(FavoriteDto.CREATOR);
	}

	/**
	 * Returns the stored list itself, so changes made by the caller change this object.
	 */
	public List<FavoriteDto> getFavoriteList() {
		return favoriteList;
	}

	public void setFavoriteList(List<FavoriteDto> favoriteList) {
		this.favoriteList = favoriteList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(favoriteList);
	}

	public static final Parcelable.Creator<FavoriteListDto> CREATOR = new Parcelable.Creator<FavoriteListDto>() {

		@Override
		public FavoriteListDto createFromParcel(Parcel source) {
			return new FavoriteListDto(source);
		}

		@Override
		public FavoriteListDto[] newArray(int size) {
			return new FavoriteListDto[size];
		}
	};

}
