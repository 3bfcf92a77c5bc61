/*
 * Shows the result screen after a device is bound: it reads a BindBean from the navigation
 * arguments, fills the labels, picks a success icon by device type and offers finish, unbind and
 * alias actions. Every exit runs through finishBack, which notifies the uni-app host when its SDK
 * handle exists and then closes the device graph. Unbinding asks for confirmation, sends an
 * "unbind" operation and leaves 200 ms after the reply arrives. Alias editing opens an input
 * dialog that checks the text as it is typed. On confirm, it registers a result observer before
 * calling modifyDevAlias, so the reply updates the name shown on this screen.
 */
package com.alberix.huilaidian.merchant.fragments.terminal

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceType
import com.alberix.huilaidian.merchant.authorize.AuthorizeConfig
import com.alberix.huilaidian.merchant.bean.BindBean
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.dialogs.DevAliasInputDialogFragment
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.uni.module.uniBackSuccess
import com.alberix.huilaidian.merchant.utils.finishPage
import com.alberix.huilaidian.merchant.utils.MyDialog
import com.alberix.huilaidian.merchant.utils.deviceAliasIsEnableListener
import com.alberix.huilaidian.merchant.utils.getLastPage
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.onceFirstObserve
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.BindResultsViewModel
import com.alberix.huilaidian.merchant.viewmodels.DeviceOperationModel
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.toast

/**
 * Two view models are scoped to this fragment: DeviceOperationModel handles unbinding and
 * BindResultsViewModel handles the alias request and its result.
 */
class BindResultsFragment : BaseFragment() {
    private val deviceOperationModel: DeviceOperationModel by fragmentViewModels()

    private val viewModel: BindResultsViewModel by fragmentViewModels()

    /**
     * Null until onViewCreated copies the navigation argument into it; the unbind and alias
     * handlers read csn and the merchant number from here.
     */
    var bean: BindBean? = null

    override fun layoutResId() = R.layout.fragment_bind_result

    /**
     * Back goes through finishBack, so pressing back also reports success to the uni-app host and
     * leaves the activation.
     */
    override fun onBackPressed(): OnBackPressedCallback.() -> Unit = { finishBack() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.init {
            title = getString(R.string.comm_bind_success)
            title = "绑定结果"
        }
        val bindBean = BindResultsFragmentArgs.fromBundle(requireArguments()).bindBean

        // A non-blank devName shows the name row and relabels the alias link to "修改", the same
        // state the alias dialog sets after a successful change.
        if (!bindBean?.devName.isNullOrBlank()){
            requireView().findViewById<TextView>(R.id.deviceName).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.deviceName).text = bindBean?.devName
            requireView().findViewById<TextView>(R.id.setAliasName).text = "修改"
        }
        bean = bindBean


        bean?.let {bean ->
            bean.mrchInfo?.mercName?.let {
                requireView().findViewById<TextView>(R.id.tvMerchantName).text = it
            }
            requireView().findViewById<TextView>(R.id.tvMerchantName).text = "您可以去 [我的设备] 列表查看设备详情"
            requireView().findViewById<TextView>(R.id.tvMerchantName).text = ""
            requireView().findViewById<TextView>(R.id.tvBindType).text = "${bean.bindType?.devDesc}绑定成功！"
            requireView().findViewById<TextView>(R.id.tvBindType).text = "绑定成功！"
            requireView().findViewById<TextView>(R.id.tvDeviceRemark).isVisible = false
            if (!TextUtils.isEmpty(bean.deviceRemark)){
                requireView().findViewById<TextView>(R.id.tvDeviceRemark).text = bean.deviceRemark
                requireView().findViewById<TextView>(R.id.tvDeviceRemark).visibility = View.VISIBLE
            }

            // TextUtils.equals accepts null, so a missing operateType falls to the else branch.
            // "2" shows the llOperateType2 block and hides btnFinish; any other value does the
            // reverse.
            if (TextUtils.equals("2",bean.operateType)){
                requireView().findViewById<LinearLayout>(R.id.llOperateType2).visibility = View.VISIBLE
                requireView().findViewById<UIKitCommonButton>(R.id.btnFinish).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.llOperateType2).visibility = View.GONE
                requireView().findViewById<UIKitCommonButton>(R.id.btnFinish).visibility = View.VISIBLE
            }


