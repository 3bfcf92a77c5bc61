/*
 * Hosts the form for creating or updating one operator: a name, an optional phone number and the
 * stores linked to it, all sent through the presenter. The companion starters put the operator
 * number and the mode in the intent, and onCreate reads both back. The linked stores live in
 * storeLinkDatas, while the adapter is always handed a separate copy. Stores picked elsewhere come
 * back through onNewIntent. The remove listener and submitOperator then enforce that at least one
 * store stays linked.
 */
package com.alberix.huilaidian.merchant.operatorx

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alberix.huilaidian.merchant.apiservice.operator.Operate
import com.alberix.huilaidian.merchant.apiservice.operator.Operator
import com.alberix.huilaidian.merchant.apiservice.operator.StoreInfo
import com.alberix.huilaidian.merchant.base.MBaseActivity
import com.alberix.huilaidian.merchant.dialogs.ConfirmDialog
import com.alberix.huilaidian.merchant.fragments.operator.StoreLinkItemAdapter
import com.alberix.huilaidian.merchant.kext.countWideChars
import com.alberix.huilaidian.merchant.kext.createTextWatcher
import com.alberix.huilaidian.merchant.operatorx.contract.OperatorAddContract
import com.alberix.huilaidian.merchant.operatorx.mrch.MerchantListActivity
import com.alberix.huilaidian.merchant.utils.buildToolbar
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.model.MerchantDetailBean
import com.newland.satrpos.starposmanager.utils.EncryptUtils
import com.newland.satrpos.starposmanager.utils.ToastUtils
import com.newland.satrpos.starposmanager.widget.ETextWithDelete
import kotlinx.android.synthetic.main.activity_operator_add.*

class OperatorAddActivity : MBaseActivity(), OperatorAddContract.AddView {

    // The two starters differ only in the "operate" extra, which onCreate reads to pick the mode.
    companion object launcher {
        fun startAdd(context: Context, operatorNo: String) {
            val intent = Intent(context, OperatorAddActivity::class.java)
            intent.putExtra("operatorNo", operatorNo)
            intent.putExtra("operate", Operate.TYPE_ADD)
            context.startActivity(intent)
        }

        fun startUpdate(context: Context, operatorNo: String) {
            val intent = Intent(context, OperatorAddActivity::class.java)
            intent.putExtra("operatorNo", operatorNo)
            intent.putExtra("operate", Operate.TYPE_UPDATE)
            context.startActivity(intent)
        }
    }

    // These fallbacks apply when onCreate finds no extra, so a bare launch acts as an add with an
    // empty number.
    private var operateType: String = Operate.TYPE_ADD
    private var operatorNo: String = ""

    override fun createPresenter(): OperatorAddContract.IPresenter = OperatorAddPresenter()

    override fun setContentView(): Int = 0

    override fun initViews() {}

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout comes from this package's R, while view ids come from the imported R.
        setContentViewNew(com.alberix.huilaidian.merchant.R.layout.activity_operator_add)
        operatorNo = intent.getStringExtra("operatorNo") ?: ""
        operateType = intent.getStringExtra("operate") ?: Operate.TYPE_ADD
        // In update mode showOperator later overwrites this with the number the loaded operator
        // carries.
        findViewById<TextView>(R.id.tvAccount)?.text = operatorNo

        toolbar?.buildToolbar {
            title("创建操作员")
            rightText("提交")
            onRightClick { submitOperator() }
        }

        etOperatorName?.run {
            filters = arrayOf(NoLeadingSpaceFilter)
        }
        etOperatorName?.run {
            // The watcher reruns on every edit, so the error row follows the current text rather
            // than waiting for submit.
            addTextChangedListener(createTextWatcher { s ->
                val str = s?.trim()?.toString() ?: ""
                val len = str.length
                val width = str.countWideChars()
                // The length counts each character once and adds the countWideChars result, so a
                // three-character string where countWideChars gives 3 scores 6.
                val byteCount = len + width

                // This parses as (len != 0 && byteCount < 4) || byteCount > 12. An empty field
                // shows no error, "ab" scores 2 and is flagged, and 13 or more is always flagged.
                val isLengthError = len != 0 && byteCount < 4 || byteCount > 12
                showNameError(isLengthError)
            })
        }

