/*
 * Holds one used-car listing, with its shop, loan and coupon data as decoded from JSON, and
 * carries it between Android components through a Parcel. The private Parcel constructor and
 * writeToParcel work as a pair: they must handle the same fields in the same order, including the
 * fields inherited from BaseCarEntity. convertUsedcar4ListDto copies the listing into a
 * Usedcar4ListDto. The other methods are accessors and derived checks. These turn string flags and
 * status codes into booleans or display text, and some of that text is looked up through
 * ArrayResolver with a Context.
 */
package net.obleza.cssroid.dto;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import net.obleza.cssroid.R;
import net.obleza.cssroid.ds.entity.BaseCarEntity;
import net.obleza.cssroid.util.ArrayResolver;
import com.google.gson.annotations.SerializedName;

/**
 * List-item DTO for a used car with an attached coupon, filled from JSON through the SerializedName
 * names. It is Parcelable so it can be passed between Android components. Flag fields are strings
 * where "1" means on; null or any other value counts as off.
 */
public class Usedcar4CouponListDto extends BaseCarEntity implements Parcelable {

    /**
     * Android finds this field by its exact name CREATOR when it rebuilds the object from a
     * Parcel, so it must stay public, static and keep this name.
     */
    public static final Parcelable.Creator<Usedcar4CouponListDto> CREATOR
            = new Parcelable.Creator<Usedcar4CouponListDto>() {
        // Delegates to the private constructor, which reads the fields back in the order
        // writeToParcel wrote them.
        public Usedcar4CouponListDto createFromParcel(Parcel in) {
            return new Usedcar4CouponListDto(in);
        }

        // Only allocates an array of the requested size, with every slot null; it creates no
        // elements.
        public Usedcar4CouponListDto[] newArray(int size) {
            return new Usedcar4CouponListDto[size];
        }
    };
    /**
     * Status codes compared against keisaiStatus; isPosted treats only the sold-out and
     * posting-ended codes as not posted.
     */
    public static final String KEISAI_STATUS_POST = "1";
    public static final String KEISAI_STATUS_SOLD_OUT = "2";
    public static final String KEISAI_STATUS_POSTED_EXIT = "3";
    /**
     * Bare photo file name; getPhotoPath returns it only when photoPathL is null or empty.
     */
    @SerializedName("photo")
    private String photoFileName;
    @SerializedName("photo_path_l")
    private String photoPathL;
    /**
     * Nested shop object, parceled with writeParcelable and read back with its own class loader.
     */
    @SerializedName("shop")
    private Shop4ListDto shop4List;
    @SerializedName("nintei")
    private String authorizationFlg;
    @SerializedName("hyoukasyo")
    private String evaluationFlg;
    /**
     * Compared with "1" by checkCSNintei; null or any other value gives false.
     */
    @SerializedName("hyoukasyo_type_kbn")
    private String evaluationType;
    // 保証種別区分
    @SerializedName("hosho_shubetsu_kbn")
    private String warrantyType;
    @SerializedName("hosho_shubetsu_annotation")
    private String warrantyTypeAnnotation;
    @SerializedName("csa_icon_disp_flg")
    private String csaIconDispFlg;
    @SerializedName("warranty_short_disp")
    private String warrantyShortDisp;
    @SerializedName("syaken_short_disp")
    private String syakenShortDisp;
    @SerializedName("year_short_disp")
    private String yearShortDisp;
    @SerializedName("repair_short_disp")
    private String repairShortDisp;
    /**
     * Raw status code from JSON; isPosted reads it, and any value other than "2" and "3" counts as
     * posted.
     */
    @SerializedName("keisai_status")
    private String keisaiStatus;
    @SerializedName("inquiry_end_flg")
    private String inquiryEndFlg;
    /**
     * Kept as the string the JSON gave; nothing in this class parses it as a time.
     */
    @SerializedName("uu_register_date")
    private String registerTime;
    @SerializedName("loan")
    private LoanDto loan;
    @SerializedName("car_navi")
    private String carNavi;
    @SerializedName("etc")
    private String etc;
    @SerializedName("one_owner")
    private String oneOwner;
    /**
     * Seat count as a primitive int, so it stays 0 when the JSON omits it. getRidingCapacity
     * treats both 0 and 99 as unknown.
     */
    @SerializedName("person")
    private int person;
    @SerializedName("full_aero")
    private String fullAero;
    @SerializedName("low_down")
    private String lowDown;
    @SerializedName("sun_roof")
    private String sunRoof;
    @SerializedName("comsq_tel_no_renban")
    private String comsqTelNoRenban;

