// Stand-in for the merchant backend: the request/answer envelopes of the app's APIs.
package server

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** How one API family carries the session token and the body in a request, and wraps an answer. */
interface Envelope {
    fun token(request: JsonObject): String?
    fun body(request: JsonObject): JsonObject
    fun answer(code: String, message: String, body: JsonElement?, token: String?): String
}

/**
 * ICoroutineService (NewPublicReq / NewPublicResp): the body travels as a JSON string, reqDetail in
 * the request and respDetail in the answer; "000000" is success.
 */
object NewEnvelope : Envelope {
    override fun token(request: JsonObject) = request.text("tokenId")

    override fun body(request: JsonObject) = Endpoints.parse(request.text("reqDetail"))

    override fun answer(code: String, message: String, body: JsonElement?, token: String?): String {
        val resp = NewPublicResp<Any>().also {
            it.version = "1.0"
            it.retCode = code
            it.retMsg = message
            it.tokenId = token
            it.respDetail = body?.toString()
        }
        return Endpoints.gson.toJson(resp)
    }
}
