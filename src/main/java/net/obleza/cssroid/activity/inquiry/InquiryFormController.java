/*
 * Binds the inquiry form's views, fills the prefecture and city spinners, and keeps a list of
 * vehicle detail rows added either from a plain inquiry or from the cart. Each validation method
 * shows or hides its own error text, returns true on error and records the first failing row in
 * firstErrorView. isZipCodeMode reads the city layout's visibility to choose between
 * prefecture/city input and zip-code input. buildRequest and buildRequestForMode copy the current
 * widget state into an InquiryRequestDto, including a map from each row's property code to its
 * selected plan. The constructor looks every view up by id, so the activity's layout must already
 * be set.
 */
package net.obleza.cssroid.activity.inquiry;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.api.params.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.ui.DomainAutoCompleteTextView;
import net.obleza.cssroid.ui.InquiryDetailView;

/**
 * お問い合わせフォーム画面のUI制御を担当するControllerクラス
 */
public class InquiryFormController implements View.OnClickListener {

    /*--------------------------------------------------------------------*
     *  フィールド定義
     *-------------------------------------------------------------------*/

    private final Activity activity;

    // レイアウト
    protected final ViewGroup rootView;
    /**
     * Holds detail rows added with forCart false.
     */
    public final LinearLayout detailListLayout;
    /**
     * Holds detail rows added from the cart; removeDetail detaches rows from this layout.
     */
    private final LinearLayout favoriteListLayout;
    /**
     * Set true by the first cart row added; nothing in this class sets it back, so
     * updatePlanButtons keeps passing true afterwards.
     */
    private boolean hasFavoriteItems = false;
    /**
     * Hidden in the constructor, shown when a cart row is added, and hidden again by removeDetail
     * once one row remains.
     */
    private final LinearLayout cartDetailArea;
    private final TextView inquiryUsedCarText;

    // 詳細リスト
    protected final List<InquiryDetailView> detailViews = new ArrayList<>();
    /**
     * Most recently created detail row; replaced on each addUsedCar call.
     */
    InquiryDetailView currentDetailView;

    // 表示中の車両詳細数
    public int detailCount = 0;

    // 個人情報入力フィールド
    public final CheckBox mailMagazineCheckBox;
    public final Spinner prefectureSpinner;
    public final Spinner citySpinner;
    public final LinearLayout addressCityLayout;
    public final LinearLayout addressZipCodeLayout;
    public final Spinner ageSpinner;
    public final Button agreeButton;
    public final Button agreeInquiryButton;
    public final EditText nameEdit;
    public final EditText kanaEdit;
    public final DomainAutoCompleteTextView mailAddressEdit;
    public final EditText zipCodeEdit;

    // 住所切替ボタン
    public final TextView addressButton;

    // Validationエラー
    private final TextView nameErrorText;
    private final TextView kanaErrorText;
    private final TextView mailErrorText;
    private final TextView mailFormatErrorText;
    private final TextView addressErrorText;
    protected final TextView addressPrefErrorText;
    /**
     * First view that failed validation since this field was last null; setFirstErrorView never
     * overwrites it.
     */
    public View firstErrorView;

    /*--------------------------------------------------------------------*
     *  コンストラクタ
     *-------------------------------------------------------------------*/

