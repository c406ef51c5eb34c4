/*
 * Holds the detail of one used-car listing as Gson parses it from JSON, with @SerializedName
 * mapping JSON keys onto the fields here. Fields that are read here but not declared, such as
 * bukkenCd and price, are inherited from BaseCarEntity. The is* methods turn flag strings into
 * booleans, and getEvaluationType turns the raw evaluation code into an EvaluationType. As a
 * Parcelable, the object moves a fixed subset of its fields through writeToParcel and the private
 * Parcel constructor, both in one shared order; on a copy rebuilt from a Parcel, every other field
 * is null. convertUsedcar4ListDto copies summary data into a new Usedcar4ListDto built from the
 * same values.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.ds.entity.BaseCarEntity;
import net.obleza.cssroid.dto.evaluation.MazdaEvaluationDto;
import net.obleza.cssroid.dto.evaluation.NissanEvaluationDto;
import net.obleza.cssroid.dto.evaluation.TValueEvaluationDto;
import net.obleza.cssroid.dto.evaluation.VconEvaluationDto;
import com.google.gson.annotations.SerializedName;

/**
 * 中古車情報(4)情報DTOクラス
 *
 */
@SuppressWarnings("unused")
public class Usedcar4DetailDto extends BaseCarEntity implements Parcelable, PhotoListHolder {

    /**
     * 車両評価の種類を表す列挙定数の定義
     */
    public static enum EvaluationType {
        /**
         * Each constant carries the code string expected in the hyoukasyo_type_kbn value, and
         * getEvaluationType checks the constants in declaration order. NONE is also the fallback
         * when nothing matches, so both "0" and an unmatched code such as "9" give NONE.
         */
        NONE ("0"),
        CS ("1"),
        T_VALUE ("2"),
        V_CON ("3"),
        NISSAN ("4"),
        MAZDA ("5")
        ;

        /**
         * Set once by the constructor and never changed. If two constants shared a code,
         * getEvaluationType would always return the one declared first.
         */
        private final String type;

        private EvaluationType ( String t ) {
            type = t;
        }

        /**
         * This accessor is package-private and static, so code outside net.obleza.cssroid.dto
         * cannot read a constant's code.
         */
        static String getType ( EvaluationType e ) {
            return e.type;
        }
    }

    private EquipDto equip;

    /**
     * The three typed equipment blocks each come from their own JSON key. Like equip, none of them
     * is parceled, so all three are null on a copy rebuilt from a Parcel.
     */
    @SerializedName("cc_equip")
    private EquipCampingCarDto equipCampingCar;

    @SerializedName("vt_equip")
    private EquipVanTruckDto equipVanTruck;

    @SerializedName("wv_equip")
    private EquipWelfareDto equipWelfare;

    /**
     * This is written to the Parcel as a nested Parcelable. convertUsedcar4ListDto also hands it
     * to the list DTO as its shop4List.
     */
    @SerializedName("shop")
    private ShopDetailDto shopDetail;

    /** Only handed on by convertUsedcar4ListDto; not parceled. */
    @SerializedName("year_short_disp")
    private String yearShortDisp;

    /**
     * The field starts as an empty list, so size() works on an instance made with the public
     * constructor. Gson builds instances through the no-argument constructor, so this empty list
     * stays when the "photo" key is absent. The Parcel constructor replaces it with the list it
     * reads back.
     */
    @SerializedName("photo")
    private List<PhotoDto> photoList = new ArrayList<>();

    /**
     * Filled only from JSON or by the deprecated setter, and not parceled.
     */
    @SerializedName("cs_nintei")
    private AuthorizationDto authorization;

    /**
     * Holds the raw flag string, and isEvaluation treats only exactly "1" as true. Unlike
     * evaluationType, it is parceled and copied into the list DTO.
     */
    @SerializedName("hyoukasyo")
    private String evaluationFlg;

    /**
     * Holds the raw code that getEvaluationType matches against the enum codes. It is not in the
     * Parcel, so on a copy rebuilt from a Parcel it is null and getEvaluationType returns NONE.
     */
    @SerializedName("hyoukasyo_type_kbn")
    private String evaluationType;

    /**
     * Each evaluation block is filled from its own JSON key, independently of evaluationType. This
     * class never checks that the block that is present agrees with the code. None of the four
     * blocks is parceled.
     */
    @SerializedName("to_nintei")
    private TValueEvaluationDto tValueEvaluationDto;

    @SerializedName("vc_nintei")
    private VconEvaluationDto vconEvaluationDto;

    @SerializedName("ni_nintei")
    private NissanEvaluationDto nissanEvaluationDto;

    @SerializedName("ma_nintei")
    private MazdaEvaluationDto mazdaEvaluationDto;

    private CatalogDto catalog;

    @SerializedName("inspection_comment")
    private String inspectionComment;

