/*
 * Uploads images or videos chosen by URI to COS storage, requests OCR data, and publishes the
 * results through LiveData. For images, uploadImageWithFormat compresses the picture, builds a
 * CosUploadBean with a dated directory and a random ID, and passes it to uploadToCos; uploadVideo
 * does the same without compressing. uploadToCos runs in two stages: it sends the file with
 * CosUploadUtil, and only when that succeeds does it register the file through cosFileInterface
 * and then set uploadFileName and uploadFile. Each upload's Job goes into uploadTaskList, which
 * hasActiveTasks and waitForUploads poll. A failure dismisses loading, sets apiEvent and reports
 * an exception to Bugly.
 */
package com.alberix.huilaidian.merchant.viewmodels

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.alberix.huilaidian.cos.CosUploadBean
import com.alberix.huilaidian.merchant.RequestSigner
import com.alberix.huilaidian.merchant.ServiceFactory
import com.alberix.huilaidian.merchant.UserManager
import com.alberix.huilaidian.merchant.RequestInitializer
import com.alberix.huilaidian.merchant.apiservice.ICoroutineService
import com.alberix.huilaidian.merchant.apiservice.OcrInfoBody
import com.alberix.huilaidian.merchant.apiservice.OcrInfoParams
import com.alberix.huilaidian.merchant.apiservice.OcrInfoReq
import com.alberix.huilaidian.merchant.apiservice.mrch.AppealFile
import com.alberix.huilaidian.merchant.apiservice.mrch.FileFormat
import com.alberix.huilaidian.merchant.apiservice.mrch.FileType
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.cos.CosFileInterface
import com.alberix.huilaidian.merchant.cos.CosFileUploader
import com.alberix.huilaidian.merchant.cos.CosUploadUtil
import com.alberix.huilaidian.merchant.entities.UserInfo
import com.alberix.huilaidian.merchant.kext.ImageCompressException
import com.alberix.huilaidian.merchant.utils.LubanMediaImageProvider
import com.alberix.huilaidian.merchant.utils.LubanUtils
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress
import com.alberix.huilaidian.merchant.utils.getPath
import com.alberix.huilaidian.merchant.utils.toFormatString
import com.tencent.bugly.crashreport.CrashReport
import java.io.File
import java.lang.ref.WeakReference
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

@Suppress("unused")
class FileUploadViewModel : BaseViewModel() {
    /**
     * Set to tag paired with file ID once registration succeeds; the ID becomes an empty string
     * when the bean's fileId is null.
     */
    val uploadFileName: MutableLiveData<Pair<String, String>> by lazy { MutableLiveData<Pair<String, String>>() }
    val uploadFile: MutableLiveData<AppealFile> by lazy { MutableLiveData<AppealFile>() }
    /**
     * Set only when the response's ocrStatus equals "1"; any other response is just logged.
     */
    val ocrInfo: MutableLiveData<OcrInfoBody> by lazy { MutableLiveData<OcrInfoBody>() }

    private val fileService: ICoroutineService   by lazy { ServiceFactory.createNagentService() }
    /**
     * Used only inside CosUploadUtil's onSuccess callback, so registration never runs for a file
     * that failed to reach COS.
     */
    private val cosFileInterface: CosFileInterface by lazy { CosFileUploader() }

    /**
     * The list is also held strongly by uploadTaskList; every caller still handles a null get().
     */
    private val uploadTaskList = mutableListOf<Job>()
    private val uploadTasks by lazy { WeakReference(uploadTaskList) }

    /**
     * 上传默认为JPG格式的图片
     * @param context Context
     * @param uri Uri
     * @param fileBucket String cos 上传的目录
     * @param tag String 文件标签
     * @param isShortImage Boolean
     */
    fun uploadImage(
        context: Context,
        uri: Uri,
        fileBucket: String,
        tag: String,
        isShortImage: Boolean = false
    ) {
        // Leaves fileFormat at its default, the JPEG type.
        uploadImageWithFormat(context, uri, fileBucket, tag, isShortImage = isShortImage)
    }

