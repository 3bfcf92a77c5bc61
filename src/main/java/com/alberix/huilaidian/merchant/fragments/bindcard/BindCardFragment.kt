/*
 * A form screen that collects the holder name, card number, account-opening area, bank and branch
 * into one BindCardReqParam held in LiveData, then submits it after a confirmation dialog. Area,
 * bank and branch choices come back from other destinations through activity-scoped view models.
 * Their observers write into the params and blank the branch number whenever the area or bank
 * changes. Typing a card number starts a card-bin query whose result can preset or clear the
 * selected bank. Each selection or card-number change re-runs notifyBtn. On success the screen
 * flags the bank list for refresh, marks the cached user as card-bound and pops back.
 */
package com.alberix.huilaidian.merchant.fragments.bindcard

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.CardBin
import com.alberix.huilaidian.merchant.apiservice.beans.BankInfo
import com.alberix.huilaidian.merchant.apiservice.user.BindCardReqParam
import com.alberix.huilaidian.merchant.contract.activityViewModels
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.bankcard.SelectBankFragmentArgs
import com.alberix.huilaidian.merchant.fragments.bankcard.SelectBankType
import com.alberix.huilaidian.merchant.fragments.common.AreaInfoFragmentArgs
import com.alberix.huilaidian.merchant.utils.cardTextChangeWatcher
import com.alberix.huilaidian.merchant.utils.getCompatColor
import com.alberix.huilaidian.merchant.utils.getLastPage
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.AreaInfoViewModel
import com.alberix.huilaidian.merchant.viewmodels.BindCardVewModel
import com.alberix.huilaidian.merchant.viewmodels.SelectBankViewModel
import com.alberix.huilaidian.merchant.viewmodels.UserBankListViewModel
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.dialog.AlertDialogFragment
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.toast

class BindCardFragment : BaseFragment() {

    private var provinceLimit : String?=null
    private val areaResultVM by activityViewModels<AreaInfoViewModel>()
    val selectBankViewModel by activityViewModels<SelectBankViewModel>()
    val viewModel by fragmentViewModels<BindCardVewModel>()
    /**
     * Holds one request object for the whole form; fields are filled piecemeal by the listeners
     * and observers below and the same object is handed to bindCard on confirm.
     */
    val mParamsLiveData by lazy {
        MutableLiveData<BindCardReqParam>(BindCardReqParam())
    }

    /**
     * Mutates the current params in place, or a fresh object if the value is null, then assigns it
     * back so the LiveData holds and publishes the updated instance.
     */
    private fun updateParam(block: (BindCardReqParam) -> Unit) {
        val p = mParamsLiveData.value ?: BindCardReqParam()
        block(p)
        mParamsLiveData.value = p
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_bind_card
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.apply {
            init {
                title = this@BindCardFragment.getString(R.string.bind_bank_card)
            }
        }
        // The name only comes from navigation arguments; without realName it stays empty, so
        // notifyBtn keeps submit disabled.
        arguments?.apply {
            val realName = BindCardFragmentArgs.fromBundle(this).realName
            if (realName != null) {
                updateParam {
                    it.name = realName
                }
                requireView().findViewById<UIKitFormItemText>(R.id.itemName)?.setText(realName)
                requireView().findViewById<UIKitFormItemInput>(R.id.itemBankCardNo)
                    .setHint("请输入${realName}的银行卡号")
            }
        }
        initListener()
        initObservers()
    }

    /**
     * Submit is enabled only when name, card number, bank name and branch number are all
     * non-empty. For example, picking a new area nulls bankBranchNo, so the button turns off until
     * a branch is chosen again.
     */
    private fun notifyBtn() {
        val p = mParamsLiveData.value
        if (p != null) {
            requireView().findViewById<UIKitCommonButton>(R.id.commit).apply {
                isEnabled =
                    (!p.name.isNullOrEmpty() && !p.bankCardNo.isNullOrEmpty() && !p.bankName.isNullOrEmpty() && !p.bankBranchNo.isNullOrEmpty())
            }
        }
    }

