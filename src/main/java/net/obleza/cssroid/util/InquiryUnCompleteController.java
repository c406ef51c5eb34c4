/*
 * Loads the saved codes of listings whose inquiry was not completed, fetches their details in one
 * API request, and shows them in a TopUnInquiryCompleteView inside a caller-supplied layout.
 * loadInquiries starts the request. On success, applyListData filters the result, prunes stored
 * codes and pending pushes, picks tel or mail mode and calls buildView. usedcarList, bukkenCodes,
 * unCompleteView and viewMoreText are shared between these steps and removeItem, so removeItem and
 * the view-more click assume a successful load happened first. release cancels the request and
 * makes a late result be ignored.
 */
package net.obleza.cssroid.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.api.core.SingleRequestTask;

import app.api.request.ApiRequestFactory;

import photo.feedback.FeedbackCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.UsedcarListDto;
import net.obleza.cssroid.managers.InquiryUnCompleteManager;
import net.obleza.cssroid.ui.TopUnInquiryCompleteView;

/** 問い合わせ未完了物件の表示・管理を担当するコントローラ。 */
public class InquiryUnCompleteController {

    /**
     * 問い合わせ未完了物件の表示に関するコールバック。
     */
    public interface InquiryUnCompleteListener {

        /** 未完了物件の読み込み結果を通知する。 */
        void onLoaded(boolean completed);

        void onItemClick(View itemView, Usedcar4ListDto usedcar4ListDto, boolean canTel, boolean canInquiry);

        void onRemoveClick(View view, Usedcar4ListDto usedcar4ListDto);

        void onContactClick(View view, Usedcar4ListDto usedcar4ListDto, boolean isTel);
    }

    /**
     * Link under the list; it is shown only when the view holds more than one child, and its
     * visibility decides the bottom margin.
     */
    private TextView viewMoreText;
    private TopUnInquiryCompleteView unCompleteView;
    /**
     * Request started by loadInquiries; release nulls it, and onSuccess drops any result that
     * arrives after that.
     */
    private SingleRequestTask<UsedcarListDto> pendingRequest;
    /**
     * Listings from the last response that have a phone number and are posted; selectSavedItems
     * looks codes up here and removeItem shrinks it.
     */
    private List<Usedcar4ListDto> usedcarList = new ArrayList<>();
    /**
     * Codes read from preferences when the last load started, used afterwards to decide which
     * pending pushes to cancel.
     */
    private List<String> bukkenCodes = new ArrayList<>();
    /**
     * Result of DateUtils.isWithinResponseTime for the last response; it starts true, selects the
     * tel or mail appeal text and is passed to setBizHours.
     */
    private boolean useTelMode = true;

    /**
     * Replaces any previous item view with a fresh one holding dataList, then wires the link and
     * listener; useTelMode must already be set because setBizHours and updateAppealText read it
     * here.
     */
    private void buildView(final InquiryUnCompleteListener listener,
                           List<Usedcar4ListDto> dataList,
                           LinearLayout layoutContainer,
                           Context ctx) {
        FrameLayout mViewItem = layoutContainer.findViewById(R.id.inquiry_un_complete_item);
        viewMoreText = layoutContainer.findViewById(R.id.view_more_inquiry_un_complete);
        // The lambda reads the unCompleteView field at click time, so it acts on the view built
        // below, not on one from an earlier call.
        viewMoreText.setOnClickListener(v -> {
            if (unCompleteView.isExpanded()) {
                unCompleteView.setMoreVisible(viewMoreText);
            } else {
                unCompleteView.setMoreGone(viewMoreText);
            }
        });
        // Clearing the frame first keeps a single list view when removeItem calls buildView again.
        mViewItem.removeAllViews();
        unCompleteView = new TopUnInquiryCompleteView(ctx);
        unCompleteView.setBizHours(useTelMode);
        unCompleteView.appendItems(ctx, dataList);
        mViewItem.addView(unCompleteView);

        // With two or more children the link is shown, otherwise hidden; the new view is then put
        // in the setMoreGone state whatever state the old one had.
        viewMoreText.setVisibility(unCompleteView.getChildCount() > 1 ? View.VISIBLE : View.GONE);
        unCompleteView.setMoreGone(viewMoreText);
        unCompleteView.setNewInquiryUnCompleteControllerListener(listener);
        updateAppealText(layoutContainer);
        updateMarginBottom();
    }

