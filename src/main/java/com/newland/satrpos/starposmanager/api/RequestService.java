/*
 * Forwards each request call to the shared RetrofitService instance, giving callers a single entry
 * point reached through getInstance. Every method passes its parameter map (where it has one) and
 * its subscriber on unchanged and returns nothing, so any result or error reaches the caller only
 * through that subscriber. The class holds no state beyond its own lazily created instance, and no
 * method here depends on another being called first. Parameter order and subscriber type follow
 * the matching RetrofitService method, so they vary from method to method.
 */
package com.newland.satrpos.starposmanager.api;


import java.util.Map;

/**
 * 用来管理请求数据的类
 */
public class RequestService {
    /**
     * Holds the instance handed out by getInstance; it stays null until the first call, then the
     * same object is reused for the life of the class.
     */
    private static RequestService requestService;

    /**
     * Sets up no fields, so an instance made here behaves exactly like the one getInstance
     * returns; every method only forwards.
     */
    public RequestService() {
    }

    /**
     * Uses a check, lock, check sequence: the outer null test lets every call after the first skip
     * locking, and the inner test covers two threads that both saw null, so only the first to take
     * the lock on the class object creates the instance and the second gets that same one.
     */
    public static RequestService getInstance() {
        if (requestService == null) {
            synchronized (RequestService.class) {
                if (requestService == null) {
                    requestService = new RequestService();
                }
            }
        }
        // The field is assigned before the synchronized block is left, so the value returned here
        // is not null.
        return requestService;
    }

    /**
     * Takes no parameter map, so only the subscriber is passed on; the same holds for
     * getMercQryOpnBnkProv, getMercQryBankName, unboundMerchantReason and qryHomePage.
     */
    public void checkVersion(ResultSubscriber subscriber) {
        RetrofitService.getInstance().checkVersion(subscriber);
    }

    /**
     * 登录
     *
     * @param param
     * @param subscriber
     */
    public void login(Map<String, String> param, ResultSubscriber subscriber) {
        // RetrofitService.getInstance() is called on each request instead of being stored in a
        // field, so this class keeps no reference of its own to it; every method below follows the
        // same pattern.
        RetrofitService.getInstance().login(param, subscriber);
    }

    /**
     * Unlike login, this takes a CustomSubscriber, as do qryStoe, saveRegid and qrysupplement;
     * callers must supply the subscriber type each signature names.
     */
    public void loginOut(Map<String, String> param, CustomSubscriber subscriber) {
        RetrofitService.getInstance().loginOut(param, subscriber);
    }

    /**
     * 删除订阅商户
     *
     * @param param
     * @param subscriber
     */
    public void deleteSubscriptionMerchant(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().deleteSubscriptionMerchant(param, subscriber);
    }

    /**
     * The subscriber comes before the map here and in getMercQryOpnBnkCity, mirroring the order of
     * the RetrofitService method being called; the other methods with a map take the map first.
     */
    public void getMercQryBank(ResultSubscriber subscriber, Map<String, String> param) {
        RetrofitService.getInstance().getMercQryBank(subscriber, param);
    }

    public void getMercQryCity(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().getMercQryCity(param, subscriber);
    }

    public void getMercQryProv(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().getMercQryProv(param, subscriber);
    }

    public void getMercQryOpnBnkProv(ResultSubscriber subscriber) {
        RetrofitService.getInstance().getMercQryOpnBnkProv(subscriber);
    }

    public void getMercQryOpnBnkCity(ResultSubscriber subscriber, Map<String, String> param) {
        RetrofitService.getInstance().getMercQryOpnBnkCity(subscriber, param);
    }

    public void getMercQryReae(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().getMercQryReae(param, subscriber);
    }

    public void changeHead(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().changeHead(param, subscriber);
    }

    public void getMercQryBankName(ResultSubscriber subscriber) {
        RetrofitService.getInstance().getMercQryBankName(subscriber);
    }

    /**
     * 获取图形验证码
     *
     * @param param
     * @param subscriber
     */
    public void getImgVerify(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().getImgVerify(param, subscriber);
    }

    /**
     * 获取验证码
     *
     * @param param
     * @param subscriber
     */
    public void requestSmall(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().requestSmall(param, subscriber);
    }

    public void requestSup(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().requestSup(param, subscriber);
    }

    /**
     * （商户）用户注册
     *
     * @param param
     * @param subscriber
     */
    public void register(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().register(param, subscriber);
    }

    public void verification(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().verification(param, subscriber);
    }

    /**
     * 获取企业信息
     *
     * @param param
     * @param subscriber
     */
    public void mercDetails(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().mercDetails(param, subscriber);
    }

    /**
     * 上传图片
     *
     * @param param
     * @param subscriber
     */
    public void upLoadPic(Map<String, String> param, ResultSubscriber subscriber) {
        // The public name upLoadPic differs in case from the uploadPic method it calls, so a
        // search for one name will not find the other.
        RetrofitService.getInstance().uploadPic(param, subscriber);
    }

    /**
     * 绑定商户
     *
     * @param param
     * @param subscriber
     */
    public void toBoundMerchant(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().toBoundMerchant(param, subscriber);
    }

    /**
     * 解绑商户
     *
     * @param param
     * @param subscriber
     */
    public void toUnboundMerchant(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().toUnboundMerchant(param, subscriber);
    }

    public void unboundMerchantReason(ResultSubscriber subscriber) {
        RetrofitService.getInstance().unboundMerchantReason(subscriber);
    }

