/*
 * Shows a merchant's payment QR code and lets the user save a poster of it to the system gallery.
 * On creation it attaches a permissions helper and asks the payment view model to load data. The
 * view then observes that model for display mode, default merchant and QR text, and observes the
 * selection model that a pick in the merchant list writes into. Tapping save asks for storage
 * permission; outputPictures then requests a poster URL, builds a template bitmap from it and the
 * current QR text, draws the merchant name onto it and inserts it into MediaStore. The fields
 * merchInfo and mElectronCode carry the current merchant and QR text between these steps.
 */
package com.alberix.huilaidian.merchant.fragments.qrcode

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.beans.StoreQrPicReqParam
import com.alberix.huilaidian.merchant.contract.activityViewModels
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.PermissionsFragment
import com.alberix.huilaidian.merchant.fragments.common.MerchantListFragmentArgs
import com.alberix.huilaidian.merchant.fragments.common.SelectMerChantSource
import com.newland.satrpos.starposmanager.utils.DensityUtils
import com.alberix.huilaidian.merchant.utils.QRCodeUtil
import com.alberix.huilaidian.merchant.utils.StatusBarUtil
import com.alberix.huilaidian.merchant.utils.failCommonBlock
import com.alberix.huilaidian.merchant.utils.getCompatColor
import com.alberix.huilaidian.merchant.utils.init
import com.alberix.huilaidian.merchant.utils.showAuthStorageDialog
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.PaymentCodeViewModel
import com.alberix.huilaidian.merchant.viewmodels.SelectMerchInfoListViewModel
import com.alberix.huilaidian.merchant.viewmodels.VoiceAndMessageSettingsViewModel
import java.util.concurrent.CountDownLatch
import kotlinx.android.synthetic.main.fragment_payment_code.view.*
import net.welvenia.android.uikit.ToastUtils
import net.welvenia.android.uikit.toast

class PaymentCodeFragment : BaseFragment() {

    private lateinit var permissions: PermissionsFragment

    private val paymentCodeFragmentViewModel: PaymentCodeViewModel by fragmentViewModels()

    private val selectInfoViewModel: SelectMerchInfoListViewModel by activityViewModels()

    private val shareVoiceAndMessageSettingsViewModel: VoiceAndMessageSettingsViewModel by activityViewModels()

    /**
     * Holds the last non-empty QR text from updateQRCode. getTemplateConfig reads it and falls
     * back to an empty string if no code has arrived yet.
     */
    private var mElectronCode: String? = null

    /**
     * Holds the merchant currently shown, set by either observer. It is read when opening the list
     * and when requesting the poster by its stoeId.
     */
    private var merchInfo: MrchInfo? = null

    /**
     * Stays true until the merchant row is tapped. After that, defaultMerchInfo emissions are
     * ignored so a later default cannot overwrite the merchant picked from the list.
     */
    private var isNeverGotoList = true

    override fun layoutResId() = R.layout.fragment_payment_code

    override fun useStatusBarUtil(): Boolean = true

