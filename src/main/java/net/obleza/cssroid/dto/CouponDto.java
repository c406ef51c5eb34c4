/*
 * Holds the coupon values that Gson parses from JSON and decides which of two coupon types, "1" or
 * "2", to show. getCouponType reads couponPriorityFlg to pick one of three private decision
 * tables. Each table then checks the two coupon flags through the is...Flag helpers. The object is
 * also Parcelable, so its four strings move between Android components in a fixed order that the
 * Parcel constructor and writeToParcel must share.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 割引クーポン情報DTO
 */
public class CouponDto implements Parcelable {
    /**
     * Gson fills these four fields by their JSON keys. A key absent from the JSON leaves its field
     * null, and the publish and unpublish checks below treat null as neither "1" nor "0".
     */
    @SerializedName("seiyaku_coupon_flg")
    private String seiyakuCouponFlg;
    @SerializedName("raiten_coupon_flg")
    private String raitenCouponFlg;
    @SerializedName("coupon_priority_flg")
    private String couponPriorityFlg;
    @SerializedName("coupon_priority_catch")
    private String couponPriorityCatch;

    /**
     * クーポン表示フラグ
     */
    private static final String FLAG_PUBLISH = "1";
    /**
     * A flag holding "", null or any other text matches neither constant, so it can only be caught
     * by the empty checks or by a table's final fallback.
     */
    private static final String FLAG_UNPUBLISHED = "0";

    /**
     * 割引クーポン優先フラグ
     */
    private static final String TYPE_CONTRACT = "1";
    /**
     * These two values are both the expected couponPriorityFlg values and the results that
     * getCouponType returns.
     */
    private static final String TYPE_VISIT = "2";

    public CouponDto() {
    }

