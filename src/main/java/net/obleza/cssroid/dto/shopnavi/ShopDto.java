/*
 * Holds one shop's full detail for the shop navi screens: Gson fills the fields from the JSON keys
 * in @SerializedName, the getters expose them, and writeToParcel with the private Parcel
 * constructor carries the same data between Android components. Flag fields arrive as strings, and
 * the is* methods turn them into booleans by comparing with "1". getMenuOptionList merges the
 * server's tab order with the option list and two built-in entries, and getPhotoList turns the
 * digest list into PhotoDto items for PhotoListHolder callers. Inherited shop fields such as
 * shopCd, address and mainPhotoPath are parcelled here alongside this class's own fields.
 */
package net.obleza.cssroid.dto.shopnavi;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.PhotoDto;
import net.obleza.cssroid.dto.PhotoListHolder;
import com.google.gson.annotations.SerializedName;

/**
 * shop navi 画面に使用するDto
 */
public class ShopDto extends Shop4ListDto implements Parcelable, PhotoListHolder {

    /**
     * Tab and option ids, compared as strings with the ids in menuOptionOrderList and in
     * MenuOptionListDto items.
     */
    public static final String OPTION_TOP = "top";
    public static final String OPTION_RESULTS = "results";
    public static final String OPTION_REVIEW = "review";
    public static final String OPTION_MAP = "map";

    /**
     * OPTION_SISTERSHOP and OPTION_FAIR get entries built from string resources even when
     * menuOptionList has no matching item; the other ids here only match items already in that
     * list.
     */
    public static final String OPTION_SISTERSHOP = "shoplist";
    public static final String OPTION_FAIR = "fairevent";
    public static final String OPTION_STAFF = "staff";
    public static final String OPTION_AFTERSERVICE = "afterservice";
    public static final String OPTION_STOCK = "stock";
    public static final String OPTION_WARRANTY = "guarantee";
    public static final String OPTION_SERVICE = "service";
    public static final String OPTION_PURCHASE = "buying";
    public static final String OPTION_MAINTENANCE = "maintenance";

    @SerializedName("shop_catch")
    private String catchCopy;
    private String information;
    @SerializedName("update_ymd")
    private String updateDate; // 更新日
    @SerializedName("houjin_name")
    private String corporateName; // 会社名

    /**
     * This flag and csAuthorizationMember stay raw strings; the is* getters treat exactly "1" as
     * true and anything else, null included, as false.
     */
    @SerializedName("mado_hosho_kaiin_flg")
    private String csAfterWarrantyMember; // CS窓口アフター保証加盟店フラグ
    /**
     * When the JSON lacks this key it stays null and getMainLargePhotoPath falls back to
     * mainPhotoPath.
     */
    @SerializedName("main_gazo_l")
    private String mainLargePhotoPath; // メイン写真(大)
    @SerializedName("auc_net_flg")
    private String csAuthorizationMember; // CS窓口正規ユーザーフラグ
    @SerializedName("logo_gazo")
    private String subPhotoPath; // サブ写真
    private String latitude; // 緯度
    private String longitude; // 経度
    /**
     * Count and scores are kept as strings, so a caller doing arithmetic must parse them and cope
     * with null or non-numeric values.
     */
    @SerializedName("review_count")
    private String reviewCount; // 口コミ件数
    @SerializedName("shop_hyouka_all")
    private String generalEvaluation; // 総合評価
    @SerializedName("shop_hyouka_serving")
    private String serviceEvaluation; // 接客評価
    @SerializedName("shop_hyouka_atmos")
    private String atmosphereEvaluation; // 雰囲気評価
    @SerializedName("shop_hyouka_after")
    private String afterEvaluation; // アフター評価
    @SerializedName("shop_hyouka_quality")
    private String qualityEvaluation; // クォリティ評価