    @SerializedName("warranty_comment")
    private String warrantyComment;

    @SerializedName("warranty_contents")
    private String warrantyContents;

    /**
     * The three 360-photo flags are exposed by isPhoto360ExteriorFlg, isPhoto360InteriorFlg and
     * isPhoto360TokuhanFlg, which are true only for "1". All three are parceled.
     */
    @SerializedName("photo_360_exteria_flg")
    private String photo360ExteriorFlg;

    @SerializedName("photo_360_interia_flg")
    private String photo360InteriorFlg;
    
    @SerializedName("photo_360_tokuhan_flg")
    private String photo360TokuhanFlg;

    private String recycle;

    private String dealer;

    private String person;

    private String door;

    private String description;

    private String shadai;

    /**
     * fmcCd is parceled, but bodyTypeCd and the fields after it down to the seat flags are not.
     */
    @SerializedName("fmc_cd")
    private String fmcCd;

    @SerializedName("body_cd")
    private String bodyTypeCd;

    /**
     * Each meter value has a _disp counterpart filled from its own JSON key. The class never
     * derives one from the other, so the two can disagree if the source data does.
     */
    @SerializedName("before_meter_change")
    private String beforeMeterChange;

    @SerializedName("before_meter_change_disp")
    private String beforeMeterChangeDisp;

    @SerializedName("after_meter_change")
    private String afterMeterChange;

    @SerializedName("after_meter_change_disp")
    private String afterMeterChangeDisp;

    @SerializedName("slide_door")
    private String slideDoor;

    private String turbo;

    private String engine;

    @SerializedName("registered_unused")
    private String registeredUnused;

    @SerializedName("cold_district")
    private String coldDistrict;

    @SerializedName("w_aircon")
    private String wAircon;

    /**
     * The plan A and plan B total-price flags are read through isPlanAHasTotalPrice and
     * isPlanBHasTotalPrice. They are separate from the inherited hasPlanA and hasPlanB, which are
     * the ones that get parceled.
     */
    @SerializedName("has_plan_a_total_price")
    private String planAHasTotalPrice;

    @SerializedName("has_plan_b_total_price")
    private String planBHasTotalPrice;

    @SerializedName("plan_a_other_cost")
    private String planAOtherCost;

    @SerializedName("plan_b_other_cost")
    private String planBOtherCost;

    /**
     * The general seat flag and its plan A and plan B variants are independent fields, each with
     * its own is* method. isElectricSeat does not look at planAElectricSeat or planBElectricSeat,
     * and the same holds for the full-flat seat flags.
     */
    @SerializedName("electric_seat")
    private String electricSeat;

    @SerializedName("a_electric_seat")
    private String planAElectricSeat;

    @SerializedName("b_electric_seat")
    private String planBElectricSeat;

    @SerializedName("fullflat_seat")
    private String fullflatSeat;

    @SerializedName("a_fullflat_seat")
    private String planAFullflatSeat;

    @SerializedName("b_fullflat_seat")
    private String planBFullflatSeat;

    @SerializedName("bench_seat")
    private String benchSeat;

    @SerializedName("three_line_seat")
    private String threeLineSeat;

    @SerializedName("walk_through")
    private String walkThrough;

    @SerializedName("theft_prevention")
    private String theftPrevention;

    /**
     * Coordinates are kept as strings and are never parsed here. They are null when the key is
     * absent and are not parceled.
     */
    private String latitude;

    private String longitude;

    /**
     * Both import flags are read through their is* methods, which are true only for "1".
     */
    @SerializedName("chu_parallel_import")
    private String usedParallelImport;

    @SerializedName("shin_parallel_import")
    private String newParallelImport;

    /**
     * Nested blocks come only from JSON and are not parceled.
     */
    @SerializedName("arr_kihon_info")
    private ArrKihonInfoDto arrKihonInfo;

    @SerializedName("arr_csa_bukken")
    private ArrCsaBukkenDto arrCsaBukken;

    @SerializedName("arr_csa_naiyo")
    private ArrCsaNaiyoDto arrCsaNaiyo;

    @SerializedName("a_seibi_hosho_comment")
    private String planAMainteWarrantyComment;

    @SerializedName("b_seibi_hosho_comment")
    private String planBMainteWarrantyComment;

    @SerializedName("arr_hosho_plan")
    private ArrWarrantyPlanDto arrHoshoPlan;

    /**
     * Unlike photoList, the detail list has no initializer, so it is null when its key is absent.
     */
    @SerializedName("maker_nintei_info")
    private MakerCertifiedCarInfoDto makerCertifiedCarInfoDto;

    @SerializedName("maker_nintei_info_detail")
    private List<MakerCertifiedCarInfoDetailDto> makerCertifiedCarInfoDetailDtoList;

