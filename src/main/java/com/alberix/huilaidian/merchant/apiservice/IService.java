/*
 * Declares the app's HTTP endpoints for Retrofit. Each method sends its argument as the POST body
 * to a path relative to the Retrofit base URL, and returns an RxJava Observable of the decoded
 * response. Paths are either string literals or constants from the small holder classes, which
 * must stay compile-time constants to be allowed in @POST. Return types include the plain
 * PublicResp, the generic NewPublicResp<T>, and call-specific body types.
 */
package com.alberix.huilaidian.merchant.apiservice;

import com.alberix.huilaidian.merchant.apiservice.device.DeviceInfosReq;
import com.alberix.huilaidian.merchant.apiservice.device.DeviceInfosResp;
import com.alberix.huilaidian.merchant.apiservice.device.DeviceTypesReq;
import com.alberix.huilaidian.merchant.apiservice.device.DeviceTypesResp;
import com.alberix.huilaidian.merchant.apiservice.device.ModifyDeviceReq;
import com.alberix.huilaidian.merchant.apiservice.device.ModifyDeviceResp;
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorDetailReq;
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorDetailResp;
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorListReq;
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorListResp;
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorPwdSetReq;
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorSetReq;
import com.alberix.huilaidian.merchant.apiservice.settle.BalanceKt;
import com.alberix.huilaidian.merchant.apiservice.settle.SettleBalanceBody;
import com.alberix.huilaidian.merchant.apiservice.settle.SettleBalanceParams;
import com.alberix.huilaidian.merchant.apiservice.settle.SettleFlowReq;
import com.alberix.huilaidian.merchant.apiservice.settle.SettleFlowRsp;
import com.alberix.huilaidian.merchant.apiservice.settle.SingleSettleFlowKt;
import com.alberix.huilaidian.merchant.apiservice.settle.SingleSettleFlowReq;
import com.alberix.huilaidian.merchant.apiservice.settle.SingleSettleFlowRsp;
import com.alberix.huilaidian.merchant.apiservice.user.CheckInBody;
import com.alberix.huilaidian.merchant.apiservice.user.CheckInKt;
import com.alberix.huilaidian.merchant.apiservice.user.CheckInParams;
import com.alberix.huilaidian.merchant.apiservice.user.ModifyPwdParams;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IService {
    /**
     * Nothing is sent until the returned Observable is subscribed, and each subscription issues a
     * new request.
     */
    @POST(CheckMerKt.CHECK_MER_URL)
    Observable<CheckMerBody> checkMer(@Body CheckMerParams p);

    @POST(CheckInKt.CHECK_IN_URL)
    Observable<CheckInBody> checkIn(@Body CheckInParams params);

    /**
     * This PublicReq resolves to the class in this package, not to the balance.trans class of the
     * same name, because that one is not imported here.
     */
    @POST("checkout.json")
    Observable<PublicResp> checkOut(@Body PublicReq reqBody);

    @POST(MrchStoresKt.MRCH_STORES_URL)
    Observable<MrchStoresBody> mrchStoreList(@Body MrchStoresParams params);

    /**
     * saveRegid, modifyPwd and verification all return the plain PublicResp, carrying no
     * call-specific result type.
     */
    @POST(SaveRegIdKt.SAVE_REGID_URL)
    Observable<PublicResp> saveRegid(@Body SaveRegIdParams p);

    @POST(ImgVerifyKt.IMG_VERIFY_URL)
    Observable<ImgVerifyBody> imgVerify(@Body ImgVerifyParams p);

    @POST("modify_pwd.json")
    Observable<PublicResp> modifyPwd(@Body ModifyPwdParams p);

    @POST(VerificationKt.VERIFYCATION_URL)
    Observable<PublicResp> verification(@Body VerificationParams p);

    @POST(UpdateIconKt.UPD_ICON_URL)
    Observable<UpdateIconBody> updIcon(@Body UpdateIconParams p);

    @POST(QueryPerPageKt.QRY_PER_PAGE_URL)
    Observable<QryPerPageBody> qryPerPage(@Body QryPerPageParams p);

    // 结算
    @POST(BalanceKt.SETTLE_BALANCE_URL)
    Observable<SettleBalanceBody> settleBalance(@Body SettleBalanceParams  params);

    /**
     * 查询结算流水
     * */
    @POST("settle/settleFlow")
    Observable<SettleFlowRsp> settleFlow(@Body SettleFlowReq req);

    /**
     * Settlement, device and operator paths have no .json suffix, unlike the user and merchant
     * endpoints. A leading slash would make Retrofit resolve against the host root and drop any
     * base URL path, so keep them relative.
     */
    @POST(SingleSettleFlowKt.SINGLE_SETTLE_FLOW_URL)
    Observable<SingleSettleFlowRsp> querySingleFlow(@Body SingleSettleFlowReq req);

    // 设备管理
    @POST("device/deviceInfos")
    Observable<DeviceInfosResp> deviceInfos(@Body DeviceInfosReq req);

    @POST("device/modifyDevice")
    Observable<ModifyDeviceResp> deviceModify(@Body ModifyDeviceReq req);

    @POST("device/deviceTypes")
    Observable<DeviceTypesResp> deviceTypes(@Body DeviceTypesReq req);

    // 操作员管理接口
    @POST("operator/detail")
    Observable<OperatorDetailResp> operatorDetail(@Body OperatorDetailReq req);

    @POST("operator/list")
    Observable<OperatorListResp> operatorList(@Body OperatorListReq req);

    /**
     * operatorSet and operatorPwdSet declare Object as the NewPublicResp payload type, so callers
     * get no typed result beyond the wrapper itself.
     */
    @POST("operator/setUp")
    Observable<NewPublicResp<Object>> operatorSet(@Body OperatorSetReq req);

    @POST("operator/pwdReset")
    Observable<NewPublicResp<Object>> operatorPwdSet(@Body OperatorPwdSetReq req);

    // 营销
    @POST(MarketAccessInfoKt.ACCESS_INFO_URL)
    Observable<MarketAccessInfoBody> marketAccessInfo(@Body PublicReq req);
}
