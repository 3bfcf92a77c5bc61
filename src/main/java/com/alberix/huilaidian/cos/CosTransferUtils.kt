/*
 * Uploads local files to COS with automatic retries and produces signed GET URLs, always getting
 * the service through CosServiceFactory with the region, credentials and refresh flag read from
 * CosParamConfig. build stores the Context in the companion and returns a shared instance; because
 * context is lateinit, build must run before any upload or URL call. upload passes work to
 * uploadFailContinuous, which decrements bean.uploadCount on each failure and resubmits until the
 * count reaches zero, then reports the last error. Results arrive through the SDK's asynchronous
 * listener callbacks.
 */
package com.alberix.huilaidian.cos

import android.content.Context
import android.util.Log
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.model.PresignedUrlRequest
import com.tencent.cos.xml.model.`object`.PutObjectRequest

class CosTransferUtils private constructor() {
    companion object {
        /**
         * Overwritten on every build call; it is only used when CosServiceFactory has to create a
         * new service for a region.
         */
        lateinit var context: Context
        private var inStance: CosTransferUtils? = null

        fun build(context: Context): CosTransferUtils {
            this.context = context
            if (inStance == null) {
                inStance = CosTransferUtils()
            }
            return inStance ?: CosTransferUtils()
        }
    }

    /**
     * Reads CosParamConfig on every call, so a refresh set to true is consumed by the next upload
     * or signed-URL request.
     */
    private fun getCosXmlService(): CosXmlService {
        // Without stored credentials, an anonymous callback supplies an empty Credentials, so the
        // session credentials end up with empty id, key and token and times of 0.
        return CosServiceFactory.getCosXmlService(context, CosParamConfig.mRegion, CosParamConfig.cosCredentials ?: object :
            CosServiceFactory.CredentialsInterface {
            override fun getCredentials(): CosServiceFactory.Credentials {
                return CosServiceFactory.Credentials()
            }
        }, CosParamConfig.refresh)
    }

    fun upload(
        bean: CosUploadBean,
        onProgress: (progress: Long, max: Long) -> Unit = { _: Long, _: Long -> },
        onSuccess: () -> Unit,
        onFail: (code: String, msg: String) -> Unit
    ) {
        uploadFailContinuous(getCosXmlService(), bean, onProgress, onSuccess, onFail)
    }

    /**
     * All retries reuse the same service instance, so a refresh flag set during the retries is not
     * consumed until the next top-level call.
     */
    private fun uploadFailContinuous(
        cosXmlService: CosXmlService,
        bean: CosUploadBean,
        onProgress: (progress: Long, max: Long) -> Unit = { _: Long, _: Long -> },
        onSuccess: () -> Unit,
        onFail: (code: String, msg: String) -> Unit
    ) {
        // Example: uploadCount 3 fails to 2 and retries, fails to 1 and retries, fails to 0 and
        // calls onFail; a count of 1 or less gives no retry. The bean is mutated, so reusing it
        // later starts from the reduced count.
        upload(cosXmlService, bean, onProgress, onSuccess) { code, msg ->
            bean.uploadCount -= 1
            if (bean.uploadCount > 0) {
                uploadFailContinuous(cosXmlService, bean, onProgress, onSuccess, onFail)
            } else {
                onFail(code, msg)
            }
        }
    }

    private fun upload(
        cosXmlService: CosXmlService,
        bean: CosUploadBean,
        onProgress: (progress: Long, max: Long) -> Unit = { _, _ -> },
        onSuccess: () -> Unit,
        onFail: (code: String, msg: String) -> Unit
    ) {
        Log.d(
            "upload",
            "bucket:${bean.bucket} :cosPath:${bean.cosPath}()srcPath:${bean.srcPath}"
        )

        // The object key is cosPath and fileId joined with no separator, e.g. "img/" and "a.jpg"
        // give "img/a.jpg".
        val putObjectRequest = PutObjectRequest(
            bean.bucket,
            "${bean.cosPath}${bean.fileId}",
            bean.srcPath
        ).apply {
            // Each retry creates a new request, so progress restarts from zero on every attempt.
            setProgressListener { progress, max ->
                onProgress(progress, max)
            }
        }
        cosXmlService.putObjectAsync(putObjectRequest, object : CosXmlResultListener {
            override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?) {
                Log.d("onSuccess", "地址：${result?.accessUrl}")
                onSuccess()
            }

            override fun onFail(
                request: CosXmlRequest?,
                clientException: CosXmlClientException?,
                serviceException: CosXmlServiceException?
            ) {
                Log.d(
                    "onFail",
                    "clientException:${clientException?.message}, serviceException:${serviceException?.message}"
                )
                // A client exception takes precedence; its numeric errorCode is turned into a
                // string. If both exceptions are null the code is "-1" and the message is empty.
                if (clientException != null) {
                    clientException.printStackTrace()
                    onFail(clientException.errorCode.toString(), clientException.message ?: "")
                } else {
                    serviceException?.printStackTrace()
                    onFail(serviceException?.errorCode ?: "-1", serviceException?.message ?: "")
                }
            }
        })
    }

    /**
     * Builds a presigned GET URL for cosPath in the bucket stored in CosParamConfig; a
     * CosXmlClientException is logged and an empty string is returned instead.
     */
    fun getUrlWithSign(cosPath: String): String {
        try {
            val presignedUrlRequest = PresignedUrlRequest(CosParamConfig.bucket, cosPath)
            presignedUrlRequest.setRequestMethod("GET")
            return getCosXmlService().getPresignedURL(presignedUrlRequest)
        } catch (e: CosXmlClientException) {
            e.printStackTrace()
        }
        return ""
    }
}