    @SerializedName("favorite_message")
    private String favoriteMessage;
    @SerializedName("favorite_message_date")
    private String favoriteMessageDate;
    @SerializedName("fav_end_flg")
    private String favEndFlg;

    /**
     * Starts as null and is passed by reference into the Usedcar4ListDto built by
     * convertUsedcar4ListDto.
     */
    private Usedcar4ListWithAppealList afterViewingRecommendList = null;

    /**
     * Shortcut that switches the flag on, so isRecommendPr returns true afterwards.
     */
    public void setRecommendPrFlg() {

        this.recommendPrFlg = "1";
    }

    /**
     * Stores the value as given; only the exact string "1" makes isRecommendPr true.
     */
    public void setRecommendPrFlg(String recommendPrFlg) {

        this.recommendPrFlg = recommendPrFlg;
    }

    /**
     * Read only by isRecommendPr, and also parceled and copied by convertUsedcar4ListDto.
     */
    private String recommendPrFlg;
    /**
     * Nested coupon from JSON; it is parceled, but convertUsedcar4ListDto does not pass it on, so
     * the converted object has no coupon.
     */
    @SerializedName("coupon")
    private CouponDto couponDto;

    /**
     * No-arg constructor, so Gson can create an instance and then fill the annotated fields; every
     * field keeps its default until then.
     */
    public Usedcar4CouponListDto() {
    }

