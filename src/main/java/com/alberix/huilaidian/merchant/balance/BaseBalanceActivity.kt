/*
 * Base class for the balance screens. It records itself as the current activity and passes a
 * shared request/result code pair through nested screens. It also sends failures to a separate
 * error screen. A screen opens its next step with startForResult. When that step ends through
 * finishWithResult, onActivityResult here sees the matching codes and finishes this screen with
 * the same data. The result then travels back down the stack to the first screen that was not
 * opened with CASH_REQ_CODE. handleError picks an error type and hands it to showErrorPage.
 */
package com.alberix.huilaidian.merchant.balance

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.balance.main.BalanceErrorActivity
import com.alberix.huilaidian.merchant.base.BaseView
import com.alberix.huilaidian.merchant.base.MBaseActivity
import com.newland.satrpos.starposmanager.base.IBasePresenter
import retrofit2.HttpException

abstract class BaseBalanceActivity : MBaseActivity() {

    @get:JvmName("currentActivity")
    var activity: Activity? = null
        private set

    fun getActivity(): Activity? = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so that code running inside the base onCreate already
        // sees a non-null activity.
        activity = this
        super.onCreate(savedInstanceState)
        // 顶部状态栏颜色
        setImmersiveStatusBar(true, R.color.white)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CASH_REQ_CODE && resultCode == CASH_RES_CODE) {
            finishWithResult(data)
        }
    }

    protected fun startForResult(intent: Intent) {
        startActivityForResult(intent, CASH_REQ_CODE)
    }

    protected fun finishWithResult(intent: Intent?) {
        setResult(CASH_RES_CODE, intent)
        finish()
    }

    protected fun finishWithWithdrawResult(result: Boolean) {
        val data = Intent().apply {
            putExtra(WITHDRAW_RESULT, result)
        }
        finishWithResult(data)
    }

    open fun handleError(e: Throwable?) {
        // Any HTTP status other than 404, such as 500, is shown as a network error. A
        // BalanceException shows its message as the system-error text, and any other throwable
        // gets the default system-error text.
        if (e is HttpException) {
            val code = e.code()
            if (code == 404) {
                showErrorPage(TYPE_404_ERROR)
            } else {
                showErrorPage(TYPE_NETWORK_ERROR)
            }
        } else if (e is BalanceException) {
            showErrorPage(TYPE_SYSTEM_ERROR, e.message ?: "")
        } else {
            showErrorPage(TYPE_SYSTEM_ERROR)
        }
    }

    open fun showErrorPage(errorType: String, detail: String? = "") {
        val intent = Intent(this, BalanceErrorActivity::class.java).apply {
            putExtra(ERROR_TYPE, errorType)
            putExtra(ERROR_REASON, detail)
        }
        startActivity(intent)
    }

    companion object {
        const val WITHDRAW_RESULT = "WITHDRAW_RESULT"
        const val CASH_RES_CODE = 0x2001
        const val CASH_REQ_CODE = 0x1001
        const val ERROR_TYPE = "ERROR_TYPE"
        const val TYPE_SYSTEM_ERROR = "0x1002"
        const val TYPE_NETWORK_ERROR = "0x1000"
        const val TYPE_404_ERROR = "0x1001"
        const val ERROR_REASON = "ERROR_REASON"
    }
}
