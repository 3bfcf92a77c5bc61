/*
 * Builds the adapter for the transaction list with stable ids, a list-change listener bound to the
 * fragment, and an item click that navigates to the detail screen with the item's payNo. Before
 * navigating, the click logs the expected and current navigation destinations to Bugly.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.bugly.crashreport.CrashReport

/**
 * 流水列表适配器配置信息
 */
class TransFlowListAdapterFactory(private val fragment: TransFlowListFragment) :
        () -> TransFlowListAdapter {

    override fun invoke(): TransFlowListAdapter {
        return TransFlowListAdapter().apply {
            setHasStableIds(true)
            onCurrentListChangedListener = TradeListDataChangeListener(fragment)
            // A null payNo is passed on as an empty string.
            onItemClickListener = { detail ->
                val navController = fragment.findNavController()
                if (fragment.context != null) {
                    // These are diagnostics only: any exception here is reported to Bugly and
                    // swallowed, and the navigation below still runs.
                    try {
                        BuglyLog.d("TransFlowListFragment", "shouldGraphId == ${R.id.trans_flow_graph}")

                        val shouldDestination =  R.id.transFlowDetailFragment
                        BuglyLog.d("TransFlowListFragment", "shouldDestination == ${shouldDestination}")

                        BuglyLog.d("TransFlowListFragment", "graphId == ${navController.currentDestination?.parent?.id}")
                        BuglyLog.d("TransFlowListFragment", "destinationId == ${navController.currentDestination?.id}")

                    } catch (e: Exception) {
                        CrashReport.postCatchedException(e)
                    }
                }
                navController.navigate(R.id.action_transFlowListFragment_to_transFlowDetailFragment,
                        TransFlowDetailFragmentArgs(detail.payNo ?: "").toBundle())
            }
        }
    }
}
