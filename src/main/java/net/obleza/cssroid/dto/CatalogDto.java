/*
 * Holds the catalog specification of a vehicle as strings parsed by Gson, plus JC08 fuel economy
 * as a string and WLTC fuel economy as a nested FuelEfficiencyWltcDto. The Parcel constructor and
 * writeToParcel exchange seventeen strings in one fixed order. isCannotPublish and
 * isShowFuelEfficiencyWltc turn raw values into booleans for display decisions, and the setters
 * assign fields directly without checks.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * カタログに関する情報を保持するDTO
 */
public class CatalogDto implements Parcelable {

	@SerializedName("cannot_publish")
	private String cannotPublish;
	@SerializedName("car_length")
	private String carLength;
	@SerializedName("car_width")
	private String carWidth;
	@SerializedName("car_height")
	private String carHeight;
	@SerializedName("room_length")
	private String roomLength;
	@SerializedName("room_width")
	private String roomWidth;
	@SerializedName("room_height")
	private String roomHeight;
	@SerializedName("kudo_hoshiki_kbn")
	private String driveSystem;
	@SerializedName("grade_hambai_start_ym")
	private String releaseYM;
	/**
	 * Kept beside releaseYM as a separate string from the JSON; no formatting between the two
	 * happens in this class.
	 */
	@SerializedName("grade_hambai_start_ym_disp")
	private String releaseYMDisp;
	@SerializedName("sheet_retsusu")
	private String seatRow;
	@SerializedName("nempi_mode")
	private String fuelEfficiency;
	@SerializedName("nempi_mode_jc08")
	private String fuelEfficiencyJc08; // 燃費モード JC08
	/**
	 * Filled from a nested JSON object; stays null when the key is absent, which
	 * isShowFuelEfficiencyWltc guards against.
	 */
	@SerializedName("nempi_mode_wltc")
	private FuelEfficiencyWltcDto fuelEfficiencyWltc; // 燃費モード WLTC
	@SerializedName("shiyo_fuel_kbn")
	private String fuel;
	private String wheelbase;
	@SerializedName("transmission_kbn")
	private String transmission;
	@SerializedName("sharyo_weight")
	private String carWeight;
	@SerializedName("min_kaiten_hankei")
	private String minTurningRadius;

	public static final Parcelable.Creator<CatalogDto> CREATOR = new Parcelable.Creator<CatalogDto>() {
		@Override
		public CatalogDto createFromParcel(Parcel in) {
			return new CatalogDto(in);
		}

		@Override
		public CatalogDto[] newArray(int size) {
			return new CatalogDto[size];
		}
	};

	public CatalogDto() {}

	/**
	 * The read order differs from the declaration order (wheelbase comes before fuel), so it must
	 * be kept in step with writeToParcel rather than with the field list.
	 */
	private CatalogDto(Parcel in) {
		this.cannotPublish = in.readString();
		this.carLength = in.readString();
		this.carWidth = in.readString();
		this.carHeight = in.readString();
		this.roomLength = in.readString();
		this.roomWidth = in.readString();
		this.roomHeight = in.readString();
		this.driveSystem = in.readString();
		this.releaseYM = in.readString();
		this.releaseYMDisp = in.readString();
		this.seatRow = in.readString();
		this.fuelEfficiency = in.readString();
		this.wheelbase = in.readString();
		this.fuel = in.readString();
		this.transmission = in.readString();
		this.carWeight = in.readString();
		this.minTurningRadius = in.readString();
	}

	/** 掲載不可フラグ 1:掲載不可 */
	public String getCannotPublish() {
		return cannotPublish;
	}

	/** 全長 */
	public String getCarLength() {
		return carLength;
	}

	/** 車幅 */
	public String getCarWidth() {
		return carWidth;
	}

	/** 車高 */
	public String getCarHeight() {
		return carHeight;
	}

	/** 室内長 */
	public String getRoomLength() {
		return roomLength;
	}

	/** 室内幅 */
	public String getRoomWidth() {
		return roomWidth;
	}

	/** 室内高 */
	public String getRoomHeight() {
		return roomHeight;
	}

	/** 駆動方式 */
	public String getDriveSystem() {
		return driveSystem;
	}

	/** 発売開始年月 */
	public String getReleaseYM() {
		return releaseYM;
	}

	/** 発売開始年月(表示用) */
	public String getReleaseYMDisp() {
		return releaseYMDisp;
	}

	/** シート列数 */
	public String getSeatRow() {
		return seatRow;
	}

	/** 燃費 */
	public String getFuelEfficiency() {
		return fuelEfficiency;
	}

	/** 燃費モード JC08 */
	public String getFuelEfficiencyJc08() { return fuelEfficiencyJc08; }

	/** 燃費モード WLTC */
	public FuelEfficiencyWltcDto getFuelEfficiencyWltc() { return fuelEfficiencyWltc; }

