/*
 * Shows the merchants loaded by MerchantListPresenter and opens StoreListActivity for the tapped
 * one. start puts an MrchControl into the intent; initViews reads it back and asks the presenter
 * to load. The presenter answers with showMerchantList or showError. The control goes to the
 * adapter and also picks the click path. Any error closes the page.
 */
package com.alberix.huilaidian.merchant.common

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.base.MBaseActivity
import com.alberix.huilaidian.merchant.paymentcode.IMerchantListPresenter
import com.alberix.huilaidian.merchant.paymentcode.MerchantListView
import com.newland.satrpos.starposmanager.base.IBasePresenter
import com.newland.satrpos.starposmanager.model.MerchantBean
import com.newland.satrpos.starposmanager.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_merchant_list.*

/**
 * 商户列表页面；控件控制器[MrchControl]由启动参数传入，交给列表和门店页面使用
 */
class MerchantListActivity : MBaseActivity(), MerchantListView {

    companion object {

        /**
         * The control must be Serializable for putExtra, and initViews reads it back under the
         * same "control" key.
         */
        fun start(context: Context, control: MrchControl) {
            val starter = Intent(context, MerchantListActivity::class.java)
            starter.putExtra("control", control)
            context.startActivity(starter)

        }
    }

    private var control: MrchControl? = null

    override fun createPresenter(): IBasePresenter<*>? {
        return createListPresenter()
    }

    override fun showError(msg: String) {
        ToastUtils.show(msg)
        // An empty merchant list also arrives here, so the user gets a toast and the page closes
        // instead of staying blank.
        finish()
    }

    override fun showMerchantList(mercList: List<MerchantBean>) {

        // Each call builds a new layout manager and adapter, so a repeated load replaces the list
        // instead of adding to it.
        recyclerView.layoutManager = LinearLayoutManager(this)
        val merchantListAdapter = MerchantListAdapter(mercList)
        merchantListAdapter.setControl(control)
        recyclerView.adapter = merchantListAdapter
        merchantListAdapter.setOnItemClickListener {

            //单独商户，跳门店
            if (control == null || control?.onlySupportPay == true) {
                // 判断商户是否有支付入网权限
                if (it.isSupportPay) {
                    // Only the merchant id is passed on this path, even when a control exists with
                    // onlySupportPay true.
                    StoreListActivity.start(this@MerchantListActivity, it.merc_id)
                } else {
                    ToastUtils.show("该商户未成功入网，请选择其他商户")
                }
            } else {
                if (control != null) {
                    // This runs only for a non-null control with onlySupportPay false, so the
                    // merchant's isSupportPay is not checked and the control goes along.
                    StoreListActivity.start(this@MerchantListActivity, it.merc_id, control)
                }
            }
        }
    }

    fun createListPresenter(): IMerchantListPresenter {
        return MerchantListPresenter()
    }

    override fun initViews() {
        setImmersiveStatusBar(true, android.R.color.white)
        setTitle("门店选择")
        // This is read before loadMerchants so that showMerchantList can give it to the adapter. A
        // missing extra leaves control null, which sends clicks down the pay-checked path.
        control=intent.getSerializableExtra("control") as MrchControl?
        (mPresenter as IMerchantListPresenter?)?.loadMerchants()
    }

    override fun setContentView(): Int{
        return R.layout.activity_merchant_list
    }
}
