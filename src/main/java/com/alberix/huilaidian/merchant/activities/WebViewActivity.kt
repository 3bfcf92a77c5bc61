/*
 * Shows a web page in an activity that hosts WebViewFragment. Both startWebView overloads turn a
 * WebViewFragmentArgs into a bundle and put it in the intent extras. onCreate then gives those
 * extras unchanged to a new fragment as its arguments, so the overloads differ only in how the
 * args object is built.
 */
package com.alberix.huilaidian.merchant.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.activities.base.BaseActivity
import com.alberix.huilaidian.merchant.fragments.common.WebViewFragment
import com.alberix.huilaidian.merchant.fragments.common.WebViewFragmentArgs

class WebViewActivity : BaseActivity() {

    companion object {
        /**
         * When title is omitted, null is passed into WebViewFragmentArgs.
         */
        fun startWebView(context: Context, url: String, title: String?=null) {
            val intent = Intent(context, WebViewActivity::class.java).apply {
                WebViewFragmentArgs(url, title).toBundle().let {
                    putExtras(it)
                }
            }
            context.startActivity(intent)
        }

        fun startWebView(context: Context, args: WebViewFragmentArgs) {
            val intent = Intent(context, WebViewActivity::class.java).apply {
                args.toBundle().let {
                    putExtras(it)
                }
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        val webViewFragment = WebViewFragment()
        webViewFragment.arguments = intent.getExtras()
        // replace rather than add, so after the activity is recreated the container still holds a
        // single WebViewFragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.webViewContainer, webViewFragment)
            .commit()
    }

    override fun onBackPressed() {
        // Back ends the activity directly without the superclass call.
        finish()
    }

}
