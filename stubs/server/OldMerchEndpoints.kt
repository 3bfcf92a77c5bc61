// Stand-in for the merchant backend: the older merchants tab's endpoints (bind a merchant by a device's
// CSN, unbind it with a reason, a store's detail, the terminal sign-up and its earlier submission, the bank
// pickers' lists), in the older envelope (OldApiEndpoints.old), answered from the store.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.newland.satrpos.starposmanager.model.CodeSignBean
import com.newland.satrpos.starposmanager.model.StoreDetaliBean
import com.newland.satrpos.starposmanager.model.UnboundMerchantReasonBean
import com.newland.satrpos.starposmanager.model.responsebean.BoundMerRspBean
import com.newland.satrpos.starposmanager.model.smallbusmodel.MercQryBankBean
import com.newland.satrpos.starposmanager.model.smallbusmodel.MercQryOpnBankCityBean
import com.newland.satrpos.starposmanager.model.smallbusmodel.MercQryOpnBankProvBean
import com.newland.satrpos.starposmanager.model.smallbusmodel.RECBean
import com.newland.satrpos.starposmanager.model.smallbusmodel.SogoBaseInfo
import server.OldApiEndpoints.bean
import server.OldApiEndpoints.old

object OldMerchEndpoints : Endpoints.Area {
    override fun install() {
        // BoundMerRspBean: the merchant of the device whose CSN (sn_no) is given joins the user's merchants
        old("to_bound_merchant.json") { c ->
            val device = c.store.find("devices", "sn", c.need("sn_no", "CSN号")) ?: c.fail("200001", "CSN号或电子台牌码不存在")
            val merchant = c.store.find("merchants", "mercNo", device.text("mercNo")) ?: c.fail("200001", "该设备未开通商户")
            if (merchant.text("usrNo") == c.me.text("usrNo")) c.fail("200002", "该商户已关联")
            if (merchant.text("usrNo") != null) c.fail("200002", "该商户已被其他账号关联")
            merchant.addProperty("usrNo", c.me.text("usrNo"))
            bean(BoundMerRspBean::class.java, JsonObject())
        }

        // UnboundMerchantReasonBean: the reasons offered (table oldUnbindReasons)
        old("unbound_merchant_reason.json") { c ->
            bean(UnboundMerchantReasonBean::class.java, JsonObject().apply {
                add("unboundlist", JsonArray().apply { c.store.table("oldUnbindReasons").forEach { add(it.deepCopy()) } })
            })
        }

        // the merchant leaves the user's merchants; an owner (usr_typ "0") gives a reason, kept in oldUnbinds
        old("to_unbound_merchant.json") { c ->
            val merchant = c.store.merchantsOf(c.me).firstOrNull { it.text("mercNo") == c.body.text("merc_id") } ?: c.fail("100002", "商户不存在")
            val reason = if (c.body.text("usr_typ") == "0") c.need("unbound_reason", "解绑原因") else c.body.text("unbound_reason")
            if (c.me.text("role") == "2") listOf("mercNo", "storeNo", "storeNos").forEach { c.me.remove(it) } else merchant.remove("usrNo")
            c.store.table("oldUnbinds").add(JsonObject().apply {
                addProperty("usrNo", c.me.text("usrNo"))
                addProperty("merc_id", merchant.text("mercNo"))
                addProperty("unbound_reason", reason)
            })
            JsonObject()
        }

        // StoreDetaliBean: a store of the user's, its fees (percent as the seed keeps them) and devices
        old("store_detail.json") { c ->
            val store = c.store.storesOf(c.me).firstOrNull { it.text("storeNo") == c.body.text("stoe_id") } ?: c.fail("100002", "门店不存在")
            val fees = store.getAsJsonObject("fees") ?: JsonObject()
            val devices = c.store.filter("devices", "storeNo", store.text("storeNo"))
            val merchant = c.store.find("merchants", "mercNo", store.text("mercNo"))
            bean(StoreDetaliBean::class.java, JsonObject().apply {
                addProperty("stoe_id", store.text("storeNo"))
                addProperty("stoe_nm", store.text("storeName"))
                addProperty("stoe_adds", store.text("address"))
                addProperty("bnk_acnm", merchant?.text("settleAccount"))
                addProperty("wc_lbnk_no", merchant?.text("settleCard"))
                addProperty("prd_typ", "1002")
                addProperty("stl_clc", merchant?.text("settleType"))
                addProperty("stl_oac", merchant?.getAsJsonObject("settleInfo")?.text("settleName"))
                mapOf("fee_ali_scan" to "feeAliScan", "fee_wx_scan" to "feeWxScan", "fee_union_scan_borrow_normal" to "feeUnionScanBorrowNormal",
                    "fee_union_scan_borrow_favour" to "feeUnionScanBorrowFavour", "fee_union_scan_loan_normal" to "feeUnionScanLoanNormal",
                    "fee_union_scan_loan_favour" to "feeUnionScanLoanFavour", "fee_union_scan_borrow_normal_max" to "debitUplmt")
                    .forEach { (k, v) -> addProperty(k, fees.text(v)) }
                add("trmlist", JsonArray().apply {
                    devices.forEach { d ->
                        add(JsonObject().apply {
                            addProperty("devSn", d.text("sn"))
                            addProperty("trm_no", d.text("sn"))
                            addProperty("eqm_type", d.text("devType"))
                            addProperty("devName", d.text("alias")?.takeIf { it.isNotEmpty() })
                            addProperty("activeStatus", d.text("status"))
                        })
                    }
                })
                add("deviceInfos", JsonArray().apply {
                    devices.groupBy { it.text("devType") }.forEach { (type, list) ->
                        add(JsonObject().apply {
                            addProperty("deviceType", type)
                            addProperty("deviceTypeNm", list[0].text("devName"))
                            addProperty("bindCount", list.count { it.text("status") == "1" }.toString())
                            addProperty("totalCount", list.size.toString())
                        })
                    }
                })
            })
        }

        // SogoBaseInfo: a merchant's last terminal sign-up (table oldSignups), with the auditor's remark
        old("mercDetails.json") { c ->
            c.store.merchantsOf(c.me).firstOrNull { it.text("mercNo") == c.body.text("merc_id") } ?: c.fail("100002", "商户不存在")
            val signup = c.store.find("oldSignups", "merc_id", c.body.text("merc_id")) ?: c.fail("100002", "暂无进件信息")
            bean(SogoBaseInfo::class.java, signup.deepCopy())
        }

        // CodeSignBean: a terminal sign-up; each code (sn_no, comma-joined) must be a device of no merchant,
        // else 000002 names the codes already bound; jflag "2" submits a merchant's sign-up again
        old("qrySnSts.json") { c ->
            val codes = c.need("sn_no", "终端号").split(",")
            val unknown = codes.filter { c.store.find("devices", "sn", it) == null }
            if (unknown.isNotEmpty()) failWith("000001", "终端不存在", unknown)
            val bound = codes.filter { c.store.find("devices", "sn", it)?.text("mercNo") != null }
            if (bound.isNotEmpty()) failWith("000002", "终端已绑定商户", bound)
            val invite = c.need("invite_no", "邀请码")
            val signup = (if (c.body.text("jflag") == "2") c.store.find("oldSignups", "merc_id", c.body.text("merc_id")) else null)
                ?: JsonObject().also { c.store.table("oldSignups").add(it) }
            signup.addProperty("sn_no", codes.joinToString(","))
            signup.addProperty("invite_no", invite)
            signup.addProperty("ME50_sdk", c.body.text("ME50_sdk") ?: "")
            signup.remove("merc_remark")
            bean(CodeSignBean::class.java, JsonObject().apply {
                addProperty("sn_no", codes.joinToString(","))
                addProperty("trm_sts", "1")
            })
        }

        // the bank pickers' lists (HttpResult REC) from the seed: bank names, provinces, a province's cities,
        // and a bank's branches (both by name) in a city
        old("mercQryBanknm.json") { c -> rec(RECBean::class.java, c.store.table("banks").map { row("lbnk_cd_nm" to it.text("bankName")) }) }
        old("mercQryOpnBnkProv.json") { c ->
            rec(MercQryOpnBankProvBean::class.java, c.store.table("areas").filter { it.text("parAreaId") == null }
                .map { row("opn_bnk_prov" to it.text("areaId"), "prov_nm" to it.text("areaName")) })
        }
        old("mercQryOpnBnkCity.json") { c ->
            rec(MercQryOpnBankCityBean::class.java, c.store.filter("areas", "parAreaId", c.need("opn_bnk_prov", "开户行省份"))
                .map { row("opn_bnk_city" to it.text("areaId"), "city_nm" to it.text("areaName")) })
        }
        old("mercQryBanks.json") { c ->
            val bank = c.store.find("banks", "bankName", c.need("lbnk_cd_nm", "银行"))?.text("bankId")
            val city = c.need("opn_bnk_city", "开户行城市")
            val cities = c.store.table("areas").filter { it.text("parAreaId") != null && it.text("areaName") == city }.map { it.text("areaId") }
            rec(MercQryBankBean::class.java, c.store.table("bankBranches").filter { it.text("bankId") == bank && it.text("cityId") in cities }
                .map { row("wc_lbnk_no" to it.text("bankBranchNo"), "lbnk_nm" to it.text("bankBranchName")) })
        }
    }

    private fun row(vararg fields: Pair<String, String?>) = JsonObject().apply { fields.forEach { (k, v) -> addProperty(k, v) } }

    /** A lookup's answer: the rows, as the older bean [type] carries them, in HttpResult's REC. */
    private fun <T> rec(type: Class<T>, rows: List<JsonObject>) = JsonObject().apply { add("REC", JsonArray().apply { rows.forEach { add(bean(type, it)) } }) }

    /** A failed sign-up whose answer still names the codes at fault (sn_no), taken by OldEnvelope. */
    private fun failWith(code: String, message: String, codes: List<String>): Nothing {
        OldApiEndpoints.carried.set(bean(CodeSignBean::class.java, JsonObject().apply { addProperty("sn_no", codes.joinToString(",")) }))
        throw ApiError(code, message)
    }
}
