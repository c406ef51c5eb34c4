/*
 * Holds the inputs for one used-car loan quote and derives its repayment schedule, either a normal
 * loan or one with a deferred residual value. init copies the prices from Usedcar4DetailDto, then
 * initOtherThanPrice picks the loan terms that match loanType, so loanType must be set first. The
 * calculation getters build on each other: amount to borrow, monthly rate, compound factor,
 * annuity payment, then residual interest added and bonus share taken off. The total is rounded
 * down to 100, and the first payment absorbs every fraction. It is Parcelable; writeToParcel and
 * the private constructor use the same field order.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LoanCalculationModel implements Parcelable {
    public static final String PROPERTY_BASE_PRICE = "本体価格";
    public static final String PROPERTY_TOTAL_PRICE = "支払総額";
    public static final String PROPERTY_FREE_PRICE = "自由に設定";

    /**
     * Loan type codes, compared with TextUtils.equals, which also accepts null; any other loanType
     * leaves the type-dependent terms unset and gives 0 payments in
     * getCalculationMonthlyPaymentsTimes.
     */
    public static final String NORMAL_LOAN = "1";
    public static final String RESIDUAL_VALUE_DEFERRED_LOAN = "2";

    private String loanType;

    /**
     * Filled from the DTO's price string in init.
     */
    private double basePrice; // 本体価格

    private double totalPrice; //支払総額

    /**
     * Base of the borrowing; getPropertyPrice raises anything at or below 10000 to 10000.
     */
    private double propertyPrice; // 物件価格

    private double loanDownPayment;

    /**
     * Kept out of the amortized principal; it is charged monthly interest and paid as the final
     * installment.
     */
    private double residualValueDeferredAmount;//残価据置金額

    private double totalBorrowingAmount; //総借入金額

    /**
     * The setter raises values at or below 2 to 2.
     */
    private int loanTotalNumberOfPayments; //支払い回数(月)

    /**
     * Annual rate in percent (divided by 100 later); the getter raises values at or below 0.1 to
     * 0.1.
     */
    private double loanInterestRate; //年利（金利）

    private double loanBonusMonthlyAdditionAmount; //ボーナス月加算額

    /**
     * Bonuses per year; getCalculationBonusTimes only counts 1 or 2.
     */
    private int bonusPaymentTimes;//ボーナス回数

    private double bonusRatio; //ボーナス比率

    private String propertyPriceType;//物件価格タイプ

    /**
     * Fields start at 0 or null; set loanType before calling initOtherThanPrice.
     */
    public LoanCalculationModel() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them and assigns them directly, so
     * the setter's minimum payment count does not apply here.
     */
    private LoanCalculationModel(Parcel in) {

        loanType = in.readString();
        basePrice = in.readDouble();
        totalPrice = in.readDouble();
        propertyPrice = in.readDouble();
        loanDownPayment = in.readDouble();
        residualValueDeferredAmount = in.readDouble();
        totalBorrowingAmount = in.readDouble();
        loanTotalNumberOfPayments = in.readInt();
        loanInterestRate = in.readDouble();
        loanBonusMonthlyAdditionAmount = in.readDouble();
        bonusPaymentTimes = in.readInt();
        bonusRatio = in.readDouble();
        propertyPriceType = in.readString();
    }

    public static final Creator<LoanCalculationModel> CREATOR = new Creator<LoanCalculationModel>() {
        @Override
        public LoanCalculationModel createFromParcel(Parcel in) {
            return new LoanCalculationModel(in);
        }

        @Override
        public LoanCalculationModel[] newArray(int size) {
            return new LoanCalculationModel[size];
        }
    };

    public String getLoanType() {
        return loanType;
    }

    public void setLoanType(String loanType) {
        this.loanType = loanType;
    }


    public double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getPropertyPrice() {
        // The getter writes the floor back into the field, so a later writeToParcel stores 10000
        // instead of, say, 5000.
        if (10000.0 >= propertyPrice) {
            this.propertyPrice = 10000.0;
        }

        return propertyPrice;
    }

    public void setPropertyPrice(double propertyPrice) {
        this.propertyPrice = propertyPrice;
    }

    public double getLoanDownPayment() {
        return loanDownPayment;
    }

    public void setLoanDownPayment(double loanDownPayment) {
        this.loanDownPayment = loanDownPayment;
    }

    public double getResidualValueDeferredAmount() {
        return residualValueDeferredAmount;
    }

    public void setResidualValueDeferredAmount(double residualValueDeferredAmount) {
        this.residualValueDeferredAmount = residualValueDeferredAmount;
    }

    public double getTotalBorrowingAmount() {
        // Derived each time from property price minus down payment, e.g. 1,000,000 − 200,000 =
        // 800,000.
        return getPropertyPrice() - getLoanDownPayment();
    }

    public int getLoanTotalNumberOfPayments() {
        return loanTotalNumberOfPayments;
    }

    public void setLoanTotalNumberOfPayments(int loanTotalNumberOfPayments) {
        // Keeps the residual type's count of n−1 payments at 1 or more.
        if (loanTotalNumberOfPayments <= 2) {
            loanTotalNumberOfPayments = 2;
        }

        this.loanTotalNumberOfPayments = loanTotalNumberOfPayments;
    }

    public double getLoanInterestRate() {
        // Also stored back; a rate of 0 becomes 0.1, giving a monthly rate of about 0.0000833333.
        if (0.1 >= loanInterestRate) {
            loanInterestRate = 0.1;
        }
        return loanInterestRate;
    }

    public void setLoanInterestRate(double loanInterestRate) {
        this.loanInterestRate = loanInterestRate;
    }

    public double getLoanBonusMonthlyAdditionAmount() {
        return loanBonusMonthlyAdditionAmount;
    }

    public void setLoanBonusMonthlyAdditionAmount(double loanBonusMonthlyAdditionAmount) {
        this.loanBonusMonthlyAdditionAmount = loanBonusMonthlyAdditionAmount;
    }

    public int getBonusPaymentTimes() {
        return bonusPaymentTimes;
    }

    public void setBonusPaymentTimes(int bonusPaymentTimes) {
        this.bonusPaymentTimes = bonusPaymentTimes;
    }

    public double getBonusRatio() {
        return bonusRatio;
    }

    public void setBonusRatio(double bonusRatio) {
        this.bonusRatio = bonusRatio;
    }

    public String getPropertyPriceType() {
        return propertyPriceType;
    }

    public void setPropertyPriceType(String propertyPriceType) {
        this.propertyPriceType = propertyPriceType;
    }

    public String getLoanTypeAndPropertyPriceTypeJoinString() {

        String text = "";

        // An unknown type leaves the prefix empty; NORMAL_LOAN with 支払総額 gives "通常ローン・支払総額 で計算",
        // and a null price type appears as "null".
        if (TextUtils.equals(getLoanType(), NORMAL_LOAN)) {
            text = "通常ローン";
        } else if (TextUtils.equals(getLoanType(), RESIDUAL_VALUE_DEFERRED_LOAN)) {
            text = "残価・据置ローン";
        }

        text = text + "・" + getPropertyPriceType() + " で計算";

        return text;
    }

    public void init(Usedcar4DetailDto dto) {
        // Double.parseDouble throws on a null or non-numeric string. The property price is taken
        // from the total-price string, not the base price.
        setBasePrice(Double.parseDouble(dto.getPriceExtractingResult()));
        setTotalPrice(Double.parseDouble(dto.getTotalPriceExtractingResult()));
        setPropertyPrice(Double.parseDouble(dto.getTotalPriceExtractingResult()));
        initOtherThanPrice(dto);
    }

    public void initOtherThanPrice(Usedcar4DetailDto dto) {

        // Each term below is chosen by loan type; the normal loan forces the residual to 0.
        if (TextUtils.equals(getLoanType(), NORMAL_LOAN)) {
            setLoanDownPayment(dto.getLoan().getNormalLoanDownPayment());
        } else if (TextUtils.equals(getLoanType(), RESIDUAL_VALUE_DEFERRED_LOAN)) {
            setLoanDownPayment(dto.getLoan().getResidualValueDeferredLoanDownPayment());
        }

        if (TextUtils.equals(getLoanType(), NORMAL_LOAN)) {
            setResidualValueDeferredAmount(0);
        } else if (TextUtils.equals(getLoanType(), RESIDUAL_VALUE_DEFERRED_LOAN)) {
            setResidualValueDeferredAmount(dto.getLoan().getResidualValueDeferredLoanResidualValue());
        }

        if (TextUtils.equals(getLoanType(), NORMAL_LOAN)) {
            setLoanTotalNumberOfPayments(dto.getLoan().getNormalLoanTotalNumberOfPayments());
        } else if (TextUtils.equals(getLoanType(), RESIDUAL_VALUE_DEFERRED_LOAN)) {
            setLoanTotalNumberOfPayments(dto.getLoan().getResidualValueDeferredLoanTotalNumberOfPayments());
        }

        if (TextUtils.equals(getLoanType(), NORMAL_LOAN)) {
            setLoanInterestRate(dto.getLoan().getNormalLoanAnnualRate());
        } else if (TextUtils.equals(getLoanType(), RESIDUAL_VALUE_DEFERRED_LOAN)) {
            setLoanInterestRate(dto.getLoan().getResidualValueDeferredLoanAnnualRate());
        }

        if (TextUtils.equals(getLoanType(), NORMAL_LOAN)) {
            setLoanBonusMonthlyAdditionAmount(dto.getLoan().getNormalLoanBonusMonthlyAdditionAmount());
        } else if (TextUtils.equals(getLoanType(), RESIDUAL_VALUE_DEFERRED_LOAN)) {
            setLoanBonusMonthlyAdditionAmount(dto.getLoan().getResidualValueDeferredLoanBonusMonthlyAdditionAmount());
        }

        if (TextUtils.equals(getLoanType(), NORMAL_LOAN)) {
            setBonusPaymentTimes(dto.getLoan().getNormalLoanNumberOfBonusPayments());
        } else if (TextUtils.equals(getLoanType(), RESIDUAL_VALUE_DEFERRED_LOAN)) {
            setBonusPaymentTimes(dto.getLoan().getResidualValueDeferredLoanBonusPaymentFrequency());
        }

        // Set for either loan type.
        setBonusRatio(dto.getLoanMaxBonusRatio());
    }

    /** 端数処理 小数第1位・ROUND_HALF_UP */
    public double getRoundHalfUpValue(double value) {
        // Math.round rounds halves upward, e.g. 2.25 → 22.5 → 23 → 2.3.
        return Math.round(value * Math.pow(10, 1)) / Math.pow(10, 1);
    }

    public double getRound10digits(double value) {
        // Rounds to ten decimals through a long; magnitudes above about 9.2e8 saturate Math.round.
        return (Math.round(value * Math.pow(10, 10.0)) * 1e-10);
    }

    //--------------------------------------------
    // 借入金額
    //--------------------------------------------
    /** 計算用借入金額 */
    public double getBorrowingAmountForCalculation() {
        // For the normal loan, the residual is 0, so this equals the total borrowing.
        return getTotalBorrowingAmount() - getResidualValueDeferredAmount();
    }

    //--------------------------------------------
    // 月々のお支払い
    //--------------------------------------------
    /** 月利 */
    public double getCalculationMonthlyInterest() {
        // Percent per year to a monthly fraction, e.g. 3.9 → 0.039 / 12 = 0.00325.
        return getRound10digits((getLoanInterestRate() / 100) / 12.0);
    }


    /** 返済回数 */
    public double getCalculationMonthlyPaymentsTimes() {

        // The residual type amortizes one payment fewer because getLastTime pays the residual.
        if (TextUtils.equals(getLoanType(), NORMAL_LOAN)) {
            return getLoanTotalNumberOfPayments();
        } else if (TextUtils.equals(getLoanType(), RESIDUAL_VALUE_DEFERRED_LOAN)) {
            return getLoanTotalNumberOfPayments() - 1;
        } else {
            return 0;
        }
    }

    /** 年利 */
    public double getCalculationAnnualInterest() {
        // Returning 1+r instead of (1+r)^0 = 1 keeps the repayment denominator from being zero.
        if (getCalculationMonthlyPaymentsTimes() == 0) {
            return 1 + getCalculationMonthlyInterest();
        }

        // Despite the name, this is the compound factor (1+r)^m, e.g. 1.00325^60 ≈ 1.2149.
        return getRound10digits(Math.pow(1 + getCalculationMonthlyInterest(),getCalculationMonthlyPaymentsTimes()));
    } /** 月々の返済額 */
    //double 小数点以下10桁で端数処理

    public double getCalculationMonthlyRepaymentAmount(){

        // Annuity formula P·r·F/(F−1), e.g. 1,000,000 × 0.00325 × 1.2149 / 0.2149 ≈ 18,373.
        return getRound10digits((getBorrowingAmountForCalculation() * getCalculationMonthlyInterest() * getCalculationAnnualInterest()) / (getCalculationAnnualInterest() - 1));

    }

    /** 残価の月々利息 */
    public double getCalculationResidualValueMonthlyInterest() {

        // Interest on the untouched residual, unrounded, e.g. 300,000 × 0.00325 = 975.
        return getResidualValueDeferredAmount() * getCalculationMonthlyInterest();
    }

    /** 残価利息按分 */
    public double getCalculationResidualValueInterestApportionment() {

        // Spreads one month's residual interest over the m payments, e.g. 975 / 59 ≈ 16.5254; a
        // count of 0 gives a double result rather than an exception.
        return getRound10digits(getCalculationResidualValueMonthlyInterest() / getCalculationMonthlyPaymentsTimes());
    }

    /** ボーナス加算回数 */
    public double getCalculationBonusTimes() {

        // Integer division truncates: 60 payments with 2 bonuses a year gives 10, 30 with 1 gives
        // 2, 8 with 1 gives 1, and 8 with 2 gives 0.
        if (getLoanTotalNumberOfPayments() >= 12 && getBonusPaymentTimes() == 2) {
            return getLoanTotalNumberOfPayments() / 6;
        } else if ((getLoanTotalNumberOfPayments() >= 12 && getBonusPaymentTimes() == 1)) {
            return getLoanTotalNumberOfPayments() / 12;
        } else if (getLoanTotalNumberOfPayments() < 12 && getLoanTotalNumberOfPayments() >= 6 && getBonusPaymentTimes() == 1) {
            return 1;
        } else {
            return 0;
        }
    }
    /** ボーナス支払い金額 */
    public double getCalculationBonusPaymentAmount(){

        // For example, 50,000 × 10 = 500,000.
        return getLoanBonusMonthlyAdditionAmount() * getCalculationBonusTimes();

    }

    /** ボーナス按分 */
    public double getCalculationBonusApportionment() {

        // Bonuses cover part of the debt, so their share per payment is subtracted from the
        // monthly total, e.g. 500,000 / 60 ≈ 8,333.33.
        return getRound10digits(getCalculationBonusPaymentAmount() / getCalculationMonthlyPaymentsTimes());

    }

    /** ボーナス月加算額の上限 */
    public double getBonusAdditionAmountUpperLimit() {
        // For example, a borrowing of 1,000,000 with ratio 0.5 over 10 bonuses allows 50,000 each;
        // 0 when no bonus applies.
        if (getCalculationBonusTimes() >= 1) {
            return getTotalBorrowingAmount() * getBonusRatio() / getCalculationBonusTimes();
        }
        return 0;
    }

    /** 月々の返済額合計 */
    public double getCalculationTotalMonthlyRepaymentAmount() {

        return getCalculationMonthlyRepaymentAmount() + getCalculationResidualValueMonthlyInterest() + getCalculationResidualValueInterestApportionment() - getCalculationBonusApportionment();
    }

    //--------------------------------------------
    // 端数の処理
    //--------------------------------------------


    /** 月価格 */
    public double getCalculationMonthlyPrice(){

        // Rounds down to a multiple of 100, e.g. 18,373.3 → 18,300.
        return Math.floor(getCalculationTotalMonthlyRepaymentAmount() / 100) * 100;

    }

    /** 端数 */
    public double getCalculationFraction() {

        // For a non-negative total this lies in [0, 100), e.g. 73.3.
        return getCalculationTotalMonthlyRepaymentAmount() - getCalculationMonthlyPrice();

    }

    /** 端数の合計 */
    public double getCalculationFractionalTotal(){

        // For example, 73.3 × 60 = 4,398.
        return getCalculationFraction() * getCalculationMonthlyPaymentsTimes();

    }

    /** 一回目 */
    //端数合計を加算して切捨て
    public double getCalculationFirstTime(){

        // The first payment takes every fraction: 18,300 + 4,398 = 22,698.
        return Math.floor(getCalculationMonthlyPrice() + getCalculationFractionalTotal());

    }

    /** 2回目以降 */
    //月価格そのまま
    public double getCalculationFromTheSecondTimeOnwards(){

        return getCalculationMonthlyPrice();

    }

    /** 最終／残価 */
    public double getLastTime(){

        // This pairs with the m = n−1 count in getCalculationMonthlyPaymentsTimes.
        if(TextUtils.equals(getLoanType(), RESIDUAL_VALUE_DEFERRED_LOAN)){
            return getResidualValueDeferredAmount();
        } else {
            return 0;
        }
    }


    /** 割賦販売価格を求める（支払い総額）*/
    public double getCalculationInstallmentSalesPrice() {
        // The first payment replaces one regular payment, hence m−1: 18,300 × 59 + 22,698 =
        // 1,102,398 with no bonus, residual or down payment.
        return getCalculationMonthlyPrice() * (getCalculationMonthlyPaymentsTimes() - 1) + getCalculationFirstTime() + getCalculationBonusPaymentAmount() + getResidualValueDeferredAmount() + getLoanDownPayment();

    }
    /**
     * 利息を求める
     * ・第1回目 + 2回目以降 * （支払い回数-1）+ ボーナス+ 残価 + 頭金 -物件価格
     */
    public double getCalculationInterest() {
        // For example, 1,102,398 − 1,000,000 = 102,398; the property price here has the same 10000
        // floor.
        return getCalculationInstallmentSalesPrice() - getPropertyPrice();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes raw fields, so clamped values appear only if their getters ran earlier; the order
        // must match the private constructor.
        dest.writeString(loanType);
        dest.writeDouble(basePrice);
        dest.writeDouble(totalPrice);
        dest.writeDouble(propertyPrice);
        dest.writeDouble(loanDownPayment);
        dest.writeDouble(residualValueDeferredAmount);
        dest.writeDouble(totalBorrowingAmount);
        dest.writeInt(loanTotalNumberOfPayments);
        dest.writeDouble(loanInterestRate);
        dest.writeDouble(loanBonusMonthlyAdditionAmount);
        dest.writeInt(bonusPaymentTimes);
        dest.writeDouble(bonusRatio);
        dest.writeString(propertyPriceType);
    }
}
