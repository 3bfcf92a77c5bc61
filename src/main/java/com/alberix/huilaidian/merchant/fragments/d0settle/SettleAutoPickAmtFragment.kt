/*
 * Lets a merchant switch automatic cash-out on or off and choose when it fires: after every
 * transaction, at a preset threshold from the server's list, or at a custom amount. onCreate
 * resolves the merchant number, which every view model call needs. onViewCreated wires the on/off
 * toggle and then observes querySettleInfo to set the toggle and build the option list. Each
 * option row holds a mutable CashOptionCheck that click handlers update before calling
 * autoCashSet. The adapter redraws once autoCashSetResult emits.
 */
package com.alberix.huilaidian.merchant.fragments.d0settle

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.adapter.BaseAbstractAdapter
import com.alberix.huilaidian.merchant.adapter.MarginStartDecoration
import com.alberix.huilaidian.merchant.apiservice.annotation.AutoCashFlag
import com.alberix.huilaidian.merchant.apiservice.settle.SettleMrchInfoBody
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.amountTextChangeWatch
import com.alberix.huilaidian.merchant.utils.hideSoftInputFromWindow
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.onceLastObserve
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.setItemDecoration
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.toDoubleYuan
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.utils.yuan2formatYuan1
import com.alberix.huilaidian.merchant.viewmodels.SettleAutoPickAmtViewModel
import net.welvenia.android.uikit.dialog.AlertDialogFragment
import net.welvenia.android.uikit.form.UIKitFormItemLabel
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.form.UIKitFormItemToggleButton
import net.welvenia.android.uikit.toast

class SettleAutoPickAmtFragment: BaseFragment() {
    override fun layoutResId(): Int = R.layout.settle_auto_pick_amt_fragment

    internal val viewModel: SettleAutoPickAmtViewModel by fragmentViewModels()

