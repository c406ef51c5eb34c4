/*
 * Fills an inquiry confirmation layout from an InquiryRequestDto and lists the cars the inquiry
 * covers. The constructor looks up the views, copies each request value into its row, and turns
 * code strings such as "0" or "1" into resource labels first. It then hides the optional-details
 * section when none of its rows became visible. After construction, callers add each car with
 * addUsedCarEntry, which puts it in either the cart list or the plain detail list. The submit and
 * modify buttons are package-visible fields for callers to wire up.
 */
package net.obleza.cssroid.activity.inquiry;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.api.params.StringUtils;

import java.util.Map;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.InquiryRequestDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.ui.InquiryConfirmDetailView;

public class InquiryConfirmScreen {

    /**
     * Application context, used only when formatting prices in addUsedCarEntry.
     */
    private final Context context;

    /**
     * The activity's content root; every later lookup goes through it, so the activity's layout
     * must already be set when this object is built.
     */
    protected final ViewGroup rootView;

    final ScrollView scrollView;

    private final LinearLayout detailListLayout;

    private final LinearLayout favoriteCartListLayout;

    private final LinearLayout cartDetailLayout;

    private final TextView usedCarText;

    final Button submitButton;

    final Button submitButton2;

    final Button modifyButton;

    InquiryConfirmScreen(Activity activity, InquiryRequestDto requestDto) {
        this.context = activity.getApplicationContext();
        rootView = (ViewGroup) activity.findViewById(android.R.id.content);

        scrollView = (ScrollView) activity.findViewById(R.id.inquiry_confirm_scroll_view);
        detailListLayout = (LinearLayout) activity.findViewById(R.id.inquiry_detail_list_layout);
        favoriteCartListLayout = (LinearLayout) activity.findViewById(R.id.inquiry_detail_list_layout_favorite_for_cart);
        cartDetailLayout = (LinearLayout) activity.findViewById(R.id.cart_detail_area);
        usedCarText = (TextView) activity.findViewById(R.id.inquiry_used_car);
        // The cart area starts hidden; only addUsedCarEntry with isCart true shows it again.
        cartDetailLayout.setVisibility(View.GONE);

        // 問い合わせ種類
        showDetailRow(R.id.inquiry_confirm_type_layout, R.id.inquiry_confirm_type_text, requestDto.getInquiryType(activity.getApplicationContext()));
        // 問い合わせ対象
        rootView.findViewById(R.id.inquiry_used_car).setVisibility(View.VISIBLE);
        // 詳細情報
        showDetailRow(R.id.inquiry_confirm_detail_layout, R.id.inquiry_confirm_detail_text, requestDto.getDetailText());
        // TEL
        showDetailRow(R.id.inquiry_confirm_tel_layout, R.id.inquiry_confirm_tel_text, requestDto.getTel());
        // 連絡時間
        showDetailRow(R.id.inquiry_confirm_contact_layout, R.id.inquiry_confirm_contact_text, requestDto.getContactTimezone());
        // 下取りフラグ
        showDetailRow(R.id.inquiry_confirm_trade_in_layout, R.id.inquiry_confirm_trade_in_text, tradeInFlagLabel(requestDto.getTradeIn()));
        // 下取り車状態
        showDetailRow(R.id.inquiry_confirm_condition_layout, R.id.inquiry_confirm_condition_text, requestDto.getTradeComment());
        // 購入予定時期
        showDetailRow(R.id.inquiry_confirm_schedule_layout, R.id.inquiry_confirm_schedule, plannedBuyTimeLabel(requestDto.getPlannedBuyTime()));
        // 入力内容
        // お名前
        ((TextView) rootView.findViewById(R.id.inquiry_confirm_name_text)).setText(StringUtils.defaultIfEmpty(requestDto.getName(), ""));
        // フリガナ
        ((TextView) rootView.findViewById(R.id.inquiry_confirm_kana_text)).setText(StringUtils.defaultIfEmpty(requestDto.getKanaName(), ""));
        // メールアドレス
        ((TextView) rootView.findViewById(R.id.inquiry_confirm_mail_text)).setText(StringUtils.defaultIfEmpty(requestDto.getMailAddress(), ""));
        // メルマガ
        ((TextView) rootView.findViewById(R.id.inquiry_confirm_magazine_text)).setText(mailMagazineLabel(requestDto.getMailMagazine()));
        // 年齢
        showDetailRow(R.id.inquiry_confirm_age_layout, R.id.inquiry_confirm_age_text, requestDto.getAgeValue(activity.getApplicationContext()));
        // 住所
        setAddressText(requestDto.getPrefectureName(), requestDto.getMunicipality());
        submitButton = (Button) rootView.findViewById(R.id.inquiry_confirm_submit_button);
        submitButton2 = (Button) rootView.findViewById(R.id.inquiry_confirm_submit_button2);
        modifyButton = (Button) rootView.findViewById(R.id.inquiry_confirm_modify_button);

        // お問い合わせ詳細情報がなければ、セクション自体を表示しない
        rootView.findViewById(R.id.inquiry_confirm_option_layout).setVisibility(hasVisibleDetailRow() ? View.VISIBLE : View.GONE);
    }