    public void qryStoe(Map<String, String> param, CustomSubscriber subscriber) {
        RetrofitService.getInstance().qryStoe(param, subscriber);
    }

    public void saveRegid(Map<String, String> param, CustomSubscriber subscriber) {
        RetrofitService.getInstance().saveRegid(param, subscriber);
    }

    public void qrytran(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().qrytran(param, subscriber);
    }

    public void qrytranlist(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().qrytranlist(param, subscriber);
    }

    public void qrytranDetail(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().qrytranDetail(param, subscriber);
    }

    public void qrysupplement(Map<String, String> param, CustomSubscriber subscriber) {
        RetrofitService.getInstance().qrysupplement(param, subscriber);
    }

    public void checkmer(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().checkmer(param, subscriber);
    }

    public void getMerchantDetailList(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().getMerchantDetailList(param, subscriber);
    }

    public void getStoreDetail(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().getStoreDetail(param, subscriber);
    }

    public void getdailybill(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().getdailybill(param, subscriber);
    }

    public void getdailybilldetail(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().getdailybilldetail(param, subscriber);
    }

    public void feedBack(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().feedBack(param, subscriber);
    }

    /**
     * The map, named params in this and several later methods, is handed over as the same object
     * with no copy or null check in this class; a null map reaches RetrofitService unchanged.
     */
    public void addOpr(Map<String, String> params, ResultSubscriber subscriber) {
        RetrofitService.getInstance().addOpr(params, subscriber);
    }

    public void qryTaiWanRefund(Map<String, String> params, ResultSubscriber subscriber) {
        RetrofitService.getInstance().qryTaiWanRefund(params, subscriber);
    }

    public void taiWanRefund(Map<String, String> params, ResultSubscriber subscriber) {
        RetrofitService.getInstance().taiWanRefund(params, subscriber);
    }

    public void checksnNo(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().checksnNo(param, subscriber);
    }

    public void checktrmNo(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().checktrmNo(param, subscriber);
    }

    public void addSubscriptionMerchant(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().addSubscriptionMerchant(param, subscriber);
    }

    public void thrInfoChk(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().thrInfoChk(param, subscriber);
    }

    public void modifyPwd(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().modifyPwd(param, subscriber);
    }

    public void qryPerPage(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().qryPerPage(param, subscriber);
    }

    public void resetPwd(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().resetPwd(param, subscriber);
    }

    /**
     * Like checkVersion, sends no parameter map, only the subscriber.
     */
    public void qryHomePage(ResultSubscriber subscriber) {
        RetrofitService.getInstance().qryHomePage(subscriber);
    }

    public void d0OpenFlag(Map<String, String> param, ResultSubscriber subscriber) {
        RetrofitService.getInstance().d0OpenFlag(param, subscriber);
    }

    public void monthBilDetail(Map<String, String> params, ResultSubscriber subscriber) {
        RetrofitService.getInstance().monthBilDetail(params, subscriber);
    }

    public void getStoeList(Map<String, String> params, ResultSubscriber subscriber) {
        RetrofitService.getInstance().getStoeList(params, subscriber);
    }

    public void modifySubscr(Map<String, String> params, ResultSubscriber subscriber) {
        RetrofitService.getInstance().modifySubscr(params, subscriber);
    }

    /**
     * The remaining methods all take the map first and a ResultSubscriber second, each forwarding
     * to the RetrofitService method of the same name.
     */
    public void qryIntegralBalance(Map<String, String> params, ResultSubscriber subscriber) {
        RetrofitService.getInstance().qryIntegralBalance(params, subscriber);
    }

    public void receiveDailyPoints(Map<String, String> params, ResultSubscriber subscriber) {
        RetrofitService.getInstance().receiveDailyPoints(params, subscriber);
    }

    public void qrySubscrList(Map<String, String> params, ResultSubscriber subscriber) {
        RetrofitService.getInstance().qrySubscrList(params, subscriber);
    }

    public void getMercList(Map<String, String> params, ResultSubscriber subscriber) {
        RetrofitService.getInstance().getMercList(params, subscriber);
    }

    public void delOpr(Map<String, String> params, ResultSubscriber subscriber) {
        RetrofitService.getInstance().delOpr(params, subscriber);
    }

    public void modifyOpr(Map<String, String> params, ResultSubscriber subscriber) {
        RetrofitService.getInstance().modifyOpr(params, subscriber);
    }

    public void qryRefundList(Map<String, String> params, ResultSubscriber subscriber) {
        RetrofitService.getInstance().qryRefundList(params, subscriber);
    }

    public void qryOprList(Map<String, String> params, ResultSubscriber subscriber) {
        RetrofitService.getInstance().qryOprList(params, subscriber);
    }

    public void qrySnSts(Map<String, String> params, ResultSubscriber subscriber) {
        RetrofitService.getInstance().qrySnSts(params, subscriber);
    }

    public void qryOprDetail(Map<String, String> params, ResultSubscriber subscriber) {
        RetrofitService.getInstance().qryOprDetail(params, subscriber);
    }

    public void qryRefamt(Map<String, String> params, ResultSubscriber subscriber) {
        // Last of the forwarding methods; a new request needs a matching method on
        // RetrofitService, since each delegate here calls it directly, plus a one-line method in
        // this class in the same style.
        RetrofitService.getInstance().qryRefamt(params, subscriber);
    }


}
