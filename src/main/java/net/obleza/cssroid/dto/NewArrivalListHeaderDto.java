/*
 * Describes the header of a new-arrivals list for one saved query: its id, the query string, its
 * name and an item count kept as text. Gson fills it and it is parcelled for transfer. alreadyRead
 * has no JSON key and is not written to the parcel, so it is false again after a round trip.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class NewArrivalListHeaderDto implements Parcelable {

    public static final String KEY = "NewArrivalListHeaderDto";
    public static final Creator<NewArrivalListHeaderDto> CREATOR = new Creator<NewArrivalListHeaderDto>() {
        @Override
        public NewArrivalListHeaderDto createFromParcel(Parcel in) {
            return new NewArrivalListHeaderDto(in);
        }

        @Override
        public NewArrivalListHeaderDto[] newArray(int size) {
            return new NewArrivalListHeaderDto[size];
        }
    };

    @SerializedName("query_id")
    private String queryId;

    @SerializedName("query")
    private String query;

    @SerializedName("query_name")
    private String queryName;

    @SerializedName("bukken_count")
    private String bukkenCount;

    /**
     * Local state only; the parcel constructor never restores it, so it starts out false.
     */
    private boolean alreadyRead = false;

    public NewArrivalListHeaderDto() {
    }

    private NewArrivalListHeaderDto(Parcel in) {
        queryId = in.readString();
        query = in.readString();
        queryName = in.readString();
        bukkenCount = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBukkenCount() {
        try {
            // "12" gives 12. Both null and "abc" make Integer.parseInt throw
            // NumberFormatException, so they give 0, and so does " 12", because parseInt does not
            // trim spaces.
            return Integer.parseInt(bukkenCount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getQuery() {
        return query;
    }

    public String getQueryId() {
        return queryId;
    }

    public String getQueryName() {
        return queryName;
    }

    public boolean isAlreadyRead() {
        return alreadyRead;
    }

    public boolean isEmpty() {
        // Treats a header with a null or empty query id as empty, whatever the other fields hold.
        return TextUtils.isEmpty(queryId);
    }

    public void setAlreadyRead(boolean alreadyRead) {
        this.alreadyRead = alreadyRead;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(queryId);
        dest.writeString(query);
        dest.writeString(queryName);
        dest.writeString(bukkenCount);
    }
}