    public InquiryFormController(Activity activity) {
        this.activity = activity;
        // Content root used for resources, context and view lookups throughout the class.
        rootView = activity.findViewById(android.R.id.content);
        // レイアウト
        detailListLayout = activity.findViewById(R.id.inquiry_detail_list_layout);
        favoriteListLayout = activity.findViewById(R.id.inquiry_detail_list_layout_favorite_for_cart);
        cartDetailArea = activity.findViewById(R.id.cart_detail_area);
        inquiryUsedCarText = activity.findViewById(R.id.inquiry_used_car);
        // Both stay hidden until addUsedCar adds a cart row.
        inquiryUsedCarText.setVisibility(View.GONE);
        cartDetailArea.setVisibility(View.GONE);
        // 個人情報入力フィールド
        mailMagazineCheckBox = activity.findViewById(R.id.inquiry_mail_magazine_checkbox);
        prefectureSpinner = activity.findViewById(R.id.inquiry_address_pref_spinner);
        citySpinner = activity.findViewById(R.id.inquiry_address_city_spinner);
        addressCityLayout = activity.findViewById(R.id.inquiry_address_city_layout);
        addressZipCodeLayout = activity.findViewById(R.id.inquiry_address_zip_code_layout);
        ageSpinner = activity.findViewById(R.id.inquiry_age_spinner);
        agreeButton = activity.findViewById(R.id.inquiry_agree_button);
        agreeInquiryButton = activity.findViewById(R.id.inquiry_agree_inquiry_button);
        nameEdit = activity.findViewById(R.id.inquiry_name_edit);
        kanaEdit = activity.findViewById(R.id.inquiry_kana_edit);
        mailAddressEdit = activity.findViewById(R.id.inquiry_mail_address_edit);
        zipCodeEdit = activity.findViewById(R.id.inquiry_address_zip_code_edit);
        // 住所切替ボタン
        addressButton = activity.findViewById(R.id.inquiry_address_button);
        // Validationエラー
        nameErrorText = activity.findViewById(R.id.inquiry_error_name_text);
        kanaErrorText = activity.findViewById(R.id.inquiry_error_kana_text);
        mailErrorText = activity.findViewById(R.id.inquiry_error_mail_text);
        mailFormatErrorText = activity.findViewById(R.id.inquiry_error_mail_format_text);
        addressErrorText = activity.findViewById(R.id.inquiry_error_address_text);
        addressPrefErrorText = activity.findViewById(R.id.inquiry_error_address_pref_text);
        // イベントリスナー設定
        addressButton.setOnClickListener(this);
        // Both address buttons route to onClick, which toggles between city input and zip-code
        // input.
        rootView.findViewById(R.id.inquiry_address_zip_code_button).setOnClickListener(this);
        // Spinner初期化
        initPrefectureSpinner();
        resetCitySpinner();
    }

    /*--------------------------------------------------------------------*
     *  init系メソッド
     *-------------------------------------------------------------------*/

    /** 都道府県Spinnerの初期化 */
    private void initPrefectureSpinner() {
        // Returns without change when the layout has no prefecture spinner.
        if (prefectureSpinner == null) {
            return;
        }
        // リソースから都道府県リストを取得
        String[] prefectures = rootView.getResources().getStringArray(R.array.prefecture_value);
        // 都道府県選択を促すデフォルト値を付加
        List<String> prefList = new ArrayList<>();
        // The default label takes position 0, so each prefecture sits one place later than its
        // index in prefecture_value.
        prefList.add(rootView.getResources().getString(R.string.inquiry_pref_spinner_default));
        prefList.addAll(Arrays.asList(prefectures));
        // 描画
        setSpinnerItems(prefectureSpinner, prefList.toArray(new String[prefList.size()]));
    }

    /*--------------------------------------------------------------------*
     *  fill系メソッド（フォームデータ構築）
     *-------------------------------------------------------------------*/

    /** 選択されている都道府県・市区郡のコードをサーバに送る形式で設定 */
    private void fillPrefecture(InquiryRequestDto dto) {
        String[] pref_cd = rootView.getResources().getStringArray(R.array.prefecture_key);
        // Subtract one to skip the header: spinner position 1 maps to prefecture_key[0], while
        // position 0 gives -1 and returns with prefecture and municipality both unset.
        int prefecturePos = prefectureSpinner.getSelectedItemPosition() - 1;
        if (prefecturePos < 0 || prefecturePos >= pref_cd.length) {
            return;
        }
        dto.setPrefectureCd(pref_cd[prefecturePos]);
        dto.setPrefectureName(prefectureSpinner.getSelectedItem().toString());
        // City position 0 is the placeholder, so it sends an empty municipality.
        if (citySpinner.getSelectedItemPosition() > 0) {
            String city = citySpinner.getSelectedItem().toString();
            dto.setMunicipality(city);
        } else {
            dto.setMunicipality("");
        }
    }

