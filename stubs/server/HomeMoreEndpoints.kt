// Stand-in for the merchant backend: the home device count, the billing notice of a message
// (merchants whose settlement is on hold) and the WeChat official-account trade notices (switch,
// receiving hours, per merchant), from MainViewModel, BillingNoticeViewModel and
// WeChatRelateViewModel; answered from the store's devices, billingNotices, merchants and users.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object HomeMoreEndpoints : Endpoints.Area {
    override fun install() = with(Endpoints) {
        // -> HomeDeviceRespBody: how many devices the user's merchants (a staff member's stores) hold
        on("v3/statistics/equipment") { c -> JsonObject().apply { addProperty("equipCount", c.store.ofUser("devices", c.me).size.toString()) } }

        // BillingNoticeDetailReqParam: batchNo -> BillingNoticeDetailRespBody: the batch's notices of the
        // user's merchants, each with its merchant's name, status, code and supplement flag
        on("msgCenter/onAccountDetail") { c ->
            val batchNo = c.need("batchNo", "批次号")
            val merchants = c.store.merchantsOf(c.me).associateBy { it.text("mercNo") }
            val rows = c.store.filter("billingNotices", "batchNo", batchNo).filter { it.text("mercNo") in merchants }
            if (rows.isEmpty()) c.fail("E00404", "通知不存在")
            JsonObject().apply {
                addProperty("title", rows[0].text("title"))
                add("detailList", JsonArray().apply {
                    rows.forEach { n ->
                        val m = merchants[n.text("mercNo")]!!
                        add(JsonObject().apply {
                            listOf("mercNo", "reason", "code", "accountType").forEach { addProperty(it, n.text(it)) }
                            listOf("mercName", "mercStatus", "mercCode", "needSupplement").forEach { addProperty(it, m.text(it)) }
                        })
                    }
                })
            }
        }

        // -> WeChatTradeNotifyQueryRespBody: the user's switch ("1" on), receiving hours and merchants
        on("wxTradeNotify/query") { c -> notify(c) }

        // WeChatTradeNotifyUpdateReqParam: notifyOnOff, or notifyBeginTime + notifyEndTime (HH:mm), or
        // mercNo + mercNotifyOnOff -> the settings as changed; switching on needs the official account bound
        on("wxTradeNotify/update") { c ->
            val on = c.body.text("notifyOnOff")
            if (on != null) {
                if (on == "1" && c.me.text("isWxPubBind") != "1") c.fail("200022", "未绑定公众号")
                c.me.addProperty("wxNotifyOnOff", on)
            }
            c.body.text("notifyBeginTime")?.let { begin ->
                val end = c.need("notifyEndTime", "结束时间")
                c.me.addProperty("wxNotifyBeginTime", begin)
                c.me.addProperty("wxNotifyEndTime", end)
            }
            c.body.text("mercNo")?.let { mercNo ->
                val m = c.store.merchantsOf(c.me).firstOrNull { it.text("mercNo") == mercNo } ?: c.fail("E00404", "商户不存在")
                m.addProperty("wxNotifyOnOff", c.need("mercNotifyOnOff", "商户开关"))
            }
            notify(c)
        }
    }

    private fun notify(c: Call) = JsonObject().apply {
        addProperty("notifyOnOff", c.me.text("wxNotifyOnOff") ?: "0")
        addProperty("notifyBeginTime", c.me.text("wxNotifyBeginTime") ?: "08:00")
        addProperty("notifyEndTime", c.me.text("wxNotifyEndTime") ?: "22:00")
        add("mercDetails", JsonArray().apply {
            c.store.merchantsOf(c.me).forEach { m ->
                add(JsonObject().apply {
                    addProperty("mercNo", m.text("mercNo"))
                    addProperty("mercName", m.text("mercName"))
                    addProperty("mercNotifyOnOff", m.text("wxNotifyOnOff") ?: "1")
                })
            }
        })
    }
}
