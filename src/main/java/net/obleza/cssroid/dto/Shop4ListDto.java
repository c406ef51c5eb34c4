/*
 * Holds a shop entry mapped from JSON keys: a code, name, prefecture, city, navigation flag, two
 * phone numbers and a photo. Flags are kept as strings and read as true only when they equal "1".
 * hasTelNo chooses which phone field to check based on ppcComsqFlg. The parcel holds the nine
 * fields in declaration order, and ShopDetailDto repeats that order, so any change here must be
 * mirrored there.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;

public class Shop4ListDto implements Parcelable {

	public static final Creator<Shop4ListDto> CREATOR = new Creator<Shop4ListDto>() {
		@Override
		public Shop4ListDto createFromParcel(Parcel in) {
			return new Shop4ListDto(in);
		}

		@Override
		public Shop4ListDto[] newArray(int size) {
			return new Shop4ListDto[size];
		}
	};

	@SerializedName("shop_id")
	protected String shopCd;

	@SerializedName("name")
	protected String shopName;

	@SerializedName("pref")
	protected String prefectureName;  // nullable

	@SerializedName("city")
	protected String city;

	protected String navi;

	@SerializedName("tel_no")
	protected String telNo;

	/**
	 * When this is "1", hasTelNo checks comsqPpcTelNoAndroid instead of telNo.
	 */
	@SerializedName("ppc_comsq")
	protected String ppcComsqFlg;

	@SerializedName("comsq_tel_no_android")
	protected String comsqPpcTelNoAndroid;  // nullable

	@SerializedName("shop_photo")
	public String shopPhoto;  // nullable


	public Shop4ListDto() {
	}

	/**
	 * Private, so a subclass cannot reuse it and must read these fields itself in the same order.
	 */
	private Shop4ListDto(Parcel in) {
		shopCd = in.readString();
		shopName = in.readString();
		prefectureName = in.readString();
		city = in.readString();
		navi = in.readString();
		telNo = in.readString();
		ppcComsqFlg = in.readString();
        comsqPpcTelNoAndroid = in.readString();
        shopPhoto = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(shopCd);
		dest.writeString(shopName);
		dest.writeString(prefectureName);
		dest.writeString(city);
		dest.writeString(navi);
		dest.writeString(telNo);
		dest.writeString(ppcComsqFlg);
        dest.writeString(comsqPpcTelNoAndroid);
        dest.writeString(shopPhoto);
	}



	public String getShopCd() {
		return shopCd;
	}
	@Deprecated
	public void setShopCd(String shopCd) {
		this.shopCd = shopCd;
	}
	public String getShopName() {
		return shopName;
	}
	@Deprecated
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getPrefectureName() {
		return prefectureName;
	}
	@Deprecated
	public void setPrefectureName(String prefectureName) {
		this.prefectureName = prefectureName;
	}
	public String getCity() {
		return city;
	}
	/**
	 * True only for "1"; null or any other text gives false.
	 */
	public boolean isNavi() {
		return "1".equals(navi);
	}

	@Deprecated
	public void setNavi(String navi) {
		this.navi = navi;
	}

	public String getTelNo() {
		return telNo;
	}
	@Deprecated
	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}
	public boolean isPpcComsqFlg() {
		return "1".equals(ppcComsqFlg);
	}

    /**
     * Example: with ppcComsqFlg "1", an empty comsqPpcTelNoAndroid gives false even when telNo is
     * set. With any other flag value, only telNo is checked.
     */
    public boolean hasTelNo() {
        return isPpcComsqFlg() ? !TextUtils.isEmpty(comsqPpcTelNoAndroid) : !TextUtils.isEmpty(telNo);
    }

	public String getComsqPpcTelNoAndroid() {
		return comsqPpcTelNoAndroid;
	}
	public String getNavi() {
		return navi;
	}

	public String getPpcComsqFlg() {
		return ppcComsqFlg;
	}

}
