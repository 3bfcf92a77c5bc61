/*
 * Sends uploads through one shared CosSecretProvider and, on first access of the object, installs
 * a credential callback in CosParamConfig. The callback fetches a secret synchronously and copies
 * the credentials, bucket, region and validity times into a Credentials object. It also stores the
 * bucket, region and IS_NEW_PLATFORM flag. upload fetches region and bucket first when no bucket
 * is known, and otherwise uploads at once.
 */
package com.alberix.huilaidian.merchant.cos

import android.content.Context
import androidx.core.content.edit
import com.alberix.huilaidian.cos.CosParamConfig
import com.alberix.huilaidian.cos.CosServiceFactory
import com.alberix.huilaidian.cos.CosUploadBean
import com.alberix.huilaidian.cos.CosTransferUtils
import com.alberix.huilaidian.merchant.apiservice.cos.CosSecretRspBody
import com.alberix.huilaidian.merchant.apiservice.cos.interfaces.CosInterface
import com.alberix.huilaidian.merchant.utils.mmkv

object CosUploadUtil {

    /**
     * Shared by the credential callback and upload, so both use the same provider instance.
     */
    private val cosInterfaceLazy = lazy { CosSecretProvider() }

    /**
     * Runs once, on the first access to CosUploadUtil, so the callback is installed before any
     * upload made through this object.
     */
    init {
        CosParamConfig.cosCredentials = object : CosServiceFactory.CredentialsInterface {
            override fun getCredentials(): CosServiceFactory.Credentials {
                println("CosUploadUtil.getCredentials start")
                val cosCredentials: CosServiceFactory.Credentials = CosServiceFactory.Credentials()
                // Blocking network call; any exception thrown by getSecret propagates out of
                // getCredentials.
                val secret: CosSecretRspBody = getService().getSecret()
                val credentials = secret.credentials
                // Without credentials, the secret id, key and token keep their Credentials
                // defaults, while bucket, region and times are still copied.
                if (credentials != null) {
                    cosCredentials.tmpSecretId = credentials.tmpSecretId
                    cosCredentials.tmpSecretKey = credentials.tmpSecretKey
                    cosCredentials.sessionToken = credentials.sessionToken
                }
                cosCredentials.bucketName = secret.bucketName
                cosCredentials.region = secret.region
                //需要保存下来，直接获取的地区信息, 存储桶
                CosParamConfig.mRegion = secret.region ?: ""
                CosParamConfig.bucket = secret.bucketName ?: ""
                cosCredentials.startTime = secret.startTime
                cosCredentials.expiredTime = secret.expiredTime
                mmkv()?.edit {
                    putBoolean("IS_NEW_PLATFORM",secret.isNewPlatform)
                }
                println("CosUploadUtil.getCredentials 1111")
                println("CosUploadUtil.getCredentials end")
                return cosCredentials
            }
        }
    }

    fun getService(): CosInterface = cosInterfaceLazy.value

    /**
     * @param bean，上传对象，文件
     * @param onSuccess，成功回调
     * @param onFail，失败回调
     */
    fun upload(context: Context, bean: CosUploadBean, onSuccess: () -> Unit, onFail: (String, String) -> Unit) {
        // With no bucket, the bucket and region are fetched first. The upload then starts only
        // inside getRegion's success callback, which needs a non-null respBody; a failure goes to
        // onFail.
        if (CosParamConfig.bucket.isNullOrEmpty()) {
            getService().getRegion(onFail) {
                CosTransferUtils.build(context).upload(bean, onSuccess = onSuccess, onFail = onFail)
            }
        } else {
            CosTransferUtils.build(context).upload(bean, onSuccess = onSuccess, onFail = onFail)
        }

    }

}
