/*
 * Shows the trade sums for a list of merchants and, in merchant-center mode, a header card for the
 * current merchant; tapping either one opens the transaction flow list for that merchant. onCreate
 * reads the mode and merchant number from the arguments. onViewCreated attaches the adapter, shows
 * or hides the header views for the mode, asks the view model for the sums and observes both the
 * list and currentTradeSum. Both click paths go through gotoTransFlow.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.transflow.MerchantTradeSumReqParam
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeSum
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan
import com.alberix.huilaidian.merchant.viewmodels.TradeSumViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class TradeSumListFragment : BaseFragment() {
    companion object {
        const val TYPE_HOME = "1"
        const val TYPE_MERCHANT_CENTER = "2"
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_trade_sum
    }

    private val viewMode: TradeSumViewModel by fragmentViewModels()

    /**
     * Set in onCreate; a type other than TYPE_HOME or TYPE_MERCHANT_CENTER matches neither branch
     * of the when in onViewCreated, so the header views keep their layout visibility.
     */
    var mType = TYPE_HOME
    var merchantNo: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = TradeSumListFragmentArgs.fromBundle(requireArguments())
        // A missing or null "type" argument falls back to TYPE_HOME.
        mType = args.type ?: TYPE_HOME
        merchantNo = args.merchantNo
    }

    private val mAdapter: TradeSumListAdapter by lazy {
        TradeSumListAdapter().apply {
            // setHasStableIds must be called before an adapter gets observers; this holds because
            // the lazy block first runs when the adapter is assigned to the RecyclerView.
            setHasStableIds(true)
            // Runs after each submitted list has been applied. A null or empty new list calls
            // setEnableLoadMore(false) on the refresh layout.
            onCurrentListChangedListener = { previousSnapshot, currentSnapshot ->
                if (currentSnapshot.isNullOrEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                        .setEnableLoadMore(false)
                }

            }

            // Row taps hand the tapped TradeSum to gotoTransFlow.
            onItemClickListener = { gotoTransFlow(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init { title = "流水汇总" }
        requireView().findViewById<RecyclerView>(R.id.recyclerTradeSum)?.apply {
            layoutManager = LinearLayoutManager(requireContext())

        }
        requireView().findViewById<RecyclerView>(R.id.recyclerTradeSum).apply {
            adapter = mAdapter
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).apply {
            // Pull-to-refresh is turned off, and load-more is turned off once an empty list
            // arrives, so the list is loaded only once per view.
            setEnableRefresh(false)
        }


        when (mType) {
            TYPE_HOME -> {
                requireView().findViewById<TextView>(R.id.tvCurrentMerTitle).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvOtherMerTitle).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.fragmentCurrentMerchant).visibility = View.GONE
            }
            TYPE_MERCHANT_CENTER -> {
                requireView().findViewById<TextView>(R.id.tvCurrentMerTitle).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvOtherMerTitle).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.fragmentCurrentMerchant).visibility =
                    View.VISIBLE
                // A null merchantNo is sent as an empty string.
                viewMode.queryCurrentMerchant(merchantNo ?: "")
            }

        }

        // If pageTradeSums returns null, nothing is observed and the list stays empty. On each
        // emission the list is submitted, and in merchant-center mode the "other merchants" title
        // is shown only when the list has items.
        viewMode.pageTradeSums(
            MerchantTradeSumReqParam().apply {
                this.type = mType
                this.mercNo = merchantNo
            }
        )?.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh(500)
            mAdapter.submitList(it)
            if (mType == TYPE_MERCHANT_CENTER) {
                if (it.isEmpty()){
                    requireView().findViewById<TextView>(R.id.tvOtherMerTitle).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tvOtherMerTitle).visibility = View.VISIBLE
                }
            }
        })

        // A null value leaves the header text unchanged, and an empty or null count is shown as
        // "0".
        viewMode.currentTradeSum.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                requireView().findViewById<TextView>(R.id.tvMerchantName).text = it.mercName
                requireView().findViewById<TextView>(R.id.tvTradeAmt).text =
                    it.tradeAmt.yuan2formatYuan()
                requireView().findViewById<TextView>(R.id.tvTradeNum).text =
                    if (it.tradeNum.isNullOrEmpty()) "0" else it.tradeNum
            }
        })

        requireView().findViewById<FrameLayout>(R.id.fragmentCurrentMerchant).onClick {
            // This reads the latest value on each tap, so a tap made before the query returns
            // passes null, and the MrchInfo then carries no merchant number or name.
            gotoTransFlow(viewMode.currentTradeSum.value)
        }
    }

    /**
     * Only mercNo and mercName are copied into the MrchInfo argument for the transaction flow
     * list.
     */
    private fun gotoTransFlow(tradeSum: TradeSum?) {
        val mrchInfo = MrchInfo().apply {
            this.mercNo = tradeSum?.mercNo
            this.mercName = tradeSum?.mercName
        }
        val args = TransFlowListFragmentArgs(mrchInfo)
        findNavController().navigate(R.id.action_tradeSumFragment_to_TransFlowListFragment, args.toBundle())
    }

}
