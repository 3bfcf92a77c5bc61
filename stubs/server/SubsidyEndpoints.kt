// Stand-in for the merchant backend: merchants' subsidy quotas (list and per-channel detail) and a
// risk merchant's appeal, answered from the store's tables subsidies (one row a
// merchant: quota, used, limitFlag, enjoyBeginTime, endDate, channels {subTransType: [total, used,
// single max]}) and appeals (one open order a risk merchant: appealOrderNo, mercNo, riskMrchStatus,
// appealInfo, appealFailMsg, appealFiles).
package server

import com.alberix.huilaidian.merchant.apiservice.QueryActivityMercDetailRespParam
import com.alberix.huilaidian.merchant.apiservice.QuerySubsidyLimitReqParam
import com.alberix.huilaidian.merchant.apiservice.QuerySubsidyLimitRespBody
import com.alberix.huilaidian.merchant.apiservice.SubLimitQuota
import com.alberix.huilaidian.merchant.apiservice.SubsidyLimit
import com.alberix.huilaidian.merchant.apiservice.mrch.AppealFileType
import com.alberix.huilaidian.merchant.apiservice.mrch.AppealOrder
import com.alberix.huilaidian.merchant.apiservice.mrch.MercAppealReq2Param
import com.alberix.huilaidian.merchant.apiservice.mrch.MercAppealResp2Param
import java.math.BigDecimal

object SubsidyEndpoints : Endpoints.Area {
    /** The pictures an appeal needs by merchant type ("1" small merchant, "2"/"3" company, "4" public sector, else other). */
    private fun required(mercType: String?) = when (mercType) {
        "1" -> listOf(AppealFileType.P006, AppealFileType.P007, AppealFileType.P008)
        "2", "3" -> listOf(AppealFileType.P001, AppealFileType.P006, AppealFileType.P007, AppealFileType.P008)
        "4" -> listOf(AppealFileType.P018, AppealFileType.P006, AppealFileType.P007)
        else -> listOf(AppealFileType.P006, AppealFileType.P007)
    }

    private fun remain(total: String?, used: String?) =
        BalanceEndpoints.money(BigDecimal(total ?: "0") - BigDecimal(used ?: "0")).let { if (it.startsWith("-")) "0.00" else it }

    /** A subsidy row as the app's SubsidyLimit, named after its merchant. */
    private fun limit(c: Call, row: com.google.gson.JsonObject) = SubsidyLimit().apply {
        mercNo = row.text("mercNo")
        mercName = c.store.find("merchants", "mercNo", mercNo)?.text("mercName")
        subsidyStatus = row.text("status")
        enjoyBeginTime = row.text("enjoyBeginTime")
        enjoyEndTime = row.text("endDate")
        limitFlag = row.text("limitFlag")
        limitQuotaTotal = row.text("quota")
        limitQuotaUse = row.text("used")
        limitQuotaRemain = remain(limitQuotaTotal, limitQuotaUse)
    }

    /** The user's merchant by number (or by one of its stores' numbers, as the mini-program passes a store code). */
    private fun merchant(c: Call, no: String?) = c.store.merchantsOf(c.me).firstOrNull { it.text("mercNo") == no }
        ?: c.store.storesOf(c.me).firstOrNull { it.text("storeNo") == no }?.let { s -> c.store.find("merchants", "mercNo", s.text("mercNo")) }
        ?: c.fail("300404", "商户不存在")

    override fun install() = with(Endpoints) {
        // QuerySubsidyLimitReqParam: mercName (part of the name), currentPage, pageSize -> the user's merchants with a quota
        on("activityMercList") { c ->
            val p = c.body(QuerySubsidyLimitReqParam::class.java)
            val rows = c.store.ofUser("subsidies", c.me).map { limit(c, it) }
                .filter { p.mercName.isNullOrEmpty() || it.mercName?.contains(p.mercName!!) == true }
            QuerySubsidyLimitRespBody().apply {
                totalCount = rows.size.toString()
                mercInfoList = rows.page(p.currentPage?.toIntOrNull(), p.pageSize?.toIntOrNull())
            }
        }

        // QueryActivityMercDetailReqParam: mercNo, refresh -> the quota and each channel's quota (total, used, remaining, single max)
        on("activityMercDetail") { c ->
            val merchant = merchant(c, c.need("mercNo", "商户号"))
            val row = c.store.find("subsidies", "mercNo", merchant.text("mercNo")) ?: c.fail("300405", "该商户未参加补贴活动")
            val total = limit(c, row)
            QueryActivityMercDetailRespParam().apply {
                mercName = total.mercName
                enjoyBeginTime = total.enjoyBeginTime
                enjoyEndTime = total.enjoyEndTime
                limitFlag = total.limitFlag
                limitQuotaTotal = total.limitQuotaTotal
                limitQuotaUse = total.limitQuotaUse
                limitQuotaRemain = total.limitQuotaRemain
                subLimitQuotas = row.getAsJsonObject("channels")?.entrySet()?.map { (type, q) ->
                    val v = q.asJsonArray.map { it.asString }
                    SubLimitQuota().apply {
                        subTransType = type
                        limitQuotaTotal = v[0]
                        limitQuotaUse = v[1]
                        limitQuotaRemain = if (v[0] == "-1") "-1" else remain(v[0], v[1])
                        singleQuotaMax = v[2]
                    }
                }
            }
        }

        // MsgAppPushMsgReqBody: openid (from WeChat's subscribe answer), templateId, scene, amount -> the withdrawal's
        // confirmation message is "sent" to the user's official account (kept in wxMessages)
        on("v3/msg/wxSendSubscribeMsg") { c ->
            c.store.table("wxMessages").add(com.google.gson.JsonObject().apply {
                addProperty("usrNo", c.me.text("usrNo"))
                addProperty("openid", c.need("openid", "openid"))
                listOf("templateId", "amount").forEach { addProperty(it, c.body.text(it)) }
            })
            null
        }

        // MercAppealReq2Param: operType "query" (mercNo) -> the merchant's open appeal orders; "commit" (appealOrderNo,
        // appealFiles) -> the order goes to review ("1") once every picture its merchant type needs is there
        on("mercAppeal2") { c ->
            val p = c.body(MercAppealReq2Param::class.java)
            val merchant = merchant(c, p.mercNo ?: c.need("mercNo", "商户号"))
            val orders = c.store.filter("appeals", "mercNo", merchant.text("mercNo"))
            if (p.operType == "commit") {
                val order = orders.firstOrNull { it.text("appealOrderNo") == p.appealOrderNo } ?: c.fail("300406", "申诉单不存在")
                if (order.text("riskMrchStatus") == "1") c.fail("300407", "申诉审核中，请勿重复提交")
                val files = p.appealFiles.orEmpty()
                required(merchant.text("mercType")).firstOrNull { t -> files.none { it.appealFileType == t.type && !it.fileId.isNullOrEmpty() } }
                    ?.let { c.fail("100002", "${it.typeName}不能为空") }
                order.add("appealFiles", Endpoints.gson.toJsonTree(files))
                order.addProperty("riskMrchStatus", "1")
                return@on null
            }
            MercAppealResp2Param(merchant.text("mercNo"), merchant.text("mercName"), merchant.text("mercType"),
                orders.map { Endpoints.gson.fromJson(it, AppealOrder::class.java) })
        }
    }
}
