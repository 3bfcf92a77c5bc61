/*
 * Shows a web page in a ProgressWebView under a toolbar, configured by WebViewFragmentArgs read in
 * onViewCreated. That method sets up the web view and installs a chrome client for the toolbar
 * title and progress bar. It also installs a view client that sends every clicked link through
 * webViewShouldOverrideUrlLoading, then loads the argument URL or hands a native-scheme URL to
 * onNativeRequestLoading. Subclasses override onNativeRequestLoading to handle native links. Back
 * presses step through web history before the inherited handling runs.
 */
package com.alberix.huilaidian.merchant.fragments.common

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible

import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.utils.SubsectionText
import com.alberix.huilaidian.merchant.utils.buildSubsectionForAgreement
import com.alberix.huilaidian.merchant.utils.checkOutToLogin
import com.alberix.huilaidian.merchant.utils.getDp
import com.alberix.huilaidian.merchant.utils.getDpInt
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.trackEvent

import net.welvenia.android.uikit.ProgressWebView

open class WebViewFragment : BaseFragment() {

    override fun layoutResId(): Int = R.layout.web_view_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = WebViewFragmentArgs.fromBundle(requireArguments())
        toolbar?.init {
            setTitle(args.title.orEmpty())
        }

        // When isVoid is set, the revocation row is shown with a clickable span that opens the
        // confirmation dialog. LinkMovementMethod is needed for clicks on that span to fire.
        if (args.isVoid) {
            requireView().findViewById<LinearLayout>(R.id.lineVoid).isVisible = true
            requireView().findViewById<TextView>(R.id.checkPrivacy).movementMethod =
                LinkMovementMethod.getInstance()
            requireView().findViewById<TextView>(R.id.checkPrivacy).text =
                buildSubsectionForAgreement(
                    SubsectionText("您当前已同意《慧徕店APP隐私政策》，如对隐私政策有任何意见、建议或疑问，可"),
                    SubsectionText("撤回授权", true) {
                        showVoidDialog()
                    },
                    SubsectionText(".")
                )
        }else {
            requireView().findViewById<LinearLayout>(R.id.lineVoid).isVisible = false
            requireView().findViewById<LinearLayout>(R.id.lineVoid).onClick { }
        }
        