    /**
     * setFavoriteEndFlg writes "1" or "0" here, so after that call isFavoriteEndFlg returns the
     * boolean that was passed. The field is parceled.
     */
    @SerializedName("fav_end_flg")
    private String favoriteEndFlg;

    @SerializedName("main_photo_quality_kbn")
    private String mainPhotoHighQualityCategory;

    /**
     * The loan is parceled as a nested Parcelable and also passed to the list DTO.
     */
    @SerializedName("loan")
    private LoanDto loan;

    /**
     * Because this is a primitive double, it reads 0.0 when the key is missing instead of null. It
     * crosses the Parcel through writeDouble and readDouble at matching positions.
     */
    @SerializedName("loan_max_bonus_ratio")
    private double loanMaxBonusRatio;

    /**
     * This value is parceled and copied into the list DTO by convertUsedcar4ListDto.
     */
    @SerializedName("comsq_tel_no_renban")
    private String comsqTelNoRenban;

    /**
     * This is the last value in both the write and the read sequence, so any new parceled field
     * appended after it must be appended in both places.
     */
    @SerializedName("favorite_message_flg")
    private String favoriteMessageFlg;

    /**
     * コンストラクタ
     */
    public Usedcar4DetailDto() {
    }

    /**
     * コンストラクタ(Parcel用)
     *
     * @param in Parcel
     */
    private Usedcar4DetailDto(final Parcel in) {
        // Values are read in exactly the order writeToParcel wrote them, because a Parcel stores
        // values without names. For example, if an extra string were written before price but not
        // read here, price would get that string, priceDisp would get price's value, and every
        // later field would be shifted by one.
        bukkenCd = in.readString();
        makerCd = in.readString();
        makerName = in.readString();
        shashuCd = in.readString();
        shashuName = in.readString();
        gradeName = in.readString();
        siGradeName = in.readString();
        price = in.readString();
        priceDisp = in.readString();
        totalPrice = in.readString();
        otherPrice = in.readString();
        mileage = in.readString();
        mileageDisp = in.readString();
        syaken = in.readString();
        syakenDisp = in.readString();
        repair = in.readString();
        mission = in.readString();
        bodyTypeName = in.readString();
        bodyColorName = in.readString();
        year = in.readString();
        yearDisp = in.readString();
        displacement = in.readString();
        // readParcelable needs a class loader that can resolve the class name written by
        // writeParcelable, so it is given ShopDetailDto's own loader. If null was written, it
        // returns null.
        shopDetail = in.readParcelable(ShopDetailDto.class.getClassLoader());
        evaluationFlg = in.readString();
        inspection = in.readString();
        inspectionComment = in.readString();
        warranty = in.readString();
        warrantyComment = in.readString();
        warrantyContents = in.readString();
        photoCount = in.readString();
        inquiryType = in.readString();
        prefectureCd = in.readString();
        recycle = in.readString();
        dealer = in.readString();
        person = in.readString();
        door = in.readString();
        description = in.readString();
        shadai = in.readString();
        photo360ExteriorFlg = in.readString();
        photo360InteriorFlg = in.readString();
        photo360TokuhanFlg = in.readString();
        fmcCd = in.readString();
        newFlg = in.readString();
        hasPlanA = in.readString();
        planAName = in.readString();
        planATotalPrice = in.readString();
        hasPlanB = in.readString();
        planBName = in.readString();
        planBTotalPrice = in.readString();
        priceChangeFlg = in.readString();
        lastPrice = in.readString();
        priceChangeDate = in.readString();
        totalPriceChangeFlg = in.readString();
        lastTotalPrice = in.readString();
        totalPriceChangeDate = in.readString();
        // createTypedArrayList pairs with writeTypedList and uses PhotoDto.CREATOR, because
        // elements are stored without class names. It replaces the empty list set by the field
        // initializer.
        photoList = in.createTypedArrayList(PhotoDto.CREATOR);
        favoriteEndFlg = in.readString();
        mainPhotoHighQualityCategory = in.readString();
        loan = in.readParcelable(LoanDto.class.getClassLoader());
        // The double is read at the same position where writeDouble stored it, between loan and
        // comsqTelNoRenban.
        loanMaxBonusRatio = in.readDouble();
        comsqTelNoRenban = in.readString();
        favoriteMessageFlg = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no written value is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes only the fields listed here, with the inherited summary fields first, in the
        // order the Parcel constructor reads them. Any change to this list or its order must be
        // made in both methods together.
        dest.writeString(bukkenCd);
        dest.writeString(makerCd);
        dest.writeString(makerName);
        dest.writeString(shashuCd);
        dest.writeString(shashuName);
        dest.writeString(gradeName);
        dest.writeString(siGradeName);
        dest.writeString(price);
        dest.writeString(priceDisp);
        dest.writeString(totalPrice);
        dest.writeString(otherPrice);
        dest.writeString(mileage);
        dest.writeString(mileageDisp);
        dest.writeString(syaken);
        dest.writeString(syakenDisp);
        dest.writeString(repair);
        dest.writeString(mission);
        dest.writeString(bodyTypeName);
        dest.writeString(bodyColorName);
        dest.writeString(year);
        dest.writeString(yearDisp);
        dest.writeString(displacement);
        // writeParcelable stores the class name before the shop's own data, which lets
        // readParcelable rebuild the right type on the other side.
        dest.writeParcelable(shopDetail, flags);
        dest.writeString(evaluationFlg);
        dest.writeString(inspection);
        dest.writeString(inspectionComment);
        dest.writeString(warranty);
        dest.writeString(warrantyComment);
        dest.writeString(warrantyContents);
        dest.writeString(photoCount);
        dest.writeString(inquiryType);
        dest.writeString(prefectureCd);
        dest.writeString(recycle);
        dest.writeString(dealer);
        dest.writeString(person);
        dest.writeString(door);
        dest.writeString(description);
        dest.writeString(shadai);
        dest.writeString(photo360ExteriorFlg);
        dest.writeString(photo360InteriorFlg);
        dest.writeString(photo360TokuhanFlg);
        dest.writeString(fmcCd);
        dest.writeString(newFlg);
        dest.writeString(hasPlanA);
        dest.writeString(planAName);
        dest.writeString(planATotalPrice);
        dest.writeString(hasPlanB);
        dest.writeString(planBName);
        dest.writeString(planBTotalPrice);
        dest.writeString(priceChangeFlg);
        dest.writeString(lastPrice);
        dest.writeString(priceChangeDate);
        dest.writeString(totalPriceChangeFlg);
        dest.writeString(lastTotalPrice);
        dest.writeString(totalPriceChangeDate);
        // writeTypedList writes the element count followed by each PhotoDto's own data, without
        // class names.
        dest.writeTypedList(photoList);
        dest.writeString(favoriteEndFlg);
        dest.writeString(mainPhotoHighQualityCategory);
        dest.writeParcelable(loan, flags);
        dest.writeDouble(loanMaxBonusRatio);
        dest.writeString(comsqTelNoRenban);
        dest.writeString(favoriteMessageFlg);
    }

