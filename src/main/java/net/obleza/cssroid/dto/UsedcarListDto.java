/*
 * Holds one search result made up of a list of cars, a price list and three bar-graph objects,
 * along with the counts and responseTime inherited from SearchResultBase. Gson fills the annotated
 * fields from JSON. Parcelable support moves instances between Android components, and copy() uses
 * a parcel round trip to clone one. The Parcel constructor has to read values in the exact
 * sequence writeToParcel writes them.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * クルマセンサーAPIで クルマ一覧 の取得を行う為のDTOです。
 *
 */
public class UsedcarListDto extends SearchResultBase implements Parcelable {

	/**
	 * Mapped from the JSON key "usedcar". It is initialised empty, so it is non-null when the key
	 * is missing and the no-arg constructor runs.
	 */
	@SerializedName("usedcar")
	private List<Usedcar4ListDto> usedcarList = new ArrayList<Usedcar4ListDto>();

	@SerializedName("price_list")
	private List<PriceBarChartDto> priceBarChartList = new ArrayList<PriceBarChartDto>();

	/**
	 * Not renamed for Gson, so only a JSON key named "defaultListSize" fills it. It is parcelled
	 * as the final int.
	 */
	private int defaultListSize = 0;

	/**
	 * Not parcelled, so instances produced by CREATOR or copy() start at 0. It is kept separately
	 * from usedcarList.size().
	 */
	private int listSize = 0;

	/**
	 * The three graph fields default to null until JSON or a setter provides them.
	 */
	@SerializedName("price_graph")
	private GraphBarChartDto priceGraphBarChart;

	@SerializedName("soukou_graph")
	private GraphBarChartDto soukouGraphBarChart;

	@SerializedName("nenshiki_graph")
	private GraphBarChartDto nenshikiGraphBarChart;

	/** コンストラクタ */
	public UsedcarListDto() {
	}

	/**
	 * Parcelable変換用
	 * @param in
	 */
	private UsedcarListDto(Parcel in) {
		// Consumes the parcel in writeToParcel's sequence: three ints, responseTime, two lists,
		// three graphs, defaultListSize.
		this.resultsAvailable = in.readInt();
		this.resultsReturned = in.readInt();
		this.resultsStarts = in.readInt();
		this.responseTime = in.readString();
		this.usedcarList = in.createTypedArrayList(Usedcar4ListDto.CREATOR);
		this.priceBarChartList = in.createTypedArrayList(PriceBarChartDto.CREATOR);
		// Each graph reads from wherever the previous read stopped, so their positions relative to
		// the lists and the final int must not change.
		this.priceGraphBarChart = new GraphBarChartDto(in);
		this.soukouGraphBarChart = new GraphBarChartDto(in);
		this.nenshikiGraphBarChart = new GraphBarChartDto(in);
		this.defaultListSize = in.readInt();
	}

	/**
	 * Clones by writing this object into a pooled parcel and reading it back, giving fresh lists
	 * and fresh elements. listSize is lost along the way.
	 */
	public UsedcarListDto copy() {
		Parcel parcel = Parcel.obtain();
		this.writeToParcel(parcel, 0);
		// Resets the read position after writing; without it the read would begin past the written
		// data.
		parcel.setDataPosition(0);
		UsedcarListDto copy = CREATOR.createFromParcel(parcel);
		// The parcel goes back to the pool once the copy is built and must not be touched
		// afterwards.
		parcel.recycle();
		return copy;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * クルマの1覧
	 * @return
	 */
	public List<Usedcar4ListDto> getUsedcarList() {
		// The returned list is the same object held here, so a caller's additions or removals show
		// up in this DTO.
		return usedcarList;
	}

	/**
	 * price_listの一覧
	 * @return
	 */
	public List<PriceBarChartDto> getPriceBarChartList() {
		return priceBarChartList;
	}

	/**
	 * クルマの1覧
	 * @param usedcarList
	 */
	public void setUsedcarList(List<Usedcar4ListDto> usedcarList) {
		this.usedcarList = usedcarList;
	}

	/**
	 * price_listの一覧
	 * @param priceBarChartList
	 */
	public void setPriceBarChartList(
			List<PriceBarChartDto> priceBarChartList) {
		this.priceBarChartList = priceBarChartList;
	}

	public int getUsedcarListSize() {
		// Returns the value last passed to setUsedcarListSize, or 0 if it was never set.
		return listSize;
	}

	public void setUsedcarListSize(int listSize) {
		this.listSize = listSize;
	}

	/**
	 * 1カ所のみの軸指定が条件に合う車の数（マーカー
	 * @return
	 */
	public GraphBarChartDto getPriceGraphBarChart() {
		return priceGraphBarChart;
	}

	/**
	 * 1カ所のみの軸指定が条件に合う車の数（マーカー
	 * @param priceGraphBarChart
	 */
	public void setPriceGraphBarChart(GraphBarChartDto priceGraphBarChart) {
		this.priceGraphBarChart = priceGraphBarChart;
	}

	/**
	 * 1カ所のみの軸指定が条件に合う車の数（マーカー
	 * @return
	 */
	public GraphBarChartDto getSoukouGraphBarChart() {
		return soukouGraphBarChart;
	}

	/**
	 * 1カ所のみの軸指定が条件に合う車の数（マーカー
	 * @param soukouGraphBarChart
	 */
	public void setSoukouGraphBarChart(GraphBarChartDto soukouGraphBarChart) {
		this.soukouGraphBarChart = soukouGraphBarChart;
	}

	/**
	 * 1カ所のみの軸指定が条件に合う車の数（マーカー
	 * @return
	 */
	public GraphBarChartDto getNenshikiGraphBarChart() {
		return nenshikiGraphBarChart;
	}

	/**
	 * 1カ所のみの軸指定が条件に合う車の数（マーカー
	 * @param nenshikiGraphBarChart
	 */
	public void setNenshikiGraphBarChart(GraphBarChartDto nenshikiGraphBarChart) {
		this.nenshikiGraphBarChart = nenshikiGraphBarChart;
	}

	/**
	 * @return defaultListSize を戻します。
	 */
	public int getDefaultListSize() {
		return defaultListSize;
	}

	/**
	 * @param pDefaultListSize defaultListSize を設定。
	 */
	public void setDefaultListSize(int pDefaultListSize) {
		defaultListSize = pDefaultListSize;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor depends on this write sequence. Any new field has to be inserted
		// at matching positions in both methods.
		dest.writeInt(this.resultsAvailable);
		dest.writeInt(this.resultsReturned);
		dest.writeInt(this.resultsStarts);
		dest.writeString(this.responseTime);
		dest.writeTypedList(this.usedcarList);
		dest.writeTypedList(this.priceBarChartList);
		dest.writeValue(this.priceGraphBarChart);
		dest.writeValue(this.soukouGraphBarChart);
		dest.writeValue(this.nenshikiGraphBarChart);
		dest.writeInt(this.defaultListSize);
	}

	/**
	 * Used by Android when unparcelling, and by copy() to rebuild the instance.
	 */
	public static final Parcelable.Creator<UsedcarListDto> CREATOR = new Parcelable.Creator<UsedcarListDto>() {
		@Override
		public UsedcarListDto createFromParcel(Parcel in) {
			return new UsedcarListDto(in);
		}

		@Override
		public UsedcarListDto[] newArray(int size) {
			return new UsedcarListDto[size];
		}
	};
}
