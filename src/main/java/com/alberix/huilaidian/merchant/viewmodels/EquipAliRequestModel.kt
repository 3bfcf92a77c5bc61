/*
 * Builds signed requests for a web page bridge and returns every outcome through one callback.
 * Both methods fill an AliWebViewReq with device and user data, turn the map into a JSON string in
 * reqDetail, sign the bean's JSON tree, send it through service, and wrap the result in a fastjson
 * JSONObject. Failures are also passed to onSuccess, so callers must read "code" to tell the two
 * apart.
 */
package com.alberix.huilaidian.merchant.viewmodels

import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.home.AliWebViewReq
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.contract.showLoading
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class EquipAliRequestModel: BaseViewModel() {
     /**
      * On error, onSuccess gets the failure code plus "repMsg". On success it gets code "000000"
      * with the payload under both "respDetail" and "data", which are an empty string when the
      * payload is null.
      */
     fun postRequestData(path: String,map: Map<String, Any?>?,onSuccess:(Any?)->Unit) {
       apiLaunch {
           try {
               // Failures of the loading indicator are caught and printed, so they never stop the
               // request.
               uiEvent.showLoading(true)
           } catch (e: Exception) {
               e.printStackTrace()
           }
           val reqBean = AliWebViewReq().apply {
               reqBody=map
           }
           reqBean.ipAddress = getIpAddress() ?: "192.168.1.118"
           reqBean.deviceType = "0"
           UserManager.withApplication(RequestInitializer(reqBean, UserManager.getAppUserInfo()))
           reqBean.version = "3.0.39".substringBefore("-debug", "3.0.39")
           reqBean.deviceId = getDeviceId()
           //如果body有值，则转换为detail串中
           if (reqBean.reqBody != null) {
               // The map is moved into a JSON string and reqBody is cleared, so the signed tree
               // carries the body only once, as reqDetail. For example, mapOf("a" to 1) becomes
               // {"a":1}.
               reqBean.reqDetail = Gson().toJson(reqBean.reqBody)
               reqBean.reqBody = null
           }
           //body为空时，创建空json
           if (reqBean.reqDetail.isNullOrEmpty()) {
               // A null map ends up here, giving "{}", so reqDetail is never empty when signed.
               reqBean.reqDetail = "{}"
           }
           //设置sign类型
           reqBean.signType = "03"
           // signValue is cleared before building the tree, so the signature never covers a stale
           // signature; Gson omits null fields by default.
           reqBean.signValue = null
           val jsonElement: JsonElement = Gson().toJsonTree(reqBean)

           // This must be the last change to the bean; editing any field after signing would make
           // the sent data differ from what was signed.
           reqBean.signValue = RequestSigner.signParams(jsonElement, null)
           val response = service.postRequestData(path,reqBean)
           dispatchApiEvent(response,
               onError = { failCode, failReason ->
                  try {
                      uiEvent.dismissLoading()
                  } catch (e: Exception) {
                      e.printStackTrace()
                  }
                   JSONObject().apply {
                       put("code",failCode)
                       put("repMsg",failReason)
                   }.let(onSuccess)
               }, onSuccess =  {
                   try {
                       uiEvent.dismissLoading()
                   } catch (e: Exception) {
                       e.printStackTrace()
                   }
                   JSONObject().apply {
                       put("code","000000")
                       put("respDetail", it ?: "")
                       put("data",it ?: "")
                   }.let(onSuccess)
               })
       }

    }

    /**
     * Builds and signs the request the same way as postRequestData but shows no loading indicator.
     * The failure object uses "message" instead of "repMsg", and success puts the payload only
     * under "data" after logging it.
     */
    fun getRequestData(path: String,map: Map<String, Any?>?,onSuccess:(Any?)->Unit) {
        apiLaunch {
            val reqBean = AliWebViewReq().apply {
                reqBody=map
            }
            reqBean.ipAddress = getIpAddress() ?: "192.168.1.118"
            reqBean.deviceType = "0"
            UserManager.withApplication(RequestInitializer(reqBean, UserManager.getAppUserInfo()))
            reqBean.version = "3.0.39".substringBefore("-debug", "3.0.39")
            reqBean.deviceId = getDeviceId()
            //如果body有值，则转换为detail串中
            if (reqBean.reqBody != null) {
                reqBean.reqDetail = Gson().toJson(reqBean.reqBody)
                reqBean.reqBody = null
            }
            //body为空时，创建空json
            if (reqBean.reqDetail.isNullOrEmpty()) {
                reqBean.reqDetail = "{}"
            }
            //设置sign类型
            reqBean.signType = "03"
            reqBean.signValue = null
            val jsonElement: JsonElement = Gson().toJsonTree(reqBean)

            reqBean.signValue = RequestSigner.signParams(jsonElement, null)
            val response = service.getRequestData(path,reqBean)
            dispatchApiEvent(response,
                onError = { failCode, failReason ->
                    JSONObject().apply {
                        put("code",failCode)
                        put("message",failReason)
                    }.let(onSuccess)
                }, onSuccess =  {
                    com.elvishew.xlog.XLog.w(it)
                    JSONObject().apply {
                        put("code","000000")
                        put("data",it)
                    }.let(onSuccess)
                })
        }

    }
}
