/*
 * Holds one inquiry form's input: the selected car plan, which inquiry types were chosen, and the
 * contact and customer details. Gson uses the @SerializedName keys for JSON, and the other fields
 * under their own names. The object moves between Android components as a Parcelable:
 * writeToParcel and the private Parcel constructor must list the same values in the same order,
 * and copy() relies on that round trip. Inquiry-type flags are strings where only exactly "1"
 * counts as set. The getInquiryType family turns those flags into localized labels for display or
 * for the sent text.
 */
package net.obleza.cssroid.dto;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;
import net.obleza.cssroid.R;
import net.obleza.cssroid.util.ArrayResolver;

/**
 * 問い合わせ情報.
 */
// @formatter:off
public class InquiryRequestDto implements Parcelable {

    // 車情報.
    private Map<String,String> selectedPlan = new HashMap<String,String>();

    // === 新車見積依頼.
    private String estimateFlg;

    // === 在庫問い合わせ.
    private String stockFlg;

    // === 来店予約問い合わせ.
    private String visitFlg;

    // === 条件リクエスト.
    private String conditionFlg;

    // === その他.
    private String otherFlg;

    // その他・条件選択時の詳細欄の入力値.
    private String detailText;

    // メールアドレス.
    @SerializedName("MAD1")
    private String mailAddress;

    // フリガナ.
    @SerializedName("KANA")
    private String kanaName;

    // 氏名.
    @SerializedName("NAME")
    private String name;

    // 郵便番号.
    @SerializedName("PCD1")
    private String zipCd1;

    /**
     * Second half of the postal code. getZipCd appends it straight after zipCd1, and
     * isNotEmptyZipCd checks both halves.
     */
    @SerializedName("PCD2")
    private String zipCd2;

    // 都道府県.
    @SerializedName("KEN_CD")
    private String prefectureCd;

    // 都道府県名.
    @SerializedName("KEN_NAME")
    private String prefectureName;

    // 住所.
    @SerializedName("ADDR2")
    private String municipality;

    // 連絡方法.
    @SerializedName("TORF")
    private String contactMeans;

    // 電話番号.
    @SerializedName("TEL")
    private String tel;

    // 連絡の希望時間帯.
    @SerializedName("TEL_COM")
    private String contactTimezone;

    // 下取り依頼.
    @SerializedName("OCAR")
    private String tradeIn;

    // 下取り依頼コメント.
    @SerializedName("OCDT")
    private String tradeComment;

    // 購入予定時期.
    @SerializedName("BCAR")
    private String plannedBuyTime;

    // 年齢.
    @SerializedName("AGE")
    private String age;

    // 性別.
    @SerializedName("SEX")
    private String sex;

    // メール配信希望状態.
    @SerializedName("MLT")
    private String mailMagazine;

    /**
     * These String setters store the raw value. Only exactly "1" makes the matching is* check
     * true, so "0", "true" or null all read as not selected.
     */
    public void setConditionFlg( final String conditionFlg ) { this.conditionFlg = conditionFlg; }

    public void setEstimateFlg( final  String estimateFlg ) { this.estimateFlg = estimateFlg; }

    public void setOtherFlg( final  String otherFlg ) { this.otherFlg = otherFlg; }

    public void setStockFlg( final String stockFlg ) { this.stockFlg = stockFlg; }

    public void setTradeIn( final String tradeIn ) { this.tradeIn = tradeIn; }

    public void setVisitFlg( final String visitFlg ) { this.visitFlg = visitFlg; }

    public InquiryRequestDto() {
        // 何もせず.
    }

    /**
     * Boolean overloads store true as "1" and false as null, never "0". An unchecked type
     * therefore stays null in JSON and in the Parcel, and the label builders skip it.
     */
    public void setConditionFlg( final boolean isConditionFlg ) { this.conditionFlg = ( isConditionFlg ? "1" : null); }

    public void setEstimateFlg( final boolean isEstimateFlg ) { this.estimateFlg = ( isEstimateFlg ? "1" : null); }

    public void setOtherFlg( final boolean isOtherFlg ) { this.otherFlg = ( isOtherFlg ? "1" : null); }

    public void setStockFlg( final boolean isStockFlg ) { this.stockFlg = ( isStockFlg ? "1" : null ); }

