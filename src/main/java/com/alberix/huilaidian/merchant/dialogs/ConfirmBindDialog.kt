package com.alberix.huilaidian.merchant.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.alberix.huilaidian.merchant.listener.ConfirmListener
import com.alberix.huilaidian.merchant.terminalbind.mode.ShowSnBean

/** Asks before a voice code is bound: the code and, where chosen, the table card's SN and terminal number. */
class ConfirmBindDialog(context: Context, bean: ShowSnBean) : AlertDialog(context) {
    private var listener: ConfirmListener? = null

    init {
        setTitle("确认绑定")
        setMessage(listOfNotNull(
            bean.voiceSn?.let { "音响码：$it" },
            bean.tableSn?.let { "台牌SN：$it" },
            bean.tableTerNo?.let { "台牌终端号：$it" }
        ).joinToString("\n"))
        setButton(BUTTON_NEGATIVE, "取消") { dialog, _ -> dialog.dismiss() }
        setButton(BUTTON_POSITIVE, "确定") { dialog, _ ->
            dialog.dismiss()
            listener?.onConfirm()
        }
    }

    fun setListener(listener: ConfirmListener) {
        this.listener = listener
    }
}