    /** フォームの郵便番号をDTOに設定する（先頭3桁とそれ以降に分割） */
    private void fillZipCode(InquiryRequestDto dto) {
        String code = zipCodeEdit.getText().toString();
        if (TextUtils.isEmpty(zipCodeEdit.getText())) {
            // zipCodeEditが空の場合
            dto.setZipCd1("");
            dto.setZipCd2("");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            dto.setZipCd1("");
            dto.setZipCd2("");
            return;
        }
        // Up to four characters go whole into zipCd1; longer input is split after the third
        // character, e.g. "1234567" gives "123" and "4567", while "1234" gives "1234" and "".
        if (code.length() <= 4) {
            // 郵便番号が4桁以下の場合
            dto.setZipCd1(code);
            dto.setZipCd2("");
            return;
        }
        dto.setZipCd1(code.substring(0, 3));
        dto.setZipCd2(code.substring(3));
    }

    /*--------------------------------------------------------------------*
     *  詳細リスト操作メソッド
     *-------------------------------------------------------------------*/

    /** 車両詳細Viewを生成
     * @param forCart カートから連携の処理
     */
    public void addUsedCar(Usedcar4ListDto usedcarDto, boolean forCart) {
        // Each call creates a new row and makes it the current one; the tag keeps the source DTO
        // on the view.
        currentDetailView = new InquiryDetailView(this.activity);
        currentDetailView.inflateItem(rootView.getContext(), forCart);
        currentDetailView.setTag(usedcarDto);
        currentDetailView.setBukkenCode(usedcarDto.getBukkenCd());
        currentDetailView.setImage(usedcarDto.getPhotoFileName());
        currentDetailView.setTitle(null, usedcarDto.getShashuName(), usedcarDto.getSiGradeName());
        // A non-blank total price is shown as the selected price, otherwise the display price is
        // shown; setPriceTotal below still receives the total, blank or not.
        if (!StringUtils.isBlank(usedcarDto.getTotalPrice())) {
            // 合計金額がある場合
            currentDetailView.setSelectPrice(rootView.getContext(), usedcarDto.getTotalPrice());
        } else {
            // 合計金額が無い場合は表示価格
            currentDetailView.setPrice(rootView.getContext(), usedcarDto.getPriceDisp());
        }
        currentDetailView.setPriceTotal(usedcarDto.getTotalPrice());
        // プランA・Bの表示
        boolean hasPlanA = usedcarDto.isHasPlanA();
        boolean hasPlanB = usedcarDto.isHasPlanB();
        // Plan prices are set only for the plans the vehicle offers.
        if (hasPlanA) {
            currentDetailView.setPricePlanA(usedcarDto.getPlanAName(), usedcarDto.getPlanATotalPrice());
        }
        if (hasPlanB) {
            currentDetailView.setPricePlanB(usedcarDto.getPlanBName(), usedcarDto.getPlanBTotalPrice());
        }
        // detailCount and detailViews grow together here and shrink together in removeDetail.
        detailCount++;
        detailViews.add(currentDetailView);

        // カート連携の場合はお気に入り側に追加
        if(forCart) {
            cartDetailArea.setVisibility(View.VISIBLE);
            favoriteListLayout.addView(currentDetailView);
            inquiryUsedCarText.setVisibility(View.VISIBLE);
            hasFavoriteItems = true;
        } else {
            detailListLayout.addView(currentDetailView);
        }
    }

