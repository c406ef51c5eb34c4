/*
 * Builds the fair and event tab from the "shop" and "fairevent" arguments. For shops that are not
 * after-warranty members it hides the parts note. It then adds one card per FairEventDto to the
 * content layout, with a divider between cards and a bottom margin shown only on the last card.
 * Each text field is hidden when empty, and the image is loaded only when a photo path exists.
 * Tracking reports the fair-event screen.
 */
package net.obleza.cssroid.fragment.shopnavi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.shopnavi.FairEventDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.LoadingImageView;
import net.obleza.cssroid.util.ViewUtils;

/**
 * フェア・イベントタブの画面Fragment
 */
public final class FairEventFragment extends BaseShopFragment {

    @Override
    public void sendSiteCatalystInfo(AnalyticsTracker siteCatalyst) {
        siteCatalyst.sendShopnaviFairEventInfo();
    }

    /**
     * キャッチコピーのセットアップ
     */
    private void setCatchCopyText(TextView textView, String catchCopyText) {
        // Null and empty text are treated alike: the view is hidden, and its earlier text is left
        // as is.
        if (TextUtils.isEmpty(catchCopyText)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(catchCopyText);
        }
    }

    /**
     * 期間「～」のセットアップ
     */
    private void setPeriodText(TextView textView, String startDateText, String endDateText) {
        // The row is hidden only when both dates are missing; if one is missing it becomes a
        // single space so the format string still receives two arguments.
        if (TextUtils.isEmpty(startDateText) && TextUtils.isEmpty(endDateText)) {
            textView.setVisibility(View.GONE);
        } else {
            startDateText = TextUtils.isEmpty(startDateText)?" ":startDateText;
            endDateText = TextUtils.isEmpty(endDateText)?" ":endDateText;
            // For example, start "4/1" with no end formats as "4/1" and " " in the label's two
            // placeholders.
            String eventPeriodText = getString(R.string.label_shopnavi_eventperiod, startDateText, endDateText);
            textView.setText(eventPeriodText);
        }
    }

    /**
     * テキスト本文のセットアップ
     */
    private void setContentText(TextView textView, String contentText) {
        if (TextUtils.isEmpty(contentText)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(contentText);
        }
    }

    /**
     * 画像のキャプションのセットアップ
     */
    private void setCaptionText(TextView textView, String captionText) {
        if (TextUtils.isEmpty(captionText)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(captionText);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View resultView = inflater.inflate(R.layout.shopnavi_fairevent_fragment, container, false);

        Bundle args = getArguments();
        if(args != null) {
            shopDto = args.getParcelable("shop");
            // With no shopDto the note stays visible.
            if (shopDto != null && !shopDto.isCsAfterWarrantyMember()) {
                resultView.findViewById(R.id.shopnavi_afterwarranty_parts_text).setVisibility(View.GONE);
            }
            // 一覧
            ArrayList<FairEventDto> fairEventList = args.getParcelableArrayList("fairevent");
            if(fairEventList != null) {
                ViewGroup rootLayout = resultView.findViewById(R.id.shopnavi_fairevent_fragment_content_layout);
                // The list size is read once, since the list is not changed inside the loop.
                for(int i=0, size=fairEventList.size(); i<size; i++) {
                    FairEventDto fairEvent = fairEventList.get(i);
                    // A divider goes before every card but the first; three events add card,
                    // divider, card, divider, card, which is five children.
                    if (i > 0) {
                        rootLayout.addView(inflater.inflate(R.layout.ui_divider_shopnavi, rootLayout, false));
                    }

                    // Passing container with attachToRoot false only supplies layout params; the
                    // card is attached to rootLayout further down.
                    View eventView = inflater.inflate(R.layout.shopnavi_option_fair_event, container, false);

                    // キャッチコピー
                    TextView catchCopyView = eventView.findViewById(R.id.shopnavi_fair_event_catchcopy_text);
                    // Every card inflates the same layout, so its child IDs would repeat; a fresh
                    // ID per view keeps them distinct in the hierarchy, where Android saves view
                    // state by ID.
                    catchCopyView.setId(ViewUtils.createViewId());
                    setCatchCopyText(catchCopyView, fairEvent.getCatchCopy());

                    // 期間「～」
                    TextView periodTextView = eventView.findViewById(R.id.shopnavi_fair_event_period_text);
                    periodTextView.setId(ViewUtils.createViewId());
                    setPeriodText(periodTextView, fairEvent.getFromDate(), fairEvent.getToDate());

                    // テキスト本文
                    TextView contentTextView = eventView.findViewById(R.id.shopnavi_fair_event_content_text);
                    contentTextView.setId(ViewUtils.createViewId());
                    setContentText(contentTextView, fairEvent.getText());

                    // 画像
                    LoadingImageView imageView = eventView.findViewById(R.id.shopnavi_fair_event_image);
                    imageView.setId(ViewUtils.createViewId());
                    if (!TextUtils.isEmpty(fairEvent.getPhotoPath())) {
                        imageView.setId(ViewUtils.createViewId());
                        // Lets the image view size itself to the picture's aspect ratio.
                        imageView.getImageView().setAdjustViewBounds(true);
                        imageView.setImageUrl(fairEvent.getPhotoPath());
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE still reserves the image's space in the card.
                        imageView.setVisibility(View.INVISIBLE);
                    }

                    // 画像のキャプション
                    TextView captionTextView = eventView.findViewById(R.id.shopnavi_fair_event_caption_text);
                    captionTextView.setId(ViewUtils.createViewId());
                    setCaptionText(captionTextView, fairEvent.getCaption());

                    // 設定の下に表示するゆとり
                    if (i == fairEventList.size() - 1) {
                        View marginView = eventView.findViewById(R.id.shop_navi_digest_margin_bottom);
                        marginView.setVisibility(View.VISIBLE);
                    }
                    // Added only after all fields are filled.
                    rootLayout.addView(eventView);
                }
            }
        }
        return resultView;
    }
}