        etOperatorPhone?.run {
            addTextChangedListener(createTextWatcher { s ->
                val phone = s?.length ?: 0
                // Any nonzero length other than 11 is flagged, so leaving the phone blank is
                // accepted.
                showPhoneError(phone != 0 && phone != 11)
            })
        }

        val clickListener = View.OnClickListener {
            // The ids of the stores already linked go to the picker, and its choice returns
            // through onNewIntent.
            val stoeNo: Array<String> = Array(storeLinkDatas.size) { index -> storeLinkDatas[index].stoe_id }
            MerchantListActivity.start(this, stoeNo)
        }
        findViewById<TextView>(R.id.btnAddStore)?.setOnClickListener(clickListener)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        mAdapter.setOnRemoveListener { position, _ ->
            if (storeLinkDatas.size == 1) {
                ToastUtils.show("操作员需至少关联一家门店")
                return@setOnRemoveListener
            }

            storeLinkDatas.getOrNull(position)?.let {
                storeLinkDatas.remove(it)
            }
            // The adapter gets a fresh copy, so later changes to storeLinkDatas don't reach it
            // until setItems is called again.
            mAdapter.setItems(ArrayList<MerchantDetailBean>().also {
                it.addAll(storeLinkDatas)
            })
        }

        if (operateType == Operate.TYPE_UPDATE) {
            (mPresenter as OperatorAddContract.IPresenter).addOperator(operatorNo)
        }
    }

    override fun onBackPressed() {
        val operatorName = findViewById<ETextWithDelete>(R.id.etOperatorName)?.text?.toString()
        val operatorPhone = findViewById<ETextWithDelete>(R.id.etOperatorPhone)?.text?.toString()

        // The confirmation dialog appears only when the name, the phone or the store list holds
        // something; a blank form closes at once.
        if (operatorName.isNullOrEmpty() && operatorPhone.isNullOrEmpty() && storeLinkDatas.isEmpty()) {
            super.onBackPressed()
        } else {
            ConfirmDialog(this).apply {
                setTitleText("温馨提示")
                setMessage("退出页面，将不会保存您当前操作，是否确认退出？")
                setNegativeText("取消")
                setPositiveText("确定")
                // The call goes to the base onBackPressed so that confirming doesn't reopen this
                // dialog.
                onConfirm { super@OperatorAddActivity.onBackPressed() }
            }.show()
        }
    }

    override fun showOperator(operator: Operator?) {
        operator ?: return
        findViewById<TextView>(R.id.tvAccount)?.text = operator.operateNo
        findViewById<ETextWithDelete>(R.id.etOperatorName)?.setText(operator.operateName)
        findViewById<ETextWithDelete>(R.id.etOperatorPhone)?.setText(operator.operateMblNo)

        // If the operator has no stores, or an empty list, the stores already shown are kept.
        val stores = operator.storeInfos ?: return
        if (stores.isNotEmpty()) {
            // Each StoreInfo is copied field by field into a MerchantDetailBean, the reverse of
            // the mapping in createOrUpdate.
            val list = stores.map {
                MerchantDetailBean().apply {
                    mrch_name = it.mercName
                    mrch_id = it.mercNo
                    stoe_nm = it.stoeName
                    stoe_id = it.stoeNo
                }
            }
            storeLinkDatas.clear()
            storeLinkDatas.addAll(list)
            mAdapter.setItems(list)
        }
    }

    override fun onAddSuccess() {
        ToastUtils.show(if (operateType == Operate.TYPE_ADD) "操作员创建成功" else "信息修改成功")
        val intent = Intent(this, MainOperatorListActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP returns to an existing list screen, closing this one, and
        // hands the "refresh" flag to that instance.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("refresh", true)
        startActivity(intent)
    }

    private fun submitOperator() {
        //name
        if (findViewById<TextView>(R.id.tvOptNameError)?.isShown == true) {
            ToastUtils.show(findViewById<TextView>(R.id.tvOptNameError)?.text ?: "")
            return
        }

        //phone
        if (findViewById<TextView>(R.id.tvOptPhoneError)?.isShown == true) {
            ToastUtils.show(findViewById<TextView>(R.id.tvOptPhoneError)?.text ?: "")
            return
        }

        //stores
        if (storeLinkDatas.isEmpty()) {
            ToastUtils.show("请为操作员关联门店")
            return
        }

        val name = (findViewById<ETextWithDelete>(R.id.etOperatorName)?.text?.toString() ?: "").trim()
        // The name watcher doesn't flag an empty field, so a blank name is caught here instead.
        if (name.isEmpty()) {
            ToastUtils.show("操作员姓名不能为空")
            return
        }

        //密码
        val pwd1 = "a888888"

        // Only adds ask for confirmation in a dialog first, while updates submit straight away.
        if (operateType == Operate.TYPE_ADD) {
            //创建操作员对话框
            val dialog = OperatorCreateDialog(this).apply {
                setPassword(pwd1)
                setName(name)
                setOperatorNo(operatorNo)
                onConfirm {
                    createOrUpdate(name, pwd1)
                }
            }
            dialog.show()
        } else {
            createOrUpdate(name, pwd1)
        }
    }

    // The block fills the operator that the presenter's loadOperator hands in. The mode and number
    // come from the intent, and the name is the trimmed one.
    private fun createOrUpdate(name: String, pwd1: String) {
        (mPresenter as OperatorAddContract.IPresenter).loadOperator { operator -> operator.run {
            operate = operateType
            operateNo = operatorNo
            operateName = name
            operatePwd = EncryptUtils.encrypt(pwd1)

            // The phone is taken untrimmed and may be empty, which the phone watcher allows.
            val operatorPhone = findViewById<ETextWithDelete>(R.id.etOperatorPhone)?.text?.toString() ?: ""
            operateMblNo = operatorPhone

            storeInfos = storeLinkDatas.map {
                StoreInfo().apply {
                    mercName = it.mrch_name
                    mercNo = it.mrch_id
                    stoeName = it.stoe_nm
                    stoeNo = it.stoe_id
                }
            }.toList()
        } }
    }

    // The divider and the error text swap places, so exactly one of them is visible under the name
    // field.
    private fun showNameError(error: Boolean) {
        if (error) {
            findViewById<ImageView>(R.id.vOptNameDivider)?.visibility = View.GONE
            findViewById<TextView>(R.id.tvOptNameError)?.visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.vOptNameDivider)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvOptNameError)?.visibility = View.GONE
        }
    }

    private fun showPhoneError(error: Boolean) {
        findViewById<TextView>(R.id.tvOptPhoneError)?.visibility = if (error) View.VISIBLE else View.GONE
    }

    //已关联的门店信息
    private val storeLinkDatas = mutableListOf<MerchantDetailBean>()

    // The adapter is created on first access, which happens in onCreate when it is attached to the
    // recycler view.
    private val mAdapter: StoreLinkItemAdapter by lazy {
        StoreLinkItemAdapter()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // A missing or null extra leaves the list untouched. The chosen bean is appended after the
        // existing stores without comparing it to them.
        val bean = intent?.getSerializableExtra("PAYCODE_STORE_INFO") as MerchantDetailBean?
        if (bean != null) {
            val list = ArrayList<MerchantDetailBean>().also {
                it.addAll(storeLinkDatas)
                it.add(bean)
            }
            mAdapter.setItems(list)
            // storeLinkDatas is refilled from the same contents, yet it stays a separate list
            // object from the one given to the adapter.
            storeLinkDatas.clear()
            storeLinkDatas.addAll(list)
        }
    }

    // Drops a space typed while the field is still blank
    private object NoLeadingSpaceFilter : InputFilter {
        /**
         * Returning an empty string drops the typed text, and returning null keeps it. Only a
         * source that is exactly one space is dropped, so a pasted " a" still gets through.
         */
        override fun filter(
            source: CharSequence?, start: Int, end: Int,
            dest: Spanned, dstart: Int, dend: Int
        ): CharSequence? = if (dest.trim().isEmpty() && source == " ") "" else null
    }
}
