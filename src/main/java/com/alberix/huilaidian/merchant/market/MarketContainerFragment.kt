/*
 * Hosts a WebView that loads the market web app and links its JavaScript to native code that the
 * host screen supplies through four setter-installed listeners. When the view is created, the
 * fragment asks the user-info listener for credentials and then loads the site, with or without
 * them in the hash query. After each page finishes loading, it injects the bundled native.js
 * asset. The page calls postAppMessage, which moves to the WebView's thread, checks the host of
 * the last page URL and dispatches to a handler. Each handler fills a JSObject that starts as an
 * error and answers by calling the named JavaScript callback with that object's JSON.
 */
package com.alberix.huilaidian.merchant.market

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alberix.huilaidian.merchant.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.GsonBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import java.nio.charset.Charset
import okio.buffer
import okio.source
import org.json.JSONObject

class MarketContainerFragment : Fragment() {

    companion object {
        /**
         * Lives in the companion object, so every instance shares it. onViewCreated reads it once
         * to pick the start URL, while isTrustedPage and the payment Referer read it on each call.
         */
        private var production = false

        fun isProduction(): Boolean = production

        fun setProduction(production: Boolean) {
            this.production = production
        }
    }

    /**
     * Set true by the first onPageFinished and never reset, so titles that arrive while the first
     * page is still loading are not passed on.
     */
    private var pageLoaded = false

    /**
     * Holds the last URL from onPageStarted or onPageFinished. It stays null until a load starts,
     * and isTrustedPage rejects null, so every bridge call is ignored until then.
     */
    private var pageUrl: String? = null

    /**
     * Receives the type and limit parsed from params plus a reply function that expects a base64
     * string, where an empty string means failure. The default never replies, so the page gets no
     * answer.
     */
    private var onOpenPhoto: (Int, Int, (String) -> Unit) -> Unit = { _, _, _ -> }

    /**
     * Returns true when the host handled the named page; false makes forward report code 500.
     */
    private var onForwardPage: (String) -> Boolean = { false }

    /**
     * When this returns null, as the default does, no fetch happens: onViewCreated loads no page
     * and fetchUserInfo sends no reply.
     */
    private var onFetchUserInfo: () -> Observable<UserInfo>? = { null }

    private var onReceivedTitle: (title: String?) -> Unit = {}

    /**
     * Every handler starts from this code-500 object and changes it, so any path that never sets
     * code 200 reaches the page as a failure.
     */
    private fun <T> createNetworkError(
            method: String
    ): JSObject<T> {
        val obj = JSObject<T>()
        obj.code = "500"
        obj.msg = "网络异常"
        obj.method = method
        return obj
    }

    private fun callJs(method: String, obj: JSObject<*>) {
        // serializeNulls keeps unset fields such as data in the JSON as null, so failure replies
        // have the same keys as successes.
        val json = GsonBuilder().serializeNulls().create().toJson(obj)

        println("jsCallback = $json")
        // The JSON becomes the call's argument, so callback foo turns into javascript:foo({...});
        // nothing runs if the view is already gone.
        val script = "javascript:$method($json)"
        view?.findViewById<WebView>(R.id.webView)?.loadUrl(script)
    }

    private fun fetchUserInfo(method: String, callback: String) {
        // fetchUserInfo前端调用失败时，用此对象封装
        val obj = createNetworkError<UserInfo>(method)
        // The listener's work is subscribed on the io scheduler and observed on the main thread,
        // where callJs can safely touch the WebView.
        onFetchUserInfo()?.subscribeOn(io.reactivex.schedulers.Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer<UserInfo> { userInfo ->
            val code = if (userInfo.isLogin && userInfo.partnerId.isNotEmpty() && userInfo.accessData.isNotEmpty()) {
                obj.msg = "成功"
                "200"
            } else {
                obj.msg = "失败"
                "500"
            }
            obj.code = code
            obj.method = method
            obj.data = userInfo
            callJs(callback, obj)
        }, Consumer<Throwable> { throwable ->
            obj.msg = throwable.message ?: obj.msg
            // On error, the throwable's message replaces the default one if it has a message, and
            // code stays 500.
            this@MarketContainerFragment.callJs(callback, obj)
        })
    }

    private fun openPhoto(method: String, params: String, callback: String) {
        val obj = createNetworkError<PhotoInfo>(method)

        try {
            // Malformed params are not an error here: json stays null and both values fall back to
            // 0, just as missing keys do through optInt.
            val json = try { JSONObject(params) } catch (e: Exception) { null }
            val limit = json?.optInt("limit") ?: 0
            val type = json?.optInt("type") ?: 0

            // 打开照片，并转换成 base64
            onOpenPhoto(type, limit) { base64 ->
                if (base64.isEmpty()) {
                    obj.code = "500"
                    obj.msg = "可能原因：未授权、用户取消拍照、图片压缩失败"
                } else {
                    obj.code = "200"
                    PhotoInfo().also {
                        it.photoUrl = base64
                        obj.data = it
                    }
                }
                // Runs each time the listener calls back, so the reply is asynchronous and is sent
                // once per invocation.
                callJs(callback, obj)
            }
        } catch (t: Exception) {
            obj.msg = t.message ?: obj.msg
            this.callJs(callback, obj)
        }
    }

