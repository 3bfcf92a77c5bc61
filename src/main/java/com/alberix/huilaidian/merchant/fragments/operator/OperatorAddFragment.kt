/*
 * Runs a form that creates or edits an operator account, with the mode and account number taken
 * from navigation arguments. In update mode the view model fetches the operator's detail, which
 * fills the form and seeds the store/device node list in the graph-scoped view model. The
 * bind-info screen edits that same shared list, and this form shows how many merchant nodes are
 * checked. Submitting validates the input, then either shows a confirm dialog (add) or sends at
 * once (update). Success or a confirmed back press clears the shared list and pops the back stack.
 */
package com.alberix.huilaidian.merchant.fragments.operator

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.observe
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.operator.Operate
import com.alberix.huilaidian.merchant.apiservice.operator.Operator
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorDeviceInfo
import com.alberix.huilaidian.merchant.apiservice.operator.StoreInfo
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.dialogs.AddOperatorConfirmDialog
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.SHA256Util
import com.alberix.huilaidian.merchant.utils.countHan
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.isMobile
import com.alberix.huilaidian.merchant.utils.onceLastObserve
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.textChangeWatcher
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.OperatorAddViewModel
import com.alberix.huilaidian.merchant.viewmodels.OperatorGraphViewModel
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.form.UIKitFormItemToggleButton
import net.welvenia.android.uikit.form.UIKitFormTextVerifyCode
import net.welvenia.android.uikit.toast

class OperatorAddFragment : BaseFragment() {

    private val viewModel by fragmentViewModels<OperatorAddViewModel>()

    /**
     * Scoped to operator_graph, so storeInfos is the same LiveData the bind-info destination reads
     * and writes.
     */
    internal val graphViewModel by navGraphViewModels<OperatorGraphViewModel>(R.id.operator_graph)

    /**
     * Lives on the fragment instance, not the view, so it survives view recreation when returning
     * from the bind-info screen.
     */
    private var isQueryOperator = false

    override fun layoutResId() = R.layout.fragment_add_operator

    var mOperate = Operate.TYPE_ADD
    var mOperateNo: String? = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the fragment has no arguments.
        mOperateNo = arguments?.let { OperatorAddFragmentArgs.fromBundle(it).mOperateNo }
        mOperate =
            arguments?.let { OperatorAddFragmentArgs.fromBundle(it).mOperate } ?: Operate.TYPE_ADD

        toolbar?.init {
            title = if (mOperate == Operate.TYPE_ADD) "创建员工" else "修改员工"
            rightActionText = "提交"
            rightActionListener = { submitOperator() }
        }
        // Queries the detail only once per fragment instance; re-querying would overwrite store
        // selections made on the bind-info screen.
        if (mOperate == Operate.TYPE_UPDATE && !isQueryOperator) {
            viewModel.queryDetail(mOperateNo ?: "")
        }


        // Counts only checked MrchNode entries, so device nodes and unchecked stores are ignored;
        // e.g. three stores with two checked shows "2".
        graphViewModel.storeInfos.onceLastObserve(viewLifecycleOwner) {
            requireView().findViewById<UIKitFormItemText>(R.id.btnBindInfo)?.run {
                updateByStoreSize(this, it.count { it is MrchNode && it.checked })
            }
        }

        // Shows the argument value first; in update mode onOperatorDetail later replaces it with
        // the fetched operateNo.
        requireView().findViewById<UIKitFormItemText>(R.id.tvAccount)?.setText(mOperateNo)

        // The emitted pair is the success flag and a failure reason; both are tracked under the
        // add or modify event name before any navigation.
        viewModel.createOrUpdateState.observe(viewLifecycleOwner) {
            val (state, trackResult) = it
            trackEvent(
                if (mOperate == Operate.TYPE_ADD) "addOperatorEvent" else "modifyOperatorEvent"
            ) {
                put("isSuccess", state)
                put("failReason", trackResult)
            }
            if (state) {
                // Signals the list screen sharing the graph view model to reload.
                graphViewModel.refreshOperatorList.value = true
                onOperatorAddSuccess()
            }
        }

