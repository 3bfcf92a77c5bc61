/*
 * Declares the suspend endpoints that coroutine callers use to reach the backend through Retrofit,
 * which builds the implementation at runtime from these annotations. Each method sends its request
 * object as a POST body and suspends until the response body is parsed into the declared return
 * type. None of the fixed paths starts with a slash, so each one resolves beneath the base URL's
 * path. The methods share no state and need no call order. Eleven of them carry the constant
 * header from the companion object, and two take their URL at call time instead of from an
 * annotation.
 */
package com.alberix.huilaidian.merchant.apiservice

import com.alberix.huilaidian.merchant.apiservice.ads.AdsListReq
import com.alberix.huilaidian.merchant.apiservice.ads.AdsListResp
import com.alberix.huilaidian.merchant.apiservice.ads.UserAdvertSpaceIdReq
import com.alberix.huilaidian.merchant.apiservice.ads.UserAdvertSpaceIdResp
import com.alberix.huilaidian.merchant.apiservice.appupdate.AppletsReq
import com.alberix.huilaidian.merchant.apiservice.appupdate.AppletsResp
import com.alberix.huilaidian.merchant.apiservice.balance.BalanceReq
import com.alberix.huilaidian.merchant.apiservice.balance.BalanceRsp
import com.alberix.huilaidian.merchant.apiservice.balance.BalanceUserInfoReq
import com.alberix.huilaidian.merchant.apiservice.balance.BalanceUserInfoRsp
import com.alberix.huilaidian.merchant.apiservice.balance.BankCardNoReq
import com.alberix.huilaidian.merchant.apiservice.balance.BankCardNoRsp
import com.alberix.huilaidian.merchant.apiservice.balance.CashDetailReq
import com.alberix.huilaidian.merchant.apiservice.balance.CashDetailRsp
import com.alberix.huilaidian.merchant.apiservice.balance.CashLimitReq
import com.alberix.huilaidian.merchant.apiservice.balance.CashLimitRsp
import com.alberix.huilaidian.merchant.apiservice.balance.CashListReq
import com.alberix.huilaidian.merchant.apiservice.balance.CashListRsp
import com.alberix.huilaidian.merchant.apiservice.balance.CashReq
import com.alberix.huilaidian.merchant.apiservice.balance.CashRsp
import com.alberix.huilaidian.merchant.apiservice.balance.DayBillDetailReq
import com.alberix.huilaidian.merchant.apiservice.balance.DayBillDetailResp
import com.alberix.huilaidian.merchant.apiservice.balance.MsgAppPushMsgReq
import com.alberix.huilaidian.merchant.apiservice.balance.MsgAppPushMsgRsp
import com.alberix.huilaidian.merchant.apiservice.balance.MsgCodeReq
import com.alberix.huilaidian.merchant.apiservice.balance.MsgCodeRsp
import com.alberix.huilaidian.merchant.apiservice.balance.TradeTypeReq
import com.alberix.huilaidian.merchant.apiservice.balance.TradeTypeResp
import com.alberix.huilaidian.merchant.apiservice.beans.MultiMerReq
import com.alberix.huilaidian.merchant.apiservice.beans.MultiMerResp
import com.alberix.huilaidian.merchant.apiservice.beans.StoreQrPicReq
import com.alberix.huilaidian.merchant.apiservice.beans.StoreQrPicResp
import com.alberix.huilaidian.merchant.apiservice.bills.BillDetailReq
import com.alberix.huilaidian.merchant.apiservice.bills.BillDetailResp
import com.alberix.huilaidian.merchant.apiservice.bills.BillLineChartReq
import com.alberix.huilaidian.merchant.apiservice.bills.BillLineChartResp
import com.alberix.huilaidian.merchant.apiservice.bills.BillListReq
import com.alberix.huilaidian.merchant.apiservice.bills.BillListResp
import com.alberix.huilaidian.merchant.apiservice.bills.DeviceBillsReq
import com.alberix.huilaidian.merchant.apiservice.bills.DeviceBillsResp
import com.alberix.huilaidian.merchant.apiservice.csndevice.DevDetailReq
import com.alberix.huilaidian.merchant.apiservice.csndevice.DevDetailResp
import com.alberix.huilaidian.merchant.apiservice.csndevice.DevListReq
import com.alberix.huilaidian.merchant.apiservice.csndevice.DevListResp
import com.alberix.huilaidian.merchant.apiservice.csndevice.DeviceAnalysisReq
import com.alberix.huilaidian.merchant.apiservice.csndevice.DeviceAnalysisResp
import com.alberix.huilaidian.merchant.apiservice.csndevice.DeviceOperationReq
import com.alberix.huilaidian.merchant.apiservice.csndevice.DeviceOperationResp
import com.alberix.huilaidian.merchant.apiservice.csndevice.OperateDeviceReq
import com.alberix.huilaidian.merchant.apiservice.csndevice.OperateDeviceResp
import com.alberix.huilaidian.merchant.apiservice.customer.SaveCustomerReq
import com.alberix.huilaidian.merchant.apiservice.customer.SaveCustomerResp
import com.alberix.huilaidian.merchant.apiservice.d0face.D0FaceApproveReq
import com.alberix.huilaidian.merchant.apiservice.d0face.D0FaceApproveResp
import com.alberix.huilaidian.merchant.apiservice.d0face.D0FacePicUploadReq
import com.alberix.huilaidian.merchant.apiservice.d0face.D0FacePicUploadResp
import com.alberix.huilaidian.merchant.apiservice.d0face.D0FaceSdkLicenseReq
import com.alberix.huilaidian.merchant.apiservice.d0face.D0FaceSdkLicenseResp
import com.alberix.huilaidian.merchant.apiservice.d0settle.AutoCashSetReq
import com.alberix.huilaidian.merchant.apiservice.d0settle.AutoCashSetResp
import com.alberix.huilaidian.merchant.apiservice.d0settle.ModifySettleReq
import com.alberix.huilaidian.merchant.apiservice.d0settle.ModifySettleResp
import com.alberix.huilaidian.merchant.apiservice.d0settle.QueryExameReq
import com.alberix.huilaidian.merchant.apiservice.d0settle.QueryExameResp
import com.alberix.huilaidian.merchant.apiservice.d0settle.QuerySetSettleTipsStatusReq
import com.alberix.huilaidian.merchant.apiservice.d0settle.QuerySetSettleTipsStatusRsp
import com.alberix.huilaidian.merchant.apiservice.d0settle.QueryTypeReq
import com.alberix.huilaidian.merchant.apiservice.d0settle.QueryTypeResp
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleBalanceReq
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleBalanceResp
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleCashCheckReq
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleCashCheckResp
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleCashReq
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleCashResp
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleHomePageReq
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleHomePageResp
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleSingleFlowReq
import com.alberix.huilaidian.merchant.apiservice.d0settle.SettleSingleFlowResp
import com.alberix.huilaidian.merchant.apiservice.devbalance.IncentiveDetailReq
import com.alberix.huilaidian.merchant.apiservice.devbalance.IncentiveDetailResp
import com.alberix.huilaidian.merchant.apiservice.devbalance.MyIncentiveReq
import com.alberix.huilaidian.merchant.apiservice.devbalance.MyIncentiveResp
import com.alberix.huilaidian.merchant.apiservice.device.DeviceInfosReq
import com.alberix.huilaidian.merchant.apiservice.device.DeviceInfosResp
import com.alberix.huilaidian.merchant.apiservice.device.DeviceTypesReq
import com.alberix.huilaidian.merchant.apiservice.device.DeviceTypesResp
import com.alberix.huilaidian.merchant.apiservice.device.ModifyDeviceReq
import com.alberix.huilaidian.merchant.apiservice.device.ModifyDeviceResp
import com.alberix.huilaidian.merchant.apiservice.game.GameNumReq
import com.alberix.huilaidian.merchant.apiservice.game.GameNumResp
import com.alberix.huilaidian.merchant.apiservice.home.AliWebViewReq
import com.alberix.huilaidian.merchant.apiservice.home.AliWebViewResp
import com.alberix.huilaidian.merchant.apiservice.home.DebitStatusReq
import com.alberix.huilaidian.merchant.apiservice.home.DebitStatusResp
import com.alberix.huilaidian.merchant.apiservice.home.HomeAmtReq
import com.alberix.huilaidian.merchant.apiservice.home.HomeAmtResp
import com.alberix.huilaidian.merchant.apiservice.home.HomeDeviceReq
import com.alberix.huilaidian.merchant.apiservice.home.HomeDeviceResp
import com.alberix.huilaidian.merchant.apiservice.home.HomeGetActivityUrlReq
import com.alberix.huilaidian.merchant.apiservice.home.HomeGetActivityUrlResp
import com.alberix.huilaidian.merchant.apiservice.home.HomeGetDisplayReq
import com.alberix.huilaidian.merchant.apiservice.home.HomeGetDisplayResp
import com.alberix.huilaidian.merchant.apiservice.home.HomeGetSignCodeInfoReq
import com.alberix.huilaidian.merchant.apiservice.home.HomeGetSignCodeInfoResp
import com.alberix.huilaidian.merchant.apiservice.home.HomePageReq
import com.alberix.huilaidian.merchant.apiservice.home.HomePageResp
import com.alberix.huilaidian.merchant.apiservice.home.HomeReportReq
import com.alberix.huilaidian.merchant.apiservice.home.HomeReportResp
import com.alberix.huilaidian.merchant.apiservice.home.HomeSubsidyReq
import com.alberix.huilaidian.merchant.apiservice.home.HomeSubsidyResp
import com.alberix.huilaidian.merchant.apiservice.home.HomeWaterListReq
import com.alberix.huilaidian.merchant.apiservice.home.HomeWaterListResp
import com.alberix.huilaidian.merchant.apiservice.home.HzgStatusReq
import com.alberix.huilaidian.merchant.apiservice.home.HzgStatusResp
import com.alberix.huilaidian.merchant.apiservice.home.WaterDetailReq
import com.alberix.huilaidian.merchant.apiservice.home.WaterDetailResp
import com.alberix.huilaidian.merchant.apiservice.market.MarketAccessInfoBody
import com.alberix.huilaidian.merchant.apiservice.message.BillingNoticeDetailReq
import com.alberix.huilaidian.merchant.apiservice.message.BillingNoticeDetailResp
import com.alberix.huilaidian.merchant.apiservice.message.MessageListReq
import com.alberix.huilaidian.merchant.apiservice.message.MessageListResp
import com.alberix.huilaidian.merchant.apiservice.message.MsgBatchReceiptReq
import com.alberix.huilaidian.merchant.apiservice.message.MsgReceiptReq
import com.alberix.huilaidian.merchant.apiservice.mrch.CreateESignReq
import com.alberix.huilaidian.merchant.apiservice.mrch.CreateESignResp
import com.alberix.huilaidian.merchant.apiservice.mrch.DetailMrchInfoReq
import com.alberix.huilaidian.merchant.apiservice.mrch.DetailMrchInfoResp
import com.alberix.huilaidian.merchant.apiservice.mrch.DetailStoreInfoReq
import com.alberix.huilaidian.merchant.apiservice.mrch.DetailStoreInfoResp
import com.alberix.huilaidian.merchant.apiservice.mrch.ESignCodeReq
import com.alberix.huilaidian.merchant.apiservice.mrch.ESignCodeResp
import com.alberix.huilaidian.merchant.apiservice.mrch.MercAppealReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MercAppealReq2
import com.alberix.huilaidian.merchant.apiservice.mrch.MercAppealResp
import com.alberix.huilaidian.merchant.apiservice.mrch.MercAppealResp2
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchModifyApplicationReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchModifyApplicationResp
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchModifyReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchModifyResp
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchSubmitReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchSubmitResp
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchantBindReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchantBindResp
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchantUnBindReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MerchantUnBindResp
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchAreaLimitReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchAreaLimitResp
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchInfoReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchInfoResp
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchJurisdictionReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchJurisdictionResp
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchListReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchListResp
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchStatusReq
import com.alberix.huilaidian.merchant.apiservice.mrch.MrchStatusResp
import com.alberix.huilaidian.merchant.apiservice.mrch.NagentMerchInfoReq
import com.alberix.huilaidian.merchant.apiservice.mrch.NagentMerchInfoResp
import com.alberix.huilaidian.merchant.apiservice.mrch.SettleCardChangeReq
import com.alberix.huilaidian.merchant.apiservice.mrch.SettleCardChangeResp
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorDetailReq
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorDetailResp
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorListReq
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorListResp
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorPwdSetReq
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorSetReq
import com.alberix.huilaidian.merchant.apiservice.operator.QueryElecCodeReq
import com.alberix.huilaidian.merchant.apiservice.operator.QueryElecCodeResp
import com.alberix.huilaidian.merchant.apiservice.operator.StoreListWithDevicesReq
import com.alberix.huilaidian.merchant.apiservice.operator.StoreListWithDevicesResp
import com.alberix.huilaidian.merchant.apiservice.pay.ScanPayReq
import com.alberix.huilaidian.merchant.apiservice.pay.ScanPayResp
import com.alberix.huilaidian.merchant.apiservice.realname.RealNameAuthReq
import com.alberix.huilaidian.merchant.apiservice.realname.RealNameAuthResp
import com.alberix.huilaidian.merchant.apiservice.settle.SettleFlowReq
import com.alberix.huilaidian.merchant.apiservice.settle.SettleFlowRsp
import com.alberix.huilaidian.merchant.apiservice.settle.SettleMrchInfoReq
import com.alberix.huilaidian.merchant.apiservice.settle.SettleMrchInfoResp
import com.alberix.huilaidian.merchant.apiservice.settle.StoreSettleInfoReq
import com.alberix.huilaidian.merchant.apiservice.settle.StoreSettleResp
import com.alberix.huilaidian.merchant.apiservice.transflow.MerchantTradeSumReq
import com.alberix.huilaidian.merchant.apiservice.transflow.MerchantTradeSumResp
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeDetailReq
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeDetailResp
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeListReq
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeListResp
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeStatusReq
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeStatusResp
import com.alberix.huilaidian.merchant.apiservice.transflow.TradeSummaryResp
import com.alberix.huilaidian.merchant.apiservice.transflow.TransRefundReq
import com.alberix.huilaidian.merchant.apiservice.transflow.TransRefundResp
import com.alberix.huilaidian.merchant.apiservice.user.BankCardCashSetReq
import com.alberix.huilaidian.merchant.apiservice.user.BankCardCashSetResp
import com.alberix.huilaidian.merchant.apiservice.user.BankCardDetailReq
import com.alberix.huilaidian.merchant.apiservice.user.BankCardDetailResp
import com.alberix.huilaidian.merchant.apiservice.user.BankCardUnbindReq
import com.alberix.huilaidian.merchant.apiservice.user.BankCardUnbindResp
import com.alberix.huilaidian.merchant.apiservice.user.BankCardsReq
import com.alberix.huilaidian.merchant.apiservice.user.BankCardsResp
import com.alberix.huilaidian.merchant.apiservice.user.BindCardReq
import com.alberix.huilaidian.merchant.apiservice.user.BindCardResp
import com.alberix.huilaidian.merchant.apiservice.user.LoginReq
import com.alberix.huilaidian.merchant.apiservice.user.LoginResp
import com.alberix.huilaidian.merchant.apiservice.user.LogoutReq
import com.alberix.huilaidian.merchant.apiservice.user.LogoutResp
import com.alberix.huilaidian.merchant.apiservice.user.ModifyPasswordReq
import com.alberix.huilaidian.merchant.apiservice.user.ModifyPasswordResp
import com.alberix.huilaidian.merchant.apiservice.user.RegisterReq
import com.alberix.huilaidian.merchant.apiservice.user.RegisterResp
import com.alberix.huilaidian.merchant.apiservice.user.ResetPasswordReq
import com.alberix.huilaidian.merchant.apiservice.user.ResetPwdResp
import com.alberix.huilaidian.merchant.apiservice.user.UserInfoReq
import com.alberix.huilaidian.merchant.apiservice.user.UserInfoResp
import com.alberix.huilaidian.merchant.apiservice.verified.RealNameVerifiedReq
import com.alberix.huilaidian.merchant.apiservice.verified.RealNameVerifiedResp
import com.alberix.huilaidian.merchant.apiservice.wx.WeChatTradeNotifyQueryReq
import com.alberix.huilaidian.merchant.apiservice.wx.WeChatTradeNotifyQueryResp
import com.alberix.huilaidian.merchant.apiservice.wx.WeChatTradeNotifyUpdateReq
import com.alberix.huilaidian.merchant.apiservice.wx.WeChatTradeNotifyUpdateResp
import com.alberix.huilaidian.merchant.apiservice.wx.WxBindReq
import com.alberix.huilaidian.merchant.apiservice.wx.WxBindResp
import com.alberix.huilaidian.merchant.apiservice.wx.WxInfoReq
import com.alberix.huilaidian.merchant.apiservice.wx.WxInfoResp
import com.alberix.huilaidian.merchant.apiservice.wx.WxUnbindReq
import com.alberix.huilaidian.merchant.apiservice.wx.WxUnbindResp
import com.alberix.huilaidian.merchant.apiservice.wx.WxUserReq
import com.alberix.huilaidian.merchant.apiservice.wx.WxUserResp
import com.alberix.huilaidian.merchant.apiservice.wxauth.ApplyShowReq
import com.alberix.huilaidian.merchant.apiservice.wxauth.ApplyShowRsp
import com.alberix.huilaidian.merchant.apiservice.wxauth.ApplymentResultReq
import com.alberix.huilaidian.merchant.apiservice.wxauth.ApplymentResultResp
import com.alberix.huilaidian.merchant.apiservice.wxauth.WXAuthStatusReq
import com.alberix.huilaidian.merchant.apiservice.wxauth.WxAuthStatusRsp

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

