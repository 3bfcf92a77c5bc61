package com.alberix.huilaidian.merchant.balance.converter

import com.alberix.huilaidian.merchant.balance.CashStatus
import com.alberix.huilaidian.merchant.balance.CashType
import com.alberix.huilaidian.merchant.balance.trans.resp.CashInfo
import com.alberix.huilaidian.merchant.beans.BillBean
import com.alberix.huilaidian.merchant.utils.AmountFormatter

/** A bill of the balance list as its row shows it: a withdrawal goes out ("-", with its status), the others come in ("+"). */
object BillConverter {
    fun convert(info: CashInfo): BillBean = BillBean().apply {
        val type = CashType.fromCode(info.cashType)
        this.type = type.msg
        amount = (if (type == CashType.WITHDRAW) "-" else "+") + AmountFormatter.format(info.cashAmt)
        time = info.cashTime
        state = if (type == CashType.WITHDRAW) CashStatus.fromCode(info.cashStatus).msg else ""
        originData = info
    }
}
