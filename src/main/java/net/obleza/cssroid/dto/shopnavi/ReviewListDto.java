/*
 * Wraps one set of review results from JSON: a total count, a flag string and the list of
 * ReviewDto. It carries them through a Parcel in the order count, flag, list.
 */
package net.obleza.cssroid.dto.shopnavi;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 口コミ一覧
 */
public class ReviewListDto implements Parcelable {

    @SerializedName("results_available")
    private Integer resultsAvailable;

    @SerializedName("review_shop_not_flg")
    private String neverReview;

    /**
     * Starts as an empty list, so it is not null when the JSON omits this key. setReviewList can
     * still replace it with null.
     */
    @SerializedName("arr_review_list")
    private List<ReviewDto> reviewList = new ArrayList<>();

    public ReviewListDto() {
    }

    public Integer getResultsAvailable() {
        return resultsAvailable;
    }

    public List<ReviewDto> getReviewList() {
        return reviewList;
    }

    /**
     * True only when the raw string is exactly "1"; null, "0" or any other value gives false.
     */
    public boolean isNeverReview() {
        return TextUtils.equals("1", neverReview);
    }

    @Deprecated
    public void setNeverReview(String neverReview) {
        this.neverReview = neverReview;
    }

    @Deprecated
    public void setResultsAvailable(Integer resultsAvailable) {
        this.resultsAvailable = resultsAvailable;
    }

    public void setReviewList(List<ReviewDto> reviewList) {
        this.reviewList = reviewList;
    }

    private ReviewListDto(Parcel in) {
        // writeValue and readValue keep a null count as null, which a plain int write could not
        // do.
        this.resultsAvailable = (Integer) in.readValue(Integer.class.getClassLoader());
        this.neverReview = in.readString();
        // Each element is rebuilt through ReviewDto.CREATOR, and a list written as null comes back
        // null.
        this.reviewList = in.createTypedArrayList(ReviewDto.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.resultsAvailable);
        dest.writeString(this.neverReview);
        dest.writeTypedList(this.reviewList);
    }

    public static final Parcelable.Creator<ReviewListDto> CREATOR = new Parcelable.Creator<ReviewListDto>() {
        @Override
        public ReviewListDto createFromParcel(Parcel source) {
            return new ReviewListDto(source);
        }

        @Override
        public ReviewListDto[] newArray(int size) {
            return new ReviewListDto[size];
        }
    };
}
