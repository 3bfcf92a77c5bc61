/*
 * Supplies a shared base for screens: onCreate inflates the layout reported by the subclass, binds
 * views with ButterKnife, locks portrait, registers the activity with ActivityCollector and only
 * then calls initViews. Title-bar helpers look up fixed view ids in the inflated layout and attach
 * back navigation, caller listeners and the press animation from onTouch. The runtime-permission
 * path runs requestPermission, then the system dialog, then onRequestPermissionsResult, which
 * routes to logging and a settings dialog. The upgrade path runs checkUpgradeApp, then
 * showCheckVersionView, then getPermissions, which registers the receiver and starts
 * AppUpdateService; its broadcasts then drive the dialog's progress, error and install steps.
 * onDestroy undoes the binding, subscriptions, collector entry and receiver.
 */
package com.newland.satrpos.starposmanager.base

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import android.text.TextUtils
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.alberix.huilaidian.merchant.common.HDToolbar
import com.alberix.huilaidian.merchant.utils.VersionUtils
import com.newland.satrpos.starposmanager.ActivityCollector
import com.newland.satrpos.starposmanager.MyApplication
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.model.MerchantBean
import com.newland.satrpos.starposmanager.service.AppUpdateService
import com.newland.satrpos.starposmanager.utils.AmountFormatter
import com.newland.satrpos.starposmanager.utils.LogUtils
import com.newland.satrpos.starposmanager.utils.PreferenceUtils
import com.newland.satrpos.starposmanager.utils.ToastUtils
import com.newland.satrpos.starposmanager.widget.ChoiceDialog
import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.CompositeDisposable

/**
 * Implements View.OnTouchListener so the activity itself can be handed to title views as their
 * press-animation listener.
 */
abstract class BaseActivity : BaseCompatStatusBarActivity(), View.OnTouchListener {

    /**
     * Assigned by ButterKnife.bind in onCreate and again in setContentViewNew; onDestroy
     * dereferences it with !!.
     */
    private var mUnbinder: Unbinder? = null
    /**
     * Holds the HDToolbar found under R.id.toolbar or passed to setSupportActionBar; stays null
     * when that view is some other type.
     */
    protected var toolbar: HDToolbar? = null
    private var isShowStatusBar = true
    @JvmField
    var REQUEST_CODE_PERMISSION = 0x99
    /**
     * Subclasses add their Rx disposables here; onDestroy disposes them all, and RxJava disposes
     * anything added to a disposed CompositeDisposable at once.
     */
    protected var mSubscriptionList: CompositeDisposable = CompositeDisposable()
    /**
     * Set by checkUpgradeApp; when true the dialog hides its cancel button and a refused storage
     * permission finishes the activity.
     */
    private var mIsForcedInstall = false
    /**
     * Created by showCheckVersionView; the receiver's progress and error branches dereference it
     * with !!, so it must exist before AppUpdateService broadcasts.
     */
    private var mChoiceDialog: ChoiceDialog? = null
    /**
     * Created lazily by registerUpgradeReceiver and unregistered and cleared in onDestroy, which
     * keeps it tied to this activity's lifetime.
     */
    private var mBroadcastReceiver: BroadcastReceiver? = null