//协程调用请求
interface ICoroutineService {

    companion object {
        /**
         * Kept public, unlike the full header line below it, so that code outside this interface
         * can find the marker by the same name. The interface itself never reads the header; it
         * only attaches it to requests. If this name is renamed, the header line below changes
         * with it, because that line is built from this constant. Any code that matches the header
         * by its literal text would then have to change as well.
         */
        const val WITHOUT_TOKEN_HEADER_KEY = "WithoutToken"

        private const val WITHOUT_TOKEN_HEADER = "$WITHOUT_TOKEN_HEADER_KEY:true"
    }

    /**
     * 商户绑定
     */
    @POST("mercBind")
    suspend fun mercBind(@Body params: MerchantBindReq): MerchantBindResp


    /**
     * 商户解绑
     */
    @POST("mercUnBind")
    suspend fun mercUnbind(@Body params: MerchantUnBindReq): MerchantUnBindResp

    /**
     * 商户列表
     */
    @POST("mercList")
    suspend fun mrchList(@Body params: MrchListReq): MrchListResp

    /**
     * 经销商收益概览
     */
    @POST("nagentMercInfo")
    suspend fun nagentMerchInfo(@Body params: NagentMerchInfoReq): NagentMerchInfoResp

    /**
     * 下级经销商列表
     */
    @POST("starMercInfo")
    suspend fun starMercInfo(@Body params: StarMercInfoReq): StarMercInfoResp

