/*
 * Fills the catalog specification block of the vehicle detail screen from the DTO's CatalogDto.
 * bind returns early when the DTO or its catalog is null, and shows the block only when the
 * catalog is not flagged as unpublishable. It then fills each row through a small formatter that
 * turns raw strings into resource-formatted text, using the placeholder or the unknown label for
 * empty values. Fuel figures cover the catalog value, the JC08 value and four WLTC modes, which
 * are handled together in bindWltc.
 */
package app.detail.equip;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.CatalogDto;
import net.obleza.cssroid.dto.FuelEfficiencyWltcDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;

/**
 * カタログセクション.
 */
public class CatalogSectionHolder extends DetailSectionBinder {

    final View catalogLayout;
    final TextView releaseDateText;
    final TextView carSizeText;
    final TextView roomSizeText;
    final TextView weightText;
    final TextView seatRowText;
    final TextView jc08Text;
    final TextView nempiText;
    final TextView wheelbaseText;
    final TextView fuelKbnText;
    final TextView kudoText;
    final TextView minTurningText;
    final private TextView wltcBasicText;
    final private TextView wltcCityText;
    final private TextView wltcSuburbText;
    final private TextView wltcHighwayText;

    public CatalogSectionHolder(final View rootView) {
        super(rootView);
        catalogLayout = rootView.findViewById(R.id.detail_cardetail_catalog);
        releaseDateText = (TextView) rootView.findViewById(R.id.detail_cardetail_catalog_grade_hambai_start_ym_textview);
        carSizeText = (TextView) rootView.findViewById(R.id.detail_cardetail_catalog_car_size_textview);
        roomSizeText = (TextView) rootView.findViewById(R.id.detail_cardetail_catalog_room_size_textview);
        weightText = (TextView) rootView.findViewById(R.id.detail_cardetail_catalog_sharyo_weight_textview);
        seatRowText = (TextView) rootView.findViewById(R.id.detail_cardetail_catalog_sheet_retsusu_textview);
        jc08Text = (TextView) rootView.findViewById(R.id.detail_cardetail_catalog_nempi_mode_jc08_textview);
        nempiText = (TextView) rootView.findViewById(R.id.detail_cardetail_catalog_nempi_mode_textview);
        wheelbaseText = (TextView) rootView.findViewById(R.id.detail_cardetail_catalog_wheelbase_textview);
        fuelKbnText = (TextView) rootView.findViewById(R.id.detail_cardetail_catalog_shiyo_fuel_kbn_textview);
        kudoText = (TextView) rootView.findViewById(R.id.detail_cardetail_catalog_kudo_hoshiki_kbn_textview);
        minTurningText = (TextView) rootView.findViewById(R.id.detail_cardetail_catalog_min_kaiten_hankei_textview);
        wltcBasicText = (TextView) rootView.findViewById(R.id.detail_cardetail_catalog_nempi_mode_wltc_basic_textview);
        wltcCityText = (TextView) rootView.findViewById(R.id.detail_cardetail_catalog_nempi_mode_wltc_city_textview);
        wltcSuburbText = (TextView) rootView.findViewById(R.id.detail_cardetail_catalog_nempi_mode_wltc_suburb_textview);
        wltcHighwayText = (TextView) rootView.findViewById(R.id.detail_cardetail_catalog_nempi_mode_wltc_hightway_textview);
    }

    /**
     * format_size receives length, width and height in that order, and each is replaced by the
     * placeholder on its own, so a missing height still leaves the other two shown.
     */
    private String formatCarSize(final CatalogDto catalog) {
        return resources().getString(R.string.format_size,
                orPlaceholder(catalog.getCarLength()),
                orPlaceholder(catalog.getCarWidth()),
                orPlaceholder(catalog.getCarHeight()));
    }

    /**
     * The single catalog weight lands in exactly one of three slots, chosen by the transmission
     * code: "A" fills the first, "M" the second and "C" the third. The other two stay as the
     * placeholder, and any other code leaves all three as the placeholder; e.g. "M" with weight
     * "1200" gives (placeholder, 1200, placeholder).
     */
    private String formatWeight(final CatalogDto catalog) {
        String autoWeight = placeholderText;
        String mtWeight = placeholderText;
        String ctWeight = placeholderText;
        if ("A".equals(catalog.getTransmission())) {
            autoWeight = orPlaceholder(catalog.getCarWeight());
        } else if ("M".equals(catalog.getTransmission())) {
            mtWeight = orPlaceholder(catalog.getCarWeight());
        } else if ("C".equals(catalog.getTransmission())) {
            ctWeight = orPlaceholder(catalog.getCarWeight());
        }
        return resources().getString(R.string.format_waight, autoWeight, mtWeight, ctWeight);
    }

