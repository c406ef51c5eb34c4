/*
 * Fills the basic specification rows of the vehicle detail screen. The constructor caches the ten
 * text views, and bind fills each one from the detail DTO. It uses the base class's placeholder
 * and array lookups, plus three local formatters for displacement, seats and doors.
 */
package app.detail.equip;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.Usedcar4DetailDto;

/**
 * 車両詳細の基本スペックセクション.
 */
public class BasicSpecSectionHolder extends DetailSectionBinder {

    final TextView bodyText;
    final TextView fourWheelText;
    final TextView colorText;
    final TextView handleText;
    final TextView shadaiText;
    final TextView missionText;
    final TextView displacementText;
    final TextView personText;
    final TextView engineText;
    final TextView doorText;

    public BasicSpecSectionHolder(final View rootView) {
        super(rootView);
        bodyText = (TextView) rootView.findViewById(R.id.detail_cardetail_basic_body_textview);
        fourWheelText = (TextView) rootView.findViewById(R.id.detail_cardetail_basic_four_wheel_textview);
        colorText = (TextView) rootView.findViewById(R.id.detail_cardetail_basic_color_textview);
        handleText = (TextView) rootView.findViewById(R.id.detail_cardetail_basic_handle_textview);
        shadaiText = (TextView) rootView.findViewById(R.id.detail_cardetail_basic_shadai_textview);
        missionText = (TextView) rootView.findViewById(R.id.detail_cardetail_basic_mission_textview);
        displacementText = (TextView) rootView.findViewById(R.id.detail_cardetail_basic_displacement_textview);
        personText = (TextView) rootView.findViewById(R.id.detail_cardetail_basic_person_textview);
        engineText = (TextView) rootView.findViewById(R.id.detail_cardetail_basic_engine_textview);
        doorText = (TextView) rootView.findViewById(R.id.detail_cardetail_basic_door_textview);
    }

    private String formatDisplacement(final String displacement) {
        return orPlaceholder(displacement + resources().getString(R.string.cc));
    }

    /**
     * Empty input gives the placeholder and "0" gives the unknown label; any other value gets the
     * door label appended, e.g. "5" becomes "5" followed by label_door.
     */
    private String formatDoors(final String doors) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(doors)) {
            if ("0".equals(doors)) {
                sb.append(resources().getString(R.string.unknown));
            } else {
                sb.append(doors);
                sb.append(resources().getString(R.string.label_door));
            }
        }
        return orPlaceholder(sb.toString());
    }

    /**
     * Unlike doors, empty input and the values "0" and "99" all map to the unknown label; e.g. "7"
     * becomes "7" followed by label_persons.
     */
    private String formatPersons(final String persons) {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(persons) || "0".equals(persons) || "99".equals(persons)) {
            sb.append(resources().getString(R.string.unknown));
        } else {
            sb.append(persons);
            sb.append(resources().getString(R.string.label_persons));
        }
        return orPlaceholder(sb.toString());
    }

    public void bind(final Usedcar4DetailDto car) {
        // The four-wheel and handle rows read from getEquip(), so the whole section is left
        // unchanged when either the DTO or its equipment part is null.
        if (car == null || car.getEquip() == null) {
            return;
        }
        bodyText.setText(orPlaceholder(car.getBodyTypeName()));
        // Codes are mapped through string-array resources, and an empty lookup result shows the
        // placeholder.
        fourWheelText.setText(lookupArrayItem(car.getEquip().getFourWd(), R.array.kudo));
        colorText.setText(orPlaceholder(car.getBodyColorName()));
        handleText.setText(lookupArrayItem(car.getEquip().getHandle(), R.array.handle));
        shadaiText.setText(orPlaceholder(car.getShadai()));
        missionText.setText(orPlaceholder(car.getMission()));
        displacementText.setText(formatDisplacement(car.getDisplacement()));
        personText.setText(formatPersons(car.getPerson()));
        engineText.setText(lookupArrayItem(car.getEngine(), R.array.detail_engine));
        doorText.setText(formatDoors(car.getDoor()));
    }
}
