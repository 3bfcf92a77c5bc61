/*
 * Shows a dialog that cannot be cancelled and asks the merchant to complete WeChat merchant
 * authentication. Its title, texts, visible widgets and button action are all chosen once in
 * onViewCreated from applyShowRsp. The show type picks one of several layouts: a single-store QR
 * code, a dynamically built store list, or message-only variants. A wxAuthOrigin of 1 replaces the
 * server texts with fixed ones and sends the main button to the guide page. In the QR case the
 * main button asks for storage permission through the attached PermissionsFragment, saves a
 * snapshot of the QR image to the album, and then tries to open WeChat.
 */
package com.alberix.huilaidian.merchant.dialogs

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.cos.CosParamConfig
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.activities.WebViewActivity
import com.alberix.huilaidian.merchant.apiservice.wxauth.ApplyShowRspParam
import com.alberix.huilaidian.merchant.apiservice.wxauth.IApplyShowType
import com.alberix.huilaidian.merchant.fragments.PermissionsFragment
import com.alberix.huilaidian.merchant.fragments.common.WebViewFragmentArgs
import com.alberix.huilaidian.merchant.utils.getViewBitmap
import com.alberix.huilaidian.merchant.utils.saveImage
import com.alberix.huilaidian.merchant.utils.trackEvent
import net.seldalix.android.cosext.loadCos
import net.welvenia.android.uikit.BasicDialogFragment
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.onClick
import net.welvenia.android.uikit.toast

class WxAuthApplyDialogFragment : BasicDialogFragment() {

    override fun getTheme(): Int = R.style.UiKit_AlertDialog

    /**
     * Attached in onCreate, so it exists before any click listener can call requestPermissions;
     * reading it earlier would throw because it is lateinit.
     */
    private lateinit var permissions: PermissionsFragment

