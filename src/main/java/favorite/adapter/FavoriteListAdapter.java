/*
 * Binds favorite entries to the rows of a RecyclerView list. Each FavoriteDto becomes either a car
 * row or a section header: a car row is filled by CarListItemHolder and then adjusted according to
 * whether the host context is a FavoriteActivity or a FavoriteSyncActivity. Three optional
 * listeners are stored on the adapter through setters, and click handlers read them only when a
 * click happens. The inner holder shares the adapter's context for resources, login state,
 * telephony checks and the shop push settings that decide whether a shop message is hidden.
 */
package favorite.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.carlist4.CarListItemHolder;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.favorite.FavoriteActivity;
import net.obleza.cssroid.activity.favorite.FavoriteSyncActivity;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.Shop4ListDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.ui.CommonTextView;
import net.obleza.cssroid.ui.LoadingImageView;
import net.obleza.cssroid.util.CarTextSpans;
import net.obleza.cssroid.util.HeaderFooterAdapter;
import net.obleza.cssroid.util.HiddenShopPushHelper;

/**
 * List adapter for favorite cars; header and footer handling and getItem come from
 * HeaderFooterAdapter.
 */
public class FavoriteListAdapter extends HeaderFooterAdapter<FavoriteDto, FavoriteListAdapter.FavoriteViewHolder> {

	private final LayoutInflater inflater;

	/**
	 * Handed as-is to the action button of each row bound by bindFavoriteItem.
	 */
	private final View.OnClickListener clickListener;
	/**
	 * Serves as the host activity: its runtime class chooses the binding path, and
	 * bindFavoriteItem casts it to FavoriteActivity.
	 */
	private final Context context;

	/**
	 * Each listener stays null until its setter is called, and every click handler checks for null
	 * before calling it.
	 */
	private InquiryCheckListener inquiryListener = null;
	private DeleteClickListener deleteListener = null;
	private ItemClickListener itemClickListener = null;

	/**
	 * 削除ボタン押下通知リスナ
	 */
	public interface DeleteClickListener {

		/**
		 * 削除ボタン押下通知
		 * @param view クリックされたViewオブジェクト
		 * @param position 押下された位置
		 * @param dto お気に入り情報
		 */
		void onDeleteClick(View view, int position, FavoriteDto dto);
	}

	/**
	 * 問い合わせチェックイベント通知リスナ
	 */
	public interface InquiryCheckListener {
		/**
		 * 問い合わせチェックイベント通知
		 * @param view クリックされたViewオブジェクト
		 * @param position 押下された位置
		 * @param dto お気に入り情報
		 */
		void onInquiryCheck(View view, int position, FavoriteDto dto);
	}

	/**
	 * 押下イベント通知リスナ
	 */
	public interface ItemClickListener {
		/**
		 * 押下イベント通知
		 * @param view クリックされたViewオブジェクト
		 * @param position 押下された位置
		 * @param dto お気に入り情報
		 */
		void onDetailClick(View view, int position, FavoriteDto dto);
	}

	/**
	 * コンストラクタ
	 * @param listner クリック時に通知されるリスナ
	 * @param context 所属しているアクティビティのコンテキスト
	 */
	public FavoriteListAdapter (View.OnClickListener listner, Context context) {
		// Row views are inflated with this context's theme.
		this.inflater = LayoutInflater.from(context);
		this.clickListener = listner;
		this.context = context;
	}

