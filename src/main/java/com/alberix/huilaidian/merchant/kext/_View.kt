package com.alberix.huilaidian.merchant.kext

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

fun ImageView.loadImage(context: Context, url: String?) {
    Glide.with(context).load(url).into(this)
}

/** 拍照，照片写入 [uri]，结果按 requestCode 回到 onActivityResult */
fun Fragment.startCameraForResult(uri: Uri, requestCode: Int) {
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        .putExtra(MediaStore.EXTRA_OUTPUT, uri)
        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    startActivityForResult(intent, requestCode)
}

/** The Activity behind this context (through its wrappers), or null. */
fun Context.activity(): android.app.Activity? = when (this) {
    is android.app.Activity -> this
    is android.content.ContextWrapper -> baseContext.activity()
    else -> null
}

/** Whether the point ([x], [y]) of the window falls on this view. */
fun android.view.View.hit(x: Int, y: Int): Boolean {
    val at = IntArray(2)
    getLocationInWindow(at)
    return x >= at[0] && x < at[0] + width && y >= at[1] && y < at[1] + height
}
