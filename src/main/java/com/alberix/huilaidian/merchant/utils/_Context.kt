/*
 * Extension helpers for fragments, activities and contexts: a navigation-graph ancestry check,
 * unwrapping a Context to its Activity, launching the system camera into a caller-supplied output
 * Uri, building that Uri, color lookups, permission and confirmation dialogs, the agreement sheet,
 * and a check that an image was taken moments ago. createImageUri yields a Uri that openCamera
 * passes on through getCameraIntent, so the camera writes the photo there and the result callback
 * reads it from that Uri. The showAuth*Dialog helpers test the permission first: they show a
 * dialog only when it is missing and otherwise run configListener at once.
 */
package com.alberix.huilaidian.merchant.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.ColorStateList
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.Spanned
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavGraph
import androidx.navigation.fragment.findNavController
import com.elvishew.xlog.XLog
import com.alberix.huilaidian.merchant.activities.WebViewActivity
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.dialog.AlertDialogFragment
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import java.io.InputStream

/**
 * 判断当前所在 graph 及其逐级父 graph 的 id 是否依次为 [graphId]
 */
fun Fragment.checkGraphPathLast(@IdRes vararg graphId: Int): Boolean {
    // Stays null until index 0 loads the graph that holds the current destination; each later step
    // climbs one parent.
    var currentGraph: NavGraph? = null
    // The first id must match the current graph. Each later id must match the next parent up the
    // graph chain. An empty vararg never enters the loop and yields false.
    graphId.forEachIndexed { index, key ->
        // currentGraph 为 null 则表示直接父级 graph 中不包含目标 graph id.
        when {
            index == 0 -> {
                // A missing current destination makes the whole check false.
                currentGraph = getCurrentGraph() ?: return false
                if (currentGraph!!.id != key) return false
                // With a single id, only the current graph's own id is compared, as above.
                if (graphId.size == 1) return true
            }
            // Example: ids (A, B, C) pass when the current graph is A, its parent is B and that
            // parent's parent is C; index 2 is the last index, so the check below returns true
            // there.
            currentGraph?.parent != null && currentGraph!!.parent!!.id == key -> currentGraph =
                currentGraph?.parent
            else -> return false
        }
        // Reached only after the id at this index matched, so reaching the final index means the
        // full path matched.
        if (currentGraph != null && index == graphId.size - 1) return true
    }
    return false
}

/**
 * 获取当前所在的路由
 */
private fun Fragment.getCurrentGraph(): NavGraph? = this.let { it.findNavController().currentDestination?.parent }


/**
 * 将 [Context] 转换为 [Activity]
 */
fun Context.getActivity(): Activity? {
    // Walks down the ContextWrapper chain through baseContext until an Activity turns up; a chain
    // ending in a non-wrapper context yields null.
    if (this is Activity) return this
    return if (this is ContextWrapper) baseContext.getActivity() else null
}

/**
 * Returns null when the fragment is not attached to an activity or when no installed app handles
 * ACTION_IMAGE_CAPTURE.
 */
fun Fragment.getCameraIntent(captureUri: Uri): Intent? {
    val activity = this.activity ?: return null

    val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
        // This return leaves getCameraIntent itself, not just the apply block, because apply is
        // inline.
        if (this.resolveActivity(activity.packageManager) == null) return null

        putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
        // Assignment replaces all flags with the write grant, which lets the camera app write into
        // a FileProvider content Uri.
        flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
    }

    return cameraIntent
}

fun Fragment.openCamera(captureUri: Uri, callback: ActivityResultCallback<ActivityResult>) {
    // With no usable intent, nothing launches and the callback is never called; the photo lands in
    // captureUri rather than in the result data.
    val cameraIntent = getCameraIntent(captureUri) ?: return
    // Registered on the activity's registry, which takes a launcher at any time (a fragment's own
    // registerForActivityResult throws once the fragment is created, as it is on a click).
    requireActivity().activityResultRegistry.register("openCamera", ActivityResultContracts.StartActivityForResult(), callback).launch(
        cameraIntent
    )
}

