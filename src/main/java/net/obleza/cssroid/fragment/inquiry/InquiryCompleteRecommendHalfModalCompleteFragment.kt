/*
 * Reads the inquired cars and a new-mail-registration flag from the arguments that create stores,
 * and shows the cars in a vertical RecyclerView through UsedCarListAdapter, passing the flag
 * along. The top button hands the activity to NavigationIntents.restartToTop.
 */
package net.obleza.cssroid.fragment.inquiry

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.InquiryCompleteHalfModalBinding
import net.obleza.cssroid.dto.Usedcar4ListDto
import net.obleza.cssroid.fragment.BaseBindingFragment
import net.obleza.cssroid.util.NavigationIntents
import usedcar.list.UsedCarListAdapter

/**
 * ハーフモーダルからまとめて問い合わせた後の完了表示.
 * 問い合わせた車の一覧と, メール仮登録の案内 (新規の仮登録のときだけ) を出す.
 */
class InquiryCompleteRecommendHalfModalCompleteFragment : BaseBindingFragment<InquiryCompleteHalfModalBinding>() {

    /** 問い合わせた車の一覧 */
    class InquiryCompleteList(val bukkenList: List<Usedcar4ListDto>) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Written as a typed list and read back with Usedcar4ListDto.CREATOR, so the item type
            // must stay Parcelable.
            dest.writeTypedList(bukkenList)
        }

        companion object CREATOR : Parcelable.Creator<InquiryCompleteList> {
            /**
             * A null list in the Parcel becomes an empty one, so bukkenList is never null.
             */
            override fun createFromParcel(source: Parcel): InquiryCompleteList =
                InquiryCompleteList(source.createTypedArrayList(Usedcar4ListDto.CREATOR) ?: emptyList())

            override fun newArray(size: Int): Array<InquiryCompleteList?> = arrayOfNulls(size)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): InquiryCompleteHalfModalBinding =
        InquiryCompleteHalfModalBinding.inflate(inflater, container, false)

    override fun onBindingCreated(binding: InquiryCompleteHalfModalBinding) {
        super.onBindingCreated(binding)
        // requireArguments throws when the fragment was built without arguments; create always
        // sets them.
        val args = requireArguments()
        // A missing list gives an empty adapter rather than a crash, and a missing flag reads as
        // false.
        val completeList = args.getParcelable<InquiryCompleteList>(ARG_COMPLETE_LIST)?.bukkenList ?: emptyList()
        binding.requestedItemList.layoutManager = LinearLayoutManager(requireContext())
        binding.requestedItemList.adapter = UsedCarListAdapter(completeList, args.getBoolean(ARG_NEW_MAIL_TMP_REGISTER))
        binding.topButton.setOnClickListener { NavigationIntents.restartToTop(requireActivity()) }
    }

    companion object {
        private const val ARG_COMPLETE_LIST = "completeList"
        private const val ARG_NEW_MAIL_TMP_REGISTER = "isNewMailTmpRegister"

        @JvmField
        val TAG: String = InquiryCompleteRecommendHalfModalCompleteFragment::class.java.simpleName

        /**
         * Stores the list and flag under the keys onBindingCreated reads.
         */
        fun create(completeList: InquiryCompleteList, isNewMailTmpRegister: Boolean): InquiryCompleteRecommendHalfModalCompleteFragment =
            InquiryCompleteRecommendHalfModalCompleteFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_COMPLETE_LIST, completeList)
                    putBoolean(ARG_NEW_MAIL_TMP_REGISTER, isNewMailTmpRegister)
                }
            }
    }
}