        viewModel.mOperator.observe(viewLifecycleOwner, Observer {
            onOperatorDetail(it)
        })

        requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemOperatorName)
            ?.addTextChangedListener(textChangeWatcher { editable ->
                val text = editable?.toString().orEmpty().trim()
                val length = text.length
                val hans = text.countHan()
                // Han characters count as two
                val realLength = hans * 2 + (length - hans)
                if ((length == 0 || realLength >= 4) && realLength <= 12) {
                    requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemOperatorName)
                        .setRightWarnText("")
                } else {
                    val text = "员工姓名长度应在2-6个中文或4-12位字符"
                    requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemOperatorName)
                        .setRightWarnText(text)
                }
            })

        requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemOperatorPhone)
            ?.setInputType(InputType.TYPE_CLASS_NUMBER)
        requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemOperatorPhone)
            ?.addTextChangedListener(textChangeWatcher { editable ->
                val length = editable?.length ?: 0
                // Only the length is checked while typing; the full format is checked by isMobile
                // on submit.
                if (length == 0 || length == 11) {
                    requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemOperatorPhone)
                        .setRightWarnText("")
                } else {
                    val text = "联系方式不正确"
                    requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemOperatorPhone)
                        .setRightWarnText(text)
                }
            })

        // The bind-info destination edits graphViewModel.storeInfos, which the observer above
        // reflects when this view is shown again.
        requireView().findViewById<UIKitFormItemText>(R.id.btnBindInfo)
            ?.onClick {
                Navigation.findNavController(it)
                    .navigate(R.id.action_operatorAddFragment_to_operatorBindInfoFragment)
            }

    }


    /**
     * Removes observers before clearing so the count observer does not react, then empties the
     * list so a later visit does not reuse these selections while the graph-scoped model lives on.
     */
    internal fun onOperatorAddSuccess() {
        toast(if (mOperate == Operate.TYPE_ADD) "账号创建成功" else "信息修改成功")
        graphViewModel.storeInfos.removeObservers(viewLifecycleOwner)
        graphViewModel.storeInfos.value = emptyList()
        findNavController().popBackStack()
    }


    /**
     * A null detail leaves the form untouched and keeps isQueryOperator false.
     */
    private fun onOperatorDetail(operator: Operator?) {
        if (operator == null) return
        isQueryOperator = true
        requireView().findViewById<UIKitFormItemText>(R.id.tvAccount)?.setText(operator.operateNo)
        requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemOperatorName)
            ?.setText(operator.operateName)
        requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemOperatorPhone)
            ?.setText(operator.operateMblNo)

        val isRefundable = operator.isRefundable
        requireView().findViewById<UIKitFormItemToggleButton>(R.id.toggleRefundable).toggleButton?.isChecked =
            isRefundable

        // A missing store list becomes an empty node list, so the bind button falls back to its
        // placeholder text.
        graphViewModel.storeInfos.value = operator.storeInfos?.run {
            toNodeList(this)
        } ?: emptyList<MrchNode>()
    }

    private fun updateByStoreSize(
        btnBindInfo: UIKitFormItemText,
        size: Int
    ) {
        // Zero or negative shows the placeholder label; any positive count is shown as a number.
        if (size <= 0) {
            btnBindInfo.setText("绑定商户")
        } else {
            btnBindInfo.setText(size.toString())
        }

    }

    /**
     * Builds a two-level tree in input order: one MrchNode per store, with one DeviceNode child
     * per device; a null deviceList gives a node with no children.
     */
    private fun toNodeList(storeInfos: List<StoreInfo>): List<MrchNode> {
        val result = mutableListOf<MrchNode>()
        storeInfos.forEach {
            val mrchNode = MrchNode(it)
            it.deviceList?.forEach { d ->
                val deviceNode = DeviceNode(d)
                mrchNode.childNode.add(deviceNode)
            }
            result.add(mrchNode)
        }
        return result
    }

    /**
     * Checks run in order: phone (optional, but must pass isMobile if given), at least one store
     * entry, name length, then empty name. The first failure shows a toast and stops.
     */
    internal fun submitOperator() {
        val phone =
            requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemOperatorPhone).text.toString()
                .trim()
        if (phone.isNotEmpty() && !isMobile(phone)) {
            toast("手机号不正确")
            return
        }
        val storeInfos = graphViewModel.storeInfos.value
        // Tests that the list has entries, not that any of them is checked.
        if (storeInfos.isNullOrEmpty()) {
            toast("请为员工关联门店")
            return
        }
        val operatorName =
            requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemOperatorName)?.text.toString()
                .trim()

        val refundable = requireView().findViewById<UIKitFormItemToggleButton>(R.id.toggleRefundable)
            .toggleButton?.isChecked ?: false

        val length = operatorName.length
        val hans = operatorName.countHan()
        val realLength = hans * 2 + (length - hans)
        // An empty name passes this length rule and is caught by the empty check just below.
        if ((length == 0 || realLength >= 4) && realLength <= 12) {
            //pass
        } else {
            toast("员工姓名长度应在2-6个中文或4-12位字符")
            return
        }
        if (operatorName.isEmpty()) {
            toast("员工姓名不能为空")
            return
        }
        // Add mode shows the fixed initial password, name and account in a dialog and sends only
        // when the dialog's listener fires.
        if (mOperate == Operate.TYPE_ADD) {
            AddOperatorConfirmDialog().apply {
                this.setPassword("a888888")
                this.setUserName(operatorName)
                this.setAccount(mOperateNo ?: "")
                setListener {
                    createOrUpdate(operatorName, "a888888", refundable)
                }
            }.show(parentFragmentManager, "")
        } else {
            // Update sends a null password, so operatePwd is left null.
            createOrUpdate(operatorName, null, refundable)
        }

    }

    private fun createOrUpdate(name: String, password: String?, isRefundable: Boolean) {
        viewModel.createOrUpdate {
            operate = mOperate
            operateNo = mOperateNo
            operateName = name
            // Any non-empty password is hashed with SHA256Util before it goes into the request.
            operatePwd = if (password.isNullOrEmpty()) null else SHA256Util.encode(password)
            operateMblNo = requireView().findViewById<UIKitFormTextVerifyCode>(R.id.itemOperatorPhone)
                ?.text?.toString() ?: ""
            refundPermission = if (isRefundable) "1" else "0"
            // Sends only checked MrchNodes that carry a storeInfo. When a store has child nodes,
            // its deviceList is replaced with only the checked devices, e.g. devices A (checked)
            // and B (unchecked) give [A]. A store with no children keeps its deviceList as it was.
            val stores = mutableListOf<StoreInfo>()
            for (item in graphViewModel.storeInfos.value ?: emptyList()) {
                if (item !is MrchNode) continue
                if (!item.checked) continue
                val storeInfo = item.storeInfo ?: continue
                stores.add(storeInfo)
                if (item.childNode.isEmpty()) continue
                val devices = mutableListOf<OperatorDeviceInfo>()
                // Assigns the list before filling it, so the StoreInfo held by the node is changed
                // in place.
                storeInfo.deviceList = devices
                item.childNode.forEach {
                    if (it !is DeviceNode) return@forEach
                    if (!it.checked) return@forEach
                    val deviceInfo = it.deviceInfo ?: return@forEach
                    devices.add(deviceInfo)
                }
            }
            storeInfos = stores
        }
    }

    /**
     * Leaving asks for confirmation; on confirm it does the same observer removal, list clearing
     * and pop as a successful save.
     */
    override fun onBackPressed(): OnBackPressedCallback.() -> Unit {
        return {
            popConfirmAndCancelDialog(
                "温馨提示",
                "退出页面，将不会保存您当前操作，是否确认退出？"
            ) {
                graphViewModel.storeInfos.removeObservers(viewLifecycleOwner)
                graphViewModel.storeInfos.value = emptyList()
                findNavController().popBackStack()
            }
        }
    }
}
