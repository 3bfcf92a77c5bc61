// Stand-in for the merchant backend: the endpoints of the older screens (com.newland.satrpos.starposmanager
// api/ApiService, paths like "checkin.json") and their envelope, answered from the same store as the
// app's current API. Their answers are the older response beans: repCode/repMsg beside the bean's
// fields (amounts in fen), or HttpResult's REC for the lookups that use it.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.newland.satrpos.starposmanager.model.CheckVersionBean
import com.newland.satrpos.starposmanager.model.QryPerPageRspBean
import com.newland.satrpos.starposmanager.model.responsebean.AddOprRspBean
import com.newland.satrpos.starposmanager.model.responsebean.ChangeHeadRspBean
import com.newland.satrpos.starposmanager.model.responsebean.MerchantDetailRspBean
import com.newland.satrpos.starposmanager.model.responsebean.OperatorDetailsRspBean
import com.newland.satrpos.starposmanager.model.responsebean.OperatorMainRspBean
import com.newland.satrpos.starposmanager.model.responsebean.QrySubscrListRspBean
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean
import com.newland.satrpos.starposmanager.model.responsebean.D0OpenFlagBean
import com.newland.satrpos.starposmanager.model.responsebean.DailyBillDetailRspBean
import com.newland.satrpos.starposmanager.model.responsebean.DailyBillRspBean
import com.newland.satrpos.starposmanager.model.responsebean.HomePageRspBean
import com.newland.satrpos.starposmanager.model.responsebean.ImgVerifyBean
import com.newland.satrpos.starposmanager.model.responsebean.LoginRspBean
import com.newland.satrpos.starposmanager.model.responsebean.MonthlyBillDetailRspBean
import com.newland.satrpos.starposmanager.model.responsebean.PosRefundRspBean
import com.newland.satrpos.starposmanager.model.responsebean.QrySupplementRspBean
import com.newland.satrpos.starposmanager.model.responsebean.QryTaiWanRefundRspBean
import com.newland.satrpos.starposmanager.model.responsebean.ReceiveDailyPointsRspBean
import com.newland.satrpos.starposmanager.model.responsebean.RegisterRspBean
import com.newland.satrpos.starposmanager.model.responsebean.StoreSelectorRspBean
import com.newland.satrpos.starposmanager.model.responsebean.TaiWanRefundRspBean
import com.newland.satrpos.starposmanager.model.responsebean.TransactionDetailRspBean
import com.newland.satrpos.starposmanager.model.responsebean.TransactionQueryRspBean
import com.newland.satrpos.starposmanager.model.responsebean.TransactionQueryStoreRspBean
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.security.MessageDigest
import java.util.Base64
import javax.imageio.ImageIO
import kotlin.random.Random

/**
 * The older API's envelope: the request is one flat JSON object (the screen's fields plus token_id,
 * usr_no, version, ...); the answer is the response bean with repCode and repMsg ("000000" is success).
 */
object OldEnvelope : Envelope {
    override fun token(request: JsonObject) = request.text("token_id")

    override fun body(request: JsonObject) = request

    override fun answer(code: String, message: String, answerBody: JsonElement?, token: String?): String {
        val body = answerBody ?: OldApiEndpoints.carried.get().also { OldApiEndpoints.carried.remove() }
        val answer = if (body != null && body.isJsonObject && !body.asJsonObject.has("REC")) body.asJsonObject.deepCopy() else JsonObject()
        if (body != null && body.isJsonObject && body.asJsonObject.has("REC")) answer.add("REC", body.asJsonObject["REC"])
        answer.addProperty("repCode", code)
        answer.addProperty("repMsg", message)
        return Endpoints.gson.toJson(answer)
    }
}

object OldApiEndpoints : Endpoints.Area {
    /** Paths answered without a session (login, codes, register, password reset, version). */
    private val OPEN = setOf("checkin.json", "img_verify.json", "verification.json", "resetpwd.json", "registe.json", "versionInfo")
    private val paths = HashSet<String>()

    /** Whether a path is one of the older API's (it then travels in [OldEnvelope]). */
    fun owns(path: String): Boolean {
        Endpoints.handler(path)
        return path in paths
    }

    fun open(path: String) = path in OPEN

    /** Registers an older path; each call is also kept in the table oldRequests (with its path). */
    fun old(path: String, handler: Handler) {
        paths += path
        Endpoints.on(path) { c ->
            c.store.table("oldRequests").add(c.request.deepCopy().apply { addProperty("path", path) })
            handler(c)
        }
    }

    /** The answer as the older bean [type] carries it: a name the bean lacks is reported. */
    fun <T> bean(type: Class<T>, json: JsonObject): JsonElement {
        val typed = Endpoints.gson.toJsonTree(Endpoints.gson.fromJson(json, type)).asJsonObject
        json.keySet().filter { !typed.has(it) && !json[it].isJsonNull }.takeIf { it.isNotEmpty() }
            ?.let { System.err.println("[server] not in ${type.simpleName}: $it") }
        return typed
    }

