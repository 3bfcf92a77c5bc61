/*
 * Shows a titled alert dialog with a custom layout after a settlement-modification request is
 * submitted, and fills its two message views with the notice that the request is under review. It
 * reads no arguments and wires no buttons.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alberix.huilaidian.merchant.R
import net.welvenia.android.uikit.dialog.AlertDialogFragment

/**
 * 申请修改提交后，显示“申请审核中，请等待审核结果。稍后可进入当前页面查看结算申请是否成功”
 */
class SettleModifyApplyDialogFragment : AlertDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCustomView(R.layout.settle_modify_apply_dialog)
        setTitle("申请提示")

        requireView().findViewById<TextView>(R.id.tvMsg1)?.let {
            it.text = "申请审核中，请等待审核结果。"
        }
        requireView().findViewById<TextView>(R.id.tvMsg2)?.let {
            it.text = "稍后可进入当前页面查看结算申请是否成功"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
