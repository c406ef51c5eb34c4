package net.obleza.cssroid.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * マスタデータのDTO。
 *
 */
public class VehicleMasterDto {

    /**
     * 選択肢アイテム。
     *
     */
    public static class MasterItem {
        /** コード */
        public String cd;

        /** 名前 */
        public String name;
    }

    /**
     * エリアの選択肢アイテム。
     *
     */
    public static class MasterAreaItem extends MasterItem {

        /** ID */
        public String id;

        /** 市区町村の選択肢の配列 */
        @SerializedName("d_city")
        public List<MasterItem> cityItems;
    }

    /**
     * メーカーの選択肢アイテム。
     *
     */
    public static class MasterShashuItem extends MasterItem {

        /** 下位の選択肢の配列 */
        @SerializedName("d_shashu")
        public List<MasterFmcItem> shashuItems;
    }

    /** 車種の選択肢アイテム。 */
    public static class MasterFmcItem extends MasterItem {

        /** 下位の選択肢の配列 */
        @SerializedName("d_fmc")
        public List<MasterGradeItem> fmcItems;
    }

    /** FMCの選択肢アイテム。 */
    public static class MasterGradeItem extends MasterItem {

        /** 開始年月 */
        @SerializedName("start_ym")
        public String startYm;

        /** 終了年月 */
        @SerializedName("end_ym")
        public String endYm;

        /** 下位の選択肢の配列 */
        @SerializedName("d_grade")
        public List<MasterItem> gradeItems;
    }

    /** エリアリストの配列。 */
    @SerializedName("d_area")
    public List<MasterAreaItem> areas;

    /** メーカーリストの配列。 */
    @SerializedName("d_brand")
    public List<MasterShashuItem> makers;

    /** ボディタイプリストの配列。 */
    @SerializedName("d_bodytype")
    public List<MasterItem> bodyType;

}
