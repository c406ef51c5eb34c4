package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.google.gson.annotations.SerializedName;

/**
 * Holds a top-recommendation response: an int code, a message, the "ab_pattern" string and the
 * lanes from the "recommend" array. The Parcel constructor turns a null message, pattern or lane
 * array into "" or an empty list, so an instance rebuilt from a parcel never holds null in these
 * fields. The setters store what they are given without checks, so objects filled that way get no
 * such guarantee. writeToParcel writes code, message, pattern and lanes, and the constructor must
 * read them in that same order. Each lane is parceled through TopRecommendLaneDto.CREATOR. The
 * nested creator has a private constructor, so the static CREATOR field is its only instance.
 */
public final class TopRecommendDto implements Parcelable{
    private int code;
    private String message;

    @SerializedName("ab_pattern")
    private String abPattern;

    @SerializedName("recommend")
    private List<TopRecommendLaneDto> recommendList;

    public static final TopRecommendDtoCreator CREATOR = new TopRecommendDtoCreator();

    public TopRecommendDto(Parcel parcel){
        this.message = "";
        this.abPattern = "";
        this.recommendList = new ArrayList<>();

        code = parcel.readInt();
        this.message = parcel.readString();
        if(this.message == null){
            this.message = "";
        }
        this.abPattern = parcel.readString();
        if(this.abPattern == null){
            this.abPattern = "";
        }
        TopRecommendLaneDto[] array = parcel.createTypedArray(TopRecommendLaneDto.CREATOR);
        if(array == null){
            this.recommendList = new ArrayList<>();
        }else{
            this.recommendList = new ArrayList<>(Arrays.asList(array));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getMessage(){
        return this.message;
    }

    public final void setMessage(String message){
        this.message = message;
    }

    public final int getCode(){
        return this.code;
    }

    public final void setCode(int code){
        this.code = code;
    }

    public final String getAbPattern(){
        return this.abPattern;
    }

    public final void setAbPattern(String abPattern){
        this.abPattern = abPattern;
    }

    public final List<TopRecommendLaneDto> getRecommendList(){
        return this.recommendList;
    }

    public final void setRecommendList(List<TopRecommendLaneDto> recommendList){
        this.recommendList = recommendList;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags){
        parcel.writeInt(this.code);
        parcel.writeString(this.message);
        parcel.writeString(this.abPattern);
        parcel.writeTypedList(this.recommendList);
    }

    public static final class TopRecommendDtoCreator implements Parcelable.Creator<TopRecommendDto> {
        private TopRecommendDtoCreator(){}

        @Override
        public TopRecommendDto createFromParcel(Parcel parcel){
            return new TopRecommendDto(parcel);
        }

        @Override
        public TopRecommendDto[] newArray(int size){
            return new TopRecommendDto[size];
        }
    }
}
