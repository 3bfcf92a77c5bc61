// Stand-in for the merchant backend: trades, refunds, trade sums, scan pay, the store payment code
// and customer info, answered from the store's trades, stores, devices and customers of
// the logged-in user. A trade row keeps the seed's names (tradeNo, amount, tradeTime, status "1"
// success, "2" failed, "3" processing, tradeType as its label); a refund's amount is negative and
// its originalNo names the pay trade.
package server

import com.alberix.huilaidian.merchant.apiservice.annotation.DevTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.TransTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.beans.MultiMerInfo
import com.alberix.huilaidian.merchant.apiservice.beans.MultiMerRespParam
import com.alberix.huilaidian.merchant.apiservice.beans.MultiStoresInfo
import com.alberix.huilaidian.merchant.apiservice.beans.RefundInfo
import com.alberix.huilaidian.merchant.apiservice.beans.StoreQrPicRespBody
import com.alberix.huilaidian.merchant.apiservice.beans.TradeDetail
import com.alberix.huilaidian.merchant.apiservice.customer.CustomerInfo
import com.alberix.huilaidian.merchant.apiservice.device.DeviceInfo
import com.alberix.huilaidian.merchant.apiservice.device.DeviceInfosResult
import com.alberix.huilaidian.merchant.apiservice.device.DeviceType
import com.alberix.huilaidian.merchant.apiservice.device.DeviceTypesResult
import com.alberix.huilaidian.merchant.apiservice.operator.QueryElecCodeBody
import com.alberix.huilaidian.merchant.apiservice.pay.ScanPayParams
import com.alberix.huilaidian.merchant.apiservice.transflow.MerchantTradeSumBody
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeListBody
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeListParams
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeSum
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeSummaryBody
import com.alberix.huilaidian.merchant.apiservice.transflow.TransRefundParams
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

object TransEndpoints : Endpoints.Area {
    /** The answer to a trade detail asked with checkRefundPerm by a user who may not refund (fragments.refund.isRefundable). */
    const val REFUND_DENIED = "TRD403"
    private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private val PAY = TransTypeAnnotation.TYPE_PAY.value
    private val REFUNDS = listOf(TransTypeAnnotation.TYPE_PART_REFUND, TransTypeAnnotation.TYPE_FULL_REFUND, TransTypeAnnotation.TYPE_REVOKE).map { it.value }
    /** The seed's device types and channels as the app's codes. */
    private val DEV_TYPES = mapOf("POS" to "02", "QR" to "12")
    private val PAY_TYPES = mapOf("UNION" to "YL")

