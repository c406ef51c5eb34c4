/*
 * Fills the shop block of a used-car detail screen: the shop name, prefecture plus city, and a
 * telephone area. The name and address go into one of two row pairs depending on whether the user
 * is logged in. The telephone text, button background and enabled state all depend on the shop's
 * isPpcComsqFlg and on DetailFormatUtil.canCallShop. bindShop is the entry point and calls the
 * three telephone helpers in a fixed order after the address rows.
 */
package app.detail.equip;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.ShopDetailDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.managers.LoginManager;
import net.obleza.cssroid.util.ViewUtils;

public class ShopInfoViewHolder extends DetailSectionBinder {

	private final TextView noCommentText = rootView.findViewById(R.id.detail_cardetail_top_tel_comsq_no_comment_textview);
	private final View noButton = rootView.findViewById(R.id.detail_cardetail_top_tel_comsq_no_button_v2);
	private final LinearLayout yagoRoot = rootView.findViewById(R.id.detail_cardetail_top_yago_root);
	private final LinearLayout cityRoot = rootView.findViewById(R.id.detail_cardetail_top_city_root);
	private final TextView cityText = rootView.findViewById(R.id.detail_cardetail_top_city_textview);
	private final TextView yagoText = rootView.findViewById(R.id.detail_cardetail_top_yago_textview);
	private final LinearLayout yagoUnderRoot = rootView.findViewById(R.id.detail_cardetail_top_yago_under_root);
	private final LinearLayout cityUnderRoot = rootView.findViewById(R.id.detail_cardetail_top_city_under_root);
	private final TextView yagoUnderText = rootView.findViewById(R.id.detail_cardetail_top_yago_under_textview);
	private final TextView cityUnderText = rootView.findViewById(R.id.detail_cardetail_top_city_under_textview);
	private final TextView telNoText = rootView.findViewById(R.id.detail_cardetail_top_tel_comsq_no_textview);

	public ShopInfoViewHolder(View rootView){
		super(rootView);
	}

	private void bindTelButtonState(ShopDetailDto shop){
		if(shop == null){
			return;
		}
		// The button's enabled state follows canCallShop. The overlay is only added when calling
		// is not possible and is never removed in this class.
		boolean canCallShop = DetailFormatUtil.canCallShop(rootView.getContext(), shop);
		noButton.setEnabled(canCallShop);
		if(!canCallShop){
			ViewUtils.applyDisabledOverlay(rootView.getContext(), noButton);
		}
	}

	private void setInquiryButtonBackground(){
		noButton.setBackgroundResource(R.drawable.selector_toll_tel_btn_inquiry_field);
	}

	private void setFreeTelButtonBackground(){
		noButton.setBackgroundResource(R.drawable.selector_car_list_free_tel_btn_v2);
	}

	private void updateTelButtonStyle(ShopDetailDto shop){
		if(shop == null){
			return;
		}
		// A true flag selects the free-call background, and a false flag selects the inquiry
		// background.
		if(shop.isPpcComsqFlg()){
			setFreeTelButtonBackground();
		}
		else{
			setInquiryButtonBackground();
		}
	}

	private void bindTelNumber(ShopDetailDto shop){
		if(shop == null){
			return;
		}
		// With the flag set, the number row is hidden and only the message is shown. Otherwise the
		// number is shown through orPlaceholder with the standard caption.
		if(shop.isPpcComsqFlg()){
			telNoText.setVisibility(View.GONE);
			noCommentText.setText(R.string.label_shopnavi_comsq_noting);
		}
		else{
			telNoText.setVisibility(View.VISIBLE);
			telNoText.setText(orPlaceholder(shop.getTelNo()));
			noCommentText.setText(resources().getString(R.string.msg_tenpo_no));
		}
	}

	public void bindShop(Usedcar4DetailDto usedcar4DetailDto){
		if(usedcar4DetailDto == null){
			return;
		}
		// Unlike the telephone helpers, the address and name code below reads shop without a null
		// check.
		ShopDetailDto shop = usedcar4DetailDto.getShopDetail();

		// StringBuilder writes a null String as the text "null", so null parts are skipped. As a
		// result, orPlaceholder only sees an empty string when both parts are missing or empty.
		StringBuilder cityBuilder = new StringBuilder();
		if(shop.getPrefectureName() != null){
			cityBuilder.append(shop.getPrefectureName());
		}
		if(shop.getCity() != null){
			cityBuilder.append(shop.getCity());
		}
		// orPlaceholder wraps only the shop name, so the name caption from resources is always
		// present even when the name is missing.
		String yagoTextValue = resources().getString(R.string.label_detail_top_shop_name) + orPlaceholder(shop.getShopName());
		// Each branch shows one row pair and hides the other, so exactly one copy of the name and
		// city is visible whatever the previous state was.
		if(LoginManager.isLoggedIn(rootView.getContext())){
			yagoRoot.setVisibility(View.VISIBLE);
			cityRoot.setVisibility(View.VISIBLE);
			yagoUnderRoot.setVisibility(View.GONE);
			cityUnderRoot.setVisibility(View.GONE);
			yagoText.setText(yagoTextValue);
			cityText.setText(orPlaceholder(cityBuilder.toString()));
		}
		else{
			yagoRoot.setVisibility(View.GONE);
			cityRoot.setVisibility(View.GONE);
			yagoUnderRoot.setVisibility(View.VISIBLE);
			cityUnderRoot.setVisibility(View.VISIBLE);
			yagoUnderText.setText(yagoTextValue);
			cityUnderText.setText(orPlaceholder(cityBuilder.toString()));
		}
		
		// The text is bound first, then the background, and the enabled state and disabled overlay
		// are applied last, after the background has been chosen.
		bindTelNumber(shop);
		updateTelButtonStyle(shop);
		bindTelButtonState(shop);
	}
}
