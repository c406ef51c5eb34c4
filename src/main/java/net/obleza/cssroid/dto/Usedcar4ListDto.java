/*
 * Holds one used-car listing row and moves it between Android components as a Parcelable; Gson
 * fills it from JSON through the SerializedName keys. Most of its state lives in fields inherited
 * from BaseCarEntity. This class adds listing flags, equipment codes, favourite data, a shop, a
 * loan and a nested recommendation list. The private Parcel constructor, reached through CREATOR,
 * must read every value in exactly the order writeToParcel writes it. Flag fields are strings
 * compared against "1", display helpers pass raw codes to ArrayResolver, and
 * convertUsedcar4CouponListDto copies the same field set into a new coupon-list object.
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
 * Extending BaseCarEntity supplies the inherited fields used in parceling and conversion.
 * Implementing Parcelable requires describeContents, writeToParcel and the public static CREATOR
 * field at the end of the class.
 */
public class Usedcar4ListDto extends BaseCarEntity implements Parcelable {
    /**
     * Stays null until setAfterViewingRecommendList or parceling gives it a value. It is written
     * and read as a nullable Parcelable, so a null value survives a round trip as null.
     */
    private Usedcar4ListWithAppealList afterViewingRecommendList = null;

    @Deprecated
    public void setCoupon(String coupon) {
    }

    /**
     * Has no SerializedName annotation, so Gson can map it only under its own field name.
     * isRecommendPr reports true only when it holds "1".
     */
    private String recommendPrFlg;

    /**
     * Shortcut that stores "1", so isRecommendPr returns true afterwards.
     */
    public void setRecommendPrFlg() {
        this.recommendPrFlg = "1";
    }

    public void setRecommendPrFlg(String recommendPrFlg) {
        this.recommendPrFlg = recommendPrFlg;
    }

    /**
     * The literal is on the left so a null flag gives false instead of throwing.
     */
    public boolean isRecommendPr() {
        return "1".equals(recommendPrFlg);
    }
    /**
     * Codes held in keisaiStatus. isPosted treats only the sold-out and posted-exit codes as not
     * posted.
     */
    public static final String KEISAI_STATUS_POST = "1";
    public static final String KEISAI_STATUS_SOLD_OUT = "2";
    public static final String KEISAI_STATUS_POSTED_EXIT = "3";

    /**
     * Gson fills this from the JSON object under the key "shop", not under the field name.
     */
    @SerializedName("shop")
    private Shop4ListDto shop4List;

    /**
     * Leaves every field at its default, so person starts at 0, which getRidingCapacity reports as
     * unknown.
     */
    public Usedcar4ListDto() {
    }

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel. A Parcel carries no field
     * names, so each read must match the write at the same position and of the same type. One
     * missing, extra or swapped read shifts every later value into the wrong field.
     */
    private Usedcar4ListDto(Parcel in) {
        // Inherited BaseCarEntity fields come first, in the same sequence writeToParcel emits
        // them.
        super.bukkenCd = in.readString();
        super.makerCd = in.readString();
        super.makerName = in.readString();
        super.shashuCd = in.readString();
        super.shashuName = in.readString();
        super.gradeName = in.readString();
        super.siGradeName = in.readString();
        super.price = in.readString();
        super.priceDisp = in.readString();
        super.totalPrice = in.readString();
        super.otherPrice = in.readString();
        super.mileage = in.readString();
        super.mileageDisp = in.readString();
        super.syaken = in.readString();
        super.syakenDisp = in.readString();
        super.repair = in.readString();
        super.mission = in.readString();
        super.bodyTypeName = in.readString();
        super.bodyColorName = in.readString();
        // The two photo fields sit between bodyColorName and year here, mirroring their place in
        // writeToParcel rather than the order of the declarations.
        this.photoFileName = in.readString();
        this.photoPathL = in.readString();
        super.year = in.readString();
        super.yearDisp = in.readString();
        super.displacement = in.readString();
        // readParcelable needs a ClassLoader to instantiate the nested type, so the loader of
        // Shop4ListDto is passed. A null shop written by writeToParcel comes back as null.
        this.shop4List = in.readParcelable(Shop4ListDto.class.getClassLoader());
        super.inspection = in.readString();
        super.warranty = in.readString();
        super.photoCount = in.readString();
        super.inquiryType = in.readString();
        super.prefectureCd = in.readString();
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
        this.keisaiStatus = (in.readString());
        this.inquiryEndFlg = in.readString();
        this.registerTime = in.readString();
        // Second nested Parcelable, read with the LoanDto loader; its slot must stay between
        // registerTime and carNavi.
        this.loan = in.readParcelable(LoanDto.class.getClassLoader());
        this.carNavi = in.readString();
        this.etc = in.readString();
        this.oneOwner = in.readString();
        // person is the only int in the stream, so it is read with readInt. Reading it as a string
        // would misalign every value after it.
        this.person = in.readInt();
        this.fullAero = in.readString();
        this.lowDown = in.readString();
        this.sunRoof = in.readString();
        this.comsqTelNoRenban = in.readString();
        this.favoriteMessage = in.readString();
        this.favoriteMessageDate = in.readString();
        this.favEndFlg = in.readString();
        // Third nested Parcelable. Its position between favEndFlg and recommendPrFlg must match
        // writeToParcel.
        this.afterViewingRecommendList = in.readParcelable(Usedcar4ListWithAppealList.class.getClassLoader());
        this.recommendPrFlg = in.readString();
    }