    /**
     * The COS file name always ends in .png whatever fileFormat is; fileFormat only changes the
     * reported type and whether loading is dismissed on success.
     */
    fun uploadImageWithFormat(
        context: Context,
        uri: Uri,
        fileBucket: String,
        tag: String,
        fileFormat: String = FileFormat.JPEG.type,
        isShortImage: Boolean = false
    ) {
        //配置上传Cos请求bean
        //调用Cos上传方法上传文件
        //压缩
        val screenMark = apiLaunch(
            afterBlock = {},
            block = {
                val compressedFile = LubanUtils.imageCompress(context, uri)?.takeIf { it.exists() } ?: run {
                    // If compression returns null or a file that does not exist, this falls back
                    // to the path LubanMediaImageProvider gives for the URI; that file may be
                    // missing too, which the next check catches.
                    val file = LubanMediaImageProvider(context, uri)
                    File(file.path)
                }

                XLog.i("compressedFile == $compressedFile")
                if (!compressedFile.exists()) {
                    // On this path nothing is uploaded and no result LiveData is set; the user
                    // sees the ArgumentError instead.
                    val errMsg = "图片压缩失败 uri == $uri"
                    uiEvent.dismissLoading()
                    //同时异步上传错误日志至腾讯Bugly
                    apiEvent.value = ArgumentError(errMsg)
                    CrashReport.postCatchedException(ImageCompressException(errMsg))
                } else {
                    // Builds bucket, separator, eight date digits, separator; for example bucket
                    // "appeal" gives "appeal/" followed by the yyyyMMdd digits and "/".
                    var path = fileBucket + File.separator + Date().toFormatString("yyyyMMdd") + File.separator
                    // A UUID string has 36 characters including 4 hyphens, so removing them leaves
                    // 32 uppercase hex characters.
                    val fileId = UUID.randomUUID().toString()
                        .replace("-", "")
                        .uppercase()
                    // Resolution is one second, so two uploads in the same second share a name;
                    // the random fileId still keeps them apart.
                    val mFileName = Date().toFormatString("yyyyMMddHHmmss") + ".png"
                    val cosBean = CosUploadBean(
                        cosPath = path,
                        srcPath = compressedFile.path,
                        fileId = fileId
                    )
                    // isShortImage is passed by position as the sixth argument.
                    uploadToCos(
                        context = context,
                        cosBean = cosBean,
                        mFileName = mFileName,
                        tag = tag,
                        fileFormat = fileFormat,
                        isShortImage
                    )
                }
            }
        )

        // The job is recorded so hasActiveTasks and waitForUploads can see it.
        uploadTasks.get()?.add(screenMark)
    }

    /**
     * No compression or existence check here; the source path comes straight from getPath, and
     * isShortImage stays false, so the ID lands in fileId.
     */
    fun uploadVideo(context: Context, uri: Uri, fileBucket: String, tag: String, fileFormat: String = FileFormat.MP4.type) {
        //配置上传Cos请求bean
        //调用Cos上传方法上传文件
        val screenMark = apiLaunch(
            afterBlock = {},
            block = {
                var path =
                    fileBucket + File.separator + Date().toFormatString("yyyyMMdd") + File.separator
                val fileId = UUID.randomUUID().toString()
                    .replace("-", "")
                    .uppercase()
                val mFileName = Date().toFormatString("yyyyMMddHHmmss") + ".mp4"
                val cosBean = CosUploadBean(
                    cosPath = path,
                    srcPath = getPath(context, uri),
                    fileId = fileId
                )
                uploadToCos(
                    context = context,
                    cosBean = cosBean,
                    mFileName = mFileName,
                    tag = tag,
                    fileFormat = fileFormat
                )
            }
        )

        uploadTasks.get()?.add(screenMark)
    }

