/*
 * Reacts to an observed boolean by opening the e-signing contract dialog, then resubmits the
 * modification when the user confirms signing. Only a true value acts, and the "esign" tag lookup
 * keeps a second dialog from opening while one is added.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import com.alberix.huilaidian.merchant.apiservice.mrch.NagentMerchInfoRespBody

/// 成功时弹出电子签约对话框（未显示时），确认签约后提交修改资料请求
class ESignObserver<T>(private val fragment: MrchModifyFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // T must be Boolean at runtime; any other value, or null, makes this cast throw.
        val success = t as Boolean
        if (success) {
            if (fragment.parentFragmentManager.findFragmentByTag("esign")
                    ?.isAdded != true
            ) {
                val eContract = EContractDialogFragment(fragment as ViewModelStoreOwner, fragment.defaultViewModelProviderFactory).apply {
                    setESignConfirmListener {
                        // A failed submission is reported through the fragment with the prompt
                        // "提交失败".
                        fragment.viewModel.checkImagesAndSubmitModify(
                            fragment.args?.mrchNo ?: "",
                            fragment.mMrchInfo,
                            fragment.mModifyParams
                        ) { code, msg ->
                            fragment.commonImproveAndModifyMerchantInfoEvent(
                                "提交失败",
                                code,
                                msg
                            )
                        }
                    }
                    // When mMrchInfo is null, the dialog receives an empty
                    // NagentMerchInfoRespBody.
                    arguments =
                        EContractDialogFragmentArgs(fragment.mMrchInfo ?: NagentMerchInfoRespBody()).toBundle()
                }
                eContract.show(fragment.parentFragmentManager, "esign")
            }
        }
    }
}
