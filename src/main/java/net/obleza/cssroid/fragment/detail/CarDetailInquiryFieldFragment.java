/*
 * Shows the shop contact block of a used-car detail screen: a shop telephone button, the shop name
 * and location, and either an inquiry area or a checkbox area depending on login state.
 * newInstance writes the arguments, and onCreateView reads them back into fields. onViewCreated
 * then binds views, adds the checkbox child fragment and fills the telephone, name and location
 * views. onActivityCreated sets telephone-area visibility, adds a State child fragment without a
 * container and, when the flag allows it, switches between the inquiry and checkbox areas. A tap
 * on the telephone button turns the placement type into a numeric code and passes it, with the
 * detail DTO, to the host callback and to the State fragment's handler, while the inquiry button
 * opens the inquiry input screen.
 */
package net.obleza.cssroid.fragment.detail;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.api.params.StringUtils;

import java.util.Objects;

import net.obleza.cssroid.R;
import net.obleza.cssroid.State;
import net.obleza.cssroid.dto.Shop4ListDto;
import net.obleza.cssroid.dto.ShopDetailDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.ViewUtils;

public class CarDetailInquiryFieldFragment extends BaseFragment implements View.OnClickListener {

	/** 在庫問い合わせのコールバックリスナー */
	public interface InquiryCallback {
		/** 在庫問い合わせの準備完了を通知 */
		void onInquiryPrepared();
	}

	/** 在庫問合せのプレースメント種別 */
	private String placementType;

	/** 車両情報(リスト用)モデル */
	private Usedcar4ListDto listDto;
	/** 車両情報(詳細用)モデル */
	private Usedcar4DetailDto detailDto;

	/** 問い合わせチェックボックスエリア */
	private LinearLayout checkboxRoot;

	/** 屋号エリア */
	private LinearLayout yagoRoot;
	/** 屋号テキスト */
	private TextView yagoTextView;
	/** 所在地エリア */
	private LinearLayout cityRoot;
	/** 所在地テキスト */
	private TextView cityTextView;

	/** ルートレイアウト */
	private View rootView;
	/** 店舗フリーダイヤルのボタン */
	private View telComsqNoButton;
	/**
	 * Inquiry area shown instead of the checkbox area for logged-in users; it is looked up in
	 * onViewCreated, so updateInquiryAreaVisibility must not run before that.
	 */
	private View inquiryArea;
	/** 店舗フリーダイヤル「店」番号テキスト */
	private TextView telComsqNoTextView;
	/** 店舗フリーダイヤルのコメントテキストビュー */
	private TextView telComsqNoCommentTextView;
	/** 問い合わせ準備完了のコールバック */
	private InquiryCallback callback = null;

	/** 問い合わせ欄を表示するかログイン状態を見て動的に変更するかのフラグ */
	private boolean fieldDisplayChangeEnabled;

	public CarDetailInquiryFieldFragment() {
		/* これは必須のデフォルトコンストラクタです */
	}

