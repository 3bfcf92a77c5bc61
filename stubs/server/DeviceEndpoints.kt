// Stand-in for the merchant backend: payment devices and their accessories — the
// bound devices of a merchant with counts per type, a device's detail and linked devices, the
// analysis of a scanned code, bind / unbind / link / rename, and the Alipay sign-code check;
// answered from the store's devices (a device row: sn, devFormType/devTypeCode or the older
// devType label, alias, mercNo, storeNo, status "1" bound, linkedTo: the pay device an accessory
// is linked to).
package server

import com.alberix.huilaidian.merchant.apiservice.csndevice.DevListReqParam
import com.alberix.huilaidian.merchant.apiservice.csndevice.OperateDeviceReqParam
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object DeviceEndpoints : Endpoints.Area {
    /** The older seed labels of devType, as (devFormType, devType) codes of the app's DeviceType. */
    private val LABELS = mapOf("POS" to ("1" to "1"), "QR" to ("1" to "2"))

    override fun install() = with(Endpoints) {
        // DevListReqParam -> DevListBody: the devices of the merchant (all of the user's when mercNo
        // is empty) that pass the filter, and the count per type
        on("device/devList") { c ->
            val p = c.body(DevListReqParam::class.java)
            val list = mine(c, p.mercNo).filter { d ->
                (p.devFormType == null || form(d) == p.devFormType) && (p.devType == null || type(d) == p.devType) &&
                    (p.bindStatus == null || bound(d) == (p.bindStatus == "1")) &&
                    (p.relateStatus == null || p.relateDevType == null ||
                        linked(c, d).any { type(it) == p.relateDevType && form(it) == "2" } == (p.relateStatus == "1"))
            }
            JsonObject().apply {
                add("devList", JsonArray().apply { list.forEach { add(devInfo(it)) } })
                add("deviceDetails", JsonArray().apply {
                    list.groupBy { form(it) to type(it) }.forEach { (k, v) ->
                        add(JsonObject().apply {
                            addProperty("devFormType", k.first)
                            addProperty("devType", k.second)
                            addProperty("count", v.size.toString())
                        })
                    }
                })
            }
        }

        // DevDetailReqParam: devSn -> DevDetail with the devices linked to it
        on("device/deviceDetail") { c ->
            val d = device(c, c.need("devSn", "设备SN"))
            devInfo(d).apply {
                add("relativeDevice", JsonArray().apply { linked(c, d).forEach { add(devInfo(it)) } })
            }
        }

        // DeviceAnalysisReqParam: devSn, url (a code's URL ends in sn_no=<sn>), devAttach (JSON with devSn)
        // -> DeviceAnalysisResult of a device the backend knows and nobody has bound
        on("device/deviceAnalysis") { c ->
            val sn = c.body.text("devSn") ?: c.body.text("url")?.substringAfter("sn_no=", "")
                ?: c.body.text("devAttach")?.let { parse(it).text("devSn") }
            val d = c.store.find("devices", "sn", sn) ?: c.fail("300258", "无法识别二维码")
            if (bound(d)) c.fail("300259", "该设备已被绑定")
            JsonObject().apply {
                addProperty("devSn", d.text("sn"))
                addProperty("devFormType", form(d))
                addProperty("devType", type(d))
                addProperty("devBelong", d.text("devBelong") ?: "1")
                addProperty("needBindPay", if (form(d) == "2") "1" else "0")
            }
        }

        // OperateDeviceReqParam: operate 1 bind (mercNo: a store or merchant number; a store whose aliAuth
        // is "0" lacks its Alipay authorisation, 080135), 2 unbind,
        // 3 link (relativeDevice with relaStatus "1" linked / "0" unlinked), 4 rename; devName sets the alias
        on("device/deviceOperation") { c ->
            val p = c.body(OperateDeviceReqParam::class.java)
            val sn = p.devSn ?: p.devUrl?.substringAfter("sn_no=", "")?.takeIf { it.isNotEmpty() }
                ?: p.devAttach?.let { parse(it).text("devSn") }
            val d = device(c, sn ?: c.need("devSn", "设备SN"))
            when (p.operate) {
                "1" -> {
                    if (bound(d)) c.fail("300259", "该设备已被绑定")
                    val store = c.store.storesOf(c.me).firstOrNull { it.text("storeNo") == p.mercNo }
                        ?: c.store.storesOf(c.me).firstOrNull { it.text("mercNo") == p.mercNo } ?: c.fail("300201", "门店不存在")
                    if (store.text("aliAuth") == "0") c.fail("080135", "该门店需先完成支付宝认证")
                    d.addProperty("mercNo", store.text("mercNo"))
                    d.addProperty("storeNo", store.text("storeNo"))
                    d.addProperty("status", "1")
                    d.addProperty("trmNo", d.text("trmNo") ?: c.store.next("TRM"))
                    d.addProperty("bindTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                }
                "2" -> unbind(c, d)
                "3" -> p.linkDeviceSnList.orEmpty().forEach { r ->
                    val other = device(c, r.devSn ?: c.fail("100002", "关联设备不能为空"))
                    val (acc, pay) = if (form(d) == "2") d to other else other to d
                    if (r.relateStatus == "0") { if (acc.text("linkedTo") == pay.text("sn")) acc.remove("linkedTo") }
                    else acc.addProperty("linkedTo", pay.text("sn"))
                }
                "4" -> {}
                else -> c.fail("100002", "操作类型不正确")
            }
            p.devName?.let { d.addProperty("alias", it) }
            JsonObject().apply {
                addProperty("devName", d.text("alias"))
                addProperty("trmNo", d.text("trmNo"))
                addProperty("operateType", if (p.operate == "1") "2" else p.operate)
                addProperty("equipType", "1")
            }
        }

        // DeviceOperationReqParam: equipCsn, operate "unbind", internalShopCode
        on("v3/device/operation") { c ->
            val d = device(c, c.need("equipCsn", "设备SN"))
            if (c.body.text("operate") != "unbind") c.fail("100002", "操作类型不正确")
            unbind(c, d)
            null
        }

        // ModifyDeviceParams: devSn, devName (the alias; empty clears it)
        on("device/modifyDevice") { c ->
            device(c, c.need("devSn", "设备SN")).addProperty("alias", c.body.text("devName") ?: "")
            null
        }

        // HomeGetSignCodeInfoReqParam: internalShopCode, equipSn -> needSign: "2" nothing to sign,
        // "1" / "0" the merchant still has to sign on Alipay (the device row's needSign)
        on("v3/equip/activity/getSignCodeInfo") { c ->
            val d = c.store.find("devices", "sn", c.body.text("equipSn"))
            JsonObject().apply {
                addProperty("equipSn", c.body.text("equipSn"))
                addProperty("internalShopCode", c.body.text("internalShopCode"))
                addProperty("needSign", d?.text("needSign") ?: "2")
            }
        }
    }

    private fun form(d: JsonObject) = d.text("devFormType") ?: LABELS[d.text("devType")]?.first ?: "1"

    private fun type(d: JsonObject) = d.text("devTypeCode") ?: LABELS[d.text("devType")]?.second ?: "1"

    private fun bound(d: JsonObject) = d.text("status") == "1" && d.text("mercNo") != null

    /** The user's bound devices, of one merchant (or store) when mercNo is given. */
    private fun mine(c: Call, mercNo: String?): List<JsonObject> {
        val stores = c.store.storesOf(c.me).map { it.text("storeNo") }
        return c.store.table("devices").filter { it.text("storeNo") in stores }
            .filter { mercNo.isNullOrEmpty() || it.text("mercNo") == mercNo || it.text("storeNo") == mercNo }
    }

    private fun device(c: Call, sn: String): JsonObject =
        c.store.find("devices", "sn", sn)?.takeIf { !bound(it) || it in mine(c, null) } ?: c.fail("300260", "设备不存在")

    /** An accessory's pay device, or a pay device's accessories. */
    private fun linked(c: Call, d: JsonObject): List<JsonObject> =
        if (form(d) == "2") listOfNotNull(c.store.find("devices", "sn", d.text("linkedTo")))
        else c.store.filter("devices", "linkedTo", d.text("sn"))

    private fun unbind(c: Call, d: JsonObject) {
        linked(c, d).forEach { if (form(it) == "2") it.remove("linkedTo") }
        listOf("mercNo", "storeNo", "linkedTo", "alias", "bindTime").forEach { d.remove(it) }
        d.addProperty("status", "0")
    }

    private fun devInfo(d: JsonObject) = JsonObject().apply {
        addProperty("devSn", d.text("sn"))
        addProperty("trmNo", d.text("trmNo"))
        addProperty("devName", d.text("alias"))
        addProperty("devFormType", form(d))
        addProperty("devType", type(d))
        addProperty("bindStatus", if (bound(d)) "1" else "0")
        addProperty("bindTime", d.text("bindTime"))
    }
}
