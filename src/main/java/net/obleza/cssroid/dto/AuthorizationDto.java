/*
 * Holds one certification (認定) assessment result. Gson fills the private fields from the JSON keys
 * named in @SerializedName, and the Parcelable members copy the same eleven strings into and out
 * of a Parcel so the object can be passed between Android components. The object is read-only
 * after parsing: the three rating getters normalise their value, the other getters return what was
 * parsed unchanged. Reading and writing the Parcel depend on both sides using the same field
 * order.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;

/**
 * 認定書に関する情報を保持するDTO
 */
public class AuthorizationDto implements Parcelable {
	@SerializedName("nintei")
	private String authorizationFlg;
	@SerializedName("nintei_examination_date")
	private String examinationDate;
	@SerializedName("nintei_total_rating")
	private String totalRating;
	@SerializedName("nintei_exterior_rating")
	private String exteriorRating;
	@SerializedName("nintei_interior_rating")
	private String interiorRating;
	@SerializedName("nintei_repair")
	private String repair;
	@SerializedName("nintei_engine")
	private String engine;
	@SerializedName("nintei_total_comment")
	private String totalComment;
	@SerializedName("nintei_exterior_comment")
	private String exteriorComment;
	@SerializedName("nintei_interior_comment")
	private String interiorComment;
	@SerializedName("cs_hyoukasyo_url")
	private String evaluationUrl;

	/**
	 * Rebuilds instances from a Parcel through the private constructor; newArray only allocates an
	 * empty array for the framework to fill.
	 */
	public static final Parcelable.Creator<AuthorizationDto> CREATOR = new Parcelable.Creator<AuthorizationDto>() {
		@Override
		public AuthorizationDto createFromParcel(Parcel in) {
			return new AuthorizationDto(in);
		}

		@Override
		public AuthorizationDto[] newArray(int size) {
			return new AuthorizationDto[size];
		}
	};

	public AuthorizationDto() {}

	/**
	 * Reads the strings in exactly the order writeToParcel writes them. Every field is a String,
	 * so nothing in the Parcel marks which value is which, and a swapped line would silently put,
	 * for example, the exterior rating into the total rating.
	 */
	private AuthorizationDto(Parcel in) {
		this.authorizationFlg = in.readString();
		this.examinationDate = in.readString();
		this.totalRating = in.readString();
		this.exteriorRating = in.readString();
		this.interiorRating = in.readString();
		this.repair = in.readString();
		this.engine = in.readString();
		this.totalComment = in.readString();
		this.exteriorComment = in.readString();
		this.interiorComment = in.readString();
		this.evaluationUrl = in.readString();
	}

	/** 認定フラグ 1:認定店査定結果あり */
	public String getAuthorizationFlg() {
		return authorizationFlg;
	}

	/**
	 * 認定フラグが認定店査定結果ありかどうかを返す
	 */
	public boolean isAuthorization() {
		// Constant-first equals keeps a missing flag (null) from throwing and yields false; only
		// the exact string "1" counts, so " 1" or "01" is false.
		return "1".equals(authorizationFlg);
	}

	/** 査定日 */
	public String getExaminationDate() {
		return examinationDate;
	}

	/** エンジン */
	public String getEngine() {
		return engine;
	}

	/** 総合査定の評価点 */
	public String getTotalRating() {
		// TextUtils.isEmpty treats null and "" alike, so callers always get a non-null string: "
		// 4.5 " comes back as "4.5", null comes back as "". A value of only spaces passes the
		// check and trims to "".
		if (!TextUtils.isEmpty(this.totalRating)) {
			return this.totalRating.trim();
		} else {
			return "";
		}
	}

	/** 外装査定の評価点 */
	public String getExteriorRating() {
		// Same normalisation as getTotalRating: null or empty gives "", otherwise surrounding
		// whitespace is trimmed.
		if (!TextUtils.isEmpty(this.exteriorRating)) {
			return this.exteriorRating.trim();
		} else {
			return "";
		}
	}

	/** 内装査定の評価点 */
	public String getInteriorRating() {
		// Same normalisation as getTotalRating.
		if (!TextUtils.isEmpty(this.interiorRating)) {
			return this.interiorRating.trim();
		} else {
			return "";
		}
	}

	/** 修復歴 */
	public String getRepair() {
		return repair;
	}

	/** 総合査定のコメント */
	public String getTotalComment() {
		return totalComment;
	}

	/** 外装査定のコメント */
	public String getExteriorComment() {
		return exteriorComment;
	}

	/** 内装査定のコメント */
	public String getInteriorComment() {
		return interiorComment;
	}

	/** 車両評価書のURL */
	public String getEvaluationUrl() {
		return evaluationUrl;
	}

	@Override
	public String toString() {
		return "AuthorizationDto [authorizationFlg=" + authorizationFlg
				+ ", examinationDate=" + examinationDate + ", totalRating="
				+ totalRating + ", exteriorRating=" + exteriorRating
				+ ", interiorRating=" + interiorRating + ", repair="
				+ repair + ", engine=" + engine + ", totalComment="
				+ totalComment + ", exteriorComment=" + exteriorComment
				+ ", interiorComment=" + interiorComment + ", evaluationUrl="
				+ evaluationUrl + "]";
	}

	@Override
	public int describeContents() {
		// None of the fields are file descriptors, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match the Parcel constructor; writeString accepts null and readString returns
		// it as null, so absent JSON keys survive the round trip.
		dest.writeString(this.authorizationFlg);
		dest.writeString(this.examinationDate);
		dest.writeString(this.totalRating);
		dest.writeString(this.exteriorRating);
		dest.writeString(this.interiorRating);
		dest.writeString(this.repair);
		dest.writeString(this.engine);
		dest.writeString(this.totalComment);
		dest.writeString(this.exteriorComment);
		dest.writeString(this.interiorComment);
		dest.writeString(this.evaluationUrl);
	}
}
