// Stand-in for the merchant backend: daily and monthly bills, their detail by channel and device,
// the monthly line charts and the daily bill message, summed from the store's
// successful trades of the logged-in user (a bill covers a finished day or month: up to yesterday
// or last month).
package server

import com.alberix.huilaidian.merchant.apiservice.annotation.DevTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.TransTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.balance.DayBillDetail
import com.alberix.huilaidian.merchant.apiservice.balance.DayBillDetailRespBody
import com.alberix.huilaidian.merchant.apiservice.bills.BillDetailBody
import com.alberix.huilaidian.merchant.apiservice.bills.BillLineChartBody
import com.alberix.huilaidian.merchant.apiservice.bills.BillListBody
import com.alberix.huilaidian.merchant.apiservice.bills.DeviceBill
import com.alberix.huilaidian.merchant.apiservice.bills.DeviceBillsBody
import com.alberix.huilaidian.merchant.apiservice.bills.LineItem
import com.alberix.huilaidian.merchant.apiservice.bills.TransBill
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import server.TransEndpoints.money

object BillEndpoints : Endpoints.Area {
    private val PAY = TransTypeAnnotation.TYPE_PAY.value

    override fun install() = with(Endpoints) {
        // BillListParams: mercNo, billType "1" day / "2" month, billDate (one period), paging -> BillListBody, newest first
        on("billList") { c ->
            val month = c.body.text("billType") == "2"
            val rows = billed(c, month)
            val periods = rows.groupBy { period(it, month) }
            val bills = periods.keys.sortedDescending().filter { c.body.text("billDate").isNullOrEmpty() || it == c.body.text("billDate") }.map { date ->
                val before = (if (month) LocalDate.parse("$date-01").minusMonths(1).toString().take(7) else LocalDate.parse(date).minusDays(1).toString())
                val now = periods.getValue(date)
                val last = periods[before].orEmpty()
                TransBill(date, TransEndpoints.sum(now).money(), compare(TransEndpoints.sum(now), TransEndpoints.sum(last)),
                    count(now).toString(), compare(count(now).toBigDecimal(), count(last).toBigDecimal()))
            }
            BillListBody(bills.size.toString(), bills.page(c.body.text("currentPage")?.toIntOrNull(), c.body.text("pageSize")?.toIntOrNull()))
        }

        // BillDetailParams: mercNo, billType, billDate -> BillDetailBody: totals by channel and by device
        on("billDetail") { c ->
            val rows = ofBill(c)
            fun channel(type: String) = rows.filter { TransEndpoints.payType(it) == type }
            BillDetailBody(
                transAmt = TransEndpoints.sum(rows).money(), transNum = count(rows).toString(),
                aliAmt = TransEndpoints.sum(channel("ALI")).money(), aliNum = count(channel("ALI")).toString(),
                wxAmt = TransEndpoints.sum(channel("WX")).money(), wxNum = count(channel("WX")).toString(),
                ylAmt = TransEndpoints.sum(channel("YL")).money(), ylNum = count(channel("YL")).toString(),
                bankAmt = TransEndpoints.sum(channel("BANK")).money(), bankNum = count(channel("BANK")).toString(),
                mercName = c.body.text("mercNo")?.let { c.store.find("merchants", "mercNo", it)?.text("mercName") },
                refundAmt = TransEndpoints.sum(rows.filter { TransEndpoints.type(it) != PAY }).abs().money(),
                deviceBillList = devices(c, rows)
            )
        }

        // BillDetailParams of a month -> BillLineChartBody: one item per day with trades
        on("billLineChart") { c ->
            BillLineChartBody(ofBill(c).groupBy { it.text("tradeTime")!!.take(10) }.toSortedMap().map { (day, rows) ->
                LineItem(day, TransEndpoints.sum(rows).money(), count(rows).toString())
            })
        }

        // DeviceBillsParams: mercNo, billType, billDate, currentPage, pageSize -> DeviceBillsBody
        on("deviceBillList") { c ->
            val bills = devices(c, ofBill(c))
            DeviceBillsBody(bills.size, bills.page(c.body.text("currentPage")?.toIntOrNull(), c.body.text("pageSize")?.toIntOrNull()))
        }

        // DayBillDetailReqParam: billDate (yyyy-MM-dd) -> DayBillDetailRespBody: the day's takings per merchant
        on("point/billDetail") { c ->
            val day = c.body.text("billDate") ?: LocalDate.now().minusDays(1).toString()
            val rows = c.store.ofUser("trades", c.me).filter { it.text("status") == "1" && it.text("tradeTime")?.startsWith(day) == true }
            DayBillDetailRespBody().apply {
                billTotalAmt = TransEndpoints.sum(rows).money()
                billList = c.store.merchantsOf(c.me).map { m ->
                    DayBillDetail().apply {
                        mercNo = m.text("mercNo")
                        mercName = m.text("mercName")
                        billAmt = TransEndpoints.sum(rows.filter { it.text("mercNo") == mercNo }).money()
                        isBind = c.me.text("isCardBind")
                    }
                }
            }
        }
    }

    /** The successful trades of finished periods (of one merchant when asked). */
    private fun billed(c: Call, month: Boolean): List<JsonObject> {
        val current = LocalDate.now().toString().let { if (month) it.take(7) else it }
        return c.store.ofUser("trades", c.me).filter {
            it.text("status") == "1" && period(it, month) < current && (c.body.text("mercNo").isNullOrEmpty() || it.text("mercNo") == c.body.text("mercNo"))
        }
    }

    private fun ofBill(c: Call): List<JsonObject> {
        val month = c.body.text("billType") == "2"
        val date = c.need("billDate", "账单日期")
        return billed(c, month).filter { period(it, month) == date }
    }

    private fun period(t: JsonObject, month: Boolean) = t.text("tradeTime")!!.take(if (month) 7 else 10)

    private fun count(rows: List<JsonObject>) = rows.count { TransEndpoints.type(it) == PAY }

    /** The change against the period before, in percent ("100.00" when there was nothing before). */
    private fun compare(now: BigDecimal, before: BigDecimal): String =
        if (before.signum() == 0) (if (now.signum() == 0) "0.00" else "100.00")
        else (now - before).multiply(BigDecimal(100)).divide(before.abs(), 2, RoundingMode.HALF_UP).toPlainString()

    /** The trades split per device, largest first. */
    private fun devices(c: Call, rows: List<JsonObject>): List<DeviceBill> =
        rows.filter { it.text("sn") != null }.groupBy { it.text("sn")!! }.map { (sn, trades) ->
            val device = c.store.find("devices", "sn", sn)
            val type = TransEndpoints.devType(device)
            DeviceBill(sn, device?.text("devName"), DevTypeAnnotation.getDevTypeDesc(type) ?: type ?: "收款设备", TransEndpoints.sum(trades).money(), count(trades).toString())
        }.sortedByDescending { it.deviceTransAmt?.toBigDecimal() }
}