    /**
     * Must be set by the caller before the view is created, because it is read only once in
     * onViewCreated; later changes do not update a dialog that is already shown.
     */
    var applyShowRsp: ApplyShowRspParam? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissions = PermissionsFragment.attach(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_wxauth_apply, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With cancelling off, back presses and outside touches do nothing, so the dialog closes
        // only through its own buttons.
        isCancelable = false

        //对当前的页面样式进行初始化
        val showType0 = applyShowRsp?.showType
        // A missing response or show type falls back to the EMPTY code, which skips all of the
        // setup below.
        val showType = showType0 ?: IApplyShowType.EMPTY.code

        val type = IApplyShowType.valueByCode(showType)
        val rsp = applyShowRsp
        // When the type is EMPTY or the response is null, the inflated layout is shown as is and
        // no click listener is attached to any button.
        if (type != IApplyShowType.EMPTY && rsp != null) {

            // When this is true, the fixed texts below are used, the QR code and store list stay
            // hidden, the button opens the guide page, and link1 is used instead of link.
            val isControlled = rsp.wxAuthOrigin == 1
            view.findViewById<TextView>(R.id.tvAuthTitle)?.text = if (isControlled) "微信商家认证提醒" else rsp.title

            view.findViewById<TextView>(R.id.tvAuthMessage)?.text = if (isControlled)
                "您好！您的商户法人微信暂未开通商家安全认证，因微信安全监管要求，请尽快完成认证！如有多家商户未完成安全认证，请向左滑动页面，在页面底部查看对应商户【微信支付授权】状态，并根据状态提示完成认证操作。"
            else rsp.content

            view.findViewById<UIKitCommonButton>(R.id.btnAuthAction)?.text =
                if (isControlled) "查看操作指引" else rsp.buttonContent

            //根据类型，设置这些东西可见性

            val isShowSingleInfo =
                type == IApplyShowType.SINGLE_STORE_QRCODE && !isControlled

            //"查看操作指引"链接
            view.findViewById<TextView>(R.id.tvViewOptions)?.visibility =
                if (isShowSingleInfo) View.VISIBLE else View.GONE

            //二维码
            view.findViewById<ImageView>(R.id.ivWxAuthQrcode)?.visibility =
                if (isShowSingleInfo) View.VISIBLE else View.GONE
            // Only the single-store type without wxAuthOrigin 1 loads the QR code, taken from the
            // first store in storeList.
            if (isShowSingleInfo) {
                //二维码图片
                val ossKey: String = rsp.storeList?.getOrNull(0)?.wxAuthPicUrl ?: "没有返回图片"

                //不以"http://"或"https://"开头的视为COS对象key，否则按普通URL加载
                val ossKeyOrUrl: RequestBuilder<Drawable> = Glide.with(this)
                    .let {
                        if(!ossKey.startsWith("http://") && !ossKey.startsWith("https://")) {
                            it.loadCos(CosParamConfig.bucket, ossKey)
                        } else it.load(ossKey)
                    }

                // Disk caching is turned off, so each time the dialog opens the image is fetched
                // again; the memory cache is still allowed.
                ossKeyOrUrl.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false)
                    .into(requireView().findViewById(R.id.ivWxAuthQrcode))

            }

            //多门店文字
            val isShowMultiInfo =
                type == IApplyShowType.MULTI_STORE_LIST && !isControlled
            //多门店数据，内容与样式全部动态生成
            view.findViewById<LinearLayout>(R.id.layoutMrchList)?.visibility =
                if (isShowMultiInfo) View.VISIBLE else View.GONE

            //仅展示信息并且返回
            val isShowMessageAndBack = type == IApplyShowType.MESSAGE_AND_BACK
            // The back-text link appears only for MESSAGE_AND_BACK, and that type also hides the
            // top-right close button further down.
            view.findViewById<TextView>(R.id.tvPageBack)?.visibility =
                if (isShowMessageAndBack) View.VISIBLE else View.GONE
            if (isShowMessageAndBack) isCancelable = false

            //下面是逻辑处理

            //这些情况下按钮打开操作指引页面
            val isToOptionsPage = isControlled ||
                    (type == IApplyShowType.MULTI_STORE_LIST) ||
                    (type == IApplyShowType.ONLY_MESSAGE) ||
                    (type == IApplyShowType.MESSAGE_AND_BACK)

            //单个门店：保存二维码并跳转微信
            val isToQrcode = type == IApplyShowType.SINGLE_STORE_QRCODE

            //按钮仅关闭弹窗
            val isJustClose = type == IApplyShowType.MESSAGE_ACTION_CLOSE

            //根据wxAuthOrigin选择链接
            val url = (if (!isControlled) rsp.link else rsp?.link1) ?: "未返回操作指引链接"

            //控制顶部关闭按钮
            view.findViewById<ImageView>(R.id.btnTopRightClose)?.visibility =
                if (isShowMessageAndBack || isJustClose) View.GONE else View.VISIBLE

            //操作指引、关闭或者保存二维码
            view.findViewById<UIKitCommonButton>(R.id.btnAuthAction)?.let {
                it.onClick {
                    // The branches are checked in order, so isToOptionsPage wins. For example,
                    // SINGLE_STORE_QRCODE with wxAuthOrigin 1 opens the guide instead of saving
                    // the QR code. A type that matches none of the three flags makes the click do
                    // nothing.
                    when {
                        isToOptionsPage -> {
                            WebViewActivity.startWebView(
                                requireContext(),
                                WebViewFragmentArgs(
                                    url = url,
                                    taEvent = "wechatAuthH5View"
                                )
                            )
                        }

                        isJustClose -> {
                            dismiss()
                            // Same close-and-track pair as the top-right close button.
                            trackEvent("wechatAuthDialogCloseClick")
                        }

                        isToQrcode -> {
                            // Saving runs only after permission is granted. It captures whatever
                            // the QR ImageView is drawing at that moment, so a QR image that has
                            // not loaded yet gives an empty or partial picture.
                            permissions.requestPermissions(
                                arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                permsDeniedListener = {
                                    toast("${android.Manifest.permission.WRITE_EXTERNAL_STORAGE}权限被拒绝", Toast.LENGTH_LONG)
                                },
                                permsGrantedListener = { saveQrcodeToAlbum() }
                            )
                        }
                    }
                }
            }

            //查看操作指引
            view.findViewById<TextView>(R.id.tvViewOptions)?.let {
                it.onClick {
                    WebViewActivity.startWebView(
                        requireContext(),
                        WebViewFragmentArgs(
                            url = url,
                            taEvent = "wechatAuthH5View"
                        )
                    )
                }
            }
            //文字：仅展示信息并且返回
            view.findViewById<TextView>(R.id.tvPageBack)?.let {
                // This closes the dialog and also pops the host navigation back stack, so the user
                // leaves the screen under the dialog too.
                it.onClick {
                    trackEvent("wechatAuthDialogBackClick")
                    dismiss()
                    findNavController().popBackStack()
                }
            }

            //右上角关闭
            view.findViewById<ImageView>(R.id.btnTopRightClose)?.let {
                it.onClick {
                    dismiss()
                    trackEvent("wechatAuthDialogCloseClick")
                }
            }

            // Store rows are built only for the multi-store type without wxAuthOrigin 1; each row
            // shows crpName and storeName.
            if (isShowMultiInfo) {

                val layoutMrchList = view.findViewById<LinearLayout>(R.id.layoutMrchList)

                // A null storeList adds no rows. Each row is inflated against the container with
                // attachToRoot set to false so that its layout params fit, and is then added
                // explicitly.
                rsp.storeList?.forEach {
                    //构造一个动态View，
                    val vItem: View = LayoutInflater.from(requireContext()).inflate(
                        R.layout.dialog_wxauth_mrch_item, layoutMrchList, false
                    )

                    vItem.findViewById<TextView>(R.id.tvUserName)?.let { tv ->
                        tv.text = it.crpName
                    }
                    vItem.findViewById<TextView>(R.id.tvStoreName)?.let { tv ->
                        tv.text = it.storeName
                    }

                    layoutMrchList.addView(vItem)
                }

            }
        }
    }

    /**
     * The snapshot is taken from the view itself, so the image saved is the one shown on screen.
     * Every outcome returns true; failures only write a warning to the log, and the toast appears
     * only after a successful save.
     */
    private fun saveQrcodeToAlbum(): Boolean {
        val qrcodeView = requireView().findViewById<ImageView>(R.id.ivWxAuthQrcode)

        //由View拿到bitmap，再根据bitmap得到保存到相册的Uri
        val bitmap = getViewBitmap(qrcodeView)
        if (bitmap == null) {
            XLog.w("图片获取失败")
        } else {
            val bitmapUri = requireContext().saveImage(bitmap)
            // A null or empty URI string from saveImage is treated as a failed save.
            if (bitmapUri.isNullOrEmpty()) {
                XLog.w("图片保存失败")
            } else {
                // The image is already saved at this point, so the message only says whether
                // WeChat could be opened.
                if (launchWeChat()) {
                    toast("二维码已保存，正在跳转至微信…", Toast.LENGTH_LONG)
                } else {
                    toast("已保存图片，请安装微信进行认证......", Toast.LENGTH_LONG)
                }
            }
        }

        return true
    }

    /**
     * Any exception from the package lookup counts as "not installed". The result tells whether
     * startActivity was called, not whether WeChat opened successfully.
     */
    private fun launchWeChat(): Boolean {
        val launchIntent: Intent? = try {
            requireContext().packageManager.getLaunchIntentForPackage("com.tencent.mm")
        } catch (e: Exception) {
            null
        }
        return when (launchIntent) {
            null -> false
            else -> {
                requireContext().startActivity(launchIntent)
                true
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