    private fun initListener() {

        // Spaces are allowed here because the watcher strips them before use; the 26-character
        // limit counts those spaces too.
        requireView().findViewById<UIKitFormItemInput>(R.id.itemBankCardNo).apply {
            setRawInputType(InputType.TYPE_CLASS_NUMBER)
            setDigits("0123456789 ")
            setMaxLength(26)
        }

        requireView().findViewById<UIKitFormItemInput>(R.id.itemBankCardNo)
            .addTextChangedListener(cardTextChangeWatcher { _, editable ->
                val number = editable.toString().replace(" ", "")
                viewModel.queryCardBin(number)
                updateParam {
                    it.bankCardNo = number
                }
                notifyBtn()
            })
        //选择开户行所在地
        requireView().findViewById<UIKitFormItemText>(R.id.itemBankArea)?.apply {
            // Passes the current area pair, if any, and provinceLimit to the area picker; the
            // choice returns through areaResultVM and is handled by its observer.
            onClick {
                val r = areaResultVM.getAreaResultInfos().value
                val bundle = AreaInfoFragmentArgs(r?.first, r?.second, provinceLimit).toBundle()
                findNavController().navigate(R.id.action_to_areaInfoFragment, bundle)
            }
        }
        //开户银行
        requireView().findViewById<UIKitFormItemText>(R.id.itemBankName)?.apply {
            // With no area picked yet, the bank picker gets an empty province id and a null city
            // id.
            onClick {
                val r = areaResultVM.getAreaResultInfos().value
                val bundle = SelectBankFragmentArgs(
                    SelectBankType.BANK,
                    provId = r?.first?.areaId ?: "",
                    cityId = r?.second?.areaId
                ).toBundle()
                findNavController().navigate(R.id.action_bindCardFragment_to_selectBankFragment, bundle)
            }
        }

        //支行信息
        requireView().findViewById<UIKitFormItemText>(R.id.itemBankBranch)?.apply {
            // The branch picker needs both an area and a bank; each missing one is reported by a
            // toast instead of navigating.
            onClick {
                val r = areaResultVM.getAreaResultInfos().value
                if (r == null) {
                    toast("请选择开户银行所在地")
                } else {
                    val r2 = selectBankViewModel.getBankSelected().value
                    if (r2 == null) {
                        toast("请选择开户银行")
                    } else {
                        val bundle = SelectBankFragmentArgs(
                            SelectBankType.BANK_BRANCH,
                            r2.bankId ?: "",
                            r2.bankName,
                            r.first.areaId,
                            r.second.areaId
                        ).toBundle()
                        findNavController().navigate(R.id.action_bindCardFragment_to_selectBankFragment, bundle)
                    }
                }
            }
        }

        requireView().findViewById<UIKitCommonButton>(R.id.commit).apply {
            onClick {
                val r2 = selectBankViewModel.getBankSelected().value
                val r3 = mParamsLiveData.value
                // The dialog shows the bank name and card number as they stand at tap time, and
                // confirming submits the params captured at that moment.
                BindCardConfirmDialogFragment().apply {
                    arguments = BindCardConfirmDialogFragmentArgs(r2?.bankName, r3?.bankCardNo)
                        .toBundle()
                    setOnConfirmListener {
                        viewModel.bindCard(r3!!)
                    }
                }.show(this@BindCardFragment)
            }
        }
    }

