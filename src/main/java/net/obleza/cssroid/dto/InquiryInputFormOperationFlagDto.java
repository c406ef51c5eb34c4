/*
 * Keeps 27 boolean flags, one for each input step of the inquiry form (half-modal, 1Q1A, edit and
 * full-modal steps), and carries them across Android components as a Parcelable. A new instance
 * starts with every flag false, since the no-arg constructor sets nothing. writeToParcel stores
 * each flag as one byte, 1 for true and 0 for false. The private Parcel constructor reads the
 * bytes back in the same order and treats any nonzero byte as true. isOpenModalInputFirstOperation
 * combines the half-modal and full-modal open flags; each other getter and setter touches a single
 * field.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * お問い合わせ入力フォーム操作フラグDTO
 * 入力フォームの各項目を初めて操作したかどうかのフラグを定義する
 */
public class InquiryInputFormOperationFlagDto implements Parcelable {

    /** モーダル入力画面初回表示 */
    private boolean isOpenHalfModalInputFirstOperation;

    /** 問い合わせ種別選択半モーダル */
    private boolean isHalfModalInquiryTypeSelectFirstOperation;

    /** 問い合わせ問い合わせ詳細入力半モーダル */
    private boolean isHalfModalInquiryDetailInputFirstOperation;

    /** 問い合わせ居住地入力半モーダル */
    private boolean isHalfModalInquiryAddressInputFirstOperation;

    /** 問い合わせお名前・メールアドレス入力半モーダル */
    private boolean isHalfModalInquiryNameAndMailFirstOperation;

    /** 1Q1A 名前入力 */
    private boolean isOneQuestionOneAnswerNameInputFirstOperation;

    /** 1Q1A かな入力 */
    private boolean isOneQuestionOneAnswerKanaInputFirstOperation;

    /** 1Q1A 都道府県入力 */
    private boolean isOneQuestionOneAnswerPrefecturesInputFirstOperation;

    /** 1Q1A 市区町村入力 */
    private boolean isOneQuestionOneAnswerCityInputFirstOperation;

    /** 1Q1A メールアドレス入力*/
    private boolean isOneQuestionOneAnswerMailInputFirstOperation;

    /** 問い合わせ種別 */
    private boolean isInquiryTypeFirstOperation;

    /** 問い合わせ詳細 */
    private boolean isInquiryDetailFirstOperation;

    /** 名前編集*/
    private boolean isNameEditFirstOperation;

    /** フリガナ編集*/
    private boolean isPhoneticEditFirstOperation;

    /** 都道府県編集*/
    private boolean isPrefectureEditFirstOperation;

    /** 市区町村編集*/
    private boolean isCityEditFirstOperation;

    /** メールアドレス編集*/
    private boolean isMailAddressEditFirstOperation;

    /** 全モーダル入力画面初回表示 */
    private boolean isOpenFullModalInputFirstOperation;

    /** 問い合わせ種別選択全モーダル */
    private boolean isFullModalInquiryTypeSelectFirstOperation;

    /** 問い合わせ問い合わせ詳細入力全モーダル */
    private boolean isFullModalInquiryDetailInputFirstOperation;

    /** 問い合わせ都道府県選択全モーダル */
    private boolean isFullModalInquiryPrefecturesSelectFirstOperation;

    /** 問い合わせ市区町村選択全モーダル */
    private boolean isFullModalInquiryCitySelectFirstOperation;

    /** 問い合わせお名前入力全モーダル */
    private boolean isFullModalInquiryNameFirstOperation;

    /** 問い合わせフリガナ入力全モーダル */
    private boolean isFullModalInquiryPhoneticInputFirstOperation;

    /** 問い合わせメールアドレス入力全モーダル */
    private boolean isFullModalInquiryMailInputFirstOperation;

    /** 問い合わせ次へ1入力全モーダル */
    private boolean isFullModalInquiryNext1FirstOperation;

    /** 問い合わせ次へ2入力全モーダル */
    private boolean isFullModalInquiryNext2FirstOperation;


    /**
     * コンストラクタ.
     */
    public InquiryInputFormOperationFlagDto() {

    }

