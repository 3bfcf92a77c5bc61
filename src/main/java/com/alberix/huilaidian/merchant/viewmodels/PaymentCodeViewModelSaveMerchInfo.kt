/*
 * Function object that saves the merchant's mercNo under "savePayCodeMerchNo"; it does nothing
 * when merchInfo or mmkv() is null.
 */
package com.alberix.huilaidian.merchant.viewmodels

import androidx.core.content.edit
import com.alberix.huilaidian.merchant.MyApplication
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.utils.mmkv

class PaymentCodeViewModelSaveMerchInfo(
    private val merchInfo: MrchInfo?
) : (MyApplication) -> Unit{
    override fun invoke(app: MyApplication) {
        merchInfo?.let {
            mmkv()?.also {
                // androidx edit applies the change asynchronously by default.
                it.edit {
                    putString("savePayCodeMerchNo",merchInfo.mercNo)
                }
            }
        }
    }
}
