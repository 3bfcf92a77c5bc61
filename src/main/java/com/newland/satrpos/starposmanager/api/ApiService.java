/*
 * Declares the Retrofit endpoints the app calls on its backend, each as an HTTP POST whose reply
 * is delivered as an RxJava Observable of a response bean. Most methods take an okhttp RequestBody
 * that the caller has already encoded. The three methods that share the "epsn" path take typed
 * beans instead, and they differ only in that body type. The province, city, bank and reason
 * lookups wrap their list payload in HttpResult, so callers read repCode and repMsg before they
 * use REC. Retrofit Observables are cold, so no request is sent until the result is subscribed.
 */
package com.newland.satrpos.starposmanager.api;

import com.newland.satrpos.starposmanager.model.CheckVersionBean;
import com.newland.satrpos.starposmanager.model.CodeSignBean;
import com.newland.satrpos.starposmanager.model.QryPerPageRspBean;
import com.newland.satrpos.starposmanager.model.SmallMccBeanList;
import com.newland.satrpos.starposmanager.model.StoreDetaliBean;
import com.newland.satrpos.starposmanager.model.SupMccBeanList;
import com.newland.satrpos.starposmanager.model.UnboundMerchantReasonBean;
import com.newland.satrpos.starposmanager.model.responsebean.AddOprRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.BoundMerRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.ChangeHeadRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.ChecktrmNoRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.D0OpenFlagBean;
import com.newland.satrpos.starposmanager.model.responsebean.DailyBillDetailRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.DailyBillRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.HomePageRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.ImgVerifyBean;
import com.newland.satrpos.starposmanager.model.responsebean.LoginRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.MerchantDetailRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.MonthlyBillDetailRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.OperatorDetailsRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.OperatorMainRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.PosRefundRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.QryIntegralBalanceRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.QrySubscrListRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.QrySupplementRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.QryTaiWanRefundRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.ReceiveDailyPointsRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.RegisterRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.StoreSelectorRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.TaiWanRefundRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.TerminalRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.TransactionDetailRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.TransactionQueryRspBean;
import com.newland.satrpos.starposmanager.model.responsebean.TransactionQueryStoreRspBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.ContractResBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.MercCityBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.MercProvBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.MercQryBankBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.MercQryOpnBankCityBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.MercQryOpnBankProvBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.MercReaeBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.ProCodeReqBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.RECBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.RegisterProBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.ResponseBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.SogoBaseInfo;
import com.newland.satrpos.starposmanager.model.smallbusmodel.ThrInfoBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.UploadPicBean;
import com.newland.satrpos.starposmanager.model.smallbusmodel.VerifyBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation of this interface at runtime. Each relative path is resolved
 * against the base URL of the Retrofit instance that creates it. A RequestBody parameter is
 * written to the wire as it is, with no conversion. The bean parameters in sendMessage, verifyCode
 * and getprojectCode go through the converter configured on that instance. Each call returns a new
 * Observable, so subscribing twice sends the request twice.
 */
public interface ApiService {

        /**
         * 发送短信验证码
         * @param body
         * @return
         */
        @POST("epsn")
        Observable<ContractResBean> sendMessage(@Body RegisterProBean body);


        /**
         * 验证短信验证码
         * @param body
         * @return
         */
        @POST("epsn")
        Observable<ContractResBean> verifyCode(@Body VerifyBean body);

        /**
         * 获取项目编号和机构 code
         * @param body
         * @return
         */
        @POST("epsn")
        Observable<ContractResBean> getprojectCode(@Body ProCodeReqBean body);

        /**
         * 获取商户列表
         * @param requestBody
         * @return
         */
        @POST("getMercList.json")
        Observable<CheckMerRspBean> getMercList(@Body RequestBody requestBody);
        /**
         * 获取门店列表
         * @param requestBody
         * @return
         */
        @POST("getStoeList.json")
        Observable<Object> getStoeList(@Body RequestBody requestBody);

        /**
         * 校验商户信息
         *
         * @param body
         * @return
         */
        @POST("checkMerc.json")
        Observable<ResponseBean> checkMerc(@Body RequestBody body);