    /**
     * Must be set in onCreate before any view model call; it is read by every request this screen
     * sends.
     */
    private lateinit var mMrchNo: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A JSON "args" string wins when it parses; a parsed object with no mrchNo still
        // initializes this to "", so the typed-args fallback below is skipped.
        UniArgs.fromBundle(arguments)?.let {
            mMrchNo = it.mrchNo.orEmpty()
        }
        // From the cash-out hub the merchant comes as typed arguments (SettleAutoPickAmtFragmentArgs)
        if (!::mMrchNo.isInitialized) mMrchNo = SettleAutoPickAmtFragmentArgs.fromBundle(requireArguments()).mrchNo
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        "setCashOutAccountView".trackEvent()
        toolbar?.init {
            title = "自动提现设置"
            rightActionText = "设置说明"
            rightActionTextColor = Color.parseColor("#4245F3")
            rightActionListener = { }
        }
        initCashSetSwitch()
        // The result is a pair of a success flag and a body. On failure the toggle is forced off.
        // On success with a null body nothing changes, and the option list is only built when auto
        // cash is on.
        viewModel.querySettleInfo(mMrchNo).observe(viewLifecycleOwner) { liveResult ->
            if (liveResult.first) {
                liveResult.second?.run {
                    requireView().findViewById<UIKitFormItemToggleButton>(R.id.toggleAutoWithdraw).toggleButton?.isChecked = isAutoCash
                    if (isAutoCash) {
                        requireView().findViewById<RecyclerView>(R.id.settleAutoPickAmtRecyclerView).visibility = VISIBLE
                        initAutoCashOptions(this)
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.settleAutoPickAmtRecyclerView).visibility = GONE
                    }
                }
            } else {
                requireView().findViewById<UIKitFormItemToggleButton>(R.id.toggleAutoWithdraw).toggleButton?.isChecked = false
            }
        }
    }

    /**
     * Back finishes the whole host activity instead of popping this fragment.
     */
    override fun onBackPressed(): (OnBackPressedCallback.() -> Unit)? = {
        requireActivity().finish()
    }

    private fun initCashSetSwitch() {
        // After a successful switch change, querySettleInfo is called again for the same merchant.
        viewModel.cashSetSwitchResult.observe(viewLifecycleOwner) { aBoolean ->
            if (aBoolean) {
                viewModel.querySettleInfo(mMrchNo)
            }
        }
        // Turning the toggle on sends only the merchant number. Turning it off is undone at once,
        // and a request with MANUAL_CASH and amount "0.00" is sent only from the dialog's confirm
        // action.
        requireView().findViewById<UIKitFormItemToggleButton>(R.id.toggleAutoWithdraw).setToggleButton { isChecked ->
            if (isChecked) {
                viewModel.cashSwitchSet { mercNo = mMrchNo }
            } else {
                // Stay on until the user confirms turning it off
                requireView().findViewById<UIKitFormItemToggleButton>(R.id.toggleAutoWithdraw).toggleButton?.isChecked = true
                popConfirmAndCancelDialog(message = "是否关闭当前商户自动提现功能") {
                    viewModel.cashSwitchSet {
                        autoCashAmt = "0.00"
                        mercNo = mMrchNo
                        autoCashFlag = AutoCashFlag.MANUAL_CASH.cashFlag
                    }
                }
            }
        }
    }

    private fun initAutoCashOptions(info: SettleMrchInfoBody) {
        // Builds n+2 labels, with the per-transaction option first, the custom option last and the
        // server thresholds between them. For example, liftingAmts ["100","500"] gives
        // ["笔笔提","100","500","自定义"]. A null list gives just the two fixed options, and a null
        // entry becomes "".
        val options = List((info.liftingAmts?.size ?: 0) + 2) { index ->
            when (index) {
                0 -> "笔笔提"
                (info.liftingAmts?.size ?: 0) + 1 -> "自定义"
                else -> info.liftingAmts?.get(index - 1).orEmpty()
            }
        }.map {
            // At most one row starts checked. EVERY_AUTO_CASH checks the first row. FULL_AUTO_CASH
            // checks the preset whose amount matches numerically, so "100" matches "100.00";
            // otherwise it checks the custom row.
            CashOptionCheck(it, when {
                info.autoCashFlag == AutoCashFlag.EVERY_AUTO_CASH.cashFlag && it == "笔笔提" -> true
                info.isFullCashCustomize() && it == "自定义" -> true // 自定义
                info.isFullCashNotCustomize() && it.toDoubleYuan() == info.autoCashAmt.toDoubleYuan() -> true
                else -> false
            })
        }
        requireView().findViewById<RecyclerView>(R.id.settleAutoPickAmtRecyclerView).setItemDecoration(MarginStartDecoration(15f))
        requireView().findViewById<RecyclerView>(R.id.settleAutoPickAmtRecyclerView).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.settleAutoPickAmtRecyclerView).adapter = createAdapter(options, info)
    }

    private fun createAdapter(collection: List<CashOptionCheck>, info: SettleMrchInfoBody): BaseAbstractAdapter<CashOptionCheck> = object : BaseAbstractAdapter<CashOptionCheck>(collection) {
        override fun getItemLayoutId(viewType: Int): Int = R.layout.item_settle_auto_cash
    }.apply {
        // Clearing this owner's observers first means that rebuilding the adapter after a later
        // query leaves only the newest adapter refreshing on the next result.
        viewModel.autoCashSetResult.removeObservers(viewLifecycleOwner)
        viewModel.autoCashSetResult.onceLastObserve(viewLifecycleOwner) {
            notifyDataSetChanged()
        }
        // The per-transaction and preset rows mark only the tapped option as checked in the shared
        // list before sending the request. The custom row defers all check changes to the dialog's
        // confirm button.
        setOnViewHolderInitListener { viewHolder, position, checkData ->
            viewHolder.itemView.onClick {
                when (checkData?.option.orEmpty()) {
                    "笔笔提" -> {
                        collection.forEach { it.isCheck = it.option == checkData?.option.orEmpty() }
                        viewModel.autoCashSet(mMrchNo, AutoCashFlag.EVERY_AUTO_CASH)
                    }
                    "自定义" -> showPickAmtDialog(info, collection, checkData)
                    else -> {
                        collection.forEach { it.isCheck = it.option == checkData?.option.orEmpty() }
                        // The preset label is reformatted with yuan2formatYuan1 before being sent
                        // as the amount.
                        viewModel.autoCashSet(mMrchNo, AutoCashFlag.FULL_AUTO_CASH, checkData?.option?.yuan2formatYuan1())
                    }
                }
            }
        }
        // Every item view must be a UIKitFormItemLabel; the casts below throw otherwise. The check
        // icon mirrors isCheck, which the click handlers mutate.
        setOnBindItemListener { viewHolder, checkData ->
            viewHolder.getView<UIKitFormItemText>(R.id.itemSettleAutoCash)?.apply {
                if (checkData?.isCheck == true)
                    setRightIcon(ContextCompat.getDrawable(requireContext(), R.drawable.icon_check))
                else
                    setRightIcon(null)
                when (checkData?.option.orEmpty()) {
                    "笔笔提" -> (this as UIKitFormItemLabel).run {
                        setLabel(checkData?.option)
                        setChildLabels(listOf("交易成功后，自动发起金额提现"))
                    }
                    "自定义" -> (this as UIKitFormItemLabel).run {
                        setLabel(checkData?.option)
                        // The custom row shows the saved amount only when it matches no preset, so
                        // a preset match never shows twice.
                        if (info.isFullCashCustomize())
                            setText(info.autoCashAmt + "元")
                        else
                            setText(null)
                    }
                    else -> (this as UIKitFormItemLabel).run {
                        setLabel("${checkData?.option}元起提")
                    }
                }
            }
        }
    }

    /**
     * customView is captured when the dialog inflates its layout so the confirm handler can read
     * the input later.
     */
    internal fun showPickAmtDialog(info: SettleMrchInfoBody, collection: List<CashOptionCheck>, checkData: CashOptionCheck?) = AlertDialogFragment().also {
        it.setTitle("自定义起提金额")
        it.setCustomView(R.layout.dialog_custom_settle_auto_pick_amt)
        var customView: View? = null
        it.setCustomViewInitListener { view ->
            customView = view
            initDialogCustomView(view, info)
        }
        it.setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
        it.setPositiveButton("确定") { dialog, _ ->
            dialog.view?.hideSoftInputFromWindow()
            customView?.findViewById<TextView>(R.id.auto_pick_amt_input)?.apply {
                // Zero, or anything below minSettleAmt, shows a toast and keeps the dialog open.
                // For example, with a minimum of "10", an input of "5" is rejected.
                val autoAmt = text.toString().toDoubleYuan()
                when {
                    autoAmt == 0.0 || autoAmt < info.minSettleAmt.toDoubleYuan() -> it.toast("请输入范围内的起提金额")
                    else -> {
                        dialog.dismiss()
                        // If the typed amount equals a preset, that preset row is checked instead
                        // of the custom row. For example, typing 500 with a "500" preset checks
                        // "500" while still sending FULL_AUTO_CASH with 500.
                        if (collection.any { it.option.toDoubleYuan() == autoAmt })
                            collection.forEach { it.isCheck = it.option.toDoubleYuan() == autoAmt }
                        else
                            collection.forEach { it.isCheck = it == checkData }
                        viewModel.autoCashSet(mMrchNo, AutoCashFlag.FULL_AUTO_CASH, autoAmt.yuan2formatYuan1())
                    }
                }
            }
        }
    }.show(this)

    /**
     * Null or empty gives "", a non-negative amount is returned unchanged, and a negative amount
     * gives "不限制".
     */
    private fun String?.amountLimit(): String {
        return when {
            this == null || isEmpty() -> ""
            toDoubleYuan() >= 0 -> this
            else -> "不限制"
        }
    }

    internal fun initDialogCustomView(customView: View?, info: SettleMrchInfoBody) {
        // -1.0 is the default here, so a missing or unparseable limit lands in the negative
        // branches below.
        val minSettleAmt = info.minSettleAmt.toDoubleYuan(-1.0)
        val singleMaxAmt = info.singleMaxAmt.toDoubleYuan(-1.0)
        var rangeTxt = info.minSettleAmt.amountLimit()
        val maxTxt = info.singleMaxAmt.amountLimit()
        // The hint is built from both limits. For min "10" and max "5000" it reads "10-5000元". For
        // max "-1" it reads "10-不限制". When both limits are negative it stays as the bare minimum
        // text.
        when {
            minSettleAmt < 0.0 && singleMaxAmt < 0.0 -> Unit // 不用设置
            singleMaxAmt > 0.0 -> rangeTxt += "-${maxTxt}元"
            else -> rangeTxt += "-$maxTxt"
        }
        customView?.findViewById<TextView>(R.id.auto_pick_amt_range)?.text = rangeTxt
        val amountInputView = customView?.findViewById<EditText>(R.id.auto_pick_amt_input)
        // Prefills the current saved threshold so the user edits it rather than starting empty.
        info.autoCashAmt?.let {
            amountInputView?.setText(it)
        }
        // The watcher receives singleMaxAmt converted to yuan, or null when the limit is absent.
        amountInputView?.addTextChangedListener(
            amountTextChangeWatch(null, info.singleMaxAmt?.toDoubleYuan(), true)
        )
    }

    /**
     * True for FULL_AUTO_CASH when no preset equals autoCashAmt. A null preset list or a null
     * amount also counts as custom, because `any` then yields null or false and the check is `!=
     * true`.
     */
    private fun SettleMrchInfoBody.isFullCashCustomize(): Boolean = autoCashFlag == AutoCashFlag.FULL_AUTO_CASH.cashFlag && liftingAmts?.any { autoCashAmt != null && it.toDoubleYuan() == autoCashAmt.toDoubleYuan() } != true

    /**
     * This is the exact complement of isFullCashCustomize within FULL_AUTO_CASH: it needs a
     * non-null preset list with a numerically equal entry.
     */
    private fun SettleMrchInfoBody.isFullCashNotCustomize(): Boolean = autoCashFlag == AutoCashFlag.FULL_AUTO_CASH.cashFlag && liftingAmts?.any { autoCashAmt != null && it.toDoubleYuan() == autoCashAmt.toDoubleYuan() } == true

    /**
     * Both the option list and the adapter hold the same instances, so flipping isCheck followed
     * by a redraw changes the icons.
     */
    internal data class CashOptionCheck(val option: String, var isCheck: Boolean = false)

    private data class UniArgs(val mrchNo: String? = null) {
        companion object {
            /**
             * Returns null when there is no bundle, no "args" key, or the JSON fails to parse.
             * Parse exceptions are swallowed so that onCreate can fall back to the typed
             * arguments.
             */
            fun fromBundle(bundle: Bundle?): UniArgs? {
                return bundle?.getString("args")?.let { json ->
                    try {
                        Gson().fromJson(json, UniArgs::class.java)
                    } catch (e: Exception) {
                        null
                    }
                }
            }
        }
    }
}