    private fun initObservers() {
        // The pair's first flag marks a credit or temporary card. That clears the selected bank,
        // which through bankSelected blanks the bank name and disables submit. A lookup missing
        // bankId or bankName leaves the current selection untouched.
        viewModel.cardBinResult.observe(viewLifecycleOwner) {
            val cbResult: CardBin = it.second ?: CardBin()
            val isCreditOrTmpCard: Boolean = it.first;
            if (isCreditOrTmpCard) {
                //清空银行信息
                selectBankViewModel.getBankSelected().value = null
            } else {
                if (cbResult.bankId.isNullOrEmpty() || cbResult.bankName.isNullOrEmpty()) {
                    //没获取到
                } else {
                    //处理卡信息
                    selectBankViewModel.getBankSelected().value = BankInfo(cbResult.bankId, cbResult.bankName)
                }
            }
        }
        // Null is skipped because onDestroy writes null into this shared value. Names are
        // concatenated with no separator, so province "X" and city "Y" show as "XY". The branch is
        // reset because it belongs to the previous area.
        areaResultVM.getAreaResultInfos().observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }
            val r = it.first.areaName + it.second.areaName
            updateParam { p ->
                p.bankProv = it.first.areaName
                p.bankCity = it.second.areaName
                p.bankBranchNo = null
            }
            requireView().findViewById<UIKitFormItemText>(R.id.itemBankArea)?.apply {
                setText(r)
            }
            requireView().findViewById<UIKitFormItemText>(R.id.itemBankArea)?.apply {
                setTextColor(getCompatColor(R.color.txt_color_normal))
            }
            requireView().findViewById<UIKitFormItemText>(R.id.itemBankBranch)?.apply {
                setText("")
            }
            notifyBtn()
        }
        selectBankViewModel.getBankSelected().observe(viewLifecycleOwner) {
            bankSelected(it)
        }
        // A branch choice fills in bankBranchNo, the last field notifyBtn checks, so this is
        // usually what enables submit.
        selectBankViewModel.getBankBranchSelected().apply {
            observe(viewLifecycleOwner) {
                requireView().findViewById<UIKitFormItemText>(R.id.itemBankBranch)?.apply {
                    setText(it.bankBranchName)
                }
                requireView().findViewById<UIKitFormItemText>(R.id.itemBankBranch)?.apply {
                    setTextColor(getCompatColor(R.color.txt_color_normal))
                }
                updateParam { p ->
                    p.bankBranchNo = it.bankBranchNo
                }
                notifyBtn()
            }
        }
        viewModel.getBindSuccess().observe(viewLifecycleOwner) {
            if (it) {
                toast("绑定成功")
                // Reaches the activity-scoped UserBankListViewModel so another screen sharing the
                // activity sees the refresh flag.
                createViewModelLazy(
                    UserBankListViewModel::class,
                    { requireActivity().viewModelStore },
                    { requireActivity().defaultViewModelProviderFactory }).value.listRefreshLive.value =
                    true
                // Marks the cached user as bound and stores it back through setAppUserInfo.
                UserManager.getAppUserInfo()?.apply {
                    isCardBind = true
                }.apply {
                    UserManager.setAppUserInfo(this)
                }
                findNavController().popBackStack()

                trackEvent("bindBankCardEvent") {
                    put("duration", comeInDuration)
                    put("action_result", "绑定成功")
                }
            }
        }
    }

    /**
     * A null bankInfo means the selection was cleared: bankName becomes "" and bankId null, so
     * submit is disabled. Any bank change also drops the branch number and its text, since a
     * branch belongs to one bank.
     */
    private fun bankSelected(bankInfo: BankInfo?) {
        updateParam { p ->
            p.bankName = bankInfo?.bankName ?: ""
            p.bankBranchNo = null
            p.bankId = bankInfo?.bankId
        }
        requireView().findViewById<UIKitFormItemText>(R.id.itemBankName)?.apply {
            setText(bankInfo?.bankName ?: "")
        }
        requireView().findViewById<UIKitFormItemText>(R.id.itemBankName)?.apply {
            setTextColor(getCompatColor(R.color.txt_color_normal))
        }
        requireView().findViewById<UIKitFormItemText>(R.id.itemBankBranch)?.apply {
            setText("")
        }
        notifyBtn()
    }

    /**
     * For code "300250" the message is split on spaces. "Title Body" gives title "Title" and
     * message "Body", and any further words are dropped. Other codes show the whole message as the
     * title only. Empty parts are left off the dialog, and the failure is tracked either way.
     */
    override fun onCodeError(code: String, message: String) {
        AlertDialogFragment().apply {
            var title: String? = null
            var msg: String? = null
            if (code == "300250") {//标题和内容以空格分隔
                message.split(" ").apply {
                    title = this.getOrNull(0)
                    msg = this.getOrNull(1)
                }
            } else {
                title = message
            }
            if (!title.isNullOrEmpty()) {
                setTitle(title)
            }
            if (!msg.isNullOrEmpty()) {
                setMessage(msg)
            }
            setPositiveButton("确定") { _, _ ->
            }
        }.show(this)
        trackEvent("bindBankCardEvent") {
            put("duration", comeInDuration)
            put("action_result", "绑定失败")
            put("fail_reason", "$code : $message")
        }
    }

    /**
     * Replaces the last lookup with a non-credit, empty result so that the observer attached to a
     * recreated view does not receive the earlier lookup again.
     */
    override fun onDestroyView() {
        //复位卡bin查询结果
        viewModel.cardBinResult.value = false to null
        super.onDestroyView()
    }

    /**
     * The area and bank selections live in activity-scoped view models, so they are cleared here
     * to keep the next visit to this screen from starting with stale choices.
     */
    override fun onDestroy() {
        super.onDestroy()
        areaResultVM.getAreaResultInfos().value = null
        selectBankViewModel.getBankSelected().value = null
    }

    override fun onStart() {
        super.onStart()
        // Logs a page view with the previous page on every start, including returns from the
        // pickers.
        trackEvent("bindBankCardView") {
            put("source_page", getLastPage(this@BindCardFragment))
        }
    }
}
