/*
 * Base class for the app's fragments. It turns API events from view models into dialogs, toasts or
 * a return to login. It also gives out view models kept in per-key stores on the hosting
 * ContainerActivity, so several pages can share one instance. Lifecycle callbacks are logged to
 * Logcat and Bugly, status and navigation bars are styled, an upgrade fragment is attached to
 * navigated pages, and screen views go to the analytics SDK. A view model reaches the event chain
 * through onViewModelCreated, which calls apiEventObserve, which calls dispatchApiEvent, which
 * calls one of the overridable handlers. Only one modify-password dialog exists at a time, because
 * a file-level variable holds it across all instances.
 */
package com.alberix.huilaidian.merchant.fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.annotation.IdRes
import androidx.annotation.MainThread
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import cn.thinkingdata.analytics.ScreenAutoTracker
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.BuildConfig
import com.alberix.huilaidian.merchant.ContainerActivity
import com.alberix.huilaidian.merchant.R
import com.alberix.huilaidian.merchant.TAUserOperationType
import androidx.lifecycle.ViewModelStore
import com.alberix.huilaidian.merchant.contract.BaseVM
import com.alberix.huilaidian.merchant.contract.createViewModelLazy
import com.alberix.huilaidian.merchant.entities.UserInfo
import com.alberix.huilaidian.merchant.fragments.main.MainHomeFragment
import com.alberix.huilaidian.merchant.fragments.main.MainMeFragment
import com.alberix.huilaidian.merchant.fragments.main.MainMrchFragment
import com.alberix.huilaidian.merchant.fragments.others.ModifyPassWordFragmentArgs
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.utils.CommUtils
import com.alberix.huilaidian.merchant.utils.StatusBarUtil
import com.alberix.huilaidian.merchant.utils.checkOutToLogin
import com.alberix.huilaidian.merchant.utils.getCurrentDestination
import com.alberix.huilaidian.merchant.utils.getTAInstance
import com.alberix.huilaidian.merchant.utils.hideSoftInputFromWindow
import com.alberix.huilaidian.merchant.utils.mmkv
import com.alberix.huilaidian.merchant.utils.nowDateTime
import com.alberix.huilaidian.merchant.utils.popConfirmAndCancelDialog
import com.alberix.huilaidian.merchant.utils.popConfirmDialog
import com.alberix.huilaidian.merchant.utils.putObject
import com.alberix.huilaidian.merchant.utils.userOperate
import com.alberix.huilaidian.merchant.viewmodels.ApiAuthChanged
import com.alberix.huilaidian.merchant.viewmodels.ApiCodeError
import com.alberix.huilaidian.merchant.viewmodels.ApiEvent
import com.alberix.huilaidian.merchant.viewmodels.ApiOffline
import com.alberix.huilaidian.merchant.viewmodels.ArgumentError
import com.alberix.huilaidian.merchant.viewmodels.BaseViewModel
import com.alberix.huilaidian.merchant.viewmodels.DevBalanceViewModel
import com.alberix.huilaidian.merchant.viewmodels.HomeAdvertViewModel
import com.alberix.huilaidian.merchant.viewmodels.HomeMessageViewModel
import com.alberix.huilaidian.merchant.viewmodels.MainViewModel
import com.alberix.huilaidian.merchant.viewmodels.MessageViewModel
import com.alberix.huilaidian.merchant.viewmodels.SubsidiesMainViewModel
import com.tencent.bugly.crashreport.BuglyLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import net.welvenia.android.uikit.dialog.AlertDialogFragment
import net.welvenia.android.uikit.toast
import org.json.JSONObject
import java.util.Date

/**
 * 需要修改密码的对话框，同一时间只显示一个
 */
private var modifyPwdDialog: AlertDialogFragment? = null

/**
 * 目前所有 Fragment 的基类
 */
abstract class BaseFragment : com.alberix.huilaidian.merchant.contract.BaseFragment(), ScreenAutoTracker {