    /**
     * 小微获取创建小微的基本信息
     * @param body
     * @return
     */
    @POST("mercDetails.json")
    Observable<SogoBaseInfo> mercDetails(@Body RequestBody body);

    /**
     * 小微创建机构
     * @param body
     * @return
     */
    @POST("mercUpdate.json")
    Observable<ResponseBean> mercUpdate(@Body RequestBody body);


    /**
     * Posts the caller-built body and maps the reply onto SupMccBeanList. As with the other
     * RequestBody methods, the body is sent without conversion, so the caller alone sets its
     * format and content.
     */
    @POST("mercQryMccMajor.json ")
    Observable<SupMccBeanList> requestSupMcc(@Body RequestBody body);

    /**
     * 小微 查询行业
     * @param body
     * @return
     */
    @POST("mercQryMccSmall.json ")
    Observable<SmallMccBeanList> smallMCC(@Body RequestBody body);

    /**
     * 小微 验证第三方 机构 信息
     * @param body
     * @return
     */
    @POST("thrInfoChk.json ")
    Observable<ThrInfoBean> thrInfoChk(@Body RequestBody body);



    /**
     * 上传图片
     * @param body
     * @return
     */

    @POST("uploadPic.json")
    Observable<UploadPicBean> uploadPic(@Body RequestBody body);

    /**
     * 获取图形验证码
     *
     * @param body
     * @return
     */
    @POST("img_verify.json")
    Observable<ImgVerifyBean> getImgVerify(@Body RequestBody body);

    /**
     * 登录
     *
     * @param body
     * @return
     */
    @POST("checkin.json")
    Observable<LoginRspBean> login(@Body RequestBody body);

    /**
     * 注册
     *
     * @param body
     * @return
     */
    @POST("registe.json")
    Observable<RegisterRspBean> register(@Body RequestBody body);

    /**
     * 首页获取扫码sn号
     *
     * @param body
     * @return
     */
    @POST("qrySnSts.json")
    Observable<CodeSignBean> qrySnSts(@Body RequestBody body);

    /**
     * 获取商户列表
     *
     * @param body
     * @return
     */
    @POST("qrystoe.json")
    Observable<StoreSelectorRspBean> qryStoe(@Body RequestBody body);


    /**
     * 检查终端号是否有绑定信息
     *
     * @param body
     * @return
     */
    @POST("checktrm_no.json")
    Observable<ChecktrmNoRspBean> checktrmNo(@Body RequestBody body);

    /**
     * 检查sn号是否有绑定信息
     *
     * @param body
     * @return
     */
    @POST("checksn_no.json")
    Observable<BaseRspBean> checksnNo(@Body RequestBody body);

    /**
     * 退出登录
     *
     * @param body
     * @return
     */
    @POST("checkout.json")
    Observable<BaseRspBean> loginOut(@Body RequestBody body);

    /**
     * 修改密码
     *
     * @param body
     * @return
     */
    @POST("resetpwd.json")
    Observable<BaseRspBean> resetPwd(@Body RequestBody body);

    /**
     * 验证商户号
     *
     * @param body
     * @return
     */
    @POST("checkmer1.json")
    Observable<CheckMerRspBean> checkmer(@Body RequestBody body);

    /**
     * 商户信息验证通过跳转
     *
     * @param body
     * @return
     */
    @POST("verification.json")
    Observable<BaseRspBean> verification(@Body RequestBody body);

    /**
     * 每日账单
     *
     * @param body
     * @return
     */
    @POST("daily_bill.json")
    Observable<DailyBillRspBean> getdailybill(@Body RequestBody body);

    /**
     * 每日账单详情
     *
     * @param body
     * @return
     */
    @POST("daily_bill_detail.json")
    Observable<DailyBillDetailRspBean> getdailybilldetail(@Body RequestBody body);

    /**
     * 拉取终端列表
     *
     * @param body
     * @return
     */
    @POST("get_term_list.json")
    Observable<TerminalRspBean> getTermList(@Body RequestBody body);