    /**
     * Reads the four strings in exactly the order writeToParcel writes them. Changing one order
     * without the other would swap field values on the receiving side.
     */
    private CouponDto(Parcel in) {
        seiyakuCouponFlg = in.readString();
        raitenCouponFlg = in.readString();
        couponPriorityFlg = in.readString();
        couponPriorityCatch = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<CouponDto> CREATOR = new Creator<CouponDto>() {
        @Override
        public CouponDto createFromParcel(Parcel in) {
            return new CouponDto(in);
        }

        @Override
        public CouponDto[] newArray(int size) {
            return new CouponDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 割引クーポン優先キャッチを返します。
     *
     * @return 割引クーポン優先キャッチ
     */
    public String getCouponPriorityCatch() {
        return couponPriorityCatch;
    }

    /**
     * 割引クーポン優先と各クーポンフラグから、表示するクーポン種別を返します。
     *
     * @return "1" または "2"
     */
    public String getCouponType() {
        // Priority "1" goes to the contract table and "2" to the visit table. Any other value,
        // including null or empty, falls through to the no-priority table.
        if (isTypeContract()) {
            return validateCouponTypeContract();
        } else if (isTypeVisit()) {
            return validateCouponTypeVisit();
        }

        return validateCouponNoType();
    }

    /**
     * Checks flag pairs in order and returns at the first match. Seiyaku "0" or empty with raiten
     * "1" gives "1". Seiyaku "1" gives "2" whether raiten is "1", "0" or empty.
     */
    private String validateCouponTypeContract() {
        if (isSeiyakuFlagPublish() && isRaitenFlagPublish()) {
            return TYPE_VISIT;
        } else if (isSeiyakuFlagUnpublish() && isRaitenFlagPublish()) {
            return TYPE_CONTRACT;
        } else if (isSeiyakuFlagPublish() && isRaitenFlagUnpublish()) {
            return TYPE_VISIT;
        } else if (isSeiyakuFlagEmpty() && isRaitenFlagPublish()) {
            return TYPE_CONTRACT;
        } else if (isSeiyakuFlagPublish() && isRaitenFlagEmpty()){
            return TYPE_VISIT;
        }

        // Reached for any pair not listed above, for example both flags "0", both empty, or
        // seiyaku "0" with raiten empty. All of these return "2".
        return TYPE_VISIT;
    }

    /**
     * Same table as the contract one except for the first branch. With both flags "1" this returns
     * "1", so priority "2" with seiyaku "1" and raiten "1" yields "1".
     */
    private String validateCouponTypeVisit() {
        if (isSeiyakuFlagPublish() && isRaitenFlagPublish()) {
            return TYPE_CONTRACT;
        } else if (isSeiyakuFlagUnpublish() && isRaitenFlagPublish()) {
            return TYPE_CONTRACT;
        } else if (isSeiyakuFlagPublish() && isRaitenFlagUnpublish()) {
            return TYPE_VISIT;
        } else if (isSeiyakuFlagEmpty() && isRaitenFlagPublish()) {
            return TYPE_CONTRACT;
        } else if (isSeiyakuFlagPublish() && isRaitenFlagEmpty()){
            return TYPE_VISIT;
        }

        return TYPE_VISIT;
    }

    /**
     * Returns the same result as validateCouponTypeContract for every flag pair, so a missing or
     * unknown priority behaves like priority "1".
     */
    private String validateCouponNoType() {
        if (isSeiyakuFlagPublish() && isRaitenFlagPublish()) {
            return TYPE_VISIT;
        } else if (isSeiyakuFlagUnpublish() && isRaitenFlagPublish()) {
            return TYPE_CONTRACT;
        } else if (isSeiyakuFlagPublish() && isRaitenFlagUnpublish()) {
            return TYPE_VISIT;
        } else if (isSeiyakuFlagEmpty() && isRaitenFlagPublish()) {
            return TYPE_CONTRACT;
        } else if (isSeiyakuFlagPublish() && isRaitenFlagEmpty()){
            return TYPE_VISIT;
        }

        return TYPE_VISIT;
    }

    /**
     * 契約店割引クーポンフラグが "1" かどうかを返します。
     *
     * @return TRUE:表示, FALSE:非表示
     */
    public Boolean isSeiyakuFlagPublish() {
        // Calling equals on the constant keeps a null field from throwing; it simply yields false.
        return FLAG_PUBLISH.equals(seiyakuCouponFlg);
    }

    /**
     * A flag missing from the JSON (null) counts as empty.
     */
    public Boolean isSeiyakuFlagEmpty() {
        return seiyakuCouponFlg == null || seiyakuCouponFlg.isEmpty();
    }

    /**
     * 契約店割引クーポンフラグが "0" かどうかを返します。
     *
     * @return TRUE:非表示, FALSE:表示
     */
    public Boolean isSeiyakuFlagUnpublish() {
        return FLAG_UNPUBLISHED.equals(seiyakuCouponFlg);
    }
    /**
     * 来店割引クーポンフラグが "1" かどうかを返します。
     *
     * @return TRUE:表示, FALSE:非表示
     */
    public Boolean isRaitenFlagPublish() {
        return FLAG_PUBLISH.equals(raitenCouponFlg);
    }

    /**
     * 来店割引クーポンフラグが "0" かどうかを返します。
     *
     * @return TRUE:非表示, FALSE:表示
     */
    public Boolean isRaitenFlagUnpublish() {
        return FLAG_UNPUBLISHED.equals(raitenCouponFlg);
    }

    /**
     * Same rule as isSeiyakuFlagEmpty: a null raitenCouponFlg counts as empty.
     */
    public Boolean isRaitenFlagEmpty() {
        return raitenCouponFlg == null || raitenCouponFlg.isEmpty();
    }

    /**
     * 割引クーポン優先が "1" かどうかを返します。(契約店優先)
     *
     * @return TRUE:契約店優先 FALSE:契約店優先以外
     */
    public Boolean isTypeContract() {
        return TYPE_CONTRACT.equals(couponPriorityFlg);
    }

    /**
     * 割引クーポン優先が "2" かどうかを返します。(来店優先)
     *
     * @return TRUE:来店優先 FALSE:来店優先以外
     */
    public Boolean isTypeVisit() {
        return TYPE_VISIT.equals(couponPriorityFlg);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order, field for field.
        dest.writeString(seiyakuCouponFlg);
        dest.writeString(raitenCouponFlg);
        dest.writeString(couponPriorityFlg);
        dest.writeString(couponPriorityCatch);
    }
}