            // The alias entry is hidden only when the merchant is GuoTong and the "2" check in
            // AuthorizeConfig fails; in every other case it keeps its layout visibility.
            if (bean.mrchInfo?.isGuoTong() == true) {
                if (!AuthorizeConfig.isSettleCardChangeEnabled("2")) {
                    // 隐藏设置别名入口
                    requireView().findViewById<TextView>(R.id.setAliasName).isVisible = false
                }
            }

            when{

                // The first branch whose devDesc matches picks the icon. When no branch matches,
                // including a null bindType, im_bind_type keeps whatever image the layout gives
                // it.
                bean.bindType?.devDesc == DeviceType.POS.devDesc -> {
                    requireView().findViewById<ImageView>(R.id.im_bind_type).setImageResource(R.drawable.icon_bind_success_pos)
                    // For equipType "2" the POS icon is replaced, and a cancelable reminder dialog
                    // opens each time the view is created.
                    if (TextUtils.equals(bean.equipType,"2")){
                        requireView().findViewById<ImageView>(R.id.im_bind_type).setImageResource(R.drawable.icon_ruyi)
                        val v = layoutInflater.inflate(R.layout.dialog_policy_date, null)
                        val dialog = MyDialog(requireActivity(), v, R.style.DialogTheme)
                        dialog.setCancelable(true)
                        dialog.show()
                        v.findViewById<TextView>(R.id.tvTitle).setText("碰一下签到提醒")
                        v.findViewById<TextView>(R.id.tvContent).setText("绑定成功后，每天使用支付宝搜“收银有奖”签到，用“碰一下”设备收款笔笔获得额外奖励！")
                        v.findViewById<TextView>(R.id.btnSure).setText("知道了")
                        v.findViewById<TextView>(R.id.btnSure).onClick {
                            dialog.dismiss()
                        }
                    }
                }

                // These three device types reuse the POS success icon.
                bean.bindType?.devDesc == DeviceType.DRAGONFLY_BRUSH_FACE.devDesc
                    || bean.bindType?.devDesc == DeviceType.RECEIVE_PAYMENT_TERMINAL.devDesc
                    || bean.bindType?.devDesc == DeviceType.SCAN_CODE_BOX.devDesc ->{
                    requireView().findViewById<ImageView>(R.id.im_bind_type).setImageResource(R.drawable.icon_bind_success_pos)
                }

                bean.bindType?.devDesc == DeviceType.TP.devDesc -> {
                    requireView().findViewById<ImageView>(R.id.im_bind_type).setImageResource(R.drawable.icon_bind_success_taipai)
                }

                bean.bindType?.devDesc == DeviceType.SPEAKER.devDesc -> {
                    requireView().findViewById<ImageView>(R.id.im_bind_type).setImageResource(R.drawable.icon_bind_success_loudspeaker_box)
                }
                bean.bindType?.devDesc == DeviceType.PRINTER.devDesc -> {
                    requireView().findViewById<ImageView>(R.id.im_bind_type).setImageResource(R.drawable.icon_bind_success_printer)
                }
                bean.bindType?.devDesc == DeviceType.UNKNOWN.devDesc -> {
                    // isInvisible keeps the image's space in the layout, so the text below does
                    // not shift up.
                    requireView().findViewById<ImageView>(R.id.im_bind_type).isInvisible = true

                }
            }

