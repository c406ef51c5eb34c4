/*
 * Shows cars two per row in a photo grid. Each adapter item is a list of one or two cars, bound
 * into two cells with photo, maker, name, prices, NEW or PR markers and a PR-specific border.
 * getView inflates or reuses a view holder, binds the pair, rewires cell taps to the optional
 * photo listener and reports PR impressions. Impressions are keyed by each car's 1-based overall
 * index and are sent once until clearImpressions.
 */
package app.carlist2;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.carlist3.LayoutIdsFactory;

import net.obleza.cssroid.ObleZaApplication;
import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.Usedcar4CouponListDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.PhotoListAspectLoadingImageView;
import net.obleza.cssroid.util.CarTextSpans;
import net.obleza.cssroid.util.ViewUtils;

// 写真表示回りアダプター
public class PhotoListAdapter extends ArrayAdapter<List<Usedcar4CouponListDto>> {

	/** 写真クリックイベントインターフェース */
	public interface OnPhotoClickListener {
		/**
		 * index is the adapter row position, not the car's place within the pair or the whole
		 * list.
		 */
		void onItemSelected(View v, int index, Usedcar4ListDto dto);
	}
	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Null until setOnPhotoClickListener is called; taps are ignored while it is null.
	 */
	private OnPhotoClickListener photoClickListener = null;

	/**
	 * 1-based overall car indexes whose PR impression has already been sent.
	 */
	private final Set<Integer> impressionIds = new HashSet<>();

