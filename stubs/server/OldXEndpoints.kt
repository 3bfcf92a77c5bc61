// Stand-in for the merchant backend: the settlement balance that the older screens of the current package
// read (settle/trans SettleApi), from the store's table settleAccounts; their account, cash-out and record
// requests share the paths of the current screens and are answered by SettleEndpoints; and the market's
// access data (accessInfo, in the older envelope): the user's merchant and who the user is, for the shop.
package server

import com.alberix.huilaidian.merchant.apiservice.MarketAccessInfoBody
import com.alberix.huilaidian.merchant.settle.trans.SettleBalanceRsp
import com.google.gson.JsonObject
import java.util.Base64

object OldXEndpoints : Endpoints.Area {
    override fun install() = with(Endpoints) {
        // MerchantParams: mercNo -> SettleBalanceRsp (an empty mercNo: the user's first merchant)
        on("settle/balance") { c ->
            val a = account(c)
            val m = c.store.find("merchants", "mercNo", a.text("mercNo"))
            SettleBalanceRsp(a.text("curBalance"), a.text("mercNo"), m?.text("mercName"), m?.text("settleBankName"), m?.text("settleCard"))
        }

        // MarketAccessInfoBody: partnerId (the user's first merchant), accessData (the user, URL-safe Base64 JSON)
        OldApiEndpoints.old("accessInfo") { c ->
            val merchant = c.store.merchantsOf(c.me).firstOrNull() ?: c.fail("300205", "商户不存在")
            val who = JsonObject().apply { listOf("usrNo", "mobileNo", "usrName").forEach { addProperty(it, c.me.text(it)) } }
            MarketAccessInfoBody(merchant.text("mercNo"), Base64.getUrlEncoder().withoutPadding().encodeToString(who.toString().toByteArray()))
        }
    }

    /** The settlement account of the request's merchant (mercNo), which must be the user's. */
    private fun account(c: Call): JsonObject {
        val mine = c.store.merchantsOf(c.me).map { it.text("mercNo") }
        val no = c.body.text("mercNo")?.takeIf { it.isNotEmpty() } ?: mine.firstOrNull()
        if (no !in mine) c.fail("300205", "商户不存在")
        return c.store.find("settleAccounts", "mercNo", no) ?: c.fail("300050", "商户未开通结算账户")
    }
}