    companion object{
        private const val TAG = "PaymentCodeFragment"
        private const val SCAN_REQ_CODE = 0x1122
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate: ")
        // The lateinit helper must be set before requestPermissions runs, and attaching it in
        // onCreate covers every later tap on save.
        permissions = PermissionsFragment.attach(this)
        paymentCodeFragmentViewModel.initData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val loginUser = UserManager.getUserInfoOrDefault()
        // Operators show their nickname, or an empty string if it is null. Others show mobileNo,
        // or usrName when mobileNo is blank.
        var mobile = if(loginUser.mobileNo.isBlank()){
            loginUser.usrName
        }else{
            loginUser.mobileNo
        }
        if (loginUser.isOperator) {
            mobile = loginUser.nickName ?: ""
        }
        toolbar?.init {
            title = "手机收款"
            setNavigationIcon(R.drawable.icon_navigation_back)
            setBackgroundColor(getCompatColor(R.color.home_top_refresh))
            setTitleColor(Color.WHITE)
        }

        with(requireView()) {

            itemMerchantName.onClick {
                // Passes the current merchant number to the list and tags the source as QRCODE.
                val bundle = MerchantListFragmentArgs(merchInfo?.mercNo).toBundle()
                bundle.putSerializable("SelectMerchantType", SelectMerChantSource.QRCODE)
                findNavController().navigate(
                    R.id.action_paymentCodeFragment_to_merchantListFragment,
                    bundle
                )
                isNeverGotoList = false
            }

            trackEvent("qrCodeView") {
                put("user_type", loginUser.userTypeName())
            }


            paymentCodeFragmentViewModel.showStatus.observe(viewLifecycleOwner, Observer {
                // Branches are tested in order, so 1 takes the second branch with the row locked.
                // Only values of 2 and above reach the range branch that makes the row clickable
                // again, and negative values change nothing.
                when (it) {
                    0 -> {
                        // A value of 0 hides the code card, shows the alternate card and also
                        // hides the voice hint.
                        card_view.visibility = View.GONE
                        card_view1.visibility = View.VISIBLE
                        if (tvVoiceInfo.visibility == View.VISIBLE) {
                            tvVoiceInfo.visibility = View.GONE
                        }
                    }
                    1 -> {
                        card_view.visibility = View.VISIBLE
                        itemMerchantName.isClickable = false
                        imAllowClickFlag.visibility = View.GONE
                    }
                    in 1..Int.MAX_VALUE -> {
                        card_view.visibility = View.VISIBLE
                        itemMerchantName.isClickable = true
                        imAllowClickFlag.visibility = View.VISIBLE
                    }
                }
            })

            paymentCodeFragmentViewModel.defaultMerchInfo.observe(viewLifecycleOwner, Observer {
                Log.d(TAG, "onViewCreated: defaultMerchInfo.observer-----> defaultMerchInfo==$it")
                if (isNeverGotoList){
                    merchInfo = it
                    refreshMerchInfo(merchInfo)
                }

            })

            selectInfoViewModel.selectMerchInfo.observe(viewLifecycleOwner, Observer<MrchInfo?> {
                Log.d(TAG, "onViewCreated: selectMerchInfo.observer-----> selectMrchInfo==$it")
                // A merchant chosen in the list is applied unconditionally, written back as the
                // view model's default, then shown.
                merchInfo = it
                paymentCodeFragmentViewModel.updateDefaultMerchInfo(it)
                refreshMerchInfo(merchInfo)
            })

            tvOperatorName.text = " 收银员：$mobile"

            shareVoiceAndMessageSettingsViewModel.voiceBroadcastStatus.observe(
                viewLifecycleOwner,
                Observer {
                    Log.d(TAG, "onViewCreated:  语音播报状态 == $it")
                    // True means broadcast is on, so no hint is needed. Otherwise the hint is
                    // shown and opens the voice settings screen when tapped.
                    if (it) {
                        tvVoiceInfo.visibility = View.GONE
                    } else {
                        tvVoiceInfo.onClick {
                            findNavController().navigate(R.id.action_paymentCodeFragment_to_voiceAndMessageSettingsFragment)
                        }
                        tvVoiceInfo.visibility = View.VISIBLE
                    }
                })

            paymentCodeFragmentViewModel.qrUrl.observe(viewLifecycleOwner, Observer<String> {
                updateQRCode(it)
            })

            val saveAction: (View) -> Unit = {

                requestPermissions()
                trackEvent("saveQRCode") {
                    put("user_type", loginUser.userTypeName())
                }
            }
            tvSave.onClick(saveAction)
        }
    }

    /**
     * Replaced after each await in outputPictures, because a latch that has already counted down
     * to zero would no longer block.
     */
    var countDownLatch = CountDownLatch(1)

