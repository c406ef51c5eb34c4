/*
 * Holds the figures for two kinds of loan plan, a standard plan and a residual-value-deferred
 * plan, filled from JSON through Gson's SerializedName keys and passed between Android components
 * as a Parcelable. getLoanDisplayType decides which plan, if any, to show by combining the shared
 * loanDisplayFlag with each plan's own flag. The Parcel constructor and writeToParcel must read
 * and write the same fields in the same order and with the same types. Their order differs from
 * the order the fields are declared in, so any added or moved field has to change both methods
 * together.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class LoanDto implements Parcelable {

    /**
     * Android finds this static field by its exact name when it rebuilds a LoanDto from a Parcel,
     * so the field must stay public, static and named CREATOR.
     */
    public static final Creator<LoanDto> CREATOR = new Creator<LoanDto>() {

        @Override
        public LoanDto createFromParcel(Parcel in) {
            // Delegates to the private constructor, which reads the values back in the order
            // writeToParcel wrote them.
            return new LoanDto(in);
        }

        @Override
        public LoanDto[] newArray(int size) {
            // Returns an array of nulls; the framework fills the slots.
            return new LoanDto[size];
        }
    };
    /**
     * LoanDisplayTypeの判定に使用、支払プランを表示する
     */
    private static final String NORMAL_LOAN_PRICE            = "1";
    /**
     * LoanDisplayTypeの判定に使用、支払いプランを表示する
     */
    private static final String RESIDUAL_VALUE_LOAN_PRICE    = "2";
    /**
     * 金額、表示フラグ
     */
    @SerializedName("loan_hyoji_flg")
    private String loanDisplayFlag;

    /**
     * 総支払額の情報有無フラグ
     */
    @SerializedName("tsujo_hyoji_flg")
    private String normalLoanThereIsInformationFlag;

    /**
     * 総支払額の月額
     */
    @SerializedName("tsujo_monthly_amount")
    private int normalMonthlyAmount;

    /**
     * 総支払額の支払回数
     */
    @SerializedName("tsujo_total_payments_count")
    private int normalLoanTotalNumberOfPayments;

    /**
     * 総支払額の初回月額
     */
    @SerializedName("tsujo_shokai_monthly_amount")
    private int normalLoanFirstMonthlyAmount;

    /**
     * 総支払額の分割時の車両本体価格
     */
    @SerializedName("tsujo_installment_price")
    private int normalLoanInstallmentSalesPrice;

    /**
     * 総支払額の頭金
     */
    @SerializedName("tsujo_deposit")
    private int normalLoanDownPayment;

    /**
     * 支払い期間_総支払額（年）
     */
    @SerializedName("tsujo_keiyaku_term_year_count")
    private Integer normalLoanTotalPaymentTerm;

    /**
     * 合計支払額の年利
     */
    @SerializedName("tsujo_nen_ritsu")
    private double normalLoanAnnualRate;

    /**
     * ボーナス月加算額（総額表示）
     */
    @SerializedName("tsujo_bonus_add_amount")
    private int normalLoanBonusMonthlyAdditionAmount;

    /**
     * ボーナス加算支払回数（総支払額）
     */
    @SerializedName("tsujo_bonus_payments_count")
    private int normalLoanNumberOfBonusPayments;

    /**
     * コメント文（総支払額）
     */
    @SerializedName("tsujo_comment")
    private String normalLoanComment;

    /**
     * 残価据置表示フラグ
     */
    @SerializedName("znk_sok_hyoji_flg")
    private String residualValueDeferredLoanDisplayFlag;

    /**
     * 残価据置表示名称分類コード
     */
    @SerializedName("znk_sok_hyoji_name_kbn_cd")
    private String residualValueDeferredLoanDisplayNameClassificationCd;

    /**
     * 残価据置金額の月額
     */
    @SerializedName("znk_sok_monthly_amount")
    private int residualValueDeferredLoanMonthlyAmount;

    /**
     * 残価据置買取額
     */
    @SerializedName("znk_sok_zanka_amount")
    private int residualValueDeferredLoanResidualValue;

    /**
     * 残価据置金額の支払回数
     */
    @SerializedName("znk_sok_total_payments_count")
    private int residualValueDeferredLoanTotalNumberOfPayments;

    /**
     * 残価据置金額の初回月額
     */
    @SerializedName("znk_sok_shokai_monthly_amount")
    private int residualValueDeferredLoanInitialMonthlyAmount;

    /**
     * 残価据置金額の分割時の車両本体価格
     */
    @SerializedName("znk_sok_installment_price")
    private int residualValueDeferredLoanInstallmentSalesPrice;

    /**
     * 残価据置金額の頭金
     */
    @SerializedName("znk_sok_deposit")
    private int residualValueDeferredLoanDownPayment;

    /**
     * 支払い期間_残価据置（年）
     */
    @SerializedName("znk_sok_keiyaku_term_year_count")
    private Integer residualValueDeferredLoanTotalPaymentTerm;

    /**
     * 残価据置の年利
     */
    @SerializedName("znk_sok_nen_ritsu")
    private double residualValueDeferredLoanAnnualRate;

    /**
     * ボーナス月加算額（残価据置）
     */
    @SerializedName("znk_sok_bonus_add_amount")
    private int residualValueDeferredLoanBonusMonthlyAdditionAmount;

    /**
     * ボーナス加算支払回数（残価据置）
     */
    @SerializedName("znk_sok_bonus_payments_count")
    private int residualValueDeferredLoanBonusPaymentFrequency;

    /**
     * コメント文（残価据置）
     */
    @SerializedName("znk_sok_comment")
    private String residualValueDeferredLoanComment;

    /**
     * Leaves every int and double at 0 and every String and Integer at null, so getLoanDisplayType
     * returns NO_DISPLAY until the flags are filled. Gson can also use this no-arg constructor
     * when it builds the object from JSON.
     */
    public LoanDto() {
    }

    /**
     * Mirrors writeToParcel field for field; one read out of step would shift every later value
     * into the wrong field.
     */
    private LoanDto(Parcel in) {
        loanDisplayFlag = in.readString();
        normalLoanThereIsInformationFlag = in.readString();
        normalMonthlyAmount = in.readInt();
        normalLoanFirstMonthlyAmount = in.readInt();
        normalLoanInstallmentSalesPrice = in.readInt();
        normalLoanDownPayment = in.readInt();
        normalLoanTotalNumberOfPayments = in.readInt();
        // readValue returns a boxed Integer or null, matching writeValue, so a missing payment
        // term survives the round trip as null instead of becoming 0 like the int fields.
        normalLoanTotalPaymentTerm = (Integer) in.readValue(Integer.class.getClassLoader());
        normalLoanAnnualRate = in.readDouble();
        normalLoanBonusMonthlyAdditionAmount = in.readInt();
        normalLoanNumberOfBonusPayments = in.readInt();
        normalLoanComment = in.readString();
        residualValueDeferredLoanDisplayFlag = in.readString();
        residualValueDeferredLoanDisplayNameClassificationCd = in.readString();
        // The residual value is read before the monthly amount, unlike their declaration order, to
        // match writeToParcel.
        residualValueDeferredLoanResidualValue = in.readInt();
        residualValueDeferredLoanMonthlyAmount = in.readInt();
        residualValueDeferredLoanInitialMonthlyAmount = in.readInt();
        residualValueDeferredLoanInstallmentSalesPrice = in.readInt();
        residualValueDeferredLoanDownPayment = in.readInt();
        residualValueDeferredLoanTotalNumberOfPayments = in.readInt();
        residualValueDeferredLoanTotalPaymentTerm = (Integer) in.readValue(Integer.class
                .getClassLoader());
        residualValueDeferredLoanAnnualRate = in.readDouble();
        residualValueDeferredLoanBonusMonthlyAdditionAmount = in.readInt();
        residualValueDeferredLoanBonusPaymentFrequency = in.readInt();
        residualValueDeferredLoanComment = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are among the contents, so no flags are reported.
        return 0;
    }

    public String getLoanDisplayFlag() {
        return loanDisplayFlag;
    }

    /**
     * Examples: flag "1" with the normal information flag "1" gives NORMAL_LOAN_DISPLAY; flag "2"
     * with the residual display flag "1" gives RESIDUAL_VALUE_DEFERRED_LOAN_DISPLAY; flag "1" with
     * the information flag "0", or a null flag, gives NO_DISPLAY.
     */
    public LoanDisplayType getLoanDisplayType() {
        // The two checks need different loanDisplayFlag values, "1" and "2", so both can never be
        // true and the order of the branches does not change the result.
        if (isShowNormalLoanPrice()) {
            return LoanDisplayType.NORMAL_LOAN_DISPLAY;

        } else if (isShowResidualValueLoanPrice()) {
            return LoanDisplayType.RESIDUAL_VALUE_DEFERRED_LOAN_DISPLAY;

        } else {
            return LoanDisplayType.NO_DISPLAY;
        }
    }

    public double getNormalLoanAnnualRate() {
        return normalLoanAnnualRate;
    }

    public int getNormalLoanBonusMonthlyAdditionAmount() {
        return normalLoanBonusMonthlyAdditionAmount;
    }

    public String getNormalLoanComment() {
        return normalLoanComment;
    }

    public int getNormalLoanDownPayment() {
        return normalLoanDownPayment;
    }

    public int getNormalLoanFirstMonthlyAmount() {
        return normalLoanFirstMonthlyAmount;
    }

    public int getNormalLoanInstallmentSalesPrice() {
        return normalLoanInstallmentSalesPrice;
    }

    public int getNormalLoanNumberOfBonusPayments() {
        return normalLoanNumberOfBonusPayments;
    }

    public int getNormalLoanTotalNumberOfPayments() {
        return normalLoanTotalNumberOfPayments;
    }

    /**
     * Can return null when the JSON had no term, so a caller that unboxes it to int would get a
     * NullPointerException.
     */
    public Integer getNormalLoanTotalPaymentTerm() {
        return normalLoanTotalPaymentTerm;
    }

    /**
     * Declared first among the standard-plan amounts, but written to the parcel ahead of the first
     * monthly amount, so the two orders are not the same.
     */
    public int getNormalMonthlyAmount() {
        return normalMonthlyAmount;
    }

    public double getResidualValueDeferredLoanAnnualRate() {
        return residualValueDeferredLoanAnnualRate;
    }

    public int getResidualValueDeferredLoanBonusMonthlyAdditionAmount() {
        return residualValueDeferredLoanBonusMonthlyAdditionAmount;
    }

    public int getResidualValueDeferredLoanBonusPaymentFrequency() {
        return residualValueDeferredLoanBonusPaymentFrequency;
    }

    public String getResidualValueDeferredLoanComment() {
        return residualValueDeferredLoanComment;
    }

    public String getResidualValueDeferredLoanDisplayFlag() {
        return residualValueDeferredLoanDisplayFlag;
    }

    public String getResidualValueDeferredLoanDisplayNameClassificationCd() {
        return residualValueDeferredLoanDisplayNameClassificationCd;
    }

    public int getResidualValueDeferredLoanDownPayment() {
        return residualValueDeferredLoanDownPayment;
    }

    public int getResidualValueDeferredLoanInitialMonthlyAmount() {
        return residualValueDeferredLoanInitialMonthlyAmount;
    }

    public int getResidualValueDeferredLoanInstallmentSalesPrice() {
        return residualValueDeferredLoanInstallmentSalesPrice;
    }

    public int getResidualValueDeferredLoanMonthlyAmount() {
        return residualValueDeferredLoanMonthlyAmount;
    }

    public int getResidualValueDeferredLoanResidualValue() {
        return residualValueDeferredLoanResidualValue;
    }

    public int getResidualValueDeferredLoanTotalNumberOfPayments() {
        return residualValueDeferredLoanTotalNumberOfPayments;
    }

    /**
     * Like the standard-plan term, this can be null and must be checked before it is unboxed.
     */
    public Integer getResidualValueDeferredLoanTotalPaymentTerm() {
        return residualValueDeferredLoanTotalPaymentTerm;
    }

    public boolean isNormalLoanThereIsInformationFlag() {
        // Reuses the constant "1" that also marks the standard plan in loanDisplayFlag. Calling
        // equals on the constant makes a null flag give false instead of throwing.
        return NORMAL_LOAN_PRICE.equals(normalLoanThereIsInformationFlag);
    }

    public boolean isResidualValueDeferredLoanDisplayFlag() {
        // A null flag or any value other than exactly "1" gives false.
        return "1".equals(residualValueDeferredLoanDisplayFlag);
    }

    public boolean isShowNormalLoanPrice() {
        // TextUtils.equals accepts null, and because the constant is never null, a missing
        // loanDisplayFlag gives false here.
        return TextUtils.equals(getLoanDisplayFlag(), NORMAL_LOAN_PRICE)
                && isNormalLoanThereIsInformationFlag();
    }

    public boolean isShowResidualValueLoanPrice() {
        // Both conditions must hold. A loanDisplayFlag of "2" with a residual display flag of "0"
        // still gives false.
        return TextUtils.equals(getLoanDisplayFlag(), RESIDUAL_VALUE_LOAN_PRICE)
                && isResidualValueDeferredLoanDisplayFlag();
    }

    /**
     * The flags argument is not used; the write order here defines the parcel layout that the
     * private constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loanDisplayFlag);
        dest.writeString(normalLoanThereIsInformationFlag);
        dest.writeInt(normalMonthlyAmount);
        dest.writeInt(normalLoanFirstMonthlyAmount);
        dest.writeInt(normalLoanInstallmentSalesPrice);
        dest.writeInt(normalLoanDownPayment);
        dest.writeInt(normalLoanTotalNumberOfPayments);
        // writeValue stores a type tag ahead of the value, which lets a null term be written and
        // read back as null.
        dest.writeValue(normalLoanTotalPaymentTerm);
        dest.writeDouble(normalLoanAnnualRate);
        dest.writeInt(normalLoanBonusMonthlyAdditionAmount);
        dest.writeInt(normalLoanNumberOfBonusPayments);
        dest.writeString(normalLoanComment);
        dest.writeString(residualValueDeferredLoanDisplayFlag);
        dest.writeString(residualValueDeferredLoanDisplayNameClassificationCd);
        // Written before the residual monthly amount to match the constructor's read order.
        dest.writeInt(residualValueDeferredLoanResidualValue);
        dest.writeInt(residualValueDeferredLoanMonthlyAmount);
        dest.writeInt(residualValueDeferredLoanInitialMonthlyAmount);
        dest.writeInt(residualValueDeferredLoanInstallmentSalesPrice);
        dest.writeInt(residualValueDeferredLoanDownPayment);
        dest.writeInt(residualValueDeferredLoanTotalNumberOfPayments);
        dest.writeValue(residualValueDeferredLoanTotalPaymentTerm);
        dest.writeDouble(residualValueDeferredLoanAnnualRate);
        dest.writeInt(residualValueDeferredLoanBonusMonthlyAdditionAmount);
        dest.writeInt(residualValueDeferredLoanBonusPaymentFrequency);
        // This is the last value in the parcel; a new field must be added at the same position in
        // both this method and the constructor.
        dest.writeString(residualValueDeferredLoanComment);
    }

    /**
     * ローン表示タイプ
     */
    public enum LoanDisplayType {
        /**
         * 非表示
         */
        NO_DISPLAY,
        /**
         * 支払プラン
         */
        NORMAL_LOAN_DISPLAY,
        /**
         * 残価据置
         */
        RESIDUAL_VALUE_DEFERRED_LOAN_DISPLAY
    }
}