    /**
     * Reads exactly 27 bytes in the order writeToParcel writes them. Moving one line here without
     * its matching write line would give each later flag the wrong value.
     */
    private InquiryInputFormOperationFlagDto(final Parcel in) {
        // Byte 1. Any nonzero byte counts as true, so 1 gives true and 0 gives false, matching the
        // 1 or 0 that writeToParcel stores.
        this.isOpenHalfModalInputFirstOperation = in.readByte() != 0;
        // Bytes 2 to 5 hold the four half-modal step flags: type select, detail, address, and name
        // and mail.
        this.isHalfModalInquiryTypeSelectFirstOperation = in.readByte() != 0;
        this.isHalfModalInquiryDetailInputFirstOperation = in.readByte() != 0;
        this.isHalfModalInquiryAddressInputFirstOperation = in.readByte() != 0;
        this.isHalfModalInquiryNameAndMailFirstOperation = in.readByte() != 0;
        // Bytes 6 to 10 hold the five 1Q1A flags.
        this.isOneQuestionOneAnswerNameInputFirstOperation = in.readByte() != 0;
        this.isOneQuestionOneAnswerKanaInputFirstOperation = in.readByte() != 0;
        this.isOneQuestionOneAnswerPrefecturesInputFirstOperation = in.readByte() != 0;
        this.isOneQuestionOneAnswerCityInputFirstOperation = in.readByte() != 0;
        this.isOneQuestionOneAnswerMailInputFirstOperation = in.readByte() != 0;
        // Bytes 11 and 12 hold the inquiry type and inquiry detail flags. Bytes 13 to 17 hold the
        // five edit flags.
        this.isInquiryTypeFirstOperation = in.readByte() != 0;
        this.isInquiryDetailFirstOperation = in.readByte() != 0;
        this.isNameEditFirstOperation = in.readByte() != 0;
        this.isPhoneticEditFirstOperation = in.readByte() != 0;
        this.isPrefectureEditFirstOperation = in.readByte() != 0;
        this.isCityEditFirstOperation = in.readByte() != 0;
        this.isMailAddressEditFirstOperation = in.readByte() != 0;
        // Byte 18 opens the full-modal group, which runs through byte 27.
        this.isOpenFullModalInputFirstOperation = in.readByte() != 0;
        this.isFullModalInquiryTypeSelectFirstOperation = in.readByte() != 0;
        this.isFullModalInquiryDetailInputFirstOperation = in.readByte() != 0;
        this.isFullModalInquiryPrefecturesSelectFirstOperation = in.readByte() != 0;
        this.isFullModalInquiryCitySelectFirstOperation = in.readByte() != 0;
        this.isFullModalInquiryNameFirstOperation = in.readByte() != 0;
        this.isFullModalInquiryPhoneticInputFirstOperation = in.readByte() != 0;
        this.isFullModalInquiryMailInputFirstOperation = in.readByte() != 0;
        this.isFullModalInquiryNext1FirstOperation = in.readByte() != 0;
        // The last byte read. A new flag must be added after this line and at the end of
        // writeToParcel together.
        this.isFullModalInquiryNext2FirstOperation = in.readByte() != 0;
    }

