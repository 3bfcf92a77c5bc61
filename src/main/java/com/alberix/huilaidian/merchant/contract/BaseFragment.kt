/*
 * Inflates and can cache a layout, picks up a UIKitToolbar, and turns UI events from a BaseVM into
 * loading dialogs. A subclass supplies layoutResId and passes its view model to
 * onViewModelCreated. The observer set up there is bound to the view lifecycle: it shows a loading
 * dialog at most once per 500 ms and closes it on request. Dialogs live in the activity's fragment
 * manager under a tag built from this class, and are also recorded in loadingMap. onDestroyView
 * cancels this MainScope's child coroutines and closes any loading dialog.
 */
package com.alberix.huilaidian.merchant.contract

import com.alberix.huilaidian.merchant.R
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.elvishew.xlog.XLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import net.welvenia.android.uikit.UIKitToolbar
import net.welvenia.android.uikit.dialog.LoadingDialogFragment

/**
 *
 * Description : 基础 Fragment
 *
 */
abstract class BaseFragment : Fragment(),CoroutineScope by MainScope() {


    /**
     * Cached root view, reused by onCreateView for as long as enableCacheView returns true.
     */
    private var mView: View? = null

    /**
     * Lazy, so layoutResId() is called only once, on the first onCreateView.
     */
    private val layoutResId by lazy {
        layoutResId()
    }

    /* 代表上次显示 loading 的时间 */
    private var lastLoadingTimeMillis: Long = 0

    /**
     * Loading dialogs that were shown, keyed by this class's name; dismissLoading closes and
     * clears them.
     */
    private val loadingMap = HashMap<String,MutableList<DialogFragment>>()

    var toolbar: UIKitToolbar? = null
        protected set

    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With caching turned off, a new view is built on every call.
        var view = if (enableCacheView()) mView else null

        if (view == null) {
            view = if (layoutResId != 0) {
                inflater.inflate(layoutResId, container, false)
            } else {
                super.onCreateView(inflater, container, savedInstanceState)
            }

            // A cached view can still be attached to its earlier container, so it is detached just
            // before it is returned.
            if (enableCacheView()) {
                mView = view
            }

        }

        (view?.parent as? ViewGroup)?.removeView(view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar search needs the inflated view, so it runs here and not in onCreateView.
        ensureToolbar()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbar?.let {
            setSupportActionBar(it)
        }
    }

    override fun onDestroyView() {
        //cancel所有协程
        coroutineContext.cancelChildren()
        dismissLoading()
        super.onDestroyView()
    }


    /**
     * 删除过于频繁显示的loading,(间隔小于 500ms)
     */
    open fun <T : ViewModel> onViewModelCreated(vm: T) {
        // Only a BaseVM with enableBase set gets an observer; other view models are ignored.
        if (vm is BaseVM){
            if (vm.enableBase) {
                vm.uiEventObserve(viewLifecycleOwner,object : UiEventObserver() {
                    override fun onUiEvent(event: UiEvent) {

                        // attachUiEvent is checked on each event, so the view model can switch
                        // handling off after observation has begun.
                        if (!vm.attachUiEvent) return

                        val uiEvent = when (event) {
                            is UiDismissLoading -> event.javaClass.simpleName
                            else -> event
                        }


                        XLog.d("onUiEvent: ${this@BaseFragment.javaClass.simpleName} 收到 ${vm.javaClass.simpleName} 的 $uiEvent \n")

                        when (event) {
                            is UiShowLoading -> {
                                val intervalTime = 500

                                // Example: a loading last shown at 10000 ms elapsed; a request at
                                // 10300 is dropped (300 < 500), and one at 10500 is shown.
                                // lastLoadingTimeMillis starts at 0, so the first request is
                                // always shown.
                                if (SystemClock.elapsedRealtime() - lastLoadingTimeMillis >= intervalTime) {

                                    showLoading(event.allowIntercept, event.showMsg)

                                    lastLoadingTimeMillis = SystemClock.elapsedRealtime()
                                } else {
                                    XLog.d("onUiEvent: 上次 loading 时间 < ${intervalTime}ms, 取消 loading 提示 \n")
                                }
                            }
                            is UiDismissLoading -> {

                                // Skipped while another dismiss is still running, since
                                // isDismissLoading stays true until dismissLoading returns.
                                lifecycleScope.launch(Dispatchers.Main) {

                                    if (!isDismissLoading)
                                        dismissLoading()
                                    else {
                                        XLog.d("onUiEvent: 已在关闭 loading 提示中 \n")
                                    }
                                }

                            }
                            is UiShowException -> {
                                val throwable = event.throwable
                                // An exception is only printed; nothing is shown to the user.
                                throwable?.printStackTrace()
                            }
                        }
                    }
                })
            }
        }
    }

