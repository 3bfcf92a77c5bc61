// Stand-in for the merchant backend: the user's balance and its bills, device incentives, bank
// cards and the settlement mode, answered from the store's tables balances, balanceBills,
// incentives, bankCards, cardBins and merchants (settleType / settleApply).
package server

import com.alberix.huilaidian.merchant.CashType
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object BalanceEndpoints : Endpoints.Area {
    private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    /** Bill types that take money out of the balance (shown with "-"). */
    private val OUT = listOf(CashType.WITHDRAW.code, CashType.VOID_BALANCE_SUBSIDY.code)

    /** The settlement modes a merchant may choose: type, name, description. */
    private val SETTLE_TYPES = listOf(
        Triple("1", "T1结算", "工作日次日到账"),
        Triple("2", "D1结算", "自然日次日到账"),
        Triple("3", "D0结算", "实时到账")
    )

    /** The withdrawal limits (yuan, times of day, count a day). */
    private val LIMITS = linkedMapOf("singleMaxAmt" to "5000", "dayMaxAmt" to "20000", "monthMaxAmt" to "50000",
        "cashLimitBeginTime" to "00:00", "cashLimitEndTime" to "23:59", "dayMaxCashNum" to "3", "isOpen" to "1")

    fun now(): String = LocalDateTime.now().format(TIME)

    fun sum(rows: List<JsonObject>, field: String): BigDecimal = rows.fold(BigDecimal.ZERO) { s, r -> s + BigDecimal(r.text(field) ?: "0") }

    fun money(v: BigDecimal): String = v.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()

    override fun install() = with(Endpoints) {
        // -> Balance: the balance, tomorrow's amount and the amount kept back
        on("point/balance") { c ->
            val b = c.store.find("balances", "usrNo", c.me.text("usrNo"))
            JsonObject().apply {
                addProperty("balance", b?.text("balance") ?: "0.00")
                addProperty("accountBalance", b?.text("balance") ?: "0.00")
                addProperty("availableBalance", b?.text("balance") ?: "0.00")
                addProperty("preIncreBalance", b?.text("tomorrow") ?: "0.00")
                addProperty("preserveBalance", b?.text("preserve") ?: "0.00")
            }
        }

        // TradeTypeReqParams -> TradeTypeRespBody: the bill types the list can be filtered by
        on("point/tradeType") { _ ->
            JsonObject().apply {
                add("typeList", JsonArray().apply {
                    CashType.values().filter { it != CashType.UNKNOWN }.forEach { t ->
                        add(JsonObject().apply { addProperty("tradeType", t.code); addProperty("typeName", t.msg); addProperty("showType", t.code) })
                    }
                })
            }
        }

        // BillReq: creTime..updTime, orderType, curentPage, size -> BillRsp, newest first, with the period's totals
        on("point/cashList") { c ->
            val from = c.body.text("creTime") ?: ""
            val to = c.body.text("updTime") ?: "9999"
            val type = c.body.text("orderType")
            val rows = c.store.filter("balanceBills", "usrNo", c.me.text("usrNo"))
                .filter { (it.text("cashTime") ?: "") in from..to && (type.isNullOrEmpty() || it.text("cashType") in type.split(",")) }
                .sortedByDescending { it.text("cashTime") }
            val page = c.body.text("curentPage")?.toIntOrNull() ?: 1
            val size = c.body.text("size")?.toIntOrNull() ?: 30
            JsonObject().apply {
                add("cashInfos", JsonArray().apply { rows.page(page, size).forEach { add(it) } })
                addProperty("totalSize", rows.size.toString())
                addProperty("size", size.toString())
                addProperty("curentPage", page.toString())
                addProperty("totalIncome", money(sum(rows.filter { it.text("cashType") !in OUT }, "cashAmt")))
                addProperty("totalPay", money(sum(rows.filter { it.text("cashType") in OUT && it.text("cashStatus") != "2" }, "cashAmt")))
            }
        }

        // BillDetailReq: cashNo -> BillDetailRsp
        on("point/cashDetail") { c ->
            val cashNo = c.need("cashNo", "账单号")
            c.store.filter("balanceBills", "usrNo", c.me.text("usrNo")).firstOrNull { it.text("cashNo") == cashNo }?.deepCopy()
                ?.apply { c.store.find("balances", "usrNo", c.me.text("usrNo"))?.let { addProperty("currentBalance", it.text("balance")) } }
                ?: c.fail("300201", "账单不存在")
        }

        // MyIncentiveParams: currentPage -> MyIncentiveBody: amounts to claim and in all, 10 records a page, newest first
        on("point/myIncentive") { c ->
            val rows = c.store.filter("incentives", "usrNo", c.me.text("usrNo")).sortedByDescending { it.text("createTime") }
            JsonObject().apply {
                addProperty("currentAmt", money(sum(rows.filter { it.text("incentiveStatus") == "0" || it.text("incentiveStatus") == "2" }, "incentiveAmt")))
                addProperty("accruingAmt", money(sum(rows, "incentiveAmt")))
                addProperty("totalNum", rows.size)
                add("incentiveList", JsonArray().apply {
                    rows.page(c.body.text("currentPage")?.toIntOrNull(), 10).forEach { r ->
                        add(JsonObject().apply { listOf("orderNo", "typeDesc", "incentiveAmt", "incentiveStatus", "createTime").forEach { f -> addProperty(f, r.text(f)) } })
                    }
                })
            }
        }

        // IncentiveDetailParams: orderNo -> IncentiveDetailBody
        on("point/incentiveDetail") { c ->
            val orderNo = c.need("orderNo", "激励金流水号")
            c.store.filter("incentives", "usrNo", c.me.text("usrNo")).firstOrNull { it.text("orderNo") == orderNo }?.deepCopy()
                ?.apply { remove("usrNo") } ?: c.fail("300202", "激励金记录不存在")
        }

        // -> BankCardsBody: the user's cards, with the merchants each one settles
        on("bankCardList") { c ->
            JsonObject().apply { add("bankCardList", JsonArray().apply { cards(c).forEach { add(card(c, it)) } }) }
        }

        // BankCardIdParams -> BankCard
        on("bankCardDetail") { c -> card(c, cardOf(c)) }

        // BankCardCashSetParams: bankCardId, cashFlag -> the card becomes (or stops being) the cash card
        on("bankCardCashSet") { c ->
            val card = cardOf(c)
            val on = c.need("cashFlag", "提现卡标识") == "1"
            if (on) cards(c).forEach { it.addProperty("cashFlag", "0") }
            card.addProperty("cashFlag", if (on) "1" else "0")
            null
        }

        // BankCardIdParams -> the card is unbound (not a merchant's settle card)
        on("bankCardUnBind") { c ->
            val card = cardOf(c)
            if (card.text("mrchFlag") == "1") c.fail("300203", "该卡为商户结算卡，无法解绑")
            c.store.table("bankCards").remove(card)
            null
        }

        // CardBinInfoParam: bankCardNo -> CardBinInfoBody: the issuing banks whose BIN starts the number
        on("cardBinInfo") { c ->
            val no = c.need("bankCardNo", "银行卡号")
            JsonObject().apply { add("cardBinList", JsonArray().apply { c.store.table("cardBins").filter { no.startsWith(it.text("binValues") ?: "-") }.forEach { add(it) } }) }
        }

        // BindCardReqParam -> a new card of the user (a card bound twice is refused)
        on("bankCardBind") { c ->
            val no = c.need("bankCardNo", "银行卡号")
            c.need("bankId", "开户银行")
            if (cards(c).any { it.text("bankCardNo") == no }) c.fail("300204", "该银行卡已绑定")
            c.store.table("bankCards").add(JsonObject().apply {
                addProperty("bankCardId", c.store.next("B"))
                addProperty("usrNo", c.me.text("usrNo"))
                listOf("bankId", "bankName", "bankCardNo", "bankProv", "bankCity", "bankBranchNo").forEach { addProperty(it, c.body.text(it)) }
                addProperty("cashFlag", if (cards(c).none { it.text("cashFlag") == "1" }) "1" else "0")
                addProperty("mrchFlag", "0")
            })
            null
        }

        // -> BalanceUserInfo: the balance with the withdrawal fee and the amount kept back
        on("point/userInfo") { c ->
            val b = c.store.find("balances", "usrNo", c.me.text("usrNo"))
            JsonObject().apply {
                addProperty("balance", b?.text("balance") ?: "0.00")
                addProperty("chargeAmt", b?.text("chargeAmt") ?: "0.00")
                addProperty("cashRate", b?.text("cashRate") ?: "0")
                addProperty("serviceRate", b?.text("serviceRate") ?: "0")
                addProperty("preserveBalance", b?.text("preserve") ?: "0.00")
                // the least amount a withdrawal may take (the screens' minimum)
                addProperty("cashLimitAmt", "10")
                add("cardInfos", JsonArray().apply {
                    cards(c).filter { it.text("cashFlag") == "1" }.forEach { r -> add(JsonObject().apply { addProperty("cardNo", r.text("bankCardNo")); addProperty("bankName", r.text("bankName")) }) }
                })
            }
        }

        // CashLimitReqBody: operate ("check" with cashAmt in yuan and type), -> CashLimitRespBody: the limits; a check
        // refuses a frozen user (300273), one without merchants (300272), an amount over the limit (A0021) or the
        // day's count used up (YE029), and flags risk merchants
        on("point/cashLimit") { c ->
            val answer = JsonObject().apply { LIMITS.forEach { (k, v) -> addProperty(k, v) } }
            if (c.body.text("operate") != "check") return@on answer
            if (c.me.text("status") == "1") c.fail("300273", "用户已被冻结")
            val merchants = c.store.merchantsOf(c.me)
            if (merchants.isEmpty()) c.fail("300272", "当前用户未绑定商户")
            val amt = BigDecimal(c.body.text("cashAmt")?.replace(",", "")?.ifEmpty { null } ?: "0")
            if (amt > BigDecimal(LIMITS.getValue("singleMaxAmt"))) c.fail("A0021", "单笔提现金额不能超过${LIMITS.getValue("singleMaxAmt")}元")
            val today = now().take(10)
            if (c.store.filter("balanceBills", "usrNo", c.me.text("usrNo")).count { it.text("cashType") == CashType.WITHDRAW.code && it.text("cashTime")!!.startsWith(today) } >= LIMITS.getValue("dayMaxCashNum").toInt())
                c.fail("YE029", "当日提现次数已用尽")
            // a user the backend asks to verify with WeChat (subscribe to the withdrawal notice) first
            if (c.me.text("wxVerify") == "1") answer.addProperty("isAuth", "1")
            val risky = merchants.filter { it.text("risk") == "1" }
            if (risky.isNotEmpty()) answer.apply {
                addProperty("riskMrchFlag", "1")
                add("riskMrchList", JsonArray().apply { risky.forEach { m -> add(JsonObject().apply { addProperty("mercNo", m.text("mercNo")); addProperty("mercName", m.text("mercName")) }) } })
            }
            answer
        }

        // MsgCode: phoneNo -> a code for the withdrawal is "sent" (kept in smsCodes, type "withdraw")
        on("point/msgCode") { c ->
            val phone = c.me.text("mobileNo")
            c.store.table("smsCodes").removeAll { it.text("mobileNo") == phone && it.text("type") == "withdraw" }
            c.store.table("smsCodes").add(JsonObject().apply {
                addProperty("mobileNo", phone); addProperty("type", "withdraw"); addProperty("code", (1..6).map { kotlin.random.Random.nextInt(10) }.joinToString(""))
            })
            JsonObject().apply { addProperty("respCode", "000000"); addProperty("msgStatus", "1") }
        }

        // WithdrawReqBody: cashAmt and fees in fen, verifyCode, type ("1" balance, "2" an incentive orderNo) -> WithdrawRsp;
        // the balance (less the amount kept back) must cover amount and fee
        on("point/cash") { c ->
            val phone = c.me.text("mobileNo")
            val sent = c.store.table("smsCodes").firstOrNull { it.text("mobileNo") == phone && it.text("type") == "withdraw" }
            if (sent == null || sent.text("code") != c.body.text("verifyCode")) c.fail("300010", "验证码错误")
            c.store.table("smsCodes").remove(sent)
            val amt = BigDecimal(c.need("cashAmt", "提现金额")).movePointLeft(2)
            val fee = BigDecimal(c.body.text("chargeAmt") ?: "0").movePointLeft(2)
            val b = c.store.find("balances", "usrNo", c.me.text("usrNo")) ?: c.fail("300209", "账户不存在")
            val bill = JsonObject().apply {
                addProperty("cashNo", c.store.next("C")); addProperty("usrNo", c.me.text("usrNo")); addProperty("cashStatus", "3")
                addProperty("cashAmt", money(amt)); addProperty("cashFee", money(fee)); addProperty("cashTime", now())
                addProperty("cashFlowNo", c.body.text("cashFlowNo")); addProperty("wxNickName", c.body.text("wxNickName")); addProperty("increType", "0")
            }
            if (c.body.text("type") == "2") {
                val inc = c.store.filter("incentives", "usrNo", c.me.text("usrNo")).firstOrNull { it.text("orderNo") == c.body.text("orderNo") } ?: c.fail("300202", "激励金记录不存在")
                if (inc.text("incentiveStatus") != "0" && inc.text("incentiveStatus") != "2") c.fail("300210", "该激励金已领取")
                inc.addProperty("incentiveStatus", "3"); inc.addProperty("receiveTime", now()); inc.addProperty("nickName", c.body.text("wxNickName"))
            } else {
                val left = BigDecimal(b.text("balance")) - amt - fee
                if (left < BigDecimal(b.text("preserve") ?: "0")) c.fail("300211", "余额不足")
                b.addProperty("balance", money(left))
                c.store.table("balanceBills").add(bill.apply { addProperty("cashName", CashType.WITHDRAW.msg); addProperty("cashType", CashType.WITHDRAW.code) })
            }
            JsonObject().apply {
                listOf("cashAmt", "cashFlowNo", "cashStatus", "cashTime", "wxNickName").forEach { addProperty(it, bill.text(it)) }
                addProperty("balance", b.text("balance"))
                addProperty("respCode", "000000"); addProperty("respMsg", "提现申请已受理")
            }
        }

        // MrchNo: mrchNo -> QueryTypeBody: the merchant's mode and the modes it may choose
        on("settle/queryType") { c ->
            val cur = mode(merchant(c))
            JsonObject().apply {
                addProperty("settleType", cur)
                addProperty("settleName", SETTLE_TYPES.firstOrNull { it.first == cur }?.second)
                add("settleInfos", JsonArray().apply {
                    SETTLE_TYPES.forEach { (t, n, d) -> add(JsonObject().apply { addProperty("settleType", t); addProperty("settleName", n); addProperty("settleDesc", d) }) }
                })
            }
        }

        // MrchNo -> QueryExameBody: the current mode and the last change applied for, with its review flags
        on("settle/queryExame") { c ->
            val m = merchant(c)
            val cur = SETTLE_TYPES.firstOrNull { it.first == mode(m) }
            val apply = m.getAsJsonObject("settleApply")
            val tgt = SETTLE_TYPES.firstOrNull { it.first == apply?.text("settleType") }
            JsonObject().apply {
                addProperty("settleType", apply?.text("settleType") ?: mode(m))
                addProperty("settleName", (tgt ?: cur)?.second)
                addProperty("curSettleTypeName", cur?.second)
                addProperty("curSettleTypeDesc", cur?.third)
                addProperty("tgtSettleTypeName", tgt?.second)
                addProperty("tgtSettleTypeDesc", apply?.let { "审核中" })
                addProperty("mercFlag", apply?.text("mercFlag") ?: "")
                addProperty("tranFlag", apply?.text("tranFlag") ?: "")
                addProperty("logNo", apply?.text("logNo"))
                addProperty("faceStatus", m.text("faceStatus") ?: "0")
                // the answer's own code (QueryExameResp reads it), the review's reason and whether it may still be shown
                addProperty("respCode", "000000"); addProperty("respMsg", apply?.text("respMsg") ?: "")
                addProperty("settleTipsStatus", apply?.text("settleTipsStatus")?.toInt() ?: 0)
            }
        }

        // ModifySettleParams: mercNo, settleType, curSettleType -> the change waits for review; D0 needs
        // trades enough or a passed face check (code 60001 asks for it)
        on("settle/modifySettle") { c ->
            val m = c.store.merchantsOf(c.me).firstOrNull { it.text("mercNo") == c.need("mercNo", "商户号") } ?: c.fail("300205", "商户不存在")
            val type = c.need("settleType", "结算方式")
            if (SETTLE_TYPES.none { it.first == type }) c.fail("300206", "不支持的结算方式")
            if (m.has("settleApply")) c.fail("300207", "结算方式变更审核中，请勿重复申请")
            if (type == "3" && m.text("d0Qualified") != "1" && m.text("faceStatus") != "1") c.fail("60001", "商户当前交易不满足实时结算开通要求")
            m.add("settleApply", JsonObject().apply {
                addProperty("settleType", type)
                addProperty("mercFlag", "3")
                addProperty("tranFlag", "3")
                addProperty("logNo", c.store.next("LOG"))
                addProperty("applyTime", now())
            })
            JsonObject().apply { addProperty("respCode", "000000"); addProperty("respMsg", "申请已提交") }
        }
    }

    /** The merchant's settlement mode (settleInfo.settleType: "1" T1, "2" D1, "3" D0). */
    private fun mode(m: JsonObject) = m.getAsJsonObject("settleInfo")?.text("settleType")

    private fun merchant(c: Call): JsonObject {
        val no = c.body.text("mrchNo") ?: c.body.text("mercNo")
        return c.store.merchantsOf(c.me).firstOrNull { it.text("mercNo") == no } ?: c.fail("300205", "商户不存在")
    }

    private fun cards(c: Call) = c.store.filter("bankCards", "usrNo", c.me.text("usrNo"))

    private fun cardOf(c: Call): JsonObject {
        val id = c.need("bankCardId", "银行卡ID")
        return cards(c).firstOrNull { it.text("bankCardId") == id } ?: c.fail("300208", "银行卡不存在")
    }

    /** A card as the app reads it: BankCard with the merchants that settle to it. */
    private fun card(c: Call, row: JsonObject) = JsonObject().apply {
        listOf("bankCardId", "bankId", "bankName", "cashFlag", "mrchFlag").forEach { addProperty(it, row.text(it)) }
        // the number goes out masked but for its last four digits
        addProperty("bankCardNo", row.text("bankCardNo")?.let { "*".repeat((it.length - 4).coerceAtLeast(0)) + it.takeLast(4) })
        add("mercList", JsonArray().apply {
            c.store.merchantsOf(c.me).filter { it.text("settleCard") == row.text("bankCardNo") }
                .forEach { m -> add(JsonObject().apply { addProperty("mercNo", m.text("mercNo")); addProperty("mercName", m.text("mercName")) }) }
        })
    }
}