    /**
     * Android finds this public static field by name when it reads a Usedcar4DetailDto from a
     * Parcel or Bundle. newArray serves array reads.
     */
    public static final Parcelable.Creator<Usedcar4DetailDto> CREATOR = new Parcelable.Creator<Usedcar4DetailDto>() {
        @Override
        public Usedcar4DetailDto createFromParcel(final Parcel in) {
            return new Usedcar4DetailDto(in);
        }

        @Override
        public Usedcar4DetailDto[] newArray(final int size) {
            return new Usedcar4DetailDto[size];
        }
    };

    public EquipDto getEquip() {
        return equip;
    }

    public EquipCampingCarDto getEquipCampingCar() {
        return equipCampingCar;
    }

    public EquipVanTruckDto getEquipVanTruck() {
        return equipVanTruck;
    }

    public EquipWelfareDto getEquipWelfare() {
        return equipWelfare;
    }

    public ShopDetailDto getShopDetail() {
        return shopDetail;
    }

    /**
     * Implements PhotoListHolder by returning the field itself. A caller who changes the list
     * therefore changes what toString and convertUsedcar4ListDto see.
     */
    @Override
    public List<PhotoDto> getPhotoList() {
        return photoList;
    }

    public AuthorizationDto getAuthorization() {
        return authorization;
    }

    public String getEvaluationFlg() {
        return evaluationFlg;
    }

    /**
     * 車両評価種類の取得<br>
     * サーバ側の評価種類に格納されている文字列と一致するEvaluationTypeを返す
     *
     * @return 車両評価種類
     */
    public EvaluationType getEvaluationType() {
        // Scans the constants in declaration order and returns the first whose code equals the
        // stored string. For example, with "3", the codes "0", "1" and "2" fail, and then V_CON
        // matches. TextUtils.equals accepts null, and since no constant has a null code, a null
        // evaluationType falls through to NONE.
        for ( EvaluationType e : EvaluationType.values() ) {
            if ( TextUtils.equals(EvaluationType.getType(e), evaluationType) ) {
                return e;
            }
        }
        return EvaluationType.NONE;
    }

    public TValueEvaluationDto gettValueEvaluationDto() {
        return tValueEvaluationDto;
    }

    public VconEvaluationDto getVconEvaluationDto() {
        return vconEvaluationDto;
    }

    public NissanEvaluationDto getNissanEvaluationDto() {
        return nissanEvaluationDto;
    }

    public MazdaEvaluationDto getMazdaEvaluationDto() {
        return mazdaEvaluationDto;
    }

    public CatalogDto getCatalog() {
        return catalog;
    }

    public String getInspectionComment() {
        return inspectionComment;
    }