    /**
     * Same "1"/null encoding for the trade-in request, which isTradeIn reads back.
     */
    public void setTradeIn( final boolean isTradeIn ) { this.tradeIn = ( isTradeIn ? "1" : null ); }

    public void setVisitFlg( final boolean isVisitFlg ) { this.visitFlg = ( isVisitFlg ? "1" : null ); }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. A field added to one method
     * but not the other, or moved, shifts every later value into the wrong field.
     */
    private InquiryRequestDto( final Parcel parcel ) {


        // The pair count comes first, then that many key/value strings. selectedPlan already holds
        // a fresh HashMap from its initializer, so the loop fills a new map. A count of 0 leaves
        // it empty.
        final int sizeSelectedPlan = parcel.readInt();
        for ( int i = 0; i < sizeSelectedPlan; i++ ) {
            final String key = parcel.readString();
            final String value = parcel.readString();
            this.selectedPlan.put( key, value );
        }

        this.estimateFlg = parcel.readString();
        this.stockFlg = parcel.readString();
        this.visitFlg = parcel.readString();
        this.conditionFlg = parcel.readString();
        this.otherFlg = parcel.readString();
        this.detailText = parcel.readString();
        this.mailAddress = parcel.readString();
        this.kanaName = parcel.readString();
        this.name = parcel.readString();
        this.zipCd1 = parcel.readString();
        this.zipCd2 = parcel.readString();
        this.prefectureCd = parcel.readString();
        this.prefectureName = parcel.readString();
        this.municipality = parcel.readString();
        this.contactMeans = parcel.readString();
        this.tel = parcel.readString();
        this.contactTimezone = parcel.readString();
        this.tradeIn = parcel.readString();
        this.tradeComment = parcel.readString();
        this.plannedBuyTime = parcel.readString();
        this.age = parcel.readString();
        this.sex = parcel.readString();
        this.mailMagazine = parcel.readString();
    }

    /**
     * Makes a copy by writing this object to a pooled Parcel and reading it back through CREATOR.
     * The copy gets its own selectedPlan map, so changes to the copy's map do not reach this
     * object.
     */
    public InquiryRequestDto copy() {
        final Parcel parcel = Parcel.obtain();
        this.writeToParcel( parcel, 0 );
        // Parcelから先頭位置に移動させる
        parcel.setDataPosition( 0 );
        final InquiryRequestDto result = CREATOR.createFromParcel( parcel );
        // The result no longer needs the Parcel once it is built, so the Parcel can go back to the
        // pool before returning.
        parcel.recycle();
        return result;
    }

    /**
     * Android requires a static CREATOR to rebuild the object from a Parcel. copy() uses the same
     * entry point.
     */
    public static final Creator<InquiryRequestDto> CREATOR = new Parcelable.Creator<InquiryRequestDto>() {

        @Override
        public InquiryRequestDto createFromParcel( final Parcel in ) {

            return new InquiryRequestDto( in );
        }

        @Override
        public InquiryRequestDto[] newArray( final int size ) {

            return new InquiryRequestDto[size];
        }
    };

