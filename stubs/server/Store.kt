// Stand-in for the merchant backend's database: an in-memory store of tables (JSON rows named with
// the app's own field names) loaded from the data file seed.json, plus the login sessions.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.MessageDigest
import java.util.UUID

class Store(private val data: JsonObject) {
    /** token -> usrNo of the logged-in user */
    val sessions = HashMap<String, String>()
    private val tables = HashMap<String, MutableList<JsonObject>>()
    private var serial = 1000

    /** The rows of a table (users, merchants, stores, devices, trades, ...); an unknown table is created empty. */
    fun table(name: String): MutableList<JsonObject> = tables.getOrPut(name) {
        (data.getAsJsonArray(name) ?: JsonArray()).map { it.asJsonObject }.toMutableList()
    }

    /** A single value of the seed's "settings" object (agreement version, service phone, ...). */
    fun setting(name: String): String? = data.getAsJsonObject("settings")?.get(name)?.takeUnless { it.isJsonNull }?.asString

    fun find(table: String, field: String, value: String?): JsonObject? =
        if (value == null) null else table(table).firstOrNull { it.text(field) == value }

    fun filter(table: String, field: String, value: String?): List<JsonObject> = table(table).filter { it.text(field) == value }

    /** A fresh number for a new row, e.g. next("U") -> "U1001". */
    fun next(prefix: String): String = prefix + (++serial)

    fun user(usrNo: String?) = find("users", "usrNo", usrNo)

    /** The merchants a user sees: an owner's own, a staff member's employer. */
    fun merchantsOf(user: JsonObject): List<JsonObject> =
        if (user.text("role") == "2") listOfNotNull(find("merchants", "mercNo", user.text("mercNo")))
        else filter("merchants", "usrNo", user.text("usrNo"))

    /** The stores a user sees: those of an owner's merchants, a staff member's own store. */
    fun storesOf(user: JsonObject): List<JsonObject> =
        if (user.text("role") == "2") listOfNotNull(find("stores", "storeNo", user.text("storeNo")))
        else merchantsOf(user).flatMap { filter("stores", "mercNo", it.text("mercNo")) }

    /** The rows of a table that belong to the user's merchants (field mercNo), a staff member's to the own store. */
    fun ofUser(table: String, user: JsonObject): List<JsonObject> {
        val stores = storesOf(user).map { it.text("storeNo") }
        val merchants = merchantsOf(user).map { it.text("mercNo") }
        return table(table).filter { it.text("mercNo") in merchants && (user.text("role") != "2" || it.text("storeNo") == null || it.text("storeNo") in stores) }
    }

    /** Opens a session for the user and answers its token. */
    fun login(user: JsonObject): String =
        UUID.randomUUID().toString().replace("-", "").also { sessions[it] = user.text("usrNo")!! }

    /** Ends every session of the user (logout, password change, account cancel). */
    fun logout(usrNo: String?) {
        sessions.values.removeAll { it == usrNo }
    }

    companion object {
        /** A new store from the data file /server/seed.json ("{today-N}" becomes a date); seeded passwords are kept as the app sends them (SHA-256, hex). */
        fun seeded(): Store {
            val text = Store::class.java.getResourceAsStream("/server/seed.json")!!.reader(Charsets.UTF_8).use { it.readText() }
                // dates relative to the day the store is loaded: "{today-2}" is the day before yesterday
                .replace(Regex("\\{today([+-]\\d+)?}")) { java.time.LocalDate.now().plusDays(it.groupValues[1].ifEmpty { "0" }.toLong()).toString() }
            val store = Store(JsonParser.parseString(text).asJsonObject)
            store.table("users").forEach { it.addProperty("password", sha256(it.text("password") ?: "")) }
            return store
        }

        fun sha256(text: String): String =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }
}

/** The text of a field, null when absent or JSON null. */
fun JsonObject.text(field: String): String? = get(field)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

/** One page of rows, pageNum counted from 1 (the app's paged lists send pageNum/pageSize or currentPage/pageSize). */
fun <T> List<T>.page(pageNum: Int?, pageSize: Int?): List<T> {
    val size = pageSize?.takeIf { it > 0 } ?: 10
    val from = ((pageNum?.takeIf { it > 0 } ?: 1) - 1) * size
    return if (from >= this.size) emptyList() else subList(from, minOf(this.size, from + size))
}

fun JsonElement?.orEmpty(): JsonObject = if (this != null && isJsonObject) asJsonObject else JsonObject()
