/*
 * Lets a screen get one image or file Uri from the camera, the picture gallery or the system file
 * chooser, and passes it to a callback. Each entry method stores its callback in mListener and
 * starts a system activity under the shared request code 17. The camera and gallery paths first
 * ask for runtime permissions through RxPermissions. onActivityResult then delivers the result;
 * for the camera, the Uri made before launch and kept in cameraUri is what gets delivered.
 */
package com.alberix.huilaidian.merchant.common

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.appcompat.app.AlertDialog
import com.alberix.huilaidian.merchant.utils.createImageUri
import com.alberix.huilaidian.merchant.kext.startCameraForResult
import com.newland.satrpos.starposmanager.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * 用于拍照或从相册选择图片的Fragment
 */
@SuppressLint("CheckResult")
class PhotoFragment : Fragment() {
    /**
     * Only the latest callback is kept, so starting a second pick before the first returns
     * replaces it.
     */
    private var mListener: (uri: Uri?) -> Unit = {}
    private var cameraUri: Uri? = null//拍照原图保存URI

    fun showPicker(listener: (uri: Uri?) -> Unit) {
        // With no attached context, the call does nothing and the listener is not stored.
        val ctx = context ?: return
        this.mListener = listener;
        AlertDialog.Builder(ctx)
            .setTitle("选择图片")
            .setItems(arrayOf("拍照上传", "从相册选择")) { di, which ->
                di.dismiss();
                when (which) {
                    0 -> takePhoto(listener)
                    1 -> pickFromAlbum(listener)
                }
            }
            .setNegativeButton("取消", DismissDialogListener)
            .show();
    }

    fun pickFromAlbum(listener: (uri: Uri?) -> Unit) {
        this.mListener = listener
        val activity = context
        if (activity is Activity) {
            // If the permission is refused, nothing is launched and the callback is never called.
            RxPermissions(activity)
                .request(WRITE_EXTERNAL_STORAGE)
                .subscribe { granted ->
                    if (granted) {
                        startActivityForResult(
                            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                                type = "image/*"
                            }, 17
                        )
                    }
                }
        }
    }

    fun takePhoto(listener: (uri: Uri?) -> Unit) {
        this.mListener = listener
        val activity = context
        if (activity is Activity) {
            RxPermissions(activity)
                .request(WRITE_EXTERNAL_STORAGE, CAMERA)
                .subscribe { granted ->
                    if (granted) {
                        // If no Uri can be created, the camera is not started.
                        context?.createImageUri()?.let { uri ->
                            cameraUri = uri;
                            startCameraForResult(uri, 17)
                        }
                    } else {
                        ToastUtils.show("${WRITE_EXTERNAL_STORAGE}权限被拒绝")
                    }
                }
        }
    }

    /** Any file, from the system's file chooser (the market page's file input). */
    fun chooseFile(listener: (uri: Uri?) -> Unit) {
        this.mListener = listener
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "*/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }, 17)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three launchers share request code 17, so this one branch handles camera, gallery
        // and file chooser results alike.
        if (requestCode == 17) {
            if (resultCode == Activity.RESULT_OK) {
                // A set cameraUri wins over data?.data, so a capture delivers the Uri made before
                // launch. On cancel the callback is not called.
                mListener.invoke(cameraUri ?: data?.data);
            }
            // Cleared on every result, cancel included, so a later gallery or file pick is not
            // taken for a camera result.
            cameraUri = null;
        }

    }

    //dialog点击时让其消失
    private object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
