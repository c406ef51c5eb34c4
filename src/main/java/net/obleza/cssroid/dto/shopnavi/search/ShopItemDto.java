/*
 * Holds one shop record parsed by Gson. It has public display strings such as names, address,
 * counts and rating values, plus a private option list and private flag strings that are exposed
 * only through boolean is-methods. Each is-method returns true only when its flag equals exactly
 * "1". The whole object, private flags included, is flattened to a Parcel by writeToParcel and
 * rebuilt by the private constructor through CREATOR, so both sides must keep the same order of 24
 * values. ShopParentDto parcels a list of these.
 */
package net.obleza.cssroid.dto.shopnavi.search;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * ショップ1件表示用DTO。
 */
public class ShopItemDto implements Parcelable {

    @SerializedName("shop_id")
    public String shopId;
    @SerializedName("yagou_name")
    public String nameYagou;
    @SerializedName("madoguchi_name")
    public String nameMadoguchi;
    @SerializedName("main_gazo")
    public String mainGazo;

    @SerializedName("addr")
    public String address;
    /**
     * Counts and rating values are kept as strings, just as Gson reads them; nothing here converts
     * them to numbers.
     */
    @SerializedName("total_bukken_count")
    public String totalBukkenCount;
    @SerializedName("review_count")
    public String reviewCount;
    @SerializedName("shop_hyouka_all")
    public String hyoukaAll;
    @SerializedName("shop_hyouka_after")
    public String hyoukaAfterService;
    @SerializedName("shop_hyouka_serving")
    public String hyoukaServing;
    @SerializedName("shop_hyouka_quality")
    public String hyoukaQuality;
    @SerializedName("shop_hyouka_atmos")
    public String hyoukaAtmos;

    /**
     * Starts as an empty list because the parcel constructor fills it in place with
     * readStringList, which needs an existing list; Gson also leaves it empty when option_list is
     * absent.
     */
    @SerializedName("option_list")
    private List<String> option = new ArrayList<>();
    @SerializedName("option_staff_flg")
    private String staffFlag;
    @SerializedName("option_afterservice_flg")
    private String afterServiceFlag;
    @SerializedName("option_fairevent_flg")
    private String fairFlag;
    @SerializedName("option_buying_flg")
    private String buyingFlag;
    @SerializedName("option_garantee_flg")
    private String guaranteeFlag;
    @SerializedName("option_maintenance_flg")
    private String maintenanceFlag;
    @SerializedName("review_flg")
    private String reviewFlag;
    @SerializedName("coupon_flg")
    private String couponFlag;
    @SerializedName("auc_net_flg")
    private String csAuthorizationFlag;
    @SerializedName("cs_hoshosha_flg")
    private String csAfterFlag;
    @SerializedName("plan_flg")
    private String planFlag;

    /**
     * TextUtils.equals is null-safe: afterServiceFlag "1" gives true, while null, "0", "" or
     * "true" give false. The other is-methods follow the same rule with their own flag.
     */
    public boolean isAfterService() {
        return TextUtils.equals("1", afterServiceFlag);
    }

    public boolean isBuying() {
        return TextUtils.equals("1", buyingFlag);
    }

    public boolean isCoupon() {
        return TextUtils.equals("1", couponFlag);
    }

    /**
     * Reads csAuthorizationFlag, which is filled from the JSON key auc_net_flg.
     */
    public boolean isCsAuthorization() {
        return TextUtils.equals("1", csAuthorizationFlag);
    }

    /**
     * Reads csAfterFlag, which is filled from the JSON key cs_hoshosha_flg.
     */
    public boolean isCsaWarranty() {
        return TextUtils.equals("1", csAfterFlag);
    }

    public boolean isFair() {
        return TextUtils.equals("1", fairFlag);
    }

    public boolean isGuarantee() {
        return TextUtils.equals("1", guaranteeFlag);
    }

    public boolean isMaintenance() {
        return TextUtils.equals("1", maintenanceFlag);
    }

    public boolean isPlan() {
        return TextUtils.equals("1", planFlag);
    }

    public boolean isReview() {
        return TextUtils.equals("1", reviewFlag);
    }

    public boolean isStaff() {
        return TextUtils.equals("1", staffFlag);
    }

    public ShopItemDto() {
        //OnNothing
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: twelve display strings, the
     * option list, then eleven flags. A Parcel has no field names, so one mismatch shifts every
     * later value.
     */
    private ShopItemDto(Parcel in) {
        shopId = in.readString();
        nameYagou = in.readString();
        nameMadoguchi = in.readString();
        mainGazo = in.readString();
        address = in.readString();
        totalBukkenCount = in.readString();
        reviewCount = in.readString();
        hyoukaAll = in.readString();
        hyoukaAfterService = in.readString();
        hyoukaServing = in.readString();
        hyoukaQuality = in.readString();
        hyoukaAtmos = in.readString();
        // Fills the list made by the field initializer, which runs before this constructor body.
        in.readStringList(option);
        staffFlag = in.readString();
        afterServiceFlag = in.readString();
        fairFlag = in.readString();
        buyingFlag = in.readString();
        guaranteeFlag = in.readString();
        maintenanceFlag = in.readString();
        reviewFlag = in.readString();
        couponFlag = in.readString();
        csAuthorizationFlag = in.readString();
        csAfterFlag = in.readString();
        planFlag = in.readString();
    }

    public static final Parcelable.Creator<ShopItemDto> CREATOR = new Parcelable.Creator<ShopItemDto>() {
        @Override
        public ShopItemDto createFromParcel(Parcel source) {
            return new ShopItemDto(source);
        }

        @Override
        public ShopItemDto[] newArray(int size) {
            return new ShopItemDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the private flags too, so an unparceled copy answers every is-method the same as the
     * original.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopId);
        dest.writeString(nameYagou);
        dest.writeString(nameMadoguchi);
        dest.writeString(mainGazo);
        dest.writeString(address);
        dest.writeString(totalBukkenCount);
        dest.writeString(reviewCount);
        dest.writeString(hyoukaAll);
        dest.writeString(hyoukaAfterService);
        dest.writeString(hyoukaServing);
        dest.writeString(hyoukaQuality);
        dest.writeString(hyoukaAtmos);
        // Must stay between hyoukaAtmos and staffFlag, matching readStringList in the parcel
        // constructor.
        dest.writeStringList(option);
        dest.writeString(staffFlag);
        dest.writeString(afterServiceFlag);
        dest.writeString(fairFlag);
        dest.writeString(buyingFlag);
        dest.writeString(guaranteeFlag);
        dest.writeString(maintenanceFlag);
        dest.writeString(reviewFlag);
        dest.writeString(couponFlag);
        dest.writeString(csAuthorizationFlag);
        dest.writeString(csAfterFlag);
        dest.writeString(planFlag);
    }

}