	/**
	 * ViewHolder取得
	 * @param parent 親ViewGroup
	 * @param viewType viewType
	 * @return FavoriteViewHolder
	 */
	@Override
	protected FavoriteViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView attaches the returned row itself.
		View itemView = inflater.inflate(R.layout.list_favorite_item, parent, false);
		return new FavoriteViewHolder(itemView);
	}

	/**
	 * データセット
	 * @param viewHolder FavoriteViewHolder
	 * @param position データ位置
	 */
	@Override
	protected void bindItemViewHolder(FavoriteViewHolder viewHolder, int position) {
		// The position passed here is captured by the row's click handlers and reported back to
		// the listeners.
		viewHolder.bind(getItem(position), position);
	}

	/**
	 * 削除ボタン押下リスナ
	 * @param listener DeleteClickListener
	 */
	public void setDeleteListener(DeleteClickListener listener) {
		// Rows that are already bound also see the new listener, because their handlers read this
		// field at click time.
		this.deleteListener = listener;
	}

	/**
	 * 在庫お問い合わせチェック時リスナ
	 * @param listener InquiryCheckListener
	 */
	public void setInquiryListener(InquiryCheckListener listener) {
		this.inquiryListener = listener;
	}

	/**
	 * リストセルタップリスナ
	 * @param listener ItemClickListener
	 */
	public void setItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * Inner, non-static holder, so it can read the adapter's context and listener fields directly.
	 */
	public class FavoriteViewHolder extends RecyclerView.ViewHolder {

		final RelativeLayout itemLayout;

		private final FrameLayout favoriteItemLayout;

		private final CheckBox inquiryCheckBox;
		private final TextView inquiryStatusText;
		private final TextView totalPriceChangeText;
		private final TextView priceChangeText;
		private final View deleteButton;
		final TextView priceChangeLabel;
		final ImageView priceDownIcon;
    	final ImageView totalPriceDownIcon;
		final TextView sectionText;

		private final View appealLayout;
		private final ImageView appealIcon;
		private final CommonTextView appealTimesText;

		private final CommonTextView shopMessageText;
		private final TextView shopMessageOpenText;
		private final TextView shopMessageCloseText;
		private final LoadingImageView shopMessageImage;
		private final LinearLayout shopMessageLayout;

		final CarListItemHolder itemBinder;
		private final TextView priceText;
		private final TextView totalPriceText;

    	public FavoriteViewHolder(View itemView) {
			super(itemView);

			// Fills the shared car-list fields; the views looked up below add favorite-specific
			// parts on top of it.
			itemBinder = new CarListItemHolder(itemView, R.layout.list_favorite_item);

			itemLayout = itemView.findViewById(R.id.favorite_item_layout);

			favoriteItemLayout = itemView.findViewById(R.id.list_carlist_item_favorite_item_layout);

			inquiryCheckBox = itemView.findViewById(R.id.list_carlist_item_favorite_inquiry_checkbox);
			inquiryStatusText = itemView.findViewById(R.id.list_carlist_item_favorite_inquiry_status);
			deleteButton = itemView.findViewById(R.id.list_carlist_item_favorite_delete_button);
			totalPriceText = itemView.findViewById(R.id.list_carlist_item_totalprice_textview);
			priceText = itemView.findViewById(R.id.list_carlist_item_price_textview);
			totalPriceChangeText = itemView.findViewById(R.id.list_carlist_item_totalprice_change_textview );
			priceChangeText = itemView.findViewById(R.id.list_carlist_item_price_change_textview);
			priceChangeLabel = itemView.findViewById(R.id.price_change_text);
			priceDownIcon = itemView.findViewById(R.id.price_tri_down);
			totalPriceDownIcon = itemView.findViewById(R.id.totalprice_tri_down);
			sectionText = itemView.findViewById(R.id.section_textview);

			appealLayout = itemView.findViewById(R.id.appeal_multiple_times_layout);
			appealIcon = itemView.findViewById(R.id.appeal_multiple_icon);
			appealTimesText = itemView.findViewById(R.id.appeal_multiple_times_textview);

			shopMessageText = itemView.findViewById(R.id.favorite_shop_message_text);
			shopMessageOpenText = itemView.findViewById(R.id.favorite_shop_message_open);
			shopMessageCloseText = itemView.findViewById(R.id.favorite_shop_message_close);
			shopMessageImage = itemView.findViewById(R.id.favorite_shop_message_image);

			shopMessageLayout = itemView.findViewById(R.id.favorite_shop_message_layout);
    	}

		private void onBindItemView(View itemView, Usedcar4ListDto dto) {
		}

		/**
		 * Multiplies by display density and truncates the result, so 16 dp at density 2.75 gives
		 * 44 px.
		 */
		private int dpToPx(int dp) {
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			return (int) (dp * displayMetrics.density);
		}

		/**
		 * Emphasises the count inside a formatted resource string: the text before and after the
		 * number is 12 sp, and the number itself is 14 sp and orange. The number is found by its
		 * first textual occurrence, so with formatted text "about 30 users", startIndex is 6 and
		 * endIndex is 8. Any earlier identical digits in the text would take the emphasis instead.
		 */
		private SpannableStringBuilder buildCountSpan(Integer count, int resId) {
			String format = context.getString(resId, count);
			int startIndex = format.indexOf(count.toString());
			int endIndex = startIndex + count.toString().length();

			SpannableStringBuilder messageBuilder = new SpannableStringBuilder(format);

			messageBuilder.setSpan(new AbsoluteSizeSpan(12,true), 0, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			messageBuilder.setSpan(new AbsoluteSizeSpan(14,true), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// 色
			int color = context.getResources().getColor(R.color.emphasized_orange, null);

			messageBuilder.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			messageBuilder.setSpan(new AbsoluteSizeSpan(12,true), endIndex, format.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			return messageBuilder;
		}

		/**
		 * Shows the row as read-only for the sync screen: selection, section label, action and
		 * call buttons are hidden, and the whole row is disabled.
		 */
		private void bindSyncItem(Usedcar4ListDto dto, FavoriteDto favoriteDto) {
			itemLayout.setVisibility(View.VISIBLE);
			inquiryCheckBox.setVisibility(View.GONE);
			sectionText.setVisibility(View.GONE);
			itemBinder.actionButton.setVisibility(View.GONE);
			itemBinder.telButton.setVisibility(View.GONE);
			itemView.setEnabled(false);

			// Equivalent to hiding the status only when the car is an inquiry type and its qFlg is
			// not the inquiry-end value.
			if (!(favoriteDto.getQFlg() == FavoriteDto.QFLG_INQUIRY_END || !dto.isInquiryType())) {
				inquiryStatusText.setVisibility(View.GONE);
			} else {
				inquiryStatusText.setVisibility(View.VISIBLE);
			}

			// When both the not-inquiry and the inquiry-end cases apply, the inquiry-end text wins
			// because it is set last.
			if (!dto.isInquiryType()) {
				inquiryStatusText.setVisibility(View.VISIBLE);
				inquiryStatusText.setText(R.string.label_favorite_not_inquiry);
			}

			if (favoriteDto.getQFlg() == FavoriteDto.QFLG_INQUIRY_END) {
				inquiryStatusText.setVisibility(View.VISIBLE);
				inquiryStatusText.setText(context.getString(R.string.label_favorite_inquiry_end));
			}
		}

		/**
		 * アイテムバインド
		 * @param dto Usedcar4ListDto
		 * @param position Integer
		 */
		private void bindFavoriteItem(Usedcar4ListDto dto, final FavoriteDto favorite, final int position) {

            // Price and total price change marks are applied before the inquiry controls.
            bindPriceChange(dto);

            boolean inquiryType = dto.isInquiryType();
			// A logged-in user relies on the car's own inquiry-end flag; otherwise the locally
			// stored qFlg decides.
			boolean anyInquiryEnd = LoginManager.isLoggedIn(context)
					? dto.isInquiryEndFlg() : (favorite.getQFlg() == FavoriteDto.QFLG_INQUIRY_END);

			// Three outcomes: an open inquiry-type car gets a checkbox, a non-inquiry car gets the
			// not-inquiry label, and an ended inquiry gets the inquiry-end label.
			if (!inquiryType || !anyInquiryEnd) {
				if (inquiryType) {
					inquiryStatusText.setVisibility(View.GONE);
					inquiryCheckBox.setVisibility(View.VISIBLE);
					// Restores the checked state from the DTO, because recycled rows reuse the
					// same CheckBox.
					inquiryCheckBox.setChecked(favorite.getQFlg() == FavoriteDto.QFLG_SELECTED);

					// The handler is replaced on every bind, so it always refers to the favorite
					// and position of the current row.
					inquiryCheckBox.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CheckBox checkBox = (CheckBox) v;
							// Writes 1 or 0 straight into the shared DTO; the listener receives
							// that same, already updated object.
							favorite.setQFlg(checkBox.isChecked() ? 1 : 0);

							if (inquiryListener != null) {
								inquiryListener.onInquiryCheck(v, position, favorite);
							}
						}
					});
				} else {
					inquiryCheckBox.setVisibility(View.GONE);
					inquiryStatusText.setVisibility(View.VISIBLE);
					inquiryStatusText.setText(R.string.label_favorite_not_inquiry);
				}

			} else {
				inquiryCheckBox.setVisibility(View.GONE);
				inquiryStatusText.setVisibility(View.VISIBLE);
				inquiryStatusText.setText(context.getString(R.string.label_favorite_inquiry_end));
			}

			itemBinder.telButton.setVisibility(View.GONE);

			// Action button taps go to the constructor's listener, not to ItemClickListener.
			itemBinder.actionButton.setOnClickListener(clickListener);

			// このメソッドは所属アクティビティがFavoriteActivityの場合のみ呼ばれる
			final FavoriteActivity activity = (FavoriteActivity) context;
			// The analytics event is sent only when an item listener is set, and only after that
			// listener has been notified.
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onDetailClick(v, position, favorite);
						AnalyticsTracker.getInstance(activity.getApplication()).sendFavoriteItemTapped(getFavoriteStatusCode(favorite.getUsedcar()));
					}
				}
			});

			// Needs the activity only to reach the application for analytics when the message is
			// expanded.
			bindShopMessage(favorite, activity);
		}

		/**
		 * Hides the shop message block when the car has no favorite message, is not posted, or its
		 * code is in the push helper's list. Otherwise it shows the shop photo and message,
		 * collapsed or expanded as stored in the DTO.
		 */
		private void bindShopMessage(final FavoriteDto favorite, final FavoriteActivity activity) {
			Usedcar4ListDto usedcar = favorite.getUsedcar();
			boolean checkBukkenFavorited = checkBukkenFavorited(FavoriteListAdapter.this,usedcar);
			if (TextUtils.isEmpty(usedcar.getFavoriteMessage()) || !usedcar.isPosted() || checkBukkenFavorited) {
				shopMessageLayout.setVisibility(View.GONE);
				return;
			}

			Shop4ListDto shop4List = usedcar.getShop4List();
			shopMessageImage.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
			shopMessageImage.setImageUrl(shop4List.shopPhoto);
			shopMessageText.setText(HtmlCompat.fromHtml(usedcar.getFavoriteMessage(), 63));
			shopMessageLayout.setVisibility(View.VISIBLE);

			// The expanded state lives in FavoriteDto, so a recycled row restores it; collapsed
			// shows two lines and the open link.
			if (!favorite.isOpenShopMessage()) {
				shopMessageCloseText.setVisibility(View.GONE);
				shopMessageOpenText.setVisibility(View.VISIBLE);
				shopMessageText.setMaxLines(2);
			} else {
				shopMessageCloseText.setVisibility(View.VISIBLE);
				shopMessageOpenText.setVisibility(View.GONE);
				shopMessageText.setMaxLines(Integer.MAX_VALUE);
			}

			// Open and close handlers are rebound on each bind so they act on the current
			// favorite.
			shopMessageOpenText.setOnClickListener((v) -> onShopMessageOpen(favorite, activity, v));

			shopMessageCloseText.setOnClickListener((v) -> onShopMessageClose(favorite, v));
		}

		/**
		 * Decides whether the viewer-count appeal is shown. An ended inquiry gives false, and an
		 * inquiry-type car gives true. Any other car needs both a shop phone number and a device
		 * that can place calls.
		 */
		private boolean canContact(FavoriteDto favorite) {
			Usedcar4ListDto usedcar = favorite.getUsedcar();

			boolean anyInquiryEnd;
			if (LoginManager.isLoggedIn(context)) {
				anyInquiryEnd = usedcar.isInquiryEndFlg();
			} else {
				anyInquiryEnd = favorite.getQFlg() == FavoriteDto.QFLG_INQUIRY_END;
			}

			if (anyInquiryEnd) {
				// 在庫問い合わせが終了している場合は、加点表示しない
				return false;
			}
			if (usedcar.isInquiryType()) {
				// 在庫問い合わせ車種の場合は、加点表示する
				return true;
			}
			boolean hasTel;
			// Checked up front even when the phone number turns out to be empty.
			boolean hasTelFeature = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
			// With the ppc flag set, the Android-specific ppc number is used instead of the shop's
			// regular number.
			if (usedcar.getShop4List().isPpcComsqFlg()) {
				hasTel = !TextUtils.isEmpty(usedcar.getShop4List().getComsqPpcTelNoAndroid());
			} else {
				hasTel = !TextUtils.isEmpty(usedcar.getShop4List().getTelNo());
			}

			return hasTel && hasTelFeature;
		}

		/**
		 * Updates the DTO first so the state survives rebinding, then changes the views directly
		 * without notifying the adapter.
		 */
		private void onShopMessageOpen(FavoriteDto favorite, FavoriteActivity activity, View v) {
			favorite.setOpenShopMessage(true);
			shopMessageOpenText.setVisibility(View.GONE);
			shopMessageCloseText.setVisibility(View.VISIBLE);
			shopMessageText.setMaxLines(Integer.MAX_VALUE);
			AnalyticsTracker.getInstance(activity.getApplication()).sendFavoriteShopMessageOpenTapped();
		}

		/**
		 * Mirrors onShopMessageOpen but sends no analytics event.
		 */
		private void onShopMessageClose(FavoriteDto favorite, View v) {
			favorite.setOpenShopMessage(false);
			shopMessageCloseText.setVisibility(View.GONE);
			shopMessageOpenText.setVisibility(View.VISIBLE);
			shopMessageText.setMaxLines(2);
		}

		/**
		 * Shows a rounded viewer count when contact is possible. Below 6 it is hidden; 6 to 9 show
		 * 5 with the low string; 10 to 999 round down to tens, so 47 gives 40 and 999 gives 990;
		 * 1000 and above show 999 with the high string.
		 */
		private void bindAppealCount(FavoriteDto dto) {
			if(!canContact(dto)) {
				appealLayout.setVisibility(View.GONE);
				return;
			}
			int count = dto.getBukkenDisplayCount();
			if (count < 6) {
				appealLayout.setVisibility(View.GONE);
				return;
			}
			SpannableStringBuilder contentTxt;
			if (count < 10) {
				contentTxt = buildCountSpan(5, R.string.label_favorite_inquiry_user_display_count_low);
			} else if (count < 1000) {
				int resultCount;
				resultCount = (count / 10) * 10;
				contentTxt = buildCountSpan(resultCount,R.string.label_favorite_inquiry_user_display_count_middle);
			} else {
				contentTxt = buildCountSpan(999, R.string.label_favorite_inquiry_user_display_count_high);
			}

			appealLayout.setVisibility(View.VISIBLE);
			// Icon size is forced to 16 dp on each bind, converted through dpToPx.
			ViewGroup.LayoutParams layoutParams = appealIcon.getLayoutParams();
			layoutParams.width = dpToPx(16);
			layoutParams.height = dpToPx(16);
			appealIcon.setLayoutParams(layoutParams);
			appealIcon.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.ic_users));
			appealTimesText.setText(contentTxt);
		}

		/**
		 * With neither price changed, every change mark is hidden and the price text keeps
		 * whatever itemBinder set.
		 */
		private void bindPriceChange(Usedcar4ListDto dto) {
			if (!dto.isPriceChange()
					&& !dto.isTotalPriceChange()) {
				priceChangeText.setVisibility(View.GONE);
				priceDownIcon.setVisibility(View.GONE);
				priceChangeLabel.setVisibility(View.GONE);
				totalPriceChangeText.setVisibility(View.GONE);
				totalPriceDownIcon.setVisibility(View.GONE);
			} else {
				// INVISIBLE, unlike GONE, keeps the space of a mark whose price did not change
				// while the other price did.
				priceChangeLabel.setVisibility(View.VISIBLE);

				if (dto.isPriceChange()) {
					// The main price view shows the last price, and the struck-through view shows
					// the displayed price.
					priceText.setText(CarTextSpans.buildPriceSpan(dto.getLastPrice(), true));
					priceChangeText.setText(CarTextSpans.buildStrikePrice(dto.getPriceDisp(), false));
					priceText.setVisibility(View.VISIBLE);
					priceChangeText.setVisibility(View.VISIBLE);
					priceDownIcon.setVisibility(View.VISIBLE);
				} else {
					priceChangeText.setVisibility(View.INVISIBLE);
					priceDownIcon.setVisibility(View.INVISIBLE);
				}

				if (dto.isTotalPriceChange()) {
					// Same pattern for the total price: last total price in the main view, current
					// total price struck through.
					totalPriceText.setText(CarTextSpans.buildPriceSpan(dto.getLastTotalPrice(), true));
					totalPriceChangeText.setText(CarTextSpans.buildStrikePrice(dto.getTotalPrice(), false));
					totalPriceText.setVisibility(View.VISIBLE);
					totalPriceChangeText.setVisibility(View.VISIBLE);
					totalPriceDownIcon.setVisibility(View.VISIBLE);
				} else {
					totalPriceChangeText.setVisibility(View.INVISIBLE);
					totalPriceDownIcon.setVisibility(View.INVISIBLE);
				}
			}
		}

		/**
		 * レイアウトへのバインド処理
		 * @param dto FavoriteDto
		 * @param position Integer
		 */
		public void bind(FavoriteDto dto, int position) {
			// A null used car marks a non-car entry, which is handled in the else branch as a
			// possible section header.
			Usedcar4ListDto usedCar = dto.getUsedcar();

            if (usedCar != null) {
                itemBinder.bind(usedCar,false);
				itemBinder.bindSoldOverlay(usedCar);

                // リップル取得
                TypedArray array = context.
                        obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
                // Reads the theme's selectableItemBackground for the ripple; the TypedArray is
                // recycled right after, as Android requires.
                Drawable backgroundDrawable = array.getDrawable(0);
                array.recycle();
				itemBinder.layout.setBackground(backgroundDrawable);

                // アイテムバインド
                favoriteItemLayout.setVisibility(View.VISIBLE);
                onBindItemView(itemView, usedCar);
                // The context's class picks the binding; any other host gets neither the favorite
                // nor the sync adjustments.
                if (context instanceof FavoriteActivity) {
                    bindFavoriteItem(usedCar,dto, position);
                } else if (context instanceof FavoriteSyncActivity ) {
                    bindSyncItem(usedCar, dto);
                }
                // The delete button and the favorite mask's delete view both report to the same
                // delete listener with the same position and DTO.
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deleteListener != null) {
                            deleteListener.onDeleteClick(v, position, dto);
                        }
                    }
                });

                itemBinder.favoriteMaskDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deleteListener != null) {
                            deleteListener.onDeleteClick(v,position,dto);
                        }
                    }
                });

                // Runs after the mode-specific binding, and the check below reads the visibility
                // it leaves.
                bindAppealCount(dto);

                if (appealLayout.getVisibility() == View.VISIBLE) {
                    // Registered each time the appeal is shown; it removes itself on the first
                    // scroll in which part of the appeal layout is on screen.
                    appealLayout.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {

                            if (appealLayout.getGlobalVisibleRect(new Rect())) {
                                appealLayout.getViewTreeObserver().removeOnScrollChangedListener(this);
                            }

                        }
                    });
                }
            } else {
				// Only entries flagged as sections are changed here: the label is shown, and the
				// car layout and mask are hidden.
				if (dto.isSectionView()) {
					sectionText.setVisibility(View.VISIBLE);
					sectionText.setText(dto.getSectionLabel());
					itemLayout.setVisibility(View.GONE);
					itemBinder.maskFrame.setVisibility(View.GONE);
				}
            }
        }

	}

	/**
	 * Static accessors that expose the adapter's fields to code holding an adapter reference.
	 */
	static Context getContext(FavoriteListAdapter adapter) {
		return adapter.context;
	}

	static View.OnClickListener getClickListener(FavoriteListAdapter adapter) {
		return adapter.clickListener;
	}

	static DeleteClickListener getDeleteListener(FavoriteListAdapter adapter) {
		return adapter.deleteListener;
	}

	static InquiryCheckListener getInquiryListener(FavoriteListAdapter adapter) {
		return adapter.inquiryListener;
	}

	static ItemClickListener getItemClickListener(FavoriteListAdapter adapter) {
		return adapter.itemClickListener;
	}

	/**
	 * Static bridge to the private isBukkenFavorited check, used by the holder's shop message
	 * binding.
	 */
	static boolean checkBukkenFavorited(FavoriteListAdapter adapter, Usedcar4ListDto dto) {
		return adapter.isBukkenFavorited(dto);
	}

	/**
	 * Returns true only when shop push is enabled and the car's code is in the helper's list.
	 */
	private boolean isBukkenFavorited(Usedcar4ListDto dto) {
		if (HiddenShopPushHelper.isPushEnabled(context)) {
			return HiddenShopPushHelper.containsShopCode(context, dto.getBukkenCd());
		}
		return false;
	}

	/**
	 * Analytics status code: "1" only when the car has a favorite message that is not suppressed
	 * by isBukkenFavorited, otherwise "0".
	 */
	public String getFavoriteStatusCode(Usedcar4ListDto usedcar) {
		if (TextUtils.isEmpty(usedcar.getFavoriteMessage())) {
			return "0";
		} else {
			return isBukkenFavorited(usedcar) ? "0" : "1";
		}
	}
}