    /**
     * Request fields are filled in order: common fields, business params moved into reqDetail,
     * then a signature computed over the JSON tree while signValue is still null.
     */
    fun requestOcrInfo(params: OcrInfoParams) {
        apiLaunch(block = {
            val req = OcrInfoReq().apply {
                reqBody = params
            }
            // 公共请求参数
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            val userInfo: UserInfo? = UserManager.getAppUserInfo()
            if (userInfo?.isCheckedIn == true) UserManager.withApplication(RequestInitializer(req, userInfo))
            req.version = "3.0.39".substringBefore("-debug", "3.0.39")
            req.deviceId = getDeviceId()
            // 业务参数以 JSON 串放入 reqDetail
            if (req.reqBody != null) {
                // Gson leaves out null fields by default, so clearing reqBody means the params
                // reach the signed tree only as the reqDetail string.
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            if (req.reqDetail.isNullOrEmpty()) {
                // reqDetail is therefore never null or empty when signed.
                req.reqDetail = "{}"
            }
            // 签名
            req.signType = "03"
            req.signValue = null
            val jsonTree: JsonElement = Gson().toJsonTree(req)
            req.signValue = RequestSigner.sign(jsonTree, null)
            val data = service.ocrInfoReq(req)
            dispatchApiEvent<OcrInfoBody>(data) {
                if (it?.ocrStatus == "1") {
                    ocrInfo.value = it
                } else {
                    // A failed OCR result leaves ocrInfo unchanged, so observers get no callback.
                    XLog.w("ocr 识别失败，错误信息：${it?.ocrCode}-${it?.ocrMsg}")
                }
            }
        })
    }

    /**
     * The two stages use different fallback codes, -2002 for the COS transfer and -2003 for
     * registration, which shows which stage failed.
     */
    private fun uploadToCos(context: Context, cosBean: CosUploadBean, mFileName: String, tag: String, fileFormat: String, isShortImage: Boolean = false) {
        CosUploadUtil.upload(
            context = context,
            bean = cosBean,
            onSuccess = {
                cosFileInterface.upload(
                    init = {
                        fileID = cosBean.fileId
                        filePath = cosBean.cosPath
                        fileName = mFileName
                    },
                    onFail = { code, msg ->
                        with("${code ?: "-2003"}：${msg ?: "图片上传展业失败"}") {
                            // Message is code and text joined by a colon, with each part replaced
                            // by its fallback when null.
                            println(this)
                            uiEvent.dismissLoading()
                            //同时异步上传错误日志至腾讯Bugly
                            apiEvent.value = ApiCodeError(
                                code = code ?: "-2003",
                                msg = msg ?: "图片上传展业失败"
                            )
                            CrashReport.postCatchedException(ImageCompressException(msg ?: "图片上传展业失败"))
                        }
                    },
                    onSuccess = {
                        if (fileFormat != FileFormat.MP4.type) {
                            // For MP4 this method leaves the loading indicator showing on success;
                            // every other format dismisses it here.
                            uiEvent.dismissLoading()
                        }
                        uploadFileName.value = tag to (cosBean.fileId ?: "")
                        uploadFile.value =
                            AppealFile().apply {

                                // Exactly one ID field is filled: shortImageFileId for short
                                // images, fileId otherwise.
                                if (isShortImage) {
                                    shortImageFileId = cosBean.fileId ?: ""
                                } else {
                                    fileId = cosBean.fileId ?: ""
                                }

                                appealFileType = tag
                                //=====  Cos上传成功的文件路径
                                filePath = cosBean.cosPath
                                // Only the MP4 type maps to VIDEO; every other format, JPEG
                                // included, maps to IMG.
                                fileType = (
                                    if (fileFormat == FileFormat.MP4.type) {
                                        FileType.VIDEO
                                    } else {
                                        FileType.IMG
                                    }.type
                                )
                                this.fileFormat = fileFormat
                                // Points at the local source file (the compressed image or the
                                // video path), not the COS location; a null srcPath gives a File
                                // with an empty path.
                                fileUri = Uri.fromFile(File(cosBean.srcPath ?: ""))
                            }
                    }
                )
            },
            onFail = { code, msg ->
                with("${code ?: "-2002"}：${msg ?: "Cos图片上传失败"}") {
                    // Same reporting as the registration failure, but with the transfer-stage
                    // fallback code and message.
                    println(this)
                    uiEvent.dismissLoading()
                    //同时异步上传错误日志至腾讯Bugly
                    apiEvent.value = ApiCodeError(
                        code = code ?: "-2002",
                        msg = msg ?: "Cos图片上传失败"
                    )
                    CrashReport.postCatchedException(ImageCompressException(msg ?: "Cos图片上传失败"))
                }
            }
        )
    }

    /**
     * False when no job was recorded or the reference was cleared; finished or cancelled jobs are
     * not active.
     */
    fun hasActiveTasks(): Boolean = uploadTasks.get()?.any { it.isActive == true } ?: false

    /**
     * Polls once per second at most max times and returns true if uploads are still running. For
     * example, max 3 with a job ending after 1.5 s: active at 0 s and 1 s, done by the 2 s check,
     * so it returns false. A max of zero or less returns the current state at once.
     */
    suspend fun waitForUploads(max: Int): Boolean {
        var sec = max
        while (hasActiveTasks() && sec > 0) {
            sec--
            delay(1000)
        }
        return hasActiveTasks()
    }

}