    override fun install() = with(Endpoints) {
        // TradeListParams -> TradeListBody: the matching trades, newest first, one page
        on("tradeList") { c ->
            val p = c.body(TradeListParams::class.java)
            val rows = trades(c, p)
            TradeListBody(rows.size.toString(), rows.page(p.currentPage?.toIntOrNull(), p.pageSize?.toIntOrNull()).map { detail(c, it) })
        }

        // TradeListParams -> TradeSummaryBody: totals of the matching trades
        on("tradeSummary") { c ->
            val rows = trades(c, c.body(TradeListParams::class.java)).filter { it.text("status") == "1" }
            fun total(types: List<String?>, field: String = "amount") = sum(rows.filter { type(it) in types }, field).abs().money()
            TradeSummaryBody(
                transAmt = total(listOf(PAY, TransTypeAnnotation.TYPE_PRE_AUTH_COMPLETE.value)),
                refundAmt = total(REFUNDS),
                preAuthorAmt = total(listOf(TransTypeAnnotation.TYPE_PRE_AUTH.value)),
                preAuthorCancelAmt = total(listOf(TransTypeAnnotation.TYPE_PRE_AUTH_REVOKE.value)),
                transNum = rows.count { type(it) == PAY }.toString(),
                feeAmt = sum(rows, "fee").money()
            )
        }

        // TradeDetailParams: payNo or orderNo, checkRefundPerm "1" -> TradeDetail
        on("tradeDetail") { c ->
            if (c.body.text("checkRefundPerm") == "1" && !mayRefund(c.me)) c.fail(REFUND_DENIED, "当前账号暂无退款权限")
            detail(c, find(c, c.body.text("payNo"), c.body.text("orderNo")))
        }

        // TradeStatusParams: payNo or outOrderNo -> TradeDetail; a trade still processing is settled as the payer has paid by now
        on("tradeStatus") { c ->
            val row = find(c, c.body.text("payNo"), c.body.text("outOrderNo"))
            if (row.text("status") == "3" || row.text("status") == "4") row.addProperty("status", "1")
            detail(c, row)
        }

        // TransRefundParams: orderNo / payNo, password (SHA-256 of the login password), refundAmt (yuan)
        on("refund") { c ->
            val p = c.body(TransRefundParams::class.java)
            if (!mayRefund(c.me)) c.fail(REFUND_DENIED, "当前账号暂无退款权限")
            if (!c.need("password", "登录密码").equals(c.me.text("password"), true)) c.fail("300267", "登录密码错误")
            val trade = find(c, p.payNo?.takeIf { it.isNotEmpty() }, p.orderNo)
            if (type(trade) != PAY || trade.text("status") != "1") c.fail("TRD402", "该笔交易不支持退款")
            val amount = p.refundAmt?.toBigDecimalOrNull()?.takeIf { it.signum() > 0 } ?: c.fail("100002", "退款金额不能为空")
            val refundable = refundable(c, trade)
            if (amount > refundable) c.fail("TRD401", "退款金额超过可退金额")
            val type = if (amount.compareTo(amount(trade)) == 0) TransTypeAnnotation.TYPE_FULL_REFUND else TransTypeAnnotation.TYPE_PART_REFUND
            c.store.table("trades").add(JsonObject().apply {
                listOf("mercNo", "storeNo", "sn", "payType").forEach { addProperty(it, trade.text(it)) }
                addProperty("tradeNo", c.store.next("TR"))
                addProperty("orderNo", c.store.next("RO"))
                addProperty("usrNo", c.me.text("usrNo"))
                addProperty("tradeType", type.desc)
                addProperty("amount", amount.negate().money())
                addProperty("fee", "0.00")
                addProperty("status", "1")
                addProperty("tradeTime", LocalDateTime.now().format(TIME))
                addProperty("originalNo", trade.text("tradeNo"))
            })
            null
        }

        // MerchantTradeSumReqParam: type "1" every merchant, "2" mercNo apart from the others -> today's takings per merchant
        on("mercTradeSum") { c ->
            val merchants = c.store.merchantsOf(c.me)
            val today = LocalDate.now().toString()
            val sums = merchants.map { m ->
                val rows = c.store.ofUser("trades", c.me).filter {
                    it.text("mercNo") == m.text("mercNo") && it.text("tradeTime")?.startsWith(today) == true && it.text("status") == "1"
                }
                TradeSum(m.text("mercNo"), m.text("mercName"), sum(rows).money(), rows.count { type(it) == PAY }.toString())
            }
            val mercNo = c.body.text("mercNo")
            val current = if (c.body.text("type") == "2") sums.filter { it.mercNo == mercNo } else emptyList()
            val others = if (c.body.text("type") == "2") sums.filter { it.mercNo != mercNo } else sums
            MerchantTradeSumBody(merchants.size, current, ArrayList(others.page(c.body.text("currentPage")?.toIntOrNull(), c.body.text("pageSize")?.toIntOrNull())))
        }

        // ScanPayParams: the customer's payment code (authCode), transAmt (yuan), stoeNo, outOrderNo -> the new trade
        on("scanPay") { c ->
            val p = c.body(ScanPayParams::class.java)
            val code = c.need("authCode", "付款码")
            val payType = CHANNELS.firstOrNull { (prefixes, lengths, _) -> code.take(2) in prefixes && code.length in lengths }?.third
                ?: c.fail("PAY001", "付款码无效，请顾客刷新付款码后重试")
            val amount = p.transAmt?.toBigDecimalOrNull()?.takeIf { it.signum() > 0 } ?: c.fail("100002", "收款金额不能为空")
            val store = c.store.storesOf(c.me).let { stores -> stores.firstOrNull { it.text("storeNo") == p.stoeNo || it.text("storeNo") == p.mercNo } ?: stores.firstOrNull() }
                ?: c.fail("PAY002", "当前账号没有可收款的门店")
            val row = JsonObject().apply {
                addProperty("tradeNo", c.store.next("TP"))
                addProperty("orderNo", p.outOrderNo ?: c.store.next("PO"))
                addProperty("mercNo", store.text("mercNo"))
                addProperty("storeNo", store.text("storeNo"))
                addProperty("usrNo", c.me.text("usrNo"))
                addProperty("payType", payType)
                addProperty("tradeType", TransTypeAnnotation.TYPE_PAY.desc)
                addProperty("amount", amount.money())
                addProperty("fee", amount.multiply(BigDecimal("0.006")).money())
                // from 1000 yuan on the payer confirms with a password: processing until its status is asked
                addProperty("status", if (amount >= BigDecimal(1000)) "3" else "1")
                addProperty("tradeTime", LocalDateTime.now().format(TIME))
            }
            c.store.table("trades").add(row)
            detail(c, row)
        }

        // QueryElecCodeParams: mercNo (a store's number) -> the text its payment QR code carries
        on("device/queryOperatorElecCode") { c ->
            val store = c.store.storesOf(c.me).firstOrNull { it.text("storeNo") == c.body.text("mercNo") } ?: c.fail("100003", "门店不存在")
            QueryElecCodeBody("https://pay.company.example/qr/${store.text("storeNo")}")
        }

        // StoreQrPicReqParam: stoeId -> the poster template of the store's payment code
        on("v3/storeQrPic") { c ->
            c.store.storesOf(c.me).firstOrNull { it.text("storeNo") == c.body.text("stoeId") } ?: c.fail("100003", "门店不存在")
            StoreQrPicRespBody(BackendServer.fileUrl("paycode_template.png"))
        }

        // MultiMerReqParam -> MultiMerRespParam: the user's merchants, each with its stores
        on("v3/shopListAndStoreList") { c ->
            val merchants = c.store.merchantsOf(c.me)
            MultiMerRespParam(merchants.size.toString(), "1", merchants.map { m ->
                MultiMerInfo(m.text("mercNo"), m.text("mercName"), storeVos = c.store.storesOf(c.me).filter { it.text("mercNo") == m.text("mercNo") }.map { s ->
                    MultiStoresInfo(internalShopCode = s.text("storeNo"), storeName = s.text("storeName"), mercCode = m.text("mercNo"), shopCode = m.text("mercNo"), shopName = m.text("mercName"))
                }, shopListType = "1")
            })
        }

        // CustomerInfo: payNo, mercNo, stoeNo and the payer's name, phone, address, remark
        on("customer/save") { c ->
            val info = c.body(CustomerInfo::class.java)
            find(c, c.need("payNo", "订单号"), null)
            c.store.table("customers").removeAll { it.text("payNo") == info.payNo }
            c.store.table("customers").add(Endpoints.gson.toJsonTree(info).asJsonObject)
            null
        }

        // -> DeviceTypesResult: the types of the user's devices
        on("device/deviceTypes") { c ->
            DeviceTypesResult(c.store.ofUser("devices", c.me).map { devType(it) }.distinct().map { DeviceType(it, DevTypeAnnotation.getDevTypeDesc(it) ?: it) })
        }

        // DeviceInfosParams: mercNo, stoeNo -> DeviceInfosResult: the user's devices
        on("device/deviceInfos") { c ->
            DeviceInfosResult(c.store.ofUser("devices", c.me)
                .filter { d -> listOf("mercNo", "storeNo").all { c.body.text(if (it == "storeNo") "stoeNo" else it)?.let { v -> d.text(it) == v } ?: true } }
                .map { d -> DeviceInfo(d.text("sn"), d.text("mercNo"), d.text("storeNo"), d.text("devName"), DeviceType(devType(d), DevTypeAnnotation.getDevTypeDesc(devType(d)))) }
                .toMutableList())
        }
    }

