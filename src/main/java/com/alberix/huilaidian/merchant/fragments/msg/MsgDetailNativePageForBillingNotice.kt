/*
 * Shows the detail page of a billing notice. It reads a batch number from the navigation
 * arguments, asks the view model for that batch's notice, puts its title on the toolbar and lists
 * one row per merchant. Each row shows the merchant name and reason, plus an action item chosen by
 * two validity flags. Only rows with the private flag react to taps: they either show a blocking
 * dialog or open the settlement-modify graph for that merchant. The adapter is built only after
 * the data arrives, inside the empty-list helper's callback.
 */
package com.alberix.huilaidian.merchant.fragments.msg

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.setPadding
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.adapter.BaseAbstractAdapter
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.message.BillingNotice
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.mrchcenter.MrchSettleModifyFragmentArgs
import com.alberix.huilaidian.merchant.utils.getCompatColor
import com.alberix.huilaidian.merchant.utils.dpInt
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.viewmodels.BillingNoticeViewModel
import kotlinx.android.synthetic.main.fragment_msg_detail_for_billing_notice.*
import net.welvenia.android.uikit.form.UIKitFormItemText

class MsgDetailNativePageForBillingNotice: BaseFragment() {

    private val viewModel: BillingNoticeViewModel by fragmentViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // fromBundle throws IllegalArgumentException when batchNo is missing or null, so this
        // screen must be reached with that argument set.
        val batchNo = MsgDetailNativePageForBillingNoticeArgs.fromBundle(requireArguments()).batchNo
        toolbar?.init { }
        // The request is keyed by batch number, and the observer is bound to the view's lifecycle
        // rather than to the fragment's.
        viewModel.getBillingNoticeList(batchNo = batchNo).onceFirstObserve(viewLifecycleOwner) {
            toolbar?.title = it?.title.run {
                // isNullOrBlank is true for null, so both a missing title and one like "  " fall
                // back to the default heading.
                if (this.isNullOrBlank().not()) this else "挂账通知"
            }
            // If detailList is null, only the title is set. Otherwise the list's emptiness, the
            // recycler view and the builder lambda go to the shared empty-list helper.
            it?.detailList?.let {list ->
                commonEmptyListLayout.commonNoDataHandleListener(list.isEmpty(), billing_recyclerView, {
                    initRecyclerView(list)
                })
            }
        }

    }

    /**
     * Builds a new adapter over the given list. The init listener attaches click handling once per
     * holder, and the bind listener fills each row's text and action state.
     */
    private fun initRecyclerView(list: List<BillingNotice>) {
        val adapter = object : BaseAbstractAdapter<BillingNotice>(list) {
            override fun getItemLayoutId(viewType: Int): Int = R.layout.item_billing_notice
        }
        // The click handler is attached only when the item's private flag is true. Rows without it
        // get no handler.
        adapter.setOnViewHolderInitListener { holder, _, item ->
            if (item?.isCodeForPrivateValid == true) {
                holder.get<UIKitFormItemText>(R.id.uikit_formItemText)?.apply {
                    onClick {
                        // Order matters here. Status "3" is checked before the supplement flag, so
                        // a merchant with both sees only the review-in-progress dialog.
                        when {
                            item.mercStatus == "3" -> {
                                popConfirmDialog(
                                    message = "该商户信息变更正在审核中，请完成变更后重试。"
                                )
                            }
                            item.isNeedSupplement -> {
                                popConfirmDialog(
                                    message = "该商户资料未完善，请补齐后重试。"
                                )
                            }
                            else -> {
                                // The MrchInfo passed on carries only mercNo and mercCode, and its
                                // other fields keep their defaults.
                                val bundle = MrchSettleModifyFragmentArgs(MrchInfo().apply {
                                    this.mercNo = item.mercNo
                                    this.mercCode = item.mercCode
                                }).toBundle()
                                findNavController().navigate(R.id.mrch_settle_graph, bundle)
                            }
                        }
                    }
                }
            }
        }
        adapter.setOnBindItemListener { holder, item ->
            item?.let { billingNotice ->
                holder.get<TextView>(R.id.merc_name)?.text = billingNotice.mercName
                holder.get<TextView>(R.id.billing_reason)?.text = billingNotice.reason
                val group = holder.get<Group>(R.id.billing_group)
                val uikit = holder.get<UIKitFormItemText>(R.id.uikit_formItemText)
                // The private flag is tested first, so an item with both flags gets the private
                // text and keeps its right icon.
                when {
                    billingNotice.isCodeForPrivateValid -> {
                        group?.visibility = View.VISIBLE
                        uikit?.setText("前往修改结算卡")
                    }
                    billingNotice.isCodeForPublicValid -> {
                        group?.visibility = View.VISIBLE
                        uikit?.setText("请联系客户经理协助修改结算信息")
                        // The right icon is removed because this row offers no navigation, only a
                        // prompt to contact the account manager.
                        uikit?.setRightIcon(null)
                    }
                    billingNotice.isCodeForPrivateValid && billingNotice.isCodeForPublicValid -> {

                    }
                    else -> {
                        // When neither flag is set, the whole action group is hidden.
                        group?.visibility = View.GONE
                    }
                }
            }
        }
        // The header is a plain TextView with 15dp padding on every side.
        adapter.setHeaderView(TextView(requireContext()).apply {
            text = "您账户以下商户已挂账，请知悉："
            setPadding(15.dpInt)
            setTextColor(getCompatColor(R.color.txt_color_normal))
        })
        adapter.setFooterView(TextView(requireContext()).apply {
            text = "商户挂账后，将收不到交易结算款，请根据挂账原因尽快处理，确保结算款可以及时到账。\n如已处理请忽略，一切以实际结算到账情况为准。"
            // The footer has 15dp padding on three sides and 30dp at the bottom, so its notice
            // clears the list's end.
            setPadding(15.dpInt, 15.dpInt, 15.dpInt, 30.dpInt)
            setTextColor(getCompatColor(R.color.txt_color_gray_normal))
            textSize = 12f
        })
        billing_recyclerView.adapter = adapter
        billing_recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun layoutResId(): Int = R.layout.fragment_msg_detail_for_billing_notice
}
