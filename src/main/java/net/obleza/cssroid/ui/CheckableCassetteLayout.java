/*
 * A checkable card for one favorite car. The constructor inflates a layout and fills its photo and
 * text fields from XML attributes, and setFavoriteLayout later replaces them with the car data
 * from a FavoriteDto. The checked flag is mirrored into an inner CheckableRelativeLayout and a
 * CheckBox, and it adds state_checked to this view's drawable state. A click on the inner layout
 * flips the state and reports it, together with the favorite, to an optional listener.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;


import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.FavoriteDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.util.CarTextSpans;

public class CheckableCassetteLayout extends RelativeLayout implements Checkable, View.OnClickListener {
    static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    protected final CheckableRelativeLayout checkableLayout;
    protected final CheckBox checkBox;
    protected LoadingImageView photoView;
    protected CommonTextView makerNameText;
    protected CommonTextView carNameText;
    protected CommonTextView priceText;
    protected CommonTextView totalPriceText;
    protected CommonTextView mileageText;
    protected CommonTextView modelYearText;
    /**
     * Null until setFavoriteLayout is called, and passed as-is to the listener.
     */
    protected FavoriteDto favorite = null;
    protected boolean checked;

    public CheckableCassetteLayout(Context context) {
        this(context, null);
    }

    public CheckableCassetteLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableCassetteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // getLayoutResourceId runs from the constructor, so an override must not rely on fields of
        // a subclass, which are not yet set at that point. The layout must contain every id looked
        // up here.
        LayoutInflater.from(context).inflate(getLayoutResourceId(), this, true);

        checkableLayout = (CheckableRelativeLayout) findViewById(R.id.favorite_cart_checkable_layout);
        // The click listener sits on the inner layout, not on this view.
        checkableLayout.setOnClickListener(this);

        checkBox = (CheckBox) findViewById(R.id.condition_filter_checkable_checkbox);

        // Retrieving the view attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckableCassetteLayout);
        applyAttributes(a);
        a.recycle();
    }

    /**
     * Styleable indices: 0 is the car name, 1 the photo (defaulting to the no-image drawable), 2
     * the maker, 3 the mileage, 4 the model year, 5 the price and 6 the total price.
     */
    public void applyAttributes(TypedArray a) {
        photoView = (LoadingImageView) findViewById(R.id.car_info_photo_image_view);
        int photoId = a.getResourceId(1, R.drawable.img_no_image);
        photoView.getImageView().setImageResource(photoId);

        makerNameText = (CommonTextView) findViewById(R.id.maker_name);
        makerNameText.setText(a.getString(2));

        carNameText = (CommonTextView) findViewById(R.id.car_name);
        carNameText.setText(a.getString(0));

        totalPriceText = (CommonTextView) findViewById(R.id.total_price);
        totalPriceText.setText(a.getString(6));

        modelYearText = (CommonTextView) findViewById(R.id.model_year);
        modelYearText.setText(a.getString(4));

        priceText = (CommonTextView) findViewById(R.id.price);
        priceText.setText(a.getString(5));

        mileageText = (CommonTextView) findViewById(R.id.mileage);
        mileageText.setText(a.getString(3));
    }

    public FavoriteDto getFavorite() {
        return favorite != null ? favorite : null;
    }

    /**
     * Package-private, so a subclass in this package can supply another layout with the same ids.
     */
    int getLayoutResourceId() {
        return R.layout.common_checkable_cassette;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onClick(View v) {
        // The state is flipped first, so the listener receives the new value.
        setChecked(!isChecked());
        if (cassetteListener != null) {
            cassetteListener.onCassetteChanged(isChecked(), favorite);
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot for state_checked before merging it in.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Skips the work when the state is unchanged. Otherwise it keeps the inner layout and
        // checkbox in step with the checked flag.
        if (this.checked != checked) {
            this.checked = checked;
            checkableLayout.setChecked(checked);
            checkBox.setChecked(checked);
            refreshDrawableState();
        }
    }

    public void setFavoriteLayout(FavoriteDto favorite) {
        this.favorite = favorite;
        setText(favorite);
    }

    protected OnCassetteChangedListener cassetteListener;

    public void setOnCheckableCassetteChangedListener(OnCassetteChangedListener l) {
        cassetteListener = l;
    }

    public void setText(FavoriteDto favorite) {
        // Does nothing when the favorite or its car is null, so the previous texts stay.
        if (favorite != null && favorite.getUsedcar() != null) {
            Usedcar4ListDto car = favorite.getUsedcar();
            photoView.setImageUrl(car.getPhotoFileName());
            makerNameText.setText(car.getMakerName());
            StringBuilder sb = new StringBuilder();
            // The name is the shashu name and the grade name joined by one space.
            carNameText.setText(sb.append(car.getShashuName()).append(" ").append(car.getSiGradeName()));
            String price = car.getPriceDisp();
            // A negotiable price clears the price field and shows "応談" in bold as the total.
            // Otherwise both fields come from the car.
            if (CarTextSpans.isNegotiable(price)) {
                priceText.setText(CarTextSpans.buildBoldPrice(""));
                totalPriceText.setText(CarTextSpans.buildBoldPrice("応談"));
            } else {
                priceText.setText(CarTextSpans.buildBoldPrice(price));
                String totalPrice = car.getTotalPrice();
                totalPriceText.setText(CarTextSpans.buildBoldPrice(totalPrice));
            }

            modelYearText.setText(CarTextSpans.buildPriceWithYear(car.getYearShortDisp()));
            mileageText.setText(CarTextSpans.buildMileageSpan(car.getMileageDisp(), car.getMileage()));
        }
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    public interface OnCassetteChangedListener {
        /**
         * チェック状態の変更を通知します。
         *
         * @param checked チェック状態
         */
        void onCassetteChanged(boolean checked, FavoriteDto favorite);
    }
}
