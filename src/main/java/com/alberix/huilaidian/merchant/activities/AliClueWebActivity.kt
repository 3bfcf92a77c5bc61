/*
 * Hosts a web page in a WebView and exposes this activity to the page's JavaScript as the
 * "android" object, so the page can close the screen, dial a number, start map navigation, save a
 * base64 image, open a payment link and relay HTTP requests. initWebView sets up the WebView,
 * wipes its cache, history, form data and cookies, then loads the intent's url, or a fixed help
 * page when there is none. Calls from JavaScript reach either the separate @JavascriptInterface
 * methods or postMsg, which picks a handler by its "methodName" field. Both paths read their JSON
 * argument through parseJsonToMap. Request results come back through EquipAliRequestModel
 * callbacks, and sendResultToJs hands them to the page via window.toJSGetRequest. Five entry
 * points share lastClickTime, so a call to any of them within one second of an accepted call to
 * any other is dropped.
 */
package com.alberix.huilaidian.merchant.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.activities.base.BaseActivity
import com.alberix.huilaidian.merchant.fragments.PermissionsFragment
import com.alberix.huilaidian.merchant.launch.LaunchHelper
import com.alberix.huilaidian.merchant.utils.H5FaceWebChromeClient
import com.alberix.huilaidian.merchant.utils.WBH5FaceVerifySDK
import com.alberix.huilaidian.merchant.utils.saveImage
import com.alberix.huilaidian.merchant.viewmodels.EquipAliRequestModel
import kotlinx.android.synthetic.main.activity_ali_clue_web.*
import net.welvenia.android.uikit.ToastUtils
import net.welvenia.android.uikit.toast
import net.welvenia.android.uikit.pickerview.OptionsPickerDialogFragment
import org.json.JSONException
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class AliClueWebActivity : BaseActivity() {

    private var mTitle: String? = null
    private var url: String? = null
    private lateinit var permissions: PermissionsFragment
    /**
     * Time in milliseconds of the last accepted throttled call. It starts at 0, so the first call
     * always passes, because currentTimeMillis minus 0 is far above 1000.
     */
    private var lastClickTime: Long = 0
    /**
     * Set only by nativeUploadImage from the "imageType" field, and set to null when that field is
     * absent.
     */
    private var imageType: String? = ""
    /**
     * Holds the callback from the latest onShowFileChooser. Each new chooser request overwrites
     * it.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ali_clue_web)
        //构建权限Fragment
        initWebView()
        permissions = PermissionsFragment.attach(this)
    }

    /**
     * Created at the start of initWebView. requestDataPost and requestDataGet use it, so they rely
     * on initWebView having run first.
     */
    private lateinit var equipAliRequestModel: EquipAliRequestModel

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView() {
        equipAliRequestModel = EquipAliRequestModel()
        val webSettings = webView.settings;
        webSettings.setDefaultTextEncodingName("utf-8");
        // Both extras are put by Launcher.start.
        mTitle = intent.getStringExtra("title")
        url = intent.getStringExtra("url")

        // Launcher.start never launches with an empty url, so this fallback covers intents built
        // some other way.
        if (url == null || url!!.isEmpty()) {
            url =
                "https://static.example/miniprogram/agent-wx-mini/prod/assets/img-100/h5/help2/%E4%BD%BF%E7%94%A8%E8%AF%B4%E6%98%8E.html"
        }
        webSettings.javaScriptEnabled = true
        // 启用DOM Storage API
        webSettings.domStorageEnabled = true
        // 启用缓存
        webSettings.setAppCacheMaxSize((8 * 1024 * 1024).toLong()) // 缓存大小
        webSettings.setAppCachePath(this.applicationContext.cacheDir.absolutePath) // 缓存路径
        webSettings.allowFileAccess = true
        webSettings.setAppCacheEnabled(true)
        webSettings.allowContentAccess = true
        webSettings.mediaPlaybackRequiresUserGesture = false
        val activity: Activity = this
        // Runs after the settings above, so any setting the SDK changes replaces the one set here.
        WBH5FaceVerifySDK.getInstance().setWebViewSettings(webView, activity.applicationContext)

        // Extends H5FaceWebChromeClient so the SDK's handling stays in place. Each override below
        // calls super before its own work, except onJsConfirm.
        webView?.webChromeClient = object : H5FaceWebChromeClient(this) {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                if (this@AliClueWebActivity.mTitle?.length ?: 0 > 0) {
                }
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // Returning true tells WebView the chooser is handled. The page then waits until
                // the stored callback receives a value.
                super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                this@AliClueWebActivity.mFilePathCallback = filePathCallback
                return true
            }

            //处理alert弹出框
            override fun onJsConfirm(
                view: WebView,
                url: String,
                message: String,
                result: JsResult?
            ): Boolean {
                // Every confirm() from the page is accepted at once, with no dialog shown.
                // Returning true stops WebView from showing its own dialog, even when result is
                // null.
                result?.confirm()
                return true
            }
        }
        webView.webViewClient = ClueWebViewClient()
        // All @JavascriptInterface methods of this activity become window.android methods. WebView
        // calls them on a background thread, not the main thread, which is why saveImgToLocal and
        // sendResultToJs switch to the UI thread.
        webView.addJavascriptInterface(this, "android")
        //强制每次启动webview进行缓存清除操作
        webView.clearCache(true)
        webView.clearHistory()
        webView.clearFormData()
        val cookieManager: CookieManager = CookieManager.getInstance()
        // The null callback means nothing waits for removal to finish. flush then writes the
        // cookie store to disk.
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
        webView.loadUrl(url)
        val statusBarView: View = findViewById(R.id.view_top)
        val layoutParams = statusBarView.layoutParams
        // This height is in raw pixels, not dp, so the bar's physical height differs between
        // screen densities.
        layoutParams.height = 78
        statusBarView.layoutParams = layoutParams

    }

    private fun showCustInfo(cust: String) {
        if (TextUtils.isEmpty(cust)) {
            return
        }
    }

    @JavascriptInterface
    fun back(data: String) {
        // The data argument is ignored, and any call closes the screen.
        finish()
    }

    @JavascriptInterface
    fun nativeGetLocation(data: String) {

    }

    @JavascriptInterface
    fun nativeCallPhone(data: String) {
        // Example: an accepted call at t=10,000 followed by a call at t=10,600 gives 600 < 1000,
        // so the second is dropped. lastClickTime stays 10,000, so a call at 11,001 passes.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        XLog.d("JS交互数据 ===== $data")
        val map = parseJsonToMap(data)
        // Gson maps JSON numbers to Double, so only a phone sent as a JSON string keeps its exact
        // digits through toString.
        val phone: String = map["phone"].toString()
        callPhone(phone)
    }

    /**
     * Declared as a Context extension inside the activity, so callPhone(phone) runs with this
     * activity as receiver. ACTION_DIAL only opens the dialer with the number filled in. An empty
     * number does nothing.
     */
    fun Context.callPhone(phoneNo: String) {
        if (phoneNo.isNotEmpty()) {
            val intent = Intent()
            intent.setAction(Intent.ACTION_DIAL)
            intent.setData(Uri.parse("tel:$phoneNo"))
            startActivity(intent)
        }
    }

    @JavascriptInterface
    fun nativeNavigateMap(data: String) {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        // data 中含 latitude、longitude、address
        val map = parseJsonToMap(data)
        val longitude = map["longitude"].toString()
        val latitude = map["latitude"].toString()
        val address = map["address"].toString()

        val appMapList = mutableListOf<String>()

        // Each app is listed only if its package is installed, always in this order. The labels
        // added here are also the keys matched in the when below, so the two must stay identical.
        if (isPackageInstalled("com.tencent.map")) {
            appMapList.add("腾讯地图")
        }

        if (isPackageInstalled("com.autonavi.minimap")) {
            appMapList.add("高德地图")
        }

        if (isPackageInstalled("com.baidu.BaiduMap")) {
            appMapList.add("百度地图")
        }

        // Starts at 0, so the picker preselects the first installed app.
        var selectedIndex = 0
        if (appMapList.size > 0) {
            val pickerDialog = OptionsPickerDialogFragment<String>()
            pickerDialog.setDefPositions(selectedIndex)

            pickerDialog.setPositiveClickListener { positions ->
                selectedIndex = positions[0]
                when (appMapList[selectedIndex]) {
                    "腾讯地图" -> navigateTencentMap(latitude, longitude, address)
                    "高德地图" -> navigateAmap(latitude, longitude, address)
                    "百度地图" -> navigateBaiduMap(latitude, longitude, address)
                }
                pickerDialog.dismiss()
            }
            pickerDialog.setData(appMapList)
            pickerDialog.show(supportFragmentManager, "picker")
        } else {
            openMapNavigation(latitude.toDouble(), longitude.toDouble())
        }
    }

    @JavascriptInterface
    fun nativeGetIsWhite(data: String) {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return
        }
        lastClickTime = System.currentTimeMillis()
    }

    @JavascriptInterface
    fun nativeBackNav(data: String) {
        // Delegates to the no-argument overload, which finishes the activity.
        this.nativeBackNav()
    }

    @JavascriptInterface
    fun nativeGetCustInfo(data: String) {
        val map = parseJsonToMap(data)
        // cust is null when the field is absent, and then nothing is called. showCustInfo returns
        // at once on an empty string.
        val cust: String? = map["cust"]?.toString()
        if (cust != null) {
            showCustInfo(cust)
        }
    }

    @JavascriptInterface
    fun nativeSetNotFirst(data: String) {

    }

    @JavascriptInterface
    fun nativeScanQRCode(data: String) {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return
        }
        lastClickTime = System.currentTimeMillis()
    }

    @JavascriptInterface
    fun postMsg(data: String) {
        val map = parseJsonToMap(data)
        // A missing methodName becomes the text "null" and matches no branch. Any name not listed
        // below is also ignored without error.
        val methodName = map["methodName"].toString()
        var dataObj: Any? = null
        when {
            TextUtils.equals("nativeGetCustInfo", methodName) -> {
                // In the first three branches, a missing data field becomes an empty string and
                // the handler still runs. In the later branches, the handler is skipped when data
                // is absent.
                dataObj = map["data"] ?: ""
                nativeGetCustInfo(dataObj.toString())
            }
            TextUtils.equals("nativeScanQRCode", methodName) -> {
                dataObj = map["data"] ?: ""
                nativeScanQRCode(dataObj.toString())
            }
            TextUtils.equals("nativeBackNav", methodName) -> {
                dataObj = map["data"] ?: ""
                nativeBackNav(dataObj.toString())
            }
            TextUtils.equals("saveImgToLocal", methodName) -> {
                dataObj = map["data"]
                if (dataObj != null) {
                    saveImgToLocal(dataObj.toString())
                }
            }
            TextUtils.equals("nativeGetRequest", methodName) -> {
                dataObj = map["data"]
                if (dataObj != null) {
                    nativeGetRequest(dataObj.toString())
                }
            }
            TextUtils.equals("openAli", methodName) -> {
                dataObj = map["data"]
                if (dataObj != null) {
                    // Here data must itself be JSON text whose "aliUrl" field is the link passed
                    // to openAliUrl.
                    val dataMap = parseJsonToMap(dataObj.toString())
                    var aliUrl = dataMap["aliUrl"]
                    if (aliUrl != null) {
                        openAliUrl(aliUrl.toString())
                    }
                }
            }
            TextUtils.equals("nativeCallPhone", methodName) -> {
                dataObj = map["data"]
                if (dataObj != null) {
                    // data is serialized again with fastjson, so a nested JSON object becomes JSON
                    // text before it is parsed. Example: data {"phone":"123"} gives phone "123".
                    val phoneMap = parseJsonToMap(JSON.toJSONString(dataObj))
                    var phone = phoneMap["phone"]
                    if (phone != null) {
                        callPhone(phone.toString())
                    }
                }
            }
        }

    }

    @JavascriptInterface
    fun nativeUploadImage(data: String) {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        // Only records imageType after the same one-second throttle. No upload starts here.
        val map = parseJsonToMap(data)
        val image = map["imageType"]
        imageType = image?.toString()
    }

    /**
     * Runs on the UI thread through saveImgToLocal. Invalid base64 throws
     * IllegalArgumentException, which is printed with no toast. Bytes that are not an image make
     * decodeByteArray return null, which shows the failure toast. An empty path from saveImage
     * also counts as failure.
     */
    fun saveBase64Image(base64Img: String) {
        try {
            val decodedBytes = Base64.decode(base64Img, Base64.DEFAULT)
            //根据byte数组生成bitmap
            val bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
            if (bitmap == null) {
                toast("图片保存失败")
                return
            }
            val saveImage = saveImage(this, bitmap)
            toast(if (TextUtils.isEmpty(saveImage)) "图片保存失败" else "图片保存成功")
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    companion object Launcher {
        @SuppressLint("RestrictedApi")
        fun start(activity: Activity, title: String?, url: String?) {
            var url = url
            if (url.isNullOrEmpty()) {
                return
            }
            if (!url.contains("DEVICE_TYPE")) {
                url = "$url&DEVICE_TYPE=ARDAPP"
            }

            val statusBarHeight =
                Resources.getSystem().getDimensionPixelSize(
                    Resources.getSystem().getIdentifier(
                        "status_bar_height",
                        "dimen",
                        "android"
                    )
                )

            val currActivity: Context = activity
            LaunchHelper.prepare(currActivity)
            val intent = Intent(currActivity, AliClueWebActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            XLog.e("url = $url")
            // Request code 1 is what the calling activity's onActivityResult receives when this
            // screen finishes.
            activity.startActivityForResult(intent, 1)
        }
    }

    @JavascriptInterface
    fun saveImgToLocal(jsonData: String) {
        // Moved to the UI thread because bridge calls arrive on a background thread, and the
        // toasts need the main thread.
        runOnUiThread {
            saveBase64Image(jsonData)
        }
    }

    @JavascriptInterface
    fun openAliUrl(urlData: String) {
        // Whitespace is removed before URL-decoding, so encoded spaces such as %20 survive as real
        // spaces. URLDecoder also turns '+' into a space. Removing the two gateway prefixes leaves
        // the scheme link they carried, and that link is launched directly.
        if (!isAlipayInstalled(this)) {
            ToastUtils.show("您还未安装支付宝APP")
        } else {
            val space = Regex("\\s+")
            var url = space.replace(urlData, "") //去除空格参数

            try {
                url = URLDecoder.decode(url, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            url = url.replace("https://openapi.alipay.com/gateway.do?", "")
            url = url.replace("https://ulink.alipay.com/?scheme=", "")


            val aliUri = Uri.parse(url)

            val intent = Intent(Intent.ACTION_VIEW, aliUri)
            // If no app resolves the link, nothing happens and no message is shown.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        }
    }

    /**
     * Expects JSON with "params", "url" and "method". params is read a second time with fastjson
     * through parseParamsToHashMap. method must be exactly "POST" or "GET", case-sensitive, and
     * any other value sends nothing. The result reaches the page through sendResultToJs.
     */
    @JavascriptInterface
    fun nativeGetRequest(jsonData: String) {
        // 解析 JSON
        var jsonMap: Map<String, Any> = parseJsonToMap(jsonData)
        val params = jsonMap["params"]
        if (params != null) {
            val paramsMap = parseParamsToHashMap(jsonData)
            val url = jsonMap["url"]
            if (url != null) {
                val method = jsonMap["method"]
                if (method != null) {
                    if (TextUtils.equals("POST", method.toString())) {
                        requestDataPost(url.toString(), paramsMap)
                    }
                    if (TextUtils.equals("GET", method.toString())) {
                        requestDataGet(url.toString(), paramsMap)
                    }
                }
            }
        }
    }

    @Override
    override fun onKeyDown(keyCode: Int, event: KeyEvent) :Boolean {
        //返回键直接关闭页面
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The back key always closes the screen instead of stepping back through WebView
            // history, which initWebView clears anyway.
            nativeBackNav()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    @JavascriptInterface
    fun nativeBackNav() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
    /**
     * Builds a geo: URI, for example geo:30.5,114.3. createChooser asks the user every time, even
     * when only one app can handle it.
     */
    private fun openMapNavigation(latitu:Double , longtitu:Double) {
        // 目标位置的经纬度
        val latitude = latitu
        val longitude = longtitu

        // 创建导航URI
        val geoUri = Uri.parse("geo:$latitude,$longitude")
        val mapIntent = Intent(Intent.ACTION_VIEW, geoUri)

        // 检查系统中是否有应用可以处理这个Intent
        if (packageManager.queryIntentActivities(mapIntent, 0).size > 0) {
            // 启动地图导航应用
            startActivity(Intent.createChooser(mapIntent, "请选择一个导航应用"))
        } else {
            // 如果没有应用可以处理这个Intent，显示错误消息
            Toast.makeText(this, "未安装任何导航应用", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Nested objects become maps and numbers become Double. Malformed JSON throws, is printed, and
     * yields an empty HashMap, so every lookup by callers returns null.
     */
    fun parseJsonToMap(json: String?): Map<String, Any> {
        try {
            val gson = Gson()
            val typeToken = object : com.google.gson.reflect.TypeToken<Map<String, Any>>() {}
            val type = typeToken.type
            return gson.fromJson(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return HashMap()
    }

    /**
     * The registered deserializer copies each entry's JsonElement unconverted whenever Gson builds
     * a Map<String, Any>. Any parse failure returns an empty map.
     */
    fun parseJsonToHashMap(json: String?): HashMap<String, Any> {
        try {
            // 创建自定义的Gson对象
            val gson = com.google.gson.GsonBuilder()
                .registerTypeAdapter(object : com.google.gson.reflect.TypeToken<Map<String, Any>>() {}.type,
                    JsonDeserializer<Map<String, Any>> { jsonElement, _, _ ->
                        val result = HashMap<String, Any>()
                        for ((key, value) in jsonElement.asJsonObject.entrySet()) {
                            result[key] = value
                        }
                        result
                    })
                .create()

            // 使用自定义的Gson对象解析JSON字符串
            val typeToken = object : com.google.gson.reflect.TypeToken<HashMap<String, Any>>() {}
            val type = typeToken.type
            return gson.fromJson(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return HashMap()
    }

    /**
     * A JSONObject is a Map, so its entries are copied into a new HashMap. A missing "params"
     * makes getJSONObject return null, the HashMap constructor throws, and an empty map is
     * returned.
     */
    private fun parseParamsToHashMap(jsonData: String): HashMap<String, Any> {
        try {
            return HashMap<String, Any>(JSON.parseObject(jsonData).getJSONObject("params"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return HashMap()
    }

    /**
     * The result is serialized twice: first to JSON, then as a JSON string literal, so the page
     * receives a string it must parse. Example: {"a":1} becomes
     * window.toJSGetRequest("{\"a\":1}"). A null result arrives as the string "null".
     * evaluateJavascript must run on the UI thread.
     */
    private fun sendResultToJs(result: Any?) {
        runOnUiThread(Runnable {
            val s = "window.toJSGetRequest(" + Gson().toJson(Gson().toJson(result)) + ")"
            XLog.d(s)
            webView.evaluateJavascript(s, null)
        })
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not found, which is read
     * as not installed.
     */
    private fun isPackageInstalled(packageName: String): Boolean {
        val packageManager = this.packageManager
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun navigateAmap(latitude: String, longitude: String, address: String) {
        // The origin fields are left empty and the destination comes from the coordinates and
        // address. setPackage limits the intent to the package checked in nativeNavigateMap, so
        // this is reached only after that check passes.
        val uri = "amapuri://route/plan/?sid=&slat=&slon=&sname=&did=&dlat=$latitude&dlon=$longitude&dname=$address&dev=0&t=0"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.setPackage("com.autonavi.minimap")
        startActivity(intent)
    }

    fun navigateTencentMap(latitude: String, longitude: String, address: String) {
        val uri = "qqmap://map/routeplan?type=drive&from=&fromcoord=CurrentLocation&to=$address&tocoord=$latitude,$longitude&touid=&passes=&"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.setPackage("com.tencent.map")
        startActivity(intent)
    }

    fun navigateBaiduMap(latitude: String, longitude: String, address: String) {
        // coord_type=gcj02 declares that the coordinates are in the GCJ-02 system.
        val uri = "baidumap://map/direction?origin=&destination=latlng:$latitude,$longitude|name:$address&coord_type=gcj02"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.setPackage("com.baidu.BaiduMap")
        startActivity(intent)
    }

    fun requestDataPost(pathUrl: String, map: HashMap<String, Any>) {
        var url = pathUrl;
        // The slash-wrapped form is stripped first, then the bare form. Example:
        // "estmadp2/user/info" becomes "user/info", and "/estmadp2/user" becomes "user".
        if(url.contains("/estmadp2/")){
            url = url.replace("/estmadp2/", "");
        }

        if(url.contains("estmadp2/")){
            url = url.replace("estmadp2/", "");
        }

        // The callback's result goes to sendResultToJs, which posts to the UI thread itself, so
        // the callback's thread does not matter here.
        equipAliRequestModel.postRequestData(url, map) { result ->
            sendResultToJs(result)
        }

    }
    fun requestDataGet(pathUrl: String, map: HashMap<String, Any>) {
        var url = pathUrl;
        if(url.contains("/estmadp2/")){
            url = url.replace("/estmadp2/", "");
        }

        if(url.contains("estmadp2/")){
            url = url.replace("estmadp2/", "");
        }

        equipAliRequestModel.getRequestData(url, map) { result ->
            sendResultToJs(result);
        }

    }

    /**
     * Checks the client's package first. If that package is not found, it instead tests whether
     * any activity resolves the app's scheme link. Any error in that fallback counts as not
     * installed.
     */
    fun isAlipayInstalled(context: Context): Boolean {
        // 检查是否安装了支付宝客户端
        try {
            packageManager.getPackageInfo("com.eg.android.AlipayGphone", 1)

            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return try {
                val uri = Uri.parse("alipays://platformapi/startApp")
                val intent = Intent("android.intent.action.VIEW")
                intent.data = uri
                intent.resolveActivity(context.packageManager) != null
            } catch (e2: Exception) {
                e2.printStackTrace()
                false
            }
        }
    }

    inner class ClueWebViewClient : WebViewClient() {
        // Pages of another host open in the browser, so only the page this screen was opened with
        // reaches the android bridge.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Hosts are compared exactly, so a subdomain counts as another host. A link that no
            // app can open is swallowed by the empty catch and is still not loaded in the WebView.
            if (Uri.parse(url).host == Uri.parse(this@AliClueWebActivity.url).host) return false
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
            }
            return true
        }
    }

}
