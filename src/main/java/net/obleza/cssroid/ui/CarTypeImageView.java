/*
 * Shows a car-type icon and name, inflated from top_car_type_item directly into this LinearLayout.
 * The name and icon can be set from XML attributes. Callers read back the shown name with line
 * breaks removed, and a code taken from the view's tag.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import net.obleza.cssroid.R;

/**
 * 分類イメージWidget
 */
public class CarTypeImageView extends LinearLayout {
    private TextView carTypeText;

    public CarTypeImageView(Context context) {
        super(context);
        initView(context,null);
    }

    public CarTypeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public CarTypeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View  v =LayoutInflater.from(context).inflate(R.layout.top_car_type_item, this);
        carTypeText= (TextView)v.findViewById(R.id.car_type_text);
        ImageView carTypeIcon=(ImageView)v.findViewById(R.id.car_type_icon);

        if (attrs != null) {
            // 属性からiconとnameを取り出す
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.CarTypeImageView);
            // Index 0 of the styleable is the icon and index 1 is the name. A result of -1 means
            // no icon was given.
            int iconId = a.getResourceId(0, -1);
            String name = a.getString(1);
            a.recycle();
            // The icon is applied only together with a non-empty name. Otherwise the layout's own
            // image and text stay.
            if (!TextUtils.isEmpty(name)) {
                carTypeText.setText(name);
                if(iconId !=-1) carTypeIcon.setImageResource(iconId);
            }
        }
    }

    public String getCarTypeName() {
        // Removes newline characters, so a name laid out on two lines, such as "A\nB", comes back
        // as "AB".
        return  carTypeText.getText().toString().replaceAll("\\n","");
    }

    public String getCode() {
        // A tag must be set, from XML or setTag. A null tag makes toString throw
        // NullPointerException.
        return getTag().toString();
    }
}
