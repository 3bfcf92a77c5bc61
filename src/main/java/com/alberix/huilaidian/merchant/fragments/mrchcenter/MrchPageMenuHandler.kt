/*
 * Handles a tap on a merchant-center menu entry. It logs a tracking event, then picks a
 * destination by menu type and navigates with arguments built from the fragment's current merchant
 * info. The transaction query navigates only for operators and otherwise asks the trade-sum view
 * model to run a query. The settings entry waits until both the merchant info and the merchant
 * status live data have emitted before it navigates. The view model is passed as a Lazy and read
 * through value on each tap.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.os.Bundle
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.bean.BindBean
import com.alberix.huilaidian.merchant.entities.MrchPageMenu
import com.alberix.huilaidian.merchant.fragments.bills.BillsListFragmentArgs
import com.alberix.huilaidian.merchant.fragments.terminal.DeviceActivationFragmentArgs
import com.alberix.huilaidian.merchant.fragments.transflow.TransFlowListFragmentArgs
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.MrchPageViewModel
import kotlin.reflect.KProperty

class MrchPageMenuHandler(
	private val fragment: MrchPageFragment,
	private val viewModel: Lazy<MrchPageViewModel>,
	private val viewModelMetadata: KProperty<*>
) : (MrchPageMenu) -> Unit {

	override fun invoke(menu: MrchPageMenu) {
		var bundle: Bundle? = null
		// This status snapshot is taken before the when. InfoView passes it as is, so it may be
		// null if the status has not arrived yet.
		val mrchStatus = viewModel.value.pageMrchStatus.value
		trackEvent("merchantCenterClick", MenuClickTracker(menu))

		when (menu) {
			is MrchPageMenu.TransQuery -> {
				// Operators go to the transaction flow list, and every other user triggers a
				// trade-sum query instead of navigating.
				if (UserManager.getUserInfoOrDefault().isOperator) {
					bundle = TransFlowListFragmentArgs(fragment.mMrchInfo).toBundle()
					fragment.findNavController().navigate(
						R.id.action_home_to_trans_flow_graph, bundle
					)
				} else {
					fragment.tradeSumViewModel.queryMerchantTradeSum()
				}
			}
			is MrchPageMenu.BillsQuery -> {
				val args = BillsListFragmentArgs(
					fragment.mMrchInfo, 2
				)
				bundle = args.toBundle()
				fragment.findNavController().navigate(
					R.id.action_to_bills_graph, bundle
				)
			}
			is MrchPageMenu.DeviceManage -> {
				// DeviceManage and DeviceBind build the same BindBean around the merchant info and
				// differ only in their destination.
				val bindBean = BindBean()
				bindBean.mrchInfo = fragment.mMrchInfo
				bundle = DeviceActivationFragmentArgs(bindBean).toBundle()
				fragment.findNavController().navigate(
					R.id.action_mainMrchFragment_to_device_manage_graph, bundle
				)
			}
			is MrchPageMenu.DeviceBind -> {
				val bindBean = BindBean()
				bindBean.mrchInfo = fragment.mMrchInfo
				bundle = DeviceActivationFragmentArgs(bindBean).toBundle()
				fragment.findNavController().navigate(
					R.id.action_to_device_graph, bundle
				)
			}
			is MrchPageMenu.InfoView -> {
				bundle = MrchDetailFragmentArgs(fragment.mMrchInfo, mrchStatus).toBundle()
				fragment.findNavController().navigate(
					R.id.action_to_mrchDetailFragment, bundle
				)
			}
			is MrchPageMenu.MrchSettings -> {
				fragment.isIgnoreGuide = true
				// The loading indicator appears only when either value is still missing, but
				// dismissLoading runs once the counter completes in both cases.
				if (viewModel.value.pageMrchInfo.value == null || mrchStatus == null) {
					fragment.showLoading(true)
				}
				// Navigate once both merchant info and merchant status have emitted
				val mediator = MediatorLiveData<Int>()
				// Each emission from either source lowers count by one, and navigation fires once
				// it is 0 or below. A source that already holds a value emits it when the mediator
				// becomes active. Example: info cached and status pending gives 2→1 on observe,
				// then 1→0 when the status arrives.
				var count = 2
				mediator.addSource(viewModel.value.pageMrchInfo) {
					count--
					mediator.value = count
				}
				mediator.addSource(viewModel.value.pageMrchStatus) {
					count--
					mediator.value = count
				}
				mediator.observe(fragment.viewLifecycleOwner, Observer {
					if (it <= 0) {
						fragment.dismissLoading()
						// A still-null merchant info falls back to an empty MrchInfo, while the
						// status is passed unchanged.
						bundle = MrchSettingsFragmentArgs(
							viewModel.value.pageMrchStatus.value,
							viewModel.value.pageMrchInfo.value ?: MrchInfo()
						).toBundle()
						// Removing the observers before navigating keeps later emissions from
						// either source from navigating a second time.
						mediator.removeObservers(fragment.viewLifecycleOwner)
						fragment.findNavController().navigate(
							R.id.action_to_mrchSettingsFragment, bundle
						)
					}
				})
			}
			is MrchPageMenu.MrchStarView -> {
				// Only the merchant number is passed here, not the whole info object.
				bundle = MrchStarInfoFragmentArgs(fragment.mMrchInfo.mercNo).toBundle()
				fragment.findNavController().navigate(
					R.id.action_mainMrchFragment_to_mrch_star_info, bundle
				)
			}
		}
	}

}