    /**
     * Returns early if a dialog tagged "onOffline" is already added, so repeated offline events
     * show one prompt. Beyond that, the dialog is shown only when the stored user is marked
     * checked in.
     */
    protected open fun onOffline(message: String) {
        val off = parentFragmentManager.findFragmentByTag("onOffline")
        if (off != null && off.isAdded) {
            XLog.d("已经有一个弹出框了，不再显示")
            return
        }
        UserManager.getAppUserInfo()?.takeIf {
            it.isCheckedIn
        }?.let {
            XLog.i("onOffline")
            // The inner `it` is still the user from let, because the edit lambda's receiver is the
            // editor. The user object itself is mutated and then saved under "user". If mmkv()
            // returns null, nothing is saved, but the dialog is still shown.
            mmkv()?.edit {
                val user = it.apply { isCheckedIn = false }
                putObject("user", user)
            }
            // The dialog cannot be cancelled, so the only way out is the relogin button.
            AlertDialogFragment().apply {
                setTitle("温馨提醒")
                setMessage(message)
                setCancelable(false)
                setPositiveButton("重新登录") { dialog, _ ->
                    dialog.dismiss()
                    // Also dismisses any other "onOffline" dialogs that sit directly in the
                    // activity's fragment manager before leaving for login.
                    activity?.supportFragmentManager?.fragments?.forEach {
                        if (it is AlertDialogFragment) {
                            if (it.tag == "onOffline") {
                                it.dismiss()
                            }
                        }
                    }
                    checkOutToLogin()
                }
            }.show(parentFragmentManager, "onOffline")
        }
    }

    protected open fun onArgumentError(message: String) {
        toast(message)
    }

    /**
     * Code "200004" ignores the server message and shows a fixed SMS-code text. Other codes are
     * toasted as "code:message", e.g. ("500", "fail") gives "500:fail", ("", "fail") gives "fail",
     * and two empty strings give an empty toast.
     */
    protected open fun onCodeError(code: String, message: String) {
        if (code == "200004") {
            popConfirmDialog(message = "短信验证码错误")
        } else {
            // 默认处理
            val text = StringBuilder().apply {
                if (code.isNotEmpty()) {
                    append("$code:")
                }
                if (message.isNotEmpty()) {
                    append(message)
                }
            }.toString()
            toast(text)
        }
    }

    /**
     * Subclasses override this to react to ApiAuthChanged events.
     */
    protected open fun onAuthChanged(message: String) {
        // 默认不处理
    }

    /**
     * Subclasses hosting the bottom navigation return true.
     */
    open fun bottomNavViewShown(): Boolean = false

    /**
     * Picks the message for code "300271" or "300270". Any other code gives an empty message, but
     * dispatchApiEvent only calls this for those two codes.
     */
    private fun showNeedModifyPwdDialog(code: String) {
        val message = when (code) {
            "300271" -> {
                "检测到您长时间未修改密码，为了保障您的账户安全，请重新设置密码"
            }
            "300270" -> {
                "由于您长时间未使用应用，登录密码已过期，请修改"
            }
            else -> {
                ""
            }
        }
        // A dialog is built only when none is held. The dismiss listener clears the holder, so the
        // next password-expiry event can show a new one. While one is held, later calls only log.
        if (modifyPwdDialog == null) {
            // Confirming resets the NavController to main_graph before navigating to the password
            // page with argument "login". Cancelling leaves for login.
            modifyPwdDialog = popConfirmAndCancelDialog(
                message = message,
                cancelText = "关闭",
                onCancelListener = {
                    checkOutToLogin()
                },
                confirmText = "修改密码",
                onConfirmListener = {
                    val controller = findNavController()
                    controller.setGraph(R.navigation.main_graph)
                    controller.navigate(
                        R.id.action_global_modifyPasswordFragment,
                        ModifyPassWordFragmentArgs("login").toBundle()
                    )
                }
            ).apply {
                setOnDismissListener {
                    modifyPwdDialog = null
                }
            }
        } else {
            if (modifyPwdDialog?.isVisible == true || modifyPwdDialog?.dialog?.isShowing == true) {
                XLog.d("需要修改密码的对话框已打开")
            }
        }

    }

