/*
 * Extends BaseDto with a list of selected grade items and carries both through a Parcel. The
 * BaseDto fields are written first and the grade list after them. getGradeCds reduces the items to
 * their distinct, non-empty codes.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 絞込選択情報DTO
 */
public class FmcConditionDto extends BaseDto implements Parcelable {

	// 絞込項目
	private List<BaseDto> gradeItems = new ArrayList<>();

	public FmcConditionDto() {
	}

	/**
	 * super(source) has to read first because writeToParcel writes the BaseDto fields before the
	 * list.
	 */
	protected FmcConditionDto(Parcel source) {
		super(source);
		gradeItems = source.createTypedArrayList(BaseDto.CREATOR);
	}

	public List<BaseDto> getGradeItems() {
		return gradeItems;
	}

	/**
	 * Any item counts as a selection, even one whose code is empty.
	 */
	public boolean isGradeSelected() {
		return !gradeItems.isEmpty();
	}

	public void setGradeItems(List<BaseDto> gradeItems) {
		this.gradeItems = gradeItems;
	}

	/**
	 * Returns null when the list is empty; otherwise it returns the distinct non-empty codes in
	 * HashSet order. For example, items with codes "A", "A", "" and null give ["A"], and items
	 * that all have blank codes give an empty list, not null.
	 */
	public List<String> getGradeCds() {
		Set<String> cdList = null;
		if (isGradeSelected()) {
			cdList = new HashSet<>();
			for (BaseDto dto : gradeItems) {
				if (!TextUtils.isEmpty(dto.getCd())) {
					cdList.add(dto.getCd());
				}
			}
		}

		return cdList == null ? null : new ArrayList<>(cdList);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the superclass first to match the read order in the constructor.
		super.writeToParcel(dest, flags);
		dest.writeTypedList(gradeItems);
	}

	public static final Parcelable.Creator<FmcConditionDto> CREATOR = new Parcelable.Creator<FmcConditionDto>() {

		@Override
		public FmcConditionDto createFromParcel(Parcel source) {
			return new FmcConditionDto(source);
		}

		@Override
		public FmcConditionDto[] newArray(int size) {
			return new FmcConditionDto[size];
		}
	};
}