/** 构造新的图片地址 */
fun Context.createImageUri(): Uri {
    // Named by the current time in milliseconds inside the app's external Pictures directory, so
    // each call gets a new file name.
    val imageFile = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "${System.currentTimeMillis()}.png")
    // From Android N on, a content Uri from FileProvider is used; this authority string must match
    // the provider declared for the app.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) Uri.fromFile(imageFile) else
        FileProvider.getUriForFile(this, "com.alberix.huilaidian.merchant.AppFileProvider", imageFile)
}

/**
 * Falls back to 0 (a fully transparent color) when the fragment is not attached; the state-list
 * variant falls back to null.
 */
fun Fragment.getCompatColor(id: Int): Int = context?.let { ContextCompat.getColor(it, id) } ?: 0
fun Fragment.getCompatColorStateList(id: Int): ColorStateList? =
    context?.let { ContextCompat.getColorStateList(it, id) }

fun Context.getCompatColor(id: Int): Int = ContextCompat.getColor(this, id)
fun Context.getCompatColorStateList(id: Int): ColorStateList? = ContextCompat.getColorStateList(this, id)
/**
 * Without a distinct JVM name this function would clash with Context.getCompatColor, which also
 * compiles to a static (Context, int) method.
 */
@JvmName("getCompatColorOf")
fun getCompatColor(context: Context, id: Int): Int = context.getCompatColor(id)

fun Fragment.showAuthCameraDialog(configListener: () -> Unit) {
    // takeIf yields null when the permission is already held, so the elvis branch runs
    // configListener directly; once the dialog is shown, let returns the non-null dialog, so the
    // listener is not also run here.
    requireContext().takeIf { it.lacksPermissions(arrayOf(Manifest.permission.CAMERA)) }
                ?.let {
                    showAuthDialog("相机权限未授权", "请前往“设置 > 程序应用 > 示例店”选项中，允许示例店访问您的相机。",
                        configListener = configListener)
                }
                ?: configListener.invoke()
}

fun Fragment.showAuthStorageDialog(configListener: () -> Unit) {
    requireContext().takeIf { it.lacksPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) }
                ?.let {
                    showAuthDialog("储存权限未授权", "请前往“设置 > 程序应用 > 示例店”选项中，允许示例店访问您的存储。",
                        configListener = configListener)
                }
                ?: configListener.invoke()
}

/**
 * Same flow as the fragment version, but the dialog's cancel button also reports back through
 * onCancelListener.
 */
fun FragmentActivity.showAuthStorageDialog(onCancelListener: () -> Unit, configListener: () -> Unit) {
    takeIf { it.lacksPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) }
                ?.let {
                    showAuthDialog("储存权限未授权", "请前往“设置 > 程序应用 > 示例店”选项中，允许示例店访问您的存储。",
                        onCancelListener = onCancelListener, configListener = configListener)
                }
                ?: configListener.invoke()
}

fun FragmentActivity.showAuthDialog(dialogTitle: CharSequence? = null,
                                    dialogMessage: CharSequence,
                                    gravity: Int = Gravity.START,
                                    onCancelListener: () -> Unit,
                                    configListener: () -> Unit): AlertDialogFragment = AlertDialogFragment().apply {
    // An empty title counts as absent, so no empty title row is set.
    val title: CharSequence? = if (dialogTitle.isNullOrEmpty().not()) dialogTitle else null
    title?.let { setTitle(it) }
    setMessage(dialogMessage, gravity)
    // Cancel runs its callback before dismissing, while the positive button dismisses first and
    // then calls configListener.
    setNegativeButton("我知道了") { _, _ ->
        onCancelListener()
        dismiss()
    }
    setPositiveButton("去授权") { _, _ ->
        dismiss()
        configListener()
    }
    show(supportFragmentManager, "auth")
}

