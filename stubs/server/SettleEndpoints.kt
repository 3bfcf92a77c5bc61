// Stand-in for the merchant backend: manual (D0) cash-out and its records, automatic cash-out and the
// D0 face check's submissions, answered from the store's merchants (settleInfo,
// settleCard, settleApply, faceStatus), settleAccounts (per merchant: the amount pending, the amount
// that may be cashed out, automatic cash-out) and settleFlows (one row a cash-out). Amounts are
// yuan in the store and fen in cash-out requests; times are "yyyy-MM-dd HH:mm:ss" in the store and
// "yyyyMMddHHmmss" in answers.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

object SettleEndpoints : Endpoints.Area {
    private val STORE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private val APP_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")

    /** Cash-out rules: rate in thousandths, fee at least, amount at least / at most (yuan), hours. */
    private const val RATE = "6"
    private const val MIN_FEE = "2.00"
    private const val MIN_AMT = "10.00"
    private const val SINGLE_MAX = "50000.00"
    private const val DAY_MAX = "200000.00"
    private const val MONTH_MAX = "-1"
    private const val HOURS_FROM = "00:00"
    private const val HOURS_TO = "23:59"

    /** Amounts offered for automatic cash-out "from an amount" (满额提). */
    private val LIFTING = listOf("100", "500", "1000")

