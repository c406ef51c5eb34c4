package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.annotations.SerializedName;

/**
 * Holds one recommendation lane: a name from "lane_name" and a list of strings from the JSON key
 * "bukken", which matches the field name because that field has no annotation. When it is rebuilt
 * from a parcel, a null name becomes "" and a null list becomes an empty list. Setters store
 * values as given, with no copy or null check, so a caller who keeps the passed list can still
 * change it. writeToParcel writes the name and then the string list, and the Parcel constructor
 * reads them back in that order. The private creator constructor leaves CREATOR as the only
 * creator instance.
 */
public final class TopRecommendLaneDto implements Parcelable {
    @SerializedName("lane_name")
    private String laneName;
    private List<String> bukken;
    public static final TopRecommendLaneDtoCreator CREATOR = new TopRecommendLaneDtoCreator();

    public TopRecommendLaneDto(Parcel parcel){
        this.laneName = "";
        this.bukken = new ArrayList();

        this.laneName = parcel.readString();
        if(this.laneName == null){
            this.laneName = "";
        }
        ArrayList<String> strList = parcel.createStringArrayList();
        if(strList == null){
            this.bukken = new ArrayList();
        }else{
            this.bukken = strList;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getLaneName(){
        return this.laneName;
    }

    public final void setLaneName(String laneName){
        this.laneName = laneName;
    }

    public final List<String> getBukken(){
        return this.bukken;
    }

    public final void setBukken(List<String> bukken){
        this.bukken = bukken;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags){
        parcel.writeString(this.laneName);
        parcel.writeStringList(this.bukken);
    }

    public static final class TopRecommendLaneDtoCreator implements Parcelable.Creator<TopRecommendLaneDto> {

        private TopRecommendLaneDtoCreator(){}

        @Override
        public TopRecommendLaneDto createFromParcel(Parcel parcel){
            return new TopRecommendLaneDto(parcel);
        }

        @Override
        public TopRecommendLaneDto[] newArray(int size){
            return new TopRecommendLaneDto[size];
        }
    }
}