    override fun install() {
        old("checkin.json") { c -> checkin(c) }

        // ImgVerifyBean: a 4-digit code as a PNG (Base64), kept per phone number
        old("img_verify.json") { c ->
            val mobileNo = c.need("mobile_no", "手机号")
            val code = (1..4).map { Random.nextInt(10) }.joinToString("")
            c.store.table("oldImgCodes").removeAll { it.text("mobile_no") == mobileNo }
            c.store.table("oldImgCodes").add(JsonObject().apply {
                addProperty("mobile_no", mobileNo)
                addProperty("code", code)
            })
            bean(ImgVerifyBean::class.java, JsonObject().apply { addProperty("img_verify", picture(code)) })
        }

        // after the image code: an SMS code to the phone (kept in smsCodes, type "old");
        // reset_flag "1" (password reset) and none (login) need an account, "3" (register) a new number
        old("verification.json") { c ->
            val mobileNo = c.need("mobile_no", "手机号")
            val sent = c.store.table("oldImgCodes").firstOrNull { it.text("mobile_no") == mobileNo }
            if (sent == null || sent.text("code") != c.body.text("img_verify")) c.fail("200005", "图片验证码错误")
            val registered = user(c, mobileNo) != null
            if (c.body.text("reset_flag") == "3" && registered) c.fail("200002", "该手机号已注册，请直接登录")
            if (c.body.text("reset_flag") != "3" && !registered) c.fail("200001", "用户名不存在")
            c.store.table("smsCodes").removeAll { it.text("mobileNo") == mobileNo && it.text("type") == "old" }
            c.store.table("smsCodes").add(JsonObject().apply {
                addProperty("mobileNo", mobileNo)
                addProperty("type", "old")
                addProperty("code", (1..6).map { Random.nextInt(10) }.joinToString(""))
            })
            JsonObject()
        }

        old("resetpwd.json") { c ->
            val mobileNo = c.need("mobile_no", "手机号")
            val password = c.need("usr_pwd", "新密码")
            val user = user(c, mobileNo) ?: c.fail("200001", "用户名不存在")
            checkSmsCode(c, user.text("mobileNo")!!)
            user.addProperty("password", password.lowercase())
            user.addProperty("status", "0")
            user.addProperty("failCount", 0)
            user.remove("firstLogin")
            c.store.logout(user.text("usrNo"))
            JsonObject()
        }

        old("registe.json") { c ->
            val mobileNo = c.need("mobile_no", "手机号")
            val name = c.need("user_name", "用户名")
            val password = c.need("usr_pwd", "密码")
            if (user(c, mobileNo) != null || user(c, name) != null) c.fail("200002", "该手机号已注册，请直接登录")
            checkSmsCode(c, mobileNo)
            val user = JsonObject().apply {
                addProperty("usrNo", c.store.next("U"))
                addProperty("role", "1")
                addProperty("mobileNo", mobileNo)
                addProperty("usrName", name)
                addProperty("nickName", name)
                addProperty("password", password.lowercase())
                addProperty("status", "0")
                listOf("isMercBind", "isSettle", "isCardBind", "isWxBind", "isWxPubBind").forEach { addProperty(it, "0") }
                addProperty("refundPermission", "1")
            }
            c.store.table("users").add(user)
            bean(RegisterRspBean::class.java, JsonObject().apply {
                addProperty("usr_no", user.text("usrNo"))
                addProperty("usr_nm", name)
                addProperty("usr_typ", "0")
                addProperty("token_id", c.store.login(user))
            })
        }

        // CheckVersionBean reads the newest version row under the seed's own names
        old("versionInfo") { c ->
            val version = c.store.table("versions").lastOrNull() ?: c.fail("100002", "暂无版本信息")
            bean(CheckVersionBean::class.java, version.deepCopy().apply {
                addProperty("appDownloadPath", BackendServer.fileUrl(version.text("appDownloadPath")!!.substringAfterLast('/')))
            })
        }

        old("saveRegid.json") { c ->
            c.me.addProperty("regId", c.need("regid", "注册号"))
            JsonObject()
        }

        old("checkout.json") { c ->
            c.store.logout(c.me.text("usrNo"))
            JsonObject()
        }

        old("qry_home_page.json") { c -> homePage(c) }

        // CheckMerRspBean: the user's merchants as MerchantBean
        old("checkmer1.json") { c ->
            bean(CheckMerRspBean::class.java, JsonObject().apply {
                add("mercList", JsonArray().apply { c.store.merchantsOf(c.me).forEach { add(merchant(it)) } })
            })
        }

        // MerchantDetailRspBean: the stores of one of the user's merchants (merc_id)
        old("merchant_detail.json") { c ->
            val merchant = c.store.merchantsOf(c.me).firstOrNull { it.text("mercNo") == c.body.text("merc_id") }
                ?: c.fail("100002", "商户不存在")
            val stores = c.store.table("stores").filter { it.text("mercNo") == merchant.text("mercNo") }
            if (stores.isEmpty()) c.fail("100002", "暂无门店")
            bean(MerchantDetailRspBean::class.java, JsonObject().apply {
                add("stoeList", JsonArray().apply {
                    stores.forEach { s ->
                        add(JsonObject().apply {
                            addProperty("stoe_id", s.text("storeNo"))
                            addProperty("stoe_nm", s.text("storeName"))
                            addProperty("codeUrl", "https://pay.company.example/qr/${s.text("storeNo")}") // the store's payment code (as device/queryOperatorElecCode)
                            addProperty("orgNo", merchant.text("orgNo"))
                        })
                    }
                })
            })
        }

        // a new operator (staff) of the owner: account, name, password (SHA-256), rights and stores
        old("add_opr.json") { c ->
            val account = c.need("opr_usr_no", "操作员账号")
            if (user(c, account) != null) c.fail("200002", "该操作员账号已存在")
            c.store.table("users").add(JsonObject().apply {
                addProperty("usrNo", c.store.next("U"))
                addProperty("role", "2")
                addProperty("usrName", account)
                addProperty("nickName", c.need("usr_nm", "操作员姓名"))
                addProperty("password", c.need("passwd", "密码").lowercase())
                addProperty("status", "0")
                addProperty("oprFuncs", c.body.text("opprfuncs"))
                val stores = c.need("opprstoeqx", "门店").split(",")
                addProperty("storeNo", stores.first())
                addProperty("mercNo", c.store.find("stores", "storeNo", stores.first())?.text("mercNo"))
                addProperty("storeNos", stores.joinToString(","))
            })
            bean(AddOprRspBean::class.java, JsonObject())
        }

        // OperatorMainRspBean: the operators (staff accounts) working in the owner's stores
        old("qry_opr_list.json") { c ->
            val stores = c.store.storesOf(c.me).mapNotNull { it.text("storeNo") }.toSet()
            bean(OperatorMainRspBean::class.java, JsonObject().apply {
                add("oprlist", JsonArray().apply {
                    c.store.table("users").filter { it.text("role") == "2" && it.text("storeNo") in stores }.forEach { u ->
                        add(JsonObject().apply {
                            addProperty("opr_usr_no", u.text("usrName"))
                            addProperty("usr_nm", u.text("nickName"))
                        })
                    }
                })
            })
        }

        // OperatorDetailsRspBean: an operator of the owner's merchants, with the stores it manages
        old("qry_opr_detail.json") { c ->
            val operator = operator(c)
            bean(OperatorDetailsRspBean::class.java, JsonObject().apply {
                addProperty("usr_nm", operator.text("nickName"))
                addProperty("opprfuncs", operator.text("oprFuncs") ?: "")
                add("stoeqxlist", JsonArray().apply {
                    (operator.text("storeNos") ?: operator.text("storeNo") ?: "").split(",").mapNotNull { c.store.find("stores", "storeNo", it) }.forEach { s ->
                        add(JsonObject().apply {
                            addProperty("merc_id", s.text("mercNo"))
                            addProperty("merc_nm", c.store.find("merchants", "mercNo", s.text("mercNo"))?.text("mercName"))
                            addProperty("stoe_id", s.text("storeNo"))
                            addProperty("stoe_nm", s.text("storeName"))
                        })
                    }
                })
            })
        }

        old("del_opr.json") { c ->
            val operator = operator(c)
            c.store.table("users").remove(operator)
            c.store.logout(operator.text("usrNo"))
            JsonObject()
        }

        // name, rights and stores; the password only when the screen sends one
        old("modify_opr.json") { c ->
            val operator = operator(c)
            operator.addProperty("nickName", c.need("usr_nm", "操作员姓名"))
            c.body.text("passwd")?.let { operator.addProperty("password", it.lowercase()) }
            operator.addProperty("oprFuncs", c.body.text("opprfuncs"))
            val stores = c.need("opprstoeqx", "门店").split(",")
            operator.addProperty("storeNo", stores.first())
            operator.addProperty("storeNos", stores.joinToString(","))
            bean(AddOprRspBean::class.java, JsonObject())
        }

        // QrySubscrListRspBean: the user's bill subscriptions (table oldSubscriptions), paged by pag_no/pag_size
        old("qry_subscr_list.json") { c ->
            val mine = c.store.table("oldSubscriptions").filter { it.text("usrNo") == c.me.text("usrNo") }
            val page = c.body.text("pag_no")?.toIntOrNull() ?: 1
            val size = c.body.text("pag_size")?.toIntOrNull() ?: 10
            bean(QrySubscrListRspBean::class.java, JsonObject().apply {
                addProperty("tot_rec_num", mine.size.toString())
                add("mercsubscrlist", JsonArray().apply {
                    mine.page(page, size).forEach { add(it.deepCopy().apply { remove("usrNo") }) }
                })
            })
        }

        // a subscription of one of the user's merchants: its bills mailed every sub_period (1..4)
        old("add_subscription_merchant.json") { c ->
            val merchant = c.store.merchantsOf(c.me).firstOrNull { it.text("mercNo") == c.body.text("merc_id") }
                ?: c.fail("100002", "商户不存在")
            if (c.store.table("oldSubscriptions").any { it.text("usrNo") == c.me.text("usrNo") && it.text("merc_id") == merchant.text("mercNo") })
                c.fail("200002", "该商户已订阅")
            c.store.table("oldSubscriptions").add(JsonObject().apply {
                addProperty("usrNo", c.me.text("usrNo"))
                addProperty("sub_id", c.store.next("SUB"))
                addProperty("merc_id", merchant.text("mercNo"))
                addProperty("merc_nm", merchant.text("mercName"))
                addProperty("sub_period", c.need("sub_period", "订阅周期"))
                addProperty("e_mail", c.need("e_mail", "邮箱"))
                addProperty("reg_dt", java.text.SimpleDateFormat("yyyyMMdd").format(java.util.Date()))
            })
            JsonObject()
        }

        old("modify_subscr.json") { c ->
            val sub = subscription(c)
            sub.addProperty("sub_period", c.need("sub_period", "订阅周期"))
            sub.addProperty("e_mail", c.need("e_mail", "邮箱"))
            JsonObject()
        }

        old("delete_subscription_merchant.json") { c ->
            c.store.table("oldSubscriptions").remove(subscription(c))
            JsonObject()
        }

        // the logged-in user's password: the old one (SHA-256) must match; the session ends
        old("modify_pwd.json") { c ->
            if (!c.need("passwd", "原密码").equals(c.me.text("password"), true)) c.fail("200017", "原密码错误")
            c.me.addProperty("password", c.need("new_passwd", "新密码").lowercase())
            JsonObject()
        }

        // ChangeHeadRspBean: the chosen avatar (icon_id 1..4) is kept with the user
        old("upd_icon.json") { c ->
            val icon = c.need("icon_id", "头像")
            c.me.addProperty("iconId", icon)
            bean(ChangeHeadRspBean::class.java, JsonObject().apply { addProperty("icon_id", icon) })
        }

        // QryPerPageRspBean: the me tab's profile (phone, name, avatar) and counts (merchants, trades)
        old("qry_per_page.json") { c ->
            bean(QryPerPageRspBean::class.java, JsonObject().apply {
                addProperty("mobile_no", c.me.text("mobileNo"))
                addProperty("mbl_no", c.me.text("usrName"))
                addProperty("image", c.me.text("iconId") ?: "")
                addProperty("tot_merc", c.store.merchantsOf(c.me).size.toString())
                addProperty("tot_cnt", tradesOf(c).size.toString())
            })
        }

        old("qrystoe.json") { c ->
            bean(StoreSelectorRspBean::class.java, JsonObject().apply {
                add("stoeList", JsonArray().apply {
                    c.store.storesOf(c.me).forEach { s ->
                        add(JsonObject().apply {
                            addProperty("stoe_id", s.text("storeNo"))
                            addProperty("stoe_nm", s.text("storeName"))
                        })
                    }
                })
            })
        }

        old("qrytran1.json") { c -> transactionSummary(c) }
        // the transaction filter's lookups: a device of the user's merchants by its serial or terminal number (its sn here)
        old("checksn_no.json") { c -> device(c, c.need("sn_no", "序列号")) }
        old("checktrm_no.json") { c -> device(c, c.need("trm_no", "终端号")) }
        old("qrytran_list.json") { c -> storeTransactions(c) }
        old("qrytran_detail.json") { c -> transactionDetail(c) }
        old("qry_refamt.json") { c -> transactionDetail(c) }

        // D0OpenFlagBean: a merchant settled in real time (D0) refunds from the settlement screen instead
        old("D0OpenCheck.json") { c ->
            val merchant = c.store.merchantsOf(c.me).firstOrNull { it.text("mercNo") == c.body.text("merc_id") }
                ?: c.fail("100002", "商户不存在")
            if (merchant.text("settleType") == "D0") c.fail("300301", "实时结算商户请在结算页面办理退款")
            bean(D0OpenFlagBean::class.java, JsonObject().apply { addProperty("D0_flag", "0") })
        }

        old("taiWanRefund.json") { c -> refund(c) }

        old("qryTaiWanRefund.json") { c ->
            val trade = trade(c, c.body.text("log_no")) ?: c.fail("100002", "交易不存在")
            // the refund order asked about (order_id); one never taken (refused) is unknown
            c.store.table("oldRefunds").lastOrNull { it.text("log_no") == trade.text("tradeNo") && it.text("order_id") == c.body.text("order_id") }
                ?: c.fail("300303", "退款订单不存在")
            bean(QryTaiWanRefundRspBean::class.java, JsonObject().apply {
                addProperty("type", c.body.text("type"))
                addProperty("result", "S")
                addProperty("logno", trade.text("tradeNo"))
                addProperty("amount", fen(trade.text("amount")))
            })
        }

        // PosRefundRspBean: the refunds of the user's stores, newest first, paged
        old("qry_refund_list") { c ->
            val stores = c.store.storesOf(c.me).map { it.text("storeNo") }
            val refunds = c.store.table("oldRefunds").filter { it.text("storeNo") in stores }.reversed()
            bean(PosRefundRspBean::class.java, JsonObject().apply {
                addProperty("tot_rec_num", refunds.size.toString())
                add("refundList", JsonArray().apply {
                    refunds.page(c.body.text("pag_no")?.toIntOrNull(), c.body.text("pag_size")?.toIntOrNull()).forEach { r ->
                        add(JsonObject().apply {
                            listOf("refund_tm", "log_no", "orderno", "txn_tm", "ref_amt").forEach { addProperty(it, r.text(it)) }
                        })
                    }
                })
            })
        }

        // QrySupplementRspBean: a store's transaction found by its voucher (trade) number
        old("qrysupplementFail.json") { c ->
            val trade = c.store.ofUser("trades", c.me).firstOrNull {
                it.text("tradeNo") == c.body.text("ProofOfPayment") && it.text("storeNo") == c.body.text("stoe_id")
            } ?: c.fail("100002", "")
            bean(QrySupplementRspBean::class.java, JsonObject().apply {
                addProperty("transTs", trade.text("tradeTime")!!.filter { it.isDigit() })
                addProperty("transAt", fen(trade.text("amount")))
                addProperty("accNo", trade.text("sn"))
                addProperty("merId", trade.text("mercNo"))
            })
        }

        old("daily_bill.json") { c -> dailyBill(c) }

        old("receive_daily_points.json") { c ->
            val jnlNo = c.need("jnl_no", "流水号")
            if (c.store.find("oldPoints", "jnl_no", jnlNo) != null) c.fail("300401", "积分已领取")
            c.store.table("oldPoints").add(JsonObject().apply { addProperty("jnl_no", jnlNo) })
            bean(ReceiveDailyPointsRspBean::class.java, JsonObject().apply { addProperty("jnl_no", jnlNo) })
        }

        // DailyBillDetailRspBean: the day's transactions of one payment kind, paged
        old("daily_bill_detail.json") { c ->
            val day = dayTrades(c, c.need("ac_dt", "交易日期")).filter { c.body.text("pay_type").isNullOrEmpty() || payType(it) == c.body.text("pay_type") }
            bean(DailyBillDetailRspBean::class.java, JsonObject().apply {
                addProperty("tot_rec_num", day.size.toString())
                add("txnList", JsonArray().apply {
                    day.page(c.body.text("pag_no")?.toIntOrNull(), c.body.text("pag_size")?.toIntOrNull()).forEach { t ->
                        add(JsonObject().apply {
                            addProperty("flag", if (refunded(c, t)) "1" else "0")
                            addProperty("txn_typ", txnCode(t))
                            addProperty("crd_flg", "")
                            addProperty("txn_amt", fen(t.text("amount")))
                            addProperty("txn_fee_amt", fen(t.text("fee")))
                            addProperty("pay_type", payType(t))
                            addProperty("paychannel", payType(t))
                        })
                    }
                })
            })
        }

        // MonthlyBillDetailRspBean: one row per day of the month (qry_month yyyyMM), paged
        old("month_bil_detail.json") { c ->
            val month = c.need("qry_month", "查询月份")
            // the seeded trades are scan payments: none of them is a bank-card one (GTXYPOS)
            val trades = tradesOf(c).filter { day(it).startsWith(month) && c.body.text("corg_no") != "GTXYPOS" }
            val days = trades.groupBy { day(it) }.toSortedMap().entries.toList()
            bean(MonthlyBillDetailRspBean::class.java, JsonObject().apply {
                addProperty("tot_amt_mon", sumFen(trades, "amount"))
                addProperty("tot_fee_mon", sumFen(trades, "fee"))
                addProperty("tot_rec_num", days.size.toString())
                add("data", JsonArray().apply {
                    days.page(c.body.text("pag_no")?.toIntOrNull(), c.body.text("pag_size")?.toIntOrNull()).forEach { (d, list) ->
                        add(JsonObject().apply {
                            addProperty("ac_dt", d)
                            addProperty("tot_amt_day", sumFen(list, "amount"))
                            addProperty("tot_fee_day", sumFen(list, "fee"))
                        })
                    }
                })
            })
        }
    }