	/** 燃料 */
	public String getFuel() {
		return fuel;
	}

	/** ホイールベース */
	public String getWheelbase() {
		return wheelbase;
	}

	/** ミッション */
	public String getTransmission() {
		return transmission;
	}

	/** 車両重量 */
	public String getCarWeight() {
		return carWeight;
	}

	/** 最小回転半径 */
	public String getMinTurningRadius() {
		return minTurningRadius;
	}

	/** 掲載不可か */
	public boolean isCannotPublish() {
		// Constant-first equals: a null flag gives false, and only the exact string "1" means the
		// item must not be published.
		return "1".equals(cannotPublish);
	}

	/** WLTCモードを表示するか */
	public boolean isShowFuelEfficiencyWltc() {
		// Checks for null first because the nested object is missing when the JSON lacks the key;
		// in that case the answer is false, otherwise FuelEfficiencyWltcDto.isShowWltcMode
		// decides.
		return getFuelEfficiencyWltc() != null && getFuelEfficiencyWltc().isShowWltcMode();
	}

	@Override
	public String toString() {
		// String concatenation prints absent fields as "null".
		return "CatalogDto [cannotPublish=" + cannotPublish
				+ ", carLength=" + carLength + ", carWidth=" + carWidth
				+ ", carHeight=" + carHeight + ", roomLength="
				+ roomLength + ", roomWidth=" + roomWidth + ", roomHeight="
				+ roomHeight + ", driveSystem=" + driveSystem
				+ ", releaseYM=" + releaseYM + ", releaseYMDisp="
				+ releaseYMDisp + ", seatRow=" + seatRow
				+ ", fuelEfficiency=" + fuelEfficiency + ", wheelbase="
				+ wheelbase + ", fuel=" + fuel + ", transmission="
				+ transmission + ", carWeight=" + carWeight
				+ ", minTurningRadius=" + minTurningRadius + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same seventeen-string order as the Parcel constructor, including wheelbase before fuel.
		dest.writeString(this.cannotPublish);
		dest.writeString(this.carLength);
		dest.writeString(this.carWidth);
		dest.writeString(this.carHeight);
		dest.writeString(this.roomLength);
		dest.writeString(this.roomWidth);
		dest.writeString(this.roomHeight);
		dest.writeString(this.driveSystem);
		dest.writeString(this.releaseYM);
		dest.writeString(this.releaseYMDisp);
		dest.writeString(this.seatRow);
		dest.writeString(this.fuelEfficiency);
		dest.writeString(this.wheelbase);
		dest.writeString(this.fuel);
		dest.writeString(this.transmission);
		dest.writeString(this.carWeight);
		dest.writeString(this.minTurningRadius);
	}

	/**
	 * Gson sets fields by reflection, so these setters are not needed for parsing; they assign
	 * without validation.
	 */
	@Deprecated
	public void setCannotPublish(String cannotPublish) {
		this.cannotPublish = cannotPublish;
	}

	@Deprecated
	public void setCarLength(String carLength) {
		this.carLength = carLength;
	}

	@Deprecated
	public void setCarWidth(String carWidth) {
		this.carWidth = carWidth;
	}

	@Deprecated
	public void setCarHeight(String carHeight) {
		this.carHeight = carHeight;
	}

	@Deprecated
	public void setRoomLength(String roomLength) {
		this.roomLength = roomLength;
	}

	@Deprecated
	public void setRoomWidth(String roomWidth) {
		this.roomWidth = roomWidth;
	}

	@Deprecated
	public void setRoomHeight(String roomHeight) {
		this.roomHeight = roomHeight;
	}

	@Deprecated
	public void setDriveSystem(String driveSystem) {
		this.driveSystem = driveSystem;
	}

	@Deprecated
	public void setReleaseYM(String releaseYM) {
		this.releaseYM = releaseYM;
	}

	@Deprecated
	public void setReleaseYMDisp(String releaseYMDisp) {
		this.releaseYMDisp = releaseYMDisp;
	}

	@Deprecated
	public void setSeatRow(String seatRow) {
		this.seatRow = seatRow;
	}

	@Deprecated
	public void setFuelEfficiency(String fuelEfficiency) {
		this.fuelEfficiency = fuelEfficiency;
	}

	@Deprecated
	public void setFuel(String fuel) {
		this.fuel = fuel;
	}

	@Deprecated
	public void setWheelbase(String wheelbase) {
		this.wheelbase = wheelbase;
	}

	@Deprecated
	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}

	@Deprecated
	public void setCarWeight(String carWeight) {
		this.carWeight = carWeight;
	}

	@Deprecated
	public void setMinTurningRadius(String minTurningRadius) {
		this.minTurningRadius = minTurningRadius;
	}
}
