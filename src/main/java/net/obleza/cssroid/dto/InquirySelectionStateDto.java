/*
 * Holds which of the five inquiry types the user has checked, as plain booleans that all start
 * unchecked. isAnyChecked and isRequired combine those flags for form checks. Each flag crosses a
 * Parcel as one byte, 1 or 0, written and read back in the same fixed order: quotation, stock,
 * visit, condition, other.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 問い合わせ項目選択状態.
 */
public class InquirySelectionStateDto implements Parcelable {

    /** 新車見積依頼. */
    private boolean quotation = false;
    /** 在庫問い合わせ. */
    private boolean stock = false;
    /** 来店予約. */
    private boolean visit = false;
    /** 条件リクエスト. */
    private boolean condition = false;
    /** その他. */
    private boolean other = false;

    public InquirySelectionStateDto() {
    }

    /**
     * Any non-zero byte becomes true. writeToParcel only ever writes 0 or 1, so the five reads
     * must match its order exactly or flags would land in the wrong fields.
     */
    private InquirySelectionStateDto( final Parcel parcel ) {
        this.quotation = parcel.readByte() != 0;
        this.stock = parcel.readByte() != 0;
        this.visit = parcel.readByte() != 0;
        this.condition = parcel.readByte() != 0;
        this.other = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( final Parcel parcel, final int flags ) {
        // Parcel has no boolean writer used here, so each flag is stored as a byte, true as 1 and
        // false as 0.
        parcel.writeByte( (byte) ( this.quotation ? 1 : 0 ) );
        parcel.writeByte( (byte) ( this.stock ? 1 : 0 ) );
        parcel.writeByte( (byte) ( this.visit ? 1 : 0 ) );
        parcel.writeByte( (byte) ( this.condition ? 1 : 0 ) );
        parcel.writeByte( (byte) ( this.other ? 1 : 0 ) );
    }

    public static final Parcelable.Creator<InquirySelectionStateDto> CREATOR = new Parcelable.Creator<InquirySelectionStateDto>() {
        @Override
        public InquirySelectionStateDto createFromParcel( final Parcel parcel ) {
            return new InquirySelectionStateDto( parcel );
        }

        @Override
        public InquirySelectionStateDto[] newArray( final int size ) {
            return new InquirySelectionStateDto[size];
        }
    };

    /**
     * いずれかの問い合わせ項目にチェックが入っているか.
     * @return いずれかの問い合わせ項目にチェックが入っていればtrue.
     */
    public boolean isAnyChecked() {
        // False only when all five flags are unchecked, as on a freshly constructed instance.
        return this.isQuotation() || this.isStock() || this.isVisit() || this.isCondition() || this.isOther();
    }

    /**
     * 新車見積依頼の選択状態を取得する.
     * @return 新車見積依頼がチェックされていればtrue.
     */
    public boolean isQuotation() {
        return this.quotation;
    }

    /**
     * 在庫問い合わせの選択状態を取得する.
     * @return 在庫問い合わせがチェックされていればtrue.
     */
    public boolean isStock() {
        return this.stock;
    }

    /**
     * 来店予約の選択状態を取得する.
     * @return 来店予約がチェックされていればtrue.
     */
    public boolean isVisit() {
        return this.visit;
    }

    /**
     * 条件リクエストの選択状態を取得する.
     * @return 条件リクエストがチェックされていればtrue.
     */
    public boolean isCondition() {
        return this.condition;
    }

    /**
     * その他の選択状態を取得する.
     * @return その他がチェックされていればtrue.
     */
    public boolean isOther() {
        return this.other;
    }

    /**
     * 選択状態が入力必須か.
     * @return 「条件リクエスト」「来店予約」「その他」のいずれかにチェックが入っている場合はtrue.
     */
    public boolean isRequired() {
        // Quotation and stock are left out, so checking only those two, or either one, returns
        // false.
        return this.isCondition() || this.isVisit() || this.isOther();
    }

    /**
     * 新車見積依頼の選択状態を設定する.
     * @param checked 新車見積依頼のチェック状態.
     */
    public void setQuotation( final boolean checked ) {
        this.quotation = checked;
    }

    /**
     * 在庫問い合わせの選択状態を設定する.
     * @param checked 在庫問い合わせのチェック状態.
     */
    public void setStock( final boolean checked ) {
        this.stock = checked;
    }

    /**
     * 来店予約の選択状態を設定する.
     * @param checked 来店予約のチェック状態.
     */
    public void setVisit( final boolean checked ) {
        this.visit = checked;
    }

    /**
     * 条件リクエストの選択状態を設定する.
     * @param checked 条件リクエストのチェック状態.
     */
    public void setCondition( final boolean checked ) {
        this.condition = checked;
    }

    /**
     * その他の選択状態を設定する.
     * @param checked その他のチェック状態.
     */
    public void setOther( final boolean checked ) {
        this.other = checked;
    }
}
