/*
 * Fills the merchant-center summary whenever merchant info is emitted. It stores the info on the
 * fragment and tags it with the store id given at construction. It then writes the settlement type
 * and fee, animates the day and month amounts, and colours and labels the day and month
 * comparisons. Views are looked up from fragment.view on each emission, so that view must exist
 * when onChanged runs, and any missing TextView id is skipped by the safe call.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.widget.TextView
import androidx.lifecycle.Observer
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.utils.setCompareTextColor
import com.alberix.huilaidian.merchant.utils.toDoubleYuan

class MrchInfoObserver(
	private val fragment: MrchPageFragment,
	private val storeId : String?
) : Observer<MrchInfo> {

	override fun onChanged(it: MrchInfo) {
		fragment.mMrchInfo = it
		// This runs after the assignment above, so the store id is written onto the object the
		// fragment now holds.
		fragment.mMrchInfo.stoeId = storeId
		// 在这里更改结算方式
		fragment.view!!.findViewById<TextView>(R.id.tvSettleType)?.apply {
			text = "结算方式：${it.settleInfo?.settleName}"
		}

		// Settlement type "1" clears the fee line. Any other type, including a null settleInfo,
		// shows settleFee as a per-mille rate.
		if (it.settleInfo?.settleType == "1"){
			fragment.view!!.findViewById<TextView>(R.id.tvSettleFee)?.apply {
				text = ""
			}
		} else {
			fragment.view!!.findViewById<TextView>(R.id.tvSettleFee)?.apply {
				text = "附加服务费率：${it.settleFee}‰"
			}
		}

		fragment.view!!.findViewById<TextView>(R.id.tvDayAmount)?.apply {
			// The animation is given the parsed numeric value. The trailing lambda finds the view
			// again and sets the raw dayAmount string, so the text shows the server string rather
			// than a formatted number.
			fragment.setAnimatorAmount(this, it.dayAmount.toDoubleYuan()) {
				fragment.view!!.findViewById<TextView>(R.id.tvDayAmount)?.apply {
					text = it.dayAmount
				}
			}
		}
		fragment.view!!.findViewById<TextView>(R.id.tvMonthAmount)?.apply {
			fragment.setAnimatorAmount(this, it.monthAmount.toDoubleYuan()) {
				fragment.view!!.findViewById<TextView>(R.id.tvMonthAmount)?.apply {
					text = it.monthAmount
				}
			}
		}
		// The colour comes from the parsed number, while the text uses the original string with a
		// percent sign appended.
		val dayCompare = it.lastDayCompare.toDoubleYuan()
		fragment.view!!.findViewById<TextView>(R.id.tvDayCompare)?.apply {
			setCompareTextColor(dayCompare)
		}
		fragment.view!!.findViewById<TextView>(R.id.tvDayCompare)?.apply {
			text = "${it.lastDayCompare}%"
		}
		val monthCompare = it.lastMonthCompare.toDoubleYuan()
		fragment.view!!.findViewById<TextView>(R.id.tvMonthCompare)?.apply {
			setCompareTextColor(monthCompare)
		}
		fragment.view!!.findViewById<TextView>(R.id.tvMonthCompare)?.apply {
			text = "${it.lastMonthCompare}%"
		}
	}
}
