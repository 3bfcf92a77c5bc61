/*
 * Shows a sheet of transaction type names for the flow list filter and marks the last chosen one
 * as selected. Picking an item stores its index and the matching type value in the shared filter,
 * refreshes the list and remembers the position on the fragment. Any close runs
 * TypeMenuDismissListener, which resets the type label.
 */
package com.alberix.huilaidian.merchant.fragments.transflow

import android.content.DialogInterface
import android.view.View

import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.annotation.TransTypeAnnotation
import com.alberix.huilaidian.merchant.utils.show
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import net.welvenia.android.uikit.SelectTextView
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment

internal class TypeMenuClickListener(private val fragment: TransFlowListFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        // setUp(true) on tvType is reset by TypeMenuDismissListener when the sheet closes.
        fragment.requireView()
            .findViewById<SelectTextView>(R.id.tvType)
            .setUp(true)
        val dialog = ArrayListSheetDialogFragment<String>().apply {
            setData(fragment.typeMenus)
            setItemSelectedPosition(fragment.selectedTypeMenuPosition)
            addNegativeButton()
            setItemClickListener { dialog, which ->
                fragment.viewModel.updateFlowFilter {
                    // which indexes fragment.typeMenus, the same list passed to setData, so the
                    // index and the looked-up name match.
                    transIndex = which
                    // createByDesc finds the type by its menu text, and ?. leaves transType null
                    // when no type matches.
                    transType = TransTypeAnnotation.createByDesc(fragment.typeMenus[which])?.value
                }
                (fragment.requireView()
                    .findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                    ?: null)?.autoRefresh()
                // Stored only after a pick, so cancelling keeps the previous highlight the next
                // time the sheet opens.
                fragment.selectedTypeMenuPosition = which
                dialog.dismiss()
            }
            setOnDismissListener(TypeMenuDismissListener(this@TypeMenuClickListener))
        }
        dialog.show(fragment)
    }

    /** Turns the label's arrow down again when the sheet closes. */
    class TypeMenuDismissListener(private val listener: TypeMenuClickListener) : (DialogInterface) -> Unit {
        override fun invoke(dialog: DialogInterface) {
            listener.fragment.requireView().findViewById<SelectTextView>(R.id.tvType)?.setUp(false)
        }
    }
}
