/*
 * Backs the D0 face-photo flow: one call compresses a chosen image, Base64-encodes it and uploads
 * it to get a picture id, and another submits a picture id with the merchant number to apply for
 * D0. Both methods fill a request with IP, device, user, location and version data, sign it once,
 * then write their business parameters into reqDetail and sign again, so the signValue that is
 * sent covers the final JSON. Responses pass through dispatchApiEvent, whose success callback sets
 * picResultId or d0OpenResult for observers.
 */
package com.alberix.huilaidian.merchant.viewmodels

import android.content.Context
import android.net.Uri
import android.util.Base64

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson

import com.alberix.huilaidian.merchant.getUserInfo
import com.alberix.huilaidian.merchant.requestLocation
import com.alberix.huilaidian.merchant.signRequest
import com.alberix.huilaidian.merchant.apiservice.d0face.D0FacePicUploadParams
import com.alberix.huilaidian.merchant.apiservice.d0face.D0FacePicUploadReq
import com.alberix.huilaidian.merchant.apiservice.d0face.D0FaceApproveParams
import com.alberix.huilaidian.merchant.apiservice.d0face.D0FaceApproveReq
import com.alberix.huilaidian.merchant.contract.OnceLiveData
import com.alberix.huilaidian.merchant.contract.dismissLoading
import com.alberix.huilaidian.merchant.utils.LubanUtils
import com.alberix.huilaidian.merchant.utils.getDeviceId
import com.alberix.huilaidian.merchant.utils.getIpAddress

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okio.buffer
import okio.source

/***********************************************************************************************************************
 * About     :  VM：D0面部照片上传、审核
 *
 **********************************************************************************************************************/
class D0FacePictureViewModel : BaseViewModel() {

    // [图片压缩 -> 上传返回图片id]
    val picResultId by lazy { MutableLiveData<String>() }

    // [提交申请D0 -> 申请成功者]
    val d0OpenResult by lazy { OnceLiveData<Boolean>() }

    fun imageCompressAndUpload(context: Context, mercNo: String, uri: Uri) {
        apiLaunch {
            // 请求压缩图片，结果为空或文件不存在时视为失败
            val ret = LubanUtils.imageCompress(context, uri)?.takeIf { it.exists() } ?: run {
                // The error event is posted before loading is dismissed, and returning from
                // apiLaunch skips the upload entirely.
                apiEvent.value = ArgumentError("图片压缩失败")
                return@apiLaunch uiEvent.dismissLoading()
            }
            // 使用Okio读取图片字节
            val source = ret.source()
            val bis = source.buffer()
            // readByteArray loads the whole compressed file into memory on the IO dispatcher, then
            // both the source and its buffer are closed.
            val ips = withContext(Dispatchers.IO) {
                val bts = bis.readByteArray()
                source.close()
                bis.close()
                bts
            }
            // NO_WRAP yields one unbroken Base64 line, so the picData JSON field carries no
            // newline characters.
            val picData = Base64.encodeToString(ips, Base64.NO_WRAP)

            val req = D0FacePicUploadReq()
            val signKey: String? = null
            // When getIpAddress returns null, the fixed address literal is sent instead.
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            com.alberix.huilaidian.merchant.UserManager.withApplication(com.alberix.huilaidian.merchant.RequestInitializer(req, getUserInfo()))
            requestLocation { req.location = it }
            // The literal contains no "-debug", so substringBefore returns its missing-delimiter
            // argument, giving "3.0.39".
            req.version = "3.0.39".substringBefore("-debug", "3.0.39")
            req.deviceId = getDeviceId()
            // Any reqBody set by the initializer is moved into reqDetail as a JSON string and
            // cleared, so the signed tree holds only the string form.
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = signKey
            val jsonTree = Gson().toJsonTree(req)
            // This first signature uses a null key over the request before business parameters
            // exist; it is overwritten when the request is signed again below.
            req.signValue = signRequest(jsonTree, null)
            // 填充业务参数后重新签名
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                // Class.newInstance needs an accessible no-argument constructor and throws
                // otherwise.
                val params = D0FacePicUploadParams::class.java.newInstance()
                params.mercNo = mercNo
                params.picData = picData
                req.reqDetail = Gson().toJson(params)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            // Resetting signValue to null keeps the previous signature out of the tree, since Gson
            // omits null fields by default.
            req.signValue = signKey
            val signedJsonTree = Gson().toJsonTree(req)
            req.signValue = signRequest(signedJsonTree, signKey)

            val resp = service.d0FacePicUpload(req)
            dispatchApiEvent(
                response = resp
            ) {
                // A missing picId is posted as an empty string, so observers never receive null
                // from a successful upload.
                picResultId.value = it?.picId ?: ""
            }
        }
    }

    /**
     * Builds and signs the request exactly as the upload does, but its parameters carry the
     * picture id in materialIds.
     */
    fun submitD0Open(mercNo: String, picId: String) {
        apiLaunch {
            val req = D0FaceApproveReq()
            val signKey: String? = null
            req.ipAddress = getIpAddress() ?: "192.168.1.118"
            req.deviceType = "0"
            com.alberix.huilaidian.merchant.UserManager.withApplication(com.alberix.huilaidian.merchant.RequestInitializer(req, getUserInfo()))
            requestLocation { req.location = it }
            req.version = "3.0.39".substringBefore("-debug", "3.0.39")
            req.deviceId = getDeviceId()
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = signKey
            val jsonTree = Gson().toJsonTree(req)
            req.signValue = signRequest(jsonTree, null)
            // 填充业务参数后重新签名
            if (req.reqBody != null) {
                req.reqDetail = Gson().toJson(req.reqBody)
                req.reqBody = null
            } else {
                val params = D0FaceApproveParams::class.java.newInstance()
                params.mercNo = mercNo
                params.materialIds = picId
                req.reqDetail = Gson().toJson(params)
            }
            if (req.reqDetail.isNullOrEmpty()) {
                req.reqDetail = "{}"
            }
            req.signType = "03"
            req.signValue = signKey
            val signedJsonTree = Gson().toJsonTree(req)
            req.signValue = signRequest(signedJsonTree, signKey)

            val resp = service.d0FaceApprove(req)
            dispatchApiEvent(
                response = resp
            ) {
                // Only success posts a value; this method never sets false.
                d0OpenResult.value = true
            }
        }
    }

}
