/*
 * Holds a warranty plan guide as twenty strings: a plan flag, a basic plan group, and A and B plan
 * groups. Each field is filled from the JSON key named in its @SerializedName and copied through a
 * Parcel. The basic plan carries an annotation, comment, type content, period and distance; plans
 * A and B each add a cost and a maintenance warranty comment to that set. Parcel writing and
 * reading walk the fields in one fixed order (flag first, then basic, A and B), and
 * isPlanHanteiFlg reduces the flag to a boolean.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 保証商品案内
 */
public class ArrWarrantyPlanDto implements Parcelable {
    /** Creator */
    public static final Parcelable.Creator<ArrWarrantyPlanDto> CREATOR = new Parcelable.Creator<ArrWarrantyPlanDto>() {
        @Override
        public ArrWarrantyPlanDto createFromParcel(Parcel source) {
            // Android's Parcelable machinery calls this to rebuild an instance through the private
            // constructor.
            return new ArrWarrantyPlanDto(source);
        }

        @Override
        public ArrWarrantyPlanDto[] newArray(int size) {
            // Allocates an array of the requested size with every slot null.
            return new ArrWarrantyPlanDto[size];
        }
    };

    /** プラン判定フラグ */
    @SerializedName("plan_hantei_flg")
    private String planHanteiFlg;

    /** 基本プランアノテーション1 */
    @SerializedName("kihon_plan_annotation_1")
    private String kihonPlanAnnotation1;

    /** 基本プランコメント */
    @SerializedName("kihon_plan_comment")
    private String kihonPlanComment;

    /** 基本プラン種別内容 */
    @SerializedName("kihon_plan_shubetsu_naiyo")
    private String kihonPlanShubetsuNaiyo;

    /** 基本プラン保証期間 */
    @SerializedName("kihon_plan_hosho_kikan")
    private String kihonPlanWarrantyKikan;

    /** 基本プラン保証距離 */
    @SerializedName("kihon_plan_hosho_distance")
    private String kihonPlanWarrantyDistance;

    /** Aプランアノテーション1 */
    @SerializedName("a_plan_annotation_1")
    private String planAAnnotation1;

    /** Aプランコメント */
    @SerializedName("a_plan_comment")
    private String planAComment;

    /** Aプラン種別内容 */
    @SerializedName("a_plan_shubetsu_naiyo")
    private String planAShubetsuNaiyo;

    /** Aプラン保証費用 */
    @SerializedName("a_plan_hosho_cost")
    private String planAWarrantyCost;

    /** Aプラン保証期間 */
    @SerializedName("a_plan_hosho_kikan")
    private String planAWarrantyKikan;

    /** Aプラン保証距離 */
    @SerializedName("a_plan_hosho_distance")
    private String planAWarrantyDistance;

    /** Aプラン整備保証コメント */
    @SerializedName("a_plan_seibi_hosho_comment")
    private String planASeibiWarrantyComment;

    /** Bプランアノテーション1 */
    @SerializedName("b_plan_annotation_1")
    private String planBAnnotation1;

    /** Bプランコメント */
    @SerializedName("b_plan_comment")
    private String planBComment;

    /** Bプラン種別内容 */
    @SerializedName("b_plan_shubetsu_naiyo")
    private String planBShubetsuNaiyo;

    /** Bプラン保証費用 */
    @SerializedName("b_plan_hosho_cost")
    private String planBWarrantyCost;

    /** Bプラン保証期間 */
    @SerializedName("b_plan_hosho_kikan")
    private String planBWarrantyKikan;

    /** Bプラン保証距離 */
    @SerializedName("b_plan_hosho_distance")
    private String planBWarrantyDistance;

    /** Bプラン整備保証コメント */
    @SerializedName("b_plan_seibi_hosho_comment")
    private String planBSeibiWarrantyComment;

    /**
     * コンストラクタ.
     */
    public ArrWarrantyPlanDto(){
    }