    /**
     * 拉取商户列表
     *
     * @param body
     * @return
     */
    @POST("qry_per_page.json")
    Observable<QryPerPageRspBean> qryPerPage(@Body RequestBody body);

    /**
     * 拉取首页数据
     *
     * @param body
     * @return
     */
    @POST("qry_home_page.json")
    Observable<HomePageRspBean> qryHomePage(@Body RequestBody body);

    /**
     * 交易查询(商户)
     *
     * @param body
     * @return
     */
    @POST("qrytran_list.json")
    Observable<TransactionQueryStoreRspBean> qrytranlist(@Body RequestBody body);

    /**
     * 交易查询(商户)
     *
     * @param body
     * @return
     */
    @POST("qrytran1.json")
    Observable<TransactionQueryRspBean> qrytran(@Body RequestBody body);

    /**
     * 交易查询详情(终端)
     *
     * @param body
     * @return
     */
    @POST("qrytran_detail.json")
    Observable<TransactionDetailRspBean> qrytranDetail(@Body RequestBody body);

    /**
     * 当日反送积分
     *
     * @param body
     * @return
     */
    @POST("receive_daily_points.json")
    Observable<ReceiveDailyPointsRspBean> receiveDailyPoints(@Body RequestBody body);

    /**
     * 新建商户
     *
     * @param body
     * @return
     */
    @POST("to_bound_merchant.json")
    Observable<BoundMerRspBean> toBoundMerchant(@Body RequestBody body);

    /**
     * 删除商户
     *
     * @param body
     * @return
     */
    @POST("to_unbound_merchant.json")
    Observable<BaseRspBean> toUnboundMerchant(@Body RequestBody body);

    /**
     * 获取商户订阅列表
     *
     * @param body
     * @return
     */
    @POST("qry_subscr_list.json")
    Observable<QrySubscrListRspBean> qrySubscrList(@Body RequestBody body);

    /**
     * 会员修改商户订阅
     *
     * @param body
     * @return
     */
    @POST("modify_subscr.json")
    Observable<BaseRspBean> modifySubscr(@Body RequestBody body);

    /**
     * 更新D0提现开通标志
     *
     * @param body
     * @return
     */
    @POST("D0OpenCheck.json")
    Observable<D0OpenFlagBean> d0OpenFlag(@Body RequestBody body);

    /**
     * 订阅账单信息
     *
     * @param body
     * @return
     */
    @POST("month_bil_detail.json")
    Observable<MonthlyBillDetailRspBean> monthBilDetail(@Body RequestBody body);

    /**
     * 修改登录密码
     *
     * @param body
     * @return
     */
    @POST("modify_pwd.json")
    Observable<BaseRspBean> modifyPwd(@Body RequestBody body);

    /**
     * 退款列表
     *
     * @param body
     * @return
     */
    @POST("qry_refund_list")
    Observable<PosRefundRspBean> qryRefundList(@Body RequestBody body);

    /**
     * 退款详情
     *
     * @param body
     * @return
     */
    @POST("qry_refamt.json")
    Observable<TransactionDetailRspBean> qryRefamt(@Body RequestBody body);

    /**
     * 客户反馈
     *
     * @param body
     * @return
     */
    @POST("give_feedback.json")
    Observable<BaseRspBean> feedBack(@Body RequestBody body);

    /**
     * 程序更新信息
     *
     * @param body
     * @return
     */
    @POST("versionInfo")
    Observable<CheckVersionBean> checkVersion(@Body RequestBody body);

    /**
     * 新增运营员工
     *
     * @param body
     * @return
     */
    @POST("add_opr.json")
    Observable<AddOprRspBean> addOpr(@Body RequestBody body);

    /**
     * 删除运营员工
     *
     * @param body
     * @return
     */
    @POST("del_opr.json")
    Observable<BaseRspBean> delOpr(@Body RequestBody body);

    /**
     * 修改运营员工信息
     *
     * @param body
     * @return
     */
    @POST("modify_opr.json")
    Observable<AddOprRspBean> modifyOpr(@Body RequestBody body);