    /** 電話機能がある場合のみ電話番号あり物件を返す。 */
    private List<Usedcar4ListDto> filterByTelNo(Context ctx, List<Usedcar4ListDto> list) {
        // On a device without telephony the result is empty, so applyListData reports
        // onLoaded(false) and shows nothing; entries without a shop or phone number are dropped.
        if (ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            return list.stream().filter(dto -> dto.getShop4List() != null && dto.getShop4List().hasTelNo()).collect(Collectors.toList());
        } else {
            return new ArrayList<>();
        }
    }

    /** 保存済みの bukkenCode リストに対応する物件 DTO を usedcarList から抽出する。 */
    private List<Usedcar4ListDto> selectSavedItems(Context ctx) {
        // Order follows the stored codes, not the response, and a code with no match is skipped;
        // for example codes [A, C] against list [C, B, A] give [A, C].
        List<String> codes = InquiryUnCompleteManager.getInstance().getUnCompleteCodes(ctx);
        List<Usedcar4ListDto> result = new ArrayList<>();
        for (String code : codes) {
            for (int j = 0; j < usedcarList.size(); j++) {
                if (TextUtils.equals(code, usedcarList.get(j).getBukkenCd())) {
                    result.add(usedcarList.get(j));
                    break;
                }
            }
        }
        return result;
    }

    /** isPosted=false の物件を usedcarList から除去し、除去した物件コードリストを返す。 */
    private List<String> removeUnposted() {
        // Iterator.remove lets entries be dropped while walking the list without a
        // ConcurrentModificationException.
        List<String> removed = new ArrayList<>();
        Iterator<Usedcar4ListDto> it = usedcarList.iterator();
        while (it.hasNext()) {
            Usedcar4ListDto dto = it.next();
            if (!dto.isPosted()) {
                removed.add(dto.getBukkenCd());
                it.remove();
            }
        }
        return removed;
    }

    private void updateAppealText(LinearLayout layoutContainer) {
        TextView txtAppeal = layoutContainer.findViewById(R.id.inquiry_un_complete_appeal_text);
        txtAppeal.setVisibility(View.VISIBLE);
        txtAppeal.setText(useTelMode
                ? R.string.label_top_inquiry_un_complete_message_tel
                : R.string.label_top_inquiry_un_complete_message_mail);
    }

    /** viewMoreText の表示状況に応じてアイテム下部マージンを設定する。 */
    private void updateMarginBottom() {
        // 0dp when the link is visible and 4dp otherwise, so callers must set the link's
        // visibility before this runs.
        boolean isMultiMode = viewMoreText.getVisibility() == View.VISIBLE;
        ViewUtils.setBottomMarginDp(unCompleteView, isMultiMode ? 0 : 4);
    }

    /** 取得済み物件情報を usedcarList に適用し、保存済み物件をビューとして構築する。 */
    private void applyListData(Context context, LinearLayout targetLayout,
                               UsedcarListDto data,
                               InquiryUnCompleteListener listener) {
        // Filtering by phone number runs first, then unposted entries are removed and their codes
        // deleted from storage.
        usedcarList = filterByTelNo(context, data.getUsedcarList());
        List<String> removed = removeUnposted();
        InquiryUnCompleteManager.getInstance().removeCodes(context, removed);
        // Pushes are cancelled for the codes filterUnpostedCodes derives from the codes captured
        // at load start and the remaining list.
        InquiryUnCompletePushHelper.cancelPushForCodes(context,
                InquiryUnCompleteManager.filterUnpostedCodes(bukkenCodes, usedcarList), true);
        if (usedcarList.isEmpty()) {
            listener.onLoaded(false);
            return;
        }
        List<Usedcar4ListDto> savedItemList = selectSavedItems(context);
        // Set before buildView because the item view and appeal text read it during the build.
        useTelMode = DateUtils.isWithinResponseTime(context, data.getResponseTime());
        buildView(listener, savedItemList, targetLayout, context);
        listener.onLoaded(true);
    }