    override fun install() = with(Endpoints) {
        // -> SettleHomePageBody: each of the user's merchants with its mode and amounts
        on("settle/settleHomePage") { c ->
            JsonObject().apply {
                add("settleHomePageList", JsonArray().apply {
                    c.store.merchantsOf(c.me).forEach { m ->
                        val a = account(c, m)
                        add(JsonObject().apply {
                            addProperty("mercNo", m.text("mercNo")); addProperty("mercName", m.text("mercName"))
                            addProperty("settleType", mode(m))
                            addProperty("curBalance", a.text("curBalance")); addProperty("availBalance", a.text("availBalance"))
                        })
                    }
                })
            }
        }

        // SettleMrchParams: mercNo -> SettleMrchInfoBody: card, rate, limits, hours, automatic cash-out
        on("settle/querySettleInfo") { c ->
            val m = merchant(c, c.need("mercNo", "商户号"))
            val a = account(c, m)
            JsonObject().apply {
                addProperty("mercNo", m.text("mercNo")); addProperty("mercName", m.text("mercName"))
                addProperty("cardNo", m.text("settleCard"))
                addProperty("bankName", m.text("settleBankName")); addProperty("bankNam", m.text("settleBankName"))
                addProperty("settleRate", RATE); addProperty("minServiceAmt", MIN_FEE); addProperty("minSettleAmt", MIN_AMT)
                addProperty("singleMaxAmt", SINGLE_MAX); addProperty("dayMaxAmt", DAY_MAX); addProperty("monthMaxAmt", MONTH_MAX)
                addProperty("withdrawTimeStart", HOURS_FROM); addProperty("withdrawTimeEnd", HOURS_TO)
                addProperty("availBalance", a.text("availBalance"))
                addProperty("autoCashFlag", a.text("autoCashFlag") ?: "0"); addProperty("autoCashAmt", a.text("autoCashAmt"))
                add("liftingAmts", JsonArray().apply { LIFTING.forEach { add(it) } })
            }
        }

        // StoreSettleInfo: internalShopCode (the merchant) -> StoreSettleInfoBody: the mode the account settles by
        on("v3/storeSettleInfo") { c ->
            val m = merchant(c, c.need("internalShopCode", "商户号"))
            JsonObject().apply {
                addProperty("acctSettleType", mode(m))
                addProperty("effectStatus", m.text("settleEffectStatus") ?: "1")
                addProperty("channelEffect", m.text("settleChannelEffect") ?: "1")
            }
        }

        // SettleCashCheckParams: mercNo, settleAmt (fen) -> the amount may be cashed out now
        on("settle/cashCheck") { c ->
            check(c, merchant(c, c.need("mercNo", "商户号")), fen(c.need("settleAmt", "提现金额")))
            JsonObject().apply { addProperty("respCode", "000000"); addProperty("respMsg", "校验通过") }
        }

        // SettleCashParams: mercNo, settleAmt, charAmt (fen), cardNo -> SettleCashBody; the amount leaves the
        // merchant's available balance and a cash-out record is kept, on its way to the settle card
        on("settle/cash") { c ->
            val m = merchant(c, c.need("mercNo", "商户号"))
            val amt = fen(c.need("settleAmt", "提现金额"))
            check(c, m, amt)
            val a = account(c, m)
            a.addProperty("availBalance", money(BigDecimal(a.text("availBalance")) - amt))
            val fee = (amt * BigDecimal(RATE) / BigDecimal(1000)).setScale(2, RoundingMode.CEILING).max(BigDecimal(MIN_FEE))
            val now = LocalDateTime.now()
            val row = JsonObject().apply {
                addProperty("cashNo", c.store.next("TX" + now.format(APP_TIME)))
                addProperty("mercNo", m.text("mercNo")); addProperty("mercName", m.text("mercName"))
                addProperty("settleAmt", money(amt)); addProperty("charAmt", money(fee)); addProperty("realAmt", money(amt - fee))
                addProperty("status", "3"); addProperty("settleType", mode(m))
                addProperty("settleTime", now.format(STORE_TIME)); addProperty("arriveTime", now.plusHours(2).format(STORE_TIME))
                addProperty("cardNo", m.text("settleCard")); addProperty("bankName", m.text("settleBankName"))
            }
            c.store.table("settleFlows").add(row)
            flow(row).apply { addProperty("respCode", "000000"); addProperty("respMsg", "提现申请已提交") }
        }

        // SettleFlowParams: beginDate, endDate (yyyyMMddHHmmss), mercNo ("" all), settleType ("" all), curPage,
        // pageSize -> SettleFlowResult: the page, newest first, the count and each month's total
        on("settle/settleFlow") { c ->
            val mine = c.store.merchantsOf(c.me).map { it.text("mercNo") }
            val no = c.body.text("mercNo").orEmpty()
            val type = c.body.text("settleType").orEmpty()
            val from = c.body.text("beginDate").orEmpty()
            val to = c.body.text("endDate").orEmpty().ifEmpty { "99999999999999" }
            val rows = c.store.table("settleFlows")
                .filter { it.text("mercNo") in mine && (no.isEmpty() || it.text("mercNo") == no) && (type.isEmpty() || it.text("settleType") == type) }
                .filter { appTime(it.text("settleTime")).let { t -> t >= from && t <= to } }
                .sortedByDescending { it.text("settleTime") }
            JsonObject().apply {
                addProperty("totalSize", rows.size)
                add("settleFlows", JsonArray().apply {
                    rows.page(c.body.text("curPage")?.toInt(), c.body.text("pageSize")?.toInt()).forEach { add(flow(it)) }
                })
                add("monthAmts", JsonArray().apply {
                    rows.groupBy { appTime(it.text("settleTime")).take(6) }.forEach { (month, list) ->
                        add(JsonObject().apply { addProperty("month", month); addProperty("settleAmt", money(BalanceEndpoints.sum(list, "settleAmt"))) })
                    }
                })
            }
        }

        // SettleSingleFlowParams: cashNo -> SettleSingleFlowBody
        on("settle/querySingleFlow") { c ->
            val mine = c.store.merchantsOf(c.me).map { it.text("mercNo") }
            val row = c.store.find("settleFlows", "cashNo", c.need("cashNo", "提现流水号"))?.takeIf { it.text("mercNo") in mine }
                ?: c.fail("300301", "提现记录不存在")
            flow(row)
        }

        // AutoCashSetParams: mercNo, autoCashFlag ("0" off, "1" every trade, "2" from autoCashAmt; none: on, every
        // trade), autoCashAmt (yuan)
        on("settle/autoCashSet") { c ->
            val m = merchant(c, c.need("mercNo", "商户号"))
            if (mode(m) != "3") c.fail("300302", "当前结算方式不支持自动提现")
            val flag = c.body.text("autoCashFlag") ?: "1"
            if (flag !in listOf("0", "1", "2")) c.fail("300303", "自动提现方式有误")
            val amt = c.body.text("autoCashAmt")?.takeIf { flag == "2" }
            if (flag == "2" && (amt == null || BigDecimal(amt) < BigDecimal(MIN_AMT) || BigDecimal(amt) > BigDecimal(SINGLE_MAX))) {
                c.fail("300304", "请输入范围内的起提金额")
            }
            account(c, m).apply { addProperty("autoCashFlag", flag); addProperty("autoCashAmt", amt) }
            JsonObject().apply { addProperty("autoCashFlag", flag); addProperty("autoCashAmt", amt) }
        }

        // LogNo: logNo, settleTipsStatus -> the review's reason is not shown again (不再提示)
        on("settle/setSettleTipsStatus") { c ->
            val no = c.need("logNo", "流水号")
            val apply = c.store.merchantsOf(c.me).mapNotNull { it.getAsJsonObject("settleApply") }.firstOrNull { it.text("logNo") == no }
                ?: c.fail("300311", "审核记录不存在")
            apply.addProperty("settleTipsStatus", c.body.text("settleTipsStatus") ?: "1")
            JsonObject().apply { addProperty("respCode", "000000"); addProperty("respMsg", "设置成功") }
        }

        // D0FacePicUploadParams: mercNo, picData (Base64) -> D0FacePicUploadBody: the photo kept for the review
        on("settle/appealPicUpload") { c ->
            val m = merchant(c, c.need("mercNo", "商户号"))
            val data = c.need("picData", "照片")
            val id = c.store.next("PIC")
            c.store.table("d0Pictures").add(JsonObject().apply {
                addProperty("picId", id); addProperty("mercNo", m.text("mercNo")); addProperty("size", java.util.Base64.getDecoder().decode(data).size)
            })
            JsonObject().apply { addProperty("picId", id) }
        }

        // D0FaceApproveParams: mercNo, faceData (the liveness data) or materialIds (an uploaded photo) -> the change
        // to D0 waits for review with the face check pending; a decision stands until a reviewer changes it
        on("settle/D0FaceApprove") { c ->
            val m = merchant(c, c.need("mercNo", "商户号"))
            val pic = c.body.text("materialIds")
            if (c.body.text("faceData").isNullOrEmpty() && pic.isNullOrEmpty()) c.fail("100002", "认证资料不能为空")
            if (pic != null && c.store.find("d0Pictures", "picId", pic)?.text("mercNo") != m.text("mercNo")) c.fail("300305", "照片不存在，请重新上传")
            m.addProperty("faceStatus", "3")
            m.add("settleApply", JsonObject().apply {
                addProperty("settleType", "3"); addProperty("mercFlag", "3"); addProperty("tranFlag", "3")
                addProperty("logNo", c.store.next("LOG")); addProperty("applyTime", BalanceEndpoints.now())
                pic?.let { addProperty("materialIds", it) }
            })
            JsonObject().apply { addProperty("respCode", "000000"); addProperty("respMsg", "提交成功") }
        }
    }

