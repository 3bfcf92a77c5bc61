/*
 * Opens the single page whose URL start passes as an extra, in a WebView with JavaScript enabled.
 * The page's title becomes the toolbar title, and the loading view is hidden once a page finishes
 * loading.
 */
package com.alberix.huilaidian.merchant.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.utils.setupToolbar
import com.newland.satrpos.starposmanager.base.BaseActivity
import kotlinx.android.synthetic.main.activity_webview.*

class WebViewActivity : BaseActivity() {

    // No layout is supplied here; onCreate sets it through setContentViewNew before any view is
    // used.
    override fun setContentView(): Int = 0

    override fun initViews() {
    }
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewNew(R.layout.activity_webview)
        toolbar?.let { it.setupToolbar() }
        // Read under the same extra key that start writes.
        val url = intent.getStringExtra("com.alberix.huilaidian.merchant.extra_string");
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title);
                // Each title received replaces the toolbar title, so moving to another page inside
                // the WebView updates it too.
                toolbar?.title = title;
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Runs after every finished load, including later navigation; hiding the already
                // hidden view again changes nothing.
                llLoading?.visibility = View.GONE;
            }
        }
        webView.settings.javaScriptEnabled = true;
        webView.loadUrl(url)
    }

    companion object {
        fun start(context: Context, url: String) {
            Intent(context, WebViewActivity::class.java).apply {
                putExtra("com.alberix.huilaidian.merchant.extra_string", url)
            }.also { context.startActivity(it) }
        }
    }
}
