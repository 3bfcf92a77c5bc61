/*
 * Shows the merchant-center page for one merchant, picked by index from the merchant list held in
 * the nav-graph-scoped MainViewModel. onCreate reads the index; onViewCreated resolves it to
 * mMrchInfo, gets a MrchPageViewModel keyed by mrchProducer, observes its info and status data,
 * fills a three-column menu grid, and wires the WeChat authorization block. That block starts a
 * query on WxAuthViewModel, and the authResult observer then shows, hides or relabels the auth
 * steps. The QR dialog, action sheet, storage permission and share-or-save helpers form a chain
 * that ends in shareOrSave, which DO_NEXT steers. Most members read mMrchInfo, so they depend on
 * onViewCreated having bound it.
 */
package com.alberix.huilaidian.merchant.fragments.mrchcenter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.edit
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.shape.MaterialShapeDrawable
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.adapter.MenuAdapter
import com.alberix.huilaidian.merchant.apiservice.beans.MrchInfo
import com.alberix.huilaidian.merchant.apiservice.wxauth.WXAuthData
import com.alberix.huilaidian.merchant.apiservice.wxauth.WxApplymentState
import com.alberix.huilaidian.merchant.contract.dpInt
import com.alberix.huilaidian.merchant.contract.fragmentViewModels
import com.alberix.huilaidian.merchant.contract.navGraphViewModels
import com.alberix.huilaidian.merchant.contract.onClick
import com.alberix.huilaidian.merchant.entities.MRCH_PAGE_MENUS
import com.alberix.huilaidian.merchant.entities.MRCH_PAGE_MENUS_OPERATOR
import com.alberix.huilaidian.merchant.entities.MRCH_PAGE_MENUS_WHITH_STAR
import com.alberix.huilaidian.merchant.fragments.BaseFragment
import com.alberix.huilaidian.merchant.fragments.PermissionsFragment
import com.alberix.huilaidian.merchant.fragments.common.WebViewFragmentArgs
import com.alberix.huilaidian.merchant.fragments.keyViewModels
import com.alberix.huilaidian.merchant.fragments.transflow.TradeSumListFragmentArgs
import com.alberix.huilaidian.merchant.fragments.transflow.TransFlowListFragmentArgs
import com.alberix.huilaidian.merchant.utils.getDp
import com.alberix.huilaidian.merchant.utils.launchHome
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.saveImage
import com.alberix.huilaidian.merchant.utils.showAuthStorageDialog
import com.alberix.huilaidian.merchant.utils.trackEvent
import com.alberix.huilaidian.merchant.viewmodels.MainViewModel
import com.alberix.huilaidian.merchant.viewmodels.MrchPageViewModel
import com.alberix.huilaidian.merchant.viewmodels.TradeSumViewModel
import com.alberix.huilaidian.merchant.viewmodels.WxAuthViewModel
import com.alberix.huilaidian.merchant.widget.CustomDialogFragment
import com.alberix.huilaidian.merchant.widget.guide.Guide
import com.alberix.huilaidian.merchant.widget.guide.GuideBackground
import net.welvenia.android.uikit.actionsheet.ActionSheetDialogFragment
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.toast
import java.util.UUID

/**
 * 商户页
 */
class MrchPageFragment : BaseFragment() {
    internal var guideObserver: Observer<MrchInfo>? = null
    /**
     * Position in mainViewModel.mrchInfoList. It falls back to 0 when the fragment has no
     * arguments. An index outside the list makes onViewCreated stop early.
     */
    private var mMrchIndex: Int = 0
    var viewBitmap: Bitmap? = null

    /**
     * Assigned in onCreate, so it must not be read before the fragment is created.
     */
    internal lateinit var permissions: PermissionsFragment

    /**
     * Spins the refresh icon. Its running state also serves as the "manual refresh in progress"
     * flag: further taps are ignored while it runs, and the authResult observer ends it and toasts
     * only if it is running.
     */
    private var mLoadingAnimator: ObjectAnimator? = null

    /**
     * Scoped to R.id.main_graph, so it is shared with other fragments in that graph. It supplies
     * the merchant list this page indexes into.
     */
    internal val mainViewModel by navGraphViewModels<MainViewModel>(R.id.main_graph)

    /**
     * Set only in onViewCreated, after the index resolves. showDialog and the click handlers read
     * it directly and need it bound.
     */
    internal lateinit var mMrchInfo: MrchInfo

    /**
     * The merchantNum observer in onViewCreated chooses which transaction screen to navigate to.
     */
    internal val tradeSumViewModel by fragmentViewModels<TradeSumViewModel>()