    /** リクエストデータの準備 */
    public InquiryRequestDto buildRequest() {
        InquiryRequestDto dto = new InquiryRequestDto();
        // 個人情報
        dto.setMailAddress(mailAddressEdit.getText().toString());
        // Prefecture/city and zip code are both filled here whatever the address mode;
        // buildRequestForMode sends only the active one.
        fillPrefecture(dto);
        fillZipCode(dto);
        dto.setName(StringUtils.defaultIfEmpty(nameEdit.getText().toString(), ""));
        dto.setKanaName(StringUtils.defaultIfEmpty(kanaEdit.getText().toString(), ""));
        // 年代データをサーバに送る形式で設定
        String[] key = rootView.getResources().getStringArray(R.array.age_key);
        // Unlike the prefecture, the age spinner position indexes age_key directly; position 0, or
        // one past the end of the key array, leaves age unset.
        int agePos = ageSpinner.getSelectedItemPosition();
        if (agePos > 0 && agePos < key.length) {
            dto.setAge(key[agePos]);
        }
        // メルマガ可否
        if (mailMagazineCheckBox.isChecked()) {
            // A checked box sends "0"; an unchecked one sends an empty string.
            dto.setMailMagazine("0");
        } else {
            dto.setMailMagazine("");
        }
        // 車両情報
        HashMap<String, String> planMap = new HashMap<>();
        // Keys are property codes, so two rows with the same code keep only the later row's plan.
        for (InquiryDetailView item : detailViews) {
            // 車両ごとの選択プラン
            planMap.put(item.getBukkenCode(), item.getSelectedPlan());
        }
        dto.setSelectedPlan(planMap);
        return dto;
    }

    /** 車両詳細リストから車両詳細Viewを削除
     * @param bukkenCode 削除する物件コード
     */
    public void removeDetail(String bukkenCode) {
        // Only the first row with a matching code is removed, and the method returns right after
        // changing detailViews, so the loop never continues over the modified list. An unknown
        // code changes nothing.
        for (InquiryDetailView item : detailViews) {
            if (!item.getBukkenCode().equals(bukkenCode)) {
                continue;
            }
            favoriteListLayout.removeView(item);
            detailViews.remove(item);
            // The cart area is hidden when exactly one row remains after the removal.
            if (detailViews.size() == 1) {
                cartDetailArea.setVisibility(View.GONE);
            }
            detailCount--;
            return;
        }
    }

    /*--------------------------------------------------------------------*
    *  validation・住所切替・リセットのメソッド群
    *-------------------------------------------------------------------*/

    /** 郵便番号ButtonとForm表示・非表示の切替 */
    public void toggleAddressMode() {
        // Swaps which of the two address layouts is visible; isZipCodeMode reads that visibility,
        // so each call flips the mode.
        if (isZipCodeMode()) {
            addressZipCodeLayout.setVisibility(View.GONE);
            addressCityLayout.setVisibility(View.VISIBLE);
        } else {
            addressZipCodeLayout.setVisibility(View.VISIBLE);
            addressCityLayout.setVisibility(View.GONE);
        }
    }

    /** 未入力チェック・市区郡未選択チェック実施 */
    protected boolean validateCity() {
        boolean result = false;
        // Fails only in city mode when no city past the placeholder is chosen; the message asks
        // for the prefecture if none is selected, otherwise for the city.
        if (citySpinner.getSelectedItemPosition() <= 0 && !isZipCodeMode()) {
            if (prefectureSpinner.getSelectedItemPosition() <= 0) {
                addressPrefErrorText.setText(R.string.label_inquiry_error_address_format_new);
            } else {
                addressPrefErrorText.setText(R.string.label_inquiry_error_city_format_new);
            }
            setFirstErrorView(addressCityLayout);
            result = true;
        }
        // 未入力の場合はメッセージを表示
        addressPrefErrorText.setVisibility(result ? View.VISIBLE : View.GONE);
        return result;
    }

