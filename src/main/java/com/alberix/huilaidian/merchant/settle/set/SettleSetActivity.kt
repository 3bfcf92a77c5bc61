/*
 * Shows a merchant's current settlement type, lists the other settlement types as selectable rows,
 * and shows the status of any pending change request. Control starts in initViews, which reads an
 * optional merchant from the intent. loadMerchantInfo clears the screen and asks the presenter for
 * data, and the presenter answers through onQueryTypeAndExame and onMerchantsLoaded. The fields
 * curSettleType and settleType are shared by the rows, the change button and its listener, so the
 * button is enabled only when the selected row has a non-empty type that differs from the current
 * one. If no merchant is passed in, the first merchant from onMerchantsLoaded is used.
 */
package com.alberix.huilaidian.merchant.settle.set

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.base.MBaseActivity
import com.alberix.huilaidian.merchant.dialogs.ChoiceDialog
import com.alberix.huilaidian.merchant.dialogs.ConfirmDialog2
import com.alberix.huilaidian.merchant.settle.trans.CurSettleInfos
import com.alberix.huilaidian.merchant.settle.trans.MercFlag
import com.alberix.huilaidian.merchant.settle.trans.QueryExameResult
import com.alberix.huilaidian.merchant.settle.trans.QueryTypeAndExameRsp
import com.alberix.huilaidian.merchant.settle.trans.SettleInfo
import com.alberix.huilaidian.merchant.settle.trans.TranFlag
import com.newland.satrpos.starposmanager.base.IBasePresenter
import com.newland.satrpos.starposmanager.model.MerchantBean
import com.newland.satrpos.starposmanager.utils.ToastUtils

class SettleSetActivity : MBaseActivity(), SettleSetView {

    companion object {
        /**
         * The merchant is stored as an extra under "mrchData" only when it is non-null, and
         * initViews reads it back under the same key.
         */
        fun start(context: Context, bean: MerchantBean?) {
            val intent = Intent(context, SettleSetActivity::class.java)
            bean?.apply {
                intent.putExtra("mrchData", bean)
            }
            context.startActivity(intent)

        }
    }

    /**
     * Holds the types in the order their rows were added, so a row's view id is its index in this
     * list.
     */
    private var settleInfos: List<SettleInfo>? = null
    private var merchant: MerchantBean? = null
    private val merchants = mutableListOf<MerchantBean>()
    /**
     * Starts as "" and is cleared on each load, and the change listener returns early while it is
     * null or empty.
     */
    private var curSettleType: String? = ""
    /**
     * Type of the selected row, or "" when no row is selected.
     */
    private var settleType: String = ""
    fun newPresenter(): ISettleSetPresenter {
        return SettleSetPresenter()
    }

    override fun setContentView(): Int {
        return R.layout.activity_settle
    }

