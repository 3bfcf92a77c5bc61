// Stand-in for the merchant backend: the older device service of the terminal-binding screens
// (terminalbind AbstractTrans / HttpLoader, one path, the operation in "type"): qryTable lists a
// store's table cards that no speaker is bound to yet, voiceBind binds a speaker (voice code) to a
// table card, tpBind binds a dual-screen device (found by its code's URL, tpUrl) to a store;
// answered from the store's devices (a table card: devType TABLE with trmNo; a speaker is linked
// to its card by linkedTo) and stores.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** The device service's envelope: the public fields with tokenId and reqDetail (JSON text); the answer flat, msg_cd and msg_inf beside its fields. */
object TerminalEnvelope : Envelope {
    override fun token(request: JsonObject) = request.text("tokenId")

    override fun body(request: JsonObject) = Endpoints.parse(request.text("reqDetail"))

    override fun answer(code: String, message: String, body: JsonElement?, token: String?): String {
        val answer = body?.takeIf { it.isJsonObject }?.asJsonObject?.deepCopy() ?: JsonObject()
        answer.addProperty("msg_cd", code)
        answer.addProperty("msg_inf", message)
        return Endpoints.gson.toJson(answer)
    }
}

object TerminalEndpoints : Endpoints.Area {
    const val PATH = "device_bind.json"

    override fun install() = with(Endpoints) {
        on(PATH) { c ->
            val store = c.store.storesOf(c.me).firstOrNull { it.text("storeNo") == c.body.text("stoeId") && it.text("mercNo") == c.body.text("mercId") }
                ?: c.fail("100002", "门店不存在")
            val devices = c.store.table("devices")
            val cards = devices.filter { it.text("devType") == "TABLE" && it.text("storeNo") == store.text("storeNo") }
            when (c.body.text("type")) {
                "qryTable" -> JsonObject().apply {
                    val free = cards.filter { card -> devices.none { it.text("linkedTo") == card.text("sn") } }
                    // the cards travel as JSON text (the screen reads them as a list of Table)
                    addProperty("tables", JsonArray().apply {
                        free.forEach { add(JsonObject().apply { addProperty("snNo", it.text("sn")); addProperty("trmNo", it.text("trmNo")) }) }
                    }.toString())
                    addProperty("mercId", store.text("mercNo"))
                }
                "voiceBind" -> {
                    val card = cards.firstOrNull { it.text("trmNo") == c.need("tableTrmNo", "台牌终端号") } ?: c.fail("300260", "台牌不存在")
                    if (devices.any { it.text("linkedTo") == card.text("sn") }) c.fail("300259", "该台牌已绑定音响")
                    val speaker = c.store.find("devices", "sn", c.need("voiceCsn", "音响码")) ?: c.fail("300258", "音响码不存在")
                    if (speaker.text("status") == "1") c.fail("300259", "该音响已被绑定")
                    bind(speaker, store)
                    speaker.addProperty("linkedTo", card.text("sn"))
                    JsonObject().apply { addProperty("voices", speaker.text("sn")) }
                }
                "tpBind" -> {
                    val device = c.store.find("devices", "tpUrl", c.need("tpUrl", "双屏码")) ?: c.fail("300258", "无法识别二维码")
                    if (device.text("status") == "1") c.fail("300259", "该设备已被绑定")
                    bind(device, store)
                    JsonObject().apply { addProperty("mercId", store.text("mercNo")) }
                }
                else -> c.fail("100002", "操作类型不正确")
            }
        }
    }

    private fun bind(device: JsonObject, store: JsonObject) {
        device.addProperty("mercNo", store.text("mercNo"))
        device.addProperty("storeNo", store.text("storeNo"))
        device.addProperty("status", "1")
        device.addProperty("bindTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
    }
}
