/*
 * Answers the withdrawal and message-code calls locally. sendCode reports the code as sent right
 * away. sendWithdraw ignores its parameters and shows one of three prebuilt CashRsp results chosen
 * at random.
 */
package com.alberix.huilaidian.merchant.balance.test

import com.alberix.huilaidian.merchant.balance.trans.CashRsp
import com.alberix.huilaidian.merchant.balance.trans.req.WithdrawReqBody
import com.alberix.huilaidian.merchant.balance.trans.resp.WithdrawRsp
import com.alberix.huilaidian.merchant.balance.withdraw.message.IMessagePresenter
import com.alberix.huilaidian.merchant.balance.withdraw.message.MessageCodeView
import com.alberix.huilaidian.merchant.base.MBasePresenter
import java.util.Random

class TestMessageCodePresenter : MBasePresenter<MessageCodeView>(), IMessagePresenter {

    override fun sendWithdraw(params: WithdrawReqBody) {
        // Each result has a one-in-three chance: a failing retCode with no body, a success retCode
        // whose body has cashStatus "2", or a success retCode with cashStatus "1" and bank
        // details.
        val results = listOf(createFailedResult(), createWithdrawFailedResult(), createSuccessResult())
        mView.showResult(results[Random().nextInt(results.size)])
    }

    override fun sendCode(phoneNo: String) {
        mView.showCodeSent()
    }

    private fun createFailedResult(): CashRsp {
        return CashRsp().apply {
            retCode = "002223"
            retMsg = "交易失败"
            respBody = null
        }
    }

    private fun createWithdrawFailedResult(): CashRsp {
        return CashRsp().apply {
            retCode = "000000"
            retMsg = "交易成功"
            respBody = WithdrawRsp().apply {
                cashStatus = "2"
                respMsg = "提现失败"
            }
        }
    }

    private fun createSuccessResult(): CashRsp {
        return CashRsp().apply {
            // retMsg stays null here, unlike the other two results.
            retCode = "000000"
            respBody = WithdrawRsp().apply {
                cashStatus = "1"
                bankName = "中国工商银行"
                cardNo = "12345667778"
                balance = "888.00"
                cashFlowNo = "3.00"
            }
        }
    }
}
