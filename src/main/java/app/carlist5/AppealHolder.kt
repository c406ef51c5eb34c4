/*
 * Holds the views of a recommended-car row in the list and picks which appeal label to show from a
 * list of appeal codes. findLabel walks the codes in order and checks each entry's first
 * validation code against a fixed table of expected labels. It stops at the first entry whose
 * label agrees with that table.
 */
package app.carlist5

import android.view.View
import android.widget.TextView
import carlist.CarViewHolder
import net.obleza.cssroid.R
import net.obleza.cssroid.dto.AppealsCdDto

/**
 * 一覧画面のクルマ情報（おすすめ）ビューホルダ
 */
class AppealHolder(view: View?) : CarViewHolder(view) {
    val labelView: TextView
    val addressView: TextView

    /**
     * Maps the validation code to the one label it accepts and compares exactly, so a null label
     * never matches; codes not in the table fall to the else branch.
     */
    private fun matchesValidation(appealsLabel: String?, fixAppealsValue: String): Boolean {
        val expectedLabel = when (fixAppealsValue) {
            "mileage_low" -> "走行距離がより少ない"
            "" -> "よく一緒に検討されている"
            "year_high" -> "年式がより新しい"
            else -> ""
        }
        return appealsLabel == expectedLabel
    }

    /**
     * Each entry overwrites matchedLabel before it is checked, so with no match the last entry's
     * label is returned; e.g. [A with no validations, B whose label fits "year_high"] gives B's
     * label, and an empty list gives "".
     */
    fun findLabel(appealsCdList: List<AppealsCdDto>): String {
        var matchedLabel: String? = null
        for (appealsCdDto in appealsCdList) {
            val appealsLabel = appealsCdDto.label
            val fixAppealsValues = appealsCdDto.validations as MutableList<String>
            matchedLabel = appealsLabel
            if (fixAppealsValues.isEmpty()) continue
            // 今のところ1つだけの対応
            val fixAppealsValue = fixAppealsValues[0]
            if (matchesValidation(appealsLabel, fixAppealsValue)) {
                break
            }
        }
        return matchedLabel ?: ""
    }

    init {
        // Falls back to a new, unattached TextView when the id is absent, so these fields are
        // never null.
        labelView = view?.findViewById<View>(R.id.appeal_label_text_view) as TextView? ?: TextView(view?.context)
        addressView = view?.findViewById<View>(R.id.address_text_view) as TextView? ?: TextView(view?.context)
    }
}
