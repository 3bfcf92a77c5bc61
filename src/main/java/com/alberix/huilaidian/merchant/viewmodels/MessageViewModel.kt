/*
 * Loads the message center's paged list for each tab and marks messages as read, either one
 * message or in bulk, through service calls. Each request method builds a request, fills in the
 * common device and user fields, serializes its parameters into reqDetail, signs the whole
 * request, sends it inside apiLaunch, and then writes the outcome into a LiveData. The method
 * returns that LiveData at once, so callers must observe it rather than read it right after the
 * call. Tab state lives in three holders chosen by tab description, and each receipt kind reuses
 * one holder across all calls.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.annotation.MessageType
import com.alberix.huilaidian.merchant.apiservice.message.MessageListReq
import com.alberix.huilaidian.merchant.apiservice.message.MessageListReqParam
import com.alberix.huilaidian.merchant.apiservice.message.MsgBatchReceiptReq
import com.alberix.huilaidian.merchant.apiservice.message.MsgBatchReceiptReqParam
import com.alberix.huilaidian.merchant.apiservice.message.MsgReceiptReq
import com.alberix.huilaidian.merchant.apiservice.message.MsgReceiptReqParam
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.utils.deviceId
import com.alberix.huilaidian.merchant.utils.ipAddress

class MessageViewModel : BaseViewModel() {

    // 未读数量
    val unReadCount: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    var tabText: String = ""

    /**
     * Each tab holder starts with an empty MsgCenterTabData because msgList updates it through
     * `value?.apply`; a holder with a null value would stay null and drop the response.
     */
    private val allTabData: MutableLiveData<MsgCenterTabData> by lazy {
        MutableLiveData<MsgCenterTabData>().apply {
            value = MsgCenterTabData()
        }
    }
    private val billingNoticeTabData: MutableLiveData<MsgCenterTabData> by lazy {
        MutableLiveData<MsgCenterTabData>().apply {
            value = MsgCenterTabData()
        }
    }
    private val otherTabData: MutableLiveData<MsgCenterTabData> by lazy {
        MutableLiveData<MsgCenterTabData>().apply {
            value = MsgCenterTabData()
        }
    }

    /**
     * Any text matching neither the BILLING_NOTICE nor the OTHER description, including an empty
     * string, maps to the all-messages holder.
     */
    fun tabDataFor(tabText: String): MutableLiveData<MsgCenterTabData> = when (tabText) {
        MessageType.BILLING_NOTICE.desc -> billingNoticeTabData
        MessageType.OTHER.desc -> otherTabData
        else -> allTabData
    }

    /**
     * These holders have no initial value, so observers receive nothing until the first response.
     * Every later call posts into the same object.
     */
    private val msgReceiptState: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    private val msgBatchReceiptState: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Set only when the list request fails; receipt failures do not touch it.
     */
    val refreshError: OnceLiveData<Boolean> by lazy {
        OnceLiveData<Boolean>()
    }

    /**
     * Returns the tab's holder immediately, and the coroutine fills it later. Page 1 replaces the
     * list and other pages append, so 20 items on page 1 followed by 20 on page 2 gives 40.
     */
    fun msgList(page: Int, pageSize: Int, userId: String, tabText: String): MutableLiveData<MsgCenterTabData> {
        val tabData = tabDataFor(tabText)
        apiLaunch {
            val req = MessageListReq()
            // Used as a fallback only when ipAddress is null.
            req.ipAddress = ipAddress ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            // substringBefore returns the whole string when "-debug" is absent, so the version is
            // kept as written.
            req.version = "3.0.39".substringBefore("-debug")
            req.deviceId = deviceId

            // signed once with the common fields, then again once the message body is set
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            // Guarantees that the signed tree always carries a detail string.
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // Cleared before signing so that an earlier signature is never part of the tree being
            // signed.
            req.signValue = null
            req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)

            // The first pass cleared reqBody, so the else branch builds the parameters here.
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                val param = MessageListReqParam::class.java.newInstance()
                param.page = page
                param.pageSize = pageSize
                param.userId = userId
                // When createFromDesc finds no type, tempCode stays null. A default Gson omits
                // null fields, so no type filter is sent.
                param.tempCode = MessageType.createFromDesc(tabText)?.code?.let { listOf(it) }
                req.reqDetail = Gson().toJson(param)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            // This final signature covers the common fields plus the real detail, and it is the
            // one sent.
            req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)

            val resp = service.messageList(req)

            // On failure only refreshError changes, and the tab data keeps its previous contents.
            dispatchApiEvent(resp, onError = { _, _ ->
                refreshError.value = true
            }) { body ->
                tabData.value = tabData.value?.apply {
                    // A missing or non-numeric page or unread count becomes 0.
                    this.page = body?.page?.toIntOrNull() ?: 0
                    totalSize = body?.totalCount ?: 0
                    unReadCount = body?.unReadCount?.toIntOrNull() ?: 0
                    alreadyRequestData = true
                    // `page` here is the requested page parameter, not the page returned in the
                    // response.
                    if (page == 1) {
                        msgList.clear()
                    }
                    // A null response list appends nothing.
                    msgList.addAll(body?.msgList ?: listOf())
                }
            }
        }
        return tabData
    }

    /**
     * Marks a single message as read. A null userMsgId leaves usrMsgId null, which Gson omits.
     */
    fun msgReceipt(userId: String, userMsgId: String?): MutableLiveData<Boolean> {
        apiLaunch {
            val req = MsgReceiptReq()
            req.ipAddress = ipAddress ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            req.version = "3.0.39".substringBefore("-debug")
            req.deviceId = deviceId

            // signed once with the common fields, then again once the message body is set
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)

            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                val param = MsgReceiptReqParam::class.java.newInstance()
                param.userId = userId
                param.usrMsgId = userMsgId
                req.reqDetail = Gson().toJson(param)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)

            val resp = service.messageReceipt(req)

            // Each call overwrites the shared holder with true on success and false on failure, so
            // the latest response wins.
            dispatchApiEvent(resp, onError = { _, _ ->
                msgReceiptState.value = false
            }) {
                msgReceiptState.value = true
            }
        }
        return msgReceiptState
    }


    /**
     * A null messageType leaves tempCode null, so it is omitted from the serialized parameters.
     */
    fun msgBatchReceipt(userId: String, messageType: MessageType?): MutableLiveData<Boolean> {
        apiLaunch {
            val req = MsgBatchReceiptReq()
            req.ipAddress = ipAddress ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            req.version = "3.0.39".substringBefore("-debug")
            req.deviceId = deviceId

            // signed once with the common fields, then again once the message body is set
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)

            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                val param = MsgBatchReceiptReqParam::class.java.newInstance()
                param.userId = userId
                param.tempCode = messageType?.code
                req.reqDetail = Gson().toJson(param)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = null
            req.signValue = RequestSigner.sign(Gson().toJsonTree(req), null)

            val resp = service.messageBatchReceipt(req)

            // Reports the outcome in the same way as msgReceipt, through its own shared holder.
            dispatchApiEvent(resp, onError = { _, _ ->
                msgBatchReceiptState.value = false
            }) {
                msgBatchReceiptState.value = true
            }
        }
        return msgBatchReceiptState
    }
}
