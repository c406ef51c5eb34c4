/*
 * Holds the shared fields of a car listing as parsed by Gson: annotated fields take their JSON key
 * from SerializedName, and unannotated ones use the field name as the key. Every value is kept as
 * a String. Yes/no fields are read as booleans by comparing with "1", so null or any other text
 * counts as false. Two methods turn the display price and the total price from yen or
 * ten-thousand-yen text into a plain yen number string. The rest are plain getters and setters.
 */
package net.obleza.cssroid.ds.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 車両情報の共通項目を保持する基底クラス
 */
public abstract class BaseCarEntity {

    /**
     * Fields without a SerializedName annotation, such as year, mileage and price, are filled from
     * JSON keys that match their names exactly.
     */
    @SerializedName("shashu")
    protected String shashuName;

    @SerializedName("si_grade")
    protected String siGradeName;

    @SerializedName("maker")
    protected String makerName;

    @SerializedName("body")
    protected String bodyTypeName;

    @SerializedName("color")
    protected String bodyColorName;

    @SerializedName("grade")
    protected String gradeName;

    protected String year;

    @SerializedName("year_disp")
    protected String yearDisp;

    protected String displacement;

    protected String mission;

    protected String mileage;

    @SerializedName("mileage_disp")
    protected String mileageDisp;

    protected String repair;

    protected String inspection;

    protected String warranty;

    protected String syaken;

    @SerializedName("syaken_disp")
    protected String syakenDisp;

    protected String price;

    @SerializedName("price_disp")
    protected String priceDisp;

    /**
     * Also read by getTotalPriceExtractingResult, so it is expected to hold text with a "万円" or
     * "円" unit rather than a bare number.
     */
    @SerializedName("total_price")
    protected String totalPrice;

    @SerializedName("other_price")
    protected String otherPrice;

    //新着flg
    @SerializedName("new")
    protected String newFlg;

    //新着日付
    @SerializedName("shokai_ksai_date")
    protected String newArrivalDate;

    /**
     * Filled from the JSON key "id" and exposed as getBukkenCd.
     */
    @SerializedName("id")
    protected String bukkenCd;

    @SerializedName("inquiry_type")
    protected String inquiryType;

    @SerializedName("grade_hoki")
    protected String gradeHoki;

    //プランA がある
    @SerializedName("has_plan_a")
    protected String hasPlanA;

    //プランB がある
    @SerializedName("has_plan_b")
    protected String hasPlanB;

    @SerializedName("plan_a_name")
    protected String planAName;

    @SerializedName("plan_a_total_price")
    protected String planATotalPrice;

    @SerializedName("plan_b_name")
    protected String planBName;

    //Plan_BのTotalPrice
    @SerializedName("plan_b_total_price")
    protected String planBTotalPrice;

    @SerializedName("pref_cd")
    protected String prefectureCd;

    //メーカ番号
    @SerializedName("maker_cd")
    protected String makerCd;

    //車種コード
    @SerializedName("shashu_cd")
    protected String shashuCd;

    //Price更新flg
    @SerializedName("price_change_flg")
    protected String priceChangeFlg;

    //Price更新日付
    @SerializedName("price_change_date")
    protected String priceChangeDate;

    //Total_Price更新flg
    @SerializedName("total_price_change_flg")
    protected String totalPriceChangeFlg;

    //Total_Price更新日付
    @SerializedName("total_price_change_date")
    protected String totalPriceChangeDate;

    //Price更新前金額
    @SerializedName("last_price")
    protected String lastPrice;

    /**
     * TotalPrice更新前金額
     */
    @SerializedName("last_total_price")
    protected String lastTotalPrice;

    //写真数
    @SerializedName("m_photo")
    protected String photoCount;

    public String getBodyColorName() {
        return bodyColorName;
    }

    public String getBodyTypeName() {
        return bodyTypeName;
    }

    public String getBukkenCd() {
        return bukkenCd;
    }

    public String getDisplacement() {
        return displacement;
    }

    /**
     * Appends "cc" to the raw value, so "1500" becomes "1500cc"; no unit check is done on the
     * stored text.
     */
    public String getDisplacementWithCC() {
        return getDisplacement() + "cc";
    }

    public String getGradeHoki() {
        return gradeHoki;
    }

    public String getGradeName() {
        return gradeName;
    }

    @Deprecated
    public String getHasPlanA() {
        return hasPlanA;
    }

