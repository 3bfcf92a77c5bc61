/*
 * Shows a read-only summary of one store's details and fee rates, taken from a MrchDetailViewModel
 * shared with the owning fragment. When the view is created, the two rate header labels get their
 * HTML text. An observer on storeInfoDetail then copies each emitted StoreInfoDetail into the form
 * rows. The contact phone, ID card and card numbers are masked by the cover helpers, and the
 * settlement fee rows appear only for some settleType values. The normal UnionPay scan rate and
 * the debit rate are shown struck through beside a value cut by 10 percent.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.beans.StoreInfoDetail
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.coverCardNo
import com.alberix.huilaidian.merchant.utils.coverIDCard
import com.alberix.huilaidian.merchant.utils.coverPhoneNo
import com.alberix.huilaidian.merchant.utils.doubleToString
import com.alberix.huilaidian.merchant.utils.getDouble
import com.alberix.huilaidian.merchant.viewmodels.MrchDetailViewModel
import net.welvenia.android.uikit.form.UIKitFormGroup
import net.welvenia.android.uikit.form.UIKitFormItemText

/**
 * When an owner is given, it supplies the view model store; without one the parent fragment's
 * store is used, so the fragment must then sit inside a parent fragment or requireParentFragment
 * throws.
 */
class MrchStoreInfoFragment(owner: ViewModelStoreOwner? = null) : BaseFragment() {

    /**
     * The view model comes from the owner's store, so this fragment shares the same
     * MrchDetailViewModel instance with that owner (the parent fragment when the system rebuilds
     * this one).
     */
    private val viewModel by createViewModelLazy(
        MrchDetailViewModel::class,
        { (owner ?: requireParentFragment()).viewModelStore },
        null
    )

    override fun layoutResId(): Int = R.layout.fragment_store_info

    override fun onBackPressed(): ((OnBackPressedCallback) -> Unit)? = null

