/*
 * Shows a customer's name, phone, address and remark for editing, and saves the edits. onCreate
 * reads the CustomerInfo from the fragment arguments. onViewCreated fills the fields and wires a
 * save button that copies the field text back onto that object before handing it to
 * UpdateCUserViewModel. On a successful save, a flag is set on a view model shared across
 * trans_flow_graph so another screen can refresh, and the fragment pops itself off the back stack.
 */
package com.alberix.huilaidian.merchant.fragments.cuser

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.customer.CustomerInfo
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.logI
import com.alberix.huilaidian.merchant.viewmodels.TransFlowDetailViewModel
import com.alberix.huilaidian.merchant.viewmodels.UpdateCUserViewModel
import kotlinx.android.synthetic.main.fragment_update_cuser.*
import net.welvenia.android.uikit.toast

class UpdateCUserFragment : BaseFragment() {
    private val viewModel: UpdateCUserViewModel by fragmentViewModels()
    /**
     * Scoped to the trans_flow_graph navigation graph rather than to this fragment, so the flag
     * set here is still readable by other fragments in that graph after this screen is popped.
     */
    private val customerRefreshViewModel: TransFlowDetailViewModel by navGraphViewModels(R.id.trans_flow_graph)
    /**
     * Assigned in onCreate, which runs before onViewCreated reads it; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var customerInfo: CustomerInfo

    override fun layoutResId(): Int = R.layout.fragment_update_cuser

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied to the activity's window, so the pan behaviour for the soft keyboard affects the
        // whole activity, not just this fragment.
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        val args = UpdateCUserFragmentArgs.fromBundle(requireArguments())
        customerInfo = args.customerInfo
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar?.init {
            setTitle("顾客信息")
        }

        // Null customer fields are shown as empty text rather than the string "null".
        itemUserName?.text = customerInfo.customerName ?: ""
        itemUserName?.setMaxLength(10)

        itemUserPhone?.text = customerInfo.customerPhone ?: ""
        itemUserPhone?.setMaxLength(11)

        itemUserAddress?.text = customerInfo.customerAddress ?: ""
        itemUserAddress?.setMaxLength(100)

        etRemark?.setText(customerInfo.customerRemark ?: "")

        viewModel.saveResult.observe(viewLifecycleOwner, Observer { success ->
            if (success) {
                toast("顾客信息保存成功")
                //刷新TransFlowDetail的备注信息
                customerRefreshViewModel.customerRefresh.value = true
                findNavController().popBackStack()
            }
        })

        btnUpdate?.onClick {
            logI("保存顾客信息")
            // The same customerInfo instance is updated in place, so it keeps the edited values
            // whether or not the save succeeds; a missing view yields an empty string.
            customerInfo.customerName = itemUserName?.text?.toString() ?: ""
            customerInfo.customerPhone = itemUserPhone?.text?.toString() ?: ""
            customerInfo.customerAddress = itemUserAddress?.text?.toString() ?: ""
            customerInfo.customerRemark = etRemark?.text?.toString() ?: ""
            viewModel.saveCustomerInfo(customerInfo)
        }
    }

}
