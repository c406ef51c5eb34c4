/*
 * Holds six warranty basics as strings (annotation, cost, period, distance, content and comment),
 * each filled from the JSON key named in @SerializedName and copied through a Parcel. Even cost
 * and distance stay strings: no value is parsed or checked here. The class offers no setters, so
 * values arrive through deserialization or the Parcel constructor.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 保証基本情報
 */
public class ArrKihonInfoDto implements Parcelable {
    /** Creator */
    public static final Parcelable.Creator<ArrKihonInfoDto> CREATOR = new Parcelable.Creator<ArrKihonInfoDto>() {
        @Override
        public ArrKihonInfoDto createFromParcel(Parcel source) {
            // Android uses CREATOR to rebuild instances through the private Parcel constructor.
            return new ArrKihonInfoDto(source);
        }

        @Override
        public ArrKihonInfoDto[] newArray(int size) {
            // Allocates a typed array of the requested size with every slot null.
            return new ArrKihonInfoDto[size];
        }
    };

    /** アノテーション1 */
    @SerializedName("info_hosho_annotation_1")
    private String infoWarrantyAnnotation1;

    /** 保証費用 */
    @SerializedName("info_hosho_cost")
    private String infoWarrantyCost;

    /** 保証期間 */
    @SerializedName("info_hosho_kikan")
    private String infoWarrantyKikan;

    /** 保証距離 */
    @SerializedName("info_hosho_distance")
    private String infoWarrantyDistance;

    /** 保証内容 */
    @SerializedName("info_hosho_naiyo")
    private String infoWarrantyNaiyo;

    /** 保証コメント */
    @SerializedName("info_hosho_comment")
    private String infoWarrantyComment;

    /**
     * コンストラクタ.
     */
    public ArrKihonInfoDto(){

    }

    /**
     * コンストラクタ(Parcelable).
     * 
     * @param source Parcel
     */
    private ArrKihonInfoDto(final Parcel source) {
        // The read order matches writeToParcel exactly. Because every entry is a string, a
        // mismatch would raise no error and would silently place, for example, the cost into the
        // annotation field.
        this.infoWarrantyAnnotation1 = source.readString();
        this.infoWarrantyCost = source.readString();
        this.infoWarrantyKikan = source.readString();
        this.infoWarrantyDistance = source.readString();
        this.infoWarrantyNaiyo = source.readString();
        this.infoWarrantyComment = source.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * 保証情報アノテーション1を取得する.
     * 
     * @return 保証情報アノテーション1
     */
    public String getInfoWarrantyAnnotation1() {
        // Returns the stored value as is, which may be null when the key was absent from the
        // source.
        return infoWarrantyAnnotation1;
    }

    /**
     * 基本情報の保証コメントを取得する.
     * 
     * @return 基本情報の保証コメント
     */
    public String getInfoWarrantyComment() {
        return infoWarrantyComment;
    }

    /**
     * 基本情報の保証費用を取得する.
     * 
     * @return 基本情報の保証費用
     */
    public String getInfoWarrantyCost() {
        return infoWarrantyCost;
    }

    /**
     * 基本情報の保証距離を取得する.
     * 
     * @return 基本情報の保証距離
     */
    public String getInfoWarrantyDistance() {
        return infoWarrantyDistance;
    }

    /**
     * 基本情報の保証期間を取得する.
     * 
     * @return 基本情報の保証期間
     */
    public String getInfoWarrantyKikan() {
        return infoWarrantyKikan;
    }

    /**
     * 基本情報の保証内容を取得する.
     * 
     * @return 基本情報の保証内容
     */
    public String getInfoWarrantyNaiyo() {
        return infoWarrantyNaiyo;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Write order: annotation, cost, period, distance, content, comment. The private
        // constructor reads them back one for one.
        dest.writeString(this.infoWarrantyAnnotation1);
        dest.writeString(this.infoWarrantyCost);
        dest.writeString(this.infoWarrantyKikan);
        dest.writeString(this.infoWarrantyDistance);
        dest.writeString(this.infoWarrantyNaiyo);
        dest.writeString(this.infoWarrantyComment);
    }

}