    /** Payment code channels: first two digits, lengths, the app's pay type (the check PayB2CScanActivity makes). */
    private val CHANNELS = listOf(
        Triple(listOf("10", "11", "12", "13", "14", "15"), 18..18, "WX"),
        Triple(listOf("25", "26", "27", "28", "29", "30"), 16..24, "ALI"),
        Triple(listOf("62"), 19..19, "YL")
    )

    fun mayRefund(user: JsonObject) = user.text("role") == "1" || user.text("refundPermission") == "1"

    /** The user's trades matching the filter, newest first; a time range longer than 30 days is refused. */
    fun trades(c: Call, p: TradeListParams): List<JsonObject> {
        val begin = p.beginDate?.takeIf { it.isNotEmpty() }
        val end = p.endDate?.takeIf { it.isNotEmpty() }
        if (p.cashNo.isNullOrEmpty() && begin != null && end != null && ChronoUnit.DAYS.between(LocalDate.parse(begin.take(10)), LocalDate.parse(end.take(10))) > 30) {
            c.fail("TRD400", "目前仅支持查询30天跨度的交易信息")
        }
        fun matches(value: String?, wanted: String?) = wanted.isNullOrEmpty() || wanted == "-1" || value == wanted
        return c.store.ofUser("trades", c.me).filter { t ->
            val time = t.text("tradeTime") ?: ""
            matches(t.text("mercNo"), p.mercNo) && matches(t.text("cashNo"), p.cashNo) && matches(t.text("sn"), p.devSn) && matches(devType(device(c, t)), p.devType)
                && matches(t.text("status"), p.transStatus) && matches(payType(t), p.payType)
                && (matches(type(t), p.transType) || (p.transType == TransTypeAnnotation.TYPE_FULL_REFUND.value && type(t) in REFUNDS))
                && (begin == null || time >= begin) && (end == null || time <= end)
        }.sortedByDescending { it.text("tradeTime") }
    }

