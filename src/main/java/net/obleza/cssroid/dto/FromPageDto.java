/*
 * Parcelable value naming the screen a selection page was opened from. Each static factory builds
 * a fixed combination of display suffix, page id and entry route for one source screen. Only name,
 * pageIdentity and entryRoute go through the parcel, written and read in that order. eventPrefix
 * is set separately after construction.
 */
package net.obleza.cssroid.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 遷移元画面. The page a selection screen was opened from, handed on as an intent extra under this
 * class's canonical name: name is the suffix added to the analytics page name, pageIdentity the
 * source page id, entryRoute the entry route logged as eVar173 (null when the page logs none).
 */
public class FromPageDto implements Parcelable {
    public static final Parcelable.Creator<FromPageDto> CREATOR = new Parcelable.Creator<FromPageDto>() {
        @Override
        public FromPageDto createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the three readString calls return name,
            // pageIdentity and entryRoute in the order writeToParcel wrote them.
            return new FromPageDto(source.readString(), source.readString(), source.readString());
        }

        @Override
        public FromPageDto[] newArray(int size) {
            return new FromPageDto[size];
        }
    };

    public String name;
    public String pageIdentity;
    public String entryRoute;
    /** Prefix that analytics puts before a commit-button link name ("<prefix>_..."); null for none. */
    public String eventPrefix;

    /**
     * eventPrefix is not a constructor argument, so it starts as null.
     */
    public FromPageDto(String name, String pageIdentity, String entryRoute) {
        this.name = name;
        this.pageIdentity = pageIdentity;
        this.entryRoute = entryRoute;
    }

    public static FromPageDto fromTop() {
        return new FromPageDto("(TOP)", "FromTop", null);
    }

    public static FromPageDto fromTopComplexSearch() {
        return new FromPageDto("(TOP_こだわり条件)", "FromTopComplexSearch", null);
    }

    public static FromPageDto fromTopRecommend() {
        return new FromPageDto("(レコメンドTOP)", "FromTopRecommend", null);
    }

    public static FromPageDto fromTopRecommendMaker() {
        return new FromPageDto("(レコメンドTOP_メーカー)", "FromTopRecommendMaker", null);
    }

    /**
     * Shares name and pageIdentity with fromTopRecommendMaker and differs only in its non-null
     * entryRoute. The other "Tab" factories pair with their plain versions in the same way.
     */
    public static FromPageDto fromTopRecommendMakerTab() {
        return new FromPageDto("(レコメンドTOP_メーカー)", "FromTopRecommendMaker", "app_recommendTop_makerTab");
    }

    public static FromPageDto fromTopRecommendCarType() {
        return new FromPageDto("(レコメンドTOP_ボディタイプ)", "FromTopRecommendCarType", null);
    }

    public static FromPageDto fromTopRecommendCarTypeTab() {
        return new FromPageDto("(レコメンドTOP_ボディタイプ)", "FromTopRecommendCarType", "app_recommendTop_carTypeTab");
    }

    public static FromPageDto fromTopRecommendComplexSearch() {
        return new FromPageDto("(レコメンドTOP_こだわり条件)", "FromTopRecommendComplexSearch", null);
    }

    public static FromPageDto fromTopRecommendComplexSearchTab() {
        return new FromPageDto("(レコメンドTOP_こだわり条件)", "FromTopRecommendComplexSearch", "app_recommendTop_complexSearchTab");
    }

    /**
     * The "Brand" tab factories reuse the names and page ids of the recommend-top tabs and differ
     * from them only in entryRoute.
     */
    public static FromPageDto fromTopRecommendBrandMakerTab() {
        return new FromPageDto("(レコメンドTOP_メーカー)", "FromTopRecommendMaker", "app_recommendTopBrand_makerTab");
    }

    public static FromPageDto fromTopRecommendBrandCarTypeTab() {
        return new FromPageDto("(レコメンドTOP_ボディタイプ)", "FromTopRecommendCarType", "app_recommendTopBrand_carTypeTab");
    }

    public static FromPageDto fromTopRecommendBrandComplexSearchTab() {
        return new FromPageDto("(レコメンドTOP_こだわり条件)", "FromTopRecommendComplexSearch", "app_recommendTopBrand_complexSearchTab");
    }

    public static FromPageDto fromSearchTopMakerTab() {
        return new FromPageDto("(検索TOP_メーカー)", "FromSearchTopMaker", "app_searchTop_makerTab");
    }

    public static FromPageDto fromSearchTopCarTypeTab() {
        return new FromPageDto("(検索TOP_ボディタイプ)", "FromSearchTopCarType", "app_searchTop_carTypeTab");
    }

    public static FromPageDto fromSearchTopComplexSearchTab() {
        return new FromPageDto("(検索TOP_こだわり条件)", "FromSearchTopComplexSearch", "app_searchTop_complexSearchTab");
    }

    public static FromPageDto fromSearchTopComplexSearchTabWithoutSuffix() {
        // Same page id and entry route as fromSearchTopComplexSearchTab, but the name is the empty
        // string.
        return new FromPageDto("", "FromSearchTopComplexSearch", "app_searchTop_complexSearchTab");
    }

    public static FromPageDto fromCarList() {
        return new FromPageDto("(物件一覧)", "FromCarList", null);
    }

    public static FromPageDto fromStockList() {
        return new FromPageDto("(在庫一覧)", "FromStockList", null);
    }

    public static FromPageDto fromShopSearch() {
        return new FromPageDto("(販売店検索)", "FromShopSearch", null);
    }

    public static FromPageDto fromShopNavi() {
        return new FromPageDto("(販売店ナビ)", "FromShopNavi", null);
    }

    public static FromPageDto fromMakerDomestic() {
        return new FromPageDto("(国産車)", "FromMakerDomestic", null);
    }

    public static FromPageDto fromMakerImport() {
        return new FromPageDto("(輸入車)", "FromMakerImport", null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order, or adding a field here, also requires the same change in CREATOR.
        dest.writeString(name);
        dest.writeString(pageIdentity);
        dest.writeString(entryRoute);
    }
}
