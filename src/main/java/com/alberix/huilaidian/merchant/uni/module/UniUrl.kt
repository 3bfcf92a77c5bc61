/*
 * Describes the uni mini-program pages the app can open: each subclass fixes a page path and may
 * replace the default app id, title or query arguments. getFullUrl joins the path and the
 * arguments into one string. startUniMP sets that string as the redirect path of a
 * UniMPOpenConfiguration and asks the SDK reached through UserManager to open the app id.
 * startUniMPWithNet checks connectivity first and, when offline, opens the NetworkError page
 * instead, passing the intended page's full url and title as its arguments.
 */
package com.alberix.huilaidian.merchant.uni.module

import android.content.Context
import com.alberix.huilaidian.merchant.MyApplication
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.utils.NetworkUtils
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration

/**
 * Passing args replaces the default map entirely, which is why FlowDetail, Complaint and
 * MerchantEdit repeat action=redirect in their own maps.
 */
sealed class UniUrl(
    open val appId: String = "__UNI__D0E24D1",
    val url: String,
    open val title: String = "",
    open val args: Map<String, String> = mutableMapOf("action" to "redirect")
) {
    // 页面路径后拼接 key=value 形式的参数
    fun getFullUrl() = buildString {
        append(url)
        // Entries are written in map order and are not encoded, so FlowDetail("7") yields
        // /pages/deal-flow/transaction-details/index?tradeWaterId=7&channelWaterId=&action=redirect.
        val iterator = args.entries.iterator()
        // An empty map adds no "?", which leaves the bare path.
        if (iterator.hasNext())
            append("?")
        while (iterator.hasNext()) {
            val entry = iterator.next()
            append("${entry.key}=${entry.value}")
            // The "&" separator goes only between entries, never after the last one.
            if (iterator.hasNext())
                append("&")
        }
    }

    fun startUniMPWithNet(context: Context) {
        if (NetworkUtils.isConnected(context)) {
            startUniMP()
        } else {
            // The offline page keeps this page's app id and title, so for BusinessReport its query
            // becomes ?url=/pages/business-report/index?action=redirect&title=生意报表.
            NetworkError(appId, title, mutableMapOf("url" to getFullUrl(), "title" to title)).startUniMP()
        }
    }

    fun startUniMP() {
        val url = getFullUrl()
        val configuration = UniMPOpenConfiguration()
        configuration.redirectPath = url
        // The app is opened with the application instance from MyApplication, not with any
        // caller's context.
        UserManager.withApplication().callUniAppSdk { uniAppSdk ->
            uniAppSdk.startUniMP(MyApplication.getInstance(), appId, configuration)
        }
    }

    class TestMenu : UniUrl(url = "/pages/menu/index")

    /**
     *网络错误
     */
    class NetworkError(override val appId: String, override val title: String, override val args: Map<String, String>) : UniUrl(url = "/pages/no-network/index")

    /**
     *业务报表
     */
    class BusinessReport : UniUrl(url = "/pages/business-report/index", title = "生意报表")

    /**
     *补贴列表
     */
    class MerSubsidy : UniUrl(url = "/pages/mer-subsidy/mer-subsidy", title = "补贴列表")

    /**
     * 全部商户列表
     */
    class AllMerchant : UniUrl(url = "/pages/merchant/merchant-list")

    /**
     *代理商员工管理
     */
    class StaffManage : UniUrl(url = "/pages/merchant/staff-manage")

    /**
     *交易流水，单店
     */
    class FlowSingleStore : UniUrl(url = "/pages/deal-flow/more-stores", title = "实时流水")

    /**
     *交易流水，多店
     */
    class FlowMoreStores : UniUrl(url = "/pages/deal-flow/more-stores", title = "实时流水")

    /**
     * 交易流水 详情
     */
    class FlowDetail(
        tradeWaterId: String = "",
        channelWaterId: String = ""
    ) : UniUrl(
        url = "/pages/deal-flow/transaction-details/index",
        args = mutableMapOf(
            "tradeWaterId" to tradeWaterId,
            "channelWaterId" to channelWaterId,
            "action" to "redirect"
        )
    )

    /**
     * 设备管理
     */
    class EquipmentList : UniUrl(url = "/pages/equipment/equipment-list")

    /**
     * 商户品牌绑定设置
     */
    class StoreBind : UniUrl(url = "/pages/merchant/store-bind")

    /**
     * 代还，发起代还
     */
    class DebitMain() : UniUrl(appId = "__UNI__EB417A5", url = "/pages/debit-note/debit-note")

    /**
     * 代还 引导
     */
    class DebitGuideMain : UniUrl(appId = "__UNI__EB417A5", url = "/pages/register/introduce")

    /**
     * 代还 发票申请
     */
    class DebitInvoicingMain : UniUrl(url = "/pages/merchant_invoicing/invoicing_list")

    /**
     * 还款管家 引导
     */
    class HZGGuideMain : UniUrl(url = "/pages/hzgRegister/introduce")

    /**
     * 还款管家 付款
     */
    class HZGPayMain : UniUrl(url = "/pages/hzgRegister/pay-main")

    /**
     *商户投诉
     */
    class Complaint(mercNo: String = "") : UniUrl(url = "/pages/merchant/merchant-complaint",
            args = mutableMapOf("mercNo" to mercNo, "action" to "redirect")
    )

    /**
     *商户编辑
     */
    class MerchantEdit(
        mercNo: String = "",
        tipStr: String = ""
    ) : UniUrl(
        url = "/pages/merchant-edit/edit-type",
        args = mutableMapOf("mercNo" to mercNo, "tipStr" to tipStr, "action" to "redirect")
    )

    /**
     * Uses the same path as TestMenu, but under the app id shared with DebitMain and
     * DebitGuideMain.
     */
    class DebitMenu : UniUrl(appId = "__UNI__EB417A5", url = "/pages/menu/index")

    /**
     * It is the only subclass with this app id, and its title and args stay at their defaults.
     */
    class MallMenu(): UniUrl(appId = "__UNI__BD335A4",url = "/pages/shop/shop")
}
