/*
 * Shows a single card for a car the user began but did not finish inquiring about. load checks
 * stored preferences, turns the stored car codes into a request, and fetches the cars. On success,
 * bindUsedcars drops cars no longer posted and cancels their pushes. It then shows the first
 * stored code that still has a car through showInquiryView. The fields carry state from load to
 * the async callback, and cancel() nulls request so a late success is treated as cancelled.
 */
package net.obleza.cssroid.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.api.core.SingleRequestTask;
import app.api.request.ApiRequestFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.managers.InquiryUnCompleteManager;

public class InquiryUnCompleteCardHelper {
    /**
     * load reports through onResult on every path where it ends, with true only when a card was
     * shown. The remove and inquire callbacks fire later, from the card's buttons.
     */
    public interface UnCompleteCallback {
        void onResult(boolean displayed);

        void onRemoveClicked(View view);

        void onInquireClicked(View view, Usedcar4ListDto usedcar4ListDto);
    }

    // 前回問い合わせた物件
    private List<String> bukkenCodes = new ArrayList<>();
    // 取得した物件
    private List<Usedcar4ListDto> usedcars = new ArrayList<>();
    // リクエスト
    private SingleRequestTask<UsedcarListDto> request;

    private void showInquiryView(final UnCompleteCallback callback, final Usedcar4ListDto dto,
                                 final LinearLayout layout, final FragmentActivity activity, final int layoutResId) {
        // An existing card with the tag is reused rather than inflated twice. Its listeners are
        // still rebound below, so they point at the current dto and callback.
        View containerView = layout.findViewWithTag("InquiryUnCompleteView");
        if (containerView == null) {
            containerView = LayoutInflater.from(activity).inflate(layoutResId, layout, false);

            // The label view is optional in some card layouts, so it is null-checked. The title
            // view is assumed present.
            final TextView recommendText = containerView.findViewById(R.id.recommend_label);
            if (recommendText != null) {
                recommendText.setText(R.string.label_list_un_complete_label_e);
            }
            TextView sentContent = containerView.findViewById(R.id.recommend_title);
            sentContent.setText(R.string.label_list_un_complete_title_e);
            containerView.setTag("InquiryUnCompleteView");
            layout.addView(containerView);
            // The container is made visible again here because the remove button hides the whole
            // layout with GONE.
            layout.setVisibility(View.VISIBLE);
        }
        final View finalContainerView = containerView;
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disables the card for 500 ms on the main looper so a quick double tap cannot
                // start two inquiries.
                finalContainerView.setEnabled(false);
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finalContainerView.setEnabled(true);
                    }
                }, 500);
                callback.onInquireClicked(view, dto);
            }
        });
        View removeButton = containerView.findViewById(R.id.remove_button);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the whole host layout, not just the card.
                View parent = (View) view.getParent();
                if (parent != null) {
                    layout.setVisibility(View.GONE);
                }
                // Removes this car's code from the stored list and cancels its reserved or shown
                // push. It then turns the display flag off, so later load calls stop at the
                // display check until something turns it on again.
                List<String> codeList = new ArrayList<>();
                codeList.add(dto.getBukkenCd());
                InquiryUnCompleteManager.getInstance().removeCodes(activity, codeList);
                InquiryUnCompletePushHelper.cancelPushForCodes(activity, codeList, true);
                InquiryUnCompleteManager.getInstance().setUnCompleteDisplay(activity, false);
                callback.onRemoveClicked(view);
            }
        });
        // Fills the card's car fields after the listeners are set.
        CarListItemBinder.bindCarItem(activity, dto, containerView);
    }

    /**
     * フィルター処理したユーズドカーを取得する
     *
     * @return 問い合わせしたユーズドカー
     */
    private List<Usedcar4ListDto> getMatchedUsedcars(Context context) {
        // Result order follows the stored codes, not the API order, and codes with no fetched car
        // are skipped. Example: stored [B, A] with fetched cars [A, B] gives [B, A], so B's card
        // is shown.
        List<String> bukkenCodes = InquiryUnCompleteManager.getInstance().getUnCompleteCodes(context);
        List<Usedcar4ListDto> result = new ArrayList<>();
        for (String code : bukkenCodes) {
            for (int i = 0; i < usedcars.size(); i++) {
                if (TextUtils.equals(code, usedcars.get(i).getBukkenCd())) {
                    result.add(usedcars.get(i));
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 未掲載 のコードを削除し、未掲載 のコードを返す
     *
     * @return 未掲載 のコード
     */
    private List<String> takeUnpostedCodes() {
        // Removes unposted cars through the iterator, so usedcars shrinks to posted cars only
        // while the returned list collects the removed codes.
        List<String> bukkenCodes = new ArrayList<>();
        Iterator<Usedcar4ListDto> iterator = usedcars.iterator();
        while (iterator.hasNext()) {
            Usedcar4ListDto usedcar = iterator.next();
            if (!usedcar.isPosted()) {
                bukkenCodes.add(usedcar.getBukkenCd());
                iterator.remove();
            }
        }
        return bukkenCodes;
    }

    private void bindUsedcars(final FragmentActivity activity, final LinearLayout layout, UsedcarListDto usedcarListDto, final UnCompleteCallback callback,
                              final int layoutResId) {
        // From here on usedcars is the API list, and takeUnpostedCodes mutates that same list in
        // place.
        usedcars = usedcarListDto.getUsedcarList();

        // 未掲載のコードを削除
        List<String> unpostedCodes = takeUnpostedCodes();
        InquiryUnCompleteManager.getInstance().removeCodes(activity, unpostedCodes);
        // Pushes are cancelled with keepSentCodes true for the codes filterUnpostedCodes derives
        // from the load-time snapshot and the posted cars that remain.
        InquiryUnCompletePushHelper.cancelPushForCodes(activity, InquiryUnCompleteManager.filterUnpostedCodes(bukkenCodes, usedcars), true);

        // Reached with an empty list when the API returned nothing or every car was unposted.
        if (usedcars.isEmpty()) {
            callback.onResult(false);
            return;
        }
        // フィルター処理したユーズドカーを取得する
        List<Usedcar4ListDto> matchedUsedcars = getMatchedUsedcars(activity);
        // Only the first match is shown, even when several stored codes still have cars.
        Usedcar4ListDto dto = matchedUsedcars.isEmpty() ? null : matchedUsedcars.get(0);

        if (dto == null) {
            callback.onResult(false);
            return;
        }

        showInquiryView(callback, dto, layout, activity, layoutResId);

        callback.onResult(true);
    }

    /**
     * 問い合わせ未完了の物件を取得し、レイアウトに表示する
     */
    public void load(final UnCompleteCallback callback, final LinearLayout layout, final FragmentActivity activity, final int layoutResId) {
        Context context = activity.getApplicationContext();
        // The old card is cleared before any check, so an early false result never leaves a stale
        // card on screen.
        ViewUtils.removeViewByTag(layout, "InquiryUnCompleteView");

        // A missing key means no inquiry was ever stored. This is a different case from a stored
        // list that is empty, which is checked below.
        if (!PreferenceUtils.contains(context, "prefKeyInquiryUnCompleteCodeList")) {
            callback.onResult(false);
            return;
        }

        // お問合せ済みの物件の削除フラグがtrue（表示しない）の場合
        if (!InquiryUnCompleteManager.getInstance().isUnCompleteDisplayEnabled(context)) {
            callback.onResult(false);
            return;
        }

        List<String> bukkenCategoryCodes = InquiryUnCompleteManager.getInstance().getUnCompleteCodes(activity.getApplicationContext());

        //物件が存在しない場合
        if (bukkenCategoryCodes.isEmpty()) {
            callback.onResult(false);
            return;
        }

        //実物件情報取得
        final List<FavoriteDto> favoriteDtos = new ArrayList<>();
        // Each request payload entry carries only the car code.
        for (String code : bukkenCategoryCodes) {
            FavoriteDto favoriteDto = new FavoriteDto();
            favoriteDto.setBukkenCd(code);
            favoriteDtos.add(favoriteDto);
        }

        // Saved now because bindUsedcars runs later in the callback and needs the same codes.
        bukkenCodes = bukkenCategoryCodes;

        request = ApiRequestFactory.fetchFavoriteUsedcarList(activity, new SingleRequestTask.ResultListener<UsedcarListDto>() {
            @Override
            public void onSuccess(UsedcarListDto usedcarListDto) {
                // キャンセルされた場合
                if (null == request || null == usedcarListDto) {
                    callback.onResult(false);
                    return;
                }

                bindUsedcars(activity, layout, usedcarListDto, callback, layoutResId);
            }

            @Override
            public void onCancelled() {
                callback.onResult(false);
            }

            @Override
            public void onError(int statusCode) {
                callback.onResult(false);
            }
        }, favoriteDtos, false);
    }

    // 通信を停止する
    public void cancel() {
        // Safe to call repeatedly; after the first call request is null and nothing happens.
        if (null != request) {
            request.cancel();
            request = null;
        }
    }
}