    /**
     * onContentChanged fires after every setContentView, so the toolbar lookup is redone for each
     * new layout, including ones set through setContentViewNew.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        ensureToolbar()
    }

    /**
     * Requires the layout to contain views with ids title_back and title; if either is missing,
     * the first dereference throws. Also wires the back view to onBackPressed and to the press
     * animation.
     */
    protected fun setTitle(title: String) {
        val titleBackView = findViewById<View>(R.id.title_back)
        titleBackView.visibility = View.VISIBLE
        titleBackView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })
        titleBackView.setOnTouchListener(this)
        val titleTextView = findViewById<View>(R.id.title) as TextView
        titleTextView.text = if (title.isEmpty()) "" else title
    }

    /**
     * With showBackView false the back view is set to GONE, so it takes no space and any earlier
     * listener stays attached but cannot be reached.
     */
    protected fun setTitle(showBackView: Boolean, title: String) {
        val titleBackView = findViewById<View>(R.id.title_back)
        if (showBackView) {
            titleBackView.visibility = View.VISIBLE
            titleBackView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onBackPressed()
                }
            })
            titleBackView.setOnTouchListener(this)
        } else {
            titleBackView.visibility = View.GONE
        }
        val titleTextView = findViewById<View>(R.id.title) as TextView
        titleTextView.text = if (title.isEmpty()) "" else title
    }

    /**
     * Replaces the back view's click handler with l instead of onBackPressed; unlike setTitle, it
     * attaches no press animation.
     */
    protected fun setBackButton(resId: Int, l: View.OnClickListener?) {
        val backButtonLayout = findViewById<View>(R.id.title_back)
        backButtonLayout.visibility = View.VISIBLE
        backButtonLayout.setOnClickListener(l)
        val backButtonView = findViewById<ImageView>(R.id.iv_back)
        backButtonView.visibility = View.VISIBLE
        backButtonView.setImageResource(resId)
    }

    protected fun setTitleBackground(resId: Int) {
        findViewById<View>(R.id.title_layout).setBackgroundResource(resId)
    }

    /**
     * A null name hides the right text button; a non-null name shows it with the press animation
     * and l as its click handler.
     */
    protected fun setRightTxtButton(name: String?, l: View.OnClickListener?) {
        val titleRightButtonTextView = findViewById<TextView>(R.id.txt_filtrate)
        if (name != null) {
            titleRightButtonTextView.setOnTouchListener(this)
            titleRightButtonTextView.text = name
            titleRightButtonTextView.visibility = View.VISIBLE
            titleRightButtonTextView.setOnClickListener(l)
        } else {
            titleRightButtonTextView.visibility = View.GONE
        }
    }

    /**
     * Shows the right image button with the given drawable; hideRightImgButton reverses only its
     * visibility.
     */
    protected fun setRightImgButton(resId: Int, l: View.OnClickListener?) {
        val rightButton = findViewById<ImageView>(R.id.title_img_right)
        rightButton.setImageResource(resId)
        rightButton.visibility = View.VISIBLE
        rightButton.setOnClickListener(l)
    }

    protected fun hideRightImgButton() {
        val rightButton = findViewById<View>(R.id.title_img_right)
        rightButton.visibility = View.GONE
    }

    protected fun setLeftClose(l: View.OnClickListener?) {
        val layoutLeftClose = findViewById<RelativeLayout>(R.id.title_close)
        layoutLeftClose.visibility = View.VISIBLE
        layoutLeftClose.setOnClickListener(l)
    }

    protected fun hideLeftClose() {
        val layoutLeftClose = findViewById<View>(R.id.title_close)
        layoutLeftClose.visibility = View.GONE
    }

    /**
     * The title text and the down arrow share l. When l is null they keep whatever listeners they
     * had, but they still receive the press animation.
     */
    protected fun setClickTitle(title: String, l: View.OnClickListener?) {
        val titleBackView = findViewById<View>(R.id.title_back)
        val titleTextView = findViewById<TextView>(R.id.title)
        val imgDown = findViewById<ImageView>(R.id.img_down)
        imgDown.visibility = View.VISIBLE
        titleBackView.visibility = View.VISIBLE
        titleBackView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })
        if (l != null) {
            titleTextView.setOnClickListener(l)
            imgDown.setOnClickListener(l)
        }
        titleTextView.setOnTouchListener(this)
        imgDown.setOnTouchListener(this)
        titleBackView.setOnTouchListener(this)
        titleTextView.text = if (title.isEmpty()) "" else title
    }

    /**
     * Leaves the previous toolbar value untouched when the layout has no R.id.toolbar view or when
     * that view is not an HDToolbar.
     */
    private fun ensureToolbar() {
        val widget = findViewById<View>(R.id.toolbar)
        if (widget is HDToolbar) {
            this.toolbar = widget
        }
    }

    override fun setSupportActionBar(toolbar: Toolbar?) {
        super.setSupportActionBar(toolbar)
        if (toolbar is HDToolbar) {
            this.toolbar = toolbar
        }
    }

    /**
     * Re-installs the stored HDToolbar as the support action bar before the title is passed on,
     * using super to skip this class's own override.
     */
    override fun onTitleChanged(title: CharSequence?, color: Int) {
        if (toolbar != null) {
            super.setSupportActionBar(toolbar)
        }
        super.onTitleChanged(title, color)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so it runs before any layout or binding work in this method.
        MyApplication.startOlderLayer(this)
        super.onCreate(savedInstanceState)
        // A result of 0 means the subclass sets its content later through setContentViewNew. In
        // that case ButterKnife binds against the default content here.
        if (setContentView() != 0) {
            setContentView(setContentView())
        }
        // Forces portrait for every subclass; the SuppressLint annotation above silences the lint
        // warning about locked orientation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        //init view
        mUnbinder = ButterKnife.bind(this)
        //activity collector
        ActivityCollector.addActivity(this)
        //init views
        initViews()
    }

    /**
     * Returns the layout resource id to inflate, or 0 to skip inflation in onCreate.
     */
    protected abstract fun setContentView(): Int
    /**
     * Called last in onCreate, after binding and collector registration, so subclasses can use
     * bound views here.
     */
    protected abstract fun initViews()

    /** For screens whose setContentView() is 0: sets [layoutResID] once onCreate has run and binds its views. */
    protected fun setContentViewNew(layoutResID: Int) {
        setContentView(layoutResID)
        mUnbinder = ButterKnife.bind(this)
    }

    /**
     * Cleanup runs after super.onDestroy. The receiver is unregistered only if
     * registerUpgradeReceiver created it, since the field stays null otherwise.
     */
    override fun onDestroy() {
        super.onDestroy()
        mUnbinder!!.unbind()
        if (!mSubscriptionList.isDisposed) {
            mSubscriptionList.dispose()
        }
        //remove activity collector
        ActivityCollector.removeActivity(this)

        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver)
            mBroadcastReceiver = null
        }
    }

    /**
     * Only the toolbar home item is routed to onNavigationClicked; a null item or any other item
     * goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == android.R.id.home) {
            return onNavigationClicked()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Subclasses can override this to intercept toolbar navigation; the default goes back and
     * reports the event as consumed.
     */
    protected open fun onNavigationClicked(): Boolean {
        onBackPressed()
        return true
    }

    fun setShowStatusBar(showStatusBar: Boolean) {
        isShowStatusBar = showStatusBar
    }

    /**
     * Only logs the request code; this method is not open, so subclasses cannot override it.
     */
    fun permissionSuccess(requestCode: Int) {
        LogUtils.log("获取权限成功=" + requestCode)
    }

    fun permissionFail(requestCode: Int) {
        LogUtils.log("获取权限失败=" + requestCode)
    }

    /**
     * 检测权限
     */
    fun verifyPermissions(grantResults: IntArray): Boolean {
        // Returns false on the first non-granted entry; an empty array yields true.
        for (result in grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * 6.0以上才需要检查
     */
    private fun checkPermissions(permissionsName: Array<String>): Boolean {
        // Below API 23 permissions are granted at install time, so the check always passes there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }

        for (permission in permissionsName) {
            val lacksPermission = ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
            if (lacksPermission) {
                return false
            }
        }
        return true
    }

    /**
     * Collects the permissions that are not granted or that are flagged for a rationale. For
     * example, with CAMERA granted and WRITE_EXTERNAL_STORAGE denied, the result is
     * [WRITE_EXTERNAL_STORAGE].
     */
    private fun getDeniedPermissions(needPermissions: Array<String>): List<String> {
        val deniedPermissions = ArrayList<String>()
        for (i in needPermissions.indices) {
            val permission = needPermissions[i]
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                deniedPermissions.add(permission)
            }
        }
        return deniedPermissions
    }


    /**
     * Returns true and logs success when every permission is already held. Otherwise it asks the
     * system for the missing ones and returns false, and the outcome arrives later in
     * onRequestPermissionsResult.
     */
    fun requestPermission(permissions: Array<String>, requestCode: Int): Boolean {
        REQUEST_CODE_PERMISSION = requestCode
        return if (checkPermissions(permissions)) {
            permissionSuccess(REQUEST_CODE_PERMISSION)
            true
        } else {
            val needRequestPermissionList = getDeniedPermissions(permissions)
            ActivityCompat.requestPermissions(this, needRequestPermissionList.toTypedArray<String>(),
                    REQUEST_CODE_PERMISSION)
            false
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results whose code differs from the last stored REQUEST_CODE_PERMISSION are passed to
        // super and otherwise ignored.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (verifyPermissions(grantResults)) {
                permissionSuccess(REQUEST_CODE_PERMISSION)
            } else {
                permissionFail(REQUEST_CODE_PERMISSION)
                showTipsDialog()
            }
        }
    }

    /**
     * 显示提示信息
     */
    private fun showTipsDialog() {
        // The negative button does nothing beyond the dialog's own dismissal; the positive button
        // opens this app's system settings page so the user can grant the permission there.
        AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", CancelClickListener)
                .setPositiveButton("确定"
                ) { dialog, which -> startAppSettings() }.show()
    }

    private object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {}
    }

    /**
     * 启动应用的设置
     */
    private fun startAppSettings() {
        // The package: scheme with this app's package name selects the app-details screen for this
        // app.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:" + packageName)
        startActivity(intent)
    }

    /**
     * On ACTION_DOWN it first hides the soft keyboard when the touch lands outside the focused
     * EditText, then dispatches normally. Other actions follow Activity's default order: the
     * window first, then onTouchEvent.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            //当前焦点
            val currentFocus = this.currentFocus
            //判断是否需要隐藏
            if (isShouldHideInput(currentFocus, ev)) {
                //隐藏软键盘
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (inputMethodManager != null) {
                    // currentFocus cannot be null here, because isShouldHideInput returns true
                    // only for a non-null EditText.
                    inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
                }
            }
            return super.dispatchTouchEvent(ev)
        }
        //用户自己选择是否处理事件
        return window.superDispatchTouchEvent(ev) || onTouchEvent(ev)
    }

    /**
     * 判断是否需要隐藏
     */
    private fun isShouldHideInput(currentFocus: View?, ev: MotionEvent): Boolean {
        // Compares window-relative bounds with the event's x and y, using strict inequalities. For
        // example, an EditText at (40, 200) sized 300×60 spans x 40–340 and y 200–260. A touch at
        // (100, 230) returns false, while a touch at (100, 300) or one exactly on x 40 returns
        // true.
        if (currentFocus != null && currentFocus is EditText) {

            val localtion = intArrayOf(0, 0)
            //获取
            currentFocus.getLocationInWindow(localtion)


            val left = localtion[0]
            val top = localtion[1]
            val bottom = top + currentFocus.height
            val right = left + currentFocus.width

            return !(ev.x > left && ev.x < right && ev.y > top && ev.y < bottom)


        }
        return false
    }

    /**
     * Resolves the string through the application context's resources rather than the activity's.
     */
    protected fun getStrings(stringID: Int): String {
        return applicationContext.resources.getString(stringID)
    }

    /**
     * 点击动画
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The down and up/cancel animations give a pressed effect. Returning false lets the view's
        // click listener still receive the gesture.
        when (event.action) {
            MotionEvent.ACTION_DOWN ->
                v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.touch_down))
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.touch_up))
            }
        }
        return false
    }

    /**
     * A no-op hook that subclasses may override.
     */
    open fun gotoNextActivityForResult(bean: MerchantBean?) {


    }

    /**
     * 检测版本版本
     *
     * @param forceUpgrade  是否强制更新
     * @param targetVerName 最新版本名称
     * @param downloadUrl   下载地址
     */
    protected fun checkUpgradeApp(forceUpgrade: Boolean, targetVerName: String, downloadUrl: String?) {
        //得到当前版本名称
        val curVerName = AmountFormatter.getVersionName(this)
        //当服务器返回的升级信息不为空时
        if (!TextUtils.isEmpty(targetVerName)) {
            // Nothing happens when the target version name is empty or VersionUtils reports that
            // no update is needed; a missing download URL only shows a toast.
            if (VersionUtils.needUpdate(targetVerName, curVerName)) {
                Logger.d("发现新版本>>>>>>>>>>>>>>>>>>")
                if (TextUtils.isEmpty(downloadUrl)) {
                    ToastUtils.show("下载地址错误")
                    return
                }
                //将下载地址和新版本名称保存到本地
                PreferenceUtils.putString("com.newland.satrpos.starposmanager.download.apk", downloadUrl)
                // Both values are stored in preferences under fixed keys before the dialog
                // appears, so they are in place before the user can start the update.
                PreferenceUtils.putString("com.alberix.huilaidian.merchant.app_version_name", targetVerName)
                //判断强制更新是否开启
                if (forceUpgrade) {
                    Logger.d("强制更新版本>>>>>>>>>>>>>>>>>>")
                    mIsForcedInstall = true
                } else {
                    Logger.d("非强制更新版本>>>>>>>>>>>>>>>>>>")
                    mIsForcedInstall = false
                }
                showCheckVersionView()

            }
        }
    }

    /**
     * 请求权限
     */
    private fun getPermissions() {
        // A single WRITE_EXTERNAL_STORAGE request. If granted, the receiver is registered before
        // AppUpdateService starts, so the service's broadcasts have a listener.
        RxPermissions(this)
                .request(*arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)).subscribe { granted ->
            if (granted) {
                //注册更新广播
                registerUpgradeReceiver()
                //开始应用更新服务
                val upgradeIntent = Intent(this@BaseActivity, AppUpdateService::class.java)
                Logger.d("开启app更新服务>>>>>>>>>>>>>>>>>>")
                startService(upgradeIntent)
            } else {
                ToastUtils.show("android.permission.WRITE_EXTERNAL_STORAGE权限被拒绝")
                // If the permission is refused during a forced update, the dialog is dismissed and
                // this activity finishes. A refused optional update leaves the dialog open.
                if (mIsForcedInstall) {
                    //用户拒绝了合用权限，程序将强制关闭
                    Logger.d("强制更新下权限被拒绝，程序将强行退出>>>>>>>>>>>>>>>>>>")
                    if (mChoiceDialog != null) {
                        mChoiceDialog!!.dismiss()
                    }
                    this@BaseActivity.finish()
                }
            }
        }
    }

    private fun showCheckVersionView() {
        // The right button starts the permission request and switches the dialog into progress
        // mode with a new message. The left button cancels, but it is hidden in forced mode,
        // leaving update as the only choice.
        mChoiceDialog = object
            : ChoiceDialog(this) {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.btn_left ->
                        cancel()
                    R.id.btn_right -> {
                        getPermissions()
                        setProgressBarVisible(true, mIsForcedInstall)
                        setMsg("正在更新")
                    }
                }
            }
        }
        if (mIsForcedInstall) {
            mChoiceDialog?.setLeftVisible(false)
        }

        mChoiceDialog?.setLeftBtn("取消")
        mChoiceDialog?.setRightBtn("更新")
        if (mIsForcedInstall) {
            mChoiceDialog?.setMsg("发现新版本，请立即更新！")
        } else {
            mChoiceDialog?.setMsg("发现新版本，是否更新？")
        }
        mChoiceDialog?.show()
    }

    /**
     * 注册更新广播
     */
    private fun registerUpgradeReceiver() {
        //在注册广播前判断广播接收者是否为空
        if (mBroadcastReceiver == null) {
            // The receiver is created only on the first call; later calls register the same
            // instance again with a fresh filter.
            mBroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val action = intent.action
                    var progress = 0
                    if (action != null) {
                        Logger.d(action)
                        when (action) {
                            //更新进度
                            "com.alberix.huilaidian.merchant.action_refresh_progressbar" -> {
                                // Progress comes from the integer extra, defaulting to 0 when it
                                // is absent, and is pushed straight into the dialog.
                                progress =
                                        intent.getIntExtra("com.alberix.huilaidian.merchant.extra_integer", 0)
                                mChoiceDialog!!.setProgress(progress)
                            }
                            //下载出错
                            "com.alberix.huilaidian.merchant.action_download_error" -> {
                                // A download error cancels the dialog and shows a toast; the
                                // receiver stays registered until onDestroy.
                                mChoiceDialog!!.cancel()
                                ToastUtils.show("网络异常，下载中断，请稍后再试！")
                            }
                            //安装
                            "com.alberix.huilaidian.merchant.action_install" -> {
                                //下载完APK就马上隐藏进度对话框和对话框
                                if (mChoiceDialog != null && mChoiceDialog!!.isShowing) {
                                    mChoiceDialog!!.dismiss()
                                }
                                // The dialog is dismissed only when it exists and is showing; then
                                // AppUpdateService.installApk runs with the receiver's context.
                                AppUpdateService.installApk(context)
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }
        // The filter accepts exactly the three actions handled in onReceive; any other action
        // would fall into its empty else branch.
        val intentFilter = IntentFilter()
        //过滤更新进度
        intentFilter.addAction("com.alberix.huilaidian.merchant.action_refresh_progressbar")
        //过滤安装
        intentFilter.addAction("com.alberix.huilaidian.merchant.action_install")
        //过滤下载出错
        intentFilter.addAction("com.alberix.huilaidian.merchant.action_download_error")
        //注册广播
        registerReceiver(mBroadcastReceiver, intentFilter)
    }
}