	public PhotoListAdapter(Context context) {
		super(context, 0);
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private AnalyticsTracker getAnalytics() {
		return AnalyticsTracker.getInstance((ObleZaApplication)getContext().getApplicationContext());
	}

	/**
	 * prIcon1 and prIcon2 may be null when the chosen layout lacks those views.
	 */
	static class PhotoViewHolder {
		LinearLayout itemLayout;
		RelativeLayout item1, item2;
		PhotoListAspectLoadingImageView photo1, photo2;
		TextView newIcon1, newIcon2;
		TextView prIcon1, prIcon2;
		TextView maker1, maker2, carName1, carName2;
		TextView price1, price2, totalPrice1, totalPrice2;
	}

	private void onPhotoOneClick(final PhotoViewHolder viewHolder, final int position, final List<Usedcar4CouponListDto> pair, final View v) {
		// The visibility check drops taps on a cell whose photo is not shown; in a one-car row
		// photo2 is INVISIBLE, so pair.get(1) is never reached.
		if (photoClickListener != null && viewHolder.photo1.getVisibility() == View.VISIBLE) {
			photoClickListener.onItemSelected(v, position, pair.get(0).convertUsedcar4ListDto());
		}
	}

	private void onPhotoTwoClick(final PhotoViewHolder viewHolder, final int position, final List<Usedcar4CouponListDto> pair, final View v) {
		if (photoClickListener != null && viewHolder.photo2.getVisibility() == View.VISIBLE) {
			photoClickListener.onItemSelected(v, position, pair.get(1).convertUsedcar4ListDto());
		}
	}

	/** PR表示のトラッキング重複を防ぐ */
	private void trackRecommendImpressions(final List<Usedcar4CouponListDto> pair, final int position) {
		// Row position p maps to car indexes 2p+1 and 2p+2, so row 3 gives 7 and 8.
		int baseIndex = position * 2;
		int index1 = baseIndex + 1;
		int index2 = baseIndex + 2;

		// The size checks let a pair of zero or one car pass without an index error.
		if (!pair.isEmpty() && pair.get(0).isRecommendPr()) {
			if (!impressionIds.contains(index1)) {
				getAnalytics().sendRecommendPrPhotoCassetteImp(index1, pair.get(0).convertUsedcar4ListDto());
				impressionIds.add(index1);
			}
		}

		if (pair.size() > 1 && pair.get(1).isRecommendPr()) {
			if (!impressionIds.contains(index2)) {
				getAnalytics().sendRecommendPrPhotoCassetteImp(index2, pair.get(1).convertUsedcar4ListDto());
				impressionIds.add(index2);
			}
		}
	}

	private void bindPhoto(List<Usedcar4CouponListDto> pair, int pos, PhotoListAspectLoadingImageView photo) {
		// Layout params, view bounds and the 138:104 rate are set on every bind because the view
		// may be recycled.
		photo.getImageView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		photo.getImageView().setAdjustViewBounds(true);
		photo.setRate(138, 104);
		if (pair.size() > pos) {
			photo.setVisibility(View.VISIBLE);
			photo.setImageUrl(pair.get(pos).getPhotoPath());
		} else {
			// INVISIBLE rather than GONE keeps the cell's space in the layout.
			photo.setVisibility(View.INVISIBLE);
		}
	}
	
	private void setClickListeners(final PhotoViewHolder viewHolder, final List<Usedcar4CouponListDto> pair, final int position) {
		// The listeners are replaced on each bind so they capture the current pair and position
		// rather than those of an earlier binding.
		viewHolder.item1.setOnClickListener(v -> onPhotoOneClick(viewHolder, position, pair, v));
		viewHolder.item2.setOnClickListener(v -> onPhotoTwoClick(viewHolder, position, pair, v));
	}

	/** 2枚ペアの表示一括処理 */
	private void bindItems(PhotoViewHolder viewHolder, List<Usedcar4CouponListDto> pair) {
		// Requires at least one car in the pair, since pair.get(0) is read without a check.
		// itemLayout is made visible again because getView hides it for null items.
		viewHolder.itemLayout.setVisibility(View.VISIBLE);
		viewHolder.item1.setVisibility(View.VISIBLE);
		bindPhoto(pair, 0, viewHolder.photo1);

		// 写真1 情報
		StringBuilder text1 = new StringBuilder();
		viewHolder.maker1.setText(pair.get(0).getMakerName());
		viewHolder.carName1.setText(text1.append(pair.get(0).getShashuName())
				.append(" ").append(pair.get(0).getGradeName()));

		// A negotiable price shows the fixed 応談 label as the total and a blank price instead of
		// the numbers.
		if (CarTextSpans.isNegotiable(pair.get(0).getPriceDisp())) {
			viewHolder.totalPrice1.setText(
					CarTextSpans.buildScaledPriceSpan("応談", CarTextSpans.scaleMedium));
			viewHolder.price1.setText(
					CarTextSpans.buildScaledPriceSpan("", CarTextSpans.scaleMedium));
		} else {
			viewHolder.totalPrice1.setText(
					CarTextSpans.buildScaledPriceSpan(pair.get(0).getTotalPrice(), CarTextSpans.scaleMedium));
			viewHolder.price1.setText(
					CarTextSpans.buildScaledPriceSpan(pair.get(0).getPriceDisp(), CarTextSpans.scaleMedium));
		}

		// NEW アイコン表示・PRは表示しない
		ViewUtils.setVisibleOrGone(viewHolder.newIcon1, pair.get(0).isNewFlg() && !pair.get(0).isRecommendPr());
		// prIcon1 may be missing from the chosen layout.
		if (viewHolder.prIcon1 != null) {
			ViewUtils.setVisibleOrGone(viewHolder.prIcon1, pair.get(0).isRecommendPr());
		}
		// The background is set in both branches so a recycled cell doesn't keep the PR border.
		if (pair.get(0).isRecommendPr()) {
			viewHolder.item1.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_stroke_car_list_photo_pr, null));
		} else {
			viewHolder.item1.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_stroke_car_list_photo, null));
		}

		// For a one-car row only the visibility and rate of cell 2 are touched; its texts keep
		// whatever an earlier binding set.
		if (pair.size() <= 1) {
			viewHolder.item2.setVisibility(View.INVISIBLE);
			viewHolder.photo2.setRate(138, 104);
		} else {
			// 写真2 情報
			viewHolder.item2.setVisibility(View.VISIBLE);
			bindPhoto(pair, 1, viewHolder.photo2);
			StringBuilder text2 = new StringBuilder();
			viewHolder.maker2.setText(pair.get(1).getMakerName());
			viewHolder.carName2.setText(text2.append(pair.get(1).getShashuName())
					.append(" ").append(pair.get(1).getGradeName()));

			if (CarTextSpans.isNegotiable(pair.get(1).getPriceDisp())) {
				viewHolder.totalPrice2.setText(
						CarTextSpans.buildScaledPriceSpan("応談", CarTextSpans.scaleMedium));
				viewHolder.price2.setText(
						CarTextSpans.buildScaledPriceSpan("", CarTextSpans.scaleMedium));
			} else {
				viewHolder.totalPrice2.setText(
						CarTextSpans.buildScaledPriceSpan(pair.get(1).getTotalPrice(), CarTextSpans.scaleMedium));
				viewHolder.price2.setText(
						CarTextSpans.buildScaledPriceSpan(pair.get(1).getPriceDisp(), CarTextSpans.scaleMedium));
			}

			// NEW アイコン表示・PRは表示しない
			ViewUtils.setVisibleOrGone(viewHolder.newIcon2, pair.get(1).isNewFlg() && !pair.get(1).isRecommendPr());
			if (viewHolder.prIcon2 != null) {
				ViewUtils.setVisibleOrGone(viewHolder.prIcon2, pair.get(1).isRecommendPr());
			}
			if (pair.get(1).isRecommendPr()) {
				viewHolder.item2.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_stroke_car_list_photo_pr, null));
			} else {
				viewHolder.item2.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.shape_stroke_car_list_photo, null));
			}
		}
	}

	/** 送信済みインプレッションをクリア */
	public void clearImpressions() {
		impressionIds.clear();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// ビューホルダーパターン
		final List<Usedcar4CouponListDto> pair = getItem(position);
		PhotoViewHolder viewHolder;

		if (convertView == null) {
			// Views are looked up once per inflation and cached in the holder tag.
			int layoutId = LayoutIdsFactory.select(context).getPhotoTwoLineLayout();
			convertView = inflater.inflate(layoutId, parent, false);
			viewHolder = new PhotoViewHolder();
			viewHolder.itemLayout = convertView.findViewById(R.id.list_carlist_item_layout);
			viewHolder.item1 = convertView.findViewById(R.id.list_carlist_item_1);
			viewHolder.photo1 = convertView.findViewById(R.id.list_carlist_photo1_webimageview);
			viewHolder.newIcon1 = convertView.findViewById(R.id.photo1_new_icon);
			viewHolder.prIcon1 = convertView.findViewById(R.id.photo1_pr_icon);
			viewHolder.maker1 = convertView.findViewById(R.id.photo1_car_maker_text);
			viewHolder.carName1 = convertView.findViewById(R.id.photo1_car_name_text);
			viewHolder.price1 = convertView.findViewById(R.id.photo1_price);
			viewHolder.totalPrice1 = convertView.findViewById(R.id.photo1_total_price);
			viewHolder.item2 = convertView.findViewById(R.id.list_carlist_item_2);
			viewHolder.photo2 = convertView.findViewById(R.id.list_carlist_photo2_webimageview);
			viewHolder.newIcon2 = convertView.findViewById(R.id.photo2_new_icon);
			viewHolder.prIcon2 = convertView.findViewById(R.id.photo2_pr_icon);
			viewHolder.maker2 = convertView.findViewById(R.id.photo2_car_maker_text);
			viewHolder.carName2 = convertView.findViewById(R.id.photo2_car_name_text);
			viewHolder.price2 = convertView.findViewById(R.id.photo2_price);
			viewHolder.totalPrice2 = convertView.findViewById(R.id.photo2_total_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PhotoViewHolder) convertView.getTag();
		}

		// A null item hides the row, and bindItems shows it again when the view is later reused
		// for a pair.
		if (pair != null) {
			bindItems(viewHolder, pair);
			setClickListeners(viewHolder, pair, position);
			trackRecommendImpressions(pair, position);
		} else {
			viewHolder.itemLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 空のアイテムは選択不可
	 */
	@Override
	public boolean isEnabled(int position) {
		return getItem(position) != null && super.isEnabled(position);
	}

	/** 写真クリックリスナー設定 */
	public void setOnPhotoClickListener(OnPhotoClickListener listener) {
		// Passing null turns cell taps into no-ops.
		photoClickListener = listener;
	}
}
