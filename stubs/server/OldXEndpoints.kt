// Stand-in for the merchant backend: the settlement endpoints of the older screens of the current
// package (settle/trans SettleApi: balance, account, cash-out, records), answered from the store's
// tables settleAccounts (a merchant's settlement balance, card and rates) and settlements (records).
package server

import com.alberix.huilaidian.merchant.settle.trans.QuerySettleInfoResult
import com.alberix.huilaidian.merchant.settle.trans.SettleBalanceRsp
import com.alberix.huilaidian.merchant.settle.trans.SettleCashResult
import com.alberix.huilaidian.merchant.settle.trans.SettleFlow
import com.alberix.huilaidian.merchant.settle.trans.SettleFlowResult
import com.alberix.huilaidian.merchant.settle.trans.SettleSingleFlowResult
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object OldXEndpoints : Endpoints.Area {
    private val STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")

    override fun install() = with(Endpoints) {
        // MerchantParams: mercNo -> SettleBalanceRsp (an empty mercNo: the user's first merchant)
        on("settle/balance") { c ->
            val a = account(c)
            val m = c.store.find("merchants", "mercNo", a.text("mercNo"))
            SettleBalanceRsp(a.text("curBalance"), a.text("mercNo"), m?.text("mercName"), a.text("bankName"), a.text("cardNo"))
        }

        // MerchantParams: mercNo -> QuerySettleInfoResult: the card and the rates of a cash-out
        on("settle/querySettleInfo") { c ->
            val a = account(c)
            QuerySettleInfoResult("000000", "成功", a.text("bankName"), a.text("cardNo"), a.text("settleRate"), a.text("minSettleAmt"), a.text("minServiceAmt"), "")
        }

        // SettleCashParams: mercNo, settleAmt and charAmt (fen), cardNo -> SettleCashResult; the amount
        // leaves the balance and becomes a record under review ("3")
        on("settle/cash") { c ->
            val a = account(c)
            val amount = BigDecimal(c.need("settleAmt", "结算金额")).movePointLeft(2)
            val charge = BigDecimal(c.body.text("charAmt")?.ifEmpty { "0" } ?: "0").movePointLeft(2)
            val balance = BigDecimal(a.text("curBalance"))
            if (amount.signum() <= 0 || amount > balance) c.fail("300301", "结算金额超出可结算余额")
            if (amount < BigDecimal(a.text("minSettleAmt"))) c.fail("300302", "结算金额低于最低结算金额")
            a.addProperty("curBalance", balance.subtract(amount).setScale(2).toPlainString())
            val now = LocalDateTime.now()
            val row = JsonObject().apply {
                addProperty("settleNo", c.store.next("ST"))
                addProperty("mercNo", a.text("mercNo"))
                addProperty("settleDate", now.format(STAMP).take(8))
                addProperty("settleTime", now.format(STAMP))
                addProperty("arriveTime", now.plusHours(2).format(STAMP))
                addProperty("amount", amount.setScale(2).toPlainString())
                addProperty("charge", charge.setScale(2).toPlainString())
                addProperty("status", "3")
                addProperty("settleType", "3")
                addProperty("cardNo", a.text("cardNo"))
            }
            c.store.table("settlements").add(0, row)
            single(c, row).let { SettleCashResult("000000", "提交成功", it.status, it.cashNo, it.realAmt, it.settleAmt, it.charAmt, it.arriveTime, it.settleTime) }
        }

        // SettleFlowParams: mercNo (empty: all), settleType, curPage, pageSize -> SettleFlowResult with the
        // month totals of the records
        on("settle/settleFlow") { c ->
            val merc = c.body.text("mercNo")?.takeIf { it.isNotEmpty() }
            val type = c.body.text("settleType")?.takeIf { it.isNotEmpty() }
            val mine = c.store.merchantsOf(c.me).map { it.text("mercNo") }
            val rows = c.store.table("settlements").filter { it.text("mercNo") in mine && (merc == null || it.text("mercNo") == merc) && (type == null || (it.text("settleType") ?: "3") == type) }
            val page = c.body.text("curPage")?.toIntOrNull() ?: 1
            val size = c.body.text("pageSize")?.toIntOrNull() ?: 30
            val flows = rows.drop((page - 1) * size).take(size).map { r ->
                val s = single(c, r)
                SettleFlow(s.mercNo, s.mercName, s.settleAmt, s.status, s.settleTime, s.settleType, r.date(), s.cashNo, null)
            }
            val months = rows.groupBy { it.date().take(6) }.map { (month, list) ->
                com.alberix.huilaidian.merchant.settle.trans.MonthAmt(month, list.fold(BigDecimal.ZERO) { t, r -> t + BigDecimal(r.text("amount")) }.setScale(2).toPlainString())
            }
            SettleFlowResult("000000", "成功", rows.size, page, size, flows, months)
        }

        // SettleSingleFlowParams: cashNo -> SettleSingleFlowResult
        on("settle/querySingleFlow") { c ->
            val no = c.need("cashNo", "提款单号")
            val mine = c.store.merchantsOf(c.me).map { it.text("mercNo") }
            val row = c.store.table("settlements").firstOrNull { it.text("settleNo") == no && it.text("mercNo") in mine } ?: c.fail("300303", "结算记录不存在")
            single(c, row)
        }
    }

    /** The settlement account of the request's merchant (mercNo), which must be the user's. */
    private fun account(c: Call): JsonObject {
        val mine = c.store.merchantsOf(c.me).map { it.text("mercNo") }
        val no = c.body.text("mercNo")?.takeIf { it.isNotEmpty() } ?: mine.firstOrNull()
        if (no !in mine) c.fail("300205", "商户不存在")
        return c.store.find("settleAccounts", "mercNo", no) ?: c.fail("300050", "商户未开通结算账户")
    }

    private fun JsonObject.date() = (text("settleDate") ?: "").replace("-", "")

    private fun single(c: Call, r: JsonObject): SettleSingleFlowResult {
        val amount = BigDecimal(r.text("amount"))
        val charge = BigDecimal(r.text("charge") ?: "0")
        val time = r.text("settleTime") ?: (r.date() + "000000")
        return SettleSingleFlowResult(
            "000000", "成功", amount.setScale(2).toPlainString(), amount.subtract(charge).setScale(2, RoundingMode.HALF_UP).toPlainString(),
            r.text("settleNo"), r.text("cardNo"), c.store.find("settleAccounts", "mercNo", r.text("mercNo"))?.text("bankName") ?: "",
            charge.setScale(2).toPlainString(), r.text("status"), r.text("settleType") ?: "3", r.text("mercNo"),
            c.store.find("merchants", "mercNo", r.text("mercNo"))?.text("mercName"), time, r.text("arriveTime") ?: time, time
        )
    }
}
