/*
 * Holds a single-car detail result. Gson fills usedcarList from the "usedcar" key, and the
 * Parcelable methods carry the three inherited counts plus that list. responseTime is not written
 * to the parcel, so it does not survive a parcel round trip.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * クルマセンサーAPIで 1台詳細 の取得を行う為のDTOです。
 *
 */
public class UsedcarDetailDto extends SearchResultBase implements Parcelable {

	@SerializedName("usedcar")
	private List<Usedcar4DetailDto> usedcarList
			= new ArrayList<Usedcar4DetailDto>();

	/** コンストラクタ */
	public UsedcarDetailDto() {
	}

	/** Parcelable生成用コンストラクタ */
	private UsedcarDetailDto(Parcel in) {
		// Reads mirror writeToParcel: three ints, then the typed list rebuilt with
		// Usedcar4DetailDto.CREATOR.
		this.resultsAvailable = in.readInt();
		this.resultsReturned = in.readInt();
		this.resultsStarts = in.readInt();
		this.usedcarList = in.createTypedArrayList(
				Usedcar4DetailDto.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * クルマデータの一覧
	 * @return
	 */
	public List<Usedcar4DetailDto> getUsedcarList() {
		return usedcarList;
	}

	/**
	 * クルマデータの一覧
	 * @param usedcarList
	 */
	@Deprecated
	public void setUsedcarList(List<Usedcar4DetailDto> usedcarList) {
		this.usedcarList = usedcarList;
	}

	/**
	 * クルマデータを一覧に追加する
	 * @param usedcarDetail
	 */
	public void addUsedCarDetailList(Usedcar4DetailDto usedcarDetail) {
		// Appends to the current list, which starts empty, so repeated calls accumulate entries in
		// call order.
		usedcarList.add(usedcarDetail);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.resultsAvailable);
		dest.writeInt(this.resultsReturned);
		dest.writeInt(this.resultsStarts);
		// The list is written last, after the three counts; the constructor depends on this
		// sequence.
		dest.writeTypedList(this.usedcarList);
	}

	public static final Parcelable.Creator<UsedcarDetailDto> CREATOR
			= new Parcelable.Creator<UsedcarDetailDto>() {
		@Override
		public UsedcarDetailDto createFromParcel(Parcel in) {
			return new UsedcarDetailDto(in);
		}

		@Override
		public UsedcarDetailDto[] newArray(int size) {
			return new UsedcarDetailDto[size];
		}
	};
}