    /**
     * 星级商户入驻链接
     */
    @POST("accessInfo")
    suspend fun marketAccessInfo(@Body params: PublicReq): MarketAccessInfoBody

    /**
     * 门店列表（含设备）
     */
    @POST("operator/stoeListWithDevices")
    suspend fun queryStoreListWithDevices(@Body params: StoreListWithDevicesReq): StoreListWithDevicesResp

    /**
     * ESIGN免费开户状态
     */
    @POST("esignCode")
    suspend fun esignCode(@Body params: ESignCodeReq): ESignCodeResp


    /**
     * 免开户二维码获取
     */
    @POST("createEsign")
    suspend fun createESign(@Body params: CreateESignReq): CreateESignResp


    /**
     * 商户状态
     */
    @POST("mercStatus")
    suspend fun mrchStatus(@Body params: MrchStatusReq): MrchStatusResp

    /**
     * 商户信息
     */
    @POST("mercInfo")
    suspend fun mrchInfoDetail(@Body params: DetailMrchInfoReq): DetailMrchInfoResp

    /**
     * 商户信息修改
     */
    @POST("mercModify")
    suspend fun merchantModify(@Body param: MerchModifyReq): MerchModifyResp

    /**
     * 商户信息修改申请
     */
    @POST("mercModifyApplication")
    suspend fun merchantModifyApplication(@Body param: MerchModifyApplicationReq): MerchModifyApplicationResp


