/*
 * Full-page error screen opened by showErrorPage. It reads the error type extra and picks the
 * matching icon and message. Its presenter is the plain base presenter, so the screen makes no
 * requests of its own.
 */
package com.alberix.huilaidian.merchant.balance.main

import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.balance.BaseBalanceActivity
import com.alberix.huilaidian.merchant.base.BaseView
import com.alberix.huilaidian.merchant.base.MBasePresenter
import com.alberix.huilaidian.merchant.utils.StringUtils
import com.newland.satrpos.starposmanager.base.IBasePresenter

class BalanceErrorActivity : BaseBalanceActivity() {

    override fun createPresenter(): MBasePresenter<BaseView> {
        return MBasePresenter()
    }

    override fun setContentView(): Int {
        return R.layout.activity_balance_error
    }

    override fun initViews() {
        setTitle("我的余额")
        // The type is compared as a string against the same constants the sender used. A missing
        // extra gives null, which falls to the else branch.
        val errorType = intent.getStringExtra(ERROR_TYPE)
        when (errorType) {
            TYPE_404_ERROR -> {
                findViewById<ImageView>(com.newland.satrpos.starposmanager.R.id.ivIcon).setImageResource(R.mipmap.icon_balance_404_error)
                findViewById<TextView>(com.newland.satrpos.starposmanager.R.id.tvMessage).text = "哎呀，页面找不到啦…"
            }
            TYPE_NETWORK_ERROR -> {
                findViewById<ImageView>(com.newland.satrpos.starposmanager.R.id.ivIcon).setImageResource(R.mipmap.icon_balance_network_error)
                findViewById<TextView>(com.newland.satrpos.starposmanager.R.id.tvMessage).text = "网络不给力，请稍后再试～"
            }
            TYPE_SYSTEM_ERROR -> {
                findViewById<ImageView>(com.newland.satrpos.starposmanager.R.id.ivIcon).setImageResource(R.mipmap.icon_balance_system_error)
                val reason = intent.getStringExtra(ERROR_REASON)
                // An empty or absent reason, as sent for throwables that are not BalanceException,
                // shows the default system message. Otherwise the reason passed in is shown as it
                // is.
                if (StringUtils.isEmpty(reason)) {
                    findViewById<TextView>(com.newland.satrpos.starposmanager.R.id.tvMessage).text = "系统出错了，请稍后再试～"
                } else {
                    findViewById<TextView>(com.newland.satrpos.starposmanager.R.id.tvMessage).text = reason
                }
            }
            else -> {
                // An unknown type only logs a warning, so the icon and message keep whatever the
                // layout defines.
                Log.w(javaClass.simpleName, "外部传入了无效的错误类型")
            }
        }
    }
}