    /**
     * 保存済みの bukkenCode 一覧から物件情報を取得し、保存済み物件をビューとして構築する。
     */
    public void loadInquiries(final InquiryUnCompleteListener listener,
                              final LinearLayout targetLayout,
                              final FragmentActivity activity) {
        final Context appCtx = activity.getApplicationContext();

        // Removes a view tagged "InquiryUnCompleteView" left from an earlier load; if none exists,
        // nothing happens.
        ViewUtils.removeViewByTag(targetLayout, "InquiryUnCompleteView");

        // If the code list was never stored there is nothing to load, so no request is made.
        if (!PreferenceUtils.contains(appCtx, "prefKeyInquiryUnCompleteCodeList")) {
            listener.onLoaded(false);
            return;
        }

        final List<String> savedCodes = InquiryUnCompleteManager.getInstance().getUnCompleteCodes(appCtx);
        // Each code is wrapped in a FavoriteDto with only bukkenCd set, because the favorite-list
        // request takes that type.
        final List<FavoriteDto> codeList = new ArrayList<>();
        for (String code : savedCodes) {
            FavoriteDto dto = new FavoriteDto();
            dto.setBukkenCd(code);
            codeList.add(dto);
        }
        bukkenCodes = savedCodes;

        pendingRequest = ApiRequestFactory.fetchFavoriteUsedcarList(activity, new SingleRequestTask.ResultListener<UsedcarListDto>() {
            @Override
            public void onCancelled() {
                listener.onLoaded(false);
            }

            @Override
            public void onSuccess(UsedcarListDto result) {
                // A null pendingRequest means release ran before the result arrived, so the result
                // is dropped; a null result is also reported as not loaded.
                if (pendingRequest == null || result == null) {
                    listener.onLoaded(false);
                    return;
                }
                applyListData(appCtx, targetLayout, result, listener);
                // The activity is notified after applyListData, even when that reported
                // onLoaded(false).
                if (activity instanceof FeedbackCallback) {
                    ((FeedbackCallback) activity).onFeedbackAction();
                }
            }

            @Override
            public void onError(int responseCode) {
                listener.onLoaded(false);
            }
        }, codeList, false);
    }

    /**
     * Cancels the in-flight request and nulls the field so a late onSuccess is ignored, then
     * resets the view if one was built; repeated calls do nothing more.
     */
    public void release() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        if (unCompleteView != null) {
            unCompleteView.setMoreGone(viewMoreText);
        }
    }

    /** 指定物件を問い合わせ未完了リストから削除し、表示を更新する。 */
    public void removeItem(FragmentActivity activity,
                           LinearLayout layoutContainer,
                           View itemView,
                           Usedcar4ListDto dto,
                           InquiryUnCompleteListener listener) {
        // Removal from memory uses equals on the DTO; the stored code and its pending pushes are
        // removed too, and an empty list hides the whole container.
        usedcarList.remove(dto);
        List<String> codes = new ArrayList<>();
        codes.add(dto.getBukkenCd());
        InquiryUnCompleteManager.getInstance().removeCodes(activity, codes);
        InquiryUnCompletePushHelper.cancelPushForCodes(activity, codes, true);
        if (usedcarList.isEmpty()) {
            layoutContainer.setVisibility(View.GONE);
            return;
        }

        List<Usedcar4ListDto> savedItemList = selectSavedItems(activity);
        // An expanded view is rebuilt in full; a collapsed one drops the tapped row's parent and
        // refills from the updated saved list.
        if (unCompleteView.isExpanded()) {
            buildView(listener, savedItemList, layoutContainer, activity);
        } else {
            View parentView = (View) itemView.getParent();
            unCompleteView.removeView(parentView);
            unCompleteView.replaceItems(activity, savedItemList);
        }
        // Link, container visibility and margin are recomputed after either path.
        viewMoreText.setVisibility(unCompleteView.getChildCount() > 1 ? View.VISIBLE : View.GONE);
        layoutContainer.setVisibility(unCompleteView.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        updateMarginBottom();
    }
}