    /**
     * 查询运营员工列表
     *
     * @param body
     * @return
     */
    @POST("qry_opr_list.json")
    Observable<OperatorMainRspBean> qryOprList(@Body RequestBody body);

    /**
     * 查询运营员工详细信息
     *
     * @param body
     * @return
     */
    @POST("qry_opr_detail.json")
    Observable<OperatorDetailsRspBean> qryOprDetail(@Body RequestBody body);

    /**
     * 保存注册ID
     *
     * @param body
     * @return
     */
    @POST("saveRegid.json")
    Observable<BaseRspBean> saveRegid(@Body RequestBody body);

    /**
     * 台湾发卡行退款
     *
     * @param body
     * @return
     */
    @POST("taiWanRefund.json")
    Observable<TaiWanRefundRspBean> taiWanRefund(@Body RequestBody body);

    /**
     * 台湾发卡行退款列表
     *
     * @param body
     * @return
     */
    @POST("qryTaiWanRefund.json")
    Observable<QryTaiWanRefundRspBean> qryTaiWanRefund(@Body RequestBody body);

    /**
     * 台湾发卡行退款补充接口
     *
     * @param body
     * @return
     */
    @POST("qrysupplementFail.json")
    Observable<QrySupplementRspBean> qrysupplement(@Body RequestBody body);

    /**
     * 查询绑定商户失败原因
     *
     * @param body
     * @return
     */
    @POST("unbound_merchant_reason.json")
    Observable<UnboundMerchantReasonBean> unboundMerchantReason(@Body RequestBody body);

    /**
     * 新增订阅商户
     *
     * @param body
     * @return
     */
    @POST("add_subscription_merchant.json")
    Observable<BaseRspBean> addSubscriptionMerchant(@Body RequestBody body);

    /**
     * 删除订阅商户
     *
     * @param body
     * @return
     */
    @POST("delete_subscription_merchant.json")
    Observable<BaseRspBean> deleteSubscriptionMerchant(@Body RequestBody body);

    /**
     * 修改头像
     *
     * @param body
     * @return
     */
    @POST("upd_icon.json")
    Observable<ChangeHeadRspBean> changeHead(@Body RequestBody body);

    /**
     * 查询分润账户返回积分结果
     *
     * @param body
     * @return
     */
    @POST("qryIntegralBalance.json")
    Observable<QryIntegralBalanceRspBean> qryIntegralBalance(@Body RequestBody body);

    /**
     * 商户详情
     *
     * @param body
     * @return
     */
    @POST("merchant_detail.json")
    Observable<MerchantDetailRspBean> getMerchantDetailList(@Body RequestBody body);

    /**
     * 门店详情
     *
     * @param body
     * @return
     */
    @POST("store_detail.json")
    Observable<StoreDetaliBean> getStoreDetail(@Body RequestBody body);

    //获取商户省
    @POST("mercQryProv.json")
    Observable<HttpResult<List<MercProvBean>>> getMercQryProv(@Body RequestBody body);

    //获取市
    @POST("mercQryCity.json")
    Observable<HttpResult<List<MercCityBean>>> getMercQryCity(@Body RequestBody body);

    //获取清算银行
    @POST("mercQryBanks.json")
    Observable<HttpResult<List<MercQryBankBean>>> getMercQryBank(@Body RequestBody body);

    //获取清算银行名称
    @POST("mercQryBanknm.json")
    Observable<HttpResult<List<RECBean>>> getMercQryBankName(@Body RequestBody body);

    //获取收款原因
    @POST("mercQryReae.json")
    Observable<HttpResult<List<MercReaeBean>>> getMercQryReae(@Body RequestBody body);

    //获取开户行省
    @POST("mercQryOpnBnkProv.json")
    Observable<HttpResult<List<MercQryOpnBankProvBean>>> getMercQryOpnBnkProv(@Body RequestBody body);

    //获取开户行市
    @POST("mercQryOpnBnkCity.json")
    Observable<HttpResult<List<MercQryOpnBankCityBean>>> getMercQryOpnBnkCity(@Body RequestBody body);

}
