/*
 * Lets the user take a photo or pick a photo or video, then hands back its content Uri and MIME
 * type. onCreate attaches a headless PermissionsFragment and registers one launcher that both
 * sources share. imageChooseDialog goes through the authorization dialog helpers to openCamera or
 * choosePhotoFromAlbum. Those request the runtime permission and launch an intent.
 * onActivityResult reads the MIME type, rejects videos longer than 60 seconds and calls mListener.
 * mListener and mCaptureUri carry state from the launch to the result.
 */
package com.alberix.huilaidian.merchant.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alberix.huilaidian.merchant.apiservice.mrch.FileFormat
import com.alberix.huilaidian.merchant.contract.BaseFragment
import com.alberix.huilaidian.merchant.utils.createImageUri
import com.alberix.huilaidian.merchant.utils.getCameraIntent
import com.alberix.huilaidian.merchant.utils.show
import com.alberix.huilaidian.merchant.utils.showAuthCameraDialog
import com.alberix.huilaidian.merchant.utils.showAuthStorageDialog
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.toast

class PhotoFragment : Fragment(), ActivityResultCallback<ActivityResult> {

    /**
     * Every entry point sets this before launching, so the result goes to whichever caller
     * launched last.
     */
    private var mListener: (Uri, String) -> Unit = { _, _ -> }

    private lateinit var photoLauncher: ActivityResultLauncher<Intent>
    /**
     * Holds the target Uri only for camera captures. On a result it takes precedence over the
     * returned data, and it is cleared after delivery or on cancellation.
     */
    private var mCaptureUri: Uri? = null

    private var permissions: PermissionsFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added here so the permission helper exists before any chooser action. Its own latch
        // covers the asynchronous commit.
        permissions = PermissionsFragment.attach(this)

        //用于从相机获取照片和从相册选取照片
        photoLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            this
        )
    }

    //----------------------------------------------- 操作框 选择 -----------------------------------------------

    fun imageChooseDialog(
        isVideo: Boolean = false,
        listener: (Uri, String) -> Unit = { _, _ -> }
    ) {
        mListener = listener

        val fragment = ArrayListSheetDialogFragment<String>()

        fragment.setData(listOf("相机", "相册"))
        fragment.setTitle("请选择照片来源")
        fragment.addNegativeButton()
        fragment.setItemClickListener { dialog, index ->
            dialog.dismiss()
            // Index 0 is the camera item and 1 the album item, in the order given to setData.
            when (index) {
                0 -> {
                    showCameraAuthDialog(listener)
                }
                1 -> {
                    storageAuthDialog(isVideo, listener)
                }
            }
        }

        fragment.show(this)
    }


    /**
     * 调取相机权限
     * 回调为 mListener
     */
    private fun showCameraAuthDialog(
        listener: (Uri, String) -> Unit = { _, _ -> }
    ) {
        showAuthCameraDialog { openCamera(listener) }
    }

    /**
     * 存储权限
     * 回调为 mListener
     */
    private fun storageAuthDialog(
        isVideo: Boolean = false,
        listener: (Uri, String) -> Unit = { _, _ -> }
    ) {
        showAuthStorageDialog { choosePhotoFromAlbum(isVideo, listener) }
    }

    fun choosePhotoFromAlbum(
        isVideo: Boolean = false,
        listener: (Uri, String) -> Unit = { _, _ -> }
    ) {
        mListener = listener

        // No denied listener is passed, so a refused storage permission hits the default no-op and
        // nothing is launched.
        permissions?.requestPermissions(
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            permsGrantedListener = {
                if (isVideo) {
                    // In video mode GET_CONTENT accepts mp4 or images (a type each in the extra).
                    // Otherwise PICK offers images only.
                    val intent = Intent(
                        Intent.ACTION_GET_CONTENT,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    ).apply { type = "*/*"; putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("video/mp4", "image/*")) }
                    photoLauncher.launch(intent)
                } else {
                    val intent = Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    ).apply { type = "image/*" }
                    photoLauncher.launch(intent)
                }
            },
        )
    }

    //----------------------------------------------- 打开相机 获取照片 -----------------------------------------------

    fun openCamera(
        listener: (Uri, String) -> Unit = { _, _ -> }
    ) {
        mListener = listener
        permissions?.requestPermissions(
            arrayOf(Manifest.permission.CAMERA),
            permsDeniedListener = {
                toast("权限被拒绝")
            },
            permsGrantedListener = {
                context?.let {
                    // If no Uri can be created, or getCameraIntent returns null, no camera is
                    // launched and the listener is never called.
                    val contentUri = it.createImageUri()
                    if (contentUri != null) {
                        mCaptureUri = contentUri
                        getCameraIntent(mCaptureUri!!)?.let { intent ->
                            photoLauncher.launch(intent)
                        }
                    }
                }
            }
        )
    }

    /**
     * 处理选取图片逻辑
     * 通过 [mListener] 回调
     */
    override fun onActivityResult(result: ActivityResult?) {
        result ?: return
        if (result.resultCode == Activity.RESULT_OK) {

            // The camera path returns its image in mCaptureUri, and the gallery path returns it in
            // the result Intent's data.
            val uri = mCaptureUri ?: result.data?.data
            uri?.apply {
                val type = getMimeType(uri)
                // The MIME type is upper-cased before the containment check, so "video/mp4" is
                // tested as "VIDEO/MP4". An empty type skips the duration check.
                if (type.uppercase().contains(FileFormat.MP4.type)) {
                    //判断视频
                    val duration = getDuration(uri)
                    // Duration is in milliseconds. For example, a 75000 ms clip shows the toast
                    // and the listener is not called, while a failed read gives 0 and passes.
                    if (duration > 60000L) {
                        toast("当前仅支持时长小于60秒的视频")
                        return
                    }
                }

                mListener(uri, type)
                mCaptureUri = null
            }
        } else {
            mCaptureUri = null
        }
    }

    /**
     * 获取媒体的MimeType
     */
    private fun getMimeType(contentUri: Uri): String {
        return requireContext().contentResolver.getType(contentUri) ?: ""
    }

    /**
     * 获取视频时长（毫秒），失败时返回 0
     */
    private fun getDuration(uri: Uri): Long {
        // prepare() is synchronous, so duration is readable right after it. The finally block
        // releases the player on both the success and failure paths.
        val mediaPlayer = MediaPlayer()
        return try {
            mediaPlayer.setDataSource(requireContext(), uri)
            mediaPlayer.prepare()
            mediaPlayer.duration.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        } finally {
            mediaPlayer.release()
        }
    }

    companion object {
        @Deprecated("使用 attach(fragment:Fragment) 缩短生命周期范围")
        fun attach(activity: FragmentActivity): PhotoFragment {
            return PhotoFragment().apply {
                activity.supportFragmentManager
                    .beginTransaction()
                    .add(android.R.id.content, this)
                    .commit()
            }
        }

        fun attach(fragment: BaseFragment): PhotoFragment {
            return PhotoFragment().apply {
                // Added headless under the tag "PhotoFragment" in the caller's child manager, so
                // its lifetime follows that fragment.
                fragment.childFragmentManager
                    .beginTransaction()
                    .add(this, "PhotoFragment")
                    .commit()
            }
        }
    }
}