    /**
     * コンストラクタ(Parcelable).
     * 
     * @param source Parcel
     */
    private ArrWarrantyPlanDto(final Parcel source) {

        // The first six reads are the flag and then the basic plan's five values, in the same
        // order as the first six writes in writeToParcel.
        this.planHanteiFlg = source.readString();
        this.kihonPlanAnnotation1 = source.readString();
        this.kihonPlanComment = source.readString();
        this.kihonPlanShubetsuNaiyo = source.readString();
        this.kihonPlanWarrantyKikan = source.readString();
        this.kihonPlanWarrantyDistance = source.readString();

        // The plan A block has seven reads. The basic block has no cost or maintenance comment, so
        // plans A and B are one read longer each, and any count mismatch shifts every later field.
        this.planAAnnotation1 = source.readString();
        this.planAComment = source.readString();
        this.planAShubetsuNaiyo = source.readString();
        this.planAWarrantyCost = source.readString();
        this.planAWarrantyKikan = source.readString();
        this.planAWarrantyDistance = source.readString();
        this.planASeibiWarrantyComment = source.readString();

        // The plan B block mirrors plan A field for field; its seven reads close the layout at
        // twenty strings, matching the twenty writes.
        this.planBAnnotation1 = source.readString();
        this.planBComment = source.readString();
        this.planBShubetsuNaiyo = source.readString();
        this.planBWarrantyCost = source.readString();
        this.planBWarrantyKikan = source.readString();
        this.planBWarrantyDistance = source.readString();
        this.planBSeibiWarrantyComment = source.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * 基本プランのプランアノテーション1を取得する.
     * 
     * @return 基本プランのプランアノテーション1
     */
    public String getKihonPlanAnnotation1() {
        return kihonPlanAnnotation1;
    }

    /**
     * 基本プランコメントを取得する.
     * 
     * @return 基本プランコメント
     */
    public String getKihonPlanComment() {
        return kihonPlanComment;
    }

    /**
     * 基本プランの種別内容を取得する.
     * 
     * @return 基本プランの種別内容
     */
    public String getKihonPlanShubetsuNaiyo() {
        return kihonPlanShubetsuNaiyo;
    }

    /**
     * 基本プランの保証距離を取得する.
     * 
     * @return 基本プランの保証距離
     */
    public String getKihonPlanWarrantyDistance() {
        return kihonPlanWarrantyDistance;
    }

    /**
     * 基本プランの保証期間を取得する.
     * 
     * @return 基本プランの保証期間
     */
    public String getKihonPlanWarrantyKikan() {
        return kihonPlanWarrantyKikan;
    }

    /**
     * Aプランアノテーション1を取得する.
     * 
     * @return Aプランアノテーション1
     */
    public String getPlanAAnnotation1() {
        return planAAnnotation1;
    }

    /**
     * Aプランコメントを取得する.
     * 
     * @return Aプランコメント
     */
    public String getPlanAComment() {
        return planAComment;
    }

    /**
     * Aプランの整備保証コメントを取得する.
     * 
     * @return Aプランの整備保証コメント
     */
    public String getPlanASeibiWarrantyComment() {
        return planASeibiWarrantyComment;
    }

    /**
     * Aプランの種別内容を取得する.
     * 
     * @return Aプランの種別内容
     */
    public String getPlanAShubetsuNaiyo() {
        return planAShubetsuNaiyo;
    }

    /**
     * Aプランの保証費用を取得する.
     * 
     * @return Aプランの保証費用
     */
    public String getPlanAWarrantyCost() {
        return planAWarrantyCost;
    }

    /**
     * Aプランの保証距離を取得する.
     * 
     * @return Aプランの保証距離
     */
    public String getPlanAWarrantyDistance() {
        return planAWarrantyDistance;
    }

    /**
     * Aプランの保証期間を取得する.
     * 
     * @return Aプランの保証期間
     */
    public String getPlanAWarrantyKikan() {
        return planAWarrantyKikan;
    }

    /**
     * Bプランアノテーション1を取得する.
     * 
     * @return Bプランアノテーション1
     */
    public String getPlanBAnnotation1() {
        return planBAnnotation1;
    }

    /**
     * Bプランコメントを取得する.
     * 
     * @return Bプランコメント
     */
    public String getPlanBComment() {
        return planBComment;
    }

    /**
     * Bプランの整備保証コメントを取得する.
     * 
     * @return Bプランの整備保証コメント
     */
    public String getPlanBSeibiWarrantyComment() {
        return planBSeibiWarrantyComment;
    }

    /**
     * Bプランの種別内容を取得する.
     * 
     * @return Bプランの種別内容
     */
    public String getPlanBShubetsuNaiyo() {
        return planBShubetsuNaiyo;
    }

    /**
     * Bプランの保証費用を取得する.
     * 
     * @return Bプランの保証費用
     */
    public String getPlanBWarrantyCost() {
        return planBWarrantyCost;
    }

    /**
     * Bプランの保証距離を取得する.
     * 
     * @return Bプランの保証距離
     */
    public String getPlanBWarrantyDistance() {
        return planBWarrantyDistance;
    }

    /**
     * Bプランの保証期間を取得する.
     * 
     * @return Bプランの保証期間
     */
    public String getPlanBWarrantyKikan() {
        return planBWarrantyKikan;
    }

    /**
     * プラン判定フラグの値を取得する.
     * 
     * @return プラン判定フラグ
     */
    public String getPlanHanteiFlg() {
        // Returns the raw flag, which may be null or any string; isPlanHanteiFlg gives the yes/no
        // test.
        return planHanteiFlg;
    }

    /**
     * プラン判定フラグが1の場合にtrueを返す.
     * 
     * @return true：1<br>
     *         false：1以外
     */
    public boolean isPlanHanteiFlg() {
        // Only the exact string "1" gives true; null or any other value gives false. Calling
        // equals on the literal keeps a null flag from throwing.
        return "1".equals(this.planHanteiFlg);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order here is the Parcel layout: the flag, five basic values, then seven for
        // plan A and seven for plan B, read back one for one by the private constructor.
        dest.writeString(this.planHanteiFlg);
        dest.writeString(this.kihonPlanAnnotation1);
        dest.writeString(this.kihonPlanComment);
        dest.writeString(this.kihonPlanShubetsuNaiyo);
        dest.writeString(this.kihonPlanWarrantyKikan);
        dest.writeString(this.kihonPlanWarrantyDistance);

        // Plan A writes must stay in the same positions as the plan A reads. A field added to one
        // group must be added at the same index in both methods.
        dest.writeString(this.planAAnnotation1);
        dest.writeString(this.planAComment);
        dest.writeString(this.planAShubetsuNaiyo);
        dest.writeString(this.planAWarrantyCost);
        dest.writeString(this.planAWarrantyKikan);
        dest.writeString(this.planAWarrantyDistance);
        dest.writeString(this.planASeibiWarrantyComment);

        // Plan B is the last block, so a field written after it must also be read after it.
        dest.writeString(this.planBAnnotation1);
        dest.writeString(this.planBComment);
        dest.writeString(this.planBShubetsuNaiyo);
        dest.writeString(this.planBWarrantyCost);
        dest.writeString(this.planBWarrantyKikan);
        dest.writeString(this.planBWarrantyDistance);
        dest.writeString(this.planBSeibiWarrantyComment);
    }

}
