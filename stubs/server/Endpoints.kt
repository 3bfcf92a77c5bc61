// Stand-in for the merchant backend: the endpoint registry (path -> handler), the request handed
// to a handler, and the table of the app's own API (ICoroutineService read by reflection).
package server

import com.alberix.huilaidian.merchant.apiservice.ICoroutineService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import retrofit2.http.Headers
import retrofit2.http.POST

/** An answer with an error code and the message the app shows. */
class ApiError(val code: String, override val message: String) : RuntimeException(message)

/** One request to an endpoint: the envelope's fields, its body (reqDetail), the session's user and the store. */
class Call(val path: String, val request: JsonObject, val body: JsonObject, val user: JsonObject?, val store: Store) {
    /** The body as the endpoint's own request type (the XReqParam of `XReq : NewPublicReq<XReqParam>`). */
    fun <T> body(type: Class<T>): T = Endpoints.gson.fromJson(body, type)

    /** A body field as text, or the error "…不能为空" when it is missing or blank. */
    fun need(field: String, label: String): String =
        body.text(field)?.takeIf { it.isNotBlank() } ?: fail("100002", "${label}不能为空")

    fun fail(code: String, message: String): Nothing = throw ApiError(code, message)

    /** The logged-in user; only open endpoints (WithoutToken) run without one. */
    val me: JsonObject get() = user ?: fail("STM998", "登录已失效，请重新登录")
}

/** Turns a request into the answer body: an instance of the app's body class, a JsonElement, or null. */
typealias Handler = (Call) -> Any?

object Endpoints {
    /** Reads the store's "1"/"0" flags into the app's Boolean fields too (Gson alone reads "1" as false). */
    val gson: Gson = GsonBuilder().registerTypeAdapter(java.lang.Boolean::class.java, Flag).registerTypeAdapter(java.lang.Boolean.TYPE, Flag).create()

    private object Flag : TypeAdapter<Boolean>() {
        override fun write(out: JsonWriter, value: Boolean?) {
            out.value(value)
        }

        override fun read(reader: JsonReader): Boolean? = when (reader.peek()) {
            JsonToken.NULL -> null.also { reader.nextNull() }
            JsonToken.STRING -> reader.nextString().let { it == "1" || it.equals("true", true) }
            else -> reader.nextBoolean()
        }
    }
    private val handlers = HashMap<String, Handler>()

    /** Each area's file: `object LoginEndpoints : Endpoints.Area { override fun install() { on("login") { ... } } }`, listed in [areas]. */
    interface Area { fun install() }

    private val areas: List<Area> = listOf(LoginEndpoints, StartEndpoints, HomeEndpoints, FaceLicenceEndpoints, MainTabEndpoints, OldApiEndpoints, MrchEndpoints, TransEndpoints, BillEndpoints, OperatorEndpoints, DeviceEndpoints, BalanceEndpoints, HomeMoreEndpoints, OldMerchEndpoints, SettleEndpoints, SubsidyEndpoints, OldXEndpoints, TerminalEndpoints)

    fun on(path: String, handler: Handler) {
        handlers[path] = handler
    }

    /** Synchronized: the first requests come at once, and each must see every area installed. */
    @Synchronized
    fun handler(path: String): Handler? {
        if (handlers.isEmpty()) areas.forEach { it.install() }
        return handlers[path]
    }

    /** The methods of ICoroutineService by their @POST path (relative, as after the base URL). */
    val api: Map<String, Method> by lazy {
        ICoroutineService::class.java.methods.mapNotNull { m -> m.getAnnotation(POST::class.java)?.value?.takeIf { it.isNotEmpty() }?.to(m) }.toMap()
    }

    /** Endpoints that ICoroutineService marks @Headers("WithoutToken:true"): callable without a session. */
    fun open(path: String): Boolean = api[path]?.getAnnotation(Headers::class.java)?.value.orEmpty().any { it == "WithoutToken:true" }

    /** The body class of the endpoint's answer (T of `XResp : NewPublicResp<T>`), null when unknown. */
    fun answerType(path: String): Type? {
        val m = api[path] ?: return null
        // a suspend fun: the answer type is the bound of its last parameter, Continuation<in XResp>
        val cont = m.genericParameterTypes.lastOrNull() as? ParameterizedType ?: return null
        val resp = cont.actualTypeArguments[0].let { if (it is WildcardType) it.lowerBounds.firstOrNull() ?: it.upperBounds[0] else it }
        return typeArgument(resp)
    }

    /** The body class of the endpoint's request (T of `XReq : NewPublicReq<T>`), null when unknown. */
    fun requestType(path: String): Type? = api[path]?.genericParameterTypes?.firstOrNull()?.let { typeArgument(it) }

    private fun typeArgument(type: Type): Type? {
        var t: Type? = type
        while (t != null) {
            if (t is ParameterizedType) return t.actualTypeArguments[0]
            t = (t as? Class<*>)?.genericSuperclass
        }
        return null
    }

    /**
     * The body as JSON: a JsonElement answer is passed through the endpoint's body class (so only
     * the names the app reads go out, and a misspelt name is reported), an object is written as is.
     */
    fun toJson(path: String, body: Any?): JsonElement? {
        if (body == null) return null
        val tree = body as? JsonElement ?: return gson.toJsonTree(body)
        val type = answerType(path)
        if (type == null || type == Any::class.java || !tree.isJsonObject) return tree
        val typed = gson.toJsonTree(gson.fromJson<Any>(tree, type))
        tree.asJsonObject.keySet().filter { !typed.asJsonObject.has(it) && !tree.asJsonObject[it].isJsonNull }
            .takeIf { it.isNotEmpty() }?.let { System.err.println("[server] $path: not in $type: $it") }
        return typed
    }

    fun parse(text: String?): JsonObject =
        if (text.isNullOrBlank()) JsonObject() else JsonParser.parseString(text).orEmpty()
}
