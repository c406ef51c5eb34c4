/*
 * Lists shop reviews, one row per ReviewDto, showing the title, the overall rating as text and as
 * a star icon, the contribution date, the comment, an honorific nickname, car details and whether
 * the shop replied. getView inflates a row once and stores a ReviewViewHolder in its tag, so
 * recycled rows are only rebound. The rating string drives both the text colour and the icon
 * level. The form_to_sign resource string acts as the no-rating value in both places. Positions
 * whose item is null are not bound and report as disabled.
 */
package adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import net.obleza.cssroid.R
import net.obleza.cssroid.dto.shopnavi.ReviewDto
import kotlin.math.roundToInt

class ShopReviewAdapter(context: Context) :
    ArrayAdapter<ReviewDto>(context, 0) {
    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    private class ReviewViewHolder(view: View) {
        private val titleText: TextView =
            view.findViewById(R.id.shopnavi_review_item_title)
        private val starImage: ImageView = view.findViewById(R.id.shopnavi_review_item_evaluation_star_text)
        private val evaluationPointText: TextView =
            view.findViewById(R.id.shopnavi_review_item_evaluation_point_text)
        private val contributeDateText: TextView =
            view.findViewById(R.id.shopnavi_review_item_contributedate_text)
        private val commentText: TextView =
            view.findViewById(R.id.shopnavi_review_item_comment_text)
        private val nicknameText: TextView =
            view.findViewById(R.id.shopnavi_review_item_nickname_text)
        private val carInfoText: TextView =
            view.findViewById(R.id.shopnavi_review_item_carinfo_text)
        private val replyLayout: View =
            view.findViewById(R.id.shopnavi_review_item_reply_layout)

        fun bind(context: Context, item: ReviewDto) {
            titleText.text = item.title
            evaluationPointText.text = item.shopGeneralEvaluation
            // Colour is set only for a non-empty rating. The form_to_sign value is drawn in the
            // inactive colour, and any other value in the emphasized colour.
            if (!TextUtils.isEmpty(item.shopGeneralEvaluation)) {
                evaluationPointText.text = item.shopGeneralEvaluation
                if (TextUtils.equals(
                        item.shopGeneralEvaluation,
                        context.resources.getString(R.string.form_to_sign)
                    )
                ) {
                    evaluationPointText.setTextColor(
                        ContextCompat.getColor(
                            context, R.color.text_inactive
                        )
                    )
                } else {
                    evaluationPointText.setTextColor(
                        ContextCompat.getColor(
                            context, R.color.text_emphasized
                        )
                    )
                }
            }

            // 総合評価アイコン
            val id: Int = getEvaluationIconRes(context, item.shopGeneralEvaluation)
            // The icon is chosen for every item, so an empty rating still sets the icon to level
            // 0.
            starImage.setImageResource(id)

            // 書込月
            contributeDateText.text = item.contributeDate

            // コメント
            commentText.text = item.comment

            // 敬称付きニックネーム
            nicknameText.text =
                context.getString(R.string.label_shopnavi_review_honorific_format, item.nickname)

            // 車種情報
            val builder = StringBuilder()
            // Car details read as makerName, shashuName and an optional gradeName, followed by
            // purchaseDate in parentheses. For example, "M S G (D)", or "M S (D)" when the grade
            // is empty.
            builder.append(item.makerName)
            builder.append(" ")
            builder.append(item.shashuName)
            if (!TextUtils.isEmpty(item.gradeName)) {
                builder.append(" ")
                builder.append(item.gradeName)
            }
            builder.append(" ").append("(").append(item.purchaseDate).append(")")
            carInfoText.text = builder.toString()

            // お店からのお返事
            replyLayout.visibility =
                if (TextUtils.isEmpty(item.shopReplyDate)) View.GONE else View.VISIBLE
        }

        /**
         * The placeholder and an empty string map to level 0. Any other value must parse as a
         * float, or toFloat throws NumberFormatException.
         */
        private fun getEvaluationIconRes(context: Context, generalEvaluation: String): Int {
            val iconLevel: Int = if (generalEvaluation.isEmpty() || generalEvaluation == context.resources.getString(
                    R.string.form_to_sign
                )
            ) {
                0
            } else {
                // roundToInt rounds halves up, so "2.5" becomes 3 and "2.4" becomes 2.
                generalEvaluation.toFloat().roundToInt()
            }
            // Levels are clamped into the six icons: anything at or below 0 uses icon 0, and
            // anything above 4 uses icon 5. For example, "4.6" rounds to 5 and "7" stays 7, so
            // both use icon 5, while "-1" uses icon 0.
            return if (iconLevel <= 0) {
                R.drawable.icon_evaluation_0
            } else if (1 == iconLevel) {
                R.drawable.icon_evaluation_1
            } else if (2 == iconLevel) {
                R.drawable.icon_evaluation_2
            } else if (3 == iconLevel) {
                R.drawable.icon_evaluation_3
            } else if (4 == iconLevel) {
                R.drawable.icon_evaluation_4
            } else {
                R.drawable.icon_evaluation_5
            }
        }
    }

    companion object {}

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ReviewViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.shopnavi_review_item, parent, false)
            holder = ReviewViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ReviewViewHolder
        }

        getItem(position)?.let {
            holder.bind(context, it)
        }

        return view
    }

    /**
     * Null items report as disabled so their rows ignore clicks; otherwise the ArrayAdapter
     * default applies.
     */
    override fun isEnabled(position: Int): Boolean {
        return if (getItem(position) == null) false else super.isEnabled(position)
    }
}
