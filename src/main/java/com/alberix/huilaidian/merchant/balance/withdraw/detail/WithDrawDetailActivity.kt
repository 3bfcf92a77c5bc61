/*
 * Shows one balance record, which is a withdrawal, a fee charge or a balance return, looked up by
 * the cash number passed in the intent. initViews reads the CASH_NO extra and asks the detail
 * presenter to load it. The presenter answers with showDetail on success or onLoadFailed on any
 * failure. showDetail picks a CashType from the record, fills the header views and builds a list
 * of ShowBean rows whose content and order depend on that type, then hands them to a
 * ShowBeanAdapter. Each error path ends in finish().
 */
package com.alberix.huilaidian.merchant.balance.withdraw.detail

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.alberix.huilaidian.merchant.adapter.ShowBeanAdapter
import com.alberix.huilaidian.merchant.balance.BaseBalanceActivity
import com.alberix.huilaidian.merchant.balance.CashStatus
import com.alberix.huilaidian.merchant.balance.CashType
import com.alberix.huilaidian.merchant.balance.util.BankCardFormatter
import com.alberix.huilaidian.merchant.balance.trans.CashDetailRsp
import com.alberix.huilaidian.merchant.balance.trans.resp.BillDetailRsp
import com.alberix.huilaidian.merchant.beans.ShowBean
import com.alberix.huilaidian.merchant.utils.AmountFormatter
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.base.IBasePresenter

class WithDrawDetailActivity: BaseBalanceActivity(), WithdrawDetailView {

    override fun showDetail(t: CashDetailRsp) {
        val bill = t.respBody
        val list = mutableListOf<ShowBean>()
        // The record may be null, so the code passed to fromCode and every value read by the item
        // builders below can be null.
        val withdrawType = CashType.fromCode(bill?.cashType)

        //展示顶部信息
        findViewById<LinearLayout>(R.id.llMainInfo).visibility = if(CashType.UNKNOWN ==withdrawType)
            View.INVISIBLE else View.VISIBLE

       when(withdrawType){
           CashType.WITHDRAW->{
               // Withdrawal rows go in this order: bank card, balance with a divider under it,
               // arrival time only on success, then request time and cash number.
               list.add(bankCardItem(bill))
               list.add(balanceItem(bill).apply {
                   showDivider=true
           })
               // The status decides both the label and icon shown here and which extra row or
               // panel follows.
               val cashStatus = CashStatus.fromCode(bill?.cashStatus)
               val statusIcon = cashStatus.iconRes
              //展示和隐藏提现状态信息
               findViewById<TextView>(R.id.tvTraceState).apply {
                   text = cashStatus.msg
               }
               findViewById<ImageView>(R.id.ivStatusIcon).setImageResource(statusIcon)
               if(cashStatus == CashStatus.SUCCESS){
                   //当为提现成功后 ，添加到账时间
                   list.add(arrivalTimeItem(bill))
               }else if(cashStatus == CashStatus.FAIL){
                   //展示失败信息
                   findViewById<LinearLayout>(R.id.llFailInfo).apply {
                       visibility= View.VISIBLE
                   }
                   findViewById<TextView>(R.id.tvFailMsg).apply {
                       text = bill?.respMsg
                   }
               }
               list.add(requestTimeItem(bill))
               list.add(cashNoItem(bill))
           }
           CashType.HANDFEE ->{
               list.add(settleDateItem(bill))
               list.add(balanceItem(bill).apply { showDivider=true })
               list.add(cashNoItem(bill))
               // Only the icon is set here; the shared code after the when sets this view's text
               // for every type.
               findViewById<TextView>(R.id.tvTransType).apply {
                   setCompoundDrawablesWithIntrinsicBounds(
                           resources.getDrawable(com.alberix.huilaidian.merchant.R.mipmap.icon_balance_detail_fee_icon)
                           ,null,null,null)
               }
           }
           CashType.BALANCE_RETURN ->{
               list.add(refundReasonItem(bill))
               list.add(balanceItem(bill))
               list.add(cashNoItem(bill))
               // The button opens another instance of this activity for the original record,
               // passing originalCashNo under the same CASH_NO key that initViews reads.
               findViewById<TextView>(R.id.btnOriginBill).apply {
                       visibility = View.VISIBLE
               }.setOnClickListener {
                   //打开原来的订单信息
                   this.startActivity(Intent(this,WithDrawDetailActivity::class.java).apply {
                       putExtra("CASH_NO",bill?.originalCashNo)
                   })
               }
               findViewById<TextView>(R.id.tvTransType).apply {
                   setCompoundDrawablesWithIntrinsicBounds(
                           resources.getDrawable(com.alberix.huilaidian.merchant.R.mipmap.icon_balance_detail_back_icon)
                           ,null,null,null)
               }

           }

           else ->{
                // showErrorPage finishes the activity, but execution still continues to the shared
                // header and list setup below.
                showErrorPage("0x1002")
           }
       }


        //展示交易类型和交易金额
        findViewById<TextView>(R.id.tvTransType).apply {
            text = withdrawType.msg
        }
        findViewById<TextView>(R.id.tvAmount).apply {
            // A null record or a null amount shows an empty string.
            text = bill?.cashAmt?:""
        }
        //展示列表信息
        findViewById<ListView>(R.id.lvItems).apply {
            adapter=ShowBeanAdapter(this@WithDrawDetailActivity,list)
        }

    }

