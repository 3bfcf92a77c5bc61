/*
 * Formats a card as bank name plus the card's last four digits; the three overloads read bankName
 * and cardNo from a response and defer to the string version, where a null object counts as both
 * empty.
 */
package com.alberix.huilaidian.merchant.balance.util

import com.alberix.huilaidian.merchant.balance.trans.resp.BillDetailRsp
import com.alberix.huilaidian.merchant.balance.trans.resp.CardInfo
import com.alberix.huilaidian.merchant.balance.trans.resp.WithdrawRsp

/** The card a withdrawal goes to, as "银行名称(尾号1234)": the bank alone without a number, "--" with neither. */
object BankCardFormatter {
    fun format(bankName: String?, cardNo: String?): String {
        // Non-digits go first: "6222 **** 1234" keeps "62221234" and shows "1234"; fewer than four
        // digits show whole.
        val card = cardNo?.filter { it.isDigit() }.orEmpty()
        val bank = bankName.orEmpty()
        // An empty bank with a number still gives "(尾号1234)", with no name before it.
        return when {
            card.isEmpty() && bank.isEmpty() -> "--"
            card.isEmpty() -> bank
            else -> "$bank(尾号${card.takeLast(4)})"
        }
    }

    fun format(card: CardInfo?): String = format(card?.bankName, card?.cardNo)

    fun format(rsp: WithdrawRsp?): String = format(rsp?.bankName, rsp?.cardNo)

    fun format(bill: BillDetailRsp?): String = format(bill?.bankName, bill?.cardNo)
}
