/*
 * Holds one saved search history entry as a row id, a JSON source string and a registration time,
 * and moves it across Android components as a Parcelable. The Parcel constructor, reached through
 * CREATOR, reads the three values back in the long, string, long order that writeToParcel writes
 * them. getJsonSource passes the stored string through HistorySearchDao.normalizeJsonSource. The
 * setter and writeToParcel work on the raw field.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

import app.storage.HistorySearchDao;

public class HistorySearchDto implements Parcelable {

    private Long rowId = null;

    private String jsonSource = null;

    private Long registerTime = null;

    /**
     * コンストラクタ。
     */
    public HistorySearchDto() {
    }

    /**
     * インスタンス復元用コンストラクタ。
     */
    private HistorySearchDto(final Parcel in) {
        // The read order must stay long, string, long to match writeToParcel, or the values land
        // in the wrong fields.
        this.rowId = in.readLong();
        this.jsonSource = in.readString();
        this.registerTime = in.readLong();
    }

    /**
     * Android finds this field by name when rebuilding instances; newArray only allocates an empty
     * array.
     */
    public static final Creator<HistorySearchDto> CREATOR = new Creator<HistorySearchDto>() {
        @Override
        public HistorySearchDto createFromParcel(final Parcel in) {
            return new HistorySearchDto(in);
        }

        @Override
        public HistorySearchDto[] newArray(final int size) {
            return new HistorySearchDto[size];
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes the raw jsonSource field rather than the getter's result, so normalization runs
        // again on each getJsonSource call after unparcelling.
        dest.writeLong(this.rowId);
        dest.writeString(this.jsonSource);
        dest.writeLong(this.registerTime);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * jsonSourceを取得します。
     *
     * @return jsonSource
     */
    public String getJsonSource() {
        // The result comes from HistorySearchDao.normalizeJsonSource on every call; the stored
        // field itself is not changed by this getter.
        return HistorySearchDao.normalizeJsonSource(jsonSource);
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
     * jsonSourceを設定します。
     *
     * @param jsonSource
     *         jsonSource
     */
    public void setJsonSource(final String jsonSource) {
        this.jsonSource = jsonSource;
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

}