    /**
     * Login by phone or account and password (SHA-256). Some seeded accounts first need an SMS check on
     * a new device (200013: the same call again with verify_code) or a new password (200016).
     */
    private fun checkin(c: Call): JsonElement {
        val user = user(c, c.need("mobile_no", "账号")) ?: c.fail("200001", "用户名不存在")
        if (user.text("status") == "1") c.fail("300268", "用户已冻结，请重置密码或次日解冻再试")
        if (!c.need("passwd", "密码").equals(user.text("password"), true)) c.fail("200017", "账号或密码错误")
        val answer = JsonObject().apply {
            addProperty("usr_no", user.text("usrNo"))
            addProperty("usr_nm", user.text("usrName"))
            addProperty("mobile", user.text("mobileNo"))
            addProperty("role", user.text("role"))
            addProperty("usr_typ", user.text("usrTyp") ?: if (user.text("role") == "2") "1" else "0")
        }
        val device = c.body.text("device_id") ?: ""
        val devices = user.getAsJsonArray("devices") ?: JsonArray().also { user.add("devices", it) }
        if (user.text("verifyDevice") == "1" && devices.none { it.asString == device }) {
            if (c.body.text("verify_code") == null) answerWith("200013", "请验证手机号", bean(LoginRspBean::class.java, answer))
            checkSmsCode(c, user.text("mobileNo")!!)
            devices.add(device)
        }
        answer.addProperty("token_id", c.store.login(user))
        if (user.text("firstLogin") == "1") answerWith("200016", "首次登录请修改密码", bean(LoginRspBean::class.java, answer))
        return bean(LoginRspBean::class.java, answer)
    }

