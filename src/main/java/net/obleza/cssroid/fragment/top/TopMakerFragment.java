/*
 * Maker picker on the top screen, where twenty images are all wired to this fragment's click
 * handler. Eighteen brand images open the model list for that maker directly, using the code and
 * name read from the tapped MakerImageView. The domestic and import tiles open the maker list for
 * category 1 or 2 instead. Both paths start from an empty FilterConditionDto and tag the intent
 * with the page it came from.
 */
package net.obleza.cssroid.fragment.top;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.condition.MakerActivity;
import net.obleza.cssroid.activity.condition.ShashuActivity;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.dto.FromPageDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.ui.MakerImageView;

/**
 * トップ画面-メーカー選択.
 */
public class TopMakerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * メーカー向けのリソースIDの配列
     */
    private final static int[] IMAGE_VIEW_IDS_LEXUS = {
            R.id.top_top_lexus_makerimageview,
            R.id.top_top_toyota_makerimageview,
            R.id.top_top_nissan_makerimageview,
            R.id.top_top_honda_makerimageview,
            R.id.top_top_mazda_makerimageview,
            R.id.top_top_subaru_makerimageview,
            R.id.top_top_suzuki_makerimageview,
            R.id.top_top_mitsubishi_makerimageview,
            R.id.top_top_daihatsu_makerimageview,
            R.id.top_top_domestic_makerimageview,
            R.id.top_top_benz_makerimageview,
            R.id.top_top_bmw_makerimageview,
            R.id.top_top_vw_makerimageview,
            R.id.top_top_audi_makerimageview,
            R.id.top_top_porsche_makerimageview,
            R.id.top_top_mini_makerimageview,
            R.id.top_top_peugeot_makerimageview,
            R.id.top_top_volvo_makerimageview,
            R.id.top_top_landrover_makerimageview,
            R.id.top_top_import_makerimageview,
    };

    /**
     * メーカー画像のクリックリスナを設定する.
     */
    private void bindMakerClicks(final View rootView) {
        // The array holds all twenty maker ids, not only Lexus. Each id must exist in the inflated
        // layout, because findViewById returns null for a missing id and the listener call then
        // throws.
        for (final int resId : IMAGE_VIEW_IDS_LEXUS) {
            rootView.findViewById(resId).setOnClickListener(this);
        }
    }

    /**
     * No arguments bundle is set, and every tap builds its own condition.
     */
    public static TopMakerFragment newInstance() {
        return new TopMakerFragment();
    }

    /**
     * メーカーリストを開いてメーカーを選択させる.
     *
     * @param makerType メーカー区分
     *                  国産車: 1, 輸入車: 2
     */
    private void openMakerList(final int makerType,
            final FilterConditionDto filterConditionDto) {
        final Intent makerIntent = new Intent(this.getActivity(), MakerActivity.class);
        // A nonzero type sets the "search" action and marks the top page as the origin. A type of
        // 0 leaves the action unset and marks complex search instead, but this fragment only ever
        // passes 1 or 2. For example, the import tile gives makerType 2, which takes this branch.
        if (makerType != 0) {
            // 国産車/輸入車が選択されている場合
            makerIntent.setAction("search");
            makerIntent.putExtra(FromPageDto.class.getCanonicalName(),
                    FromPageDto.fromTop());
        } else {
            makerIntent.putExtra(FromPageDto.class.getCanonicalName(),
                    FromPageDto.fromTopComplexSearch());
        }
        // The raw makerType travels as "category" together with the criteria, which the callers
        // here always pass empty.
        makerIntent.putExtra("category", makerType);
        makerIntent.putExtra("criteria", filterConditionDto);
        // メーカーリスト画面を開く
        this.startActivityForResult(makerIntent, 1);
    }

    /**
     * 車種選択の処理を呼ぶ.
     *
     * @param view メーカー情報.
     */
    private void openShashuList(final MakerImageView view) {
        // The condition starts empty, and the chosen maker travels as separate code and name
        // extras.
        final FilterConditionDto filterConditionDto = new FilterConditionDto();
        final Intent intent = new Intent(this.getActivity(), ShashuActivity.class);
        intent.putExtra("criteria", filterConditionDto);
        // Code and name are read from the tapped view itself, so each brand's identity comes from
        // its MakerImageView.
        intent.putExtra("maker_code", view.getCode());
        intent.putExtra("maker_name", view.getName());
        intent.putExtra(FromPageDto.class.getCanonicalName(), FromPageDto.fromTop());
        // This uses plain startActivity, so unlike the maker list it sets no request code.
        this.startActivity(intent);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.top_top_maker, container, false);
    }

    @Override
    public void onClick(final View view) {
        // The domestic and import ids are in the same array but get their own cases below, because
        // they open the maker list and not a model list.
        switch (view.getId()) {
            case R.id.top_top_lexus_makerimageview:
            case R.id.top_top_toyota_makerimageview:
            case R.id.top_top_nissan_makerimageview:
            case R.id.top_top_honda_makerimageview:
            case R.id.top_top_mazda_makerimageview:
            case R.id.top_top_subaru_makerimageview:
            case R.id.top_top_suzuki_makerimageview:
            case R.id.top_top_mitsubishi_makerimageview:
            case R.id.top_top_daihatsu_makerimageview:
            case R.id.top_top_benz_makerimageview:
            case R.id.top_top_bmw_makerimageview:
            case R.id.top_top_vw_makerimageview:
            case R.id.top_top_audi_makerimageview:
            case R.id.top_top_porsche_makerimageview:
            case R.id.top_top_mini_makerimageview:
            case R.id.top_top_peugeot_makerimageview:
            case R.id.top_top_volvo_makerimageview:
            case R.id.top_top_landrover_makerimageview:
                // A view with a matching id that is not a MakerImageView is ignored instead of
                // being cast.
                if (view instanceof MakerImageView) {
                    // 車種選択の画面を開く
                    this.openShashuList((MakerImageView) view);
                }
                break;
            case R.id.top_top_domestic_makerimageview:
                this.openMakerList(1,
                        new FilterConditionDto());
                // return has the same effect as break here, because nothing follows the switch.
                return;

            case R.id.top_top_import_makerimageview:
                this.openMakerList(2,
                        new FilterConditionDto());
                return;

            default:
                break;
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits for the inflated view, because bindMakerClicks looks up every maker id
        // inside it.
        this.bindMakerClicks(view);
    }
}