    /**
     * Covers the tel, contact, trade-in, condition, age and schedule rows, but not the type or
     * detail rows, so those two never decide whether the option section shows. The
     * non-short-circuit | runs every lookup, but the result equals ||. It depends on the
     * constructor having already run showDetailRow for these rows.
     */
    private boolean hasVisibleDetailRow() {
        return (rootView.findViewById(R.id.inquiry_confirm_tel_layout).getVisibility() == View.VISIBLE
                | rootView.findViewById(R.id.inquiry_confirm_contact_layout).getVisibility() == View.VISIBLE
                | rootView.findViewById(R.id.inquiry_confirm_trade_in_layout).getVisibility() == View.VISIBLE
                | rootView.findViewById(R.id.inquiry_confirm_condition_layout).getVisibility() == View.VISIBLE
                | rootView.findViewById(R.id.inquiry_confirm_age_layout).getVisibility() == View.VISIBLE
                | rootView.findViewById(R.id.inquiry_confirm_schedule_layout).getVisibility() == View.VISIBLE);
    }

    /**
     * Only ever switches a row on: a null or "" value leaves both the text and the row's
     * visibility as the layout defined them. For example, tradeInFlagLabel("5") returns null, so
     * the trade-in row keeps its inflated visibility.
     */
    private void showDetailRow(int rowId, int valueId, String value) {
        if (value != null && !"".equals(value)) {
            ((TextView) rootView.findViewById(valueId)).setText(value);
            rootView.findViewById(rowId).setVisibility(View.VISIBLE);
        }
    }

    /**
     * "0" gives the none label and "1" the exist label; any other value, null included, gives
     * null, which showDetailRow treats as nothing to show.
     */
    private String tradeInFlagLabel(String tradeInFlag) {
        if ("0".equals(tradeInFlag)) {
            return rootView.getResources().getString(R.string.label_inquiry_flag_none);
        } else if ("1".equals(tradeInFlag)) {
            return rootView.getResources().getString(R.string.label_inquiry_flag_exist);
        }
        return null;
    }

    /**
     * Both "0" and "1" map to the receive label; every other value, null included, gives the
     * not-receive label, so the magazine text is always set.
     */
    private String mailMagazineLabel(String mailMagazine) {
        if ("0".equals(mailMagazine) || "1".equals(mailMagazine)){
            return rootView.getResources().getString(R.string.label_inquiry_confirm_mail_magazine_receive);
        }
        return rootView.getResources().getString(R.string.label_inquiry_confirm_mail_magazine_not_receive);
    }

    /**
     * "1", "2" and "3" map to the three schedule labels and "0" to the later label; any other
     * value gives null, so the schedule row is not switched on.
     */
    private String plannedBuyTimeLabel(String plannedBuyTime) {
        if ("1".equals(plannedBuyTime)) {
            return rootView.getResources().getString(R.string.label_inquiry_schedule_one);
        } else if ("2".equals(plannedBuyTime)) {
            return rootView.getResources().getString(R.string.label_inquiry_schedule_two);
        } else if ("3".equals(plannedBuyTime)) {
            return rootView.getResources().getString(R.string.label_inquiry_schedule_three);
        } else if ("0".equals(plannedBuyTime)) {
            return rootView.getResources().getString(R.string.label_inquiry_schedule_later);
        }
        return null;
    }

    /**
     * Builds one detail view per car. Only the entry's value, the plan code, is read; the key is
     * ignored. The dto is stored as the view's tag.
     */
    void addUsedCarEntry(Usedcar4ListDto dto, Map.Entry<String, String> planFlg, boolean isCart) {
        String planValue = planFlg.getValue();

        InquiryConfirmDetailView item = new InquiryConfirmDetailView(rootView.getContext());
        item.inflateDetailItem(rootView.getContext());
        item.setSelectedPlan(planValue);
        item.updatePlanName();

        item.setTag(dto);
        // 表示画像
        item.setImage(dto.getPhotoFileName());
        // 見出し（車種名、グレード名）
        item.setTitle(null, dto.getShashuName(), dto.getSiGradeName());

        // 表示価格
        if (StringUtils.isBlank(dto.getTotalPrice()) ) {
            // 支払い総額データが無ければ、車両価格
            item.setPrice(context, dto.getPriceDisp());
        } else { // 支払い総額データがあれば
            // Reached only when a total price exists. Plan "1" takes the plan A total, "2" the
            // plan B total and "0" the plain total; any other code leaves "" to be passed to
            // setSelectPrice.
            String selectedPlanPrice = "";
            if ("1".equals(planValue)) {
                // Aプラン支払い
                selectedPlanPrice = dto.getPlanATotalPrice();
            } else if ("2".equals(planValue)) {
                // Bプラン支払い
                selectedPlanPrice = dto.getPlanBTotalPrice();
            } else if ("0".equals(planValue)) {
                // 現金一括
                selectedPlanPrice = dto.getTotalPrice();
            }
            item.setSelectPrice(context, selectedPlanPrice);

            // The plan text depends on the car offering either plan, not on which plan was
            // selected, and is never shown in the blank-total branch.
            if (dto.isHasPlanA() || dto.isHasPlanB()) {
                item.showPlanText();
            }
        }
        // Each cart entry reveals the cart area and sets the cart heading again, so repeated calls
        // leave the same state apart from the added item.
        if (isCart) {
            cartDetailLayout.setVisibility(View.VISIBLE);
            favoriteCartListLayout.addView(item);
            usedCarText.setText(R.string.label_inquiry_used_car_for_cart);
        } else {
            detailListLayout.addView(item);
        }
    }

    /**
     * Null parts are skipped, and the prefecture is always followed by a space: ("A", "B") gives
     * "A B", ("A", null) gives "A " and (null, null) gives "".
     */
    void setAddressText(String prefectureName, String municipality) {
        StringBuilder sb = new StringBuilder(16).append("");
        if (prefectureName != null) {
            sb.append(prefectureName).append(" ");
        }
        if (municipality != null) {
            sb.append(municipality);
        }
        ((TextView) rootView.findViewById(R.id.inquiry_confirm_address_text)).setText(sb.toString());
    }
}