            // This runs after the earlier writes to tvMerchantName, so that view ends up showing
            // the device number. The !! requires csn to be non-null at this point.
            requireView().findViewById<TextView>(R.id.tvMerchantName).text = "设备编号:${this.bean?.csn!!}"
        }
        // 设置设备别名
        requireView().findViewById<TextView>(R.id.setAliasName).onClick{
            setAliasName()
        }
        // 完成按钮
        requireView().findViewById<UIKitCommonButton>(R.id.btnFinish).onClick{
            btnFinish()
        }
        // 完成按钮
        requireView().findViewById<UIKitCommonButton>(R.id.btnFinish1).onClick {
            btnFinish()
        }
        // 解绑
        requireView().findViewById<UIKitCommonButton>(R.id.btnUnbind).onClick {
            btnUnbind()
        }
    }

    /**
     * Leaves through finishBack, which reports success to the uni-app host when the user has a
     * code.
     */
    fun btnFinish(){
        // Uses the same exit as back navigation, so finishing and pressing back leave identically.
        finishBack()
    }

    fun btnUnbind(){
        // setPositiveButtonTextColor styles the confirm button of the dialog that
        // popConfirmAndCancelDialog returns.
        popConfirmAndCancelDialog(
            message = "确定解绑该设备吗？",
            confirmText = "解绑",
            onConfirmListener = {
                var data = deviceOperationModel.queryDeviceOperation(bean?.csn!!,"unbind",bean?.mrchInfo?.mercNo!!)
                data.onceFirstObserve(viewLifecycleOwner) {
                    toast("解绑成功")
                    // The exit is posted 200 ms later on the button's view, after the toast has
                    // been issued.
                    requireView().findViewById<UIKitCommonButton>(R.id.btnUnbind).postDelayed({
                        finishBack()
                    }, 200)
                }
            }
        ).setPositiveButtonTextColor(ContextCompat.getColor(requireContext(), R.color.home_top_refresh))
    }

    /**
     * Leaves the whole activation (the page-key route's activity, or back to the page it was opened
     * from), after reporting success when a uni-app code exists.
     */
    private fun finishBack(){
        // The success report is sent only when uniAppSdk is non-null; finishPage runs in either
        // case.
        UserManager.withApplication().uniAppSdk?.let { code ->
            code.uniBackSuccess()
        }
        finishPage(R.id.device_graph)
    }

    //设置设备别名
    private fun setAliasName() {
        DevAliasInputDialogFragment().apply {
            // Prefills the dialog with the name currently shown, which is empty text when no alias
            // has been set.
            setAliasText(this@BindResultsFragment.requireView().findViewById<TextView>(R.id.deviceName).text)
            // Inside apply, view and requireView refer to the dialog's own view. Each edit re-runs
            // the check: allowed text hides tvBadReason and banned text shows it, using INVISIBLE
            // so the dialog keeps its size.
            setOnAliasTextChanged { editContent ->
                val editInputText = editContent?.toString() ?: ""
                deviceAliasIsEnableListener(editInputText, isEnable = {
                    view?.findViewById<TextView>(R.id.tvBadReason)?.isInvisible =true
                }, isBan = {
                    view?.findViewById<TextView>(R.id.tvBadReason)?.isInvisible =false
                })
            }
            // The confirm button checks the text again. Only allowed text removes the dialog's
            // earlier alias observers and adds a new one. That keeps repeated taps from stacking
            // observers, and the observer is in place before modifyDevAlias can post a result.
            setPositiveButton("设置") { _, _ ->
                requireView().findViewById<EditText>(R.id.etAlias).let { editText ->
                    deviceAliasIsEnableListener(editText.text.toString(), isEnable = { aliasName ->
                        viewModel.getAliasResult().removeObservers(viewLifecycleOwner)
                        viewModel.getAliasResult().observe(viewLifecycleOwner) {
                            // first is the success flag. When it is false the dialog stays open
                            // and nothing changes.
                            if (it.first) {
                                trackEvent("setEquipNameEvent") {
                                    // equip_type is the bind-type label with "绑定成功" removed; with
                                    // the text set in onViewCreated, "绑定成功！" becomes "！".
                                    put("equip_type",this@BindResultsFragment.requireView().findViewById<TextView>(R.id.tvBindType).text.toString().replace("绑定成功",""))
                                    put("source_page", getLastPage(this@apply))
                                }
                                toast("设备别名设置成功")
                                // Dismissing before touching the fragment's views works because
                                // those views belong to BindResultsFragment, not to the dialog.
                                dismiss()
                                this@BindResultsFragment.requireView().findViewById<TextView>(R.id.deviceName).visibility = View.VISIBLE
                                this@BindResultsFragment.requireView().findViewById<TextView>(R.id.deviceName).text = aliasName
                                this@BindResultsFragment.requireView().findViewById<TextView>(R.id.setAliasName).text = "修改"
                                // An empty alias reverses the lines above: it restores the
                                // set_name_dev label and hides the name row.
                                if (TextUtils.isEmpty(aliasName)){
                                    this@BindResultsFragment.requireView().findViewById<TextView>(R.id.setAliasName).text = getString(R.string.set_name_dev)
                                    this@BindResultsFragment.requireView().findViewById<TextView>(R.id.deviceName).isVisible = false
                                }
                            }
                        }
                        viewModel.modifyDevAlias(bean?.csn ?: "", aliasName)
                    }, isBan = {
                        view?.findViewById<TextView>(R.id.tvBadReason)?.isInvisible =false
                    })
                }
            }
        }.show(this@BindResultsFragment)
    }
}
