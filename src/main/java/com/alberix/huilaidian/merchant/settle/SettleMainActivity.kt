/*
 * Settlement home screen that lets a merchant be chosen, shows that merchant's balance and card,
 * and starts a settlement. Pending work is kept as bits in stateFlag. Each asynchronous presenter
 * callback (onMrchListLoaded, onBalanceLoaded) clears its own bit and calls handleResultCallback,
 * which runs the next pending step. initViews asks for the balance and the merchant list together.
 * Picking a merchant whose settle type is not D0 never selects it; it only offers to open
 * SettleSetActivity.
 */
package com.alberix.huilaidian.merchant.settle

import android.content.Context
import android.content.Intent
import android.view.View
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.base.MBaseActivity
import com.alberix.huilaidian.merchant.dialogs.ChoiceDialog
import com.alberix.huilaidian.merchant.dialogs.ConfirmDialog
import com.alberix.huilaidian.merchant.kext.applySchedulers
import com.alberix.huilaidian.merchant.settle.list.SettleListActivity
import com.alberix.huilaidian.merchant.settle.pick.SettlePickActivity
import com.alberix.huilaidian.merchant.settle.set.SettleSetActivity
import com.alberix.huilaidian.merchant.settle.trans.SettleBalanceRsp
import com.alberix.huilaidian.merchant.settle.trans.SettleType
import com.alberix.huilaidian.merchant.utils.AmountFormatter
import com.newland.satrpos.starposmanager.model.MerchantBean
import com.newland.satrpos.starposmanager.utils.ToastUtils
import io.reactivex.subjects.AsyncSubject
import kotlinx.android.synthetic.main.activity_settle_main.*
import java.util.concurrent.atomic.AtomicInteger

/**每次执行需要手动设置标识位，用于触发各回调方法的流程*/
private const val FLAG_INIT = 0
/**
 * The values are separate bits, so they can be combined: all three together give 7. A value of 0
 * means no step is pending, which is also how an automatic load is told apart from one the user
 * started.
 */
private const val FLAG_LOAD_BALANCE = 1 shl 0
private const val FLAG_START_SETTLE = 1 shl 1
private const val FLAG_LOAD_MERCHANT = 1 shl 2

class SettleMainActivity : MBaseActivity(), SettleMainView {

    private var loading = false
    private var selectedMrch: MerchantBean? = null
    private var mrchList: MutableList<MerchantBean> = mutableListOf()
    private var mrchId: String? = ""
    private var stateFlag = AtomicInteger(FLAG_INIT)
    private val balanceSubject = AsyncSubject.create<Any>()

    /**
     * ORs the bit into the current state, for example state 1 plus flag 2 gives 3.
     */
    private fun addFlag(flag: Int) {
        stateFlag.set(flag or stateFlag.get())
    }

    /**
     * Clears only the given bits, for example 7 with flag 2 removed gives 5; a state of 0 is left
     * as it is.
     */
    private fun removeFlag(flag: Int) {
        val current = stateFlag.get()
        if (current == FLAG_INIT) {
            return
        }
        // 清除指定标识位，未设置的标识位保持不变
        stateFlag.set(current and flag.inv())
    }

    /**
     * Only the first matching branch runs per call, in the priority merchant dialog, then balance,
     * then settle. With state 7 only the dialog opens; the later steps run when the following
     * callbacks call back in.
     */
    private fun handleResultCallback() {
        val flag = stateFlag.get()
        when {
            flag and FLAG_LOAD_MERCHANT == FLAG_LOAD_MERCHANT -> {
                switchMrchDialog()
            }
            flag and FLAG_LOAD_BALANCE == FLAG_LOAD_BALANCE -> {
                queryBalance(mrchId)
            }
            flag and FLAG_START_SETTLE == FLAG_START_SETTLE -> {
                startSettle()
            }
        }
    }

    private fun queryBalance(mrchId: String?) {
        (mPresenter as ISettleMainPresenter?)?.loadSettleType(mrchId)
    }

    /**
     * With a merchant already chosen, the settle bit is cleared before branching so a later
     * callback does not start settlement again. Without one, all three bits are set. Trace: 7, the
     * dialog clears 4 giving 3, the selection queries the balance, onBalanceLoaded clears 1 giving
     * 2, and then startSettle runs.
     */
    private fun startSettle() {
        if (!mrchId.isNullOrEmpty() && selectedMrch != null) {
            removeFlag(FLAG_START_SETTLE)
            if (selectedMrch?.settleType?.settleType != SettleType.D0.code) {
                askForSetD0(selectedMrch)
            } else {
                SettlePickActivity.start(this, selectedMrch!!)
            }
        } else {
            addFlag(FLAG_LOAD_BALANCE or FLAG_START_SETTLE or FLAG_LOAD_MERCHANT)
            loadMerchants()
        }
    }

    /**
     * The three cases are: the list is cached, so the dialog opens at once; a load is in flight,
     * so this waits on balanceSubject; otherwise a fresh load is started.
     */
    private fun loadMerchants() {
        if (!loading && mrchList.isNotEmpty()) {
            switchMrchDialog()
        } else if (loading) {
            showProgress()
            balanceSubject.applySchedulers().subscribe {
                hideProgress()
                switchMrchDialog()
            }
        } else {
            // The bit makes the handleResultCallback in onMrchListLoaded open the dialog once the
            // list arrives.
            addFlag(FLAG_LOAD_MERCHANT)
            showProgress()
            loading = true
            (mPresenter as ISettleMainPresenter?)?.loadSettleMain()
        }
    }

