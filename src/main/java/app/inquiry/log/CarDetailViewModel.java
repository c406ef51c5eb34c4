/*
 * Holds the car detail screen's shared state: the detail API result and the comparison section's
 * UI state, each in LiveData that the tabs observe, plus the car passed in and two completion
 * notifiers. Comparison updates never change items in place: updateChecked builds a new list with
 * a replacement item for the matching car and publishes a new Loaded state, so observers always
 * receive a fresh value. getCheckedBukkenList reads whatever Loaded state is current. Both
 * comparison methods do nothing or return an empty list unless the state is Loaded.
 */
package app.inquiry.log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import inquiry.InquiryCompleteManager;
import notification.ComparisonNotifier;

import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.dto.Usedcar4ListWithComparisonDto;
import net.obleza.cssroid.dto.Usedcar4ListWithComparisonList;

/**
 * 車両詳細画面の状態。画面（activity）単位で一つだけ作られ、全タブが同じものを見る。
 */
public class CarDetailViewModel extends ViewModel {

    /**
     * 一覧から渡された車両、または詳細APIの結果から作った車両
     */
    public Usedcar4ListDto car4ListDto;
    /**
     * 問い合わせ完了の通知先
     */
    public final InquiryCompleteManager inquiryCompleteManager = new InquiryCompleteManager();
    /**
     * お気に入り登録・解除の完了の通知先
     */
    public final ComparisonNotifier favoriteEndManager = new ComparisonNotifier();
    /**
     * 一覧の「詳細を見る」（ローン欄）から開かれたとき真。トップタブがローン欄までスクロールすると偽に戻す。
     */
    public boolean isCarListInDetailSeeButtonPressed;

    private final MutableLiveData<Usedcar4DetailDto> detailDtoLiveData = new MutableLiveData<>();
    /**
     * Starts as Hidden, so observers see a non-null state before any comparison load.
     */
    private final MutableLiveData<ComparisonUiState> comparisonStateLiveData = new MutableLiveData<>(ComparisonUiState.Hidden.INSTANCE);

    public LiveData<Usedcar4DetailDto> getDetailDtoLiveData() {
        return detailDtoLiveData;
    }

    public LiveData<ComparisonUiState> getComparisonStateLiveData() {
        return comparisonStateLiveData;
    }

    /**
     * 車両詳細APIの結果を各タブに渡す
     */
    public void setDetailDto(Usedcar4DetailDto detailDto) {
        // setValue must run on the main thread, and each tab observing the LiveData receives the
        // new result.
        detailDtoLiveData.setValue(detailDto);
    }

    public Usedcar4DetailDto getDetailDto() {
        // Returns null until setDetailDto has been called.
        return detailDtoLiveData.getValue();
    }

    public void setComparisonState(ComparisonUiState state) {
        comparisonStateLiveData.setValue(state);
    }

    /**
     * 比較リストの車両のチェック状態を変える。読み込み済みでなければ何もしない。
     */
    public void updateChecked(String bukkenCd, boolean isChecked) {
        ComparisonUiState state = comparisonStateLiveData.getValue();
        // Hidden, Loading and Error carry no list, so a check change in those states is dropped.
        if (!(state instanceof ComparisonUiState.Loaded)) {
            return;
        }
        List<Usedcar4ListWithComparisonDto> items = new ArrayList<>();
        for (Usedcar4ListWithComparisonDto item : ((ComparisonUiState.Loaded) state).getList().getUsedcar4ListWithComparisonDto()) {
            // Every item whose car code equals bukkenCd is replaced, so duplicate codes all change
            // together; a null bukkenCd matches no item.
            if (item.getUsedcar4ListDto().getBukkenCd().equals(bukkenCd)) {
                // Only the checked flag changes; viewing, inquiry-completed and view count are
                // copied from the old item.
                item = new Usedcar4ListWithComparisonDto(item.getUsedcar4ListDto(), item.isViewing(), isChecked,
                        item.isInquiryCompleted(), item.getViewCount());
            }
            items.add(item);
        }
        // For example, with [A unchecked, B], calling updateChecked("A", true) publishes [A
        // checked, B]; a new Loaded value is published and observers are notified even when no
        // code matched.
        comparisonStateLiveData.setValue(new ComparisonUiState.Loaded(new Usedcar4ListWithComparisonList(items)));
    }

    /**
     * 比較リストでチェックされた車両
     */
    public List<Usedcar4ListDto> getCheckedBukkenList() {
        List<Usedcar4ListDto> checked = new ArrayList<>();
        ComparisonUiState state = comparisonStateLiveData.getValue();
        if (state instanceof ComparisonUiState.Loaded) {
            for (Usedcar4ListWithComparisonDto item : ((ComparisonUiState.Loaded) state).getList().getUsedcar4ListWithComparisonDto()) {
                if (item.isChecked()) {
                    checked.add(item.getUsedcar4ListDto());
                }
            }
        }
        // The list is empty when the state is not Loaded or nothing is checked, and it keeps the
        // comparison list's order.
        return checked;
    }
}
