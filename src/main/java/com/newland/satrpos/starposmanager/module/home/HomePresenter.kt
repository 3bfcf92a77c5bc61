/*
 * Drives the home screen: it fills a three-column grid of shortcut actions, turns the home-page
 * response into the list the view shows, and loads that response by combining two requests.
 * qryHomePage zips the home-page query with a balance query, or with a synthetic balance for
 * operator accounts. It stamps the balance result onto the home-page bean and hands the bean to
 * the view, whose getContent call can then update mIsBindMerc from the bean's bound_flag. Click
 * handling for the grid runs against mContext, and two of the actions only open when that context
 * is a MainActivity whose flags allow it.
 */
package com.newland.satrpos.starposmanager.module.home

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import com.alberix.huilaidian.merchant.kext.applySchedulers
import com.alberix.huilaidian.merchant.market.MarketMainActivity
import com.alberix.huilaidian.merchant.operatorx.MainOperatorListActivity
import com.alberix.huilaidian.merchant.paymentcode.PaymentCodeActivity
import com.alberix.huilaidian.merchant.settle.trans.BalanceReq
import com.alberix.huilaidian.merchant.settle.trans.BalanceRsp
import com.alberix.huilaidian.merchant.settle.trans.MerchantParams
import com.alberix.huilaidian.merchant.settle.trans.SettleApi
import com.alberix.huilaidian.merchant.terminalbind.activiys.terminalbind.DeviceActivationActivity
import com.newland.satrpos.starposmanager.MyApplication
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.adapter.BaseListAdapter
import com.newland.satrpos.starposmanager.adapter.HomeActionAdapter
import com.newland.satrpos.starposmanager.api.CustomSubscriber
import com.newland.satrpos.starposmanager.api.RetrofitService
import com.newland.satrpos.starposmanager.base.BasePresenter
import com.newland.satrpos.starposmanager.model.HomeActionBean
import com.newland.satrpos.starposmanager.model.HomeDailyBillBean
import com.newland.satrpos.starposmanager.model.responsebean.HomePageRspBean
import com.newland.satrpos.starposmanager.module.home.refundquery.RefundQueryActivity
import com.newland.satrpos.starposmanager.module.home.transactionquery.TransactionQueryActivity
import com.newland.satrpos.starposmanager.module.main.MainActivity
import com.newland.satrpos.starposmanager.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class HomePresenter(private val mContext: Context) : BasePresenter<IHomeView>() {
    /**
     * Exposed as a plain field for Java callers; changed only by getContent, and only when
     * bound_flag is exactly "1" or "0".
     */
    @JvmField
    var mIsBindMerc = false
    /**
     * The type keys below tie each grid item built in addTopActioinBar to its branch in the click
     * handler.
     */
    private val TYPE_PAYMENT_CODE = "type_payment_code"
    private val TYPE_TRANSACTION_QUERY = "type_transaction_query"
    private val TYPE_REFUND_QUERY = "type_refund_query"
    private val TYPE_DEVICE_BIND = "type_device_bind"
    private val TYPE_MULTI_OPERATOR = "type_multi_operator"
    private val TYPE_H5_MARKET = "type_h5_market"

    fun addTopActioinBar(mRvListActions: RecyclerView) {
        val actionBeans = ArrayList<HomeActionBean>().apply {
            this += HomeActionBean().apply {
                name = "电子收款码"
                imgId = R.mipmap.home_icon_shoujishoukuanma
                type = TYPE_PAYMENT_CODE
            }
            this += HomeActionBean().apply {
                name = "交易查询"
                imgId = R.mipmap.home_icon_jiaoyichaxun
                type = TYPE_TRANSACTION_QUERY
            }
            this += HomeActionBean().apply {
                name = "退款查询"
                imgId = R.mipmap.icon_shouye_tuikuan
                type = TYPE_REFUND_QUERY
            }
            this += HomeActionBean().apply {
                name = "终端激活"
                imgId = R.mipmap.ic_device_bind
                type = TYPE_DEVICE_BIND
            }
            // 当前账号为企业主账号，可以管理操作员
            if (!MyApplication.user.isOperator) {
                // This fifth item makes the three-column grid show rows of three and two; operator
                // accounts get only the four fixed actions, as a row of three and a row of one.
                this += HomeActionBean().apply {
                    name = "操作员管理"
                    imgId = R.mipmap.ic_multi_operator
                    type = TYPE_MULTI_OPERATOR
                }
            }
        }
        val adapter = HomeActionAdapter(mContext, actionBeans).apply {
            setOnClickListener(object : BaseListAdapter.OnItemClickListener<HomeActionBean> {
                override fun onClick(item: HomeActionBean?, position: Int) {
                    when (item?.type) {
                        TYPE_H5_MARKET -> {
                            mContext.startActivity(Intent(mContext, MarketMainActivity::class.java))
                        }
                        TYPE_PAYMENT_CODE -> { // 电子收款码
                            // Both checks are needed: the flag lives on MainActivity, so any other
                            // host context falls through to the toast even if stores exist.
                            if (mContext is MainActivity && mContext.isHasPayMrch) {
                                mContext.startActivity(Intent(mContext, PaymentCodeActivity::class.java))
                            } else {
                                ToastUtils.showShort("没有可用门店")
                            }
                        }
                        TYPE_TRANSACTION_QUERY -> { // 交易查询
                            mContext.startActivity(Intent(mContext, TransactionQueryActivity::class.java))
                        }
                        TYPE_REFUND_QUERY -> { // 退款查询
                            mContext.startActivity(Intent(mContext, RefundQueryActivity::class.java))
                        }
                        TYPE_DEVICE_BIND -> { // 设备绑定
                            mContext.startActivity(Intent(mContext, DeviceActivationActivity::class.java))
                        }
                        TYPE_MULTI_OPERATOR -> {
                            // Same guard as the payment code, but keyed on isHasMrchList, which
                            // qryHomePage derives from the balance response code.
                            if (mContext is MainActivity && mContext.isHasMrchList) {
                                mContext.startActivity(Intent(mContext, MainOperatorListActivity::class.java))
                            } else {
                                ToastUtils.showShort("未绑定商户")
                            }
                        }
                    }
                }
            })
        }
        val lm = GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false)
        lm.isSmoothScrollbarEnabled = true
        lm.isAutoMeasureEnabled = true
        mRvListActions.layoutManager = lm
        mRvListActions.itemAnimator = DefaultItemAnimator()
        mRvListActions.adapter = adapter
        // The grid's size is declared independent of adapter changes, and with nested scrolling
        // off it does not take part in nested scrolling with its parent.
        mRvListActions.setHasFixedSize(true)
        mRvListActions.isNestedScrollingEnabled = false
    }

    /**
     * Always returns a single HomeDailyBillBean, filled from the first daybillList entry when that
     * list is present and not empty.
     */
    fun getContent(bean: HomePageRspBean?): List<Any> {
        val content = ArrayList<Any>()
        val dailyBillBean = HomeDailyBillBean()
        bean?.run {
            // TextUtils.equals tolerates a null bound_flag; any value other than "1" or "0", or a
            // null bean, leaves mIsBindMerc as it was.
            if (TextUtils.equals(bound_flag, "1")) {
                mIsBindMerc = true
            }
            if (TextUtils.equals(bound_flag, "0")) {
                mIsBindMerc = false
            }
            // Later entries in daybillList are ignored.
            daybillList?.firstOrNull()?.let {
                dailyBillBean.homeDailyBillRspBean = it
            }
        }
        content.add(dailyBillBean)
        return content
    }

    fun qryHomePage() {
        val httpResult1 = RetrofitService.getInstance().qryHomePage()
        // 查询结算金额
        val homePageReq = BalanceReq()
        homePageReq.reqBody = MerchantParams()
        // Operator accounts skip the balance request: the synthetic response has retCode "000000"
        // and no body, so after the zip below isHasMrchList becomes true and settleBalance null.
        val httpResult2: Observable<BalanceRsp> = if (!MyApplication.user.isOperator) {
            SettleApi.create(false).balance(homePageReq)
        } else {
            Observable.just(BalanceRsp().apply {
                retCode = "000000"
                respBody = null
            })
        }

        // zip waits for one item from each source and emits their pair once; if either source
        // fails, the combined stream fails and no home data reaches the view.
        val observable = Observable.zip(httpResult1, httpResult2,
            BiFunction { homePageRspBean: HomePageRspBean, balanceRsp: BalanceRsp ->
                homePageRspBean.isHasMrchList = "300050" != balanceRsp.retCode
                homePageRspBean.settleBalance = balanceRsp.respBody
                homePageRspBean
            })

        subscriber = object : CustomSubscriber<HomePageRspBean>(mView, mGuid) {
            override fun onSuccess(bean: HomePageRspBean?) {
                mView!!.qryHomePage(bean)
            }

            // On failure only the refresh indicator is closed; the view keeps its previous home
            // data and receives no error text.
            override fun onError(errorMsg: String) {
                mView!!.closeRefreshing()
            }
        }
        observable.applySchedulers().subscribe(subscriber)
        addSubscription(subscriber)
    }
}