    /**
     * Every branch returns false. Overrides can handle an event themselves and fall back to super
     * for the rest.
     */
    protected open fun dispatchApiEvent(event: ApiEvent): Boolean {
        return when (event) {
            is ApiOffline -> {
                onOffline(event.msg)
                false
            }
            is ApiAuthChanged -> {
                onAuthChanged(event.msg)
                false
            }
            is ArgumentError -> {
                onArgumentError(event.msg)
                false
            }
            is ApiCodeError -> {
                when {
                    // userInfo is the snapshot taken when the fragment was constructed, so "not
                    // logged in" means at that moment. Code 100001 is then silently ignored.
                    event.code == "100001" && (userInfo == null || userInfo?.isCheckedIn != true) -> {
                        // 错误码为 100001 且用户未登录时不提示
                    }
                    event.code == "300270" || event.code == "300271" -> {
                        // 修改密码
                        showNeedModifyPwdDialog(event.code)
                    }
                    // Code 600003 shows the server message in a confirm dialog instead of a toast.
                    event.code == "600003" -> {
                        popConfirmDialog(message = event.msg)
                    }
                    else -> {
                        onCodeError(event.code, event.msg)
                    }
                }
                false
            }
            else -> false
        }
    }

    /**
     * Earlier observers bound to this view lifecycle are removed first, so repeat calls for the
     * same view model never dispatch an event twice. viewLifecycleOwner requires the view to
     * exist.
     */
    private fun apiEventObserve(viewModel: BaseViewModel) {
        viewModel.apiEvent.removeObservers(viewLifecycleOwner)
        viewModel.apiEvent.observe(viewLifecycleOwner) {
            dispatchApiEvent(it)
        }
    }

    /**
     * Only BaseViewModel instances with enableBase set get the shared event handling. Other view
     * models are left to the subclass.
     */
    override fun <T : ViewModel> onViewModelCreated(viewModel: T) {
        super.onViewModelCreated(viewModel)
        if (viewModel is BaseViewModel) {
            if (viewModel.enableBase) {
                apiEventObserve(viewModel)
            }
        }
    }

    /**
     * 清除 graphId 的 ViewModel 缓存
     */
    fun clearViewModelCache(@IdRes graphId: Int) {
        // Clearing the store clears every ViewModel scoped to that graph's back stack entry.
        // getBackStackEntry throws if the graph is not on the back stack.
        findNavController().getBackStackEntry(graphId).viewModelStore.clear()
    }

    /**
     * 这个页面是否是导航到的页面
     */
    open fun isNavigatePage(): Boolean {
        // True only when the current destination is a fragment destination whose class is exactly
        // this class. Child fragments and dialog destinations give false.
        val currentDestination = getCurrentDestination()
        return currentDestination is FragmentNavigator.Destination && this@BaseFragment.javaClass.name == currentDestination.className
    }

    /**
     * 若返回值 isNavigatePage 为 true 后，该页面会使用下面这一对数据作为升级条件
     * @return Pair.first 是否启用，Pair.second 是强制升级
     */
    open fun upgradePair(): Pair<Boolean, Boolean> = Pair(first = false, second = false)

    /**
     * 当前所有 push pop 页面共用一个 分支下维护数据时（比如：余额、首页弹窗的逻辑，都在 MainHome 和 MainMe fragment push pop 中共存，导致重复请求数据）
     * 可以使用该 key，把共存的 viewModel 其放在当前 activity 里，所有使用这个 key 的 fragment，初始 viewModel 的为同一个，数据共享。
     *
     */
    val MAIN_CACHE_KEY = "MainHomeAndMainMe"

