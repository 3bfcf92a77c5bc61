// Stand-in for the merchant backend: the calls of the home and me tabs beyond the start
// (latest trades, push registration id, incentive and balance totals, the Alipay
// activity entry), from MainViewModel, JPushViewModel, DevBalanceViewModel, SubsidiesMainViewModel
// and the EquipAli* models; answered from the store's trades, merchants, users and balances.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal

object MainTabEndpoints : Endpoints.Area {
    /** The store's payType -> the app's tradeWay (HomeReportAndWaterFragment.tradeWay). */
    private val WAY = mapOf("WX" to "WX", "ALI" to "ALI", "UNION" to "YL", "BANK" to "BANK", "DC" to "DC")

    override fun install() = with(Endpoints) {
        // HomeWaterListReqParam: startTrsTm/endTrsTm or startDate/endDate ("yyyy-MM-dd HH:mm"), paging by
        // rows (the page, from 1)/pageNo (its size), as the home page sends them, pageNumber/pageSize or minPageIndex (first row, from 1)/maxPageIndex (rows)
        // -> HomeWaterListRespParam: the user's trades in the range, newest first
        on("v3/trade/waterList") { c ->
            val from = c.body.text("startTrsTm") ?: c.body.text("startDate")
            val to = c.body.text("endTrsTm") ?: c.body.text("endDate")
            val trades = c.store.ofUser("trades", c.me)
                .filter { t -> val time = t.text("tradeTime")?.take(16) ?: ""; (from == null || time >= from) && (to == null || time <= to) }
                .sortedByDescending { it.text("tradeTime") }
            val first = c.body.text("minPageIndex")?.toIntOrNull()
            val page = if (first != null) trades.drop(first - 1).take(c.body.text("maxPageIndex")?.toIntOrNull() ?: 10)
            else trades.page((c.body.text("rows") ?: c.body.text("pageNumber"))?.toIntOrNull(), (c.body.text("pageNo") ?: c.body.text("pageSize"))?.toIntOrNull())
            JsonObject().apply {
                addProperty("totalNum", trades.size.toString())
                add("list", JsonArray().apply { page.forEach { add(water(it)) } })
            }
        }

        // ModifyRegIdParams: regId -> kept on the user (the push registration id)
        on("modifyRegId") { c -> c.me.addProperty("regId", c.need("regId", "推送注册号")); null }

        // -> HomeGetDisplayRespParam: whether the Alipay equipment activity entry shows ("1": hidden)
        on("v3/equip/activity/getDisplay") { c -> JsonObject().apply { addProperty("isShow", c.store.setting("aliActivityHidden") ?: "0") } }

        // HomeGetActivityUrlReqParam -> HomeGetActivityUrlRespParam: the activity page (h5URL)
        on("v3/getActivityUrl") { c -> JsonObject().apply { addProperty("h5URL", (c.store.setting("aliActivityUrl") ?: "https://www.company.example/ali/activity") + "?mercNo=" + c.store.merchantsOf(c.me).firstOrNull()?.text("mercNo")) } }
    }

    private fun water(t: JsonObject) = JsonObject().apply {
        addProperty("tradeWaterId", t.text("tradeNo"))
        addProperty("tradeWay", WAY[t.text("payType")] ?: t.text("payType"))
        addProperty("tradeType", if (t.text("tradeType") == "退款") "2103" else "2101")
        addProperty("tradeAmt", BigDecimal(t.text("amount") ?: "0").toPlainString())
        addProperty("tradeEndDate", t.text("tradeTime"))
        // the app lists status 2 (success) and 3; the store's status "1" is a completed trade
        addProperty("tradeStatus", if (t.text("status") == "1") "2" else "3")
        addProperty("relationTradeStatus", if (t.text("status") == "1") "交易成功" else "交易失败")
    }
}