    /** The body of an answer whose code is not "000000" (the older login's next steps), taken by [OldEnvelope]. */
    val carried = ThreadLocal<JsonElement?>()

    private fun answerWith(code: String, message: String, body: JsonElement): Nothing {
        carried.set(body)
        throw ApiError(code, message)
    }

    private fun homePage(c: Call): JsonElement {
        val merchants = c.store.merchantsOf(c.me)
        val last = tradesOf(c).maxByOrNull { it.text("tradeTime")!! }
        val daybill = last?.let { t ->
            val list = dayTrades(c, day(t))
            JsonObject().apply {
                addProperty("ac_dt", day(t))
                addProperty("tot_txn_amt", sumFen(list, "amount"))
                addProperty("tot_txn_cnt", list.size.toString())
                addProperty("tot_txn_fee", sumFen(list, "fee"))
                addProperty("txn_tm", t.text("tradeTime")!!.filter { it.isDigit() })
            }
        }
        return bean(HomePageRspBean::class.java, JsonObject().apply {
            addProperty("bound_flag", if (merchants.isEmpty()) "0" else "1")
            addProperty("mbl_no", c.me.text("mobileNo"))
            addProperty("isPayNum", merchants.size.toString())
            daybill?.let { add("daybillList", JsonArray().apply { add(it) }) } // none without trades: the home takes the list's first
        })
    }