    /**
     * 门店信息
     */
    @POST("stoeInfo")
    suspend fun storeInfoDetail(@Body params: DetailStoreInfoReq): DetailStoreInfoResp


    /**
     * 二维码图片信息
     */
    @POST("v3/storeQrPic")
    suspend fun requestStoreQrPic(@Body params: StoreQrPicReq): StoreQrPicResp

    /**
     * 商户追踪
     */
    @POST("mercDetail")
    suspend fun mrchInfo(@Body params: MrchInfoReq): MrchInfoResp

    /**
     * 设备运营商列表
     */
    @POST("operator/list")
    suspend fun operatorList(@Body params: OperatorListReq): OperatorListResp

    /**
     * 设备运营商详情
     */
    @POST("operator/detail")
    suspend fun operatorDetail(@Body params: OperatorDetailReq): OperatorDetailResp

    // 查询地理位置
    @POST("area")
    suspend fun areaInfo(@Body params: AreaInfoReq): AreaInfoResp

    /**
     * 修改设备运营商密码
     */
    @POST("operator/pwdReset")
    suspend fun operatorPwdSet(@Body params: OperatorPwdSetReq): NewPublicResp<Any?>


    /**
     * 新增/编辑设备运营商
     */
    @POST("operator/setUp")
    suspend fun operatorSet(@Body params: OperatorSetReq): NewPublicResp<Any?>


    /**
     * 设备解绑
     */
    @POST("device/modifyDevice")
    suspend fun deviceModify(@Body params: ModifyDeviceReq): ModifyDeviceResp

