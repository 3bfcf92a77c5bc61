/*
 * Loads the home screen's message panel by requesting, in turn, the newest subsidy notice and the
 * first page of general messages. It publishes both to observers, along with the raw general-list
 * response. A cached response skips the network unless a refresh is requested. Each request goes
 * through the same build-and-sign sequence. First the request is filled with device and version
 * data and signed. Then its detail is replaced with page parameters and it is signed again. Only
 * after both responses arrive is anything posted.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.annotation.MessageType
import com.alberix.huilaidian.merchant.apiservice.message.MessageBody
import com.alberix.huilaidian.merchant.apiservice.message.MessageListReq
import com.alberix.huilaidian.merchant.apiservice.message.MessageListReqParam
import com.alberix.huilaidian.merchant.apiservice.message.MessageListRespBody
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

class HomeMessageViewModel : BaseViewModel() {

    var pageSize: Int = 8;

    /**
     * The first value is the headline notice, or null when the notice request returned no
     * messages. The second value is the general message list.
     */
    val msgData: MutableLiveData<Pair<MessageBody?, List<MessageBody>?>> by lazy {
        MutableLiveData()
    }

    /**
     * Holds the raw general-list response; once it is cached, later calls without refresh reuse it
     * instead of reloading.
     */
    val messageListRespBody: MutableLiveData<MessageListRespBody> by lazy {
        MutableLiveData()
    }

    fun getMsgList(isRefresh: Boolean = false) {
        // The cache check is keyed by this property reference, and it only passes after setCache
        // runs on a successful dispatch.
        if (!hasCache(::messageListRespBody) || isRefresh) {
            apiLaunch {
                // Latest subsidy notice, used as the headline message
                val resp1 = async {
                    service.messageList(
                        MessageListReq()
                            .apply {
                                this.ipAddress = getIpAddress() ?: "192.168.1.118"
                                this.deviceType = "0"
                                val userInfo = UserManager.getAppUserInfo()
                                UserManager.withApplication(RequestInitializer(this, userInfo))
                                this.version =
                                    "3.0.39".substringBefore("-debug", "3.0.39")
                                this.deviceId = getDeviceId()
                                if (reqBody != null) {
                                    reqDetail = Gson().toJson(reqBody)
                                    reqBody = null
                                }
                                // An empty detail becomes "{}" so the signed tree always carries a
                                // detail value.
                                if (reqDetail.isNullOrEmpty()) {
                                    reqDetail = "{}"
                                }
                                signType = "03"
                                // Cleared before serializing so the old signature is left out of
                                // the signed tree, since Gson skips null fields by default.
                                signValue = null
                                val jsonTree = Gson().toJsonTree(this)
                                signValue = RequestSigner.signParams(jsonTree, null)
                                if (reqBody != null) {
                                    reqDetail = Gson().toJson(reqBody)
                                    reqBody = null
                                } else {
                                    // Created through reflection, which needs a no-argument
                                    // constructor on MessageListReqParam.
                                    val messageCenterReq = MessageListReqParam::class.java.newInstance().apply {
                                        page = 1
                                        // With a page size of 1 and a single template code, only
                                        // the newest subsidy notice is returned.
                                        pageSize = 1
                                        tempCode = listOf(MessageType.SUBSIDY_APPRECIATION_NOTICE.code)
                                    }
                                    reqDetail = Gson().toJson(messageCenterReq)
                                }
                                if (reqDetail.isNullOrEmpty()) {
                                    reqDetail = "{}"
                                }
                                signType = "03"
                                signValue = null
                                val detailJsonTree = Gson().toJsonTree(this)
                                // This second signature covers the final detail with the page
                                // parameters and replaces the one computed above.
                                signValue = RequestSigner.signParams(detailJsonTree, null)
                            }

                    )
                }.await()
                // First page of the general message list
                val resp3 = async {
                    service.messageList(
                        MessageListReq()
                            .apply {
                                this.ipAddress = getIpAddress() ?: "192.168.1.118"
                                this.deviceType = "0"
                                val userInfo = UserManager.getAppUserInfo()
                                UserManager.withApplication(RequestInitializer(this, userInfo))
                                this.version =
                                    "3.0.39".substringBefore("-debug", "3.0.39")
                                this.deviceId = getDeviceId()
                                if (reqBody != null) {
                                    reqDetail = Gson().toJson(reqBody)
                                    reqBody = null
                                }
                                if (reqDetail.isNullOrEmpty()) {
                                    reqDetail = "{}"
                                }
                                signType = "03"
                                signValue = null
                                val jsonTree = Gson().toJsonTree(this)
                                signValue = RequestSigner.signParams(jsonTree, null)
                                if (reqBody != null) {
                                    reqDetail = Gson().toJson(reqBody)
                                    reqBody = null
                                } else {
                                    // Same parameters as the headline request, except there is no
                                    // template filter and the page size is 6.
                                    val messageCenterReq = MessageListReqParam::class.java.newInstance().apply {
                                        page = 1
                                        pageSize = 6
                                    }
                                    reqDetail = Gson().toJson(messageCenterReq)
                                }
                                if (reqDetail.isNullOrEmpty()) {
                                    reqDetail = "{}"
                                }
                                signType = "03"
                                signValue = null
                                val detailJsonTree = Gson().toJsonTree(this)
                                signValue = RequestSigner.signParams(detailJsonTree, null)
                            }

                    )
                }.await()
                resp3.dispatchApiEvent { baseResponse ->
                    val body =
                        if (resp1.respBody?.msgList?.size ?: 0 > 0) resp1.respBody?.msgList?.get(0) else null
                    msgData.value = Pair(body, baseResponse?.msgList)

                    messageListRespBody.value = baseResponse
                    // The cache is set only inside the dispatch callback, so a general-list
                    // response that never reaches it leaves the next call free to fetch again.
                    setCache(::messageListRespBody)
                }
            }
        }else{
            // On a cache hit nothing is posted, so observers keep the values already held in both
            // LiveData fields.
            com.elvishew.xlog.XLog.i("进入接口")
        }
    }

}
