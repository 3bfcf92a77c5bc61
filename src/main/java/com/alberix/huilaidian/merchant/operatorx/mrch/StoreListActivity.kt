/*
 * Lists the stores of one merchant and forwards a chosen store to OperatorAddActivity. The
 * merchant number, name and an optional array of already selected stores arrive as intent extras
 * written by start. onCreate reads them, fills the header and asks the presenter for that
 * merchant's stores. onStoreListSuccess then builds the adapter, marks the selected stores and
 * attaches the click handler. The layout is set in onCreate through setContentViewNew, while
 * setContentView returns 0 and initViews does nothing.
 */
package com.alberix.huilaidian.merchant.operatorx.mrch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.base.MBaseActivity
import com.alberix.huilaidian.merchant.common.IStoreListPresenter
import com.alberix.huilaidian.merchant.common.StoreListAdapter
import com.alberix.huilaidian.merchant.common.StoreListPresenter
import com.alberix.huilaidian.merchant.common.StoreListView
import com.alberix.huilaidian.merchant.operatorx.OperatorAddActivity
import com.alberix.huilaidian.merchant.utils.buildToolbar
import com.newland.satrpos.starposmanager.base.IBasePresenter
import com.newland.satrpos.starposmanager.model.MerchantDetailBean
import com.newland.satrpos.starposmanager.utils.LogUtils
import kotlinx.android.synthetic.main.activity_operator_store_list.*
import java.io.Serializable

class StoreListActivity : MBaseActivity(), StoreListView {

  private var mercNo: String? = null
  private var mercName: String? = null
  private var storeList: Array<String>? = null

  /**
   * Stamps the merchant number and name onto the chosen store bean before sending it, so the
   * receiving screen gets merchant and store together.
   */
  private val onStoreSelected: (MerchantDetailBean) -> Unit = {
    it.mrch_id = mercNo
    it.mrch_name = mercName
    val intent = Intent(this, OperatorAddActivity::class.java).apply {
      // If OperatorAddActivity is already in the task, CLEAR_TOP finishes the screens above it,
      // including these list screens, and SINGLE_TOP delivers the intent to that existing
      // instance.
      flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
      // The cast throws at runtime unless MerchantDetailBean implements Serializable.
      putExtra("PAYCODE_STORE_INFO", it as Serializable)
    }
    startActivity(intent)
  }

  override fun createPresenter(): IBasePresenter<*> = createStorePresenter()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentViewNew(R.layout.activity_operator_store_list)
    toolbar?.let { it.buildToolbar { title("选择门店") } }
    mercNo = intent.getStringExtra("com.alberix.huilaidian.merchant.extra_string")
    mercName = intent.getStringExtra("com.alberix.huilaidian.merchant.extra_string2")
    storeList = intent.getStringArrayExtra("storeList")
    tvMercName?.text = mercName
    tvMercNo?.text = "商户号：$mercNo"
    // Without a merchant number no load is requested, so the list stays empty and only a log entry
    // is written.
    if (mercNo != null) {
      (mPresenter as IStoreListPresenter?)?.loadStores(mercNo!!)
    } else {
      LogUtils.e("商户号不能为空")
    }
  }

  override fun setContentView(): Int = 0

  override fun initViews() {
  }

  override fun onStoreListSuccess(stores: List<MerchantDetailBean>) {
    recyclerView.layoutManager = LinearLayoutManager(this)
    recyclerView.adapter = StoreListAdapter(stores).also {
      // storeList may be null when the caller passed no preselected stores.
      it.setSelectedStores(storeList)
      it.setOnItemClickListener(onStoreSelected)
    }
  }

  fun createStorePresenter(): IStoreListPresenter {
    return StoreListPresenter()
  }

  companion object {
    fun start(context: Context, mercId: String, mercName: String, storeList: Array<String>?) {
      context.startActivity(Intent(context, StoreListActivity::class.java).also {
        // These keys must match the ones onCreate reads back.
        it.putExtra("com.alberix.huilaidian.merchant.extra_string", mercId)
        it.putExtra("com.alberix.huilaidian.merchant.extra_string2", mercName)
        if (null != storeList) {
          it.putExtra("storeList", storeList)
        }
      })
    }
  }
}