fun Fragment.showAuthDialog(dialogTitle: CharSequence? = null,
                            dialogMessage: CharSequence,
                            gravity: Int = Gravity.START,
                            configListener: () -> Unit): AlertDialogFragment = AlertDialogFragment().apply {
    val title: CharSequence? = if (dialogTitle.isNullOrEmpty().not()) dialogTitle else null
    title?.let { setTitle(it) }
    setMessage(dialogMessage, gravity)
    setNegativeButton("我知道了") { _, _ ->
        dismiss()
    }
    setPositiveButton("去授权") { _, _ ->
        dismiss()
        configListener()
    }
    show(this@showAuthDialog)
}

internal fun Fragment.showAgreeDialog() {
    val dialog = ArrayListSheetDialogFragment<Spanned>().apply {
        val agreementName = "<font color=\"#205BFF\">《示例店服务协议》</font>"
        val agreementPrivacyName = "<font color=\"#205BFF\">《示例店隐私协议》</font>"
        // Flag 0 is the legacy HTML mode, which applies the font color to each entry's text.
        setData(listOf(HtmlCompat.fromHtml(agreementName, 0), HtmlCompat.fromHtml(agreementPrivacyName, 0)))
        addNegativeButton()
        setItemClickListener { dialog, position ->
            dialog.dismiss()
            with(requireContext()) {
                when (position) {
                    // Position 0 always opens the fixed service-agreement page.
                    0 -> WebViewActivity.startWebView(this, "https://cdn.example/miniprogram/merchant/prod/assets/img/service.html")
                    1 -> {
                        // The privacy URL comes from mmkv storage, with the default used when
                        // mmkv() is null or the key is unset.
                        var tmpUrl = mmkv()?.getString("KEY_AGREEMENT_URL_WITH_MARK",
                            "https://cdn.example/miniprogram/merchant/prod/assets/img/private.html"
                        ) ?: "https://cdn.example/miniprogram/merchant/prod/assets/img/private.html"

                        // A stored empty string would otherwise open a blank page, so it also
                        // falls back to the default.
                        if (tmpUrl.isNullOrEmpty()) tmpUrl = "https://cdn.example/miniprogram/merchant/prod/assets/img/private.html"

                        WebViewActivity.startWebView(this, tmpUrl)
                    }
                }
            }
        }
    }
    dialog.show(this@showAgreeDialog)
}

/**
 * 全页面单个按钮的 Dialog 提示
 *
 * @param dialogTitle 弹窗大标题
 * @param dialogMessage 弹窗显示的消息
 * @param confirmText 确定按钮的文案
 * @param onConfirmListener 确定按钮的点击回调
 */
fun Fragment.popConfirmDialog(dialogTitle: String? = null,
                              message: CharSequence,
                              confirmText: CharSequence = "确定",
                              onConfirmListener: () -> Unit = {}): AlertDialogFragment =
    AlertDialogFragment().apply {
        // With no title, the message becomes the title and no body is set; for example, message
        // "已保存" alone shows just a title reading "已保存".
        setTitle(if (dialogTitle.isNullOrEmpty()) message else dialogTitle)
        if (dialogTitle.isNullOrEmpty().not()) {
            setMessage(message)
        }
        setPositiveButton(confirmText) { _, _ ->
            dismiss()
            onConfirmListener()
        }
        // Shown through the fragment's child fragment manager with an empty tag.
        show(this@popConfirmDialog.childFragmentManager, "")
    }

/**
 *
 * 全页面单个按钮的 Dialog 提示
 *
 * @param dialogTitle 弹窗大标题
 * @param message 弹窗显示的消息
 * @param confirmText 确定按钮的文案
 * @param onConfirmListener 确定按钮的点击回调
 */