    /** A trade of the user by its number or its merchant order number. */
    fun find(c: Call, payNo: String?, orderNo: String?): JsonObject {
        if (payNo.isNullOrEmpty() && orderNo.isNullOrEmpty()) c.fail("100002", "订单号不能为空")
        return c.store.ofUser("trades", c.me).firstOrNull { (payNo != null && it.text("tradeNo") == payNo) || (orderNo != null && it.text("orderNo") == orderNo) }
            ?: c.fail("TRD404", "未查询到该笔交易")
    }

    /** A trade row as the app's TradeDetail: its refunds, what is left to refund, its customer. */
    fun detail(c: Call, t: JsonObject): TradeDetail {
        val refunds = c.store.filter("trades", "originalNo", t.text("tradeNo"))
        val customer = c.store.find("customers", "payNo", t.text("tradeNo"))?.let { Endpoints.gson.fromJson(it, CustomerInfo::class.java) }
        val device = device(c, t)
        return TradeDetail(
            payNo = t.text("tradeNo"), orderNo = t.text("orderNo") ?: t.text("tradeNo"), transAmt = amount(t).money(), transType = type(t),
            transStatus = t.text("status"), transTime = t.text("tradeTime"), transFee = t.text("fee") ?: "0.00", payType = payType(t),
            paySource = t.text("paySource"), mercNo = t.text("mercNo"), mercName = c.store.find("merchants", "mercNo", t.text("mercNo"))?.text("mercName"),
            stoeNo = t.text("storeNo"), storeName = c.store.find("stores", "storeNo", t.text("storeNo"))?.text("storeName"),
            remark = t.text("remark"), transRemark = t.text("remark"), customerName = customer?.customerName,
            customerIdFlag = if (t.text("openId") != null) "1" else "0", customerInfo = customer,
            refundableAmt = if (type(t) == PAY && t.text("status") == "1") refundable(c, t).money() else "0.00",
            refundInfoList = refunds.map { RefundInfo(it.text("tradeNo"), type(it), amount(it).money(), it.text("tradeTime")) },
            devSn = t.text("sn"), devType = device?.let { devType(it) }, devNickName = device?.text("devName"), originalNo = t.text("originalNo")
        )
    }

    private fun refundable(c: Call, t: JsonObject): BigDecimal =
        amount(t) - c.store.filter("trades", "originalNo", t.text("tradeNo")).filter { it.text("status") == "1" }.fold(BigDecimal.ZERO) { s, r -> s + amount(r) }

    private fun device(c: Call, t: JsonObject) = c.store.find("devices", "sn", t.text("sn"))

    fun devType(device: JsonObject?): String? = device?.text("devType")?.let { DEV_TYPES[it] ?: it }

    fun payType(t: JsonObject): String? = t.text("payType")?.let { PAY_TYPES[it] ?: it }

    /** The TransTypeAnnotation value of a trade (its label in tradeType). */
    fun type(t: JsonObject): String? = TransTypeAnnotation.createByDesc(t.text("tradeType"))?.value

    fun amount(t: JsonObject): BigDecimal = (t.text("amount")?.toBigDecimalOrNull() ?: BigDecimal.ZERO).abs()

    /** The signed sum of a field (refunds count negative). */
    fun sum(rows: List<JsonObject>, field: String = "amount"): BigDecimal =
        rows.fold(BigDecimal.ZERO) { total, row -> total + (row.text(field)?.toBigDecimalOrNull() ?: BigDecimal.ZERO) }

    fun BigDecimal.money(): String = setScale(2, RoundingMode.HALF_UP).toPlainString()
}