    public String getWarrantyComment() {
        return warrantyComment;
    }

    public String getWarrantyContents() {
        return warrantyContents;
    }

    public String getRecycle() {
        return recycle;
    }

    public String getDealer() {
        return dealer;
    }

    public String getPerson() {
        return person;
    }

    public String getDoor() {
        return door;
    }

    public String getDescription() {
        return description;
    }

    public String getShadai() {
        return shadai;
    }

    public String getFmcCd() {
        return fmcCd;
    }

    public String getBodyTypeCd() {
        return bodyTypeCd;
    }

    public String getBeforeMeterChange() {
        return beforeMeterChange;
    }

    public String getBeforeMeterChangeDisp() {
        return beforeMeterChangeDisp;
    }

    public String getAfterMeterChange() {
        return afterMeterChange;
    }

    public String getAfterMeterChangeDisp() {
        return afterMeterChangeDisp;
    }

    public String getSlideDoor() {
        return slideDoor;
    }

    public String getTurbo() {
        return turbo;
    }

    public String getEngine() {
        return engine;
    }

    public String getRegisteredUnused() {
        return registeredUnused;
    }

    public String getColdDistrict() {
        return coldDistrict;
    }

    public String getwAircon() {
        return wAircon;
    }

    public String getPlanAHasTotalPrice() {
        return planAHasTotalPrice;
    }

    public String getPlanBHasTotalPrice() {
        return planBHasTotalPrice;
    }

    public String getPlanAOtherCost() {
        return planAOtherCost;
    }

    public String getPlanBOtherCost() {
        return planBOtherCost;
    }

    public String getElectricSeat() {
        return electricSeat;
    }

    public String getPlanAElectricSeat() {
        return planAElectricSeat;
    }

    public String getPlanBElectricSeat() {
        return planBElectricSeat;
    }

    public String getFullflatSeat() {
        return fullflatSeat;
    }

    public String getPlanAFullflatSeat() {
        return planAFullflatSeat;
    }

    public String getPlanBFullflatSeat() {
        return planBFullflatSeat;
    }

    public String getBenchSeat() {
        return benchSeat;
    }

    public String getThreeLineSeat() {
        return threeLineSeat;
    }

    public String getWalkThrough() {
        return walkThrough;
    }

