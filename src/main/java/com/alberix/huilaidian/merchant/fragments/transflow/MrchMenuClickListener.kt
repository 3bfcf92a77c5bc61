/*
 * Handles a tap in the merchant action sheet: it closes the sheet, writes the chosen merchant into
 * the view model's flow filter, then runs the callback it was given.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import net.welvenia.android.uikit.actionsheet.ActionSheetDialogFragment

/**
 * 商户菜单点击监听
 */
class MrchMenuClickListener internal constructor(
    private val fragment: TransFlowListFragment,
    private val pressMenus: List<*>,
    private val mrchIndex: Int,
    private val mrchList: List<MrchInfo>,
    private val itemClickListener: () -> Unit
) : (ActionSheetDialogFragment, Int) -> Unit {

    override fun invoke(sheetDialogFragment: ActionSheetDialogFragment, position: Int) {
        sheetDialogFragment.dismiss()
        fragment.viewModel.updateFlowFilter {
            mrchIndex = position
            // Row 0 means no merchant filter, so rows are offset by one: tapping row 3 selects
            // mrchList[2].
            mrchInfo = when (position) {
                0 -> null
                else -> mrchList[position - 1]
            }
        }
        itemClickListener()
    }
}
