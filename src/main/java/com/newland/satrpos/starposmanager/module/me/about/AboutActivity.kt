/*
 * Shows the about screen: it fills in the app's version name and wires three rows to open external
 * content. The official site opens in the system browser, and the service and privacy agreements
 * open inside the in-app WebViewActivity.
 */
package com.newland.satrpos.starposmanager.module.me.about

import android.content.Intent
import android.net.Uri
import android.widget.RelativeLayout
import android.widget.TextView
import com.alberix.huilaidian.merchant.common.WebViewActivity
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.base.BaseActivity
import com.newland.satrpos.starposmanager.utils.AmountFormatter
import com.newland.satrpos.starposmanager.utils.ToastUtils

class AboutActivity: BaseActivity() {
    override fun setContentView(): Int {
        return R.layout.activity_about
    }

    override fun initViews() {
        setTitle("关于我们")
        val version=findViewById<TextView>(R.id.tvVersionName)
        version.setText(AmountFormatter.getVersionName(this))

        findViewById<RelativeLayout>(R.id.officialWebsite).setOnClickListener {
            try {
                // Assigns the activity's own intent property. If no app can handle the view
                // action, startActivity throws and the catch shows a toast instead of crashing.
                intent = Intent("android.intent.action.VIEW", Uri.parse("https://www.merchant-portal.example/index"))
                startActivity(intent)
            } catch (e: Exception) {
                ToastUtils.show("打开浏览器失败！")
            }
        }
        // The agreement pages stay inside the app rather than leaving for a browser.
        findViewById<TextView>(R.id.tvServiceAgreement).setOnClickListener {
                    WebViewActivity.start(this, "https://www.merchant-portal.example/qa/merchant/agreement/service.html")
                }

        findViewById<TextView>(R.id.tvPrivacyAgreement).setOnClickListener {
                   WebViewActivity.start(this, "https://www.merchant-portal.example/qa/merchant/agreement/secret.html")
                }
    }
}