    fun merchant(m: JsonObject) = JsonObject().apply {
        addProperty("merc_id", m.text("mercNo"))
        addProperty("merc_nm", m.text("mercName"))
        addProperty("merc_auth_sts", m.text("oldAuthSts") ?: "0")
        addProperty("isPay", "1")
        addProperty("mobileNo", m.text("mobileNo"))
        addProperty("userName", m.text("contactName"))
        add("settleType", m.getAsJsonObject("settleInfo"))
    }

    /** Trades of the request's filter: merchant (merc_id, "-1" or empty for all), dates beg_dt..end_dt (yyyyMMddHHmmss), device (trm_no, sn_no). */
    private fun filtered(c: Call): List<JsonObject> {
        val merc = c.body.text("merc_id")?.takeIf { it.isNotEmpty() && it != "-1" }
        val from = c.body.text("beg_dt")?.takeIf { it.isNotEmpty() } ?: "0"
        val to = c.body.text("end_dt")?.takeIf { it.isNotEmpty() } ?: "99999999999999"
        return tradesOf(c).filter {
            val time = it.text("tradeTime")!!.filter { ch -> ch.isDigit() }
            (merc == null || it.text("mercNo") == merc) && time >= from.padEnd(14, '0') && time <= to.padEnd(14, '9') &&
                (c.body.text("pay_type").isNullOrEmpty() || payType(it) == c.body.text("pay_type")) &&
                listOf("trm_no", "sn_no").all { f -> c.body.text(f).isNullOrEmpty() || it.text("sn") == c.body.text(f) }
        }
    }