    /**
     * True only when evaluationType is "1"; null or any other code gives false. It reads the type
     * code, not evaluationFlg.
     */
    public boolean checkCSNintei() {
        return "1".equals(this.evaluationType);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The getter name drops the word List but returns afterViewingRecommendList, which is null
     * unless set or parceled in.
     */
    public Usedcar4ListWithAppealList getAfterViewingRecommend() {
        return afterViewingRecommendList;
    }

    public String getAuthorizationFlg() {
        return authorizationFlg;
    }

    /**
     * Builds a new Usedcar4CouponListDto and sets it field by field through setters, covering both
     * inherited BaseCarEntity values and this class's own fields, including shop, loan and the
     * recommendation list. A field added to this class must also be added here, or the coupon
     * object is built without it. Every call returns a fresh object.
     */
    public Usedcar4CouponListDto convertUsedcar4CouponListDto() {
        Usedcar4CouponListDto usedcar4CouponListDto = new Usedcar4CouponListDto();

        usedcar4CouponListDto.setBukkenCd(bukkenCd);
        usedcar4CouponListDto.setMakerCd(makerCd);
        usedcar4CouponListDto.setMakerName(makerName);
        usedcar4CouponListDto.setShashuCd(shashuCd);
        usedcar4CouponListDto.setShashuName(shashuName);
        usedcar4CouponListDto.setGradeName(gradeName);
        usedcar4CouponListDto.setSiGradeName(siGradeName);
        usedcar4CouponListDto.setPrice(price);
        usedcar4CouponListDto.setPriceDisp(priceDisp);
        usedcar4CouponListDto.setTotalPrice(totalPrice);
        usedcar4CouponListDto.setOtherPrice(otherPrice);
        usedcar4CouponListDto.setMileage(mileage);
        usedcar4CouponListDto.setMileageDisp(mileageDisp);
        usedcar4CouponListDto.setSyaken(syaken);
        usedcar4CouponListDto.setSyakenDisp(syakenDisp);
        usedcar4CouponListDto.setRepair(repair);
        usedcar4CouponListDto.setMission(mission);
        usedcar4CouponListDto.setBodyTypeName(bodyTypeName);
        usedcar4CouponListDto.setBodyColorName(bodyColorName);
        usedcar4CouponListDto.setPhotoFileName(photoFileName);
        usedcar4CouponListDto.setPhotoPathL(photoPathL);
        usedcar4CouponListDto.setYear(year);
        usedcar4CouponListDto.setYearDisp(yearDisp);
        usedcar4CouponListDto.setDisplacement(displacement);
        usedcar4CouponListDto.setShop4List(shop4List);
        usedcar4CouponListDto.setInspection(inspection);
        usedcar4CouponListDto.setWarranty(warranty);
        usedcar4CouponListDto.setPhotoCount(photoCount);
        usedcar4CouponListDto.setInquiryType(inquiryType);
        usedcar4CouponListDto.setPrefectureCd(prefectureCd);
        usedcar4CouponListDto.setAuthorizationFlg(authorizationFlg);
        usedcar4CouponListDto.setEvaluationFlg(evaluationFlg);
        usedcar4CouponListDto.setEvaluationType(evaluationType);
        usedcar4CouponListDto.setNewFlg(newFlg);
        usedcar4CouponListDto.setHasPlanA(hasPlanA);
        usedcar4CouponListDto.setPlanAName(planAName);
        usedcar4CouponListDto.setPlanATotalPrice(planATotalPrice);
        usedcar4CouponListDto.setHasPlanB(hasPlanB);
        usedcar4CouponListDto.setPlanBName(planBName);
        usedcar4CouponListDto.setPlanBTotalPrice(planBTotalPrice);
        usedcar4CouponListDto.setPriceChangeFlg(priceChangeFlg);
        usedcar4CouponListDto.setLastPrice(lastPrice);
        usedcar4CouponListDto.setPriceChangeDate(priceChangeDate);
        usedcar4CouponListDto.setTotalPriceChangeFlg(totalPriceChangeFlg);
        usedcar4CouponListDto.setLastTotalPrice(lastTotalPrice);
        usedcar4CouponListDto.setTotalPriceChangeDate(totalPriceChangeDate);
        usedcar4CouponListDto.setWarrantyType(warrantyType);
        usedcar4CouponListDto.setWarrantyTypeAnnotation(warrantyTypeAnnotation);
        usedcar4CouponListDto.setCsaIconDispFlg(csaIconDispFlg);
        usedcar4CouponListDto.setWarrantyShortDisp(warrantyShortDisp);
        usedcar4CouponListDto.setSyakenShortDisp(syakenShortDisp);
        usedcar4CouponListDto.setYearShortDisp(yearShortDisp);
        usedcar4CouponListDto.setRepairShortDisp(repairShortDisp);
        usedcar4CouponListDto.setKeisaiStatus(keisaiStatus);
        usedcar4CouponListDto.setInquiryEndFlg(inquiryEndFlg);
        usedcar4CouponListDto.setRegisterTime(registerTime);
        usedcar4CouponListDto.setLoan(loan);
        usedcar4CouponListDto.setCarNavi(carNavi);
        usedcar4CouponListDto.setEtc(etc);
        usedcar4CouponListDto.setOneOwner(oneOwner);
        // person is passed as an int, so the 0 and 99 values that getRidingCapacity treats as
        // unknown reach the coupon object unchanged.
        usedcar4CouponListDto.setPerson(person);
        usedcar4CouponListDto.setFullAero(fullAero);
        usedcar4CouponListDto.setLowDown(lowDown);
        usedcar4CouponListDto.setSunRoof(sunRoof);
        usedcar4CouponListDto.setComsqTelNoRenban(comsqTelNoRenban);
        usedcar4CouponListDto.setFavoriteMessage(favoriteMessage);
        usedcar4CouponListDto.setFavoriteMessageDate(favoriteMessageDate);
        usedcar4CouponListDto.setFavEndFlg(favEndFlg);
        usedcar4CouponListDto.setAfterViewingRecommendList(afterViewingRecommendList);
        // recommendPrFlg is copied as the raw string, not as the boolean from isRecommendPr.
        usedcar4CouponListDto.setRecommendPrFlg(recommendPrFlg);

        return usedcar4CouponListDto;
    }

    public String getCarNavi() {
        return carNavi;
    }

    /**
     * Passes the Context, the raw navigation code and the detail_navi string-array resource to
     * ArrayResolver. The Context is what gives access to app resources.
     */
    public String getCarNaviValue(Context context) {
        return ArrayResolver.resolve(context, this.getCarNavi(), R.array.detail_navi);
    }

    public String getComsqTelNoRenban() {
        return comsqTelNoRenban;
    }

    public String getCsaIconDispFlg() {
        return csaIconDispFlg;
    }

    public String getEtc() {
        return etc;
    }

    /**
     * ETC uses the shared circle array, as do the fullAero, lowDown, oneOwner and sunRoof display
     * helpers, so all five codes resolve against the same array.
     */
    public String getEtcDisplayString(Context context) {
        return ArrayResolver.resolve(context, this.getEtc(), R.array.circle);
    }

    public String getEvaluationFlg() {
        return evaluationFlg;
    }

    public String getEvaluationType() {
        return evaluationType;
    }

    public String getFavoriteMessage() {
        return favoriteMessage;
    }

    public String getFavoriteMessageDate() {
        return favoriteMessageDate;
    }

    public String getFullAero() {
        return fullAero;
    }

    public String getFullAeroDisplayString(Context context) {
        return ArrayResolver.resolve(context, this.getFullAero(), R.array.circle);
    }

    public String getKeisaiStatus() {
        return keisaiStatus;
    }

    public LoanDto getLoan() {
        return loan;
    }

    public String getLowDown() {
        return lowDown;
    }

    public String getLowDownDisplayString(Context context) {
        return ArrayResolver.resolve(context, this.getLowDown(), R.array.circle);
    }

    public String getOneOwner() {
        return oneOwner;
    }

    public String getOneOwnerDisplayString(Context context) {
        return ArrayResolver.resolve(context, this.getOneOwner(), R.array.circle);
    }

    public int getPerson() {
        return person;
    }

    public String getPhotoFileName() {
        return photoFileName;
    }

    /**
     * 一覧でリソースとして用いられる画像ファイル名を返す。<br>
     * ファイルが空の場合は一覧画像ファイルを返す
     * @return リソース画像ファイル名
     */
    public String getPhotoPath() {
        // TextUtils.isEmpty treats both null and "" as empty. Example: photoPathL null and
        // photoFileName "a.jpg" returns "a.jpg". If photoFileName is also null, null is returned.
        if (TextUtils.isEmpty(photoPathL)) {
            return photoFileName;
        }
        return photoPathL;
    }

    public String getPhotoPathL() {
        return photoPathL;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public String getRepairShortDisp() {
        return repairShortDisp;
    }

    /**
     * Builds the capacity text from the int person field rather than from a string code.
     */
    public String getRidingCapacity() {
        // 0 is the value left when nothing was set, and 99 is handled the same way. Both return
        // the fixed text instead of a count.
        if (getPerson() == 0 || getPerson() == 99) {
            return "不明";
        }
        // String concatenation appends the counter suffix, so a person value of 5 yields "5名".
        return getPerson() + "名";
    }

    public Shop4ListDto getShop4List() {
        return shop4List;
    }

    public String getSunRoof() {
        return sunRoof;
    }

    public String getSunRoofDisplayString(Context context) {
        return ArrayResolver.resolve(context, this.getSunRoof(), R.array.circle);
    }

    public String getSyakenShortDisp() {
        return syakenShortDisp;
    }

    public String getWarrantyShortDisp() {
        return warrantyShortDisp;
    }

    public String getWarrantyType() {
        return warrantyType;
    }

    public String getWarrantyTypeAnnotation() {
        return warrantyTypeAnnotation;
    }

    public String getYearShortDisp() {
        return yearShortDisp;
    }

    public boolean isAuthorization() {
        return "1".equals(authorizationFlg);
    }

    public boolean isCsaIconDispFlg() {
        return "1".equals(csaIconDispFlg);
    }

    public boolean isEtc() {
        return "1".equals(etc);
    }

    /**
     * TextUtils.equals is null-safe, so this gives the same results as the "1".equals checks used
     * by the other flag getters: null gives false.
     */
    public boolean isEvaluation() {
        return TextUtils.equals("1", evaluationFlg);
    }

    public boolean isFavoriteEnd() {
        return "1".equals(favEndFlg);
    }

    /**
     * This is a presence check only. Any non-empty text counts as a message, even whitespace; null
     * and "" do not.
     */
    public boolean isFavoriteMessageFlg() {
        return this.favoriteMessage != null && !this.favoriteMessage.isEmpty();
    }

    public boolean isFullAero() {
        return "1".equals(fullAero);
    }

    public boolean isInquiryEndFlg() {
        return "1".equals(inquiryEndFlg);
    }

    public boolean isLowDown() {
        return "1".equals(lowDown);
    }

    public boolean isOnwOwner() {
        return "1".equals(oneOwner);
    }

    /**
     * Defined by exclusion: only "2" (sold out) and "3" (posted exit) return false. "1", null and
     * any unknown code all count as posted.
     */
    public boolean isPosted() {
        return !KEISAI_STATUS_POSTED_EXIT.equals(keisaiStatus) && !KEISAI_STATUS_SOLD_OUT.equals(keisaiStatus);
    }

    public boolean isSunRoof() {
        return "1".equals(sunRoof);
    }

    public void setAfterViewingRecommendList(Usedcar4ListWithAppealList afterViewingRecommendList) {
        this.afterViewingRecommendList = afterViewingRecommendList;
    }

    public void setAuthorizationFlg(String authorizationFlg) {
        this.authorizationFlg = authorizationFlg;
    }

    public void setCarNavi(String carNavi) {
        this.carNavi = carNavi;
    }

    public void setComsqTelNoRenban(String comsqTelNoRenban) {
        this.comsqTelNoRenban = comsqTelNoRenban;
    }

    public void setCsaIconDispFlg(String csaIconDispFlg) {
        this.csaIconDispFlg = csaIconDispFlg;
    }

    public void setEtc(String etc) {
        this.etc = etc;
    }

    public void setEvaluationFlg(String evaluationFlg) {
        this.evaluationFlg = evaluationFlg;
    }

    public void setEvaluationType(String evaluationType) {
        this.evaluationType = evaluationType;
    }

    public void setFavEndFlg(String favEndFlg) {
        this.favEndFlg = favEndFlg;
    }

    /**
     * Stores "1", which makes isFavoriteEnd return true. setFavEndFlg accepts any value, including
     * values that make it false.
     */
    public void setFavoriteEnd() {
        this.favEndFlg = "1";
    }

    public void setFavoriteMessage(String favoriteMessage) {
        this.favoriteMessage = favoriteMessage;
    }

    public void setFavoriteMessageDate(String favoriteMessageDate) {
        this.favoriteMessageDate = favoriteMessageDate;
    }

    public void setFullAero(String fullAero) {
        this.fullAero = fullAero;
    }

    public void setInquiryEndFlg(String inquiryEndFlg) {
        this.inquiryEndFlg = inquiryEndFlg;
    }

    public void setKeisaiStatus(String keisaiStatus) {
        this.keisaiStatus = keisaiStatus;
    }

    public void setLoan(LoanDto loan) {
        this.loan = loan;
    }

    public void setLowDown(String lowDown) {
        this.lowDown = lowDown;
    }

    public void setOneOwner(String oneOwner) {
        this.oneOwner = oneOwner;
    }

    public void setPerson(int person) {
        this.person = person;
    }

    public void setPhotoFileName(String photoFileName) {
        this.photoFileName = photoFileName;
    }

    public void setPhotoPathL(String photoPathL) {
        this.photoPathL = photoPathL;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public void setRepairShortDisp(String repairShortDisp) {
        this.repairShortDisp = repairShortDisp;
    }

    public void setShop4List(Shop4ListDto shop4List) {
        this.shop4List = shop4List;
    }

    public void setSunRoof(String sunRoof) {
        this.sunRoof = sunRoof;
    }

    public void setSyakenShortDisp(String syakenShortDisp) {
        this.syakenShortDisp = syakenShortDisp;
    }

    public void setWarrantyShortDisp(String warrantyShortDisp) {
        this.warrantyShortDisp = warrantyShortDisp;
    }

    public void setWarrantyType(String warrantyType) {
        this.warrantyType = warrantyType;
    }

    public void setWarrantyTypeAnnotation(String warrantyTypeAnnotation) {
        this.warrantyTypeAnnotation = warrantyTypeAnnotation;
    }

    public void setYearShortDisp(String yearShortDisp) {
        this.yearShortDisp = yearShortDisp;
    }

    /**
     * Writes the sequence the private constructor reads. That is 19 inherited strings, the two
     * photo strings, three more inherited strings, then the shop, and so on down to
     * recommendPrFlg. Reordering, adding or dropping a write without the same change in the
     * constructor corrupts every later field on read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(super.bukkenCd);
        dest.writeString(super.makerCd);
        dest.writeString(super.makerName);
        dest.writeString(super.shashuCd);
        dest.writeString(super.shashuName);
        dest.writeString(super.gradeName);
        dest.writeString(super.siGradeName);
        dest.writeString(super.price);
        dest.writeString(super.priceDisp);
        dest.writeString(super.totalPrice);
        dest.writeString(super.otherPrice);
        dest.writeString(super.mileage);
        dest.writeString(super.mileageDisp);
        dest.writeString(super.syaken);
        dest.writeString(super.syakenDisp);
        dest.writeString(super.repair);
        dest.writeString(super.mission);
        dest.writeString(super.bodyTypeName);
        dest.writeString(super.bodyColorName);
        dest.writeString(this.photoFileName);
        dest.writeString(this.photoPathL);
        dest.writeString(super.year);
        dest.writeString(super.yearDisp);
        dest.writeString(super.displacement);
        // flags is passed on to each nested write, so the shop, loan and recommendation objects
        // receive the same write options.
        dest.writeParcelable(this.shop4List, flags);
        dest.writeString(super.inspection);
        dest.writeString(super.warranty);
        dest.writeString(super.photoCount);
        dest.writeString(super.inquiryType);
        dest.writeString(super.prefectureCd);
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
        // Written with writeInt to pair with the readInt in the constructor; every other scalar is
        // a string.
        dest.writeInt(this.person);
        dest.writeString(this.fullAero);
        dest.writeString(this.lowDown);
        dest.writeString(this.sunRoof);
        dest.writeString(this.comsqTelNoRenban);
        dest.writeString(this.favoriteMessage);
        dest.writeString(this.favoriteMessageDate);
        dest.writeString(this.favEndFlg);
        dest.writeParcelable(this.afterViewingRecommendList, flags);
        // Last value in the stream, and the constructor reads it last too. New values appended
        // here must be appended there as well.
        dest.writeString(this.recommendPrFlg);
    }

    //region メンバ変数

    @SerializedName("nintei")
    private String authorizationFlg;

    /**
     * Raw value of the JSON key "hyoukasyo". isEvaluation tests it for "1".
     */
    @SerializedName("hyoukasyo")
    private String evaluationFlg;

    /**
     * Kept separate from evaluationFlg; checkCSNintei looks only at this code.
     */
    @SerializedName("hyoukasyo_type_kbn")
    private String evaluationType;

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
     * Holds one of the KEISAI_STATUS codes, or null when absent. isPosted treats null as posted.
     */
    @SerializedName("keisai_status")
    private String keisaiStatus;

    @SerializedName("inquiry_end_flg")
    private String inquiryEndFlg;

    /**
     * Kept as the raw string from "uu_register_date"; nothing in this class parses it.
     */
    @SerializedName("uu_register_date")
    private String registerTime;

    @SerializedName("loan")
    private LoanDto loan;

    //region カーライフ

    @SerializedName("car_navi")
    private String carNavi;
    @SerializedName("etc")
    private String etc;

    //endregion カーライフ

    //region 装備

    @SerializedName("one_owner")
    private String oneOwner;
    /**
     * Declared int, so Gson reads a JSON number here, and a missing key leaves the default 0.
     */
    @SerializedName("person")
    private int person;
    @SerializedName("full_aero")
    private String fullAero;
    @SerializedName("low_down")
    private String lowDown;
    @SerializedName("sun_roof")
    private String sunRoof;

    //endregion 装備

    //region JSON
    @SerializedName("comsq_tel_no_renban")
    private String comsqTelNoRenban;
    @SerializedName("favorite_message")
    private String favoriteMessage;
    @SerializedName("favorite_message_date")
    private String favoriteMessageDate;
    @SerializedName("fav_end_flg")
    private String favEndFlg;

    /**
     * Fallback image name that getPhotoPath returns when photoPathL is null or empty.
     */
    @SerializedName("photo")
    private String photoFileName;

    /**
     * Preferred image value in getPhotoPath whenever it is non-empty.
     */
    @SerializedName("photo_path_l")
    private String photoPathL;

    //endregion JSON

    //endregion メンバ変数

    public static final Creator<Usedcar4ListDto> CREATOR = new Creator<Usedcar4ListDto>() {
        // The platform looks up this public static CREATOR to rebuild instances. It delegates to
        // the private Parcel constructor, so both stay in step with writeToParcel.
        @Override
        public Usedcar4ListDto createFromParcel(Parcel in) {
            return new Usedcar4ListDto(in);
        }

        @Override
        public Usedcar4ListDto[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the Parcel fills when reading
            // typed arrays of this class.
            return new Usedcar4ListDto[size];
        }
    };
}
