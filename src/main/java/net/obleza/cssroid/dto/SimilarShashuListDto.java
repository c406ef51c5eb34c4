/*
 * Wraps the "similarcar" JSON array of SimilarShashuDto entries together with the three result
 * counters inherited from SearchResultBase, and makes the whole page Parcelable. The counters are
 * written and read as ints in a fixed order before the typed list, whose elements are rebuilt
 * through SimilarShashuDto.CREATOR.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.annotations.SerializedName;

/**
 * 類似車種検索結果リストDTO
 *
 */
public class SimilarShashuListDto extends SearchResultBase implements Parcelable{

    /**
     * Starts as an empty list, so the field is not null when Gson finds no "similarcar" key.
     */
    @SerializedName("similarcar")
    private List<SimilarShashuDto> shashuList = new ArrayList<SimilarShashuDto>() ;

    public List<SimilarShashuDto> getShashuList() {
        return shashuList;
    }

    public SimilarShashuListDto() {
    }

    /**
     * Parcelable implementation
     */

    public static final Creator<SimilarShashuListDto> CREATOR = new Creator<SimilarShashuListDto>() {
        @Override
        public SimilarShashuListDto createFromParcel(Parcel in) {
            return new SimilarShashuListDto(in);
        }

        @Override
        public SimilarShashuListDto[] newArray(int size) {
            return new SimilarShashuListDto[size];
        }
    };


    private SimilarShashuListDto(Parcel in) {
        // Reads available, returned and starts in the same order writeToParcel writes them.
        resultsAvailable = in.readInt();
        resultsReturned = in.readInt();
        resultsStarts = in.readInt();
        // Replaces the initial empty list, and a list written as null comes back null here.
        shashuList = in.createTypedArrayList(SimilarShashuDto.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultsAvailable);
        dest.writeInt(resultsReturned);
        dest.writeInt(resultsStarts);
        dest.writeTypedList(shashuList);
    }

}