    private fun transactionSummary(c: Call): JsonElement {
        val trades = filtered(c)
        val byStore = trades.groupBy { it.text("storeNo") }
        return bean(TransactionQueryRspBean::class.java, JsonObject().apply {
            addProperty("tot_amt", sumFen(trades, "amount"))
            addProperty("tot_cnt", trades.size.toString())
            addProperty("tot_merc", trades.map { it.text("mercNo") }.distinct().size.toString())
            addProperty("tot_stoe", byStore.size.toString())
            add("qryList", JsonArray().apply {
                byStore.forEach { (storeNo, list) ->
                    add(JsonObject().apply {
                        addProperty("merc_id", list[0].text("mercNo"))
                        addProperty("stoe_id", storeNo)
                        addProperty("stoe_nm", c.store.find("stores", "storeNo", storeNo)?.text("storeName"))
                        addProperty("tot_txn_amt", sumFen(list, "amount"))
                        addProperty("tot_txn_cnt", list.size.toString())
                        addProperty("tot_txn_fee", sum(list, "fee").toPlainString())
                    })
                }
            })
        })
    }

    private fun storeTransactions(c: Call): JsonElement {
        val trades = filtered(c).filter { it.text("storeNo") == c.body.text("stoe_id") }.sortedByDescending { it.text("tradeTime") }
        return bean(TransactionQueryStoreRspBean::class.java, JsonObject().apply {
            addProperty("tot_rec_num", trades.size.toString())
            add("stoeTxnList", JsonArray().apply {
                trades.page(c.body.text("pag_no")?.toIntOrNull(), c.body.text("pag_size")?.toIntOrNull()).forEach { t ->
                    add(JsonObject().apply {
                        addProperty("log_no", t.text("tradeNo"))
                        addProperty("trm_no", t.text("sn"))
                        addProperty("txn_cd", txnCode(t))
                        addProperty("txn_typ", "N")
                        addProperty("txn_amt", fen(t.text("amount")))
                        addProperty("txn_fee_amt", fen(t.text("fee")))
                        addProperty("txn_tm", t.text("tradeTime"))
                        addProperty("paytype", payType(t))
                        val day = trades.filter { day(it) == day(t) }
                        addProperty("ac_dt", day(t))
                        addProperty("tot_amt_day", sumFen(day, "amount"))
                        addProperty("tot_fee_day", sumFen(day, "fee"))
                    })
                }
            })
        })
    }

