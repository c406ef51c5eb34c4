/*
 * Shows a full-width modal with a horizontal list of cars taken from the "modal_car_list_stock"
 * argument, plus two buttons. Button taps dismiss the modal and go to the ButtonClickListener
 * taken from the hosting context. A car tap dismisses, sends an analytics event and opens that
 * car's detail screen. The adapter reports scrolling through onScrollStateChanged, which sends at
 * most one scroll event per instance, and cancelling sends a close event.
 */
package net.obleza.cssroid.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import adapters.CarListStockAdapter;
import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.shopnavi.ShopActivity;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.fragment.BaseDialogFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.NavigationIntents;
import ui.shopnavi.MarginItemDecoration;

public class ShopCarListStockDialogFragment extends BaseDialogFragment implements View.OnClickListener, CarListStockAdapter.Listener {

    /**
     * タグ。
     */
    public static final String TAG = "ShopCarListStockDialogFragment";

    /**
     * ボタン押下を受け取るリスナ
     */
    public interface ButtonClickListener {
        void onButtonClicked(View view);
    }

    /**
     * ボタン押下を受け取るリスナ
     */
    private ButtonClickListener listener = null;
    /**
     * Set at the first idle scroll state, so the scroll event is sent at most once per instance.
     */
    private boolean scrollTracked = false;

    /**
     * リスナーの設定
     * @param context 呼び出し元
     */
    private void attachListener(Context context) {
        // Only the context, normally the activity, is checked for the interface.
        if (context instanceof ButtonClickListener) {
            listener = (ButtonClickListener) context;
        } else {
            listener = null;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an activity it falls back to the default dialog.
        if (getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        Dialog dialog = new Dialog(getActivity());
        if (dialog.getWindow() != null) {
            // タイトルバーを非表示
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // requestFeature must run before the content view is set, hence it is done while the
            // dialog is being created.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 背景透過
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 画面の外をタップしても消えないようにする
            dialog.setCanceledOnTouchOutside(false);
            // バックキーで閉じられるようにする
            dialog.setCancelable(true);
        }
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 横幅を画面いっぱいに設定
        Dialog dialog = getDialog();
        // The width fills the screen and the height follows the content.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachListener(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments there is no list, so the base view is returned instead.
        if ( getArguments() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        ArrayList<Usedcar4ListDto> carList4ListDto = getArguments().getParcelableArrayList("modal_car_list_stock");

        View view = inflater.inflate(R.layout.new_shopnavi_carlist_stock_dialog, container, false);

        // The fragment itself is the adapter's listener, receiving car taps and scroll states.
        CarListStockAdapter adapter = new CarListStockAdapter(getActivity(), carList4ListDto, this);

        RecyclerView rv = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Horizontal, so the cars scroll sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);

        rv.addItemDecoration(MarginItemDecoration.forStockModalList(view.getContext()));

        // Both buttons share onClick, and the listener tells them apart by the view passed to it.
        view.findViewById(R.id.shopnavi_dialog_carlist_stock_button).setOnClickListener(this);
        view.findViewById(R.id.shopnavi_dialog_close_button).setOnClickListener(this);

        return view;
    }

    @Override
    public void onScrollStateChanged(int newState) {
        if (scrollTracked) {
            return;
        }
        // Scrolling is tracked only inside ShopActivity; elsewhere nothing is sent and the flag
        // stays false.
        if (!(getActivity() instanceof ShopActivity)) {
            return;
        }
        ShopActivity activity = (ShopActivity) getActivity();
        if (activity == null) {
            return;
        }
        // Other states such as dragging are ignored; only the return to idle counts.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            AnalyticsTracker.getInstance(activity.getApplication()).sendCarListStockModalCassetteScrolled();
            scrollTracked = true;
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Outside taps are disabled, so only the back key gets here; button and car taps dismiss
        // instead and send no close event.
        AnalyticsTracker.getInstance(getActivity().getApplication()).sendCarListStockModalClose();
    }

    @Override
    public void onClick(View view) {
        // Without a listener, button taps do nothing and the modal stays open.
        if (listener != null) {
            dismiss();
            listener.onButtonClicked(view);
        }
    }

    @Override
    public void onCarItemClicked(Activity activity, int position, Usedcar4ListDto usedcar4ListDto) {
        if (activity == null) {
            return;
        }
        // Dismissed before the analytics event and the navigation.
        dismiss();

        AnalyticsTracker.getInstance(requireActivity().getApplication()).sendCarListStockModalCassetteTapped();
        // Opens the detail screen for the tapped item, using the activity the adapter passed in.
        NavigationIntents.openCarDetail(activity, usedcar4ListDto);
    }
}
