/*
 * Handles the submit button of the merchant-modification form. It refuses while the merchant is
 * under review, then requires the image check and the text check to pass, each showing its own
 * message. In a coroutine it shows a loading state and waits for pending uploads. It then copies
 * the form inputs into mModifyParams and passes everything to checkImagesAndSubmitModify, with
 * failures routed to commonImproveAndModifyMerchantInfoEvent.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.view.View
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.apiservice.beans.isSettleSameMrch
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import kotlinx.coroutines.delay
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.toast

/// 提交修改
class ModifyClickListener(private val fragment: MrchModifyFragment) : (View) -> Unit {
    override fun invoke(button: View) {
        if (fragment.mMrchInfo?.let { fragment.isMrchModifyDoing(it) } == true) {
            fragment.popConfirmDialog(
                message = "当前商户信息正在审核中，请结束审核后再操作。",
                onConfirmListener = ReviewingCancelAction(this)
            )
            return
        }
        // The first value of the pair must be true to continue. When it is false, the second value
        // names the missing image.
        val (illegal, msg) = fragment.getIllegalImageInfo()
        if (!illegal) {
            fragment.toast("请获取$msg")
            return
        }
        val textIllegalInfo = fragment.getIllegalTextInfo()
        // Same convention: false blocks submission and the second value is shown as the message.
        if (!textIllegalInfo.first) {
            fragment.toast(textIllegalInfo.second)
            return
        }
        fragment.launch {
            // 显示modifying loading
            fragment.showLoading(true)
            // 继续轮询等待图片上传完成
            var try10 = 10
            // Polls at most 10 times, one second apart. With uploads still running, the counter
            // goes from 10 to 0 after about 10 seconds, ending the loop even if tasks remain.
            while (fragment.fileUploadViewModel.hasActiveTasks() && try10 > 0) {
                --try10
                delay(1000)
            }
            // Re-checked because the loop can end on the counter instead of on completion.
            if (fragment.fileUploadViewModel.hasActiveTasks()) {
                // 关闭loading并提示上传超时
                fragment.dismissLoading()
                fragment.toast("图片上传超时")
                return@launch
            }
            // Both flags default to false when there is no merchant info.
            val appAdd = fragment.mMrchInfo?.let { fragment.needCreate(it) } ?: false
            val needESign = fragment.mMrchInfo?.let { fragment.needESign(it) } ?: false
            // 同步更新参数信息
            fragment.mModifyParams?.apply {
                // Values are read from the views after the wait, so the fragment's view must still
                // exist; view!! throws otherwise.
                busLicName =
                    fragment.view!!
                        .findViewById<UIKitFormItemInput>(R.id.itemBusLicName).text
                        .toString()
            }?.apply {
                // 营业执照名称
                busLicName =
                    fragment.view!!
                        .findViewById<UIKitFormItemInput>(R.id.itemBusLicName).text
                        .toString()
                // 营业执照编号
                busLicNo =
                    fragment.view!!
                        .findViewById<UIKitFormItemInput>(R.id.itemBusLicNo).text
                        .toString()
                // 商户名称
                mrchName =
                    fragment.view!!
                        .findViewById<UIKitFormItemInput>(R.id.itemMrchName).text
                        .toString()
                mrchPhoneNo =
                    fragment.view!!
                        .findViewById<UIKitFormItemInput>(R.id.itemMrchIdPhoneNo).text
                        .toString()
                // 结算户的身份证有效期沿用商户身份证有效期
                fragment.mMrchInfo?.let {
                    // Settlement ID-card dates are copied from the merchant's. This always happens
                    // when settlement is the same as the merchant, and otherwise only when
                    // mrchType converts to 1.
                    if (!it.isSettleSameMrch()) {
                        if (it.mrchType?.toInt() == 1) {
                            settAccIdCardStart = mrchIdCardStart
                            settAccIdCardExpire = mrchIdCardExpire
                        }
                    } else {
                        settAccIdCardStart = mrchIdCardStart
                        settAccIdCardExpire = mrchIdCardExpire
                    }
                }
            }
            // 提交请求
            fragment.viewModel.checkImagesAndSubmitModify(
                fragment.args?.mrchNo ?: "",
                fragment.mMrchInfo, fragment.mModifyParams, appAdd, needESign
            ) { code, msg ->
                fragment.commonImproveAndModifyMerchantInfoEvent("提交失败", code, msg)
            }
        }
    }
}
