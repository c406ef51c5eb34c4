/*
 * Shows fifteen body-type images on the top screen and turns a tap on one into a new
 * FilterConditionDto that opens the car list. onViewCreated binds the images and makes this
 * fragment their shared click listener. onClick picks the filter field from the tapped view's id,
 * and applyCondition clears the register time and navigates only while an activity is attached.
 * Six categories set a boolean flag, while nine others copy the name and code carried by the
 * CarTypeImageView itself.
 */
package net.obleza.cssroid.fragment.top;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FilterConditionDto;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.ui.CarTypeImageView;
import net.obleza.cssroid.util.NavigationIntents;

public class TopCarTypeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 軽自動車
     */
    private CarTypeImageView keiImageView;

    /**
     * コンパクトカー
     */
    private CarTypeImageView compactImageView;

    /**
     * SUV
     */
    private CarTypeImageView suvImageView;

    /**
     * ミニバン
     */
    private CarTypeImageView minivanImageView;

    /**
     * ハッチバック
     */
    private CarTypeImageView hatchbackImageView;

    /**
     * セダン
     */
    private CarTypeImageView sedanImageView;

    /**
     * ワゴン
     */
    private CarTypeImageView stationWagonImageView;

    /**
     * Coupe
     */
    private CarTypeImageView coupeImageView;

    /**
     * ハイブリッド
     */
    private CarTypeImageView hybridImageView;

    /**
     * ビジネスカー
     */
    private CarTypeImageView businessImageView;

    /**
     * オープンカー
     */
    private CarTypeImageView openCarImageView;


    /**
     * トラック
     */
    private CarTypeImageView trackImageView;

    /**
     * ピックアップトラック
     */
    private CarTypeImageView pickUpTrackImageView;

    /**
     * キャンピングカー
     */
    private CarTypeImageView campImageView;

    /**
     * 福祉車両
     */
    private CarTypeImageView welfareImageView;

    /**
     * ビューの取得.
     */
    private void bindViews(final View view) {
        // Each id must exist in the top_top_car_type layout, because findViewById returns null for
        // a missing id and setClickListeners would then throw when it dereferences that field.
        this.keiImageView = view.findViewById(R.id.top_top_body_type_kei);
        this.compactImageView = view.findViewById(R.id.top_top_body_type_compact);
        this.suvImageView = view.findViewById(R.id.top_top_body_type_suv);
        this.minivanImageView = view.findViewById(R.id.top_top_body_type_minivan);
        this.hatchbackImageView = view.findViewById(R.id.top_top_body_type_hatchback);
        this.sedanImageView = view.findViewById(R.id.top_top_body_type_sedan);
        this.stationWagonImageView = view.findViewById(R.id.top_top_body_type_station_wagon);
        this.coupeImageView = view.findViewById(R.id.top_top_body_type_coupe);
        this.hybridImageView = view.findViewById(R.id.top_top_body_type_hybrid);
        this.businessImageView = view.findViewById(R.id.top_top_body_type_business);
        this.openCarImageView = view.findViewById(R.id.top_top_body_type_open_car);
        this.trackImageView = view.findViewById(R.id.top_top_body_type_track);
        this.pickUpTrackImageView = view.findViewById(R.id.top_top_body_type_pick_up_track);
        this.campImageView = view.findViewById(R.id.top_top_body_type_camp);
        this.welfareImageView = view.findViewById(R.id.top_top_body_type_welfare);
        // Runs only after every field is assigned, since setClickListeners uses each one.
        this.setClickListeners();
    }

    /**
     * クリックリスナを設定する
     */
    private void setClickListeners() {
        // All fifteen images share this fragment as their listener, so onClick tells them apart
        // only by view id.
        this.keiImageView.setOnClickListener(this);
        this.compactImageView.setOnClickListener(this);
        this.suvImageView.setOnClickListener(this);
        this.minivanImageView.setOnClickListener(this);
        this.hatchbackImageView.setOnClickListener(this);
        this.sedanImageView.setOnClickListener(this);
        this.stationWagonImageView.setOnClickListener(this);
        this.coupeImageView.setOnClickListener(this);
        this.hybridImageView.setOnClickListener(this);
        this.businessImageView.setOnClickListener(this);
        this.openCarImageView.setOnClickListener(this);
        this.trackImageView.setOnClickListener(this);
        this.pickUpTrackImageView.setOnClickListener(this);
        this.welfareImageView.setOnClickListener(this);
        this.campImageView.setOnClickListener(this);
    }

    /**
     * No arguments bundle is set, because the fragment needs no state from its creator.
     */
    public static TopCarTypeFragment newInstance() {
        return new TopCarTypeFragment();
    }

    /**
     * 車種が選択された場合の遷移処理
     */
    private void applyCondition(final FilterConditionDto filterConditionDto) {
        // The null check lets a caller pass no condition, but onClick always passes a fresh
        // object. Any register time is cleared before the condition goes to the car list.
        if (filterConditionDto != null) {
            filterConditionDto.setRegisterTime(null);
        }
        // Navigation needs the host activity, so a detached fragment drops the tap without any
        // effect.
        if (this.hasActivity()) {
            NavigationIntents.openCarList(this.getActivity(), filterConditionDto);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.top_top_car_type, container, false);
    }

    @Override
    public void onClick(final View view) {
        // Returns before any condition is built for a detached fragment, and applyCondition checks
        // the activity again before it navigates.
        if (!this.hasActivity()) {
            return;
        }
        // A new condition is built for each tap, so an earlier selection never carries over into
        // the next search.
        final FilterConditionDto filterConditionDto = new FilterConditionDto();
        switch (view.getId()) {
            // Kei, compact, hybrid, welfare, camping and business map to dedicated boolean flags,
            // not to a body-type code.
            case R.id.top_top_body_type_kei:
                filterConditionDto.setLightCar(true);
                break;
            case R.id.top_top_body_type_compact:
                filterConditionDto.setCompactCar(true);
                break;
            case R.id.top_top_body_type_hybrid:
                filterConditionDto.setHybrid(true);
                break;
            case R.id.top_top_body_type_welfare:
                filterConditionDto.setWelfare(true);
                break;
            case R.id.top_top_body_type_camp:
                filterConditionDto.setCampingCar(true);
                break;
            case R.id.top_top_body_type_business:
                filterConditionDto.setCommercial(true);
                break;

            // ここはCarTypeImageViewとして処理する
            case R.id.top_top_body_type_suv:
            case R.id.top_top_body_type_minivan:
            case R.id.top_top_body_type_hatchback:
            case R.id.top_top_body_type_sedan:
            case R.id.top_top_body_type_station_wagon:
            case R.id.top_top_body_type_coupe:
            case R.id.top_top_body_type_open_car:
            case R.id.top_top_body_type_track:
            case R.id.top_top_body_type_pick_up_track:
                // The cast holds because bindViews stores these ids as CarTypeImageView fields.
                // For example, tapping the SUV image copies that view's name and code into
                // bodyTypeName and bodyTypeCd and leaves every flag unset.
                final CarTypeImageView carTypeImageView = (CarTypeImageView) view;
                filterConditionDto.setBodyTypeName(carTypeImageView.getCarTypeName());
                filterConditionDto.setBodyTypeCd(carTypeImageView.getCode());
                break;

            // An unknown id leaves the condition empty, and the car list still opens with no
            // filter.
            default:
                break;
        }
        this.applyCondition(filterConditionDto);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Binding waits until the inflated view exists, because bindViews looks up every image
        // inside it.
        super.onViewCreated(view, savedInstanceState);
        this.bindViews(view);
    }
}