    // 扫码支付
    @POST("scanPay")
    suspend fun scanPay(@Body params: ScanPayReq): ScanPayResp

    /**
     * 交易列表
     */
    @POST("tradeList")
    suspend fun tradeList(@Body params: TradeListReq): TradeListResp

    /**
     * Takes the same TradeListReq type as tradeList just above it, so one filled-in request can be
     * sent to both endpoints. One call then gets the rows and the other gets the totals for the
     * same filter. The result is parsed as TradeSummaryResp rather than as a list response. Like
     * every method here it is a suspend call. A non-2xx HTTP status surfaces as Retrofit's
     * HttpException instead of a returned value, so callers must catch it.
     */
    @POST("tradeSummary")
    suspend fun tradeSummary(@Body params: TradeListReq): TradeSummaryResp

    // 商户交易汇总
    @POST("mercTradeSum")
    suspend fun merchantTradeSum(@Body params: MerchantTradeSumReq): MerchantTradeSumResp

    // 交易详情查询
    @POST("tradeDetail")
    suspend fun tradeDetail(@Body params: TradeDetailReq): TradeDetailResp


    // 交易退款
    @POST("refund")
    suspend fun transRefund(@Body params: TransRefundReq): TransRefundResp

    /**
     * Posts a TradeStatusReq to tradeStatus and suspends until a TradeStatusResp is parsed. It
     * carries no WithoutToken header, so it goes out like the other trade endpoints near it, such
     * as scanPay, tradeDetail and refund. Nothing in this interface links these calls to one
     * another. Any sequence between them, such as calling this one after scanPay, is left to the
     * caller. A failed network call throws from the suspend point instead of returning.
     */
    @POST("tradeStatus")
    suspend fun tradeStatus(@Body params: TradeStatusReq): TradeStatusResp

    /**
     * 重置密码
     */
    @Headers(WITHOUT_TOKEN_HEADER)
    @POST("resetPassword")
    suspend fun resetPwdNew(@Body params: ResetPasswordReq): ResetPwdResp

    /**
     * 修改密码
     */
    @POST("modifyPassword")
    suspend fun modifyPassWord(@Body params: ModifyPasswordReq): ModifyPasswordResp


    //获取短信验证码
    @Headers(WITHOUT_TOKEN_HEADER)
    @POST("smsCode")
    suspend fun getSmsCode(@Body params: SmsCodeReq): SmsCodeResp

    //获取图形验证码
    @Headers(WITHOUT_TOKEN_HEADER)
    @POST("imgCode")
    suspend fun getImgCode(@Body params: ImgCodeReq): ImgCodeResp

    //注册
    @Headers(WITHOUT_TOKEN_HEADER)
    @POST("register")
    suspend fun registerNew(@Body params: RegisterReq): RegisterResp

    //设备返佣汇总
    @POST("point/balance")
    suspend fun getBalance(@Body params: BalanceReq): BalanceRsp

    //设备返佣-设备返佣查询
    @POST("point/cashList")
    suspend fun getCashList(@Body params: CashListReq): CashListRsp

    //设备返佣-返佣详情查询
    @POST("point/cashDetail")
    suspend fun getCashDetail(@Body params: CashDetailReq): CashDetailRsp

    //设备返佣-获取短信验证码
    @POST("point/msgCode")
    suspend fun getMsgCode(@Body params: MsgCodeReq): MsgCodeRsp

    //设备返佣-提现
    @POST("point/cash")
    suspend fun runWithdraw(@Body params: CashReq): CashRsp

    // 设置提现银行卡
    @POST("bankCardCashSet")
    suspend fun userBankCashSet(@Body params: BankCardCashSetReq): BankCardCashSetResp

    //设备返佣-日账单详情
    @POST("point/billDetail")
    suspend fun getDayBillDetail(@Body params: DayBillDetailReq): DayBillDetailResp

    //修改pos绑定商户信息
    @POST("modifyRegId")
    suspend fun modifyRegId(@Body params: ModifyRegIdReq): ModifyRegIdResp

    //经销商登出
    @POST("logout")
    suspend fun logout(@Body params: LogoutReq): LogoutResp

    //注销账户
    @POST("cancelRegistration")
    suspend fun cancelRegister(@Body params: CancelRegistrationReq): CancelRegistrationRsp

    //设备返佣-经销商信息查询
    @POST("point/userInfo")
    suspend fun getUserInfo(@Body params: BalanceUserInfoReq): BalanceUserInfoRsp

    //查询设备返佣交易类型
    @POST("point/tradeType")
    suspend fun queryTradeType(@Body params: TradeTypeReq): TradeTypeResp

    //code转手机号
    @POST("mobileFormat")
    @Headers(WITHOUT_TOKEN_HEADER)
    suspend fun mobileFormat(@Body params: MobileFormatReq): MobileFormatResp

    //获取密钥
    @POST("secretKey")
    suspend fun querySecretKey(@Body params: SecretKeyReq): SecretKeyResp

    //修改手机号
    @POST("mobileModify")
    suspend fun mobileModify(@Body params: MobileModifyReq): MobileModifyResp

    //版本更新
    @POST("version")
    @Headers(WITHOUT_TOKEN_HEADER)
    suspend fun checkVersionNew(@Body param: VersionReq): VersionResp

    //小程序版本查询
    @Headers(WITHOUT_TOKEN_HEADER)
    @POST("v3/applets/version")
    suspend fun appletsVersion(@Body params: AppletsReq): AppletsResp

    //ocr蒙层图片解析
    @POST("public/ocrInfo")
    suspend fun ocrInfoReq(@Body params: OcrInfoReq): OcrInfoResp