    /**
     * Requires the host to be ContainerActivity. Reading .value at once returns the instance from
     * the store named by key, so fragments passing the same key share one MainViewModel until that
     * store is cleared.
     */
    @MainThread
    protected fun cacheMainViewModel(key: String = MAIN_CACHE_KEY): MainViewModel {
        val activity = requireActivity() as ContainerActivity
        return createViewModelLazy(
            MainViewModel::class,
            { activity.getViewModelStore(key) },
            { activity.defaultViewModelProviderFactory }
        ).value
    }

    /**
     * Same store as cacheMainViewModel with the default key. A different class in one store is a
     * separate instance, so each model type is shared independently.
     */
    @MainThread
    protected fun cacheAdvViewModel(): HomeAdvertViewModel {
        val activity = requireActivity() as ContainerActivity
        return createViewModelLazy(
            HomeAdvertViewModel::class,
            { activity.getViewModelStore(MAIN_CACHE_KEY) },
            { activity.defaultViewModelProviderFactory }
        ).value
    }

    /**
     * 使用 MAIN_CACHE_KEY 缓存首页消息相关数据
     */
    @MainThread
    protected fun cacheHomeMsgViewModel(): HomeMessageViewModel {
        // Shares one HomeMessageViewModel between all fragments that call this.
        val activity = requireActivity() as ContainerActivity
        return createViewModelLazy(
            HomeMessageViewModel::class,
            { activity.getViewModelStore(MAIN_CACHE_KEY) },
            { activity.defaultViewModelProviderFactory }
        ).value
    }

    /**
     * A non-default key selects a separate store, giving message data independent of the main
     * pages.
     */
    @MainThread
    protected fun cacheMsgViewModel(key: String = MAIN_CACHE_KEY): MessageViewModel {
        val activity = requireActivity() as ContainerActivity
        return createViewModelLazy(
            MessageViewModel::class,
            { activity.getViewModelStore(key) },
            { activity.defaultViewModelProviderFactory }
        ).value
    }

    /**
     * 使用 MAIN_CACHE_KEY 缓存余额相关数据
     */
    @MainThread
    protected fun cacheDevBalanceViewModel(): DevBalanceViewModel {
        // Balance data loaded by one main page is seen by the others without a new request.
        val activity = requireActivity() as ContainerActivity
        return createViewModelLazy(
            DevBalanceViewModel::class,
            { activity.getViewModelStore(MAIN_CACHE_KEY) },
            { activity.defaultViewModelProviderFactory }
        ).value
    }

    /**
     * 使用 MAIN_CACHE_KEY 缓存补贴页面的相关数据
     */
    @MainThread
    protected fun cacheSubsidiesMainViewModel(): SubsidiesMainViewModel {
        // Shares one SubsidiesMainViewModel between all fragments that call this.
        val activity = requireActivity() as ContainerActivity
        return createViewModelLazy(
            SubsidiesMainViewModel::class,
            { activity.getViewModelStore(MAIN_CACHE_KEY) },
            { activity.defaultViewModelProviderFactory }
        ).value
    }

    /**
     * Null means no page colour. onResume then uses the toolbar background first and 0 as the last
     * fallback.
     */
    protected open fun getStatusColor(): Int? {
        return null
    }

    /**
     * Applied only on navigated pages, in onActivityCreated.
     */
    protected open fun getNavigationBarColor(): Int {
        return Color.WHITE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Log.d(TAG, "onAttach =====> $this")
        "onAttach".buglyLogD()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate =====> $this")
        "onCreate".buglyLogD()
        // Start point for comeInDuration.
        comeInTime = Date().time
        // The soft-input mode is set on the activity window, so it affects every page in the
        // activity until changed.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // The upgrade fragment is attached only to navigated pages, so upgradeFragment stays
        // uninitialized elsewhere. Reading it on such a page throws.
        if (isNavigatePage()) {
            val (enable, mandatory) = upgradePair()
            this@BaseFragment.let {
                AppUpgradeFragment.attach(it, enable, mandatory).let { fragment ->
                    upgradeFragment = fragment
                }
            }
        }
    }

