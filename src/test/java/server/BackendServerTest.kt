/*
 * Calls BackendServer over real HTTP with OkHttp to check its login and session answers. call
 * wraps a body in the request envelope, in which reqDetail is itself a JSON string. It then parses
 * respDetail back into an object, so tests can read its fields directly. The test shows a refused
 * password, a successful login, and userInfo answered only when the token comes in the tokenId
 * header.
 */
package server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The backend stand-in's login and session rules, over HTTP as the app's NewPublicReq requests reach it. */
class BackendServerTest {
    /**
     * Set from the address BackendServer.start returns before each test.
     */
    private lateinit var url: String
    private val client = OkHttpClient()

    @Before
    fun start() {
        url = BackendServer.start()
    }

    /** POST /estmadp2/<path> with reqDetail = body; answers the envelope with respDetail parsed. */
    private fun call(path: String, body: JsonObject, token: String? = null, header: String? = null): JsonObject {
        // The body goes in as a string, so the backend parses reqDetail a second time.
        val request = JsonObject().apply {
            addProperty("version", "3.0.39")
            addProperty("tokenId", token)
            addProperty("reqDetail", body.toString())
            addProperty("signType", "03")
        }
        val http = Request.Builder().url("$url/estmadp2/$path")
            .post(request.toString().toRequestBody("application/json".toMediaType()))
            .apply { if (header != null) header("tokenId", header) }.build()
        val answer = client.newCall(http).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        // respDetail comes back as a string and is replaced in place by its parsed JSON; an answer
        // without it is left as is.
        answer.text("respDetail")?.let { answer.add("respDetail", JsonParser.parseString(it)) }
        return answer
    }

    private fun login(name: String, password: String) = call("login", JsonObject().apply {
        addProperty("mobileNo", name)
        // The password is hashed with SHA-256 before sending, the same way as the stored value it
        // is compared with.
        addProperty("password", Store.sha256(password))
    })

    @Test
    fun wrongPasswordIsRefusedAndRightOneOpensASession() {
        val refused = login("13800138000", "abc12345")
        // A wrong password gives 200017, and the message counts the tries left.
        assertEquals("200017", refused.text("retCode"))
        assertEquals("密码错误，您还可以尝试4次", refused.text("retMsg"))

        val ok = login("13800138000", "Abc12345")
        assertEquals("000000", ok.text("retCode"))
        val token = ok.getAsJsonObject("respDetail").text("tokenId")!!

        // userInfo without a token answers STM998; the call below passes the token only as the
        // tokenId header.
        assertEquals("STM998", call("userInfo", JsonObject()).text("retCode"))
        val info = call("userInfo", JsonObject(), header = token)
        assertEquals("000000", info.text("retCode"))
        assertEquals("杭州张记餐饮有限公司", info.getAsJsonObject("respDetail").text("merchantName"))
    }
}