    //主题信息参数
    @POST("themeInfo")
    suspend fun queryThemeInfo(@Body params: ThemeInfoReq): ThemeInfoResp

    //服务协议
    @POST("agreement/info")
    @Headers(WITHOUT_TOKEN_HEADER)
    suspend fun agreement(@Body params: AgreementReq): AgreementResp

    //电商广告信息
    @POST("v3/adsCenter/getUserAdvertSpaceId")
    suspend fun getUserAdvertSpaceId(@Body params: UserAdvertSpaceIdReq): UserAdvertSpaceIdResp

    /**
     *添加修改银行卡
     */
    @POST("bankCardBind")
    suspend fun bindCard(@Body params: BindCardReq): BindCardResp

    /**
     * 银行卡列表
     */
    @POST("bankCardList")
    suspend fun userBanks(@Body params: BankCardsReq): BankCardsResp

    /**
     * 银行卡详情
     */
    @POST("bankCardDetail")
    suspend fun userBankDetail(@Body params: BankCardDetailReq): BankCardDetailResp

    /**
     * 解绑银行卡
     */
    @POST("bankCardUnBind")
    suspend fun userBankUnbind(@Body params: BankCardUnbindReq): BankCardUnbindResp

    // 提现限额
    @POST("point/cashLimit")
    suspend fun actionCashLimit(@Body params: CashLimitReq): CashLimitRsp

    //查询银行卡所属行
    @POST("bank")
    suspend fun bankList(@Body params: BankListReq): BankListResp

    //查询银行卡bin码
    @POST("cardBinInfo")
    suspend fun cardBinInfo(@Body params: CardBinInfoReq): CardBinInfoResp

    //查询银行卡的分支
    @POST("bankBranch")
    suspend fun bankBranchList(@Body params: BankBranchListReq): BankBranchListResp

    //查询银行卡号
    @POST("bankCardNo")
    suspend fun getBankCardNo(@Body params: BankCardNoReq): BankCardNoRsp

    /**
     * 账单月返回折线图六个月账单情况
     */
    @POST("billLineChart")
    suspend fun billLineChart(@Body params: BillLineChartReq): BillLineChartResp

    /**
     * 请求账单列表
     */
    @POST("billList")
    suspend fun billList(@Body params: BillListReq): BillListResp

    /**
     * 请求账单详情
     */
    @POST("billDetail")
    suspend fun billDetail(@Body params: BillDetailReq): BillDetailResp

    /**
     * 请求设备列表
     */
    @POST("device/devList")
    suspend fun queryDeviceList(@Body params: DevListReq): DevListResp

    /**
     * 请求设备详情
     */
    @POST("device/deviceDetail")
    suspend fun queryDeviceDetail(@Body params: DevDetailReq): DevDetailResp

    /**
     * 设备交易流水
     */
    @POST("deviceBillList")
    suspend fun queryDeviceBills(@Body params: DeviceBillsReq): DeviceBillsResp


    // 设备运营商补贴门店豪礼列表
    @POST("activityMercList")
    suspend fun querySubsidyLimit(@Body params: QuerySubsidyLimitReq): QuerySubsidyLimitResp

    // 设备运营商补贴门店详情
    @POST("activityMercDetail")
    suspend fun queryActivityMercDetail(@Body params: QueryActivityMercDetailReq): QueryActivityMercDetailResp

    // 登录
    @Headers(WITHOUT_TOKEN_HEADER)
    @POST("login")
    suspend fun login(@Body params: LoginReq): LoginResp

    // 查询用户信息
    @POST("userInfo")
    suspend fun queryUserInfo(@Body param: UserInfoReq): UserInfoResp

    // 实名认证
    @POST("realNameAuth")
    suspend fun realNameAuth(@Body params: RealNameAuthReq): RealNameAuthResp

    // 查询实名认证信息
    @POST("userAuthInfo")
    suspend fun getRealNameVerifiedInfo(@Body params: RealNameVerifiedReq): RealNameVerifiedResp

    // 首页信息
    @POST("homePage")
    suspend fun homePage(@Body params: HomePageReq): HomePageResp

    // 设备状态统计
    @POST("v3/statistics/equipment")
    suspend fun homeDevice(@Body params: HomeDeviceReq): HomeDeviceResp


    // 统计总收益
    @POST("v3/statistics/summary")
    suspend fun statisticsAmt(@Body params: HomeAmtReq): HomeAmtResp

    // 统计补贴
    @POST("v3/statistics/subsidy")
    suspend fun homeSubsidy(@Body params: HomeSubsidyReq): HomeSubsidyResp


    // 分润报表
    @POST("v3/statistics/waterReport")
    suspend fun waterReport(@Body params: HomeReportReq): HomeReportResp

    // 分润流水列表
    @POST("v3/trade/waterList")
    suspend fun homeWaterList(@Body params: HomeWaterListReq): HomeWaterListResp

    // 分润流水详情
    @POST("v3/trade/waterDetail")
    suspend fun waterDetail(@Body params: WaterDetailReq): WaterDetailResp

    //查询小程序授权状态
    @POST("wxAuth/getAuthStatus")
    suspend fun getWXAuthStatus(@Body params: WXAuthStatusReq): WxAuthStatusRsp

    //获取小程序授权签字图
    @POST("wxAuth/getApplyShow")
    suspend fun getApplyShow(@Body params: ApplyShowReq): ApplyShowRsp

    //查询小程序授权申请结果
    @POST("wxAuth/getApplymentResult")
    suspend fun getApplymentResult(@Body params: ApplymentResultReq): ApplymentResultResp