    fun requestPermissions() {
        // The permission request runs inside the callback of the storage explanation dialog. The
        // first lambda handles denials and toasts and logs once per entry in the list it receives;
        // the second saves the poster.
        showAuthStorageDialog {
            permissions.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                { permissions ->
                    permissions.forEach {
                        toast("你拒绝了存储权限，无法保存电子码")
                        trackEvent(
                            "save_qr_code_fail",
                            failCommonBlock.invoke(
                                "",
                                "拒绝存储权限"
                            )
                        )
                    }
                }, { outputPictures() }
            )
        }
    }

    /**
     * Builds the poster template from the poster URL and the current QR text. It uses fixed sizes
     * and a text band rectangle with top 1664 and bottom 1991.
     */
    fun getTemplateConfig(url: String): QRCodeUtil.TemplateConfig {
        return QRCodeUtil.TemplateConfig(
            url,
            mElectronCode ?: "",
            432,
            992,
            640,
            Rect(0, 1664, 0, 1991)
        )
    }

    fun outputPictures() {
        // Drops observers left from earlier taps so that one URL emission does not save several
        // copies.
        paymentCodeFragmentViewModel.storeQrPicUrl.removeObservers(viewLifecycleOwner)
        // LiveData delivers its current value synchronously when observe is called on a started
        // lifecycle. This flag stays false until observe returns, so a URL left from a previous
        // save is skipped and only the response to the request below is handled.
        var awaitingNewUrl = false

        paymentCodeFragmentViewModel.storeQrPicUrl.observe(viewLifecycleOwner, Observer { url ->
            if (!awaitingNewUrl) return@Observer
            var templateConfig : QRCodeUtil.TemplateConfig? = null

            // 子线程中生成模版配置类
            val thread = Thread(Runnable {
                templateConfig = getTemplateConfig(url)
                // The caller waits on this latch, so templateConfig is already assigned when the
                // non-null assertions below read it.
                countDownLatch.countDown()
            })
            thread.start()
            // 线程在此阻塞，直到thread执行结束
            countDownLatch.await()
            countDownLatch = CountDownLatch(1)
            val bitmap: Bitmap? = context?.let {
                QRCodeUtil.createBitmapByTemplateConfig(it, templateConfig!!)
            }
            // refreshMerchInfo assigns a String to this label, and the cast relies on that.
            val merchName: String = with(requireView()){
                tvMerchantName.text as String
            }

            if (bitmap != null) {
                drawBitmapOverText(bitmap, merchName, templateConfig!!)
            }
            // The merchant name becomes the title of the gallery image.
            val path = "手机收款码_${merchName}"
            XLog.d("*******${bitmap?.width}")
            val insertImageUrl =
                MediaStore.Images.Media.insertImage(context?.contentResolver, bitmap, path, "")
            // A null or empty result from insertImage means the save failed. In that case nothing
            // is recycled, no toast is shown and no success event is logged.
            if (!insertImageUrl.isNullOrEmpty()) {
                //回收Bitmap
                bitmap?.recycle()
                //扫描系统相册
                val mediaScanIntent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
                val uri = Uri.parse(insertImageUrl)
                mediaScanIntent.data = uri
                context?.sendBroadcast(mediaScanIntent)
                val cursor = MediaStore.Images.Media.query(
                    context?.contentResolver,
                    uri,
                    arrayOf(MediaStore.Images.Media.DATA),
                    null,
                    null
                )
                cursor?.use {
                    if (it.moveToFirst()) {
                        it.getString(0)
                    }
                }

                ToastUtils.showWithContext(requireContext(),
                    R.drawable.ic_save_success,"已保存到系统相册",Toast.LENGTH_SHORT)

                trackEvent("save_qr_code") {
                    put("merchant_name", merchName)
                }
            }
        })
        awaitingNewUrl = true
        // The request goes out only after the observer is armed, so the response cannot arrive
        // unhandled. A null merchant sends a null store id.
        paymentCodeFragmentViewModel.requestStoreQrPic(StoreQrPicReqParam(merchInfo?.stoeId))
    }

    fun drawBitmapOverText(
        bitmap: Bitmap,
        overText: String,
        config: QRCodeUtil.TemplateConfig
    ) {
        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            isDither = true
            isFilterBitmap = true
            color = Color.BLACK
            textSize = 60f
        }
        var overTexts: String? = null
        // Text wider than three quarters of the bitmap is split into two lines. Example: a width
        // of 1000 gives a 750 limit, and a 20-character name measuring 1000 splits at 20 * 0.75 =
        // 15, leaving 15 characters on line one and 5 on line two. The split is proportional to
        // measured width, and the second line is not split again.
        val targetExpectWidth = bitmap.width * 3 / 4
        val bounds = Rect()
        paint.getTextBounds(overText, 0, overText.length, bounds)

        var drawText = overText
        if (bounds.width() > targetExpectWidth) {
            val splitIndex = (overText.length * (targetExpectWidth * 1f / bounds.width())).toInt()
            if (splitIndex < overText.length) {
                drawText = overText.substring(0, splitIndex)
                overTexts = overText.substring(splitIndex, overText.length)
            }

        }
        val textBounds = config.textBounds
        val textStartYCoordinate = textBounds.height()
        val textBounds0 = Rect()
        paint.getTextBounds(drawText, 0, drawText.length, textBounds0)
        val textHeight0 = textBounds0.height()
        // Two lines add a 30 pixel gap between them.
        val totalTextHeight = if (!overTexts.isNullOrEmpty()) {
            textHeight0 * 2 + 30
        } else {
            textHeight0
        }
        val yPartOffset = (textStartYCoordinate - totalTextHeight) / 2
        val startY = yPartOffset + textBounds.top
        // Each line is centered horizontally on its own measured width.
        val startX = (bitmap.width - textBounds0.width()) / 2

        // 绘制文字内容
        canvas.drawText(drawText, startX.toFloat(), (startY + textHeight0 / 2).toFloat(), paint)

        // 绘制第二行文字
        if (!overTexts.isNullOrEmpty()) {
            val textBounds1 = Rect()
            paint.getTextBounds(overTexts, 0, overTexts.length, textBounds1)
            canvas.drawText(
                overTexts,
                ((bitmap.width - textBounds1.width()) / 2).toFloat(),
                (startY + textHeight0 + 30 + textHeight0 / 2).toFloat(),
                paint
            )
        }
    }

    /**
     * Prefers storeName, then mercName, then a fixed placeholder, so the label always gets a
     * non-empty String. A null merchant shows the placeholder and skips the view model update.
     */
    private fun refreshMerchInfo(refreshMerchInfo: MrchInfo?) {
        Log.d(TAG, "refreshMerchInfo: refreshMerchInfo==$refreshMerchInfo")
        requireView().tvMerchantName.text =
            if (refreshMerchInfo?.storeName.isNullOrEmpty())
                refreshMerchInfo?.mercName.let {
                    if(it.isNullOrEmpty())
                        "无有效商户名"
                    else
                        it
                } else refreshMerchInfo?.storeName
        if (refreshMerchInfo != null) {
            paymentCodeFragmentViewModel.updateMerchInfo(refreshMerchInfo)
        }
    }

    private fun updateQRCode(code: String) {
        // An empty code is ignored, leaving the previous image and mElectronCode in place.
        if (code.isNotEmpty()) {
            mElectronCode = code
            // The QR is rendered at 180 dp converted to pixels. Without a context the bitmap is
            // null and the image view is cleared.
            val bitmap = context?.let { DensityUtils.dp2px(180f) }?.let {
                QRCodeUtil.createBitmap(
                    code, it
                )
            }
            with(requireView()) {
                ivPaymentCode.setImageBitmap(bitmap)
            }
        }
    }

    override fun getNavigationBarColor(): Int =
        getCompatColor(R.color.navigationBottom)


    override fun onResume() {
        super.onResume()
        // Reapplied on each resume rather than once, so it is set again whenever this screen
        // returns to the foreground.
        StatusBarUtil.statusBarDarkMode(requireActivity().window)
    }
}
