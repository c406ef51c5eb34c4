/*
 * Fills the vehicle warranty section of the detail screen from a Usedcar4DetailDto. The
 * constructor looks up the views once. bind shows or hides the warranty layout from the CSA
 * contents flag and fills the period, the credit limit and an optional remark. A message appears
 * only when the CSA item data carries an annotation.
 */
package app.detail.equip;

import android.view.View;
import android.widget.TextView;

import app.api.params.StringUtils;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.ArrCsaBukkenDto;
import net.obleza.cssroid.dto.ArrCsaNaiyoDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;

/**
 * 車両保証セクション.
 */
public class AfterWarrantySectionHolder extends DetailSectionBinder {

    private final TextView yearsText;
    private final TextView creditLimitText;
    private final TextView creditLimitRemarkText;
    private final TextView messageText;
    private final View afterWarrantyLayout;

    public AfterWarrantySectionHolder(final View rootView) {
        super(rootView);
        afterWarrantyLayout = rootView.findViewById(R.id.detail_carditail_after_warranty_layout);
        yearsText = (TextView) rootView.findViewById(R.id.detail_cardetail_after_warranty_years_textview);
        creditLimitText = (TextView) rootView.findViewById(R.id.detail_cardetail_after_warranty_creditlimit_textview);
        creditLimitRemarkText = (TextView) rootView.findViewById(R.id.detail_cardetail_after_warranty_creditlimit_remark_textview);
        messageText = (TextView) rootView.findViewById(R.id.detail_cardetail_after_warranty_message_textview);
    }

    public void bind(final Usedcar4DetailDto car) {
        if (car == null) {
            return;
        }

        final ArrCsaNaiyoDto arrCsaNaiyoDto = car.getArrCsaNaiyo();
        // Stays false unless every check below passes, so the message is hidden whenever the
        // layout is hidden, the item data is null, its flag is off or its annotation is null.
        boolean hasData = false;  // trueの時はメッセージを表示する
        if (setVisibleIf(afterWarrantyLayout, arrCsaNaiyoDto.isCsaWarrantyFlg())) {
            yearsText.setText(StringUtils.defaultIfEmpty(arrCsaNaiyoDto.getCsaWarrantyKikanDate(), ""));
            creditLimitText.setText(StringUtils.defaultIfEmpty(arrCsaNaiyoDto.getInfoHoshoCsaCreditlimit(), ""));
            // setTextOrHide only decides visibility, and the text is set on the next line; a
            // remark equal to the placeholder is hidden as if it were empty.
            if (setTextOrHide(creditLimitRemarkText, arrCsaNaiyoDto.getInfoHoshoCsaCreditlimitRemark())) {
                creditLimitRemarkText.setText(StringUtils.defaultIfEmpty(arrCsaNaiyoDto.getInfoHoshoCsaCreditlimitRemark(), ""));
            }
            final ArrCsaBukkenDto arrCsaBukkenDto = car.getArrCsaBukken();
            if (arrCsaBukkenDto != null) {
                if (arrCsaBukkenDto.isCsaBukkenFlg()) {
                    final String message = arrCsaBukkenDto.getHoshoShubetsuAnnotation1();
                    if (message != null) {
                        hasData = true;
                        messageText.setText(message);
                    }
                }
            }
        }
        // Visibility is set on every bind, so a message shown by an earlier bind is hidden when
        // the new data has none.
        messageText.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }
}
