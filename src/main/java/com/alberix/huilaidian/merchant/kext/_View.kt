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