    //微信公众号授权
    @POST("user/bindUser")
    suspend fun bindUser(@Body params: WxUserReq): WxUserResp

    //取消微信公众号授权
    @POST("v3/unBindUseWx")
    suspend fun unBindUser(@Body params: WxUserReq): WxUserResp

    //上传图片
    @POST("app/pic")
    suspend fun nagentFileUpload(@Body body: okhttp3.MultipartBody): FileUploadRsp

    // 商户申请结果查询接口
    @POST("mercSubmit")
    suspend fun mercSubmit(@Body params: MerchSubmitReq): MerchSubmitResp

    // 操作商户申诉
    @POST("mercAppeal")
    suspend fun operMercAppeal(@Body params: MercAppealReq): MercAppealResp

    // 操作商户申诉2
    @POST("mercAppeal2")
    suspend fun operMercAppeal2(@Body params: MercAppealReq2): MercAppealResp2

    // 地域限定
    @POST("mercLimit")
    suspend fun mrchAreaLimit(@Body params: MrchAreaLimitReq): MrchAreaLimitResp

    // 通过商户号查询商户的经销商的所有权限
    @POST("mercJurisdiction")
    suspend fun queryMercJurisdiction(@Body params: MrchJurisdictionReq): MrchJurisdictionResp


    // 电商广告信息查询
    @POST("adsCenter/adsList")
    suspend fun adsList(@Body params: AdsListReq): AdsListResp

    // 查询结算账户
    @POST("settle/querySettleInfo")
    suspend fun querySettleInfo(@Body params: SettleMrchInfoReq): SettleMrchInfoResp

    // 查询门店结算信息
    @POST("v3/storeSettleInfo")
    suspend fun queryStoreSettleInfo(@Body params: StoreSettleInfoReq): StoreSettleResp

    // 解绑后重新绑定变更结算账户
    @POST("settle/modifySettle")
    suspend fun settleModifySettle(@Body params: ModifySettleReq): ModifySettleResp


    /**
     *设备运营商ＯＰ 填写密码查询二维码
     */
    @POST("device/queryOperatorElecCode")
    suspend fun queryElecCode(@Body params: QueryElecCodeReq): QueryElecCodeResp

    //查询返佣账户状态
    @POST("settle/queryExame")
    suspend fun settleQueryExame(@Body params: QueryExameReq): QueryExameResp

    //查询结算实名状态
    @POST("settle/queryType")
    suspend fun settleQueryType(@Body params: QueryTypeReq): QueryTypeResp

    //重点审核D0结算人脸签约
    @POST("settle/D0FaceApprove")
    suspend fun d0FaceApprove(@Body params: D0FaceApproveReq): D0FaceApproveResp

    //人脸识别相关
    @POST("settle/appealPicUpload")
    suspend fun d0FacePicUpload(@Body params: D0FacePicUploadReq): D0FacePicUploadResp

    /**
     * Sits in the settle/ group beside D0FaceApprove and appealPicUpload, and posts a
     * D0FaceSdkLicenseReq to settle/queryFaceLicense. The reply is parsed into a
     * D0FaceSdkLicenseResp. Each of the three face-related endpoints is an independent call. This
     * interface enforces no order among them, so any order a screen relies on must be kept by its
     * own code. When the calling coroutine is cancelled, Retrofit cancels the underlying HTTP call
     * as well.
     */
    @POST("settle/queryFaceLicense")
    suspend fun d0FaceLicense(@Body params: D0FaceSdkLicenseReq): D0FaceSdkLicenseResp

    //查询结算账户余额
    @POST("settle/balance")
    suspend fun settleBalance(@Body params: SettleBalanceReq): SettleBalanceResp

    //结算首页信息
    @POST("settle/settleHomePage")
    suspend fun settleHomePage(@Body params: SettleHomePageReq): SettleHomePageResp

    //查询结算账户流水
    @POST("settle/settleFlow")
    suspend fun settleFlow(@Body params: SettleFlowReq): SettleFlowRsp

    /**
     * Posts a SettleSingleFlowReq to settle/querySingleFlow and parses a SettleSingleFlowResp. Its
     * request and response types differ from those of settleFlow just above it, so a request built
     * for one cannot be passed to the other. As with every method here, the path has no leading
     * slash. It therefore resolves beneath the base URL's path rather than replacing that path.
     */
    @POST("settle/querySingleFlow")
    suspend fun querySingleFlow(@Body params: SettleSingleFlowReq): SettleSingleFlowResp

    //结算账户提现
    @POST("settle/cash")
    suspend fun settleCash(@Body params: SettleCashReq): SettleCashResp

    //结算银行卡检验
    @POST("settle/cashCheck")
    suspend fun settleCashCheck(@Body params: SettleCashCheckReq): SettleCashCheckResp

    //账户结算变更
    @POST("settleCardChange")
    suspend fun settleCardChange(@Body params: SettleCardChangeReq): SettleCardChangeResp

    // 审核结果查询
    @POST("v3/storeList")
    suspend fun queryDebitStatus(@Body params: DebitStatusReq): DebitStatusResp


    // 获取小程序二维码
    // The signed request travels in the body, which a GET cannot carry.
    @POST
    suspend fun getRequestData(@Url path: String, @Body params: AliWebViewReq): AliWebViewResp

    @POST
    suspend fun postRequestData(@Url path: String, @Body params: AliWebViewReq): AliWebViewResp


    /**
     * 治理公告
     */
    @POST("msgCenter/msgList")
    suspend fun messageList(@Body params: MessageListReq): MessageListResp

    /**
     * 入账通知详情
     */
    @POST("msgCenter/onAccountDetail")
    suspend fun getBillingNoticeList(@Body param: BillingNoticeDetailReq): BillingNoticeDetailResp

