/*
 * Shows one merchant's stores and passes the chosen store, with mrch_id filled in, to a follow-up
 * screen. The merchant id and an optional MrchControl arrive as extras. initViews may preselect a
 * store saved in preferences and asks the presenter for the list, which onStoreListSuccess puts
 * into the adapter. The control decides whether tapping a row confirms at once or only selects it
 * for a separate next button. It also sets which target screen opens and with which Intent flags.
 */
package com.alberix.huilaidian.merchant.common

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.base.MBaseActivity
import com.alberix.huilaidian.merchant.paymentcode.PaymentCodeActivity
import com.newland.satrpos.starposmanager.model.MerchantDetailBean
import com.newland.satrpos.starposmanager.utils.LogUtils
import com.newland.satrpos.starposmanager.utils.PreferenceUtils
import com.newland.satrpos.starposmanager.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_store_list.*

/**
带自动选择或手设置的门店列表
 */
class StoreListActivity : MBaseActivity(), StoreListView {
    override fun createPresenter(): IStoreListPresenter = StoreListPresenter()
    override fun setContentView() = R.layout.activity_store_list
    override fun initViews() {
        setImmersiveStatusBar(true, android.R.color.white)
        setTitle("门店选择")

        control = intent.getSerializableExtra("control") as MrchControl?;
        // Unless a control sets autoSelectStore to false, the store saved under PAYCODE_STORE_INFO
        // becomes the first selection.
        if (control == null || control?.autoSelectStore != false) {
            selectedStore =
                    Gson().fromJson(
                        PreferenceUtils.getString(
                            this@StoreListActivity,
                            "PAYCODE_STORE_INFO", ""
                        ), MerchantDetailBean::class.java
                    )
        }
        // The next button is set up only when a control was passed in.
        control?.let {
            btnNext.visibility = if (it.showNextBtnOnStore) View.VISIBLE else View.GONE;
            btnNext.text = it.nextBtnTextOnStore;
            btnNext.setOnClickListener {
                // Clicking with nothing selected only shows a toast.
                selectedStore?.let { mConfirmListener(it) } ?: ToastUtils.show("请选择门店")
            }
        }


        mercId = intent.getStringExtra("com.alberix.huilaidian.merchant.extra_string")
        // Without a merchant id the store list is never requested.
        if (mercId != null) {
            (mPresenter as IStoreListPresenter?)?.loadStores(mercId!!)
        } else {
            LogUtils.e("商户号不能为空")
        }
    }

    /**
     * 确认门店后跳转到目标界面
     */
    private val mConfirmListener: (MerchantDetailBean) -> Unit = {
        val resultTargetClazz = control?.resultTargetClazz ?: PaymentCodeActivity::class.java;
        it.mrch_id = mercId
        val intent = Intent(this@StoreListActivity, resultTargetClazz).apply {
            // A control with null flags leaves the Intent's flags unset. Only the no-control case
            // uses CLEAR_TOP with SINGLE_TOP, reusing an existing target instance.
            if (control != null) {
                control?.flags?.let { flags = it }
            } else {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            control?.let { putExtra("control", it) }
            putExtra("PAYCODE_STORE_INFO", it);
        };
        startActivity(intent)
    }

    override fun onStoreListSuccess(storeList: List<MerchantDetailBean>) {
        recyclerView.layoutManager = LinearLayoutManager(this)
        // In next-button mode the first store is preselected, replacing any store restored from
        // preferences. An empty list gives null, and the button is disabled.
        if (control != null && control!!.showNextBtnOnStore) {
            selectedStore = storeList.getOrNull(0);
        }
        btnNext.isEnabled = selectedStore != null;

        recyclerView.adapter = StoreListAdapter(storeList).apply {
            control = this@StoreListActivity.control;
            selectedStore = this@StoreListActivity.selectedStore;
            // Inside this block, control is the adapter's property, set just above to the
            // activity's control.
            onItemClick = {
                if (control?.showNextBtnOnStore == true) {
                    // The choice is written both to the activity, which the next button reads, and
                    // to the adapter, and then the list is redrawn.
                    this@StoreListActivity.selectedStore = it;
                    this.selectedStore = it;//透传到adapter
                    notifyDataSetChanged();
                    btnNext.isEnabled = true;
                } else {
                    mConfirmListener(it)
                }
            };
        }
    }

    private var mercId: String? = null;
    private var selectedStore: MerchantDetailBean? = null;//只有"自动选择"或"需要传入手动选择"才有
    private var control: MrchControl? = null;

    companion object {
        /**
         * @param control 如果不传则自动选中{PreferenceUtils.getString(PAYCODE_STORE_INFO)}中保存的门店
         */
        fun start(context: Context, mercId: String, control: MrchControl? = null) {
            Intent(context, StoreListActivity::class.java).apply {
                putExtra("com.alberix.huilaidian.merchant.extra_string", mercId);
                control?.let { putExtra("control", it) }
            }.also { context.startActivity(it) };
        }
    }
}