    // 以下* 「[店舗]TOP情報」ページの情報
    @SerializedName("template_kbn_cd")
    private String digestType; // フォーマット
    /**
     * Initialised empty, so an absent JSON key leaves an empty list rather than null; getPhotoList
     * turns each entry into one PhotoDto.
     */
    @SerializedName("arr_top_option_data")
    private List<DigestDto> digestList = new ArrayList<>(); // おすすめ
    /**
     * Items in server order; getMenuOptionList reorders and filters them by menuOptionOrderList,
     * so an item whose id is not in the tab order is left out of that result.
     */
    @SerializedName("arr_other_option_data")
    private List<MenuOptionListDto> menuOptionList = new ArrayList<>(); // メニューオプション

    /**
     * One element of the "arr_tab" array, holding only its tab id; being private and nested, only
     * this class builds or reads it.
     */
    private static class TabOrder {
        @SerializedName("tab_order")
        String orderId;
    }

    /**
     * Final and never reassigned, so getMenuOptionList iterates it without a null check. The
     * parcel carries its ids; see writeToParcel.
     */
    @SerializedName("arr_tab")
    private final List<TabOrder> menuOptionOrderList = new ArrayList<>(); // 付加情報のリスト順を取得する為のプロパティ

    /**
     * Parcelled, unlike couponList; getMenuOptionList does not consult it, since the fair entry
     * there depends only on the tab order.
     */
    @SerializedName("arr_option_fair")
    private List<FairEventDto> fairList = new ArrayList<>();
    // 以下*「[店舗]その他情報」ページの情報
    @SerializedName("arr_torikumi")
    private List<EffortDto> effortList = new ArrayList<>(); // 取り組み

    @SerializedName("arr_motto")
    private List<MottoDto> mottoList = new ArrayList<>(); // こだわり

    @SerializedName("arr_coupon")
    private List<CouponDto2> couponList = new ArrayList<>();

    /*
     * こだわりに使う付加情報
     */
    @SerializedName("motto_gazo_file")
    private String mottoPhotoPath; // possible null
    @SerializedName("motto_signature")
    private String mottoSignature; // possible null
    @SerializedName("motto_koushin_date")
    private String mottoUpdateDate; // possible null

    /* ユーザーの口コミ一覧が閲覧可能か、地図表示が有効か、 */
    @SerializedName("map_tab_flg")
    private String mapEnabled; // 地図が有効か
    /**
     * Read only through isReviewListEnabled, with the same "1" test; null or any other string
     * disables the review list.
     */
    @SerializedName("review_tab_flg")
    private String reviewListEnabled; // レビューリストが有効か

    public String getAfterEvaluation() {
        return afterEvaluation;
    }

    public String getAtmosphereEvaluation() {
        return atmosphereEvaluation;
    }

    public String getCatchCopy() {
        return catchCopy;
    }

    public String getCorporateName() {
        return corporateName;
    }

    public List<CouponDto2> getCouponList() {
        return couponList;
    }

    public List<DigestDto> getDigestList() {
        return digestList;
    }

    public String getDigestType() {
        return digestType;
    }

    public List<EffortDto> getEffortList() {
        return effortList;
    }

    public List<FairEventDto> getFairList() {
        return fairList;
    }

    public String getGeneralEvaluation() {
        return generalEvaluation;
    }

