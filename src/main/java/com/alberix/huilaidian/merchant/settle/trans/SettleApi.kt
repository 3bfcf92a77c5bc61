/*
 * Declares the Retrofit POST endpoints for settlement balance, settlement info, cash-out,
 * settlement type, its review state, the type change, and the record pages and single records.
 * Each endpoint returns an Rx Observable of its response type. The companion builds the service
 * from NetManager's Retrofit for the JumpAddress.getStarposWeb() base address. instance and
 * newService both do the same as create with the default client.
 */
package com.alberix.huilaidian.merchant.settle.trans

import com.alberix.huilaidian.merchant.apiservice.NetManager
import com.newland.satrpos.starposmanager.config.JumpAddress
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The older settlement screens' requests (Rx, PublicReq / PublicRsp envelope), on the same paths
 * as the app's settlement API.
 */
interface SettleApi {
    /**
     * balance and queryBalance post the same request type to the same path, so callers get the
     * same result from either.
     */
    @POST("settle/balance")
    fun balance(@Body req: BalanceReq): Observable<BalanceRsp>

    @POST("settle/balance")
    fun queryBalance(@Body req: BalanceReq): Observable<BalanceRsp>

    @POST("settle/querySettleInfo")
    fun querySettleInfo(@Body req: QuerySettleInfoReq): Observable<QuerySettleInfoRsp>

    @POST("settle/cash")
    fun settleCash(@Body req: SettleCashReq): Observable<SettleCashRsp>

    @POST("settle/queryType")
    fun queryType(@Body req: QueryTypeReq): Observable<QueryTypeRsp>

    @POST("settle/queryExame")
    fun queryExame(@Body req: QueryExameReq): Observable<QueryExameRsp>

    @POST("settle/modifySettle")
    fun modifySettle(@Body req: ModifySettleReq): Observable<ModifySettleRsp>

    @POST("settle/settleFlow")
    fun settleFlow(@Body req: SettleFlowReq): Observable<SettleFlowRsp>

    @POST("settle/querySingleFlow")
    fun settleSingleFlow(@Body req: SettleSingleFlowReq): Observable<SettleSingleFlowRsp>

    companion object {
        /** A new service on the API client ([isCosNet]: the COS upload client's). */
        @JvmStatic
        @JvmOverloads
        fun create(isCosNet: Boolean = false): SettleApi =
            NetManager.getInstance(isCosNet).getRetrofit(JumpAddress.getStarposWeb()).create(SettleApi::class.java)

        // Nothing is cached: each call creates a new service from Retrofit.
        fun instance(): SettleApi = create()

        fun newService(): SettleApi = create()
    }
}
