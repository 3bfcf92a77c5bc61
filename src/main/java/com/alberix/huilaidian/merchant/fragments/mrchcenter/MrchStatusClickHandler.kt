/*
 * Handles a click on the merchant status area, branching on the status code. Status "4" logs an
 * edit event and opens the modify screen with a fixed title and the merchant number. Status "5"
 * does nothing. Any other status logs a detail event and opens the merchant detail screen with the
 * current info and this status.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.view.View
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchStatusBody
import com.alberix.huilaidian.merchant.utils.trackEvent

class MrchStatusClickHandler(
	private val mrchStatus: MrchStatusBody,
	private val fragment: MrchPageFragment
) : (View) -> Unit {

	override fun invoke(it: View) {
		if (mrchStatus.mrchStatus == "4") {
			// A null merchant number is passed as an empty string.
			val nextArgs = MrchModifyFragmentArgs(
				"完善商户信息",
				fragment.mMrchInfo.mercNo ?: ""
			)
			val bundle = nextArgs.toBundle()
			trackEvent(
				"merchantCenterClick",
				MerchantEditTrack
			)
			fragment.findNavController().navigate(
				R.id.action_global_mrchModifyFragment, bundle
			)
		} else if (mrchStatus.mrchStatus != "5") {
			trackEvent(
				"merchantCenterClick",
				MerchantDetailTrack
			)
			fragment.findNavController().navigate(
				R.id.action_to_mrchDetailFragment,
				MrchDetailFragmentArgs(
					fragment.mMrchInfo, mrchStatus
				).toBundle()
			)
		}
	}
}