    /* 显示Loading */
    @Synchronized
    open fun showLoading(allowIntercept: Boolean, showMsg: CharSequence = "请稍等") {
        val fm = requireActivity().supportFragmentManager

        // The tag is the class string, so two instances of one fragment class share a single
        // dialog, and the second instance shows none.
        val loadingFragment =
                fm.findFragmentByTag(javaClass.toString()) as? LoadingDialogFragment

        if (loadingFragment == null) {
            val fragment =
                    LoadingDialogFragment()

            fragment.allowIntercept = allowIntercept
            // An empty message falls back to the default text.
            fragment.message = if (showMsg.isEmpty()) {
                "请稍等"
            } else showMsg
            XLog.i("showLoading: 开始 loading 提示 ----> ${fragment.toString().split(" (").firstOrNull()} \n")
            fragment.show(fm, javaClass.toString())


            if (loadingMap[javaClass.name] == null)
                loadingMap[javaClass.name] = ArrayList()

            loadingMap[javaClass.name]?.add(fragment)
        }else{
            XLog.d("contract.baseFragment", "当前正在显示 \n")
        }
    }

    @Volatile
    private var isDismissLoading = false

    /* 关闭Loading */
    @Synchronized
    open fun dismissLoading() {
        // Set for the length of the dismiss, so a UiDismissLoading handled in that time is
        // skipped.
        isDismissLoading = true
        val fm = requireActivity().supportFragmentManager


        val loadingFragment =
                fm.findFragmentByTag(javaClass.toString()) as? LoadingDialogFragment


        if (loadingFragment != null) {
            XLog.i(
                "${javaClass.simpleName} dismissLoading: 正在关闭 loading 提示 ---> ${
                    loadingFragment.toString().split(" (").firstOrNull()
                } \n"
            )

            // Allowing state loss lets the dismiss run after the activity has saved its state, for
            // example from onDestroyView.
            loadingFragment.dismissAllowingStateLoss()

            loadingMap[javaClass.name]?.let {
                if (it.contains(loadingFragment))
                    it.remove(loadingFragment)
                // Any other dialogs left in the list are closed as well, and the list is emptied.
                clearExistLoading(it)
            }
        } else {
            XLog.i("dismissLoading: 未找到与${this.javaClass.simpleName}对应的 LoadingFragment \n")
            // Even with no tagged dialog, the dialogs recorded for this class are still closed.
            clearExistLoading(loadingMap[javaClass.name])
        }

        isDismissLoading = false
    }

    @CallSuper
    private fun clearExistLoading(loadingFragmentList:MutableList<DialogFragment>?) {
        if (loadingFragmentList != null && loadingFragmentList.isNotEmpty()){
            XLog.i("${javaClass.simpleName} clearExistLoading: 关闭存在的所有 loading，并清空")

            loadingFragmentList.forEach {
                it.dismissAllowingStateLoss()
            }

            loadingFragmentList.clear()
        }
    }

    /**
     * Returning 0 falls back to Fragment's default onCreateView.
     */
    protected abstract fun layoutResId(): Int

    protected open fun enableCacheView(): Boolean = true

    private fun setSupportActionBar(toolbar: Toolbar) {
        val activity = requireActivity()

        // An activity that is not an AppCompatActivity gets no action bar, but the UIKitToolbar is
        // still stored.
        if (activity is AppCompatActivity) activity.setSupportActionBar(toolbar)

        if (toolbar is UIKitToolbar) this.toolbar = toolbar
    }


    private abstract class UiEventObserver : Observer<UiEvent> {

        override fun onChanged(event: UiEvent) {
            onUiEvent(event)
        }

        abstract fun onUiEvent(event: UiEvent)
    }

    private fun ensureToolbar() {
        kotlin.run {
            //尝试查找 toolbar
            val tb = requireView().findViewById<View>(R.id.toolbar)
            // The toolbar is replaced only when a UIKitToolbar with that id is found.
            if (tb is UIKitToolbar) toolbar = tb
        }
    }

}
