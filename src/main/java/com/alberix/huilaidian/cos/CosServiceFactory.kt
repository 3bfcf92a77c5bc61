/*
 * Creates and caches one CosXmlService per region, each set up for HTTPS with debugging on, whose
 * credentials come from a caller-supplied CredentialsInterface wrapped in
 * MySessionCredentialProvider. A null region falls back to ap-shanghai. Passing refresh=true
 * evicts that region's cached service and clears CosParamConfig.refresh before a new service is
 * built. On a cache hit, the credentialsInterface and context passed in are ignored and the
 * service keeps the ones it was created with. The cache is a shared object-level HashMap that
 * lives for the whole process.
 */
package com.alberix.huilaidian.cos

import android.content.Context
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider
import com.tencent.qcloud.core.common.QCloudClientException

object CosServiceFactory {
    //上海区域
    private val defaultRegion = "ap-shanghai"
    /**
     * Keyed by the region string; entries are only removed by the refresh path.
     */
    private val cosXmlServiceMap = HashMap<String, CosXmlService>()

    fun getCosXmlService(
        context: Context?,
        region: String?,
        credentialsInterface: CredentialsInterface,
        refresh: Boolean = false
    ): CosXmlService {
        // Only null falls back to the default; any non-null string is used as the key and region
        // unchanged.
        val mRegion = region ?: defaultRegion
        if (refresh) {
            CosParamConfig.refresh = false
            // Removing before the lookup forces the branch below to build a fresh service with the
            // credentialsInterface passed in this call.
            cosXmlServiceMap.remove(mRegion)
        }
        var cosXmlService = cosXmlServiceMap[mRegion]
        if (cosXmlService == null) {
            val cosXmlServiceConfig = getCosXmlServiceConfig(mRegion)
            // 初始化 QCloudCredentialProvider，使用临时密钥
            val credentialProvider: QCloudCredentialProvider = MySessionCredentialProvider(credentialsInterface)
            // 初始化 CosXmlService
            cosXmlService = CosXmlService(context, cosXmlServiceConfig, credentialProvider)
            cosXmlServiceMap[mRegion] = cosXmlService
        }
        return cosXmlService
    }

    private fun getCosXmlServiceConfig(region: String): CosXmlServiceConfig {
        return CosXmlServiceConfig.Builder()
            .setRegion(region) //设置所属地域
            .setDebuggable(true)
            .isHttps(true) //使用 https 请求
            .builder()
    }

    /**
     * Signs with a fixed id and key instead of a session token; each signature is valid for 300
     * seconds.
     */
    private fun getCredentialProviderWithIdAndKey(
        secretId: String, secretKey: String
    ): QCloudCredentialProvider {
        return ShortTimeCredentialProvider(
            secretId,
            secretKey,  // 需要一个有效时长 ( 单位 s)
            300
        )
    }

    /**
     * The SDK calls fetchNewCredentials whenever it needs credentials, so the callback is asked
     * again each time new ones are required.
     */
    class MySessionCredentialProvider(val credentialsInterface: CredentialsInterface) : BasicLifecycleCredentialProvider() {

        @Throws(QCloudClientException::class)
        override fun fetchNewCredentials(): QCloudLifecycleCredentials {
            // Runs synchronously inside the SDK's call; any exception thrown by the callback
            // propagates out of fetchNewCredentials.
            val credentials = credentialsInterface.getCredentials()
            var tmpSecretId = credentials.tmpSecretId
            // Null id, key or token values are replaced by empty strings before being handed to
            // SessionQCloudCredentials.
            tmpSecretId = tmpSecretId ?: ""
            var tmpSecretKey = credentials.tmpSecretKey
            tmpSecretKey = tmpSecretKey ?: ""
            var sessionToken = credentials.sessionToken
            sessionToken = sessionToken ?: ""
            // Passed through unchanged; a freshly constructed Credentials leaves both at 0.
            val startTime = credentials.startTime
            val expiredTime = credentials.expiredTime
            return SessionQCloudCredentials(
                tmpSecretId,
                tmpSecretKey,
                sessionToken,
                startTime,
                expiredTime
            )
        }
    }


    interface CredentialsInterface {
        fun getCredentials(): Credentials
    }

    /**
     * Only the id, key, token and the two times are read by MySessionCredentialProvider; region
     * and bucketName are not.
     */
    class Credentials {
        var tmpSecretId: String? = null
        var tmpSecretKey: String? = null
        var sessionToken: String? = null
        var startTime: Long = 0
        var expiredTime: Long = 0
        var region: String? = null
        var bucketName: String? = null
    }
}