    /**
     * An empty value shows the placeholder resource directly; otherwise the value is inserted into
     * format_new_fuel.
     */
    private String formatFuelEfficiency(final CatalogDto catalog) {
        if (TextUtils.isEmpty(catalog.getFuelEfficiency())) {
            return resources().getString(R.string.form_to_sign);
        } else {
            return resources().getString(R.string.format_new_fuel, catalog.getFuelEfficiency());
        }
    }

    private String formatFuelEfficiencyJc08(final CatalogDto catalog) {
        if (TextUtils.isEmpty(catalog.getFuelEfficiencyJc08())) {
            return resources().getString(R.string.form_to_sign);
        } else {
            return resources().getString(R.string.format_new_fuel, catalog.getFuelEfficiencyJc08());
        }
    }

    /**
     * Unlike the other catalog formatters, an empty radius shows the unknown label instead of the
     * placeholder.
     */
    private String formatMinTurning(final CatalogDto catalog) {
        if (TextUtils.isEmpty(catalog.getMinTurningRadius())) {
            return resources().getString(R.string.unknown);
        } else {
            return resources().getString(R.string.format_new_m, catalog.getMinTurningRadius());
        }
    }

    private String formatRoomSize(final CatalogDto catalog) {
        return resources().getString(R.string.format_size,
                orPlaceholder(catalog.getRoomLength()),
                orPlaceholder(catalog.getRoomWidth()),
                orPlaceholder(catalog.getRoomHeight()));
    }

    /**
     * The row label is always appended, so an empty seat row reads as the placeholder followed by
     * label_row.
     */
    private String formatSeatRow(final CatalogDto catalog) {
        return orPlaceholder(catalog.getSeatRow()) + resources().getString(R.string.label_row);
    }

    private String formatWheelbase(final CatalogDto catalog) {
        if (TextUtils.isEmpty(catalog.getWheelbase())) {
            return resources().getString(R.string.form_to_sign);
        } else {
            return resources().getString(R.string.format_new_mm, catalog.getWheelbase());
        }
    }

    /**
     * When WLTC figures are to be shown, each of the four rows gets its mode text from the WLTC
     * DTO. Otherwise only the basic row stays visible, showing the placeholder, and the city,
     * suburb and highway rows are hidden.
     */
    private void bindWltc(final CatalogDto catalog) {
        // getFuelEfficiencyWltc() is dereferenced only in this branch, so it needs to be non-null
        // only when the show flag is true.
        if (catalog.isShowFuelEfficiencyWltc()) {
            wltcBasicText.setText(catalog.getFuelEfficiencyWltc().getFuelWltcText(resources(), FuelEfficiencyWltcDto.WltcMode.MODE_BASIC));
            wltcCityText.setText(catalog.getFuelEfficiencyWltc().getFuelWltcText(resources(), FuelEfficiencyWltcDto.WltcMode.MODE_CITY));
            wltcSuburbText.setText(catalog.getFuelEfficiencyWltc().getFuelWltcText(resources(), FuelEfficiencyWltcDto.WltcMode.MODE_SUBURB));
            wltcHighwayText.setText(catalog.getFuelEfficiencyWltc().getFuelWltcText(resources(), FuelEfficiencyWltcDto.WltcMode.MODE_HIGHWAY));
        } else {
            wltcBasicText.setText(resources().getString(R.string.form_to_sign));
        }
        setVisibleIf(wltcCityText, catalog.isShowFuelEfficiencyWltc());
        setVisibleIf(wltcSuburbText, catalog.isShowFuelEfficiencyWltc());
        setVisibleIf(wltcHighwayText, catalog.isShowFuelEfficiencyWltc());
    }

    /**
     * カタログデータの表示用文字列設定.
     */
    public void bind(final Usedcar4DetailDto car) {
        if (car == null) {
            return;
        }
        final CatalogDto catalog = car.getCatalog();
        if (catalog == null) {
            return;
        }
        // setVisibleIf returns the visibility it applied, so the rows are filled only when the
        // block is shown; when it is hidden, the text views keep whatever they held before.
        if (setVisibleIf(catalogLayout, !catalog.isCannotPublish())) {
            releaseDateText.setText(orPlaceholder(catalog.getReleaseYMDisp()));
            carSizeText.setText(formatCarSize(catalog));
            roomSizeText.setText(formatRoomSize(catalog));
            weightText.setText(formatWeight(catalog));
            // Fuel and drive codes are mapped through string arrays, and an empty lookup result
            // shows the placeholder.
            fuelKbnText.setText(lookupArrayItem(catalog.getFuel(), R.array.fuel));
            kudoText.setText(lookupArrayItem(catalog.getDriveSystem(), R.array.drive_system));
            seatRowText.setText(formatSeatRow(catalog));
            nempiText.setText(formatFuelEfficiency(catalog));
            jc08Text.setText(formatFuelEfficiencyJc08(catalog));
            bindWltc(catalog);
            wheelbaseText.setText(formatWheelbase(catalog));
            minTurningText.setText(formatMinTurning(catalog));
        }
    }
}
