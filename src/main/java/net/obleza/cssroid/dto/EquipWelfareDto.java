/*
 * Holds the welfare-equipment fields of a vehicle record that Gson fills from JSON keys named in
 * the annotations, and carries them between Android components as a Parcelable. Every field is
 * kept as the raw string from the JSON. The three code fields are returned as they are, and each
 * flag is turned into a boolean only when it is read. The parcel constructor and writeToParcel
 * move the same 23 strings in one fixed order.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

public class EquipWelfareDto implements Parcelable {

	/**
	 * Gson matches each field by its annotation key, so renaming a Java field does not change the
	 * JSON it reads; only editing the key does.
	 */
	@SerializedName("electric_seat_flg")
	private String electricSeatFlg;

	@SerializedName("rotate_passenger_flg")
	private String rotatePassengerFlg;

	@SerializedName("liftup_passenger_flg")
	private String liftupPassengerFlg;

	@SerializedName("rotate_rear_flg")
	private String rotateRearFlg;

	@SerializedName("liftup_rear_flg")
	private String liftupRearFlg;

	@SerializedName("detachable_rear_flg")
	private String detachableRearFlg;

	/**
	 * A code value rather than a flag, so it is never tested against "1" and is returned unchanged
	 * by getWheelchairCd.
	 */
	@SerializedName("wheelchair_cd")
	private String wheelchairCd;

	@SerializedName("slope_flg")
	private String slopeFlg;

	@SerializedName("electric_slope_flg")
	private String electricSlopeFlg;

	@SerializedName("rear_lift_flg")
	private String rearLiftFlg;

	@SerializedName("rear_crane_flg")
	private String rearCraneFlg;

	@SerializedName("winch_flg")
	private String winchFlg;

	@SerializedName("chair_lock_flg")
	private String chairLockFlg;

	@SerializedName("side_step_flg")
	private String sideStepFlg;

	@SerializedName("handrail_flg")
	private String handrailFlg;

	@SerializedName("left_accelerator_flg")
	private String leftAcceleratorFlg;

	@SerializedName("steering_grip_flg")
	private String steeringGripFlg;

	@SerializedName("apd_flg")
	private String apdFlg;

	@SerializedName("bath_flg")
	private String bathFlg;

	@SerializedName("stretcher_cd")
	private String stretcherCd;

	@SerializedName("category_cd")
	private String categoryCd;

	/**
	 * The JSON key is hsa_flg, not a spelled-out name, so searching the payload for the field name
	 * will not find it.
	 */
	@SerializedName("hsa_flg")
	private String hillStartAidFlg;

	@SerializedName("clutchless_flg")
	private String clutchLessFlg;

	/**
	 * Leaves every field null, so every is...Flg method returns false and every code getter
	 * returns null until the fields are filled.
	 */
	public EquipWelfareDto() {
	}

	/**
	 * Reads the strings in exactly the order writeToParcel writes them; since all 23 values are
	 * strings, a mismatch raises no error and quietly moves each value into the wrong field.
	 */
	private EquipWelfareDto(Parcel source) {
		electricSeatFlg = source.readString();
		rotatePassengerFlg = source.readString();
		liftupPassengerFlg = source.readString();
		rotateRearFlg = source.readString();
		liftupRearFlg = source.readString();
		detachableRearFlg = source.readString();
		wheelchairCd = source.readString();
		slopeFlg = source.readString();
		electricSlopeFlg = source.readString();
		rearLiftFlg = source.readString();
		rearCraneFlg = source.readString();
		winchFlg = source.readString();
		chairLockFlg = source.readString();
		sideStepFlg = source.readString();
		handrailFlg = source.readString();
		leftAcceleratorFlg = source.readString();
		steeringGripFlg = source.readString();
		apdFlg = source.readString();
		bathFlg = source.readString();
		stretcherCd = source.readString();
		categoryCd = source.readString();
		hillStartAidFlg = source.readString();
		clutchLessFlg = source.readString();
	}

	public String getCategoryCd() {
		return categoryCd;
	}

	public String getStretcherCd() {
		return stretcherCd;
	}

	/**
	 * Returns the raw code, which is null when the key was missing from the JSON.
	 */
	public String getWheelchairCd() {
		return wheelchairCd;
	}

	/**
	 * Calling equals on the literal makes a null field give false instead of throwing; "0", "",
	 * "true" and " 1" also give false, so only the exact string "1" counts as set.
	 */
	public boolean isApdFlg() {
		return "1".equals(apdFlg);
	}

	public boolean isBathFlg() {
		return "1".equals(bathFlg);
	}

	public boolean isChairLockFlg() {
		return "1".equals(chairLockFlg);
	}

	public boolean isClutchLessFlg() {
		return "1".equals(clutchLessFlg);
	}

	public boolean isDetachableRearFlg() {
		return "1".equals(detachableRearFlg);
	}

	public boolean isElectricSeatFlg() {
		return "1".equals(electricSeatFlg);
	}

	public boolean isElectricSlopeFlg() {
		return "1".equals(electricSlopeFlg);
	}

	public boolean isHandrailFlg() {
		return "1".equals(handrailFlg);
	}

	public boolean isHillStartAidFlg() {
		return "1".equals(hillStartAidFlg);
	}

	public boolean isLeftAcceleratorFlg() {
		return "1".equals(leftAcceleratorFlg);
	}

	public boolean isLiftupPassengerFlg() {
		return "1".equals(liftupPassengerFlg);
	}

	public boolean isLiftupRearFlg() {
		return "1".equals(liftupRearFlg);
	}

	public boolean isRearCraneFlg() {
		return "1".equals(rearCraneFlg);
	}

	public boolean isRearLiftFlg() {
		return "1".equals(rearLiftFlg);
	}

	public boolean isRotatePassengerFlg() {
		return "1".equals(rotatePassengerFlg);
	}

	public boolean isRotateRearFlg() {
		return "1".equals(rotateRearFlg);
	}

	public boolean isSideStepFlg() {
		return "1".equals(sideStepFlg);
	}

	public boolean isSlopeFlg() {
		return "1".equals(slopeFlg);
	}

	public boolean isSteeringGripFlg() {
		return "1".equals(steeringGripFlg);
	}

	public boolean isWinchFlg() {
		return "1".equals(winchFlg);
	}

	@Override
	public int describeContents() {
		// Returns 0 because the object holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(electricSeatFlg);
		dest.writeString(rotatePassengerFlg);
		dest.writeString(liftupPassengerFlg);
		dest.writeString(rotateRearFlg);
		dest.writeString(liftupRearFlg);
		dest.writeString(detachableRearFlg);
		dest.writeString(wheelchairCd);
		dest.writeString(slopeFlg);
		dest.writeString(electricSlopeFlg);
		dest.writeString(rearLiftFlg);
		dest.writeString(rearCraneFlg);
		dest.writeString(winchFlg);
		dest.writeString(chairLockFlg);
		dest.writeString(sideStepFlg);
		dest.writeString(handrailFlg);
		dest.writeString(leftAcceleratorFlg);
		dest.writeString(steeringGripFlg);
		dest.writeString(apdFlg);
		dest.writeString(bathFlg);
		dest.writeString(stretcherCd);
		dest.writeString(categoryCd);
		dest.writeString(hillStartAidFlg);
		dest.writeString(clutchLessFlg);
	}

	/**
	 * Android finds this static field by the name CREATOR to rebuild instances; createFromParcel
	 * hands the parcel to the private constructor.
	 */
	public static final Parcelable.Creator<EquipWelfareDto> CREATOR = new Parcelable.Creator<EquipWelfareDto>() {

		@Override
		public EquipWelfareDto createFromParcel(Parcel source) {
			return new EquipWelfareDto(source);
		}

		@Override
		public EquipWelfareDto[] newArray(int size) {
			// Returns an array of the requested size in which every slot is still null.
			return new EquipWelfareDto[size];
		}
	};
}
