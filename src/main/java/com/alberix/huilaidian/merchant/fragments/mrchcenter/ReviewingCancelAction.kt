/*
 * Confirm callback for the under-review prompt; invoking it performs no action.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

/// 商户信息审核中提示框的确定按钮回调
class ReviewingCancelAction(private val listener: ModifyClickListener) : () -> Unit {
    override fun invoke() {
    }
}
