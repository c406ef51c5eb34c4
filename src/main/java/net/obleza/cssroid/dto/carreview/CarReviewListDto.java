/*
 * Result of a car review search: three review lists (newest, good, bad) and two score averages,
 * filled by Gson and carried as a Parcelable. Paging counts come from SearchResultBase and are
 * written ahead of the lists, so the Parcel constructor and writeToParcel must keep the same
 * sequence of three ints, three typed lists and two nested parcelables.
 */
package net.obleza.cssroid.dto.carreview;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.dto.SearchResultBase;

/**
 * 車種口コミリスト
 */
public class CarReviewListDto extends SearchResultBase implements Parcelable {

	/**
	 * 新着リスト
	 */
	@SerializedName("kuchikomi_list")
	private List<CarReviewDto> newestList = new ArrayList<>();

	/**
	 * 手放せないリスト
	 */
	@SerializedName("kuchikomi_good_list")
	private List<CarReviewDto> goodList = new ArrayList<>();

	/**
	 * 乗っていてモッタイナイリスト
	 */
	@SerializedName("kuchikomi_bad_list")
	private List<CarReviewDto> badList = new ArrayList<>();

	/**
	 * 口コミ平均（車種登録口コミ）情報Dto
	 */
	@SerializedName("ave_hyouka_shashu")
	private AveEvaluationShashuDto aveEvaluationShashu;

	/**
	 * 口コミ平均（メーカ・車種登録口コミ）情報Dto
	 */
	@SerializedName("ave_hyouka_fmc")
	private AveEvaluationFmcDto aveEvaluationFmc;

	/**
	 * Lists start empty through their initializers, so a response without kuchikomi_list yields an
	 * empty list here.
	 */
	public List<CarReviewDto> getNewestList() {
		return newestList;
	}

	public List<CarReviewDto> getGoodList() {
		return goodList;
	}

	public List<CarReviewDto> getBadList() {
		return badList;
	}

	/**
	 * May be null when the response lacks ave_hyouka_shashu, since this field has no initializer.
	 */
	public AveEvaluationShashuDto getAveEvaluationShashu() {
		return aveEvaluationShashu;
	}

	public AveEvaluationFmcDto getAveEvaluationFmc() {
		return aveEvaluationFmc;
	}

	// Parcelable特有
	public static final Creator<CarReviewListDto> CREATOR = new Creator<CarReviewListDto>() {
		@Override
		public CarReviewListDto createFromParcel(Parcel in) {
			return new CarReviewListDto(in);
		}

		@Override
		public CarReviewListDto[] newArray(int size) {
			return new CarReviewListDto[size];
		}
	};

	public CarReviewListDto() {
		super();
	}

	private CarReviewListDto(Parcel in) {
		resultsAvailable = in.readInt();
		resultsReturned = in.readInt();
		resultsStarts = in.readInt();
		newestList = in.createTypedArrayList(CarReviewDto.CREATOR);
		goodList = in.createTypedArrayList(CarReviewDto.CREATOR);
		badList = in.createTypedArrayList(CarReviewDto.CREATOR);
		// readParcelable needs the DTO's class loader to find its CREATOR; a null written by
		// writeParcelable reads back as null.
		aveEvaluationShashu = in.readParcelable(AveEvaluationShashuDto.class.getClassLoader());
		aveEvaluationFmc = in.readParcelable(AveEvaluationFmcDto.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The inherited counters go first, matching the reads at the top of the Parcel
		// constructor.
		dest.writeInt(resultsAvailable);
		dest.writeInt(resultsReturned);
		dest.writeInt(resultsStarts);
		dest.writeTypedList(newestList);
		dest.writeTypedList(goodList);
		dest.writeTypedList(badList);
		dest.writeParcelable(aveEvaluationShashu, flags);
		dest.writeParcelable(aveEvaluationFmc, flags);
	}
}
