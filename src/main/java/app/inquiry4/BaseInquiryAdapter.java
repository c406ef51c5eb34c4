/*
 * Inflates one row per car DTO into a LinearLayout, keeps an InquiryItemHolder for each row, and
 * reads the check state back from the rows' checkboxes. Every holder gets this adapter as its
 * CheckChangeListener, so row toggles reach the subclass's onCheckChanged. bindItems only appends
 * to items, so binding twice keeps both sets of holders and rows.
 */
package app.inquiry4;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.binding.RecommendItemBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.obleza.cssroid.dto.Usedcar4ListDto;

/**
 * ベース一覧をバインドし、チェック状態を扱う基底アダプター
 */
public abstract class BaseInquiryAdapter implements CheckChangeListener {
    private final Context context;
    private List<InquiryItemHolder> items = new ArrayList<>();

    public BaseInquiryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rows are added to the container in list order, and holders are stored in that same order. An
     * empty list adds nothing.
     */
    protected final void bindItems(List<? extends Usedcar4ListDto> usedcarList,
                                   LinearLayout container) {
        Iterator<? extends Usedcar4ListDto> it = usedcarList.iterator();
        while (it.hasNext()) {
            Usedcar4ListDto dto = it.next();
            RecommendItemBinding binding = RecommendItemBinding.inflate(LayoutInflater.from(context));
            InquiryItemHolder holder = new InquiryItemHolder(binding, dto, this);
            items.add(holder);
            container.addView(binding.getRoot());
        }
    }

    /**
     * Returns a new list with the DTOs of checked rows, in the order they were bound. It is empty
     * when nothing is checked.
     */
    public final List<Usedcar4ListDto> getCheckedDtos() {
        List<InquiryItemHolder> checked = new ArrayList<>();
        for (InquiryItemHolder holder : items) {
            if (holder.getCheckBox().isChecked()) {
                checked.add(holder);
            }
        }
        List<Usedcar4ListDto> dtos = new ArrayList<>(checked.size());
        for (InquiryItemHolder holder : checked) {
            dtos.add(holder.getDto());
        }
        return dtos;
    }

    /**
     * Returns the adapter's own list rather than a copy, so any change made by the caller changes
     * the adapter.
     */
    public final List<InquiryItemHolder> getItems() {
        return items;
    }

    /**
     * Only unchecked rows are changed; checked rows keep their current state. A disabled checkbox
     * makes handleRowClick in InquiryItemHolder ignore taps on that row.
     */
    public final void setUncheckedEnabled(boolean enabled) {
        List<InquiryItemHolder> unchecked = new ArrayList<>();
        for (InquiryItemHolder holder : items) {
            if (!holder.getCheckBox().isChecked()) {
                unchecked.add(holder);
            }
        }
        for (InquiryItemHolder holder : unchecked) {
            holder.getCheckBox().setEnabled(enabled);
        }
    }
}
