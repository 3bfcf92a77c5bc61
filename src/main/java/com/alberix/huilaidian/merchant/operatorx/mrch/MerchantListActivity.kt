/*
 * Shows a merchant picker: initViews asks the presenter to load merchants, and the presenter
 * reports back through showMerchantList or showError. Tapping a merchant opens StoreListActivity
 * with its id and name. An optional "storeList" string array from the launching intent is passed
 * on unchanged to the store screen.
 */
package com.alberix.huilaidian.merchant.operatorx.mrch

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.base.MBaseActivity
import com.alberix.huilaidian.merchant.common.MerchantListAdapter
import com.alberix.huilaidian.merchant.common.MerchantListPresenter
import com.alberix.huilaidian.merchant.paymentcode.IMerchantListPresenter
import com.alberix.huilaidian.merchant.paymentcode.MerchantListView
import com.newland.satrpos.starposmanager.base.IBasePresenter
import com.newland.satrpos.starposmanager.model.MerchantBean
import com.newland.satrpos.starposmanager.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_merchant_list.*

class MerchantListActivity : MBaseActivity(), MerchantListView {

  override fun createPresenter(): IBasePresenter<*> = createListPresenter()

  override fun setContentView(): Int = R.layout.activity_merchant_list

  override fun initViews() {
    setImmersiveStatusBar(true, android.R.color.white)
    setTitle("选择商户")
    (mPresenter as IMerchantListPresenter?)?.loadMerchants()
  }

  override fun showMerchantList(mercList: List<MerchantBean>) {
    val mercListAdapter = MerchantListAdapter(mercList)
    recyclerView.layoutManager = LinearLayoutManager(this)
    recyclerView.adapter = mercListAdapter
    // When the launching intent had no "storeList" extra this passes null, and
    // StoreListActivity.start then omits the extra.
    mercListAdapter.setOnItemClickListener {
      StoreListActivity.start(this, it.merc_id, it.merc_nm, intent.getStringArrayExtra("storeList"))
    }
  }

  // An error closes the picker right after the toast, returning to the previous screen.
  override fun showError(msg: String) {
    ToastUtils.showShortToast(msg)
    finish()
  }

  fun createListPresenter(): IMerchantListPresenter {
    return MerchantListPresenter()
  }

  companion object {
    /**
     * The store array is optional; the extra is written only when ss is non-null.
     */
    fun start(context: Context, ss: Array<String>?) {
      context.startActivity(Intent(context, MerchantListActivity::class.java).also {
        if (null != ss) {
          it.putExtra("storeList", ss)
        }
      })
    }
  }

}
