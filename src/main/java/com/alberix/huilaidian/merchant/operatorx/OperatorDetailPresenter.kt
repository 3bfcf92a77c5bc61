/*
 * Fetches, changes the password of, and deletes merchant operators through the service layer, then
 * passes the results to the detail view. Each of the three methods builds a request envelope in
 * the same way. It fills in device and version fields and the logged-in user's number and token.
 * It then serializes the operation's parameter object to JSON in reqDetail. Each call runs through
 * ioMain and subscribeResult, which deliver responses to mView.
 */
package com.alberix.huilaidian.merchant.operatorx

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.ServiceFactory
import com.alberix.huilaidian.merchant.apiservice.IService
import com.alberix.huilaidian.merchant.apiservice.operator.Operate
import com.alberix.huilaidian.merchant.apiservice.operator.Operator
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorDetailParams
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorDetailReq
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorPwdSetParams
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorPwdSetReq
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorSetReq
import com.alberix.huilaidian.merchant.base.MBasePresenter
import com.alberix.huilaidian.merchant.kext.ioMain
import com.alberix.huilaidian.merchant.kext.subscribeResult
import com.alberix.huilaidian.merchant.operatorx.contract.OperatorDetailContract
import com.newland.satrpos.starposmanager.MyApplication

class OperatorDetailPresenter : MBasePresenter<OperatorDetailContract.DetailView>(),
        OperatorDetailContract.IPresenter {

    /**
     * Created on the first request and then shared by all three operations.
     */
    private val service: IService by lazy {
        ServiceFactory.getService()
    }

    /**
     * Shows the response body with showOperator, and reports a failure to the view as
     * "code:reason".
     */
    override fun loadOperator(operatorNo: String) {
        service.operatorDetail(OperatorDetailReq().run {
            ipAddress = "192.168.1.118"
            deviceType = "0"
            // With no logged-in user, userNo and tokenId keep the request object's defaults.
            MyApplication.user?.let { user ->
                userNo = user.userNo
                tokenId = user.token_id
            }
            // "1.0" contains no "-debug", so substringBefore returns its fallback and the version
            // is "1.0".
            version = "1.0".substringBefore("-debug", "1.0")
            // the body is only sent serialized in reqDetail
            val body = (reqBody ?: OperatorDetailParams::class.java.newInstance()).apply {
                this.operateNo = operatorNo
            }
            reqDetail = Gson().toJson(body)
            reqBody = null
            this
        }).ioMain().subscribeResult(mView, onNext = { rsp ->
            mView.showOperator(rsp.respBody)
            false
        }, onFail = { code, reason ->
            mView.showMessage("$code:$reason")
            false
        })
    }

    /**
     * Only success is handled here: it hides the loading indicator. Failures go through
     * subscribeResult's default handling.
     */
    override fun updateOperator(operatorNo: String, password: String) {
        service.operatorPwdSet(OperatorPwdSetReq().run {
            ipAddress = "192.168.1.118"
            deviceType = "0"
            MyApplication.user?.let { user ->
                userNo = user.userNo
                tokenId = user.token_id
            }
            version = "1.0".substringBefore("-debug", "1.0")
            // Sends both the operator number and the new password in the serialized body.
            val body = (reqBody ?: OperatorPwdSetParams::class.java.newInstance()).apply {
                this.operateNo = operatorNo
                this.operatePwd = password
            }
            reqDetail = Gson().toJson(body)
            reqBody = null
            this
        }).ioMain().subscribeResult(mView, onNext = {
            mView.hideLoading()
            false
        })
    }


    /**
     * Uses the general operator-set endpoint, marking the body as a delete with
     * Operate.TYPE_DELETE.
     */
    override fun deleteOperator(operatorNo: String) {
        service.operatorSet(OperatorSetReq().run {
            ipAddress = "192.168.1.118"
            deviceType = "0"
            MyApplication.user?.let { user ->
                userNo = user.userNo
                tokenId = user.token_id
            }
            version = "1.0".substringBefore("-debug", "1.0")
            val body = (reqBody ?: Operator::class.java.newInstance()).apply {
                this.operateNo = operatorNo
                this.operate = Operate.TYPE_DELETE
            }
            reqDetail = Gson().toJson(body)
            reqBody = null
            this
        }).ioMain().subscribeResult(mView, onNext = {
            mView?.hideLoading()
            false
        })
    }

}