	/**
	 * The keys written here must match the ones read in onCreateView; the DTOs travel as
	 * Parcelables inside the arguments Bundle, which the framework keeps across fragment
	 * recreation.
	 */
	public static CarDetailInquiryFieldFragment newInstance(Usedcar4ListDto list, Usedcar4DetailDto detail,
															String placementType, boolean fieldDisplayChangeEnabled) {
		CarDetailInquiryFieldFragment fragment = new CarDetailInquiryFieldFragment();

		Bundle args = new Bundle();
		args.putParcelable(Usedcar4ListDto.class.getName(), list);
		args.putParcelable(Usedcar4DetailDto.class.getName(), detail);
		args.putString("InquiryPlacementType", placementType);
        args.putBoolean("isInquiryFieldDisplayChangeEnabled", fieldDisplayChangeEnabled);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * 問い合わせエリアの表示・非表示更新
	 */
	private void updateInquiryAreaVisibility() {
        // ログイン状態によって問い合わせエリアとチェックボックスエリアを出し分け
        if (LoginManager.isLoggedIn(getContext())) {
            // Logged in: the checkbox area is hidden and the inquiry area follows isInquiryType.
            // Logged out: the reverse. With isInquiryType false, both areas end up hidden in
            // either login state.
            checkboxRoot.setVisibility(View.GONE);
            setVisibilityByFlag(inquiryArea, detailDto.isInquiryType());
        } else {
            setVisibilityByFlag(checkboxRoot, detailDto.isInquiryType());
            inquiryArea.setVisibility(View.GONE);
        }
	}

	/**
	 * 店舗所在地表示更新
	 * 
	 * @param shopDetailDto 店舗情報モデル
	 */
	private void updateCityView(ShopDetailDto shopDetailDto) {

		// Prefecture and city are joined with no separator, and a null part becomes an empty
		// string, so two nulls give an empty string that is then handed to formatForDisplay.
		StringBuilder cityAddress = new StringBuilder();
		cityAddress.append(Objects.toString(shopDetailDto.getPrefectureName(), ""));
		cityAddress.append(Objects.toString(shopDetailDto.getCity(), ""));

		// ログインしていなければ所在地の表示はスキップ
		if(LoginManager.isLoggedIn(getContext())) {
			cityRoot.setVisibility(View.VISIBLE);
			cityTextView.setText(formatForDisplay(cityAddress.toString()));
		} else {
			cityRoot.setVisibility(View.GONE);
		}
	}

	/**
	 * 屋号表示更新
	 * @param shopDetailDto 店舗情報モデル
	 */
	private void updateShopName(ShopDetailDto shopDetailDto) {
		// The label prefix is always present; only the shop name part goes through
		// formatForDisplay.
		String shopName = getResources().getString(R.string.label_detail_top_shop_name)
				+ formatForDisplay(shopDetailDto.getShopName());

		// ログインしていなければ屋号の表示はスキップ
		if(LoginManager.isLoggedIn(getContext())) {
			yagoRoot.setVisibility(View.VISIBLE);
			yagoTextView.setText(shopName);
		} else {
			yagoRoot.setVisibility(View.GONE);
		}
	}

	/**
	 * 店舗フリーダイヤル表示
	 * @param shopDetailDto 店舗情報モデル
	 */
	private void updateShopTel(ShopDetailDto shopDetailDto) {
		// A null shop leaves the telephone views exactly as they were inflated.
		if(shopDetailDto == null) {
			return;
		}

		// With the flag set, the number text is hidden and the free-dial background is used;
		// otherwise the shop's own number is shown with the toll background.
		if(shopDetailDto.isPpcComsqFlg()) {
			/* フリーダイヤルのテキストと店コードの有無を更新 */
			telComsqNoTextView.setVisibility(View.GONE);
			telComsqNoCommentTextView.setText(R.string.label_shopnavi_comsq_noting);
			setFreeTelBackground();
		} else {
			/* フリーダイヤルのテキストと店コードの有無を更新 */
			telComsqNoTextView.setVisibility(View.VISIBLE);
			telComsqNoTextView.setText(formatForDisplay(shopDetailDto.getTelNo()));
			telComsqNoCommentTextView.setText(getResources().getString(R.string.msg_tenpo_no));
			setTollTelBackground();
		}
	}

	private void setFreeTelBackground() {
		// 背景更新
		telComsqNoButton.setBackgroundResource(R.drawable.selector_car_list_free_tel_btn_v2);
	}

	private void setTollTelBackground() {
		// 背景更新
		telComsqNoButton.setBackgroundResource(R.drawable.selector_toll_tel_btn_inquiry_field);
	}

	private void setVisibilityByFlag(View view, boolean flag) {

		if(flag) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * お問い合わせ時、問い合わせ内容の設定などを行う
	 * 
	 * @param inquiryPlacementType プレースメント種別
	 * @param detailDto            車両情報(詳細用)モデル
	 */
	private void notifyStateFragment(Usedcar4DetailDto detailDto, int inquiryPlacementType) {
		// 問い合わせの準備完了を通知
		if(callback != null) {
			// The host callback fires first, whether or not a State fragment is found afterwards.
			callback.onInquiryPrepared();
		}

		// State フラグメントへ問い合わせ内容を送信
		State state = (State) getChildFragmentManager().findFragmentByTag("State");
		if(state != null) {
			Handler handler = state.handler;
			// The message has what 1, arg1 set to the placement code chosen in onClick, arg2 set
			// to 0, and obj set to the detail DTO.
			handler.sendMessage(handler.obtainMessage(1, inquiryPlacementType, 0, detailDto));
		}
	}

	/**
	 * 店舗のフリーダイヤルが有効か否かによってボタンを使用可能にするか否か設定する
	 * @param dto detailDto
	 */
	private void updateTelButtonState(Usedcar4DetailDto dto) {
		// Returns before touching the button when the fragment has no activity or there is no shop
		// data, so the button keeps whatever enabled state it had.
		Shop4ListDto shopDto = dto.getShopDetail();
		if(getActivity() == null || shopDto == null)
			return;

		final boolean isTelExist = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
		// Which number is checked depends on the flag: the Android PPC number when the flag is
		// set, the plain telephone number otherwise. Example: a device without telephony disables
		// the button even when both numbers exist.
		final boolean setEnable = shopDto.isPpcComsqFlg()
				? !TextUtils.isEmpty((shopDto.getComsqPpcTelNoAndroid()))
				: !TextUtils.isEmpty(shopDto.getTelNo());

		final boolean enabled = isTelExist && setEnable;
		telComsqNoButton.setEnabled(enabled);
		// Only the disabled case applies the overlay.
		if (!enabled) {
			ViewUtils.applyDisabledOverlay(requireContext(), telComsqNoButton);
		}
	}

	/**
	 * 電話エリアの表示・非表示更新
	 * */
	private void updateTelVisibility(Usedcar4DetailDto dto) {
		// 営業時間フラグがなく問い合わせ可能な車両では電話エリアを非表示
		if (dto.getShopDetail().isBizHoursFlg() || !dto.isInquiryType()) {
			// The area is shown when the shop has the business-hours flag or the car is not an
			// inquiry type, and hidden only for an inquiry-type car whose shop lacks that flag. It
			// reads rootView, so it must run after onViewCreated.
			rootView.findViewById(R.id.detail_inquiry_field_border).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.detail_cardetail_top_tel_layout).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.detail_inquiry_field_border).setVisibility(View.GONE);
			rootView.findViewById(R.id.detail_cardetail_top_tel_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * Every displayed shop value passes through here, with "-" as the fallback given to
	 * StringUtils.defaultIfEmpty.
	 */
	private String formatForDisplay(String value) {
		return StringUtils.defaultIfEmpty(value, "-");
	}

	/**
	 * コールバックを設定する。
	 */
	private void attachCallback(Context context) {
		// Only a host Context that implements InquiryCallback receives notifications; any other
		// host clears a callback kept from an earlier attach.
		if(context instanceof InquiryCallback) {
			callback = (InquiryCallback) context;
		} else {
			callback = null;
		}
	}

	/**
	 * Activity起動後の処理
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 問い合わせ用フィールドをセット
		updateTelVisibility(detailDto);

		// フラグメント生成
		if(savedInstanceState == null) {
			// Added only on a fresh start: after recreation the child FragmentManager restores the
			// earlier instance under the same tag, and adding it again would leave two.
			State state = new State();
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.add(state, "State");
			transaction.commit();
		}

		// 問い合わせパターンの出し分けを行わない場合、処理を終了
		if(!fieldDisplayChangeEnabled)
			return;

		// 問い合わせ入力欄の表示パターン出し分け
		updateInquiryAreaVisibility();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// onAttach runs before the view exists, so the callback is settled before any click can
		// reach notifyStateFragment.
		attachCallback(context);
	}

	/**
	 * 初期化処理
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.detail_inquiry_field_fragment_v2, container, false);

		// 引数から各モデルを取得
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The fields are filled here, before onViewCreated and onActivityCreated read them.
			listDto = bundle.getParcelable(Usedcar4ListDto.class.getName());
			detailDto = bundle.getParcelable(Usedcar4DetailDto.class.getName());
			placementType = bundle.getString("InquiryPlacementType");
            fieldDisplayChangeEnabled = bundle.getBoolean("isInquiryFieldDisplayChangeEnabled");
		}

		return view;
	}

	/**
	 * クリック時のアクションを設定
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.detail_cardetail_top_tel_comsq_no_button) {
			/* フリーダイヤルをタップ */
			// プレースメント種別に対応する値を決定
			int inquiryPlacementType = 0; /* いずれにも該当しない場合は 0 */
			// The checks run in this order and the first match wins; a placement type that matches
			// none of them sends 0.
			if (InquiryPlacementKt.isMiddlePlacement(placementType)) {
				inquiryPlacementType = 27;
			} else if (InquiryPlacementKt.isBottomPlacement(placementType)) {
				inquiryPlacementType = 28;
			} else if (InquiryPlacementKt.isStatePlacement(placementType)) {
				inquiryPlacementType = 29;
			} else if (InquiryPlacementKt.isBasicSpecPlacement(placementType)) {
				inquiryPlacementType = 30;
			} else if (InquiryPlacementKt.isEquipPlacement(placementType)) {
				inquiryPlacementType = 31;
			} else if (InquiryPlacementKt.isShopPlacement(placementType)) {
				inquiryPlacementType = 32;
			} else if (InquiryPlacementKt.isComparisonPlacement(placementType)) {
				inquiryPlacementType = 47;
			}

			notifyStateFragment(detailDto, inquiryPlacementType);

		} else if(id ==R.id.inquiry_btn) {
			// Opens the input screen with only the list DTO, then records the tap with the
			// placement type and the detail DTO.
			NavigationIntents.openInquiryInputWithFlags(requireActivity(), listDto, null, null);

            InquiryPlacementKt.trackInquiryTap(getActivity(), placementType, detailDto);
        }
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		rootView = view;

		// チェックボックスのフラグメントを作成
		FragmentTransaction checkBoxFrag = getChildFragmentManager().beginTransaction();
		// replace is used so that a recreated view swaps out, rather than stacks, any fragment
		// already in the checkbox container.
		checkBoxFrag.replace(R.id.detail_inquiry_checkbox_fragment, CarDetailInquiryCheckboxFragment.newInstance(placementType, detailDto));
		checkBoxFrag.commit();
		checkboxRoot = view.findViewById(R.id.detail_inquiry_checkbox_root);

		// 店舗フリーダイヤルのビューを取得
		telComsqNoTextView = view.findViewById(R.id.detail_cardetail_top_tel_comsq_no_textview);
		telComsqNoButton = view.findViewById(R.id.detail_cardetail_top_tel_comsq_no_button);
		telComsqNoCommentTextView = view.findViewById(R.id.detail_cardetail_top_tel_comsq_no_comment_textview);

		// 店舗フリーダイヤル欄の表示更新
		updateShopTel(detailDto.getShopDetail());
		// Reads telComsqNoButton, so it must follow the lookups above.
		updateTelButtonState(detailDto);

		// 屋号表示
		yagoRoot = view.findViewById(R.id.detail_cardetail_top_yago_root);
		yagoTextView = view.findViewById(R.id.detail_cardetail_top_yago_textview);
		updateShopName(detailDto.getShopDetail());

		// 住所表示
		cityRoot = view.findViewById(R.id.detail_cardetail_top_city_root);
		cityTextView = view.findViewById(R.id.detail_cardetail_top_city_textview);
		updateCityView(detailDto.getShopDetail());

		// 問い合わせ欄
		inquiryArea = view.findViewById(R.id.inquiry_area);

		// クリックリスナー登録
		telComsqNoButton.setOnClickListener(this);

		view.findViewById(R.id.inquiry_btn).setOnClickListener(this);
	}
}
