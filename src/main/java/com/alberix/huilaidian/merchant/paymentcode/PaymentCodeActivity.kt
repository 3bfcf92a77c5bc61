/*
 * Shows a store's payment QR code with the store name and operator, and saves a poster of it to
 * the photo album. The store comes from JSON cached in preferences under the current login phone,
 * from the presenter's onStoreInfoLoaded, or from an intent extra in onNewIntent. Each path sets
 * merchantDetail and then calls bindStoreInfo, which renders the code and caches the store again.
 * Saving asks for storage permission, renders the poster, stamps the store name on it with
 * WatermarkTransform and writes it to MediaStore.
 */
package com.alberix.huilaidian.merchant.paymentcode

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.base.MBaseActivity
import com.alberix.huilaidian.merchant.common.IPaymentCodePresenter
import com.alberix.huilaidian.merchant.common.IPaymentCodeView
import com.alberix.huilaidian.merchant.common.MerchantListActivity
import com.alberix.huilaidian.merchant.common.MrchControl
import com.alberix.huilaidian.merchant.kext.async
import com.alberix.huilaidian.merchant.utils.PaymentPosterRenderer
import com.newland.satrpos.starposmanager.MyApplication
import com.newland.satrpos.starposmanager.base.IBasePresenter
import com.newland.satrpos.starposmanager.model.MerchantDetailBean
import com.newland.satrpos.starposmanager.utils.PreferenceUtils
import com.newland.satrpos.starposmanager.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

class PaymentCodeActivity : MBaseActivity(), IPaymentCodeView {

    /**
     * The store on screen; null until one is restored, loaded or passed in, and both binding and
     * saving read it.
     */
    private var merchantDetail: MerchantDetailBean? = null
    private var disposable: Disposable? = null

    private fun showQrCode(code: String) {
        val codeSize = resources.getDimensionPixelSize(R.dimen.payment_code_size)
        val bitmap = PaymentPosterRenderer.renderQrCode(code, codeSize)
        findViewById<ImageView>(com.newland.satrpos.starposmanager.R.id.ivPaymentCode).setImageBitmap(bitmap)
    }

    private fun saveCodeToAlbum() {
        // Read once before the stream starts, so the watermark uses the store name at tap time;
        // with no store the name is empty.
        val stoeNm = merchantDetail?.stoe_nm ?: ""
        // A denied permission or a null poster both end in an empty stream, so the map and the
        // subscriber below never run and nothing is saved.
        val stream = RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribeOn(AndroidSchedulers.mainThread()) // the request on the main thread, the rendering on io
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .flatMap { granted ->
                if (granted) {
                    val bitmap = PaymentPosterRenderer.renderPaymentPoster(
                        this,
                        if (merchantDetail?.orgNo == "12429") "template_paycode_ems.png" else "template_paycode_normal.png",
                        merchantDetail?.codeUrl ?: "",
                        432,
                        992,
                        640
                    )
                    if (bitmap != null)
                        Observable.just(bitmap)
                    else
                        Observable.empty<Bitmap>()
                } else
                    Observable.empty<Bitmap>()
            }
            .map(WatermarkTransform(stoeNm))

        // Kept so onDestroy can dispose a save that is still pending.
        disposable = stream.async().subscribe {
            val url = MediaStore.Images.Media.insertImage(
                contentResolver,
                it,
                "手机收款码_${merchantDetail?.stoe_nm}",
                ""
            )
            // Only a non-empty URL from insertImage counts as saved; then the bitmap is recycled,
            // a media scan is broadcast for that URI, and its DATA column is queried so the toast
            // can name the file path.
            if (!url.isNullOrEmpty()) {
                it.recycle()
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val path = Uri.parse(url)
                intent.data = path
                sendBroadcast(intent)
                val albumCursor = MediaStore.Images.Media.query(
                    contentResolver, path, arrayOf(MediaStore.Images.ImageColumns.DATA),
                    null, null
                )
                val sb = StringBuilder()
                sb.append("二维码已保存至")
                // use closes the cursor; with no row or a null cursor the text null is appended in
                // place of the path.
                sb.append(albumCursor?.use { c -> if (c.moveToFirst()) c.getString(0) else null })
                sb.append("文件夹")
                ToastUtils.show(sb.toString())
            }
        }
    }