    override fun useStatusBarUtil(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The header labels are set once per view, before any data arrives, and the font tag
        // renders the unit after each label in its own colour.
        requireView().findViewById<UIKitFormItemText>(R.id.itemSettleFeeHeader)?.apply {
            setLabel(
                HtmlCompat.fromHtml(
                    "结算费率 <font color=\"#818181\">(‰)</font>",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            )
        }

        requireView().findViewById<UIKitFormItemText>(R.id.itemTransFeeHeader)?.apply {
            setLabel(
                HtmlCompat.fromHtml(
                    "交易费率 <font color=\"#818181\">(‰)</font>",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            )
        }

        // The observer is bound to viewLifecycleOwner, so it stops with the view; each emission
        // rewrites the rows below, and rows looked up with a safe call are skipped when their id
        // is absent from the layout.
        viewModel.storeInfoDetail().observe(viewLifecycleOwner, object : Observer<StoreInfoDetail> {
            override fun onChanged(data: StoreInfoDetail) {
                requireView().apply {
                    findViewById<UIKitFormItemText>(R.id.itemStoreNo)?.setText(data.storeNo)
                    findViewById<UIKitFormItemText>(R.id.itemStoreName)?.setText(data.storeName)
                    findViewById<UIKitFormItemText>(R.id.itemStoreAddress)?.setText(data.storeAddress)
                    findViewById<UIKitFormItemText>(R.id.itemStoreMcc)?.setText(data.storeMcc)
                    findViewById<UIKitFormItemText>(R.id.itemCntName)?.setText(data.storeCntName)
                    // The phone and ID card numbers go through the cover helpers only when
                    // present; a null value reaches setText as null.
                    findViewById<UIKitFormItemText>(R.id.itemCntPhoneNo)
                        ?.setText(data.storeCntPhoneNo?.coverPhoneNo())
                    findViewById<UIKitFormItemText>(R.id.itemCntIDCardNo)
                        ?.setText(data.storeCntIDCardNo?.coverIDCard())
                    findViewById<UIKitFormItemText>(R.id.itemSettlePattern)?.apply {
                        // Only "0" and "1" map to the first two labels; any other code, including
                        // null, shows the third.
                        val settlePattern = when (data.settlePattern) {
                            "0" ->
                                /* 对公结算 */
                                "对公结算"

                            "1" ->
                                /* 法人结算 */
                                "法人结算"

                            else ->
                                /* 非法人结算 */
                                "非法人结算"
                        }
                        setText(settlePattern)
                    }
                    findViewById<UIKitFormItemText>(R.id.itemSettleAccount)
                        ?.setText(data.settleAccount)
                    // The bank row joins the bank name with the card number masked by
                    // coverCardNo(0) inside brackets.
                    findViewById<UIKitFormItemText>(R.id.itemSettleBank)
                        ?.setText("${data.settleBanKName} (${data.settleCardNo?.coverCardNo(0)})")

                    val settleType = data.settleInfo?.settleType
                    // A null, empty or "1" settleType hides both the header and the fee row; any
                    // other type shows them, and getSettleName gives a label for "2" or "3" and an
                    // empty label for anything else.
                    if (!settleType.isNullOrEmpty() && settleType != "1") {
                        findViewById<UIKitFormItemText>(R.id.itemSettleFeeHeader)?.isVisible =
                            true
                        findViewById<UIKitFormItemText>(R.id.itemSettleFee)?.isVisible = true
                        findViewById<UIKitFormItemText>(R.id.itemSettleFee)?.setLabel(
                            getSettleName(settleType)
                        )
                        findViewById<UIKitFormItemText>(R.id.itemSettleFee)?.setText(data.settleInfo?.settleFee)
                    } else {
                        findViewById<UIKitFormItemText>(R.id.itemSettleFeeHeader)?.isVisible =
                            false
                        findViewById<UIKitFormItemText>(R.id.itemSettleFee)?.isVisible = false
                    }

                    // With no settleInfo, the fee rows keep whatever an earlier emission or the
                    // layout set.
                    data.settleInfo?.apply {
                        findViewById<UIKitFormItemText>(R.id.itemFeeAliScan)?.setText(feeAliScan)
                        findViewById<UIKitFormItemText>(R.id.itemFeeWxScan)?.setText(feeWxScan)

                        // The span runs from index 1 to length minus 1 with the end excluded, so
                        // only the fee inside the brackets is struck: "(0.38)" has length 6, so
                        // indices 1 to 4 cover "0.38".
                        val spannedFee = SpannableString("($feeUnionScanBorrowNormal)")
                        spannedFee.setSpan(
                            StrikethroughSpan(),
                            1,
                            spannedFee.length - 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // The discounted rate is the parsed fee times 0.9, then formatted by
                        // doubleToString: 0.38 gives 0.342 before formatting.
                        var fee = doubleToString(feeUnionScanBorrowNormal.getDouble() * 0.9)
                        requireView().findViewById<TextView>(R.id.tvFeeUnionScanBorrowNormalDiscount)
                            .setText(fee)

                        requireView().findViewById<TextView>(R.id.tvFeeUnionScanBorrowNormal)
                            .setText(spannedFee)

                        findViewById<UIKitFormItemText>(R.id.itemFeeUnionScanBorrowFavour)
                            ?.setText(feeUnionScanBorrowFavour)
                        findViewById<UIKitFormItemText>(R.id.itemFeeUnionScanLoanNormal)
                            ?.setText(feeUnionScanLoanNormal)
                        findViewById<UIKitFormItemText>(R.id.itemFeeUnionScanLoanFavour)
                            ?.setText(feeUnionScanLoanFavour)

                        // The bank card income group is shown only when isBankCardIncome is true;
                        // otherwise GONE removes it from the layout.
                        val groupBankCardIncome = requireView().findViewById<UIKitFormGroup>(R.id.isBankCardIncomeGroup)
                        groupBankCardIncome.visibility = if (isBankCardIncome) View.VISIBLE else View.GONE
                        // The same bracket-and-strike pattern as the scan fee, applied to
                        // debitFeeRat.
                        val spannedDebitFeeRat = SpannableString("($debitFeeRat)")
                        spannedDebitFeeRat.setSpan(
                            StrikethroughSpan(),
                            1,
                            spannedDebitFeeRat.length - 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // 费率减去10% 的值
                        fee = doubleToString(debitFeeRat.getDouble() * 0.9)
                        requireView().findViewById<TextView>(R.id.tvDiscount)
                            .setText(fee)
                        // 展示旧值
                        requireView().findViewById<TextView>(R.id.tvDebitFeeRat)
                            .setText(spannedDebitFeeRat)
                        // These four lookups have no safe call, unlike the rows above, so each of
                        // these ids must be present in the layout.
                        findViewById<UIKitFormItemText>(R.id.itemCreditFeeRat).setText(creditFeeRat)
                        findViewById<UIKitFormItemText>(R.id.itemDebitUplmt).setText(debitUplmt)
                        findViewById<UIKitFormItemText>(R.id.itemYsfDebitCardFeeRat).setText(ysfDebitCardFeeRat)
                        findViewById<UIKitFormItemText>(R.id.itemYsfCreditCardFeeRat).setText(ysfCreditCardFeeRat)
                    }

                }
            }
        })
    }

    /**
     * Labels the visible settlement fee row by type: "2" and "3" each get their own label, and any
     * other type gets an empty string.
     */
    private fun getSettleName(settleType: String): String {
        var name = ""
        when (settleType) {
            "2" -> {
                name = "D1附加服务费率"
            }
            "3" -> {
                name = "D0附加服务费率"
            }
        }
        return name
    }
}