    /**
     * queryAuthState feeds both authResult, which drives the auth block, and mWXAuthData, which
     * the help link and QR dialog read.
     */
    private val wxAuthViewModel by fragmentViewModels<WxAuthViewModel>()

    /**
     * 标记是否忽视引导
     */
    internal var isIgnoreGuide = false

    /**
     * Key for keyViewModels. Once mMrchInfo is set, the key is its mercNo, or its toString() if
     * mercNo is null. Before that, each call returns a new random UUID, so two lookups reach the
     * same view model only if mMrchInfo was already bound.
     */
    private val mrchProducer = {
        if (::mMrchInfo.isInitialized) {
            mMrchInfo.mercNo ?: mMrchInfo.toString()
        } else {
            UUID.randomUUID().toString()
        }
    }

    /**
     * Resolved on first access. The cast to a non-null ClipboardManager throws if the fragment has
     * no context at that moment.
     */
    val clipboardManager: ClipboardManager by lazy {
        context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    override fun layoutResId(): Int = R.layout.mrch_page_fragment

    override fun useStatusBarUtil() = false

    /**
     * Back from this page launches home instead of popping the back stack.
     */
    override fun onBackPressed(): ((OnBackPressedCallback) -> Unit)? {
        return {
            launchHome()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached in onCreate, before any view exists, so permission requests are available from
        // the first click.
        permissions = PermissionsFragment.attach(this)
        // Missing arguments give index 0; otherwise the navigation argument mrchIndex is used.
        mMrchIndex = arguments?.let { MrchPageFragmentArgs.fromBundle(it).mrchIndex } ?: 0
        // The same two loading flags are set again on the per-merchant view model in
        // onViewCreated.
        mainViewModel.apply {
            showLoading = false
            loadingAllowIntercept = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset whenever a view is created, because onDestroyView sets it to true to stop guides
        // from showing on a destroyed view.
        isIgnoreGuide = false
        val userInfo = UserManager.getUserInfoOrDefault()
        view.background = MaterialShapeDrawable().apply {
            setCornerSize(getDp(8f))
            setFillColor(ColorStateList.valueOf(Color.WHITE))
            elevation = getDp(1f)
        }
        // Stops early if the list is not loaded or the index is out of range. For example, with 2
        // merchants and index 2, getOrNull returns null. The page then keeps only its background,
        // no listeners are attached, and mMrchInfo stays unbound.
        val data = mainViewModel.mrchInfoList.value ?: return
        val info = data.getOrNull(mMrchIndex) ?: return
        mMrchInfo = info
        // Must come after mMrchInfo is assigned, so that mrchProducer yields the mercNo key rather
        // than a random UUID.
        val mrchPageViewModel by keyViewModels<MrchPageViewModel>(mrchProducer)
        requireView().findViewById<TextView?>(R.id.tvMrchName)?.apply {
            this.text = mMrchInfo.mercName
        }
        // Captured once and handed to the info observer; later changes to mMrchInfo do not update
        // it.
        val stoeId = mMrchInfo.stoeId
        mrchPageViewModel.apply {
            showLoading = false
            loadingAllowIntercept = true
            bindMrchInfo(mMrchInfo)
        }
        viewLifecycleOwner.let { viewLifecycleOwner ->
            mrchPageViewModel.getMrchInfoData().observe(
                viewLifecycleOwner,
                mrchInfoObserver(this@MrchPageFragment, stoeId)
            )

            // Operators never observe merchant status data.
            if (!userInfo.isOperator) {
                mrchPageViewModel.getMrchStatusData().observe(
                    viewLifecycleOwner,
                    mrchStatusObserver(this@MrchPageFragment)
                )
            }
            tradeSumViewModel.merchantNum.observe(
                viewLifecycleOwner
            ) {
                // With merchantNum 3, the trade-sum list opens with "2" and this mercNo. With 1 or
                // 0, the transaction-flow list opens for this merchant.
                if (it > 1) {
                    val args = TradeSumListFragmentArgs("2", mMrchInfo.mercNo).toBundle()
                    findNavController().navigate(R.id.action_to_trade_sum_graph, args)
                } else {
                    findNavController().navigate(
                        R.id.action_home_to_trans_flow_graph,
                        TransFlowListFragmentArgs(mMrchInfo).toBundle()
                    )
                }
            }
        }


        val rvMenus = requireView().findViewById<RecyclerView>(R.id.rvMenus)
        // Three columns, filled row by row.
        rvMenus.layoutManager = GridLayoutManager(context, 3).apply {
            orientation = GridLayoutManager.VERTICAL
        }
        // Operator status takes precedence, so operators never see the star-merchant menu.
        val menus = if (userInfo.isOperator) {
            MRCH_PAGE_MENUS_OPERATOR
        } else {
            if (mMrchInfo.isStarMerchant) {
                MRCH_PAGE_MENUS_WHITH_STAR
            } else {
                MRCH_PAGE_MENUS
            }
        }

        // Item clicks go to menuItemClick, which receives the keyed view model.
        rvMenus.adapter = MenuAdapter(menus).apply {
            setItemClickListener(menuItemClick(mrchPageViewModel))
        }


        requireView().findViewById<ImageView>(R.id.imgUpdateWxAuthState).onClick {
            // A tap while the spinner runs is ignored, so at most one manual refresh is in flight.
            if (mLoadingAnimator?.isRunning != true) {
                mLoadingAnimator = ObjectAnimator.ofFloat(
                    requireView().findViewById<ImageView>(R.id.imgUpdateWxAuthState), "rotation", 0f,
                    359f
                ).apply {
                    // A repeat count of -1 is ValueAnimator.INFINITE: one turn per second until
                    // the auth-result observer ends it.
                    this.repeatCount = -1
                    this.duration = 1000


                    this.interpolator = LinearInterpolator()
                    mLoadingAnimator = this
                }
                mLoadingAnimator?.start()
                // A null mercNo is sent as an empty string.
                wxAuthViewModel.queryAuthState(mMrchInfo.mercNo ?: "")
                trackEvent("authModuleRefreshClick")
            }
        }


        requireView().findViewById<TextView>(R.id.tvGotoHelp).onClick {
            // With no data or no link, the placeholder text itself is passed on as the URL.
            val url = wxAuthViewModel.mWXAuthData.value?.link ?: "后端未返回链接"
            findNavController().navigate(
                R.id.action_global_webViewFragment,
                WebViewFragmentArgs(
                    url = url,
                    title = "wechatAuthH5View"
                ).toBundle()
            )
        }

        requireView().findViewById<UIKitCommonButton>(R.id.btnStep1).onClick {
            // Passes whatever auth data is cached, possibly null; showDialog then falls back to
            // the service-provider QR branch.
            showDialog(wxAuthViewModel.mWXAuthData.value)
            trackEvent("authModuleQRcodeClick")
        }
        updateWxAuthViewsListener()
        // The first query runs only after the observer above is registered. Because the spinner is
        // not running, this automatic result produces no toast.
        wxAuthViewModel.queryAuthState(mMrchInfo.mercNo ?: "")

    }

    private fun updateWxAuthViewsListener() {
        // authResult is a pair: the first item is the status object, the second the applyment
        // data.
        wxAuthViewModel.authResult.observe(viewLifecycleOwner, {
            if (mLoadingAnimator?.isRunning == true) {
                mLoadingAnimator?.end()
                toast("已刷新")
            }
            val status = it.first
            val authData = it.second

            // A null status, or one that is not successful, keeps the block visible.
            if (status != null && status.isAuthSuccess()) {
                requireView().findViewById<LinearLayout>(R.id.lineWechatAuth).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.lineWechatAuth).visibility =
                    View.VISIBLE
                // A null applymentStatus is mapped through the empty string. The server message
                // set next may be overwritten by updateWxAuthView.
                val applystatus = WxApplymentState.getStatus(authData?.applymentStatus ?: "")
                requireView().findViewById<TextView>(R.id.tvAuthState).text =
                    authData?.wxApplyStatusMsg ?: ""
                updateWxAuthView(applystatus)
            }
        })
    }

    /**
     * Starts by making both step rows and the help link visible, so each call begins from the same
     * state whatever the previous one hid. "00" and "02" clear the state text and hide the steps
     * and link. "01", "03", "04" and "05" replace the server message with fixed labels and button
     * texts. "06" hides the whole block. Any other value keeps the server message and the default
     * labels.
     */
    private fun updateWxAuthView(applyStatus: WxApplymentState) {
        requireView().findViewById<LinearLayout>(R.id.lineStep1).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lineStep2).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvGotoHelp).visibility = View.VISIBLE

        when (applyStatus.wxState) {
            "00", "02" -> {
                requireView().findViewById<TextView>(R.id.tvAuthState).text = ""
                requireView().findViewById<LinearLayout>(R.id.lineStep1).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lineStep2).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvGotoHelp).visibility = View.GONE
            }
            "01" -> {
                requireView().findViewById<TextView>(R.id.tvAuthState).text = "请提交申请单"
                requireView().findViewById<UIKitCommonButton>(R.id.btnStep1).text = "服务商二维码"
                requireView().findViewById<TextView>(R.id.tvStep2).text = "去微信扫码进行认证"
            }
            "03" -> {
                requireView().findViewById<TextView>(R.id.tvAuthState).text = "请确认联系信息"
                requireView().findViewById<UIKitCommonButton>(R.id.btnStep1).text = "确认二维码"
                requireView().findViewById<TextView>(R.id.tvStep2).text = "去微信扫码完成确认"
            }
            "04" -> {
                requireView().findViewById<TextView>(R.id.tvAuthState).text = "请验证账户"
                requireView().findViewById<UIKitCommonButton>(R.id.btnStep1).text = "确认二维码"
                requireView().findViewById<TextView>(R.id.tvStep2).text = "去微信扫码完成授权"
            }
            "05" -> {
                requireView().findViewById<TextView>(R.id.tvAuthState).text = "已冻结"
                requireView().findViewById<UIKitCommonButton>(R.id.btnStep1).text = "确认二维码"
                requireView().findViewById<TextView>(R.id.tvStep2).text = "去微信扫码完成授权"
            }
            "06" -> {
                requireView().findViewById<LinearLayout>(R.id.lineWechatAuth).visibility = View.GONE
            }
            else -> {

            }
        }
    }

    /**
     * The observer cleanup runs before super.onDestroyView() while viewLifecycleOwner is still
     * available. isIgnoreGuide is set first so that late guide calls do nothing.
     */
    override fun onDestroyView() {
        isIgnoreGuide = true
        // Resolves through mrchProducer again; it reaches the same view model as onViewCreated
        // only if mMrchInfo was bound there.
        val mrchPageViewModel by keyViewModels<MrchPageViewModel>(mrchProducer)
        mrchPageViewModel.getMrchInfoData().removeObservers(viewLifecycleOwner)
        mrchPageViewModel.getMrchStatusData().removeObservers(viewLifecycleOwner)
        // These observers are owned by the activity, not the view, so they would outlive this view
        // if left in place.
        activity?.let {
            mainViewModel.supplementGuideNotify.removeObservers(it)
        }
        // Cancelling here stops the infinite rotation from running on a detached view.
        mLoadingAnimator?.cancel()
        mLoadingAnimator = null
        super.onDestroyView()
    }

    /**
     * Shows a one-time guide over the merchant-action area. If mmkv() returns null, the flag reads
     * as false and the guide can show. Finishing the guide stores true under key, so it never
     * shows again, and then clicks the action area as if the user had tapped it. The bubble sits
     * centered above the target with a 5dp upward offset.
     */
    internal fun showMrchGuide(key: String, guideRes: Int) {
        val isGuideShown = mmkv()?.getBoolean(key, false) ?: false
        val hostActivity = activity ?: return
        if (!isGuideShown && !isIgnoreGuide) {
            Guide.Builder(hostActivity)
                .guideSingelView(Guide.ViewParams(requireView().findViewById<FrameLayout>(R.id.lineMrchAction)).apply {
                    this.guideRes = guideRes
                    this.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                    this.offY = -requireContext().dpInt(5)
                })
                .outsideTouchable(false)
                .build()
                .apply {
                    this.setGuideListener(object : GuideBackground.GuideListener {
                        override fun onFinish() {
                            mmkv()?.edit {
                                putBoolean(key, true)
                            }
                            requireView().findViewById<FrameLayout>(R.id.lineMrchAction)
                                .performClick()
                        }

                        override fun onNext(position: Int) {
                        }
                    })
                }
                .show()
        }
    }

    /**
     * Counts from 0 to amount over 500 ms. The listener built by animatorUpdateListener writes
     * each frame to textView and is handed onEnd.
     */
    internal fun setAnimatorAmount(textView: TextView, amount: Double, onEnd: () -> Unit) {
        ValueAnimator.ofFloat(0f, amount.toFloat()).apply {
            duration = 500
            addUpdateListener(animatorUpdateListener(textView, onEnd))
            start()
        }

    }

    /**
     * Requires mMrchInfo to be bound. The same four applyment states choose both the title and the
     * QR source: the confirm-code title with wxAuthPicUrl. Every other state, including null data
     * mapped from an empty string, gets the service-provider title with wxSrvPicUrl.
     */
    fun showDialog(wxAuthData: WXAuthData?) {
        val dialogFragment = CustomDialogFragment()
        dialogFragment.apply {
            setResStyleTheme(R.style.custom_dialog_fragment)
            setResLayout(R.layout.dialog_wechat_confirm_code)
            setCancelTouchOut(false)
        }

        val appmentStatus =
            WxApplymentState.getStatus(wxAuthData?.applymentStatus ?: "")
        val title = when (appmentStatus) {
            WxApplymentState.WX_AUTH_FREEZE,
            WxApplymentState.WX_AUTH_APPLY_SUCCESS,
            WxApplymentState.WX_AUTH_APPLY_WAITING_VERIFY,
            WxApplymentState.WX_AUTH_APPLY_TO_CONFIRM -> "确认二维码"
            else -> "服务商二维码"
        }
        dialogFragment.setViewText(io.dcloud.base.R.id.dialog_title, title)

        val qrUrl = when (appmentStatus) {
            WxApplymentState.WX_AUTH_FREEZE,
            WxApplymentState.WX_AUTH_APPLY_SUCCESS,
            WxApplymentState.WX_AUTH_APPLY_WAITING_VERIFY,
            WxApplymentState.WX_AUTH_APPLY_TO_CONFIRM -> wxAuthData?.wxAuthPicUrl
            else -> wxAuthData?.wxSrvPicUrl
        }
        // A null URL leaves the layout's default image in place.
        qrUrl?.let {
            dialogFragment.setViewImage(R.id.iv_qr_code, qrUrl)
        }

        dialogFragment.setViewText(
            R.id.tv_merchant_name,
            mMrchInfo.mercName ?: ""
        )
        // The label is always shown; a missing shop code leaves it with an empty value.
        dialogFragment.setViewText(
            R.id.tv_sub_merchant_no,
            "微信子商户号：" + (wxAuthData?.wxShopCode ?: "")
        )
        dialogFragment.addViewOnclick(R.id.im_close, dialogCloseClick(dialogFragment))
        dialogFragment.setWechatOnLongClickListener(
            wechatLongClick(
                dialogFragment,
                this@MrchPageFragment,
                wxAuthData
            )
        )

        // addViewOnclick is chained straight into show, so the dialog is shown under
        // childFragmentManager once all views are set.
        dialogFragment.addViewOnclick(
            R.id.tv_sub_merchant_no,
            subMerchantClick(dialogFragment, this@MrchPageFragment, wxAuthData)
        )
            .show(childFragmentManager, "二维码")
    }

    /**
     * One-item action sheet. Any item click triggers the permission request and dismisses the
     * sheet; dismissal also runs sheetDismissListener.
     */
    internal fun showselecterdialog() {
        val data = arrayOf("保存图片到相册")
        val fragment = ArrayListSheetDialogFragment<String>()
        fragment.addNegativeButton()
        fragment.setData(data.toList())
        fragment.setItemClickListener { dialog: ActionSheetDialogFragment, _: Int ->
            requestPermissions()
            dialog.dismiss()
        }
        fragment.setOnDismissListener(sheetDismissListener())
        fragment.show(childFragmentManager, "sheet")
    }

    fun requestPermissions() {
        // The storage-authorization dialog reports back through authStorageGranted, which receives
        // this fragment.
        showAuthStorageDialog(authStorageGranted(this))
    }

    internal fun shareOrSave(bitmap: Bitmap?) {
        // The DO_NEXT value picks the branch. On the share path, the bitmap is inserted into
        // MediaStore, the returned URI string is parsed, and an ACTION_SEND chooser is opened for
        // it.
        if (TextUtils.equals(DO_NEXT, DO_SHARE)) {
            val parse = Uri.parse(
                MediaStore.Images.Media.insertImage(
                    requireActivity().contentResolver,
                    bitmap,
                    null,
                    null
                )
            )
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "image/*"
            shareIntent.putExtra(Intent.EXTRA_STREAM, parse)
            startActivity(Intent.createChooser(shareIntent, "分享"))
        } else {
            // A null bitmap, or an empty or null path returned by saveImage, gives the failure
            // toast.
            val url = bitmap?.let { saveImage(requireContext(), it) }
            toast(
                if (url.isNullOrEmpty()) {
                    "图片保存失败"
                } else "图片保存成功"
            )
        }
    }

    internal val DO_ADD = "Add"
    internal val DO_SHARE = "Share"

    /**
     * Defaults to DO_ADD, so shareOrSave saves to the gallery unless this is set to DO_SHARE
     * beforehand.
     */
    internal var DO_NEXT = DO_ADD
}
