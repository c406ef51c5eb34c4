/*
 * Pairs one favorite record, made of its row id, bukkenCd, qFlg and registration time, with the
 * Usedcar4ListDto shown for it, and adds state used only for display. The second constructor
 * builds a section-header entry that has a label and no car. All fields, display state included,
 * are written to and read from a Parcel in one fixed order.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商談DB(お気に入り)に対応するDTO
 */
public class FavoriteDto implements Parcelable {

	// お問い合わせフラグ: 選択済み（お問い合わせ対象）
	public static final int QFLG_SELECTED = 1;
	// お問い合わせフラグ: お問い合わせ完了
	public static final int QFLG_INQUIRY_END = 2;

	/* DB columnに対応する変数 */
	// row ID
	private Long rowId = null;
	// 物件CD
	private String bukkenCd = null;
	// お問い合わせフラグ
	private int qFlg = 0;
	// お気に入り登録日時
	private Long registerTime = null;

	// レコード情報
	private Usedcar4ListDto usedcar;

	// 既読登録表示用
	private boolean isSectionView = false;
	private String sectionLabel = null;
	private int bukkenDisplayCount = 0;// お気に入り登録数表示で使用する
	private boolean isOpenShopMessage = false;// 店舗情報吹き出し表示フラグ

	public FavoriteDto() {
	}

	/**
	 * A section-header item: usedcar is set to null, and rowId, bukkenCd and registerTime keep
	 * their null defaults.
	 */
	public FavoriteDto(boolean isSectionView, String sectionLabel) {
		this.isSectionView = isSectionView;
		this.sectionLabel = sectionLabel;
		this.usedcar = null;
	}

	/**
	 * Must read in the same order that writeToParcel writes. The two booleans travel as strings,
	 * so "true" reads back as true and any other text, including null, reads back as false.
	 */
	private FavoriteDto(Parcel source) {
		rowId = source.readLong();
		bukkenCd = source.readString();
		qFlg = source.readInt();
		registerTime = source.readLong();
		// The class loader of Usedcar4ListDto is passed so that the nested Parcelable can be
		// rebuilt.
		usedcar = source.readParcelable(Usedcar4ListDto.class.getClassLoader());

		// 既読登録表示用
		isSectionView = Boolean.valueOf(source.readString());
		sectionLabel = source.readString();
		bukkenDisplayCount = source.readInt();
		isOpenShopMessage = Boolean.parseBoolean(source.readString());
	}

	public String getBukkenCd() {
		return bukkenCd;
	}

	public int getQFlg() {
		return qFlg;
	}

	public Long getRegisterTime() {
		return registerTime;
	}

	public Long getRowId() {
		return rowId;
	}

	public void setBukkenCd(String bukkenCd) {
		this.bukkenCd = bukkenCd;
	}

	public void setQFlg(int qFlg) {
		this.qFlg = qFlg;
	}

	public void setRegisterTime(Long registerTime) {
		this.registerTime = registerTime;
	}

	public void setRowId(Long rowId) {
		this.rowId = rowId;
	}

	/**
	 * True only when qFlg is 1, the value of QFLG_SELECTED; QFLG_INQUIRY_END (2) and the default 0
	 * both give false.
	 */
	public boolean isSelected() {
		return Integer.parseInt("1") == qFlg;
	}

	public Usedcar4ListDto getUsedcar() {
		return usedcar;
	}

	public void setUsedcar(Usedcar4ListDto usedcar) {
		this.usedcar = usedcar;
	}

	public boolean isSectionView() {
		return isSectionView;
	}

	public String getSectionLabel() {
		return sectionLabel;
	}

	/**
	 * Sets isSectionView, the same flag the two-argument constructor sets.
	 */
	public void setIsSelecter(boolean isSectionView) {
		this.isSectionView = isSectionView;
	}

	public void setSectionLabel(String sectionLabel) {
		this.sectionLabel = sectionLabel;
	}

	public int getBukkenDisplayCount() {
		return bukkenDisplayCount;
	}

	public void setBukkenDisplayCount(int bukkenDisplayCount) {
		this.bukkenDisplayCount = bukkenDisplayCount;
	}

	public boolean isOpenShopMessage() {
		return isOpenShopMessage;
	}

	public void setOpenShopMessage(boolean isOpenShopMessage) {
		this.isOpenShopMessage = isOpenShopMessage;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(rowId);
		dest.writeString(bukkenCd);
		dest.writeInt(qFlg);
		// registerTime is written as a primitive long and comes back boxed in the parcel
		// constructor.
		dest.writeLong(registerTime);
		dest.writeParcelable(usedcar, flags);

		// 既読用
		dest.writeString(String.valueOf(isSectionView));
		dest.writeString(sectionLabel);
		dest.writeInt(bukkenDisplayCount);
		dest.writeString(String.valueOf(isOpenShopMessage));
	}

	public static final Parcelable.Creator<FavoriteDto> CREATOR = new Parcelable.Creator<FavoriteDto>() {

		@Override
		public FavoriteDto createFromParcel(Parcel source) {
			return new FavoriteDto(source);
		}

		@Override
		public FavoriteDto[] newArray(int size) {
			return new FavoriteDto[size];
		}
	};

}
