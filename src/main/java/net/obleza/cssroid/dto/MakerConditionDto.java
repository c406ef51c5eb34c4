/*
 * Pairs a manufacturer entry inherited from BaseDto with one ShashuConditionDto that holds the
 * selected model condition. It builds a display label and the lists of search codes from that
 * condition. getGradeCds merges the grade codes of every FmcConditionDto under the condition and
 * drops duplicates. For parcelling, BaseDto writes its part first and the nested condition
 * follows.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MakerConditionDto extends BaseDto implements Parcelable {

    public static final Creator<MakerConditionDto> CREATOR = new Creator<MakerConditionDto>() {
        @Override
        public MakerConditionDto createFromParcel(Parcel in) {
            return new MakerConditionDto(in);
        }

        @Override
        public MakerConditionDto[] newArray(int size) {
            return new MakerConditionDto[size];
        }
    };

    /**
     * Starts as an empty instance so the getters below can use it without a null check. Passing
     * null to the setter would make those getters throw.
     */
    private ShashuConditionDto shashuConditionDto = new ShashuConditionDto();

    protected MakerConditionDto(Parcel in) {
        // Must come first, because writeToParcel lets BaseDto write its fields ahead of the nested
        // condition.
        super(in);
        shashuConditionDto = in.readParcelable(ShashuConditionDto.class.getClassLoader());
    }

    public MakerConditionDto() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDispName() {
        String shashuName = shashuConditionDto.getName();
        // A name of "X" and a model name of "Y" give "X Y". A null model name gives "Xすべて", with
        // no space in between.
        return getName() + (shashuName != null ? " " + shashuName : "すべて");
    }

    public List<String> getFmcCds() {
        return shashuConditionDto.getFmcCds();
    }

    public List<String> getGradeCds() {
        // Stays null when there are no FMC items, so callers get null rather than an empty list.
        // The HashSet removes duplicates, so grade lists [A,B] and [B,C] give A, B and C once
        // each, in no fixed order.
        Set<String> gradeCds = null;
        if (!shashuConditionDto.getFmcItems().isEmpty()) {
            gradeCds = new HashSet<>();
            List<FmcConditionDto> fmcConditionItems = shashuConditionDto.getFmcItems();
            for (FmcConditionDto fmc : fmcConditionItems) {
                List<String> grades = fmc.getGradeCds();
                if (grades != null) {
                    gradeCds.addAll(grades);
                }
            }
        }
        return gradeCds == null ? null : new ArrayList<>(gradeCds);
    }

    public ShashuConditionDto getShashuConditionDto() {
        return shashuConditionDto;
    }

    public boolean isShashuSelected() {
        // True only when the model condition has a code that is neither null nor empty.
        return !TextUtils.isEmpty(shashuConditionDto.getCd());
    }

    public void setShashuConditionDto(ShashuConditionDto shashuConditionDto) {
        this.shashuConditionDto = shashuConditionDto;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the BaseDto fields to match the order in the Parcel constructor.
        dest.writeParcelable(shashuConditionDto, flags);
    }
}
