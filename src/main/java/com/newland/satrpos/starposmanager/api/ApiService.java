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

import io.reactivex.k;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

        /**
         * 发送短信验证码
         * @param body
         * @return
         */
        @POST("epsn")
        k<ContractResBean> sendMessage(@Body RegisterProBean body);


        /**
         * 验证短信验证码
         * @param body
         * @return
         */
        @POST("epsn")
        k<ContractResBean> verifyCode(@Body VerifyBean body);

        /**
         * 获取项目编号和机构 code
         * @param body
         * @return
         */
        @POST("epsn")
        k<ContractResBean> getprojectCode(@Body ProCodeReqBean body);

        /**
         * 获取商户列表
         * @param requestBody
         * @return
         */
        @POST("getMercList.json")
        k<CheckMerRspBean> getMercList(@Body RequestBody requestBody);
        /**
         * 获取门店列表
         * @param requestBody
         * @return
         */
        @POST("getStoeList.json")
        k<Object> getStoeList(@Body RequestBody requestBody);

        /**
         * 校验商户信息
         *
         * @param body
         * @return
         */
        @POST("checkMerc.json")
        k<ResponseBean> checkMerc(@Body RequestBody body);


    /**
     * 小微获取创建小微的基本信息
     * @param body
     * @return
     */
    @POST("mercDetails.json")
    k<SogoBaseInfo> mercDetails(@Body RequestBody body);

    /**
     * 小微创建机构
     * @param body
     * @return
     */
    @POST("mercUpdate.json")
    k<ResponseBean> mercUpdate(@Body RequestBody body);


    /**
     * Posts to mercQryMccMajor.json and parses the reply into SupMccBeanList. smallMCC below takes
     * the same kind of body but posts to its own path and parses into SmallMccBeanList. The two
     * lookups therefore cannot share a response bean, and changing one result type leaves the
     * other untouched.
     */
    @POST("mercQryMccMajor.json ")
    k<SupMccBeanList> requestSupMcc(@Body RequestBody body);

    /**
     * 小微 查询行业
     * @param body
     * @return
     */
    @POST("mercQryMccSmall.json ")
    k<SmallMccBeanList> smallMCC(@Body RequestBody body);

    /**
     * 小微 验证第三方 机构 信息
     * @param body
     * @return
     */
    @POST("thrInfoChk.json ")
    k<ThrInfoBean> thrInfoChk(@Body RequestBody body);



    /**
     * 上传图片
     * @param body
     * @return
     */

    @POST("uploadPic.json")
    k<UploadPicBean> uploadPic(@Body RequestBody body);

    /**
     * 获取图形验证码
     *
     * @param body
     * @return
     */
    @POST("img_verify.json")
    k<ImgVerifyBean> getImgVerify(@Body RequestBody body);

    /**
     * 登录
     *
     * @param body
     * @return
     */
    @POST("checkin.json")
    k<LoginRspBean> login(@Body RequestBody body);

    /**
     * 注册
     *
     * @param body
     * @return
     */
    @POST("registe.json")
    k<RegisterRspBean> register(@Body RequestBody body);

    /**
     * 首页获取扫码sn号
     *
     * @param body
     * @return
     */
    @POST("qrySnSts.json")
    k<CodeSignBean> qrySnSts(@Body RequestBody body);

    /**
     * 获取商户列表
     *
     * @param body
     * @return
     */
    @POST("qrystoe.json")
    k<StoreSelectorRspBean> qryStoe(@Body RequestBody body);


    /**
     * 检查终端号是否有绑定信息
     *
     * @param body
     * @return
     */
    @POST("checktrm_no.json")
    k<ChecktrmNoRspBean> checktrmNo(@Body RequestBody body);

    /**
     * 检查sn号是否有绑定信息
     *
     * @param body
     * @return
     */
    @POST("checksn_no.json")
    k<BaseRspBean> checksnNo(@Body RequestBody body);

    /**
     * 退出登录
     *
     * @param body
     * @return
     */
    @POST("checkout.json")
    k<BaseRspBean> loginOut(@Body RequestBody body);

    /**
     * 修改密码
     *
     * @param body
     * @return
     */
    @POST("resetpwd.json")
    k<BaseRspBean> resetPwd(@Body RequestBody body);

    /**
     * 验证商户号
     *
     * @param body
     * @return
     */
    @POST("checkmer1.json")
    k<CheckMerRspBean> checkmer(@Body RequestBody body);

    /**
     * 商户信息验证通过跳转
     *
     * @param body
     * @return
     */
    @POST("verification.json")
    k<BaseRspBean> verification(@Body RequestBody body);

    /**
     * 每日账单
     *
     * @param body
     * @return
     */
    @POST("daily_bill.json")
    k<DailyBillRspBean> getdailybill(@Body RequestBody body);

    /**
     * 每日账单详情
     *
     * @param body
     * @return
     */
    @POST("daily_bill_detail.json")
    k<DailyBillDetailRspBean> getdailybilldetail(@Body RequestBody body);

    /**
     * 拉取终端列表
     *
     * @param body
     * @return
     */
    @POST("get_term_list.json")
    k<TerminalRspBean> getTermList(@Body RequestBody body);

    /**
     * 拉取商户列表
     *
     * @param body
     * @return
     */
    @POST("qry_per_page.json")
    k<QryPerPageRspBean> qryPerPage(@Body RequestBody body);

    /**
     * 拉取首页数据
     *
     * @param body
     * @return
     */
    @POST("qry_home_page.json")
    k<HomePageRspBean> qryHomePage(@Body RequestBody body);

    /**
     * 交易查询(商户)
     *
     * @param body
     * @return
     */
    @POST("qrytran_list.json")
    k<TransactionQueryStoreRspBean> qrytranlist(@Body RequestBody body);

    /**
     * 交易查询(商户)
     *
     * @param body
     * @return
     */
    @POST("qrytran1.json")
    k<TransactionQueryRspBean> qrytran(@Body RequestBody body);

    /**
     * 交易查询详情(终端)
     *
     * @param body
     * @return
     */
    @POST("qrytran_detail.json")
    k<TransactionDetailRspBean> qrytranDetail(@Body RequestBody body);

    /**
     * 当日反送积分
     *
     * @param body
     * @return
     */
    @POST("receive_daily_points.json")
    k<ReceiveDailyPointsRspBean> receiveDailyPoints(@Body RequestBody body);

    /**
     * 新建商户
     *
     * @param body
     * @return
     */
    @POST("to_bound_merchant.json")
    k<BoundMerRspBean> toBoundMerchant(@Body RequestBody body);

    /**
     * 删除商户
     *
     * @param body
     * @return
     */
    @POST("to_unbound_merchant.json")
    k<BaseRspBean> toUnboundMerchant(@Body RequestBody body);

    /**
     * 获取商户订阅列表
     *
     * @param body
     * @return
     */
    @POST("qry_subscr_list.json")
    k<QrySubscrListRspBean> qrySubscrList(@Body RequestBody body);

    /**
     * 会员修改商户订阅
     *
     * @param body
     * @return
     */
    @POST("modify_subscr.json")
    k<BaseRspBean> modifySubscr(@Body RequestBody body);

    /**
     * 更新D0提现开通标志
     *
     * @param body
     * @return
     */
    @POST("D0OpenCheck.json")
    k<D0OpenFlagBean> d0OpenFlag(@Body RequestBody body);

    /**
     * 订阅账单信息
     *
     * @param body
     * @return
     */
    @POST("month_bil_detail.json")
    k<MonthlyBillDetailRspBean> monthBilDetail(@Body RequestBody body);

    /**
     * 修改登录密码
     *
     * @param body
     * @return
     */
    @POST("modify_pwd.json")
    k<BaseRspBean> modifyPwd(@Body RequestBody body);

    /**
     * 退款列表
     *
     * @param body
     * @return
     */
    @POST("qry_refund_list")
    k<PosRefundRspBean> qryRefundList(@Body RequestBody body);

    /**
     * 退款详情
     *
     * @param body
     * @return
     */
    @POST("qry_refamt.json")
    k<TransactionDetailRspBean> qryRefamt(@Body RequestBody body);

    /**
     * 客户反馈
     *
     * @param body
     * @return
     */
    @POST("give_feedback.json")
    k<BaseRspBean> feedBack(@Body RequestBody body);

    /**
     * 程序更新信息
     *
     * @param body
     * @return
     */
    @POST("versionInfo")
    k<CheckVersionBean> checkVersion(@Body RequestBody body);

    /**
     * 新增运营员工
     *
     * @param body
     * @return
     */
    @POST("add_opr.json")
    k<AddOprRspBean> addOpr(@Body RequestBody body);

    /**
     * 删除运营员工
     *
     * @param body
     * @return
     */
    @POST("del_opr.json")
    k<BaseRspBean> delOpr(@Body RequestBody body);

    /**
     * 修改运营员工信息
     *
     * @param body
     * @return
     */
    @POST("modify_opr.json")
    k<AddOprRspBean> modifyOpr(@Body RequestBody body);

    /**
     * 查询运营员工列表
     *
     * @param body
     * @return
     */
    @POST("qry_opr_list.json")
    k<OperatorMainRspBean> qryOprList(@Body RequestBody body);

    /**
     * 查询运营员工详细信息
     *
     * @param body
     * @return
     */
    @POST("qry_opr_detail.json")
    k<OperatorDetailsRspBean> qryOprDetail(@Body RequestBody body);

    /**
     * 保存注册ID
     *
     * @param body
     * @return
     */
    @POST("saveRegid.json")
    k<BaseRspBean> saveRegid(@Body RequestBody body);

    /**
     * 台湾发卡行退款
     *
     * @param body
     * @return
     */
    @POST("taiWanRefund.json")
    k<TaiWanRefundRspBean> taiWanRefund(@Body RequestBody body);

    /**
     * 台湾发卡行退款列表
     *
     * @param body
     * @return
     */
    @POST("qryTaiWanRefund.json")
    k<QryTaiWanRefundRspBean> qryTaiWanRefund(@Body RequestBody body);

    /**
     * 台湾发卡行退款补充接口
     *
     * @param body
     * @return
     */
    @POST("qrysupplementFail.json")
    k<QrySupplementRspBean> qrysupplement(@Body RequestBody body);

    /**
     * 查询绑定商户失败原因
     *
     * @param body
     * @return
     */
    @POST("unbound_merchant_reason.json")
    k<UnboundMerchantReasonBean> unboundMerchantReason(@Body RequestBody body);

    /**
     * 新增订阅商户
     *
     * @param body
     * @return
     */
    @POST("add_subscription_merchant.json")
    k<BaseRspBean> addSubscriptionMerchant(@Body RequestBody body);

    /**
     * 删除订阅商户
     *
     * @param body
     * @return
     */
    @POST("delete_subscription_merchant.json")
    k<BaseRspBean> deleteSubscriptionMerchant(@Body RequestBody body);

    /**
     * 修改头像
     *
     * @param body
     * @return
     */
    @POST("upd_icon.json")
    k<ChangeHeadRspBean> changeHead(@Body RequestBody body);

    /**
     * 查询分润账户返回积分结果
     *
     * @param body
     * @return
     */
    @POST("qryIntegralBalance.json")
    k<QryIntegralBalanceRspBean> qryIntegralBalance(@Body RequestBody body);

    /**
     * 商户详情
     *
     * @param body
     * @return
     */
    @POST("merchant_detail.json")
    k<MerchantDetailRspBean> getMerchantDetailList(@Body RequestBody body);

    /**
     * 门店详情
     *
     * @param body
     * @return
     */
    @POST("store_detail.json")
    k<StoreDetaliBean> getStoreDetail(@Body RequestBody body);

    //获取商户省
    @POST("mercQryProv.json")
    k<HttpResult<List<MercProvBean>>> getMercQryProv(@Body RequestBody body);

    //获取市
    @POST("mercQryCity.json")
    k<HttpResult<List<MercCityBean>>> getMercQryCity(@Body RequestBody body);

    //获取清算银行
    @POST("mercQryBanks.json")
    k<HttpResult<List<MercQryBankBean>>> getMercQryBank(@Body RequestBody body);

    //获取清算银行名称
    @POST("mercQryBanknm.json")
    k<HttpResult<List<RECBean>>> getMercQryBankName(@Body RequestBody body);

    //获取收款原因
    @POST("mercQryReae.json")
    k<HttpResult<List<MercReaeBean>>> getMercQryReae(@Body RequestBody body);

    //获取开户行省
    @POST("mercQryOpnBnkProv.json")
    k<HttpResult<List<MercQryOpnBankProvBean>>> getMercQryOpnBnkProv(@Body RequestBody body);

    //获取开户行市
    @POST("mercQryOpnBnkCity.json")
    k<HttpResult<List<MercQryOpnBankCityBean>>> getMercQryOpnBnkCity(@Body RequestBody body);

}
