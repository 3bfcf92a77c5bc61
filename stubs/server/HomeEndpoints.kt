// Stand-in for the merchant backend: the calls of the home tab's start (MainHomeFragment and its
// cards through MainViewModel and HomeMessageViewModel), answered from the store's trades,
// subsidies, stores and messages of the logged-in user.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.time.LocalDate
import java.time.format.DateTimeFormatter

object HomeEndpoints : Endpoints.Area {
    private val WEEK = listOf("星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日")

    override fun install() = with(Endpoints) {
        // HomeAmtReqParam: tDate (yyyyMMdd) -> HomeAmtRespBody: the day's takings of the user's merchants
        on("v3/statistics/summary") { c ->
            val day = c.body.text("tDate")?.let { LocalDate.parse(it, DateTimeFormatter.BASIC_ISO_DATE) } ?: LocalDate.now()
            val trades = tradesOn(c, day)
            JsonObject().apply {
                addProperty("businessAmt", sum(trades).toPlainString())
                addProperty("tradeNum", trades.size.toString())
                addProperty("customerNum", trades.size.toString())
                addProperty("tradeDate", day.format(DateTimeFormatter.BASIC_ISO_DATE))
                addProperty("weekDay", WEEK[day.dayOfWeek.value - 1])
                addProperty("beforeDate", day.minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE))
                addProperty("nextDate", day.plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE))
            }
        }

        // -> List<HomeReportList>: the takings of the last 7 days, newest first (date yyyy-MM-dd, turnover in yuan)
        on("v3/statistics/waterReport") { c ->
            JsonArray().apply {
                (0L until 7L).map { LocalDate.now().minusDays(it) }.forEach { day ->
                    add(JsonObject().apply {
                        addProperty("date", day.toString())
                        addProperty("turnover", sum(tradesOn(c, day)).toPlainString())
                    })
                }
            }
        }

        // -> HomeSubsidyRespBody: the subsidies used by the user's merchants
        on("v3/statistics/subsidy") { c ->
            JsonObject().apply { addProperty("usedAmt", sum(c.store.ofUser("subsidies", c.me), "used").toPlainString()) }
        }

        // DebitStatusReqParam: currentPage, pageSize -> DebitStatusRespParam: the user's stores
        on("v3/storeList") { c ->
            val stores = c.store.storesOf(c.me)
            JsonObject().apply {
                addProperty("bindStoreTotal", stores.size.toString())
                add("bindStores", JsonArray().apply {
                    stores.page(c.body.text("currentPage")?.toIntOrNull(), c.body.text("pageSize")?.toIntOrNull()).forEach { s ->
                        add(JsonObject().apply {
                            addProperty("ShopCode", s.text("mercNo"))
                            addProperty("ShopName", c.store.find("merchants", "mercNo", s.text("mercNo"))?.text("mercName"))
                            addProperty("internalShopCode", s.text("storeNo"))
                            addProperty("storeName", s.text("storeName"))
                        })
                    }
                })
            }
        }

        // -> HzgStatusRespParam of the user (shopkeeper service); none yet: not registered, its notice due (unpaid "1")
        on("v3/appConfig/shopkeeper/status") { c ->
            c.user?.let { u -> c.store.find("shopkeeper", "usrNo", u.text("usrNo")) }
                ?: JsonObject().apply { addProperty("registerStatus", "0"); addProperty("unpaid", "1") }
        }

        // MrchJurisdictionParams: mercSource -> MrchJurisdictionBody: the functions denied to the user's merchants
        on("mercJurisdiction") { c ->
            JsonObject().apply {
                add("denyList", JsonArray().apply {
                    c.store.merchantsOf(c.me).flatMap { it.getAsJsonArray("denyList") ?: JsonArray() }.distinct().forEach { add(it) }
                })
            }
        }

        // MrchListParams (pageNum, pageSize when paged) -> MrchListBody: the user's merchants as MrchInfo
        on("mercList") { c ->
            val merchants = c.store.merchantsOf(c.me)
            JsonObject().apply {
                addProperty("totalCount", merchants.size.toString())
                add("mrchInfoList", JsonArray().apply {
                    merchants.page(c.body.text("pageNum")?.toIntOrNull(), c.body.text("pageSize")?.toIntOrNull()).forEach { m ->
                        add(JsonObject().apply {
                            listOf("mercNo", "mercName", "mercStatus", "mrchStatus", "starMerc", "needSupplement", "mercLimitTime").forEach { addProperty(it, m.text(it)) }
                            addProperty("mercCode", m.text("mercNo"))
                        })
                    }
                })
            }
        }

        // MessageListReqParam: page, pageSize, tempCode (message codes) -> MessageListRespBody
        on("msgCenter/msgList") { c ->
            val codes = c.body.getAsJsonArray("tempCode")?.map { it.asString }
            val mine = c.store.filter("messages", "usrNo", c.me.text("usrNo"))
                .filter { codes.isNullOrEmpty() || it.text("msgCode") in codes }
                .sortedByDescending { it.text("creTime") }
            JsonObject().apply {
                addProperty("page", c.body.text("page"))
                addProperty("pageSize", c.body.text("pageSize"))
                addProperty("totalCount", mine.size)
                addProperty("isReadedCount", mine.count { it.text("isReaded") != "1" }.toString())
                add("msgList", JsonArray().apply {
                    mine.page(c.body.text("page")?.toIntOrNull(), c.body.text("pageSize")?.toIntOrNull()).forEach { add(it) }
                })
            }
        }

        // MsgReceiptReqParam: usrMsgId, userId -> the user's message is marked read
        on("msgCenter/msgReceipt") { c ->
            val id = c.need("usrMsgId", "消息编号")
            val message = c.store.filter("messages", "usrNo", c.me.text("usrNo")).firstOrNull { it.text("usrMsgId") == id }
                ?: c.fail("E00404", "消息不存在")
            message.addProperty("isReaded", "1")
            null
        }
    }

    private fun tradesOn(c: Call, day: LocalDate) =
        c.store.ofUser("trades", c.me).filter { it.text("tradeTime")?.startsWith(day.toString()) == true && it.text("status") == "1" }

    private fun sum(rows: List<JsonObject>, field: String = "amount"): BigDecimal =
        rows.fold(BigDecimal.ZERO) { total, row -> total + (row.text(field)?.toBigDecimalOrNull() ?: BigDecimal.ZERO) }
}