    private fun switchMrchDialog() {
        removeFlag(FLAG_LOAD_MERCHANT)

        val settleType = SettleType.D0.code

        // The sort puts the current merchant first, then D0 merchants, then the rest by name, so
        // the preselected index 0 is the current merchant whenever it is in the list.
        mrchList.sortWith(Comparator { o1, o2 ->
            when {
                o1?.merc_id == mrchId && o2?.merc_id != mrchId -> -1
                o2?.merc_id == mrchId && o1?.merc_id != mrchId -> 1
                o1?.settleType?.settleType == settleType && o2?.settleType?.settleType != settleType -> -1
                o2?.settleType?.settleType == settleType && o1?.settleType?.settleType != settleType -> 1
                else -> o1?.merc_nm.orEmpty().compareTo(o2?.merc_nm.orEmpty())
            }
        })

        ChoiceDialog(this)
                .setTitleText("切换商户")
                .setItems(mrchList)
                .setSelectedIndex(0)
                .setOnItemSelected { pos ->
                    val merc = mrchList.getOrNull(pos)
                    // 商户未开通实时结算，则弹窗提示设置
                    if (merc?.settleType?.settleType != SettleType.D0.code) {
                        // The selection is not changed here, so the pending bits stay set.
                        askForSetD0(merc)
                    } else if (selectedMrch?.merc_id != merc?.merc_id) {
                        selectedMrch = merc
                        mrchId = selectedMrch?.merc_id
                        handleResultCallback()
                    }
                }
                .show()
    }

    private fun askForSetD0(mrch: MerchantBean?) {
        ConfirmDialog(this)
                .setTitleText("温馨提示")
                .setMessageText("该商户未开通实时结算，请前往设置结算方式。")
                .setOnConfirm {
                    SettleSetActivity.start(this, mrch)
                }
                .show()
    }

    override fun createPresenter(): ISettleMainPresenter {
        return SettleMainPresenter()
    }

    /**
     * Stores the balance on the selected merchant before clearing the balance bit and moving on to
     * any pending settle step.
     */
    override fun onBalanceLoaded(balanceRsp: SettleBalanceRsp) {
        tvSettleAmt.text = AmountFormatter.format(balanceRsp.curBalance).toString()
        if (selectedMrch == null) {
            lineMrchInfo.visibility = View.INVISIBLE
        } else {
            lineMrchInfo.visibility = View.VISIBLE
            tvMrchName.text = selectedMrch?.merc_nm.orEmpty()
            selectedMrch?.settleAmt = balanceRsp.curBalance

            val cardNo = balanceRsp.cardNo
            // Only the last four digits are shown. For example, a card number of length 16 takes
            // substring(12, 16). Numbers shorter than 4 hide the label.
            val len = cardNo?.length ?: 0
            if (len >= 4) {
                tvCardInfo.visibility = View.VISIBLE
                tvCardInfo.text = balanceRsp.bankName.orEmpty() + "(${balanceRsp.cardNo?.substring(len - 4, len) ?: ""})"
            } else {
                tvCardInfo.visibility = View.INVISIBLE
            }
        }

        removeFlag(FLAG_LOAD_BALANCE)
        handleResultCallback()
    }

    /**
     * On failure no bit is cleared. A toast appears only when some step was pending, so the
     * automatic first load fails silently.
     */
    override fun onLoadFailed(msg: String) {
        hideProgress()
        loading = false
        if (stateFlag.get() != FLAG_INIT) {
            ToastUtils.showToast(msg)
        }
    }

    override fun onMrchListLoaded(mercList: List<MerchantBean>) {
        hideProgress()
        loading = false
        mrchList.clear()
        mrchList.addAll(mercList)
        // 没有缓存商户时，如果只有一个商户则直接显示
        if (mrchList.size == 1 && stateFlag.get() == FLAG_INIT) {
            selectedMrch = mrchList.getOrNull(0)
            mrchId = selectedMrch?.merc_id
            stateFlag.set(FLAG_LOAD_BALANCE)
        }

        // 已有商户号但未选中商户时，按商户号查找对应商户
        if (!mrchId.isNullOrEmpty() && selectedMrch == null) {
            // The loop does not break, so with duplicate ids the last match wins.
            for (mrch in mrchList) {
                if (mrch.merc_id == mrchId) {
                    selectedMrch = mrch
                }
            }
        }

        handleResultCallback()
        // Signals any loadMerchants call that subscribed while this load was in flight.
        balanceSubject.onNext(1)
    }

    override fun initViews() {

        setImmersiveStatusBar(true, R.color.white)
        ivLeftBtn.setOnClickListener { onBackPressed() }

        tvSettleMrch.setOnClickListener {
            // The balance bit makes choosing a new merchant in the dialog reload that merchant's
            // balance.
            stateFlag.set(FLAG_LOAD_MERCHANT or FLAG_LOAD_BALANCE)
            loadMerchants()
        }
        btnSettlePick.setOnClickListener { startSettle() }
        btnSettleList.setOnClickListener {
            SettleListActivity.start(this, selectedMrch)
        }

        mrchId = intent.getStringExtra("mrch_id")
        // The state is still 0 here, so the first onBalanceLoaded only fills in the views and
        // triggers no further step.
        queryBalance(mrchId)
        loading = true
        (mPresenter as ISettleMainPresenter?)?.loadSettleMain()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.getBooleanExtra("refresh", false) == true) {
            /**二次进入回退刷新 */
            stateFlag.set(FLAG_LOAD_BALANCE)
            mrchList.clear()
            queryBalance(mrchId)
        }
    }

    override fun setContentView(): Int {
        return R.layout.activity_settle_main
    }

    companion object {

        /**
         * A null id is stored as "", which startSettle treats as no merchant, so the merchant list
         * is loaded first.
         */
        fun start(context: Context, mrchId: String?) {
            context.startActivity(
                    Intent(context, SettleMainActivity::class.java)
                            .putExtra("mrch_id", mrchId ?: "")
            )
        }
    }
}