    @Override
    public int describeContents() {

        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    // Getter & setter
    public String getAge() {
        return age;
    }

    /**
     * Hands the stored age code and the R.array.age resource to ArrayResolver, which produces the
     * returned string.
     */
    public String getAgeValue( final Context context ) {
        return ArrayResolver.getArrayValue( context, this.age, R.array.age );
    }

    public String getConditionFlg() {
        return conditionFlg;
    }

    public String getContactMeans() {
        return contactMeans;
    }

    public String getContactTimezone() {
        return contactTimezone;
    }

    public String getDetailText() {
        return detailText;
    }

    public String getEstimateFlg() {
        return estimateFlg;
    }

    /**
     * Collects labels in a fixed order (estimate, stock, visit, condition, other), one for each
     * flag equal to "1", and joins them with "、". For example, estimate and visit give "<new
     * quotation>、<visit>". With no flag set the result is "".
     */
    public String getInquiryType( final Context context ) {
        final List<String> types = new ArrayList<String>();

        if ( this.isEstimate() ) {
            types.add( context.getResources().getString( R.string.label_inquiry_type_new_quotation ) );
        }
        if ( this.isStock() ) {
            types.add( context.getResources().getString( R.string.label_inquiry_type_stock ) );
        }
        if ( this.isVisit() ) {
            types.add( context.getResources().getString( R.string.label_inquiry_type_visit ) );
        }
        if ( this.isCondition() ) {
            types.add( context.getResources().getString( R.string.label_inquiry_type_condition ) );
        }
        if ( this.isOther() ) {
            types.add( context.getResources().getString( R.string.label_inquiry_type_other ) );
        }

        return TextUtils.join( "、", types );
    }

    /**
     * Same labels and order as getInquiryType, but joined with the caller's separator. For
     * example, with "\n" the labels come out one per line.
     */
    public String getInquiryTypeJoin( final Context context, final CharSequence separator ) {
        final List<String> types = new ArrayList<String>();

        if ( this.isEstimate() ) {
            types.add( context.getResources().getString( R.string.label_inquiry_type_new_quotation ) );
        }
        if ( this.isStock() ) {
            types.add( context.getResources().getString( R.string.label_inquiry_type_stock ) );
        }
        if ( this.isVisit() ) {
            types.add( context.getResources().getString( R.string.label_inquiry_type_visit ) );
        }
        if ( this.isCondition() ) {
            types.add( context.getResources().getString( R.string.label_inquiry_type_condition ) );
        }
        if ( this.isOther() ) {
            types.add( context.getResources().getString( R.string.label_inquiry_type_other ) );
        }

        return TextUtils.join( separator, types );
    }

    /**
     * Unlike getInquiryType, it uses label_inquiry_type_quotation for an estimate. It also wraps
     * the joined labels in brackets and adds a newline and the detail text. For example, stock
     * only with no detail text gives "[<stock>]\n".
     */
    public String getInquiryTypeValue( final Context context ) {
        final List<String> types = new ArrayList<String>();

        if ( this.isEstimate() ) {
            types.add( context.getResources().getString( R.string.label_inquiry_type_quotation ) );
        }
        if ( this.isStock() ) {
            types.add( context.getResources().getString( R.string.label_inquiry_type_stock ) );
        }
        if ( this.isVisit() ) {
            types.add( context.getResources().getString( R.string.label_inquiry_type_visit ) );
        }
        if ( this.isCondition() ) {
            types.add( context.getResources().getString( R.string.label_inquiry_type_condition ) );
        }
        if ( this.isOther() ) {
            types.add( context.getResources().getString( R.string.label_inquiry_type_other ) );
        }

        // コメント.
        final String comment = !TextUtils.isEmpty( this.detailText ) ? this.detailText : "";

        return "[" + TextUtils.join( "、", types ) + "]" + "\n" + comment;
    }

    public String getKanaName() {
        return kanaName;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public String getMailMagazine() {
        return mailMagazine;
    }

    public String getMunicipality() {
        return municipality;
    }

    public String getName() {
        return name;
    }

    public String getOtherFlg() {
        return otherFlg;
    }

    public String getPlannedBuyTime() {
        return plannedBuyTime;
    }

    public String getPrefectureCd() {
        return prefectureCd;
    }

    public String getPrefectureName() {
        return prefectureName;
    }

    public Map<String, String> getSelectedPlan() {
        return selectedPlan;
    }

    public String getSex() {
        return sex;
    }

    public String getStockFlg() {
        return stockFlg;
    }

    public String getTel() {
        return tel;
    }

    public String getTradeComment() {
        return tradeComment;
    }

    public String getTradeIn() {
        return tradeIn;
    }

    public String getVsitFlg() {
        return visitFlg;
    }

    /**
     * Joins the two postal code parts with no separator. For example, "123" and "4567" give
     * "1234567".
     */
    public String getZipCd() {
        return zipCd1 + zipCd2;
    }

    public String getZipCd1() { return zipCd1; }

    public String getZipCd2() { return zipCd2; }

    /**
     * Calling equals on the "1" literal keeps these checks working when the flag is null; null
     * simply gives false.
     */
    public boolean isCondition() {
        return "1".equals( conditionFlg );
    }

    public boolean isEstimate() {
        return "1".equals( estimateFlg );
    }

    /**
     * True when at least one half has text. TextUtils.isEmpty treats null and "" alike as empty.
     */
    public boolean isNotEmptyZipCd() {
        return !TextUtils.isEmpty( zipCd1 ) || !TextUtils.isEmpty( zipCd2 );
    }

    public boolean isOther() {
        return "1".equals( otherFlg );
    }

    public boolean isStock() {
        return "1".equals( stockFlg );
    }

    public boolean isTradeIn() {
        return "1".equals( tradeIn );
    }

    /**
     * 来店フラグが立っているか確認する。
     * @return 来店予約フラグが"1"ならtrue.
     */
    public boolean isVisit() {
        return "1".equals( this.visitFlg ) ;
    }

    public void setAge( final String age ) {
        this.age = age;
    }

    public void setContactTimezone( final String contactTimezone ) {
        this.contactTimezone = contactTimezone;
    }

    public void setDetailText( final String detailText ) {
        this.detailText = detailText;
    }

    public void setKanaName( final String kanaName ) {
        this.kanaName = kanaName;
    }

    public void setMailAddress( final String mailAddress ) {
        this.mailAddress = mailAddress;
    }

    public void setMailMagazine( final String mailMagazine ) {
        this.mailMagazine = mailMagazine;
    }

    public void setMunicipality( final String municipality ) {
        this.municipality = municipality;
    }

    public void setName( final String name ) {
        this.name = name;
    }

    public void setPlannedBuyTime( final String plannedBuyTime ) {
        this.plannedBuyTime = plannedBuyTime;
    }

    public void setPrefectureCd( final String prefectureCd ) {
        this.prefectureCd = prefectureCd;
    }

    public void setPrefectureName( final String prefectureName ) {
        this.prefectureName = prefectureName;
    }

    /**
     * Stores the caller's map itself, not a copy. getSelectedPlan also returns this live map, so
     * outside changes show up here and in the next writeToParcel.
     */
    public void setSelectedPlan( final Map<String, String> selectedPlan ) {
        this.selectedPlan = selectedPlan;
    }

    public void setSex( final String sex ) {
        this.sex = sex;
    }

    /**
     * contactMeans has no setter of its own and is derived here. Any non-empty phone number sets
     * it to "1". An empty or null number clears it to null, so the last setTel call decides its
     * value.
     */
    public void setTel( final String tel ) {

        this.tel = tel;

        if ( !TextUtils.isEmpty( this.tel ) ) {
            // 連絡方法.
            this.contactMeans = "1" ;
            return;
        }

        this.contactMeans = null ;
    }

    public void setTradeComment( final String tradeComment ) {
        this.tradeComment = tradeComment;
    }

    public void setZipCd1( final String zipCd1 ) {
        this.zipCd1 = zipCd1;
    }

    public void setZipCd2( final String zipCd2 ) {
        this.zipCd2 = zipCd2;
    }

    @Override
    public void writeToParcel( final Parcel dest, final int flags ) {

        // The entry count is written before the pairs so the Parcel constructor knows how many
        // key/value reads to make. A count of 0 is still written, so the reader stays aligned.
        final int sizeSelectedPlan = selectedPlan.size();
        dest.writeInt( sizeSelectedPlan );
        if ( !selectedPlan.isEmpty() ) {
            for ( final Map.Entry<String, String> entrySet : selectedPlan.entrySet() ) {
                dest.writeString( entrySet.getKey() );
                dest.writeString( entrySet.getValue() );
            }
        }

        // The 23 single-string fields follow in this exact order. The Parcel constructor reads
        // them back in the same sequence.
        dest.writeString( this.estimateFlg );
        dest.writeString( this.stockFlg );
        dest.writeString( this.visitFlg );
        dest.writeString( this.conditionFlg );
        dest.writeString( this.otherFlg );
        dest.writeString( this.detailText );
        dest.writeString( this.mailAddress );
        dest.writeString( this.kanaName );
        dest.writeString( this.name );
        dest.writeString( this.zipCd1 );
        dest.writeString( this.zipCd2 );
        dest.writeString( this.prefectureCd );
        dest.writeString( this.prefectureName );
        dest.writeString( this.municipality );
        dest.writeString( this.contactMeans );
        dest.writeString( this.tel );
        dest.writeString( this.contactTimezone );
        dest.writeString( this.tradeIn );
        dest.writeString( this.tradeComment );
        dest.writeString( this.plannedBuyTime );
        dest.writeString( this.age );
        dest.writeString( this.sex );
        dest.writeString( this.mailMagazine );
    }
}
