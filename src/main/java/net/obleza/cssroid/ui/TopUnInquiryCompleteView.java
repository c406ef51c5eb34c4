/*
 * Shows up to five used-car cards for unfinished inquiries. Each card is inflated, filled by
 * UsedcarCardBinder, and wired so card taps, remove taps and the tel and inquiry buttons all reach
 * one InquiryUnCompleteListener. replaceItems rebuilds the list with every card visible.
 * appendItems adds cards after the existing ones and hides each new card that is not the first
 * child, recording it in extraItems. Without a listener every tap is ignored.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.util.InquiryUnCompleteController;
import net.obleza.cssroid.util.UsedcarCardBinder;

public class TopUnInquiryCompleteView extends TopOpenCloseMoreBaseView {
	private InquiryUnCompleteController.InquiryUnCompleteListener inquiryListener;
	/**
	 * Passed to the binder when a card is built and to the listener on tel taps. setBizHours must
	 * therefore run before items are added for cards to reflect it; existing cards are not
	 * rebound.
	 */
	private boolean bizHours = true;

	public TopUnInquiryCompleteView(Context context) {
		super(context);
	}

	public TopUnInquiryCompleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopUnInquiryCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void addItems(@NonNull Context context, @NonNull List<Usedcar4ListDto> items, boolean hide) {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);

		// 複数の子ビューへのタッチイベントの分割を無効にする
		setMotionEventSplittingEnabled(false);

		final int MAX = 5;
		// The cap comes from this list's size but is checked against the total child count.
		// Appending 3 items to a view holding 2 cards adds only 1: the count reaches 3 and the
		// loop stops.
		int maxItems = items.size() < MAX? items.size(): MAX;
		for(Usedcar4ListDto dto : items) {
			// 子ビューが無限に増え続けないように制約をかけておく
			if(getChildCount() >= maxItems) {
				break;
			}
			View v = inflater.inflate(R.layout.top_inquiry_un_complete_item_add_cv, this, false);
			UsedcarCardBinder.bind(context, dto, v, bizHours);
			bindItemClicks(dto, v);
			// The first child always stays visible and never enters extraItems; later cards are
			// collected there and hidden only on the append path.
			if(getChildCount() > 0) {
				if(hide) {
					v.setVisibility(View.GONE);
				}
				extraItems.add(v);
			}
			addView(v);
		}
	}
	private void dispatchItemState(View rootLayout, @NonNull View itemView) {
		if(inquiryListener == null) {
			return;
		}
		Button tel = rootLayout.findViewById(R.id.top_inquiry_un_complete_tel_button);
		// A button counts only when it exists in the card and is visible, so the listener learns
		// which contact options the card currently offers.
		boolean canTel = tel != null && tel.getVisibility() == View.VISIBLE;
		Button inquiry = rootLayout.findViewById(R.id.top_inquiry_un_complete_inquiry_button);
		boolean canInquiry = inquiry != null && inquiry.getVisibility() == View.VISIBLE;
		inquiryListener.onItemClick(itemView, (Usedcar4ListDto) itemView.getTag(), canTel, canInquiry);
	}

	private void onRemoveClicked(Usedcar4ListDto dto, View v) {
		if(inquiryListener != null) {
			inquiryListener.onRemoveClick(v, dto);
		}
	}
	private void onTelClicked(View root, Usedcar4ListDto dto, View v) {
		if(inquiryListener != null) {
			inquiryListener.onContactClick(root, dto, bizHours);
		}
	}
	private void onInquiryClicked(View root, Usedcar4ListDto dto, View v) {
		if(inquiryListener != null) {
			inquiryListener.onContactClick(root, dto, false);
		}
	}

	private void bindItemClicks(Usedcar4ListDto dto, View v) {
		v.setOnClickListener(vi -> dispatchItemState(v, vi));
		// The remove view is not null-checked, so every card layout must contain it.
		View removeButton = v.findViewById(R.id.inquiry_un_complete_remove_layout);
		removeButton.setOnClickListener(vi -> onRemoveClicked(dto, vi));
		Button button = v.findViewById(R.id.top_inquiry_un_complete_tel_button);
		if(button != null) {
			button.setOnClickListener(vi -> onTelClicked(v, dto, vi));
		}
		button = v.findViewById(R.id.top_inquiry_un_complete_inquiry_button);
		if(button != null) {
			button.setOnClickListener(vi -> onInquiryClicked(v, dto, vi));
		}
	}

	/**
	 * 「問い合わせ未完了車両中古車カードを追加する」
	 */
	public void appendItems(@NonNull Context context, @NonNull List<Usedcar4ListDto> items) {
		addItems(context, items, true);
	}

	/**
	 * 「問い合わせ未完了車両セクション再描画」
	 */
	public void replaceItems(@NonNull Context context, @NonNull List<Usedcar4ListDto> items) {
		removeAllViews();
		extraItems.clear();
		addItems(context, items, false);
	}

	/**
	 * 「問い合わせ未完了リスナー設定」
	 */
	public void setNewInquiryUnCompleteControllerListener(InquiryUnCompleteController.InquiryUnCompleteListener listener) {
		inquiryListener = listener;
	}
	public void setBizHours(boolean value) {
		this.bizHours = value;
	}
}