    /** フリガナの未入力チェック実施 */
    protected boolean validateKana() {
        boolean result = false;
        // isFilled returns true for a blank field, so true here means the kana is missing.
        if (isFilled(kanaEdit)) {
            markErrorRow(R.id.kanaRow);
            result = true;
        }
        // 未入力の場合はメッセージを表示
        kanaErrorText.setVisibility(result ? View.VISIBLE : View.GONE);
        return result;
    }

    /** メールアドレスの未入力チェック・書式チェック実施 */
    protected boolean validateMail() {
        boolean validateMail = false;
        // A blank address shows only the missing-value message; a non-blank one is matched against
        // the pattern and shows only the format message on a mismatch.
        if (isFilled(mailAddressEdit)) {
            markErrorRow(R.id.mailRow);
            validateMail = true;
            // 未入力の場合はメッセージを表示
            mailErrorText.setVisibility(View.VISIBLE);
            mailFormatErrorText.setVisibility(View.GONE);
        } else {
            // メールアドレス書式チェック
            String emailAddr = mailAddressEdit.getText().toString();
            String emailPattern = "([a-zA-Z0-9][a-zA-Z0-9_.+\\-]*)@(([a-zA-Z0-9][a-zA-Z0-9_\\-]*\\.)+[a-zA-Z]{2,6})";
            if (!emailAddr.matches(emailPattern)) {
                markErrorRow(R.id.mailRow);
                validateMail = true;
            }
            // 書式エラーの場合はメッセージを表示
            mailFormatErrorText.setVisibility(validateMail ? View.VISIBLE : View.GONE);
            mailErrorText.setVisibility(View.GONE);
        }
        return validateMail;
    }

    /** 氏名の未入力チェック実施 */
    protected boolean validateName() {
        boolean result = false;
        // True here means the name field is blank.
        if (isFilled(nameEdit)) {
            markErrorRow(R.id.nameRow);
            result = true;
        }
        // 未入力の場合はメッセージを表示
        nameErrorText.setVisibility(result ? View.VISIBLE : View.GONE);
        return result;
    }

    /** 郵便番号の未入力チェック実施 */
    protected boolean validateZipCode() {
        boolean result = false;
        // 郵便番号入力モードの時のみチェック対象
        if (isFilled(zipCodeEdit) || zipCodeEdit.length() < 7) {
            if (isZipCodeMode()) {
                setFirstErrorView(addressZipCodeLayout);
                result = true;
            }
        }
        // 未入力の場合はメッセージを表示
        addressErrorText.setVisibility(result ? View.VISIBLE : View.GONE);
        return result;
    }

    /** 住所のエラー表示をリセット */
    public void clearErrors() {
        // Hides only the two address errors; the name, kana and mail messages keep their current
        // state.
        addressErrorText.setVisibility(View.GONE);
        addressPrefErrorText.setVisibility(View.GONE);
    }

    /** リクエストデータの構築（住所モードに応じて都道府県/市区郡 or 郵便番号を積む） */
    public InquiryRequestDto buildRequestForMode() {
        InquiryRequestDto dto = new InquiryRequestDto();
        // 個人情報
        dto.setMailAddress(mailAddressEdit.getText().toString());
        // Only the active address input is sent, and the inactive one is cleared on screen as well
        // as in the request: city mode empties the zip field, zip mode resets both spinners to
        // their header entry.
        if (!isZipCodeMode()) {
            // 都道府県 市区郡
            fillPrefecture(dto);
            // 郵便番号 クリア
            zipCodeEdit.setText("");
            dto.setZipCd1("");
            dto.setZipCd2("");
        } else {
            // 郵便番号
            fillZipCode(dto);
            // 都道府県 市区郡 クリア
            prefectureSpinner.setSelection(0);
            citySpinner.setSelection(0);
        }
        dto.setName(StringUtils.defaultIfEmpty(nameEdit.getText().toString(), ""));
        dto.setKanaName(StringUtils.defaultIfEmpty(kanaEdit.getText().toString(), ""));
        // 年代データをサーバに送る形式で設定
        String[] key = rootView.getResources().getStringArray(R.array.age_key);
        int agePos = ageSpinner.getSelectedItemPosition();
        if (agePos > 0 && agePos < key.length) {
            dto.setAge(key[agePos]);
        }
        // メルマガ可否
        if (mailMagazineCheckBox.isChecked()) {
            dto.setMailMagazine("0");
        } else {
            dto.setMailMagazine("");
        }
        // 車両情報
        HashMap<String, String> planMap = new HashMap<>();
        for (InquiryDetailView item : detailViews) {
            // 車両ごとの選択プラン
            planMap.put(item.getBukkenCode(), item.getSelectedPlan());
        }
        dto.setSelectedPlan(planMap);
        return dto;
    }

