/*
 * Holds one history entry (a row id, a bukkenCd string, a registration time and a nested
 * Usedcar4ListDto) and lets Android pass it between components as a Parcelable. writeToParcel
 * writes the four values in a fixed order. The private Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two must always change together. The getters
 * and setters read and write single fields with no checks.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryDetailDto implements Parcelable {
    private Long rowId = null;

    private String bukkenCd = null;

    private Long registerTime = null;

    private Usedcar4ListDto usedcar;

    /**
     * コンストラクタ。
     */
    public HistoryDetailDto() {
    }

    /**
     * インスタンス復元用コンストラクタ。
     */
    private HistoryDetailDto(final Parcel in) {
        // Reads must mirror writeToParcel exactly: long, string, long, then parcelable. A
        // reordered or missing read shifts every later value onto the wrong field.
        this.rowId = in.readLong();
        this.bukkenCd = in.readString();
        this.registerTime = in.readLong();
        // The class loader of Usedcar4ListDto is passed so the Parcel can load the nested object's
        // class while unparcelling it.
        this.usedcar = in.readParcelable(Usedcar4ListDto.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances.
     * createFromParcel hands the Parcel to the private constructor.
     */
    public static final Creator<HistoryDetailDto> CREATOR =
            new Creator<HistoryDetailDto>() {
                @Override
                public HistoryDetailDto createFromParcel(final Parcel in) {
                    return new HistoryDetailDto(in);
                }

                @Override
                public HistoryDetailDto[] newArray(final int size) {
                    // Only allocates an array of the requested size, with every slot null.
                    return new HistoryDetailDto[size];
                }
            };

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(this.rowId);
        dest.writeString(this.bukkenCd);
        dest.writeLong(this.registerTime);
        // The nested object writes itself with the same flags. It is written last to match the
        // last read in the constructor.
        dest.writeParcelable(this.usedcar, flags);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        // 0 means no special contents, such as file descriptors, are written.
        return 0;
    }

    /**
     * 物件コードを取得します。
     *
     * @return 物件コード
     */
    public String getBukkenCd() {
        return bukkenCd;
    }

    /**
     * 登録時刻を取得します。
     *
     * @return 登録時刻
     */
    public Long getRegisterTime() {
        return registerTime;
    }

    /**
     * ローIDを取得します。
     *
     * @return ローID
     */
    public Long getRowId() {
        return rowId;
    }

    /**
     * usedcarを取得します。
     *
     * @return usedcar
     */
    public Usedcar4ListDto getUsedcar() {
        return usedcar;
    }

    /**
     * 物件コードを設定します。
     *
     * @param bukkenCd
     *         物件コード
     */
    public void setBukkenCd(final String bukkenCd) {
        this.bukkenCd = bukkenCd;
    }

    /**
     * 登録時刻を設定します。
     *
     * @param registerTime
     *         登録時刻
     */
    public void setRegisterTime(final Long registerTime) {
        this.registerTime = registerTime;
    }

    /**
     * ローIDを設定します。
     *
     * @param rowId
     *         ローID
     */
    public void setRowId(final Long rowId) {
        this.rowId = rowId;
    }

    /**
     * usedcarを設定します。
     *
     * @param usedcar
     *         usedcar
     */
    public void setUsedcar(final Usedcar4ListDto usedcar) {
        this.usedcar = usedcar;
    }

}