        requireView().findViewById<TextView>(R.id.tvServiceView).onClick {
            requireView().findViewById<ProgressWebView>(R.id.webView).loadUrl("https://service.example/customer-service.html")
        }
        // Turns on DOM storage, JavaScript and database storage, and bypasses the HTTP cache so
        // each load fetches fresh content.
        requireView().findViewById<ProgressWebView>(R.id.webView)?.settings?.apply {
            domStorageEnabled=true
            javaScriptEnabled = true
            defaultTextEncodingName = "utf-8"
            setDatabaseEnabled(true)
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        // paint measures candidate titles at a 16dp text size for the width check in
        // onReceivedTitle.
        val paint = TextPaint()
        paint.textSize = 16f.getDp()

        requireView().findViewById<ProgressWebView>(R.id.webView)?.setWebChromeClient(object :
            WebChromeClient() {

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A non-empty args.title takes priority over the page's own title. If both are
                // empty, the toolbar keeps its current title.
                val currentTitle = if (args.title.isNullOrEmpty()) title else args.title
                if (currentTitle.isNullOrEmpty()) return
                val rect = Rect()
                paint.getTextBounds(currentTitle, 0, currentTitle.length, rect)
                // Shorten titles wider than 200dp and append an ellipsis
                val maxWidth = 200.getDpInt()
                if (rect.width() > maxWidth) {
                    // The cut scales the character count by the width ratio. For example, a
                    // 20-character title measuring 400px against a 200px limit gives pre 0.5, so
                    // 10 characters are kept before the ellipsis. This assumes characters are
                    // evenly wide.
                    val pre = maxWidth * 1f / rect.width()
                    val index = (currentTitle.length * pre).toInt()
                    toolbar?.setTitle("${currentTitle.substring(0, index)}...")
                } else {
                    toolbar?.setTitle(currentTitle)
                }
            }

            // Forwards page progress to the progress bar. The safe cast skips any WebView that is
            // not a ProgressWebView.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                (view as? ProgressWebView)
                    ?.updateProgressBar(newProgress)
                super.onProgressChanged(view, newProgress)
            }
        })

        requireView().findViewById<ProgressWebView>(R.id.webView)?.webViewClient = object :
            WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The view check matters because a page can finish after the fragment's view is
                // gone, and requireView would then throw. For service pages it shows the service
                // button and makes backView load the chat page.
                if (args.isService && this@WebViewFragment.view != null){
                    requireView().findViewById<TextView>(R.id.tvServiceView)?.isVisible=true
                    requireView().findViewById<View>(R.id.backView)?.onClick {
                        requireView().findViewById<ProgressWebView>(R.id.webView).loadUrl("https://cschat-ccs.aliyun.com/index.htm?tntInstId=YOUR_TNT_INST_ID&scene=YOUR_SCENE_ID#")
                    }
                }
            }

            // Both overloads, the request-based one and the older string-based one, pass the URL
            // to webViewShouldOverrideUrlLoading. Returning true stops the WebView from loading
            // that URL itself.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                if (webViewShouldOverrideUrlLoading(view, request?.url)) return true
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (webViewShouldOverrideUrlLoading(
                        view, url?.let {
                            Uri.parse(it)
                        }
                    )
                ) return true
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        // The initial URL gets the same native-scheme routing as clicked links, but it skips the
        // browser query check.
        val url = Uri.parse(args.url)
        if (url.scheme == "native") {
            onNativeRequestLoading(requireView().findViewById<ProgressWebView>(R.id.webView), url)
        } else {
            requireView().findViewById<ProgressWebView>(R.id.webView)?.loadUrl(args.url)
        }
        // The optional tracking event is sent each time the view is created.
        args.taEvent?.let { trackEvent(it) }
    }

    /**
     * Confirming clears the stored agreement flag and records the revocation event. It then clears
     * cached view models for main_graph, switches to login and finishes the activity.
     */
    private fun showVoidDialog() {
        popConfirmAndCancelDialog(
            "温馨提示",
            "撤回授权同意后，我们后续将无法为您提供服务，并且不再处理您的个人信息，但不影响撤回前基于授权按同意的个人信息处理。\n\n请确认，是否要撤回《慧徕店APP隐私协议》的授权。",
            messageGravity = Gravity.START,
            confirmText = "撤回授权",
            onConfirmListener = {
                mmkv()?.putBoolean("login_agreement", false)
                trackEvent("revokePrivacyVersionEvent")
                clearViewModelCache(R.id.main_graph)
                checkOutToLogin(this, false)
                requireActivity().finish()
            },
            cancelText = "继续授权"
        )
    }

    /**
     * Hook for native-scheme URLs that should return true when it handles one. The base version
     * returns false, so clicked native links fall through to the default WebView handling.
     */
    open fun onNativeRequestLoading(view: WebView?, uri: Uri): Boolean {
        return false
    }

    /**
     * Native-scheme URLs go to onNativeRequestLoading. URLs whose browser query parameter reads as
     * true (for example ?browser=true or ?browser=1) open in an external app through ACTION_VIEW
     * and are consumed. Everything else returns false so the WebView loads it.
     */
    fun webViewShouldOverrideUrlLoading(view: WebView?, url: Uri?): Boolean {
        XLog.i("url == $url")
        if (url?.scheme == "native") {
            XLog.i("url == $url , 识别到自定义 native 链接")
            return onNativeRequestLoading(view, url)
        } else if (url?.getBooleanQueryParameter("browser", false) == true) {
            val intent = Intent(Intent.ACTION_VIEW, url)
            startActivity(intent)
            return true
        }
        return false
    }

    /**
     * Returns a back handler that goes back one page while the web view has history. Only when
     * there is none does it invoke BaseFragment's handler, which may be null.
     */
    override fun onBackPressed(): (OnBackPressedCallback) -> Unit {
        return {
            if (requireView().findViewById<ProgressWebView>(R.id.webView)?.canGoBack() == true) {
                requireView().findViewById<ProgressWebView>(R.id.webView)?.goBack()
            } else {
                super.onBackPressed()?.invoke(it)
            }
        }
    }
}