    @Deprecated
    public String getHasPlanB() {
        return hasPlanB;
    }

    public String getInquiryType() {
        return inquiryType;
    }

    public String getInspection() {
        return inspection;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getLastTotalPrice() {
        return lastTotalPrice;
    }

    public String getMakerCd() {
        return makerCd;
    }

    public String getMakerName() {
        return makerName;
    }

    public String getMileage() {
        return mileage;
    }

    public String getMileageDisp() {
        return mileageDisp;
    }

    public String getMission() {
        return mission;
    }

    public String getNewArrivalDate() {
        return newArrivalDate;
    }

    @Deprecated
    public String getNewFlg() {
        return newFlg;
    }

    public String getOtherPrice() {
        return otherPrice;
    }

    public String getPhotoCount() {
        return photoCount;
    }

    public String getPlanAName() {
        return planAName;
    }

    public String getPlanATotalPrice() {
        return planATotalPrice;
    }

    public String getPlanBName() {
        return planBName;
    }

    public String getPlanBTotalPrice() {
        return planBTotalPrice;
    }

    public String getPrefectureCd() {
        return prefectureCd;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceChangeDate() {
        return priceChangeDate;
    }

    @Deprecated
    public String getPriceChangeFlg() {
        return priceChangeFlg;
    }

    public String getPriceDisp() {
        return priceDisp;
    }

    /**
     * 「万円」「円」表記の価格を円単位の数値文字列に変換して返す
     */
    public String getPriceExtractingResult() {
        double price;
        // "万円" is tested before "円" because it also contains "円"; in the other order "12.5万円"
        // would leave "12.5万", which does not parse.
        if (priceDisp.contains("万円")) {
            // The number before "万円" is scaled by 10000: "12.5万円" gives 12.5 × 10000 = 125000.0,
            // returned as "125000.0"; from 10^7 upward String.valueOf switches to exponent form,
            // so "1500万円" gives "1.5E7".
            price = Double.parseDouble(priceDisp.replace("万円", "")) * 10000;
            return String.valueOf(price);
        } else if (priceDisp.contains("円")) {
            // Plain yen text is parsed as is, so "980円" yields "980.0"; the text left after
            // removing the unit must parse as a double.
            price = Double.parseDouble(priceDisp.replace("円", ""));
            return String.valueOf(price);
        } else {
            // Text without either unit yields "0.0" rather than an error.
            price = Double.parseDouble("0");
            return String.valueOf(price);
        }
    }

    public String getRepair() {
        return repair;
    }

    public String getShashuCd() {
        return shashuCd;
    }

    public String getShashuName() {
        return shashuName;
    }

    public String getSiGradeName() {
        return siGradeName;
    }

    public String getSyaken() {
        return syaken;
    }

    public String getSyakenDisp() {
        return syakenDisp;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getTotalPriceChangeDate() {
        return totalPriceChangeDate;
    }

    @Deprecated
    public String getTotalPriceChangeFlg() {
        return totalPriceChangeFlg;
    }

    /**
     * 「万円」「円」表記の支払総額を円単位の数値文字列に変換して返す
     */
    public String getTotalPriceExtractingResult(){
        double price;
        // Same rules as getPriceExtractingResult but on totalPrice: "250万円" gives 2500000.0,
        // returned as "2500000.0", and text with neither unit gives "0.0".
        if (totalPrice.contains("万円")) {
            price = Double.parseDouble(totalPrice.replace("万円", "")) * 10000;
            return String.valueOf(price);
        } else if (totalPrice.contains("円")) {
            price = Double.parseDouble(totalPrice.replace("円", ""));
            return String.valueOf(price);
        } else {
            price = Double.parseDouble("0");
            return String.valueOf(price);
        }

    }

    public String getWarranty() {
        return warranty;
    }

    public String getYear() {
        return year;
    }

    public String getYearDisp() {
        return yearDisp;
    }

    /**
     * True when either plan flag is "1"; with hasPlanA "0" and hasPlanB "1" it is true.
     */
    public boolean isHasPlan() {
        return isHasPlanA() || isHasPlanB();
    }

    public boolean isHasPlanA() {
        // Only the exact string "1" counts; null, "0", "true" or " 1" all give false.
        return "1".equals(hasPlanA);
    }

    public boolean isHasPlanB() {
        return "1".equals(hasPlanB);
    }

    public boolean isInquiryType() {
        return "1".equals(inquiryType);
    }

    //新着trueの文字列が入っているとき（基本的に”1"が入っているときに）
    public boolean isNewFlg() {
        return "1".equals(newFlg);
    }

    /**
     * Reads the same field as the deprecated getPriceChangeFlg, returning the "1" test instead of
     * the raw text.
     */
    public boolean isPriceChange() {
        return "1".equals(priceChangeFlg);
    }

    /**
     * Reads the same field as the deprecated getTotalPriceChangeFlg, returning the "1" test
     * instead of the raw text.
     */
    public boolean isTotalPriceChange() {
        return "1".equals(totalPriceChangeFlg);
    }

    public void setBodyColorName(String bodyColorName) {
        this.bodyColorName = bodyColorName;
    }

    public void setBodyTypeName(String bodyTypeName) {
        this.bodyTypeName = bodyTypeName;
    }

    public void setBukkenCd(String bukkenCd) {
        this.bukkenCd = bukkenCd;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setHasPlanA(String hasPlanA) {
        this.hasPlanA = hasPlanA;
    }

    public void setHasPlanB(String hasPlanB) {
        this.hasPlanB = hasPlanB;
    }

    public void setInquiryType(String inquiryType) {
        this.inquiryType = inquiryType;
    }

    public void setInspection(String inspection) {
        this.inspection = inspection;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setLastTotalPrice(String lastTotalPrice) {
        this.lastTotalPrice = lastTotalPrice;
    }

    public void setMakerCd(String makerCd) {
        this.makerCd = makerCd;
    }

    public void setMakerName(String makerName) {
        this.makerName = makerName;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setMileageDisp(String mileageDisp) {
        this.mileageDisp = mileageDisp;
    }

    public void setMission(String mission) {
        this.mission = mission;
    }

    public void setNewArrivalDate(String newArrivalDate) {
        this.newArrivalDate = newArrivalDate;
    }

    public void setNewFlg(String newFlg) {
        this.newFlg = newFlg;
    }

    public void setOtherPrice(String otherPrice) {
        this.otherPrice = otherPrice;
    }

    public void setPhotoCount(String photoCount) {
        this.photoCount = photoCount;
    }

    public void setPlanAName(String planAName) {
        this.planAName = planAName;
    }

    public void setPlanATotalPrice(String planATotalPrice) {
        this.planATotalPrice = planATotalPrice;
    }

    public void setPlanBName(String planBName) {
        this.planBName = planBName;
    }

    public void setPlanBTotalPrice(String planBTotalPrice) {
        this.planBTotalPrice = planBTotalPrice;
    }

    public void setPrefectureCd(String prefectureCd) {
        this.prefectureCd = prefectureCd;
    }

    /**
     * Sets only price; priceDisp, which the extraction method reads, keeps its old value.
     */
    @Deprecated
    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceChangeDate(String priceChangeDate) {
        this.priceChangeDate = priceChangeDate;
    }

    public void setPriceChangeFlg(String priceChangeFlg) {
        this.priceChangeFlg = priceChangeFlg;
    }

    /**
     * This is the text getPriceExtractingResult reads, so the value set here should end in "万円" or
     * "円" to get a non-zero result.
     */
    public void setPriceDisp(String priceDisp) {
        this.priceDisp = priceDisp;
    }

    public void setRepair(String repair) {
        this.repair = repair;
    }

    public void setShashuCd(String shashuCd) {
        this.shashuCd = shashuCd;
    }

    public void setShashuName(String shashuName) {
        this.shashuName = shashuName;
    }

    public void setSiGradeName(String siGradeName) {
        this.siGradeName = siGradeName;
    }

    public void setSyaken(String syaken) {
        this.syaken = syaken;
    }

    public void setSyakenDisp(String syakenDisp) {
        this.syakenDisp = syakenDisp;
    }

    /**
     * This is the text getTotalPriceExtractingResult reads, so a value without "万円" or "円" makes
     * that method return "0.0".
     */
    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalPriceChangeDate(String totalPriceChangeDate) {
        this.totalPriceChangeDate = totalPriceChangeDate;
    }

    public void setTotalPriceChangeFlg(String totalPriceChangeFlg) {
        this.totalPriceChangeFlg = totalPriceChangeFlg;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setYearDisp(String yearDisp) {
        this.yearDisp = yearDisp;
    }
}
