/*
 * Shows the merchant home page as a grid of menu tiles and turns each tap into navigation.
 * initMenus picks a menu list from the current user's flags, fills a four-column grid and sets a
 * click handler. The handler first stops accounts with no bound merchant, then logs the tap and
 * navigates. For non-operators, a TransFlow tap asks TradeSumViewModel for a merchant count, and
 * the merchantNum observer set in onViewCreated picks the destination.
 */
package com.alberix.huilaidian.merchant.fragments.home

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.edit
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.adapter.MenuAdapter
import com.alberix.huilaidian.merchant.entities.HOME_PAGE_MENUS
import com.alberix.huilaidian.merchant.entities.HOME_PAGE_MENUS_OPERATOR
import com.alberix.huilaidian.merchant.entities.HOME_PAGE_MENUS_OPERATOR_REFUND
import com.alberix.huilaidian.merchant.entities.HomeMenu
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.transflow.TradeSumListFragmentArgs
import com.alberix.huilaidian.merchant.utils.launchHome
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.MainViewModel
import com.alberix.huilaidian.merchant.viewmodels.TradeSumViewModel

class HomeMenusFragment : BaseFragment() {

    private val viewModel: MainViewModel by navGraphViewModels(R.id.main_graph)

    /**
     * Scoped to this fragment; its merchantNum result decides where a non-operator's TransFlow tap
     * lands.
     */
    private val tradeSumViewModel: TradeSumViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initMenus()

        // Example: merchantNum 3 opens the trade summary list with argument "1", while 1 or 0
        // opens the transaction flow graph directly.
        tradeSumViewModel.merchantNum.observe(viewLifecycleOwner) {
            if (it > 1) {
                val bundle = TradeSumListFragmentArgs("1").toBundle()
                findNavController().navigate(R.id.action_home_to_trans_sum_graph, bundle)
            } else {
                findNavController().navigate(R.id.action_home_to_trans_flow_graph)
            }
        }
    }

    private fun initMenus() {
        // Four columns, laid out vertically.
        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(context, 4,RecyclerView.VERTICAL,false)

        val currentUser = UserManager.getUserInfoOrDefault()

        // A fresh mutable list, so extra entries can be appended without changing the shared menu
        // constants.
        val menus = ArrayList<HomeMenu>()
        menus.addAll(
            when {
                // The refundable-operator case must come first, or the plain operator branch would
                // catch it.
                currentUser.isOperator && currentUser.isRefundable -> HOME_PAGE_MENUS_OPERATOR_REFUND
                currentUser.isOperator -> HOME_PAGE_MENUS_OPERATOR
                else -> HOME_PAGE_MENUS
            }
        )
        // Test entries are only added for test environment builds
        if ("envP".contains("envT", ignoreCase = false)) menus.apply {
            add(HomeMenu.Test())
            add(HomeMenu.UniTest())
        }

        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.adapter =
            MenuAdapter(menus).apply {
                // currentUser is read once in initMenus, so later changes to the user info are not
                // seen by this handler.
                setItemClickListener { menu ->

                    if (currentUser.isUser) {
                        popConfirmAndCancelDialog(
                            message = "未检测到绑定的商户信息，请绑定商户后重试。",
                            confirmText = "去绑定",
                            cancelText = "稍后绑定",
                            onConfirmListener = {
                                findNavController().navigate(R.id.action_home_to_bind_merchant)
                            }
                        )

                        return@setItemClickListener
                    } else if (currentUser.isOperatorNoMrch) {
                        popConfirmDialog(
                            message = "当前账号无绑定商户，请联系商家",
                        )

                        return@setItemClickListener
                    }

                    trackEvent("homePageClick") {
                        put("menu", menu.javaClass.simpleName)
                    }

                    // Used as an expression with no else branch, so every HomeMenu subtype needs a
                    // branch here.
                    val destinationId = when (menu) {
                        is HomeMenu.TransFlow -> {
                            // Operators skip the merchant count query; non-operators wait for the
                            // merchantNum observer to navigate.
                            if (currentUser.isOperator) findNavController().navigate(R.id.action_home_to_trans_flow_graph)
                            else tradeSumViewModel.queryMerchantTradeSum()
                            return@setItemClickListener
                        }
                        is HomeMenu.Bills -> R.id.action_home_to_bills_graph
                        is HomeMenu.DeviceBind -> R.id.action_device_graph
                        is HomeMenu.Refund -> R.id.action_to_transRefundGraph
                        is HomeMenu.QRCode -> R.id.action_homeFragment_to_paymentCodeFragment
                        is HomeMenu.SettleOption -> R.id.action_home_to_settleSettingsFragment
                        is HomeMenu.OperatorOption -> R.id.action_operator_graph
                        is HomeMenu.Test -> R.id.action_to_testGraph
                        is HomeMenu.UniTest -> R.id.action_to_uni_test
                    }

                    findNavController().navigate(destinationId)
                    // Written after navigating, and skipped when mmkv() returns null.
                    if (destinationId == R.id.action_device_graph) mmkv()?.edit {
                        putString("设备激活入口", "首页")
                    }
                }
            }
    }

    override fun layoutResId(): Int = R.layout.home_menus_fragment
    override fun useStatusBarUtil(): Boolean = false
    override fun enableCacheView(): Boolean = false
    /**
     * Back press calls launchHome instead of popping the back stack.
     */
    override fun onBackPressed(): (OnBackPressedCallback.() -> Unit) = {
        launchHome()
    }

}
