/*
 * Lists maker certification entries for a car as rows of title and comment. The first two rows are
 * shown and the rest are hidden behind a view-more toggle. The list is passed as a parcelable
 * ArrayList argument and read back in onCreateView. That method looks up both tables and the
 * toggle before bindCertifiedCars fills them, so those lookups must come first. Each click on the
 * view-more text flips the lower table between hidden and shown.
 */
package net.obleza.cssroid.fragment.detail;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.MakerCertifiedCarInfoDetailDto;
import net.obleza.cssroid.fragment.BaseFragment;

public class MakerCertifiedCarDetailInfoFragment extends BaseFragment implements OnClickListener {

	private List<MakerCertifiedCarInfoDetailDto> certifiedCarList;
	private TableLayout topTableLayout;
	private TableLayout bottomTableLayout;
	private View viewMoreLayout;
	private TextView viewMoreButton;


	public static MakerCertifiedCarDetailInfoFragment newInstance(List<MakerCertifiedCarInfoDetailDto> certifiedCarList) {
		MakerCertifiedCarDetailInfoFragment fragment = new MakerCertifiedCarDetailInfoFragment();

		Bundle bundle = new Bundle();
		// The list must be an ArrayList; any other List implementation makes this cast throw
		// ClassCastException.
		bundle.putParcelableArrayList(MakerCertifiedCarInfoDetailDto.class.getName(), (ArrayList<? extends Parcelable>) certifiedCarList);
		fragment.setArguments(bundle);

		return fragment;
	}

	private void bindCertifiedCars(List<MakerCertifiedCarInfoDetailDto> items) {
		// With a null or empty list, both tables stay empty and the view-more layout keeps its
		// inflated visibility.
		if (items == null || items.isEmpty()) {
			return;
		}

		// The toggle is shown only when a third entry exists; with exactly two entries it is
		// hidden.
		if (items.size() > 2) {
			viewMoreLayout.setVisibility(View.VISIBLE);
		} else {
			viewMoreLayout.setVisibility(View.GONE);
		}

		LayoutInflater inflater = LayoutInflater.from(getContext());

		for (MakerCertifiedCarInfoDetailDto item : items){
			View inflaterView = inflater.inflate(R.layout.
							detail_maker_certified_car_detail_list_item
					, null);

			TextView titleTextView = (TextView) inflaterView.findViewById(R.id.certified_car_title);
			TextView commentTextView = (TextView) inflaterView.findViewById(R.id.certified_car_comment);
			titleTextView.setText(item.getTitle());

			String commentStr = item.getComment();
			// Turns HTML line breaks into newlines, ignoring case, so "<br>", "<BR/>" and "<br />"
			// each become one line break.
			String commentReplaceStr = commentStr.replaceAll("(?i)<br\\s?/?>","\n");
			commentTextView.setText(commentReplaceStr);

			// List position decides the table. With five entries, indexes 0 and 1 go to the top
			// table and 2 to 4 go to the bottom one.
			if(items.indexOf(item) < 2) {
				// 1台目と2台目は常に表示
				topTableLayout.addView(inflaterView);
			} else {
				bottomTableLayout.addView(inflaterView);
			}
		}
		// 3台目以降は非表示状態で一旦初期化
		bottomTableLayout.setVisibility(View.GONE);
	}

	private void toggleViewMore() {
		// The label and icon change together with the table. The button reads close with a minus
		// icon while the extra rows are shown, and view more with a plus icon while they are
		// hidden.
		if (bottomTableLayout.getVisibility() == View.GONE) {
			bottomTableLayout.setVisibility(View.VISIBLE);
			viewMoreButton.setText(getString(R.string.close));
			viewMoreButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_minus_orange, 0, 0, 0);
		} else {
			bottomTableLayout.setVisibility(View.GONE);
			viewMoreButton.setText(getString(R.string.label_view_more));
			viewMoreButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus_orange, 0, 0, 0);
		}
	}

	// -- ライフサイクル --//
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.detail_maker_certified_car_detail_list, container, false);

		Bundle bundle = getArguments();
		if (bundle != null) {
			this.certifiedCarList = bundle.getParcelableArrayList(MakerCertifiedCarInfoDetailDto.class.getName());
		}

		topTableLayout = (TableLayout) rootView.findViewById(R.id.maker_certified_car_list_top);
		bottomTableLayout = (TableLayout) rootView.findViewById(R.id.maker_certified_car_list_bottom);
		viewMoreLayout = rootView.findViewById(R.id.view_more_layout);
		viewMoreButton = (TextView) rootView.findViewById(R.id.view_more);
		viewMoreButton.setOnClickListener(this);

		bindCertifiedCars(certifiedCarList);

		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.view_more) {
			toggleViewMore();
		}
	}
}