    /**
     * Android finds this field by name to rebuild instances from a Parcel; createFromParcel
     * delegates to the private constructor.
     */
    public static final Creator<InquiryInputFormOperationFlagDto> CREATOR = new Creator<InquiryInputFormOperationFlagDto>() {
        @Override
        public InquiryInputFormOperationFlagDto createFromParcel(Parcel in) {
            return new InquiryInputFormOperationFlagDto(in);
        }

        @Override
        public InquiryInputFormOperationFlagDto[] newArray(int size) {
            // Returns an array of the given size with every slot null, as Parcelable.Creator
            // expects.
            return new InquiryInputFormOperationFlagDto[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds only plain bytes and no file descriptors.
        return 0;
    }

    /**
     * The getters and setters are in alphabetical order, not parcel order. To match a flag to its
     * byte, check writeToParcel and the Parcel constructor, not this list.
     */
    public boolean isCityEditFirstOperation() {
        return isCityEditFirstOperation;
    }

    public boolean isFullModalInquiryCitySelectFirstOperation() {
        return isFullModalInquiryCitySelectFirstOperation;
    }

    public boolean isFullModalInquiryDetailInputFirstOperation() {
        return isFullModalInquiryDetailInputFirstOperation;
    }

    public boolean isFullModalInquiryMailInputFirstOperation() {
        return isFullModalInquiryMailInputFirstOperation;
    }

    public boolean isFullModalInquiryNameFirstOperation() {
        return isFullModalInquiryNameFirstOperation;
    }

    /**
     * Next1 and Next2 are stored as separate bytes, 26 and 27, so setting one never changes the
     * other.
     */
    public boolean isFullModalInquiryNext1FirstOperation() {
        return isFullModalInquiryNext1FirstOperation;
    }

    public boolean isFullModalInquiryNext2FirstOperation() {
        return isFullModalInquiryNext2FirstOperation;
    }

    public boolean isFullModalInquiryPhoneticInputFirstOperation() {
        return isFullModalInquiryPhoneticInputFirstOperation;
    }

    public boolean isFullModalInquiryPrefecturesSelectFirstOperation() {
        return isFullModalInquiryPrefecturesSelectFirstOperation;
    }

    public boolean isFullModalInquiryTypeSelectFirstOperation() {
        return isFullModalInquiryTypeSelectFirstOperation;
    }

    public boolean isHalfModalInquiryAddressInputFirstOperation() {
        return isHalfModalInquiryAddressInputFirstOperation;
    }

    public boolean isHalfModalInquiryDetailInputFirstOperation() {
        return isHalfModalInquiryDetailInputFirstOperation;
    }

    public boolean isHalfModalInquiryNameAndMailFirstOperation() {
        return isHalfModalInquiryNameAndMailFirstOperation;
    }

    public boolean isHalfModalInquiryTypeSelectFirstOperation() {
        return isHalfModalInquiryTypeSelectFirstOperation;
    }

    public boolean isInquiryDetailFirstOperation() {
        return isInquiryDetailFirstOperation;
    }

    public boolean isInquiryTypeFirstOperation() {
        return isInquiryTypeFirstOperation;
    }

    public boolean isMailAddressEditFirstOperation() {
        return isMailAddressEditFirstOperation;
    }

    public boolean isNameEditFirstOperation() {
        return isNameEditFirstOperation;
    }

    /**
     * Returns only the full-modal open flag. For "either modal", use
     * isOpenModalInputFirstOperation.
     */
    public boolean isOpenFullModalInputFirstOperation() {
        return isOpenFullModalInputFirstOperation;
    }

    public boolean isOpenHalfModalInputFirstOperation() {
        return isOpenHalfModalInputFirstOperation;
    }

    /**
     * True when either open flag is set. For example, full false and half true gives true; only
     * both false gives false. No field holds this value: it is computed on each call from the two
     * open flags.
     */
    public boolean isOpenModalInputFirstOperation() {
        return isOpenFullModalInputFirstOperation || isOpenHalfModalInputFirstOperation;
    }

    public boolean isPhoneticEditFirstOperation() {
        return isPhoneticEditFirstOperation;
    }

    public boolean isPrefectureEditFirstOperation() {
        return isPrefectureEditFirstOperation;
    }

    /**
     * Each setter stores the value as given and never touches another flag, so the caller alone
     * decides when a flag is set or cleared.
     */
    public void setCityEditFirstOperation(boolean cityEditFirstOperation) {
        isCityEditFirstOperation = cityEditFirstOperation;
    }

    public void setFullModalInquiryCitySelectFirstOperation(boolean fullModalInquiryCitySelectFirstOperation) {
        isFullModalInquiryCitySelectFirstOperation = fullModalInquiryCitySelectFirstOperation;
    }

    public void setFullModalInquiryDetailInputFirstOperation(boolean fullModalInquiryDetailInputFirstOperation) {
        isFullModalInquiryDetailInputFirstOperation = fullModalInquiryDetailInputFirstOperation;
    }

    public void setFullModalInquiryMailInputFirstOperation(boolean fullModalInquiryMailInputFirstOperation) {
        isFullModalInquiryMailInputFirstOperation = fullModalInquiryMailInputFirstOperation;
    }

    public void setFullModalInquiryNameFirstOperation(boolean fullModalInquiryNameFirstOperation) {
        isFullModalInquiryNameFirstOperation = fullModalInquiryNameFirstOperation;
    }

    public void setFullModalInquiryNext1FirstOperation(boolean fullModalInquiryNext1FirstOperation) {
        isFullModalInquiryNext1FirstOperation = fullModalInquiryNext1FirstOperation;
    }

    public void setFullModalInquiryNext2FirstOperation(boolean fullModalInquiryNext2FirstOperation) {
        isFullModalInquiryNext2FirstOperation = fullModalInquiryNext2FirstOperation;
    }

    public void setFullModalInquiryPhoneticInputFirstOperation(boolean fullModalInquiryPhoneticInputFirstOperation) {
        isFullModalInquiryPhoneticInputFirstOperation = fullModalInquiryPhoneticInputFirstOperation;
    }

    public void setFullModalInquiryPrefecturesSelectFirstOperation(boolean fullModalInquiryPrefecturesSelectFirstOperation) {
        isFullModalInquiryPrefecturesSelectFirstOperation = fullModalInquiryPrefecturesSelectFirstOperation;
    }

    public void setFullModalInquiryTypeSelectFirstOperation(boolean fullModalInquiryTypeSelectFirstOperation) {
        isFullModalInquiryTypeSelectFirstOperation = fullModalInquiryTypeSelectFirstOperation;
    }

    /**
     * The four half-modal setters change the flags written as bytes 2 to 5 of the parcel.
     */
    public void setHalfModalInquiryAddressInputFirstOperation(boolean halfModalInquiryAddressInputFirstOperation) {
        isHalfModalInquiryAddressInputFirstOperation = halfModalInquiryAddressInputFirstOperation;
    }

    public void setHalfModalInquiryDetailInputFirstOperation(boolean halfModalInquiryDetailInputFirstOperation) {
        isHalfModalInquiryDetailInputFirstOperation = halfModalInquiryDetailInputFirstOperation;
    }

    public void setHalfModalInquiryNameAndMailFirstOperation(boolean halfModalInquiryNameAndMailFirstOperation) {
        isHalfModalInquiryNameAndMailFirstOperation = halfModalInquiryNameAndMailFirstOperation;
    }

    public void setHalfModalInquiryTypeSelectFirstOperation(boolean halfModalInquiryTypeSelectFirstOperation) {
        isHalfModalInquiryTypeSelectFirstOperation = halfModalInquiryTypeSelectFirstOperation;
    }

    /**
     * The inquiry detail and inquiry type flags are written as bytes 12 and 11 respectively.
     */
    public void setInquiryDetailFirstOperation(boolean inquiryDetailFirstOperation) {
        isInquiryDetailFirstOperation = inquiryDetailFirstOperation;
    }

    public void setInquiryTypeFirstOperation(boolean inquiryTypeFirstOperation) {
        isInquiryTypeFirstOperation = inquiryTypeFirstOperation;
    }

    /**
     * The five edit setters (name, phonetic, prefecture, city and mail address) map to bytes 13 to
     * 17 of the parcel.
     */
    public void setMailAddressEditFirstOperation(boolean mailAddressEditFirstOperation) {
        isMailAddressEditFirstOperation = mailAddressEditFirstOperation;
    }

    public void setNameEditFirstOperation(boolean nameEditFirstOperation) {
        isNameEditFirstOperation = nameEditFirstOperation;
    }

    /**
     * Together with setOpenHalfModalInputFirstOperation below, this setter decides what
     * isOpenModalInputFirstOperation returns.
     */
    public void setOpenFullModalInputFirstOperation(boolean openFullModalInputFirstOperation) {
        isOpenFullModalInputFirstOperation = openFullModalInputFirstOperation;
    }

    public void setOpenHalfModalInputFirstOperation(boolean openHalfModalInputFirstOperation) {
        isOpenHalfModalInputFirstOperation = openHalfModalInputFirstOperation;
    }

    public void setPhoneticEditFirstOperation(boolean phoneticEditFirstOperation) {
        isPhoneticEditFirstOperation = phoneticEditFirstOperation;
    }

    public void setPrefectureEditFirstOperation(boolean prefectureEditFirstOperation) {
        isPrefectureEditFirstOperation = prefectureEditFirstOperation;
    }

    /**
     * The write order here is the contract with the private Parcel constructor: one byte per flag,
     * 27 in all.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // True is written as 1 and false as 0. For example, after
        // setOpenHalfModalInputFirstOperation(true) this byte is 1, and it reads back as true.
        dest.writeByte((byte) (this.isOpenHalfModalInputFirstOperation ? 1 : 0));
        dest.writeByte((byte) (this.isHalfModalInquiryTypeSelectFirstOperation ? 1 : 0));
        dest.writeByte((byte) (this.isHalfModalInquiryDetailInputFirstOperation ? 1 : 0));
        dest.writeByte((byte) (this.isHalfModalInquiryAddressInputFirstOperation ? 1 : 0));
        dest.writeByte((byte) (this.isHalfModalInquiryNameAndMailFirstOperation ? 1 : 0));
        // Bytes 6 to 10, the 1Q1A flags, must line up with the reads at the same positions in the
        // constructor.
        dest.writeByte((byte) (this.isOneQuestionOneAnswerNameInputFirstOperation ? 1 : 0));
        dest.writeByte((byte) (this.isOneQuestionOneAnswerKanaInputFirstOperation ? 1 : 0));
        dest.writeByte((byte) (this.isOneQuestionOneAnswerPrefecturesInputFirstOperation ? 1 : 0));
        dest.writeByte((byte) (this.isOneQuestionOneAnswerCityInputFirstOperation ? 1 : 0));
        dest.writeByte((byte) (this.isOneQuestionOneAnswerMailInputFirstOperation ? 1 : 0));
        // Bytes 11 to 17 cover the inquiry type, inquiry detail and five edit flags, in the same
        // order the constructor reads them.
        dest.writeByte((byte) (this.isInquiryTypeFirstOperation ? 1 : 0));
        dest.writeByte((byte) (this.isInquiryDetailFirstOperation ? 1 : 0));
        dest.writeByte((byte) (this.isNameEditFirstOperation ? 1 : 0));
        dest.writeByte((byte) (this.isPhoneticEditFirstOperation ? 1 : 0));
        dest.writeByte((byte) (this.isPrefectureEditFirstOperation ? 1 : 0));
        dest.writeByte((byte) (this.isCityEditFirstOperation ? 1 : 0));
        dest.writeByte((byte) (this.isMailAddressEditFirstOperation ? 1 : 0));
        // Byte 18 starts the full-modal group and is read back into
        // isOpenFullModalInputFirstOperation.
        dest.writeByte((byte) (this.isOpenFullModalInputFirstOperation ? 1 : 0));
        dest.writeByte((byte) (this.isFullModalInquiryTypeSelectFirstOperation ? 1 : 0));
        dest.writeByte((byte) (this.isFullModalInquiryDetailInputFirstOperation ? 1 : 0));
        dest.writeByte((byte) (this.isFullModalInquiryPrefecturesSelectFirstOperation ? 1 : 0));
        dest.writeByte((byte) (this.isFullModalInquiryCitySelectFirstOperation ? 1 : 0));
        dest.writeByte((byte) (this.isFullModalInquiryNameFirstOperation ? 1 : 0));
        dest.writeByte((byte) (this.isFullModalInquiryPhoneticInputFirstOperation ? 1 : 0));
        dest.writeByte((byte) (this.isFullModalInquiryMailInputFirstOperation ? 1 : 0));
        dest.writeByte((byte) (this.isFullModalInquiryNext1FirstOperation ? 1 : 0));
        // The 27th and last byte. Anything written after it must also be read after the
        // constructor's last read.
        dest.writeByte((byte) (this.isFullModalInquiryNext2FirstOperation ? 1 : 0));
    }

}