    private fun transactionDetail(c: Call): JsonElement {
        val trade = trade(c, c.body.text("log_no")) ?: trade(c, c.body.text("order_no")) ?: c.fail("100002", "交易不存在")
        val device = c.store.find("devices", "sn", trade.text("sn"))
        return bean(TransactionDetailRspBean::class.java, JsonObject().apply {
            addProperty("merc_id", trade.text("mercNo"))
            addProperty("merchantld", trade.text("mercNo"))
            addProperty("merc_nm", c.store.find("merchants", "mercNo", trade.text("mercNo"))?.text("mercName"))
            addProperty("stoe_nm", c.store.find("stores", "storeNo", trade.text("storeNo"))?.text("storeName"))
            addProperty("trm_no", trade.text("sn"))
            addProperty("txn_cd", txnCode(trade))
            addProperty("ttxn_sts", if (trade.text("status") == "1") "S" else "F")
            addProperty("paytype", payType(trade))
            addProperty("paychannel", payType(trade))
            addProperty("cseq_no", trade.text("tradeNo")!!.takeLast(6))
            addProperty("txn_tm", trade.text("tradeTime"))
            addProperty("txn_amt", fen(trade.text("amount")))
            addProperty("corg_fee_amt", trade.text("fee") + "元")
            addProperty("logno", trade.text("tradeNo"))
            addProperty("acdt", day(trade))
            addProperty("orderno", trade.text("tradeNo"))
            addProperty("ref_amt", if (refunded(c, trade)) fen(trade.text("amount")) else "0")
            addProperty("devSn", trade.text("sn"))
            addProperty("devName", device?.text("devName"))
        })
    }

    /** A scan-payment refund: the login password (MD5, as the refund dialog sends it) must be right. */
    private fun refund(c: Call): JsonElement {
        val trade = trade(c, c.body.text("log_no")) ?: c.fail("100002", "交易不存在")
        if (!c.need("passwd", "密码").equals(plainPasswordMd5(c.me), true)) c.fail("200017", "密码错误")
        if (refunded(c, trade)) c.fail("300302", "该交易已退款")
        c.store.table("oldRefunds").add(JsonObject().apply {
            addProperty("log_no", trade.text("tradeNo"))
            addProperty("orderno", trade.text("tradeNo"))
            addProperty("storeNo", trade.text("storeNo"))
            addProperty("order_id", c.body.text("order_id"))
            addProperty("txn_tm", trade.text("tradeTime")!!.filter { it.isDigit() })
            addProperty("refund_tm", java.text.SimpleDateFormat("yyyyMMddHHmmss").format(java.util.Date()))
            addProperty("ref_amt", fen(trade.text("amount")))
        })
        return bean(TaiWanRefundRspBean::class.java, JsonObject().apply { addProperty("result", "S") })
    }

    /** The bill of one day (ac_dt yyyyMMdd): totals, one row per payment kind, and the points of the day. */
    private fun dailyBill(c: Call): JsonElement {
        val acDt = c.need("ac_dt", "交易日期")
        val trades = dayTrades(c, acDt)
        val jnlNo = "J" + acDt + (c.body.text("merc_id") ?: "")
        val points = trades.count { BigDecimal(it.text("amount")) > BigDecimal(5) } * 100
        return bean(DailyBillRspBean::class.java, JsonObject().apply {
            addProperty("ac_dt", acDt)
            addProperty("tot_amt_day", sumFen(trades, "amount"))
            addProperty("tot_fee_day", sumFen(trades, "fee"))
            addProperty("tot_cnt_day", trades.size.toString())
            addProperty("star_currency", points.toString())
            addProperty("jnl_no", jnlNo)
            addProperty("amount", points.toString())
            addProperty("receive_flg", when {
                points == 0 -> "3"
                c.store.find("oldPoints", "jnl_no", jnlNo) != null -> "2"
                else -> "1"
            })
            add("txnList", JsonArray().apply {
                trades.groupBy { payType(it) }.forEach { (type, list) ->
                    add(JsonObject().apply {
                        addProperty("pay_type", type)
                        addProperty("paychannel", type)
                        addProperty("crd_flg", "")
                        addProperty("txn_amt", sumFen(list, "amount"))
                        addProperty("txn_cnt", list.size.toString())
                        addProperty("txn_fee_amt", sumFen(list, "fee"))
                    })
                }
            })
        })
    }