    /**
     * Each read must match the write at the same position in writeToParcel. Inserting, removing or
     * reordering a field on only one side shifts every later read and corrupts the rebuilt object.
     */
    private Usedcar4CouponListDto(Parcel in) {
        this.bukkenCd = in.readString();
        this.makerCd = in.readString();
        this.makerName = in.readString();
        this.shashuCd = in.readString();
        this.shashuName = in.readString();
        this.gradeName = in.readString();
        this.siGradeName = in.readString();
        this.price = in.readString();
        this.priceDisp = in.readString();
        this.totalPrice = in.readString();
        this.otherPrice = in.readString();
        this.mileage = in.readString();
        this.mileageDisp = in.readString();
        this.syaken = in.readString();
        this.syakenDisp = in.readString();
        this.repair = in.readString();
        this.mission = in.readString();
        this.bodyTypeName = in.readString();
        this.bodyColorName = in.readString();
        this.photoFileName = in.readString();
        this.photoPathL = in.readString();
        this.year = in.readString();
        this.yearDisp = in.readString();
        this.displacement = in.readString();
        // Nested Parcelables need their class's loader to be rebuilt; a null written by
        // writeParcelable comes back as null.
        this.shop4List = in.readParcelable(Shop4ListDto.class.getClassLoader());
        this.inspection = in.readString();
        this.warranty = in.readString();
        this.photoCount = in.readString();
        this.inquiryType = in.readString();
        this.prefectureCd = in.readString();
        this.authorizationFlg = in.readString();
        this.evaluationFlg = in.readString();
        this.evaluationType = in.readString();
        this.newFlg = in.readString();
        this.hasPlanA = in.readString();
        this.planAName = in.readString();
        this.planATotalPrice = in.readString();
        this.hasPlanB = in.readString();
        this.planBName = in.readString();
        this.planBTotalPrice = in.readString();
        this.priceChangeFlg = in.readString();
        this.lastPrice = in.readString();
        this.priceChangeDate = in.readString();
        this.totalPriceChangeFlg = in.readString();
        this.lastTotalPrice = in.readString();
        this.totalPriceChangeDate = in.readString();
        this.warrantyType = in.readString();
        this.warrantyTypeAnnotation = in.readString();
        this.csaIconDispFlg = in.readString();
        this.warrantyShortDisp = in.readString();
        this.syakenShortDisp = in.readString();
        this.yearShortDisp = in.readString();
        this.repairShortDisp = in.readString();
        this.keisaiStatus = in.readString();
        this.inquiryEndFlg = in.readString();
        this.registerTime = in.readString();
        this.loan = in.readParcelable(LoanDto.class.getClassLoader());
        this.carNavi = in.readString();
        this.etc = in.readString();
        this.oneOwner = in.readString();
        // The one primitive read in the sequence; it pairs with writeInt in writeToParcel, so
        // person cannot be null after unparceling.
        this.person = in.readInt();
        this.fullAero = in.readString();
        this.lowDown = in.readString();
        this.sunRoof = in.readString();
        this.comsqTelNoRenban = in.readString();
        this.favoriteMessage = in.readString();
        this.favoriteMessageDate = in.readString();
        this.favEndFlg = in.readString();
        // afterViewingRecommendList and recommendPrFlg have no SerializedName, so they are only set in
        // code. They still survive parceling here.
        this.afterViewingRecommendList = in.readParcelable(Usedcar4ListWithAppealList.class.getClassLoader());
        this.recommendPrFlg = in.readString();
        // Read after recommendPrFlg, matching its write position.
        this.couponDto = in.readParcelable(CouponDto.class.getClassLoader());
        // readValue returns Object, so it is cast back. A null displayCount written by writeValue
        // is restored as null, not 0.
        this.displayCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * この物件情報から中古車情報Dtoを生成する.
     *
     * @return 中古車情報Dto
     */
    public Usedcar4ListDto convertUsedcar4ListDto() {

        // A new Usedcar4ListDto is filled field by field. Nested objects such as shop4List, loan
        // and afterViewingRecommendList are passed as the same references this object holds.
        Usedcar4ListDto ucDto = new Usedcar4ListDto();
        ucDto.setBukkenCd(this.bukkenCd);
        ucDto.setMakerCd(this.makerCd);
        ucDto.setMakerName(this.makerName);
        ucDto.setShashuCd(this.shashuCd);
        ucDto.setShashuName(this.shashuName);
        ucDto.setGradeName(this.gradeName);
        ucDto.setSiGradeName(this.siGradeName);
        ucDto.setPrice(this.price);
        ucDto.setPriceDisp(this.priceDisp);
        ucDto.setTotalPrice(this.totalPrice);
        ucDto.setOtherPrice(this.otherPrice);
        ucDto.setMileage(this.mileage);
        ucDto.setMileageDisp(this.mileageDisp);
        ucDto.setSyaken(this.syaken);
        ucDto.setSyakenDisp(this.syakenDisp);
        ucDto.setRepair(this.repair);
        ucDto.setMission(this.mission);
        ucDto.setBodyTypeName(this.bodyTypeName);
        ucDto.setBodyColorName(this.bodyColorName);
        ucDto.setPhotoFileName(this.photoFileName);
        ucDto.setPhotoPathL(this.photoPathL);
        ucDto.setYear(this.year);
        ucDto.setYearDisp(this.yearDisp);
        ucDto.setDisplacement(this.displacement);
        // The shop object is handed over as the same reference, so changes made through either DTO
        // can show in both.
        ucDto.setShop4List(this.shop4List);
        ucDto.setInspection(this.inspection);
        ucDto.setWarranty(this.warranty);
        ucDto.setPhotoCount(this.photoCount);
        ucDto.setInquiryType(this.inquiryType);
        ucDto.setPrefectureCd(this.prefectureCd);
        ucDto.setAuthorizationFlg(this.authorizationFlg);
        ucDto.setEvaluationFlg(this.evaluationFlg);
        ucDto.setEvaluationType(this.evaluationType);
        ucDto.setNewFlg(this.newFlg);
        ucDto.setHasPlanA(this.hasPlanA);
        ucDto.setPlanAName(this.planAName);
        ucDto.setPlanATotalPrice(this.planATotalPrice);
        ucDto.setHasPlanB(this.hasPlanB);
        ucDto.setPlanBName(this.planBName);
        ucDto.setPlanBTotalPrice(this.planBTotalPrice);
        ucDto.setPriceChangeFlg(this.priceChangeFlg);
        ucDto.setLastPrice(this.lastPrice);
        ucDto.setPriceChangeDate(this.priceChangeDate);
        ucDto.setTotalPriceChangeFlg(this.totalPriceChangeFlg);
        ucDto.setLastTotalPrice(this.lastTotalPrice);
        ucDto.setTotalPriceChangeDate(this.totalPriceChangeDate);
        ucDto.setWarrantyType(this.warrantyType);
        ucDto.setWarrantyTypeAnnotation(this.warrantyTypeAnnotation);
        ucDto.setCsaIconDispFlg(this.csaIconDispFlg);
        ucDto.setWarrantyShortDisp(this.warrantyShortDisp);
        ucDto.setSyakenShortDisp(this.syakenShortDisp);
        ucDto.setYearShortDisp(this.yearShortDisp);
        ucDto.setRepairShortDisp(this.repairShortDisp);
        ucDto.setKeisaiStatus(this.keisaiStatus);
        ucDto.setInquiryEndFlg(this.inquiryEndFlg);
        ucDto.setRegisterTime(this.registerTime);
        ucDto.setLoan(this.loan);
        ucDto.setCarNavi(this.carNavi);
        ucDto.setEtc(this.etc);
        ucDto.setOneOwner(this.oneOwner);
        ucDto.setPerson(this.person);
        ucDto.setFullAero(this.fullAero);
        ucDto.setLowDown(this.lowDown);
        ucDto.setSunRoof(this.sunRoof);
        ucDto.setComsqTelNoRenban(this.comsqTelNoRenban);
        ucDto.setFavoriteMessage(this.favoriteMessage);
        ucDto.setFavoriteMessageDate(this.favoriteMessageDate);
        ucDto.setFavEndFlg(this.favEndFlg);
        ucDto.setAfterViewingRecommendList(this.afterViewingRecommendList);
        // couponDto and displayCount are not set here, so the result keeps whatever defaults
        // Usedcar4ListDto gives them.
        ucDto.setRecommendPrFlg(this.recommendPrFlg);
        return ucDto;
    }

    /**
     * 評価書種別がCS認定かを判定する.
     *
     * @return CS認定であればtrue
     */
    public boolean checkCSNintei() {
        // A null evaluationType gives false, because the call is made on the "1" literal.
        return "1".equals(evaluationType);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parceled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the layout the private constructor reads. Any new field
        // must be added at the matching position in both methods.
        dest.writeString(this.bukkenCd);
        dest.writeString(this.makerCd);
        dest.writeString(this.makerName);
        dest.writeString(this.shashuCd);
        dest.writeString(this.shashuName);
        dest.writeString(this.gradeName);
        dest.writeString(this.siGradeName);
        dest.writeString(this.price);
        dest.writeString(this.priceDisp);
        dest.writeString(this.totalPrice);
        dest.writeString(this.otherPrice);
        dest.writeString(this.mileage);
        dest.writeString(this.mileageDisp);
        dest.writeString(this.syaken);
        dest.writeString(this.syakenDisp);
        dest.writeString(this.repair);
        dest.writeString(this.mission);
        dest.writeString(this.bodyTypeName);
        dest.writeString(this.bodyColorName);
        dest.writeString(this.photoFileName);
        dest.writeString(this.photoPathL);
        dest.writeString(this.year);
        dest.writeString(this.yearDisp);
        dest.writeString(this.displacement);
        // writeParcelable records the class of the shop object, so the read side can rebuild it
        // with the matching class loader.
        dest.writeParcelable(this.shop4List, flags);
        dest.writeString(this.inspection);
        dest.writeString(this.warranty);
        dest.writeString(this.photoCount);
        dest.writeString(this.inquiryType);
        dest.writeString(this.prefectureCd);
        dest.writeString(this.authorizationFlg);
        dest.writeString(this.evaluationFlg);
        dest.writeString(this.evaluationType);
        dest.writeString(this.newFlg);
        dest.writeString(this.hasPlanA);
        dest.writeString(this.planAName);
        dest.writeString(this.planATotalPrice);
        dest.writeString(this.hasPlanB);
        dest.writeString(this.planBName);
        dest.writeString(this.planBTotalPrice);
        dest.writeString(this.priceChangeFlg);
        dest.writeString(this.lastPrice);
        dest.writeString(this.priceChangeDate);
        dest.writeString(this.totalPriceChangeFlg);
        dest.writeString(this.lastTotalPrice);
        dest.writeString(this.totalPriceChangeDate);
        dest.writeString(this.warrantyType);
        dest.writeString(this.warrantyTypeAnnotation);
        dest.writeString(this.csaIconDispFlg);
        dest.writeString(this.warrantyShortDisp);
        dest.writeString(this.syakenShortDisp);
        dest.writeString(this.yearShortDisp);
        dest.writeString(this.repairShortDisp);
        dest.writeString(this.keisaiStatus);
        dest.writeString(this.inquiryEndFlg);
        dest.writeString(this.registerTime);
        dest.writeParcelable(this.loan, flags);
        dest.writeString(this.carNavi);
        dest.writeString(this.etc);
        dest.writeString(this.oneOwner);
        // Written as a plain int, so it needs no null handling.
        dest.writeInt(this.person);
        dest.writeString(this.fullAero);
        dest.writeString(this.lowDown);
        dest.writeString(this.sunRoof);
        dest.writeString(this.comsqTelNoRenban);
        dest.writeString(this.favoriteMessage);
        dest.writeString(this.favoriteMessageDate);
        dest.writeString(this.favEndFlg);
        dest.writeParcelable(this.afterViewingRecommendList, flags);
        dest.writeString(this.recommendPrFlg);
        dest.writeParcelable(this.couponDto, flags);
        // writeValue tags the type and accepts null, which a plain writeInt of the Integer could
        // not do.
        dest.writeValue(this.displayCount);
    }

    public String getAuthorizationFlg() {
        return authorizationFlg;
    }

    public void setAuthorizationFlg(String authorizationFlg) {
        this.authorizationFlg = authorizationFlg;
    }

    public String getCarNavi() {
        return carNavi;
    }

    /**
     * カーナビの種類 表示名を返す.
     *
     * @param context context
     * @return カーナビ種類の表示名
     */
    public String getCarNaviValue(Context context) {

        // Looks up the navi code in the detail_navi array resource. This getter uses a different
        // array from the ○× getters, which all pass R.array.circle.
        return ArrayResolver.resolve(context, getCarNavi(), R.array.detail_navi);
    }

    public void setCarNavi(String carNavi) {
        this.carNavi = carNavi;
    }

    public String getEtc() {
        return etc;
    }

    public void setEtc(String etc) {
        this.etc = etc;
    }

    /**
     * ETC積載の ○×表示名を返す.
     *
     * @param context context
     * @return ETC積載の表示名
     */
    public String getEtcDisplayString(Context context) {

        // Passes the raw etc flag and the circle array to ArrayResolver, which turns it into
        // display text.
        return ArrayResolver.resolve(context, getEtc(), R.array.circle);
    }

    public boolean isEtc() {
        // Only the exact string "1" counts as having ETC; null, "0" or "" give false.
        return "1".equals(this.etc);
    }

    public String getEvaluationFlg() {
        return evaluationFlg;
    }

    public void setEvaluationFlg(String evaluationFlg) {
        this.evaluationFlg = evaluationFlg;
    }

    public String getEvaluationType() {
        return evaluationType;
    }

    public void setEvaluationType(String evaluationType) {
        this.evaluationType = evaluationType;
    }

    public String getFavoriteMessage() {
        return favoriteMessage;
    }

    public void setFavoriteMessage(String favoriteMessage) {
        this.favoriteMessage = favoriteMessage;
    }

    public String getFavoriteMessageDate() {
        return favoriteMessageDate;
    }

    public void setFavoriteMessageDate(String favoriteMessageDate) {
        this.favoriteMessageDate = favoriteMessageDate;
    }

    public String getFullAero() {
        return fullAero;
    }

    public void setFullAero(String fullAero) {
        this.fullAero = fullAero;
    }

    /**
     * フルエアロの ○×表示名を返す.
     *
     * @param context context
     * @return フルエアロの表示名
     */
    public String getFullAeroDisplayString(Context context) {

        // Same lookup pattern as the ETC getter, applied to the full-aero flag.
        return ArrayResolver.resolve(context, getFullAero(), R.array.circle);
    }

    public String getKeisaiStatus() {
        return keisaiStatus;
    }

    public void setKeisaiStatus(String keisaiStatus) {
        this.keisaiStatus = keisaiStatus;
    }

    public LoanDto getLoan() {
        return loan;
    }

    public void setLoan(LoanDto loan) {
        this.loan = loan;
    }

    public String getLowDown() {
        return lowDown;
    }

    public void setLowDown(String lowDown) {
        this.lowDown = lowDown;
    }

    /**
     * ローダウンの ○×表示名を返す.
     *
     * @param context context
     * @return ローダウンの表示名
     */
    public String getLowDownDisplayString(Context context) {

        // Same circle-array lookup, applied to the low-down flag.
        return ArrayResolver.resolve(context, getLowDown(), R.array.circle);
    }

    public String getOneOwner() {
        return oneOwner;
    }

    public void setOneOwner(String oneOwner) {
        this.oneOwner = oneOwner;
    }

    /**
     * １オーナーの ○×表示名を返す.
     *
     * @param context context
     * @return １オーナーの表示名
     */
    public String getOneOwnerDisplayString(Context context) {

        // Same circle-array lookup, applied to the one-owner flag.
        return ArrayResolver.resolve(context, getOneOwner(), R.array.circle);
    }

    public int getPerson() {
        return person;
    }

    public void setPerson(int person) {
        this.person = person;
    }

    public String getPhotoFileName() {
        return photoFileName;
    }

    public void setPhotoFileName(String photoFileName) {
        this.photoFileName = photoFileName;
    }

    public String getPhotoPath() {
        // photoPathLが登録されていればそれを返す.
        if (TextUtils.isEmpty(photoPathL)) {
            // May still return null when photoFileName was never set.
            return photoFileName;
        } else {
            return photoPathL;
        }
    }

    public String getPhotoPathL() {
        return photoPathL;
    }

    public void setPhotoPathL(String photoPathL) {
        this.photoPathL = photoPathL;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getRepairShortDisp() {
        return repairShortDisp;
    }

    public void setRepairShortDisp(String repairShortDisp) {
        this.repairShortDisp = repairShortDisp;
    }

    /**
     * 乗車定員を表す文字列を返す.
     *
     * @return 乗車定員
     */
    public String getRidingCapacity() {
        // Both 0 and 99 map to the unknown label. For example, person 5 gives "5名", while person 0
        // (the default when the JSON has no seat count) gives "不明".
        if (this.getPerson() == 0 || this.getPerson() == 99) {
            return "不明";
        } else {
            // Int-to-string concatenation appends the counter suffix directly, with no padding or
            // range check.
            return this.getPerson() + "名";
        }

    }

    public Shop4ListDto getShop4List() {
        return shop4List;
    }

    public void setShop4List(Shop4ListDto shop4List) {
        this.shop4List = shop4List;
    }

    public String getSunRoof() {
        return sunRoof;
    }

    public void setSunRoof(String sunRoof) {
        this.sunRoof = sunRoof;
    }

    /**
     * サンルーフの ○×表示名を返す.
     *
     * @param context context
     * @return サンルーフの表示名
     */
    public String getSunRoofDisplayString(Context context) {

        // Same circle-array lookup, applied to the sunroof flag.
        return ArrayResolver.resolve(context, getSunRoof(), R.array.circle);
    }

    public boolean isAuthorization() {
        // Null-safe because equals is called on the literal; only "1" counts as authorized.
        return "1".equals(authorizationFlg);
    }

    public String getSyakenShortDisp() {
        return syakenShortDisp;
    }

    public void setSyakenShortDisp(String syakenShortDisp) {
        this.syakenShortDisp = syakenShortDisp;
    }

    public String getCsaIconDispFlg() {
        return csaIconDispFlg;
    }

    public boolean isCsaIconDispFlg() {
        // Boolean view of csaIconDispFlg; getCsaIconDispFlg above still returns the raw string.
        return "1".equals(this.csaIconDispFlg);
    }

    /**
     * 販売終了フラグを返す.
     *
     * @return 販売終了フラグ
     */
    public boolean isFavoriteEnd() {
        // True only when favEndFlg is exactly "1", either from JSON or after setFavoriteEnd has
        // been called.
        return "1".equals(this.favEndFlg);
    }

    public boolean isFavoriteMessageFlg() {
        // A message made only of spaces is neither null nor empty, so it still counts as present.
        return this.favoriteMessage != null && ! this.favoriteMessage.isEmpty();
    }

    public boolean isFullAero() {
        return "1".equals(this.fullAero);
    }

    public boolean isLowDown() {
        return "1".equals(this.lowDown);
    }

    public boolean isOnwOwner() {
        // Only "1" means one owner; the method name is used as it stands by callers.
        return "1".equals(this.oneOwner);
    }

    /**
     * 掲載中(掲載終了・売約済でない)かを判定する.
     *
     * @return 掲載中であればtrue
     */
    public boolean isPosted() {
        // Both checks are made on the constants, so a null status passes both. For example, null
        // and "1" give true, "2" and "3" give false, and an unknown code such as "9" also gives
        // true.
        return ! KEISAI_STATUS_POSTED_EXIT.equals(this.keisaiStatus) && ! KEISAI_STATUS_SOLD_OUT.equals(this.keisaiStatus);
    }

    public boolean isRecommendPr() {
        // Null-safe; true after setRecommendPrFlg() or after an explicit "1".
        return "1".equals(this.recommendPrFlg);
    }

    public boolean isSunRoof() {
        return "1".equals(this.sunRoof);
    }

    public String getWarrantyShortDisp() {
        return warrantyShortDisp;
    }

    public void setWarrantyShortDisp(String warrantyShortDisp) {
        this.warrantyShortDisp = warrantyShortDisp;
    }

    public String getYearShortDisp() {
        return yearShortDisp;
    }

    public void setYearShortDisp(String yearShortDisp) {
        this.yearShortDisp = yearShortDisp;
    }

    public String getComsqTelNoRenban() {
        return comsqTelNoRenban;
    }

    public void setComsqTelNoRenban(String comsqTelNoRenban) {
        this.comsqTelNoRenban = comsqTelNoRenban;
    }

    @Deprecated
    public void setCoupon(String coupon) {
    }

    public void setFavEndFlg(String favEndFlg) {
        this.favEndFlg = favEndFlg;
    }

    public void setFavoriteEnd() {
        // Forces the ended state locally, without touching keisaiStatus, so isPosted and
        // isFavoriteEnd can disagree.
        this.favEndFlg = "1";
    }

    public void setCsaIconDispFlg(String csaIconDispFlg) {
        this.csaIconDispFlg = csaIconDispFlg;
    }

    public void setAfterViewingRecommendList(Usedcar4ListWithAppealList afterViewingRecommendList) {
        // Stores the reference as given; null is accepted and restores the default.
        this.afterViewingRecommendList = afterViewingRecommendList;
    }

    /**
     * The getter name drops the List suffix that the setter and field carry.
     */
    public Usedcar4ListWithAppealList getAfterViewingRecommend() {
        return afterViewingRecommendList;
    }

    public CouponDto getCouponDto(){
        // May be null when the JSON had no coupon object or the Parcel held a null there.
        return this.couponDto;
    }

    /**
     * No SerializedName, so it is null until set. It is parceled but not copied by
     * convertUsedcar4ListDto.
     */
    private Integer displayCount;

    /**
     * Stays null until setDisplayCount is called; callers unboxing it must handle null.
     */
    public Integer getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(Integer displayCount) {
        this.displayCount = displayCount;
    }

    public boolean isInquiryEndFlg() {
        // Null-safe check; only "1" marks inquiries as ended.
        return "1".equals(inquiryEndFlg);
    }

    public String getWarrantyTypeAnnotation() {
        return warrantyTypeAnnotation;
    }

    public String getWarrantyType() {
        return warrantyType;
    }

    public void setWarrantyType(String warrantyType) {
        this.warrantyType = warrantyType;
    }

    public void setWarrantyTypeAnnotation(String warrantyTypeAnnotation) {
        this.warrantyTypeAnnotation = warrantyTypeAnnotation;
    }

    public void setInquiryEndFlg(String inquiryEndFlg) {
        this.inquiryEndFlg = inquiryEndFlg;
    }

    public boolean isEvaluation() {
        // TextUtils.equals accepts nulls on either side, so a missing evaluationFlg gives false,
        // the same as the "1".equals checks used elsewhere.
        return TextUtils.equals("1",evaluationFlg);
    }
}
