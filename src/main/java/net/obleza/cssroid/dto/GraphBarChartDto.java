/*
 * Holds one bar chart parsed by Gson: the value the tallest bar is scaled against and a list of
 * PriceBarChartDto bars. It has two Parcel paths. CREATOR reads the int-then-typed-list layout
 * that writeToParcel writes. The Parcel constructor instead reads a whole chart stored as a single
 * value and copies its two fields.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 棒グラフ (price_graph / soukou_graph / nenshiki_graph): the bars and the value the tallest bar
 * is drawn against.
 */
public class GraphBarChartDto implements Parcelable {
    public static final Creator<GraphBarChartDto> CREATOR = new Creator<GraphBarChartDto>() {
        @Override
        public GraphBarChartDto createFromParcel(Parcel in) {
            GraphBarChartDto dto = new GraphBarChartDto();
            // Reads in writeToParcel's order, the int first and then the typed list, so the two
            // methods must change in step.
            dto.maxVerticalValue = in.readInt();
            dto.barChartDtoList = in.createTypedArrayList(PriceBarChartDto.CREATOR);
            return dto;
        }

        @Override
        public GraphBarChartDto[] newArray(int size) {
            return new GraphBarChartDto[size];
        }
    };

    @SerializedName("max_vertical_value")
    private int maxVerticalValue;

    @SerializedName("bar_chart")
    private List<PriceBarChartDto> barChartDtoList = new ArrayList<>();

    public GraphBarChartDto() {
    }

    /**
     * Reads a chart that the list DTOs wrote with Parcel.writeValue; a chart written as null comes
     * back empty.
     */
    public GraphBarChartDto(Parcel in) {
        GraphBarChartDto value = (GraphBarChartDto) in.readValue(GraphBarChartDto.class.getClassLoader());
        if (value != null) {
            maxVerticalValue = value.maxVerticalValue;
            barChartDtoList = value.barChartDtoList;
        }
    }

    public int getMaxVerticalValue() {
        return maxVerticalValue;
    }

    public List<PriceBarChartDto> getBarChartDtoList() {
        return barChartDtoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxVerticalValue);
        dest.writeTypedList(barChartDtoList);
    }
}
