/*
 * Holds a search condition made of BaseDto's fields plus a list of FmcConditionDto entries. The
 * parcel holds BaseDto's fields first, through super, and then the typed list. Both the parcel
 * constructor and writeToParcel therefore call super before handling fmcItems. getFmcCds and
 * getFmcDtoFromCd read codes out of that list.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShashuConditionDto extends BaseDto implements Parcelable{

	public static final Creator<ShashuConditionDto> CREATOR = new Creator<ShashuConditionDto>() {
		@Override
		public ShashuConditionDto createFromParcel(Parcel in) {
			return new ShashuConditionDto(in);
		}

		@Override
		public ShashuConditionDto[] newArray(int size) {
			return new ShashuConditionDto[size];
		}
	};

	private List<FmcConditionDto> fmcItems = new ArrayList<>();

	public List<FmcConditionDto> getFmcItems() {
		return fmcItems;
	}
	public void setFmcItems(List<FmcConditionDto> fmcItems) {
		this.fmcItems = fmcItems;
	}

	public ShashuConditionDto() {
	}

	protected ShashuConditionDto(Parcel in) {
		super(in);
		fmcItems = in.createTypedArrayList(FmcConditionDto.CREATOR);
	}

	/**
	 * True when at least one entry is present, whatever that entry contains.
	 */
	public boolean isFmcSelected() {
		return !fmcItems.isEmpty();
	}

	/**
	 * FMCの条件リストを生成して返す
	 *
	 */
	public List<String> getFmcCds() {
		// Stays null when the list is empty, so callers get null rather than an empty list when
		// nothing is selected.
		Set<String> ret = null;

		if (isFmcSelected()) {
			// The set drops duplicate codes, and since a HashSet has no order, the returned list
			// need not follow the item order. Example: items with code A and no grades, B with
			// grades, A again, and "" give the list [A].
			ret = new HashSet<>();

			for (FmcConditionDto fmc : fmcItems) {
				if (!fmc.getGradeItems().isEmpty()) {
					// FMCs with grade items are skipped
				} else if (!TextUtils.isEmpty(fmc.getCd())){
					ret.add(fmc.getCd());
				}
			}
		}

		return (ret == null) ? null : new ArrayList<>(ret);
	}

	/**
	 * Returns the first entry whose code equals fmcCd, or null when none matches or the list is
	 * empty. TextUtils.equals lets a null fmcCd match an entry whose code is null.
	 */
	public FmcConditionDto getFmcDtoFromCd(String fmcCd) {
		FmcConditionDto ret = null;

		if (!fmcItems.isEmpty()) {
			for (FmcConditionDto fmc : fmcItems) {
				if (TextUtils.equals(fmc.getCd(), fmcCd)) {
					ret = fmc;
					break;
				}
			}
		}

		return ret;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The superclass data must come first because the parcel constructor calls super(in)
		// before reading fmcItems.
		super.writeToParcel(dest, flags);
        dest.writeTypedList(fmcItems);
	}
}