    /**
     * 导航到的页面在 onCreate 中附加的升级 Fragment
     */
    lateinit var upgradeFragment: AppUpgradeFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d(TAG, "onCreateView =====> $this")
        "onCreateView".buglyLogD()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated =====> $this")
        "onViewCreated".buglyLogD()
        // The callback is tied to the view lifecycle and is removed when the view is destroyed. If
        // onBackPressed returns null, `?: return` skips registration and other back handling
        // applies.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            onBackPressed = onBackPressed() ?: return
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.d(TAG, "onActivityCreated =====> $this")
        "onActivityCreated".buglyLogD()
        // The navigation bar colour changes only when this fragment is the current destination.
        if (isNavigatePage()) {
            requireActivity().window.run {
                navigationBarColor = getNavigationBarColor()
            }
        }
        val currentDestination = getCurrentDestination()
        Log.d(TAG, "当前 fragment == ${this@BaseFragment.javaClass.name},  当前标题栏 ======= ${toolbar?.title}")
        Log.d(TAG, "导航当前所在地 label =========== ${currentDestination?.label}")
        // The destination label is mutated on the NavDestination itself, so the value persists for
        // later visits. An empty toolbar title falls back to fixed names for the three main pages,
        // or an empty label for other pages. getTrackProperties later reads this label.
        if (currentDestination is FragmentNavigator.Destination && this@BaseFragment.javaClass.name == currentDestination.className) {
            if (toolbar?.title == null || toolbar?.title.isNullOrEmpty()) {
                when (currentDestination.className) {
                    MainHomeFragment::class.java.name -> {
                        currentDestination.label = "首页"
                    }
                    MainMrchFragment::class.java.name -> {
                        currentDestination.label = "商户中心"
                    }
                    MainMeFragment::class.java.name -> {
                        currentDestination.label = "我的"
                    }
                    else -> {
                        currentDestination.label = ""
                    }
                }
            } else {
                currentDestination.label = toolbar?.title
            }
        }
    }

    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart =====> $this")
        "onStart".buglyLogD()
        val currentDestination = getCurrentDestination()
        // Screen views are reported only for the current destination, so embedded child fragments
        // do not log their own view. Nothing is sent when getTAInstance returns null.
        if (currentDestination is FragmentNavigator.Destination && this@BaseFragment.javaClass.name == currentDestination.className) {
            XLog.d("采集页面 == $this")
            getTAInstance()?.trackViewScreen(this)
        }
    }

    /**
     * "#title" is the destination label set in onActivityCreated when this is the current page,
     * otherwise the fully qualified class name.
     */
    override fun getTrackProperties(): JSONObject? {
        val json = JSONObject()
        val currentDestination = getCurrentDestination()
        if (currentDestination is FragmentNavigator.Destination && this@BaseFragment.javaClass.name == currentDestination.className) {
            json.put(
                "#title",
                currentDestination.label
            )
        } else {
            json.put(
                "#title",
                this@BaseFragment.javaClass.name
            )
        }
        return json
    }

    /**
     * No URL is reported for any screen.
     */
    override fun getScreenUrl(): String {
        return ""
    }

    /**
     * 默认使用沉浸式状态栏，需要使用其他状态栏状态，请覆盖此方法
     */
    protected open fun useStatusBarUtil() = true

    /**
     * 在 activity 中需要设置跟随状态栏设置为内容视图的空白距离，重写该方法即可
     * @see getStatusColor
     * @see [StatusBarUtil.transparencyBar]
     * @see useStatusBarUtil
     */
    protected open fun getRealContentView() = view

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume =====> $this")
        "onResume".buglyLogD()
        // User properties are refreshed on every resume, not only once per session.
        userOperate(TAUserOperationType.SET) {
            put("active_time", nowDateTime())
            put("app_version", CommUtils.getVersionName(requireContext()))
        }
        // The status bar is made transparent and its icon mode follows R.bool.isNight. The colour
        // is chosen as toolbar background first, then getStatusColor, then 0. The content view is
        // then padded by the top inset.
        if (useStatusBarUtil()) {
            activity?.let {
                StatusBarUtil.transparencyBar(it.window)
                if (it.resources.getBoolean(R.bool.isNight)) {
                    StatusBarUtil.statusBarDarkMode(it.window)
                } else {
                    StatusBarUtil.statusBarLightMode(it.window)
                }
                StatusBarUtil.setStatusBarColor(
                    it,
                    toolbar?.backgroundColor ?: getStatusColor() ?: 0
                )
                // A null content view ends the let block, so only the padding step is skipped.
                StatusBarUtil.viewPaddingInsetTop(getRealContentView() ?: return@let)
            }
        }
    }


    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause =====> $this")
        "onPause".buglyLogD()
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop =====> $this")
        "onStop".buglyLogD()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d(TAG, "onDestroyView =====> $this")
        "onDestroyView".buglyLogD()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy =====> $this")
        "onDestroy".buglyLogD()
    }

    override fun onDetach() {
        super.onDetach()
        Log.d(TAG, "onDetach =====> $this")
        "onDetach".buglyLogD()
    }

    /**
     * Set in onCreate and 0 before then.
     */
    private var comeInTime: Long = 0
    /**
     * Whole seconds since onCreate, truncated. For example, onCreate at 10,000 ms and a read at
     * 25,500 ms gives 15,500 / 1000 = 15.
     */
    val comeInDuration: Long
        get() {
            return (Date().time - comeInTime) / 1000
        }

    /**
     * Read once at construction and never refreshed. dispatchApiEvent uses it for the 100001
     * check.
     */
    private val userInfo: UserInfo? = UserManager.getAppUserInfo()

    /**
     * The handler is the only thing done with an uncaught exception from block. It prints the
     * stack trace in debug builds only.
     */
    fun launch(
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ) {
        launch(CoroutineExceptionHandler { coroutineContext, throwable ->
            if (BuildConfig.DEBUG) {
                throwable.printStackTrace()
            }
        }, start, block)
    }

    /**
     * 可被重写的返回事件处理，默认隐藏软键盘并返回上一页，失败时交给 activity 处理
     */
    open fun onBackPressed(): ((callback: OnBackPressedCallback) -> Unit)? {
        // The default hides the keyboard and pops the navigation back stack. If findNavController
        // throws, for example when there is no NavController, the activity's back handling is used
        // instead.
        return {
            view?.hideSoftInputFromWindow()
            try {
                findNavController().popBackStack()
            } catch (e: Exception) {
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Sends the receiver string to Bugly as a debug log line.
     */
    fun String.buglyLogD() {
        BuglyLog.d(javaClass.simpleName, this)
    }

    companion object {
        /**
         * One shared Logcat tag. Each message includes the instance's toString so pages can be
         * told apart.
         */
        private const val TAG = "BaseFragment"
    }
}

/**
 * 将 [ContainerActivity] 的域内分离，以分离的域去获取生命周期对应的 [ViewModel] 对象。
 *
 * @param VM BaseVM的任意子类
 * @param keyProducer 该函数返回一个键值的字符串，该键值用来指定一个 [ViewModelStore] 对象。
 * @return 返回一个指定类型的 [Lazy] 对象，该对象代理 [VM] 对象的生命周期。
 */
inline fun <reified VM : BaseVM> BaseFragment.keyViewModels(noinline keyProducer: () -> String?): Lazy<VM> {
    // requireActivity runs when this function is called, so the fragment must already be attached.
    // keyProducer runs only inside the store lambda, and a null key becomes the empty string.
    val activity = requireActivity() as ContainerActivity
    return createViewModelLazy(
        VM::class,
        { activity.getStoreForMerchant(keyProducer().orEmpty()) },
        { activity.defaultViewModelProviderFactory }
    )
}
