/*
 * Fetches a merchant's device bills one page at a time. queryDeviceBills stores the last merchant
 * number, bill type and bill date, then builds a DeviceBillsReq inside apiLaunch. It fills the
 * common fields, signs, writes the query parameters into reqDetail, signs again and calls the
 * service. On success, the block run by dispatchApiEvent advances page, records totalNum and
 * publishes the list to deviceBills, which observers read through deviceBillsStream.
 */
package com.alberix.huilaidian.merchant.viewmodels

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.NewPublicReq
import com.alberix.huilaidian.merchant.apiservice.bills.DeviceBill
import com.alberix.huilaidian.merchant.apiservice.bills.DeviceBillsParams
import com.alberix.huilaidian.merchant.apiservice.bills.DeviceBillsReq
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import com.alberix.huilaidian.merchant.utils.toFormatString

import java.util.Calendar

class DeviceBillsViewModel : BaseViewModel() {


    /**
     * Total count from the latest successful response, or 0 when the response carries none.
     */
    var totalNum : Int = 0

    private var mrchNo: String? = null

    private var billType: String? = null

    private var billDate: Calendar? = null


    private val deviceBills by lazy {
        OnceLiveData<List<DeviceBill>>()
    }

    /**
     * Page to request next, starting at 1; it advances only on success and returns to 1 when a
     * filter changes.
     */
    private var page = 1

    /**
     * The defaults reuse the stored filters, so calling with no arguments asks for the next page
     * of the same query (page 1, then 2, then 3).
     */
    fun queryDeviceBills(mrchNo: String? = this.mrchNo, billType: String? = this.billType, billDate: Calendar? = this.billDate) {

        // A filter that differs by equality from the stored one restarts paging before the new
        // filters are saved.
        if (mrchNo != this.mrchNo || billType != this.billType || billDate != this.billDate) {
            page = 1
        }
        this.mrchNo = mrchNo
        this.billType = billType
        this.billDate = billDate

        apiLaunch {
            val service = this@DeviceBillsViewModel.service
            val req: NewPublicReq<*> = DeviceBillsReq()
            // Both signing steps below use this key.
            val signKey: String? = null

            // Common request fields
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo = UserManager.getAppUserInfo()
            UserManager.withApplication(RequestInitializer(req, userInfo))
            req.version = "3.0.39".substringBefore("-debug", "3.0.39")
            req.deviceId = getDeviceId()
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            // The signature is computed over the request with its sign value cleared
            req.signType = "03"
            req.signValue = signKey
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)

            // Query parameters go into reqDetail, then the request is signed again
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // Built by reflection, so DeviceBillsParams needs a no-argument constructor.
                val params = DeviceBillsParams::class.java.newInstance().apply {

                    this.mercNo = mrchNo
                    this.billType = billType
                    // Bill type "1" sends the date to the day (yyyy-MM-dd); any other type, null
                    // included, sends only year and month. A null date stays null.
                    this.billDate = when (billType) {
                        "1" -> billDate?.toFormatString("yyyy-MM-dd")
                        else -> billDate?.toFormatString("yyyy-MM")
                    }
                    this.currentPage = page
                    this.pageSize = 20
                }
                req.reqDetail = Gson().toJson(params)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = signKey
            val paramsJsonTree = Gson().toJsonTree(req)
            // This signature covers the final reqDetail and replaces the one computed earlier.
            req.signValue = RequestSigner.sign(paramsJsonTree, signKey)

            val resp = service.queryDeviceBills(req as DeviceBillsReq)
            dispatchApiEvent(resp) {
                // Incremented before the list is published, so a later call with no arguments
                // fetches the following page.
                page++

                totalNum = it?.totalNum ?: 0

                // A missing list becomes an empty one, so observers get a value on every success.
                deviceBills.value = it?.deviceBillList ?: emptyList()

            }
        }
    }

    /**
     * Returns the same lazily created instance on every read.
     */
    val deviceBillsStream : OnceLiveData<List<DeviceBill>>
    get() {
        return deviceBills
    }
}