    /**
     * Does nothing and returns null when merchantDetail is null; otherwise it fills the views and
     * returns the same bean.
     */
    private fun bindStoreInfo() = merchantDetail?.apply {
        findViewById<TextView>(com.newland.satrpos.starposmanager.R.id.tvStoreName).text = this.stoe_nm
        val phone = if (MyApplication.user.phone.isNullOrEmpty()) MyApplication
            .user.name else MyApplication.user.phone
        findViewById<TextView>(com.newland.satrpos.starposmanager.R.id.tvUserInfo).text = ("操作员：$phone")
        // A missing codeUrl is replaced by a fixed message, so the QR code then encodes that text.
        this.codeUrl = (codeUrl ?: "服务端没有返回二维码")
        showQrCode(codeUrl)
        // Stamping the login phone before caching lets initViews reuse this JSON only for the same
        // login.
        loginPhoneNo = MyApplication.user.phone
        // Cache the store so it can be restored for the same login on the next launch
        PreferenceUtils.putString("PAYCODE_STORE_INFO", Gson().toJson(this))
    }

    override fun onNoStoreAvailable() {
        ToastUtils.show("没有可用门店")
        finish()
    }

    override fun onStoreInfoLoaded(storeInfo: MerchantDetailBean) {
        merchantDetail = storeInfo
        bindStoreInfo()
    }

    fun newPresenter(): IPaymentCodePresenter = PaymentCodePresenter()

    override fun createPresenter(): IBasePresenter<*> = newPresenter()

    override fun setContentView(): Int = R.layout.activity_payment_code

    override fun initViews() {
        setImmersiveStatusBar(false, R.color.color_payment_code_bg)
        findViewById<ImageView>(com.newland.satrpos.starposmanager.R.id.ivLeftBtn).setOnClickListener { onBackPressed() }
        findViewById<TextView>(com.newland.satrpos.starposmanager.R.id.btnSaveCode).setOnClickListener { saveCodeToAlbum() }
        // resultTargetClazz names this activity; onNewIntent below reads the chosen store from an
        // intent extra.
        findViewById<ImageView>(com.newland.satrpos.starposmanager.R.id.btnStoreChange).setOnClickListener {
            MerchantListActivity.start(this, MrchControl().apply {
                autoSelectStore = true
                onlySupportPay = true
                resultTargetClazz = PaymentCodeActivity::class.java
            })
        }
        PreferenceUtils.getString(this, "PAYCODE_STORE_INFO", "").apply {
            val localStore = Gson().fromJson(this, MerchantDetailBean::class.java)
            // A cache saved under another login phone, or no parseable cache, leaves
            // merchantDetail null, which triggers the load below.
            if (localStore?.loginPhoneNo == MyApplication.user.phone) {
                merchantDetail = localStore
                bindStoreInfo()
            }
        }

        if (merchantDetail == null)
            (mPresenter as IPaymentCodePresenter?)?.loadPaymentCode()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (disposable == null || !disposable!!.isDisposed)
            disposable?.dispose()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without the extra, merchantDetail becomes null and bindStoreInfo leaves the screen as it
        // is.
        merchantDetail = intent?.getSerializableExtra("PAYCODE_STORE_INFO") as MerchantDetailBean?
        bindStoreInfo()
    }

    // Draws the store name, shortened with "..." if too wide, centred near the bottom of the poster
    private class WatermarkTransform(private val value: String) : Function<Bitmap, Bitmap> {

        /**
         * Draws straight onto the incoming bitmap and returns that same bitmap, so the bitmap must
         * be mutable for Canvas to accept it.
         */
        var func: Bitmap.() -> Bitmap = {
            Canvas(this).apply {
                val paint = Paint()
                paint.isDither = true
                paint.isFilterBitmap = true
                paint.color = Color.BLACK
                paint.textSize = 60f
                val rect = Rect()
                // A name wider than three quarters of the bitmap is cut in proportion: with width
                // 1080, maxWidth is 810, and a 20-character name measuring 1000 px keeps
                // 20*810/1000 = 16 characters before the ellipsis.
                val maxWidth = width * 3 / 4
                paint.getTextBounds(value, 0, value.length, rect)

                val text = if (rect.width() > maxWidth) {
                    value.substring(0, (value.length * maxWidth) / rect.width()) + "..."
                } else value
                // Measured again so the centring uses the width of the final text.
                paint.getTextBounds(text, 0, text.length, rect)
                // x centres the text horizontally; the baseline sits half the text height below y
                // 1750 in bitmap pixels.
                drawText(
                    text,
                    ((width - rect.width()) / 2).toFloat(),
                    (1750 + rect.height() / 2).toFloat(),
                    paint
                )
            }
            this
        }

        override fun apply(t: Bitmap) = t.func()
    }
}