    override fun initViews() {
        setImmersiveStatusBar(true, R.color.white)
        merchant = intent.getSerializableExtra("mrchData") as MerchantBean?
        findViewById<ImageView>(R.id.ivLeftBtn).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.btnSettleChange).setOnClickListener(
            SettleChangeClickListener(this)
        )
        // Stays disabled until a row whose type differs from the current type is selected.
        findViewById<TextView>(R.id.btnSettleChange).isEnabled = false
        findViewById<TextView>(R.id.tvSettleMrch).setOnClickListener(MerchantSwitchClickListener(this))
        // Without a merchant from the intent nothing is loaded here, and loading waits for
        // onMerchantsLoaded to pick one.
        val showLoading = merchant == null
        merchant?.run {
            loadMerchantInfo()
        }
        // After 300 ms the progress indicator is shown only when no merchant was passed in, and
        // the presenter is told which case applies.
        findViewById<TextView>(R.id.btnSettleChange).postDelayed({
            if (showLoading) showProgress()
            (mPresenter as ISettleSetPresenter?)?.setLoading(showLoading)
        }, 300)
    }

    /**
     * 添加结算项明细
     */
    private fun addSettleItem(index: Int, info: SettleInfo) {
        val lineSettles = findViewById<LinearLayout>(R.id.lineSettles) ?: findViewById<LinearLayout>(R.id.lineSettles)
        val view = LayoutInflater.from(this).inflate(R.layout.layout_settle_info_item, lineSettles, false)
        val layoutParams = view.layoutParams
        // Every row except the first gets a 15dp top margin, converted to pixels with the display
        // metrics.
        if (index != 0 && layoutParams is LinearLayout.LayoutParams) {
            layoutParams.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, resources.displayMetrics).toInt()
        }
        lineSettles.addView(view, layoutParams)
        // The index becomes the view id so onSettleItemSelected can map the clicked row back to
        // settleInfos.
        view.id = index
        view.setOnClickListener(this::onSettleItemSelected)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvDesc: TextView = view.findViewById(R.id.tv_desc)
        tvName.text = info.settleName
        tvDesc.text = info.settleDesc
    }

    private fun onSettleItemSelected(view: View) {
        clearSettleSelection()
        view.isSelected = true
        // Example: with curSettleType "A", picking a row of type "A" leaves the button disabled,
        // while a row of type "B" enables it.
        settleType = settleInfos?.getOrNull(view.id)?.settleType ?: ""
        val btnSettleChange = findViewById<TextView>(R.id.btnSettleChange)
        btnSettleChange.isEnabled = settleType.isNotEmpty() && settleType != curSettleType
    }

    override fun showModifyPendingDialog() {
        ConfirmDialog2(this).title("申请提示")
            .content("申请审核中，请等待审核结果。")
            .tip("稍后可进入当前页面查看结算申请是否成功")
            .onConfirm {
                // Reloading after confirmation fetches the updated request status.
                loadMerchantInfo()
            }.show()
    }

    /**
     * 显示商户结算信息
     */
    private fun showCurSettleInfos(infos: CurSettleInfos) {
        // Recorded before the rows are built so that row selection can compare against it.
        curSettleType = infos.settleType
        var tvCurName: TextView = findViewById(R.id.tvCurSettleName)
        tvCurName.text = infos.settleName ?: ""
        var lineSettles:LinearLayout = findViewById(R.id.lineSettles)
        // Old rows are removed first so that switching merchant does not stack rows.
        lineSettles.removeAllViews()
        infos.settleInfos.apply {
            this@SettleSetActivity.settleInfos = this
            // With no alternative types the change button is hidden entirely.
            if (this.isNullOrEmpty()) {
                findViewById<TextView>(R.id.btnSettleChange).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.btnSettleChange).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.lineSettles).visibility = View.VISIBLE
                for (index in 0 until this.size) {
                    addSettleItem(index, this[index])
                }
            }
        }
    }

    /**
     * 显示申请结果
     */
    private fun showExameResult(result: QueryExameResult?) {
        // Success needs both flags to report success, and a failure on either flag takes
        // precedence over an in-progress state.
        val success = result?.mercFlag == MercFlag.SUCCESS.value && result?.tranFlag == TranFlag.SUCCESS.value
        var desc = ""
        var isError = false
        if (success) {
            desc = "审核通过"
        } else {
            if (result?.mercFlag == MercFlag.FAIL.value || result?.tranFlag == TranFlag.FAIL.value) {
                desc = "审核失败"
                isError = true
            } else {
                // If neither flag matches a known value, desc stays empty and the status line is
                // hidden.
                desc = if (result?.mercFlag == MercFlag.DOING.value || result?.tranFlag == TranFlag.DOING.value) "审核中" else ""
            }
        }
        val settleType = result?.settleType
        if (settleType.isNullOrEmpty() || desc.isEmpty()) {
            findViewById<LinearLayout>(R.id.lineDoing).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.lineDoing).visibility = View.VISIBLE
            // While a result is shown the change button is disabled, and selecting a row
            // afterwards recomputes it.
            findViewById<TextView>(R.id.btnSettleChange).isEnabled = false
            // Falls back to the type code when no name is given.
            val name = result?.settleName ?: result?.settleType ?: ""
            desc = "$name-$desc"
            if (isError) {
                // Example: name "T1" with a failed flag and respMsg "x" gives "T1-审核失败(x)".
                desc += "(${result?.respMsg})"
            }
            findViewById<TextView>(R.id.tvStatus).text = desc
        }

    }

    private fun clearSettleSelection() {
        val lineSettles = findViewById<LinearLayout>(R.id.lineSettles)
        for (index in 0 until lineSettles.childCount) {
            lineSettles.getChildAt(index).isSelected = false
        }
    }

    private class MerchantSwitchClickListener(private val activity: SettleSetActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Preselects the current merchant's entry by merc_id, and stays at 0 if none matches.
            var selectPos = 0
            activity.merchants.forEachIndexed { index, merchantBean ->
                if (merchantBean.merc_id == activity.merchant?.merc_id) {
                    selectPos = index
                }
            }
            ChoiceDialog(activity).title("切换商户")
                .items(activity.merchants)
                .selected(selectPos)
                .cancelable(false)
                .onItemSelected {
                    val item = activity.merchants.getOrNull(it)
                    // Choosing the same merchant again does nothing; any other choice reloads the
                    // screen for that merchant.
                    if (item?.merc_id != activity.merchant?.merc_id) {
                        activity.merchant = item
                        activity.loadMerchantInfo()
                    }
                }.show()

        }
    }

    private class SettleChangeClickListener(private val activity: SettleSetActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // No request is made before the current type is known. Otherwise the block passed to
            // the presenter fills mercNo, settleType and curSettleType from this screen's state.
            if (activity.curSettleType.isNullOrEmpty()) return
            (activity.mPresenter as SettleSetPresenter?)?.setModifyCallback {
                mercNo = activity.merchant?.merc_id ?: ""
                settleType = activity.settleType
                curSettleType = activity.curSettleType!!
            }
        }
    }

    private fun loadMerchantInfo() {
        val tvMrch = findViewById<TextView>(R.id.tvMrchName)
        tvMrch.text = merchant?.merc_nm ?: ""
        val mercId = merchant?.merc_id ?: ""
        // 清空结算信息
        curSettleType = ""
        settleType = ""
        settleInfos = null
        findViewById<TextView>(R.id.btnSettleChange).isEnabled = false
        findViewById<TextView>(R.id.tvCurSettleName).text = ""
        findViewById<TextView>(R.id.tvStatus).text = ""
        findViewById<LinearLayout>(R.id.lineSettles).visibility = View.GONE
        // Progress is hidden again in onQueryTypeAndExame.
        showProgress()
        (mPresenter as ISettleSetPresenter?)?.modifySettle(mercId)
    }

    override fun onQueryTypeAndExame(rsp: QueryTypeAndExameRsp?) {
        hideProgress()
        // A null or failed response only hides progress and leaves the cleared screen unchanged.
        if (rsp?.isSuccess != true) return
        rsp.respBody?.apply {
            curSettleInfos?.also {
                showCurSettleInfos(it)
            }

        }
        // Runs even without curSettleInfos, so the request status can show when there are no rows.
        showExameResult(rsp.respBody?.queryExame)
    }

    override fun onMerchantsLoaded(t: List<MerchantBean>) {
        // The list is replaced rather than appended, so reloading does not duplicate entries in
        // the switch dialog.
        merchants.clear()
        merchants.addAll(t)
        // A load is triggered here only when no merchant has been chosen yet.
        if (merchant == null) {
            merchant = merchants.getOrNull(0)
            loadMerchantInfo()
        }
    }

    override fun showMessage(msg: String) {
        ToastUtils.show(msg)
    }

    override fun showSubmitError(e: Throwable) {
        ToastUtils.show("申请提交失败")
    }

    override fun showToast(s: String?) {
        ToastUtils.show(s.toString())
    }

    override fun showNetworkError(e: Throwable) {
        ToastUtils.show("网络异常")
    }

    /**
     * The base class gets the presenter from newPresenter, and each call site casts mPresenter
     * back to ISettleSetPresenter or SettleSetPresenter.
     */
    override fun createPresenter(): IBasePresenter<*> {
        return newPresenter()
    }
}
