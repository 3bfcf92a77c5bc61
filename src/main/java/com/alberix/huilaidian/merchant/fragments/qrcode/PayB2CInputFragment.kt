/*
 * The store choice arrives through the activity-scoped SelectMerchInfoListViewModel after the
 * merchant list page returns. The scan button checks the amount, asks for the camera and starts
 * PayB2CScanActivity for a result. onActivityResult takes the scanned code, fills the order
 * through startPay on the graph-scoped B2CPayViewModel and moves on to the loading page, which
 * shares that view model. clearInputInfo from the same view model empties the amount for the next
 * payment.
 */
package com.alberix.huilaidian.merchant.fragments.qrcode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.activities.scan.PayB2CScanActivity
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.contract.activityViewModels
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.PermissionsFragment
import com.alberix.huilaidian.merchant.fragments.common.SelectMerChantSource
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.yuan2doubleYuan
import com.alberix.huilaidian.merchant.viewmodels.B2CPayViewModel
import com.alberix.huilaidian.merchant.viewmodels.SelectMerchInfoListViewModel
import net.welvenia.android.uikit.toast

/**
 * 扫码收款 金额输入: the amount and the store, then the customer's payment code is scanned
 * (PayB2CScanActivity) and the payment is placed; PayB2CLoadingAndResultFragment waits for the
 * result. B2CPayViewModel is shared at the level of pay_b2c_graph.
 */
class PayB2CInputFragment : BaseFragment() {

    companion object {
        /**
         * Identifies the scan activity's answer in onActivityResult.
         */
        private const val SCAN_REQ_CODE = 0x1123
    }

    /**
     * Lazy because the nav controller exists only once the fragment is attached; getBackStackEntry
     * throws IllegalArgumentException when pay_b2c_graph is not on the back stack.
     */
    private val navGraphEntry by lazy { findNavController().getBackStackEntry(R.id.pay_b2c_graph) }

    /**
     * Scoped to the graph's back stack entry, so the loading and result pages of the same graph
     * get this instance.
     */
    private val viewModel: B2CPayViewModel by createViewModelLazy(
        B2CPayViewModel::class,
        { navGraphEntry.viewModelStore },
        { navGraphEntry.defaultViewModelProviderFactory })

    /**
     * Activity scope lets the choice made on the merchant list page be read here after navigating
     * back.
     */
    private val selectInfoViewModel: SelectMerchInfoListViewModel by activityViewModels()

    private var permissions: PermissionsFragment? = null

    /** The store chosen in the store list; none: the backend takes the user's first store. */
    private var merchInfo: MrchInfo? = null

    override fun layoutResId(): Int = R.layout.fragment_pay_b2c_input

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissions = PermissionsFragment.attach(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init { title = "扫码收款" }
        val etAmount = view.findViewById<EditText>(R.id.etAmount)

        view.findViewById<View>(R.id.itemStore).onClick {
            // Passes the current store's number, null when none has been chosen.
            val directions = PayB2CInputFragmentDirections.actionPayB2CInputFragmentToMerchantListFragment(merchInfo?.mercNo)
            findNavController().navigate(directions.actionId, directions.arguments.apply {
                // The QRCODE source is added to the direction's arguments bundle.
                putSerializable("SelectMerchantType", SelectMerChantSource.QRCODE)
            })
        }
        selectInfoViewModel.selectMerchInfo.observe(viewLifecycleOwner) {
            // A null selection clears the store label.
            merchInfo = it
            view.findViewById<TextView>(R.id.tvStore).text = it?.mercName
        }
        // After a result the page is back for the next customer
        viewModel.clearInputInfo.observe(viewLifecycleOwner) { if (it) etAmount.setText("") }

        view.findViewById<View>(R.id.btnScan).onClick {
            // Any amount that converts to zero or less stops before the camera request.
            if (etAmount.text.toString().yuan2doubleYuan() <= 0) {
                toast("请输入收款金额")
                return@onClick
            }
            // A refused camera permission only shows a toast; a granted one opens the scanner with
            // the amount as an extra.
            permissions?.requestPermissions(arrayOf(Manifest.permission.CAMERA), { toast("权限被拒绝") }) {
                startActivityForResult(
                    Intent(requireContext(), PayB2CScanActivity::class.java).putExtra("amount", etAmount.text.toString()),
                    SCAN_REQ_CODE
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val code = data?.getStringExtra("KEY_SCAN_CODE")
        // Any other request, a cancelled scan, or a missing or empty code leaves the page
        // unchanged.
        if (requestCode != SCAN_REQ_CODE || resultCode != Activity.RESULT_OK || code.isNullOrEmpty()) return
        // The amount is read again at result time from the field on screen.
        val amount = requireView().findViewById<EditText>(R.id.etAmount).text.toString()
        viewModel.startPay {
            mercNo = merchInfo?.mercNo
            stoeNo = merchInfo?.stoeId
            authCode = code
            transAmt = amount
            // The order number is "B2C" followed by the current epoch milliseconds.
            outOrderNo = "B2C" + System.currentTimeMillis()
        }
        // Navigates straight after starting the payment; the loading page waits for the result.
        findNavController().navigate(PayB2CInputFragmentDirections.actionPayB2CInputFragmentToPayB2CLoadingFragment())
    }
}