    /** 市区郡Spinner選択肢のプレースホルダ再設定 */
    public void resetCitySpinner() {
        if (citySpinner == null){return;}
        // Disables the spinner and leaves only the placeholder, so previously loaded cities are no
        // longer selectable until a new adapter is set.
        citySpinner.setEnabled(false);
        String[] placeholder = new String[]{rootView.getResources().getString(R.string.label_inquiry_address_city)};
        setSpinnerItems(citySpinner, placeholder);
    }

    /*--------------------------------------------------------------------*
     *  プライベートメソッド
     *-------------------------------------------------------------------*/

    private void setSpinnerItems(Spinner spinner, String[] items) {
        // The closed spinner renders through SpinnerHeaderAdapter's header layout; the open list
        // uses the platform drop-down row.
        ArrayAdapter<String> adapter = new SpinnerHeaderAdapter(rootView.getContext(), items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    protected void markErrorRow(int resId) {
        // An id missing from the layout yields null, which setFirstErrorView ignores.
        setFirstErrorView(rootView.findViewById(resId));
    }

    protected boolean isFilled(EditText editText) {
        // Returns true when StringUtils.isBlank reports the text blank; the validators treat true
        // as a missing value.
        return StringUtils.isBlank(editText.getText().toString());
    }

    public boolean isZipCodeMode() {
        // Zip-code mode is defined only by the city layout being GONE; INVISIBLE counts as city
        // mode.
        return addressCityLayout.getVisibility() == View.GONE;
    }

    /*--------------------------------------------------------------------*
     *  OnClickListener実装
     *-------------------------------------------------------------------*/

    @Override
    public void onClick(View v) {
        // Both ids toggle the mode, so either button switches in both directions.
        switch(v.getId()) {
            case R.id.inquiry_address_button:
            case R.id.inquiry_address_zip_code_button:
                toggleAddressMode();
                break;
        }
    }

    /*--------------------------------------------------------------------*
     *  内部クラス
     *-------------------------------------------------------------------*/

    protected void setFirstErrorView(View errorView) {
        if (firstErrorView == null && errorView != null) {
            firstErrorView = errorView;
        }
    }

    public void updatePlanButtons() {
        for (int i = 0; i < detailViews.size(); i++) {
            // Each row gets the same flag, which is true once any cart row has been added.
            detailViews.get(i).setPlanButtonIconForCart(hasFavoriteItems);
        }
    }

    /**
     * Renders the closed spinner with the header layout, reusing convertView when one is given.
     */
    public class SpinnerHeaderAdapter extends ArrayAdapter<String> {

        private final LayoutInflater inflater;

        SpinnerHeaderAdapter(Context context, String[] objects) {
            super(context, R.layout.common_spinner_header, objects);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.common_spinner_header, parent, false);
            }
            // A null item leaves the recycled view's previous text in place.
            String item = getItem(position);
            if (item != null) {
                TextView selectedItem =
                        (TextView) convertView.findViewById(R.id.selected_item);
                selectedItem.setText(item);
            }
            return convertView;
        }
    }

}
