/*
 * Shows a fixed help page in a WebView with JavaScript enabled. The page's own title becomes the
 * screen title, and the loading indicator is hidden once loading ends.
 */
package com.alberix.huilaidian.merchant.settle

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alberix.huilaidian.merchant.R
import com.newland.satrpos.starposmanager.base.BaseActivity
import kotlinx.android.synthetic.main.activity_settle_qa.*

class SettleQaActivity : BaseActivity(){

    override fun setContentView(): Int = R.layout.activity_settle_qa

    override fun initViews() {
        setImmersiveStatusBar(true,R.color.white)
        setTitleBackground(android.R.color.white)

        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // This runs each time the page reports a title, so later navigations inside the
                // WebView also replace the screen title; the title may be null.
                setTitle(title as CharSequence?)
            }
        }

        webView.webViewClient = object : WebViewClient(){
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // This fires on every finished page load, and hiding an already hidden view has no
                // further effect.
                llLoading?.visibility = View.GONE
            }
        }

        webView.settings.apply {
            javaScriptEnabled = true
        }

        webView.loadUrl("https://help.example/qa/merchant/D0/index.html")
    }
}
