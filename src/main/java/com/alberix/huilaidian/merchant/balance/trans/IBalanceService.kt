/*
 * Retrofit declaration of the balance endpoints. Each method POSTs its request object as the body
 * to a path under the base address and returns an Observable of the parsed response type.
 */
package com.alberix.huilaidian.merchant.balance.trans

import com.alberix.huilaidian.merchant.apiservice.NetManager
import com.newland.satrpos.starposmanager.config.JumpAddress
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface IBalanceService {
    @POST("point/balance")
    fun getBalance(@Body req: BalanceReq): Observable<BalanceRsp>

    @POST("point/userInfo")
    fun getUserInfo(@Body req: UserInfoReq): Observable<UserInfoRsp>

    @POST("point/msgCode")
    fun getMsgCode(@Body req: MsgCodeReq): Observable<MsgCodeRsp>

    @POST("point/cashList")
    fun getCashList(@Body req: CashListReq): Observable<CashListRsp>

    @POST("point/cashDetail")
    fun getCashDetail(@Body req: CashDetailReq): Observable<CashDetailRsp>

    @POST("point/cash")
    fun runWithdraw(@Body req: CashReq): Observable<CashRsp>

    companion object {
        // Builds the service on the Retrofit instance that NetManager returns for the address from
        // JumpAddress.getStarposWeb().
        fun newService(): IBalanceService {
            return NetManager.getInstance().getRetrofit(JumpAddress.getStarposWeb())
                .create(IBalanceService::class.java)
        }
    }
}
