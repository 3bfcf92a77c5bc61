/*
 * Reacts to emitted merchant info: when its merchant number equals the page's merchant number, it
 * shows the failed-status guide on the fragment and then detaches the fragment's guide observer,
 * if one is set, from the main view model's guide data.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import androidx.lifecycle.Observer
import com.alberix.huilaidian.merchant.GuideKeys
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo

class MercNoMatchObserver(
	private val pageMrchInfo: MrchInfo,
	private val fragment: MrchPageFragment
) : Observer<MrchInfo> {

	override fun onChanged(it: MrchInfo) {
		if (it.mercNo == pageMrchInfo.mercNo) {
			fragment.showMrchGuide(
				GuideKeys.getCenterGuideKey2(),
				R.drawable.guide_mrch_status_fail
			)
			fragment.guideObserver?.let {
				fragment.mainViewModel.guideLiveData()
					.removeObserver(it)
			}
		}
	}
}