    private fun subscription(c: Call): JsonObject =
        c.store.table("oldSubscriptions").firstOrNull { it.text("usrNo") == c.me.text("usrNo") && it.text("sub_id") == c.body.text("sub_id") }
            ?: c.fail("100002", "订阅不存在")

    /** The operator (staff account, opr_usr_no) working in one of the logged-in owner's stores. */
    private fun operator(c: Call): JsonObject {
        val stores = c.store.storesOf(c.me).mapNotNull { it.text("storeNo") }.toSet()
        return c.store.table("users").firstOrNull { it.text("usrName") == c.body.text("opr_usr_no") && it.text("role") == "2" && it.text("storeNo") in stores }
            ?: c.fail("100002", "操作员不存在")
    }

    private fun user(c: Call, name: String?): JsonObject? =
        c.store.table("users").firstOrNull { it.text("mobileNo") == name || it.text("usrName") == name }

    private fun checkSmsCode(c: Call, mobileNo: String) {
        val code = c.body.text("verify_code") ?: c.fail("100002", "验证码不能为空")
        val sent = c.store.table("smsCodes").firstOrNull { it.text("mobileNo") == mobileNo && it.text("type") == "old" }
        if (sent?.text("code") != code) c.fail("200004", "验证码错误或已失效")
        c.store.table("smsCodes").remove(sent)
    }

    private fun tradesOf(c: Call) = c.store.ofUser("trades", c.me)

    private fun device(c: Call, sn: String): JsonObject {
        val mine = c.store.merchantsOf(c.me).map { it.text("mercNo") }
        c.store.find("devices", "sn", sn)?.takeIf { it.text("mercNo") in mine } ?: c.fail("300401", "未查询到该设备")
        return JsonObject()
    }

    private fun trade(c: Call, tradeNo: String?) = tradesOf(c).firstOrNull { tradeNo != null && it.text("tradeNo") == tradeNo }

    /** The successful trades (status "1") of a day: a bill leaves out failed and pending ones, as the app's own bills do. */
    private fun dayTrades(c: Call, acDt: String): List<JsonObject> {
        val merc = c.body.text("merc_id")?.takeIf { it.isNotEmpty() && it != "-1" }
        return tradesOf(c).filter { day(it) == acDt && it.text("status") == "1" && (merc == null || it.text("mercNo") == merc) }
    }

    private fun refunded(c: Call, trade: JsonObject) = c.store.find("oldRefunds", "log_no", trade.text("tradeNo")) != null

    /** yyyyMMdd of a trade. */
    private fun day(trade: JsonObject) = trade.text("tradeTime")!!.filter { it.isDigit() }.take(8)

    /** The older codes: WX/ALI/UNION scan payments. */
    private fun payType(trade: JsonObject) = when (trade.text("payType")) {
        "WX" -> "WXSCAN"
        "ALI" -> "ALISCAN"
        else -> "YLSCAN"
    }

    private fun txnCode(trade: JsonObject) = when (trade.text("payType")) {
        "WX" -> "4433040"
        "ALI" -> "4433050"
        else -> "4433001"
    }

    private fun sum(list: List<JsonObject>, field: String) = list.fold(BigDecimal.ZERO) { s, t -> s + BigDecimal(t.text(field) ?: "0") }

    private fun sumFen(list: List<JsonObject>, field: String) = sum(list, field).movePointRight(2).setScale(0).toPlainString()

    /** Yuan ("38.50") to fen ("3850"). */
    private fun fen(yuan: String?) = BigDecimal(yuan ?: "0").movePointRight(2).setScale(0).toPlainString()

    /** The refund dialog sends MD5 of the password as typed; the seed holds the typed password. */
    private fun plainPasswordMd5(user: JsonObject): String? {
        val seed = Store::class.java.getResourceAsStream("/server/seed.json")!!.reader(Charsets.UTF_8).use { it.readText() }
        val plain = Endpoints.parse(seed).getAsJsonArray("users").map { it.asJsonObject }
            .firstOrNull { it.text("usrNo") == user.text("usrNo") }?.text("password") ?: return null
        return MessageDigest.getInstance("MD5").digest(plain.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }

    /** The image code drawn as a PNG, Base64. */
    private fun picture(code: String): String {
        val image = BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color.WHITE
            fillRect(0, 0, 100, 40)
            color = Color.DARK_GRAY
            font = Font(Font.MONOSPACED, Font.BOLD, 28)
            drawString(code, 12, 30)
            dispose()
        }
        val out = ByteArrayOutputStream()
        ImageIO.write(image, "png", out)
        return Base64.getEncoder().encodeToString(out.toByteArray())
    }
}