    override fun showErrorPage(errorType: String, s: String?) {
        // Runs the base handling first, then closes this screen.
        super.showErrorPage(errorType, s)
        finish()
    }

    override fun handleError(e: Throwable?) {
        // Same pattern as showErrorPage; onLoadFailed routes here, so every presenter failure ends
        // by finishing the activity.
        super.handleError(e)
        finish()
    }

    fun newDetailPresenter(): IWithdrawDetailPresenter {
        return WithdrawDetailPresenter()
    }

    override fun onLoadFailed(t: Throwable) {
        handleError(t)
    }

    override fun createPresenter(): IBasePresenter<*> {
       return  newDetailPresenter()
    }

    override fun initViews() {
        title = getStrings(com.alberix.huilaidian.merchant.R.string.comm_bill_detail)
        // A missing extra becomes an empty cash number, which is still sent to the presenter; if
        // mPresenter is null, nothing is requested.
        val cashNo = intent.getStringExtra("CASH_NO") ?: ""
        (mPresenter as IWithdrawDetailPresenter?)?.loadDetail(cashNo)
    }

    override fun setContentView(): Int {
        return com.alberix.huilaidian.merchant.R.layout.activity_with_draw_detail
    }

    companion object  WithDrawDetailCompanion{

    }

    private fun settleDateItem(bill: BillDetailRsp?) : ShowBean
    {
        return ShowBean().apply {
            this.title= "手续费结算日期"
            this.value = bill?.settleDate
        }
    }
    private fun arrivalTimeItem(bill: BillDetailRsp?) : ShowBean
    {
          return ShowBean().apply {
              this.title= "到账时间"
              this.value = bill?.paymentTime
          }
    }

    private fun refundReasonItem(bill: BillDetailRsp?): ShowBean {
        return ShowBean().apply {
            title="余额返还原因"
            value = bill?.respMsg
        }
    }
    private fun cashNoItem(bill: BillDetailRsp?): ShowBean {
        return ShowBean().apply {
            title="交易单号"
            value = bill?.cashNo
        }
    }
    private fun requestTimeItem(bill: BillDetailRsp?): ShowBean {
        return ShowBean().apply {
            title="提现申请时间"
            value = bill?.cashTime
        }
    }
    private fun balanceItem(bill: BillDetailRsp?): ShowBean {
        return ShowBean().apply {
            // Formats currentBalance with AmountFormatter and appends the yuan unit.
            title="账户余额"
            value = "${AmountFormatter.format(bill?.currentBalance)}元"
        }
    }
    private fun bankCardItem(bill: BillDetailRsp?): ShowBean {
        return ShowBean().apply {
            title="到账银行卡"
            // Passes the whole, possibly null, record to BankCardFormatter rather than a single
            // field.
            value = BankCardFormatter.format(bill)
        }
    }
}