fun FragmentActivity.popConfirmDialog(dialogTitle: String? = null,
                                      message: CharSequence,
                                      confirmText: CharSequence = "确定",
                                      onConfirmListener: () -> Unit = {}): AlertDialogFragment =
    AlertDialogFragment().apply {
        setTitle(if (dialogTitle.isNullOrEmpty()) message else dialogTitle)
        if (dialogTitle.isNullOrEmpty().not()) {
            setMessage(message)
        }
        setPositiveButton(confirmText) { _, _ ->
            dismiss()
            onConfirmListener()
        }
        show(supportFragmentManager, "")
    }

/**
 * 全页面取消与确定两个按钮的 Dialog 提示
 *
 * @param dialogTitle 弹窗大标题
 * @param message 弹窗显示的消息
 * @param messageGravity 消息的位置
 * @param cancelText 取消按钮的文案
 * @param onCancelListener 取消按钮的点击回调
 * @param confirmText 确定按钮的文案
 * @param onConfirmListener 确定按钮的点击回调
 */
fun Fragment.popConfirmAndCancelDialog(dialogTitle: String? = null,
                                       message: CharSequence,
                                       messageGravity: Int = Gravity.CENTER,
                                       cancelText: CharSequence = "取消",
                                       onCancelListener: () -> Unit = {},
                                       confirmText: CharSequence = "确定",
                                       onConfirmListener: () -> Unit = {}): AlertDialogFragment =
    AlertDialogFragment().apply {
        // messageGravity only takes effect when a title is given, because otherwise the message is
        // shown as the title.
        setTitle(if (dialogTitle.isNullOrEmpty()) message else dialogTitle)
        if (dialogTitle.isNullOrEmpty().not()) {
            setMessage(message, messageGravity)
        }
        // Both buttons dismiss before running their callback.
        setNegativeButton(cancelText) { _, _ ->
            dismiss()
            onCancelListener()
        }
        setPositiveButton(confirmText) { _, _ ->
            dismiss()
            onConfirmListener()
        }
        show(this@popConfirmAndCancelDialog.childFragmentManager, "")
    }

fun Activity.getNavigationBarBackground(): View? {
    // Returns null when the decor view holds no navigation bar background view.
    return window.decorView.findViewById(android.R.id.navigationBarBackground)
}

/**
 * 判断 [fileUri] 对应的图片是否为 5 秒内刚拍摄的图片
 */
fun Context.isValidShotImage(fileUri: Uri): Boolean {
    XLog.i("fileUri = $fileUri")
    // Stays false without READ_EXTERNAL_STORAGE, when the query returns no row, or when any step
    // throws.
    var isValid = false
    var inputStream: InputStream? = null
    var cursor: Cursor? = null
    if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
        try {
            inputStream = contentResolver.openInputStream(fileUri)
            val projection: Array<String> = arrayOf(MediaStore.Images.ImageColumns.DATE_TAKEN)
            // Orders by modification time, newest first, to take just the newest row for this Uri.
            val sortOrder = MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc limit 1"
            cursor = contentResolver.query(fileUri, projection, null, null, sortOrder)
            XLog.i("cursor?.moveToFirst() = ${cursor?.moveToFirst()}")
            if (cursor != null && cursor.moveToFirst()) {
                val dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)
                // A null DATE_TAKEN becomes -1, so the time difference is huge and the image is
                // rejected.
                var dateTakend = if (cursor.isNull(dateTakenIndex)) null else cursor.getLong(dateTakenIndex)
                if (dateTakend == null) dateTakend = -1
                // 拍摄时间在 5 秒钟之内时才视为有效图片
                if (System.currentTimeMillis() - dateTakend < 5 * 1000) {
                    isValid = true
                }
            }
        } catch (t: Exception) {
            XLog.i(t)
        } finally {
            // Both resources are closed whether or not the query succeeded.
            inputStream?.close()
            cursor?.close()
        }
    }
    return isValid
}