    public String getInformation() {
        return information;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Prefers the large photo and falls back to the inherited mainPhotoPath only when the large
     * path is null; an empty string is returned as is. Example: large null and main "a.jpg" gives
     * "a.jpg".
     */
    public String getMainLargePhotoPath() {
        return mainLargePhotoPath != null ? mainLargePhotoPath : mainPhotoPath;
    }

    /**
     * Returns the inherited field unchanged; no large-photo fallback applies here.
     */
    @Override
    public String getMainPhotoPath() {
        return mainPhotoPath;
    }

    /**
     * Builds a new list in tab order: for each id in menuOptionOrderList it adds a labelled entry
     * for the sister-shop or fair id, then every menuOptionList item with that same id. Example:
     * order [fairevent, staff] with options [staff, stock] gives [fair entry, staff], and stock is
     * dropped. The Context is used only to load the two labels.
     */
    public List<MenuOptionListDto> getMenuOptionList(Context context) {
        List<MenuOptionListDto> menuList = new ArrayList<>();
        // With a null option list even the built-in entries are skipped and the result is empty.
        if (menuOptionList != null) {
            for (TabOrder order : menuOptionOrderList) {
                // The built-in entry carries the tab id and a label from resources, so it needs no
                // item from the server list.
                if (TextUtils.equals(OPTION_SISTERSHOP, order.orderId)) {
                	menuList.add(new MenuOptionListDto(order.orderId, context.getString(R.string.label_shopnavi_shoplist)));
                }
                if (TextUtils.equals(OPTION_FAIR, order.orderId)) {
                	menuList.add(new MenuOptionListDto(order.orderId, context.getString(R.string.label_shopnavi_fairevent)));
                }

                // The loop does not stop at the first match, so every item sharing the id is
                // added, in list order.
                for (MenuOptionListDto menuOption : menuOptionList) {
                    if (TextUtils.equals(menuOption.getId(), order.orderId)) {
                    	menuList.add(menuOption);
                    }
                }
            }
        }

        // An empty tab order also yields an empty list, whatever menuOptionList holds.
        return menuList;
	}

    public List<MottoDto> getMottoList() {
        return mottoList;
    }

    public String getMottoPhotoPath() {
        return mottoPhotoPath;
    }

    public String getMottoSignature() {
        return mottoSignature;
    }

    public String getMottoUpdateDate() {
        return mottoUpdateDate;
    }

    /**
     * Returns a new list on each call, one PhotoDto per digest in the same order, with the
     * digest's large photo as URL and its caption; an empty digest list gives an empty list.
     */
    @Override
    public List<PhotoDto> getPhotoList() {

        ArrayList<PhotoDto> list = new ArrayList<PhotoDto>();
        for (int i = 0; i < digestList.size(); i++) {
            DigestDto digest = digestList.get(i);

            PhotoDto photo = new PhotoDto();
            photo.setUrl(digest.getLargePhotoPath());
            photo.setCaption(digest.getCaption());

            list.add(photo);
        }

        return list;
    }

    public String getQualityEvaluation() {
        return qualityEvaluation;
    }

    public String getReviewCount() {
        return reviewCount;
    }

    public String getServiceEvaluation() {
        return serviceEvaluation;
    }

    public String getSubPhotoPath() {
        return subPhotoPath;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    /**
     * True only for the exact string "1": null, "0" or "true" all give false.
     */
    public boolean isCsAfterWarrantyMember() {
        return TextUtils.equals("1", csAfterWarrantyMember);
    }

    public boolean isCsAuthorizationMember() {
        return TextUtils.equals("1", csAuthorizationMember);
    }

    /**
     * A missing map_tab_flg key leaves the field null, which reads as false here.
     */
    public boolean isMapEnabled() {
        return TextUtils.equals("1", mapEnabled);
    }

    public boolean isReviewListEnabled() {
        return TextUtils.equals("1", reviewListEnabled);
    }

    /**
     * Gson writes fields by reflection and the Parcel constructor assigns them directly, so
     * parsing and unparcelling never go through this or the other deprecated setters.
     */
    @Deprecated
    public void setAfterEvaluation(String afterEvaluation) {
        this.afterEvaluation = afterEvaluation;
    }

    @Deprecated
    public void setAtmosphereEvaluation(String atmosphereEvaluation) {
        this.atmosphereEvaluation = atmosphereEvaluation;
    }

    @Deprecated
    public void setCatchCopy(String catchCopy) {
        this.catchCopy = catchCopy;
    }

    @Deprecated
    public void setCorporateName(String corporateName) {
        this.corporateName = corporateName;
    }

    @Deprecated
    public void setCouponList(List<CouponDto2> couponList) {
        this.couponList = couponList;
    }

    @Deprecated
    public void setCsAfterWarrantyMember(String csAfterWarrantyMember) {
        this.csAfterWarrantyMember = csAfterWarrantyMember;
    }

    @Deprecated
    public void setCsAuthorizationMember(String csAuthorizationMember) {
        this.csAuthorizationMember = csAuthorizationMember;
    }

    @Deprecated
    public void setDigestList(List<DigestDto> digestList) {
        this.digestList = digestList;
    }

    @Deprecated
    public void setDigestType(String digestType) {
        this.digestType = digestType;
    }

    @Deprecated
    public void setEffortList(List<EffortDto> effortList) {
        this.effortList = effortList;
    }

    @Deprecated
    public void setFairList(List<FairEventDto> fairList) {
        this.fairList = fairList;
    }

    @Deprecated
    public void setGeneralEvaluation(String generalEvaluation) {
        this.generalEvaluation = generalEvaluation;
    }

    @Deprecated
    public void setInformation(String information) {
        this.information = information;
    }

    @Deprecated
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @Deprecated
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Deprecated
    public void setMainLargePhotoPath(String mainLargePhotoPath) {
        this.mainLargePhotoPath = mainLargePhotoPath;
    }

    /**
     * Writes the inherited field, which getMainLargePhotoPath then uses as its fallback.
     */
    @Override
    @Deprecated
    public void setMainPhotoPath(String mainPhotoPath) {
        this.mainPhotoPath = mainPhotoPath;
    }

    @Deprecated
    public void setMapEnabled(String mapEnabled) {
        this.mapEnabled = mapEnabled;
    }

    @Deprecated
    public void setMenuOptionList(List<MenuOptionListDto> menuOptionList) {
        this.menuOptionList = menuOptionList;
    }

    @Deprecated
    public void setMottoList(List<MottoDto> mottoList) {
        this.mottoList = mottoList;
    }

    @Deprecated
    public void setMottoPhotoPath(String mottoPhotoPath) {
        this.mottoPhotoPath = mottoPhotoPath;
    }

    @Deprecated
    public void setMottoSignature(String mottoSignature) {
        this.mottoSignature = mottoSignature;
    }

    @Deprecated
    public void setMottoUpdateDate(String mottoUpdateDate) {
        this.mottoUpdateDate = mottoUpdateDate;
    }

    @Deprecated
    public void setQualityEvaluation(String qualityEvaluation) {
        this.qualityEvaluation = qualityEvaluation;
    }

    @Deprecated
    public void setReviewCount(String reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setReviewListEnabled(String reviewListEnabled) {
        this.reviewListEnabled = reviewListEnabled;
    }

    @Deprecated
    public void setServiceEvaluation(String serviceEvaluation) {
        this.serviceEvaluation = serviceEvaluation;
    }

    @Deprecated
    public void setSubPhotoPath(String subPhotoPath) {
        this.subPhotoPath = subPhotoPath;
    }

    @Deprecated
    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    // ///////////////
    // /* implements Parcelable */
    // ///////////////

    public ShopDto(){}

    /**
     * Zero declares no special contents, such as file descriptors, in the flattened data.
     */
    @Override
    public int describeContents() {

        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; Parcel data carries no field
     * names, so adding, removing or reordering a value in one method without the other shifts
     * every later field.
     */
    private ShopDto(Parcel in) {

        this.shopCd = in.readString();
        this.shopName = in.readString();

        this.counterName = in.readString();
        this.csAfterWarrantyMember = in.readString();
        this.mainPhotoPath = in.readString();
        this.mainLargePhotoPath = in.readString();
        this.csAuthorizationMember = in.readString();
        this.subPhotoPath = in.readString();
        this.catchCopy = in.readString();
        this.updateDate = in.readString();
        this.corporateName = in.readString();

        // Inherited and own fields are interleaved here; what matters is the position in the
        // sequence, not which class declares the field.
        this.shopHoursDisplayFlag = in.readString();
        this.shopHours1 = in.readString();
        this.shopHours2 = in.readString();
        this.holidayDisplayFlag = in.readString();
        this.holiday = in.readString();
        this.address = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.tel1 = in.readString();
        this.ppcComsqFlg = in.readString();
        this.comsqPpcTelNoAndroid = in.readString();

        this.reviewCount = in.readString();
        this.generalEvaluation = in.readString();
        this.serviceEvaluation = in.readString();
        this.atmosphereEvaluation = in.readString();
        this.afterEvaluation = in.readString();
        this.qualityEvaluation = in.readString();

        this.information = in.readString();

        this.digestType = in.readString();
        // Each list is rebuilt through its element type's CREATOR, in the same order the lists
        // were written.
        this.digestList = in.createTypedArrayList(DigestDto.CREATOR);
        this.menuOptionList = in.createTypedArrayList(MenuOptionListDto.CREATOR);
        this.fairList = in.createTypedArrayList(FairEventDto.CREATOR);
        this.effortList = in.createTypedArrayList(EffortDto.CREATOR);
        this.mottoList = in.createTypedArrayList(MottoDto.CREATOR);
        this.mottoPhotoPath = in.readString();
        this.mottoSignature = in.readString();
        this.mottoUpdateDate = in.readString();
        this.stockListEnabled = in.readString();
        this.mapEnabled = in.readString();
        this.reviewListEnabled = in.readString();
        // menuOptionOrderList is final and already empty, so the ids are appended as new TabOrder
        // objects instead of a list being assigned.
        for (String orderId : in.createStringArrayList()) {
            TabOrder order = new TabOrder();
            order.orderId = orderId;
            this.menuOptionOrderList.add(order);
        }
    }

    /**
     * The tab settings (tab order and the stock, map and review flags) are written last, so the
     * tabs come back after a round trip. couponList is not written and comes back empty.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.shopCd);
        dest.writeString(this.shopName);

        dest.writeString(this.counterName);
        dest.writeString(this.csAfterWarrantyMember);
        dest.writeString(this.mainPhotoPath);
        dest.writeString(this.mainLargePhotoPath);
        dest.writeString(this.csAuthorizationMember);
        dest.writeString(this.subPhotoPath);
        dest.writeString(this.catchCopy);
        dest.writeString(this.updateDate);
        dest.writeString(this.corporateName);
        dest.writeString(shopHoursDisplayFlag);
        dest.writeString(shopHours1);
        dest.writeString(shopHours2);
        dest.writeString(holidayDisplayFlag);
        dest.writeString(holiday);
        dest.writeString(address);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(tel1);
        dest.writeString(ppcComsqFlg);
        dest.writeString(comsqPpcTelNoAndroid);

        dest.writeString(this.reviewCount);
        dest.writeString(this.generalEvaluation);
        dest.writeString(this.serviceEvaluation);
        dest.writeString(this.atmosphereEvaluation);
        dest.writeString(this.afterEvaluation);
        dest.writeString(this.qualityEvaluation);

        dest.writeString(this.information);

        dest.writeString(this.digestType);
        // writeTypedList writes a count and then each element through its own writeToParcel, which
        // createTypedArrayList in the constructor reverses.
        dest.writeTypedList(this.digestList);
        dest.writeTypedList(this.menuOptionList);
        dest.writeTypedList(this.fairList);
        dest.writeTypedList(this.effortList);
        dest.writeTypedList(this.mottoList);
        dest.writeString(this.mottoPhotoPath);
        dest.writeString(this.mottoSignature);
        dest.writeString(this.mottoUpdateDate);
        dest.writeString(this.stockListEnabled);
        dest.writeString(this.mapEnabled);
        dest.writeString(this.reviewListEnabled);
        // TabOrder is not Parcelable, so only its ids are flattened into a string list; the
        // constructor wraps them back into TabOrder objects.
        ArrayList<String> orderIds = new ArrayList<>();
        for (TabOrder order : this.menuOptionOrderList) {
            orderIds.add(order.orderId);
        }
        dest.writeStringList(orderIds);
    }

    /**
     * Android looks up this static field to unparcel a ShopDto; createFromParcel hands the Parcel
     * to the private constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<ShopDto> CREATOR = new Parcelable.Creator<ShopDto>() {
        @Override
        public ShopDto createFromParcel(Parcel in) {
            return new ShopDto(in);
        }

        @Override
        public ShopDto[] newArray(int size) {
            return new ShopDto[size];
        }
    };

}
