/*
 * Holds a shop detail that extends the list entry with an address, opening times, holidays, a
 * store number, two flag strings and a coupon list. Shop4ListDto's parcel constructor is private,
 * so this class reads and writes every inherited field itself before its own. The two classes'
 * field lists must therefore change together. Gson fills the fields from JSON, and CREATOR
 * rebuilds them from a parcel.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.annotations.SerializedName;

/**
 * Shop detail. The parcel holds every Shop4ListDto field in that class's order, followed by
 * address, open, holiday, ppcTenpoNo, bizHoursFlg, couponList and shopNaviLinkFlg.
 */
public class ShopDetailDto extends Shop4ListDto implements Parcelable {

	public static final Creator<ShopDetailDto> CREATOR = new Creator<ShopDetailDto>() {
		@Override
		public ShopDetailDto createFromParcel(Parcel in) {
			return new ShopDetailDto(in);
		}

		@Override
		public ShopDetailDto[] newArray(int size) {
			return new ShopDetailDto[size];
		}
	};

	protected String address;
	protected String open;
	protected String holiday;
	@SerializedName("ppc_tenpo_no")
	protected String ppcTenpoNo;
	@SerializedName("business_hours_flg")
	protected String bizHoursFlg;
	@SerializedName("arr_coupon")
	private List<Coupon4DetailDto> couponList = new ArrayList<>();
	@SerializedName("hambaiten_pr_kbn_cd")
	protected String shopNaviLinkFlg;

	public ShopDetailDto() {
	}

	/**
	 * The implicit super() runs Shop4ListDto's no-arg constructor, and each inherited field is
	 * then assigned here. A read out of order would shift every later value, including the coupon
	 * list.
	 */
	private ShopDetailDto(Parcel in) {
		shopCd = in.readString();
		shopName = in.readString();
		prefectureName = in.readString();
		city = in.readString();
		navi = in.readString();
		telNo = in.readString();
		ppcComsqFlg = in.readString();
        comsqPpcTelNoAndroid = in.readString();
        shopPhoto = in.readString();
		address = in.readString();
		open = in.readString();
		holiday = in.readString();
		ppcTenpoNo = in.readString();
		bizHoursFlg = in.readString();
		// Each coupon is rebuilt through Coupon4DetailDto.CREATOR, matching the writeTypedList
		// call in writeToParcel.
		couponList = in.createTypedArrayList(Coupon4DetailDto.CREATOR);
		shopNaviLinkFlg = in.readString();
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
		dest.writeString(address);
		dest.writeString(open);
		dest.writeString(holiday);
		dest.writeString(ppcTenpoNo);
		dest.writeString(bizHoursFlg);
		dest.writeTypedList(couponList);
		dest.writeString(shopNaviLinkFlg);
	}

	public String getAddress() {
		return address;
	}
	@Deprecated
	public void setAddress(String address) {
		this.address = address;
	}
	public String getOpen() {
		return open;
	}
	@Deprecated
	public void setOpen(String open) {
		this.open = open;
	}
	public String getHoliday() {
		return holiday;
	}
	@Deprecated
	public void setHoliday(String holiday) {
		this.holiday = holiday;
	}

	public String getPpcTenpoNo() {
		return ppcTenpoNo;
	}

	/**
	 * TextUtils.equals is null-safe, so a missing value reads as false, the same as any text other
	 * than "1".
	 */
	public boolean isBizHoursFlg() {
		return TextUtils.equals("1", bizHoursFlg);
	}

	public boolean isShopNaviLinkFlg() {
	    return TextUtils.equals("1", shopNaviLinkFlg);
    }

	@Deprecated
	public void setPpcTenpoNo(String no) {
		this.ppcTenpoNo = no;
	}

	public List<Coupon4DetailDto> getCouponList() {
		return couponList;
	}

	@Override
	public String toString() {
		// Reports the number of coupons rather than their contents, and leaves out city, telNo,
		// photo and the flag fields.
		return "ShopDetailDto [address=" + address + ", open=" + open
				+ ", holiday=" + holiday + ", ppcTenpoNo=" + ppcTenpoNo
				+ ", shopCd=" + shopCd + ", shopName=" + shopName
				+ ", prefectureName=" + prefectureName + ", navi=" + navi
				+ ", couponList=" + couponList.size() + "]";
	}
}