    /** The cash-out rules: a D0 merchant, within the hours, at least the minimum, at most one cash-out's limit and what is available. */
    private fun check(c: Call, m: JsonObject, amt: BigDecimal) {
        if (mode(m) != "3") c.fail("300306", "当前结算方式不支持提现，请先开通实时结算")
        val now = LocalTime.now()
        if (now < LocalTime.parse(HOURS_FROM) || now > LocalTime.parse(HOURS_TO)) c.fail("300307", "金额可提现时间为每日${HOURS_FROM}到${HOURS_TO}")
        if (amt < BigDecimal(MIN_AMT)) c.fail("300308", "单笔提现金额不能低于${MIN_AMT}元")
        if (amt > BigDecimal(SINGLE_MAX)) c.fail("300309", "单笔提现金额不能超过${SINGLE_MAX}元")
        if (amt > BigDecimal(account(c, m).text("availBalance"))) c.fail("300310", "提现金额超过可提现金额")
    }

    private fun merchant(c: Call, no: String?): JsonObject =
        c.store.merchantsOf(c.me).firstOrNull { it.text("mercNo") == no } ?: c.fail("300205", "商户不存在")

    /** The merchant's settlement amounts (a new merchant has none). */
    private fun account(c: Call, m: JsonObject): JsonObject = c.store.find("settleAccounts", "mercNo", m.text("mercNo"))
        ?: JsonObject().apply {
            addProperty("mercNo", m.text("mercNo")); addProperty("curBalance", "0.00"); addProperty("availBalance", "0.00")
            c.store.table("settleAccounts").add(this)
        }

    private fun mode(m: JsonObject) = m.getAsJsonObject("settleInfo")?.text("settleType")

    private fun fen(text: String): BigDecimal = BigDecimal(text).movePointLeft(2)

    private fun money(v: BigDecimal) = BalanceEndpoints.money(v)

    private fun appTime(t: String?) = t.orEmpty().filter { it.isDigit() }

    /** A settleFlows row as SettleFlow / SettleSingleFlowBody / SettleCashBody read it. */
    private fun flow(row: JsonObject) = JsonObject().apply {
        listOf("cashNo", "mercNo", "mercName", "settleAmt", "charAmt", "realAmt", "status", "settleType", "cardNo", "bankName", "channelRespCode", "respMsg")
            .forEach { f -> row.text(f)?.let { addProperty(f, it) } }
        listOf("settleTime", "arriveTime", "realTime").forEach { f -> row.text(f)?.let { addProperty(f, appTime(it)) } }
        addProperty("settleDate", appTime(row.text("settleTime")).take(8))
    }
}
