/*
 * Sends two operator requests through the lazily created service: one fetches an operator by
 * number and shows it in the view, the other lets the caller fill an Operator and submits it,
 * reporting success to the view. Both fill the same header fields, copy the user number and token
 * when a user is logged in, and move the body into reqDetail as JSON before sending.
 */
package com.alberix.huilaidian.merchant.operatorx

import com.google.gson.Gson
import com.alberix.huilaidian.merchant.ServiceFactory
import com.alberix.huilaidian.merchant.apiservice.IService
import com.alberix.huilaidian.merchant.apiservice.operator.Operator
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorDetailParams
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorDetailReq
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorSetReq
import com.alberix.huilaidian.merchant.base.MBasePresenter
import com.alberix.huilaidian.merchant.kext.applySchedulers
import com.alberix.huilaidian.merchant.kext.subscribeResult
import com.alberix.huilaidian.merchant.operatorx.contract.OperatorAddContract
import com.newland.satrpos.starposmanager.MyApplication

class OperatorAddPresenter : MBasePresenter<OperatorAddContract.AddView>(), OperatorAddContract.IPresenter {
    private val service: IService by lazy { ServiceFactory.getService() }

    override fun addOperator(operatorNo: String) {
        service.operatorDetail(OperatorDetailReq().apply {
            ipAddress = "192.168.1.118"
            deviceType = "0"
            MyApplication.user?.let {
                userNo = it.userNo
                tokenId = it.token_id
            }
            // The string holds no "-debug", so version is always "1.0".
            version = "1.0".substringBefore("-debug", "1.0")
            // The body is sent serialized in reqDetail, not as reqBody
            val body = reqBody ?: OperatorDetailParams::class.java.newInstance()
            // When reqBody is absent, the body is created by reflection, which needs a no-argument
            // constructor; only the operator number is set on it.
            body.operateNo = operatorNo
            reqDetail = Gson().toJson(body)
            reqBody = null
        }).applySchedulers().subscribeResult(mView, onNext = {
            it.respBody.let { operator ->
                mView?.showOperator(operator)
            }
            false
        })
    }

    override fun loadOperator(operatorBlock: (Operator) -> Unit) {
        service.operatorSet(OperatorSetReq().apply {
            ipAddress = "192.168.1.118"
            deviceType = "0"
            // With no logged-in user, userNo and tokenId are left unset.
            MyApplication.user?.let {
                userNo = it.userNo
                tokenId = it.token_id
            }
            version = "1.0".substringBefore("-debug", "1.0")
            val body = reqBody ?: Operator::class.java.newInstance()
            // The caller fills the record here, before serialization, so later changes to it are
            // not sent.
            operatorBlock(body)
            reqDetail = Gson().toJson(body)
            reqBody = null
        }).applySchedulers().subscribeResult(mView, onNext = {
            mView?.onAddSuccess()
            false
        })
    }
}