    /**
     * 消息单条已读
     */
    @POST("msgCenter/msgReceipt")
    suspend fun messageReceipt(@Body params: MsgReceiptReq): NewPublicResp<Any?>

    /**
     * 消息批量标记已阅读
     */
    @POST("msgCenter/msgBatchReceipt")
    suspend fun messageBatchReceipt(@Body params: MsgBatchReceiptReq): NewPublicResp<Any?>

    /**
     * 获取参数
     */
    @POST("public/paramInfo")
    suspend fun paramInfo(@Body params: ParamInfoReq): ParamInfoResp

    // 开启设备状态统计
    @POST("v3/device/operation")
    suspend fun queryDeviceOperation(@Body params: DeviceOperationReq): DeviceOperationResp

    // 设备类型列表
    @POST("device/deviceTypes")
    suspend fun deviceTypes(@Body params: DeviceTypesReq): DeviceTypesResp

    // 设备信息
    @POST("device/deviceInfos")
    suspend fun deviceInfos(@Body params: DeviceInfosReq): DeviceInfosResp

    // 新建设备
    @POST("device/deviceOperation")
    suspend fun operateDevice(@Body params: OperateDeviceReq): OperateDeviceResp

    // 客户信息录入总接口
    @POST("customer/save")
    suspend fun saveCustomer(@Body params: SaveCustomerReq): SaveCustomerResp

    // 设备基本信息分析统计
    @POST("device/deviceAnalysis")
    suspend fun analyzeDevice(@Body params: DeviceAnalysisReq): DeviceAnalysisResp


    //查询结算金额是否需要签字
    @POST("settle/setSettleTipsStatus")
    suspend fun setSettleTipsStatus(@Body params: QuerySetSettleTipsStatusReq): QuerySetSettleTipsStatusRsp

    //妙算获取game值 code为applets
    @POST("gameNum")
    suspend fun gameInfo(@Body params: GameNumReq): GameNumResp

    //店主配置状态查询
    @Headers(WITHOUT_TOKEN_HEADER)
    @POST("v3/appConfig/shopkeeper/status")
    suspend fun shopKeeperStatus(@Body params: HzgStatusReq): HzgStatusResp

    //D1切D0查询核心商户信息的所有门店信息 已商户信息添加门店信息
    @POST("v3/shopListAndStoreList")
    suspend fun shopListAndStoreList(@Body params: MultiMerReq): MultiMerResp

    // 新版解卡屏
    @POST("v3/equip/activity/getDisplay")
    suspend fun getDisplay(@Body params: HomeGetDisplayReq): HomeGetDisplayResp

    // 无品门店签到时间戳
    @POST("v3/equip/activity/getSignCodeInfo")
    suspend fun getSignCodeInfo(@Body params: HomeGetSignCodeInfoReq): HomeGetSignCodeInfoResp

    // 无品设备活动链接
    @POST("v3/getActivityUrl")
    suspend fun getActivityUrl(@Body params: HomeGetActivityUrlReq): HomeGetActivityUrlResp

    // 结算---我的激励认领列表
    @POST("point/myIncentive")
    suspend fun queryMyIncentive(@Body params: MyIncentiveReq): MyIncentiveResp

    // 结算---我的激励认领详情
    @POST("point/incentiveDetail")
    suspend fun queryIncentiveDetail(@Body params: IncentiveDetailReq): IncentiveDetailResp

    // 设备返佣-消息通知
    @POST("v3/msg/wxSendSubscribeMsg")
    suspend fun msgAppPushMsg(@Body params : MsgAppPushMsgReq) : MsgAppPushMsgRsp

    // 微信交易通知查询
    @POST("wxTradeNotify/query")
    suspend fun queryWxTradeNotify(@Body param: WeChatTradeNotifyQueryReq): WeChatTradeNotifyQueryResp

    /**
     * Pairs with queryWxTradeNotify just above it: that call reads through wxTradeNotify/query and
     * this one writes through wxTradeNotify/update. The two are separate suspend calls with their
     * own request types. Nothing here ensures that a query runs before an update or that the
     * update sees the latest state. Both carry no WithoutToken header.
     */
    @POST("wxTradeNotify/update")
    suspend fun updateWxTradeNotify(@Body param: WeChatTradeNotifyUpdateReq): WeChatTradeNotifyUpdateResp

    /**
     * Posts an AutoCashSetReq to settle/autoCashSet and parses an AutoCashSetResp. It has no
     * WithoutToken marker, which places it with the other settle/ endpoints rather than with
     * wxBind below it, which carries the marker. A non-2xx HTTP status throws HttpException from
     * the suspend point, so the caller must handle failures.
     */
    @POST("settle/autoCashSet")
    suspend fun autoCashSet(@Body params: AutoCashSetReq): AutoCashSetResp

    /**
     * 微信运营者绑定
     */
    @Headers(WITHOUT_TOKEN_HEADER)
    @POST("wxBind")
    suspend fun weChatBind(@Body params: WxBindReq): WxBindResp

    /**
     * 微信运营者解绑
     */
    @POST("wxUnBind")
    suspend fun weChatUnbind(@Body params: WxUnbindReq): WxUnbindResp

    /**
     *查询微信运营者绑定信息
     */
    @POST("wxInfo")
    suspend fun queryWxInfo(@Body params: WxInfoReq): WxInfoResp

    /**
     * 调用数字人民币sdk开启sdk后调用
     */
    @POST("v3/sim/userFlag")
    suspend fun simUserFlag(@Body params: SimUserFlagReq): SimUserFlagResp
}