    private fun forward(method: String, params: String, callback: String) {
        val obj = createNetworkError<String>(method)
        try {
            // Invalid JSON throws and is answered by the catch block; a missing page key gives an
            // empty string.
            val page = JSONObject(params).optString("page")
            // 根据 page 条件分发
            if (!page.isNullOrEmpty()) {
                // 根据 page 名称跳转到指定页面
                if (onForwardPage(page)) {
                    obj.code = "200"
                } else {
                    obj.msg = "路由 page 未实现 : page = $page"
                    obj.code = "500"
                }
            } else {
                // An empty page keeps the default code 500 and only changes the message.
                obj.msg = "未知的 page 路由 : page = $page"
            }
            // 执行前端 js 回调
            this.callJs(callback, obj)
        } catch (t: Exception) {
            obj.msg = t.message ?: obj.msg
            this.callJs(callback, obj)
        }
    }

    private fun isTrustedPage(url: String?): Boolean {
        val host = Uri.parse(url ?: return false).host
        return host == if (isProduction()) "shop.example" else "shop-test.example"
    }

    fun goBackOrFinish() {
        val webView = requireView().findViewById<WebView>(R.id.webView)
        when {
            // Back moves through the WebView history first and finishes the activity only when no
            // history is left.
            webView.canGoBack() -> webView.goBack()
            else -> activity?.finish()
        }
    }

    fun setOnFetchUserInfo(listener: () -> Observable<UserInfo>?) {
        onFetchUserInfo = listener
    }

    fun setOnReceivedTitle(listener: (title: String?) -> Unit) {
        onReceivedTitle = listener
    }

    fun setOnOpenPhoto(listener: (Int, Int, (String) -> Unit) -> Unit) {
        onOpenPhoto = listener
    }

    fun setOnForwardPage(listener: (String) -> Boolean) {
        onForwardPage = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_market_container, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置 WebView
        val webView = view.findViewById<WebView>(R.id.webView).also { webView ->
            webView.webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    if (pageLoaded) {
                        onReceivedTitle(title)
                    }
                }
            }

            // Read once per view creation with the default charset; with no context the result is
            // null and nothing is injected.
            val jsText = context?.assets?.open("market/native.js")?.use {
                it.source().buffer().readString(Charset.defaultCharset())
            }

            webView.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    pageUrl = url
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    pageLoaded = true
                    pageUrl = url
                    if (jsText != null) {
                        // Re-injected after every finished load, so each new document gets the
                        // bridge script.
                        view?.loadUrl("javascript:" + jsText)
                    }
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
                    val url = request?.url
                    return when {
                        // Payment-app schemes go to the system as intent URIs. Clearing the
                        // component means the URI cannot name a specific activity, and true keeps
                        // the WebView from loading the link even when no app is installed.
                        url?.scheme == "alipays" || url?.scheme == "weixin" -> {
                            val intent2 = Intent.parseUri(url.toString(), Intent.URI_INTENT_SCHEME)
                            intent2.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent2.component = null
                            try {
                                startActivity(intent2)
                            } catch (e: ActivityNotFoundException) {
                            }
                            true
                        }
                        // The payment page is loaded again with the shop origin of the current
                        // mode as its Referer; returning true cancels the original navigation.
                        url?.host == "wx.tenpay.com" -> {
                            // 带 Referer 重新加载微信支付页
                            webView?.loadUrl(url.toString(), mapOf("Referer" to if (isProduction())
                                "http://shop.example" else "http://shop-test.example"))
                            true
                        }
                        else -> super.shouldOverrideUrlLoading(webView, request)
                    }
                }
            }
            webView.settings.also { settings ->
                settings.domStorageEnabled = true
                settings.javaScriptEnabled = true
                settings.defaultTextEncodingName = "utf-8"
                // 启用数据库
                settings.databaseEnabled = true
            }
            // Page scripts reach postAppMessage through the global named android.
            webView.addJavascriptInterface(this, "android")
        }

        val protocol = "https://"
        val url = if (isProduction()) {
            "shop.example"
        } else {
            "shop-test.example:59007"
        }
        val page = "index"
        val baseUrl = "$protocol$url/#/?"

        // 获取用户信息
        onFetchUserInfo()?.subscribeOn(io.reactivex.schedulers.Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer<UserInfo> {
            val partnerId = it.partnerId
            val accessData = it.accessData
            webView.loadUrl(baseUrl + "partnerId=$partnerId&accessData=$accessData&route=$page")
        }, Consumer<Throwable> {
            webView.loadUrl(baseUrl + "route=$page")
        })

    }

    @JavascriptInterface
    fun postAppMessage(method: String, params: String, callback: String) {
        println("method = [$method], params = [$params]")
        // Interface calls arrive off the main thread, so the work is posted to the WebView before
        // it reads pageUrl or runs a handler.
        view?.findViewById<WebView>(R.id.webView)?.post {
            if (!isTrustedPage(pageUrl)) return@post
            // Unknown methods are dropped without a callback.
            when (method) {
                "fetchUserInfo" -> fetchUserInfo(method, callback)
                "openPhoto" -> openPhoto(method, params, callback)
                "forward" -> forward(method, params, callback)
                else -> {}
            }
        }
    }
}