    public String getTheftPrevention() {
        return theftPrevention;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getUsedParallelImport() {
        return usedParallelImport;
    }

    public String getNewParallelImport() {
        return newParallelImport;
    }

    public String getPlanAMainteWarrantyComment() {
        return planAMainteWarrantyComment;
    }

    public String getPlanBMainteWarrantyComment() {
        return planBMainteWarrantyComment;
    }

    public String getComsqTelNoRenban() {
        return comsqTelNoRenban;
    }

    public boolean isEvaluation() {
        // Only exactly "1" gives true, while null, "0" or "true" give false. This matches the
        // "1".equals checks used elsewhere.
        return TextUtils.equals("1", evaluationFlg);
    }

    public boolean isPhoto360ExteriorFlg() {
        return "1".equals(photo360ExteriorFlg);
    }

    public boolean isPhoto360InteriorFlg() {
        return "1".equals(photo360InteriorFlg);
    }

    public boolean isPhoto360TokuhanFlg() {
        return "1".equals(photo360TokuhanFlg);
    }

    public ArrKihonInfoDto getArrKihonInfo() {
        return arrKihonInfo;
    }

    public ArrCsaBukkenDto getArrCsaBukken() {
        return arrCsaBukken;
    }

    public ArrCsaNaiyoDto getArrCsaNaiyo() {
        return arrCsaNaiyo;
    }

    public ArrWarrantyPlanDto getArrHoshoPlan() {
        return arrHoshoPlan;
    }

    public MakerCertifiedCarInfoDto getMakerCertifiedCarInfoDto() {
        return makerCertifiedCarInfoDto;
    }

    public List<MakerCertifiedCarInfoDetailDto> getMakerCertifiedCarInfoDetailDtoList() {
        return makerCertifiedCarInfoDetailDtoList;
    }

    public boolean isFavoriteEndFlg() {
        return "1".equals(favoriteEndFlg);
    }

    public String getMainPhotoHighQualityCategory() {
        return mainPhotoHighQualityCategory;
    }

    public LoanDto getLoan() {
        return loan;
    }

    public double getLoanMaxBonusRatio() {
        return loanMaxBonusRatio;
    }

    @Deprecated
    public void setAfterMeterChange(String afterMeterChange) {
        this.afterMeterChange = afterMeterChange;
    }

    @Deprecated
    public void setAfterMeterChangeDisp(String afterMeterChangeDisp) {
        this.afterMeterChangeDisp = afterMeterChangeDisp;
    }

    @Deprecated
    public void setAuthorization(AuthorizationDto authorization) {
        this.authorization = authorization;
    }

    @Deprecated
    public void setBeforeMeterChange(String beforeMeterChange) {
        this.beforeMeterChange = beforeMeterChange;
    }

    @Deprecated
    public void setBeforeMeterChangeDisp(String beforeMeterChangeDisp) {
        this.beforeMeterChangeDisp = beforeMeterChangeDisp;
    }

    @Deprecated
    public void setBenchSeat(String benchSeat) {
        this.benchSeat = benchSeat;
    }

    @Deprecated
    public void setBodyTypeCd(String bodyTypeCd) {
        this.bodyTypeCd = bodyTypeCd;
    }

    @Deprecated
    public void setCatalog(CatalogDto catalog) {
        this.catalog = catalog;
    }

    @Deprecated
    public void setColdDistrict(String coldDistrict) {
        this.coldDistrict = coldDistrict;
    }

    @Deprecated
    public void setDealer(String dealer) {
        this.dealer = dealer;
    }

    @Deprecated
    public void setDescription(String description) {
        this.description = description;
    }

    @Deprecated
    public void setDoor(String door) {
        this.door = door;
    }

    @Deprecated
    public void setElectricSeat(String electricSeat) {
        this.electricSeat = electricSeat;
    }

    @Deprecated
    public void setEngine(String engine) {
        this.engine = engine;
    }

    @Deprecated
    public void setEquip(EquipDto equip) {
        this.equip = equip;
    }

    /**
     * This setter is not deprecated and converts its argument to "1" or "0". For example, false
     * stores "0", so isFavoriteEndFlg then returns false.
     */
    public void setFavoriteEndFlg(boolean favoriteEndFlg) {
        this.favoriteEndFlg = favoriteEndFlg ? "1" : "0";
    }

    @Deprecated
    public void setFullflatSeat(String fullflatSeat) {
        this.fullflatSeat = fullflatSeat;
    }

    @Deprecated
    public void setInspectionComment(String inspectionComment) {
        this.inspectionComment = inspectionComment;
    }

    @Deprecated
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @Deprecated
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Deprecated
    public void setNewParallelImport(String newParallelImport) {
        this.newParallelImport = newParallelImport;
    }

    @Deprecated
    public void setPerson(String person) {
        this.person = person;
    }

    @Deprecated
    public void setPlanAElectricSeat(String planAElectricSeat) {
        this.planAElectricSeat = planAElectricSeat;
    }

    @Deprecated
    public void setPlanAFullflatSeat(String planAFullflatSeat) {
        this.planAFullflatSeat = planAFullflatSeat;
    }

    @Deprecated
    public void setPlanAHasTotalPrice(String planAHasTotalPrice) {
        this.planAHasTotalPrice = planAHasTotalPrice;
    }

    @Deprecated
    public void setPlanAMainteWarrantyComment(String planAMainteWarrantyComment) {
        this.planAMainteWarrantyComment = planAMainteWarrantyComment;
    }

    @Deprecated
    public void setPlanAOtherCost(String planAOtherCost) {
        this.planAOtherCost = planAOtherCost;
    }

    @Deprecated
    public void setPlanBElectricSeat(String planBElectricSeat) {
        this.planBElectricSeat = planBElectricSeat;
    }

    @Deprecated
    public void setPlanBFullflatSeat(String planBFullflatSeat) {
        this.planBFullflatSeat = planBFullflatSeat;
    }

    @Deprecated
    public void setPlanBHasTotalPrice(String planBHasTotalPrice) {
        this.planBHasTotalPrice = planBHasTotalPrice;
    }

    @Deprecated
    public void setPlanBMainteWarrantyComment(String planBMainteWarrantyComment) {
        this.planBMainteWarrantyComment = planBMainteWarrantyComment;
    }

    @Deprecated
    public void setPlanBOtherCost(String planBOtherCost) {
        this.planBOtherCost = planBOtherCost;
    }

    @Deprecated
    public void setRecycle(String recycle) {
        this.recycle = recycle;
    }

    @Deprecated
    public void setRegisteredUnused(String registeredUnused) {
        this.registeredUnused = registeredUnused;
    }

    @Deprecated
    public void setShadai(String shadai) {
        this.shadai = shadai;
    }

    @Deprecated
    public void setShopDetail(ShopDetailDto shopDetail) {
        this.shopDetail = shopDetail;
    }

    @Deprecated
    public void setSlideDoor(String slideDoor) {
        this.slideDoor = slideDoor;
    }

    @Deprecated
    public void setTheftPrevention(String theftPrevention) {
        this.theftPrevention = theftPrevention;
    }

    @Deprecated
    public void setThreeLineSeat(String threeLineSeat) {
        this.threeLineSeat = threeLineSeat;
    }

    @Deprecated
    public void setTurbo(String turbo) {
        this.turbo = turbo;
    }

    @Deprecated
    public void setUsedParallelImport(String usedParallelImport) {
        this.usedParallelImport = usedParallelImport;
    }

    @Deprecated
    public void setWalkThrough(String walkThrough) {
        this.walkThrough = walkThrough;
    }

    @Deprecated
    public void setWarrantyComment(String warrantyComment) {
        this.warrantyComment = warrantyComment;
    }

    @Deprecated
    public void setWarrantyContents(String warrantyContents) {
        this.warrantyContents = warrantyContents;
    }

    @Deprecated
    public void setwAircon(String wAircon) {
        this.wAircon = wAircon;
    }

    /**
     * Each is* method here puts the literal "1" first, so a field left null by a missing key
     * returns false instead of throwing.
     */
    public boolean isBenchSeat() {
        return "1".equals(benchSeat);
    }

    public boolean isColdDistrict() {
        return "1".equals(coldDistrict);
    }

    public boolean isElectricSeat() {
        return "1".equals(electricSeat);
    }

    public boolean isFullflatSeat() {
        return "1".equals(fullflatSeat);
    }

    public boolean isNewParallelImport() {
        return "1".equals(newParallelImport);
    }

    public boolean isPlanAElectricSeat() {
        return "1".equals(planAElectricSeat);
    }

    public boolean isPlanAFullflatSeat() {
        return "1".equals(planAFullflatSeat);
    }

    public boolean isPlanAHasTotalPrice() {
        return "1".equals(planAHasTotalPrice);
    }

    public boolean isPlanBElectricSeat() {
        return "1".equals(planBElectricSeat);
    }

    public boolean isPlanBFullflatSeat() {
        return "1".equals(planBFullflatSeat);
    }

    public boolean isPlanBHasTotalPrice() {
        return "1".equals(planBHasTotalPrice);
    }

    public boolean isRegisteredUnused() {
        return "1".equals(registeredUnused);
    }

    public boolean isTheftPrevention() {
        return "1".equals(theftPrevention);
    }

    public boolean isThreeLineSeat() {
        return "1".equals(threeLineSeat);
    }

    public boolean isTurbo() {
        return "1".equals(turbo);
    }

    public boolean isUsedParallelImport() {
        return "1".equals(usedParallelImport);
    }

    public boolean isWAircon() {
        return "1".equals(wAircon);
    }

    public boolean isWalkThrough() {
        return "1".equals(walkThrough);
    }

    public boolean isFavoriteMessageFlg() {
        return "1".equals(favoriteMessageFlg);
    }

    @Override
    public String toString() {
        // The photo list is printed as a count rather than its contents. The string also includes
        // fields the Parcel omits, so a log of a copy rebuilt from a Parcel shows null for them.
        return "Usedcar4DetailDto [equip=" + equip + ", equipCampingCar"
                + equipCampingCar + ", equipVanTruck" + equipVanTruck
                + ", equipWelfare" + equipWelfare + ", shopDetail="
                + shopDetail + ", photos=" + photoList.size()
                + ", authorization=" + authorization + ", evaluationFlg="
                + evaluationFlg + ", evaluationType=" + evaluationType
                + ", tValueEvaluationDto=" + tValueEvaluationDto
                + ", vconEvaluationDto=" + vconEvaluationDto
                + ", nissanEvaluationDto=" + nissanEvaluationDto
                + ", mazdaEvaluationDto=" + mazdaEvaluationDto + ", catalog="
                + catalog + ", inspectionComment=" + inspectionComment
                + ", warrantyComment=" + warrantyComment
                + ", warrantyContents=" + warrantyContents + ", recycle="
                + recycle + ", dealer=" + dealer + ", person=" + person
                + ", door=" + door + ", description=" + description
                + ", shadai=" + shadai + ", photo360ExteriorFlg="
                + photo360ExteriorFlg + ", photo360InteriorFlg="
                + photo360InteriorFlg + ", photo360TokuhanFlg="
                + photo360TokuhanFlg + ", fmcCd="
                + fmcCd + ", bodyTypeCd=" + bodyTypeCd
                + ", beforeMeterChange=" + beforeMeterChange
                + ", beforeMeterChangeDisp=" + beforeMeterChangeDisp
                + ", afterMeterChange=" + afterMeterChange
                + ", afterMeterChangeDisp=" + afterMeterChangeDisp
                + ", slideDoor=" + slideDoor + ", turbo=" + turbo
                + ", engine=" + engine + ", registeredUnused="
                + registeredUnused + ", coldDistrict=" + coldDistrict
                + ", wAircon=" + wAircon + ", planAHasTotalPrice="
                + planAHasTotalPrice + ", planBHasTotalPrice="
                + planBHasTotalPrice + ", planAOtherCost=" + planAOtherCost
                + ", planBOtherCost=" + planBOtherCost + ", electricSeat="
                + electricSeat + ", planAElectricSeat=" + planAElectricSeat
                + ", planBElectricSeat=" + planBElectricSeat + ", fullflatSeat="
                + fullflatSeat + ", planAFullflatSeat=" + planAFullflatSeat
                + ", planBFullflatSeat=" + planBFullflatSeat + ", benchSeat="
                + benchSeat + ", threeLineSeat=" + threeLineSeat
                + ", walkThrough=" + walkThrough + ", theftPrevention="
                + theftPrevention + ", latitude=" + latitude + ", longitude="
                + longitude + ", usedParallelImport=" + usedParallelImport
                + ", newParallelImport=" + newParallelImport
                + ", planAMainteWarrantyComment=" + planAMainteWarrantyComment
                + ", planBMainteWarrantyComment=" + planBMainteWarrantyComment
                + ", bukkenCd=" + bukkenCd
                + ", makerCd=" + makerCd
                + ", makerName=" + makerName
                + ", shashuCd=" + shashuCd
                + ", shashuName=" + shashuName
                + ", gradeName=" + gradeName
                + ", siGradeName=" + siGradeName
                + ", price=" + price
                + ", priceDisp=" + priceDisp
                + ", totalPrice=" + totalPrice
                + ", otherPrice=" + otherPrice
                + ", mileage=" + mileage
                + ", mileageDisp=" + mileageDisp
                + ", syaken=" + syaken
                + ", syakenDisp=" + syakenDisp
                + ", repair=" + repair
                + ", mission=" + mission
                + ", bodyTypeName=" + bodyTypeName
                + ", bodyColorName=" + bodyColorName
                + ", year=" + year
                + ", yearDisp=" + yearDisp
                + ", displacement=" + displacement
                + ", inspection=" + inspection
                + ", warranty=" + warranty
                + ", photoCount=" + photoCount
                + ", inquiryType=" + inquiryType
                + ", prefectureCd=" + prefectureCd
                + ", newFlg=" + newFlg
                + ", newArrivalDate=" + newArrivalDate
                + ", hasPlanA=" + hasPlanA
                + ", planAName=" + planAName
                + ", planATotalPrice=" + planATotalPrice
                + ", hasPlanB=" + hasPlanB
                + ", planBName=" + planBName
                + ", planBTotalPrice=" + planBTotalPrice
                + ", priceChangeFlg=" + priceChangeFlg
                + ", lastPrice=" + lastPrice
                + ", priceChangeDate=" + priceChangeDate
                + ", totalPriceChangeFlg=" + totalPriceChangeFlg
                + ", lastTotalPrice=" + lastTotalPrice
                + ", totalPriceChangeDate=" + totalPriceChangeDate
                + ", loan=" + loan
                + ", loanMaxBonusRatio=" + loanMaxBonusRatio
                + ", comsq_tel_no_renban=" + comsqTelNoRenban
                + ", favorite_message_flg=" + favoriteMessageFlg
                + "]";
    }

    /**
     * 一覧を通らずに詳細を開いたとき（通知・ディープリンク）に使う、一覧用の中古車情報Dtoを作る。
     *
     * @return 中古車情報Dto
     */
    public Usedcar4ListDto convertUsedcar4ListDto() {
        // Builds a fresh Usedcar4ListDto and fills it field by field through its setters. Any list
        // field not set below keeps whatever default Usedcar4ListDto gives it.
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
        ucDto.setYear(this.year);
        ucDto.setYearDisp(this.yearDisp);
        // This is the only use of yearShortDisp, so the value reaches the list DTO only from an
        // instance Gson parsed directly, not from one rebuilt from a Parcel.
        ucDto.setYearShortDisp(this.yearShortDisp);
        ucDto.setDisplacement(this.displacement);
        ucDto.setInspection(this.inspection);
        ucDto.setWarranty(this.warranty);
        ucDto.setInquiryType(this.inquiryType);
        ucDto.setPrefectureCd(this.prefectureCd);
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
        // The photo count is taken from the list size rather than the inherited photoCount field.
        // With three photos, the list DTO gets "3" whatever photoCount held.
        ucDto.setPhotoCount(String.valueOf(this.photoList.size()));
        // The guard keeps get(0) from throwing IndexOutOfBoundsException. With no photos,
        // photoPathL is simply never set.
        if (!this.photoList.isEmpty()) {
            ucDto.setPhotoPathL(this.photoList.get(0).getUrl());
        }
        // The same ShopDetailDto reference that is parceled above is handed to the list DTO here.
        ucDto.setShop4List(this.shopDetail);
        ucDto.setEvaluationFlg(this.evaluationFlg);
        // The raw code string is passed on, not the enum. On a copy rebuilt from a Parcel, this
        // value is null.
        ucDto.setEvaluationType(this.evaluationType);
        ucDto.setLoan(this.loan);
        ucDto.setComsqTelNoRenban(this.comsqTelNoRenban);
        return ucDto;
    }

}
