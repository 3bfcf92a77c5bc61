package com.alberix.huilaidian.merchant.utils

import okio.ByteString.Companion.decodeBase64
import okio.ByteString.Companion.toByteString
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec

/**
 * Request signatures. The merchant's RSA signing key is not in the code: with no key given, a key
 * pair generated on this device signs, which a real server's check will refuse. A given key is a
 * Base64 PKCS#8 RSA private key.
 */
class SignUtil {

    /** Old terminal requests (sign type 01): MD5 of the sorted non-empty k=v pairs with the key appended. */
    fun sign(key: String, params: Map<String, String?>): String {
        val origin = params.keys.sorted().filter { !params[it].isNullOrEmpty() }
            .joinToString("&") { "$it=${params[it]}" }
        return getBytesMD5((origin + key).toByteArray(), true)
    }

    companion object {
        private val localKey: PrivateKey by lazy {
            KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().private
        }

        /** SHA1withRSA signature of [data] (UTF-8), Base64 encoded. */
        @JvmStatic
        fun sha1WithRsaSign(data: String, key: String?): String {
            val privateKey = key?.decodeBase64()
                ?.let { KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(it.toByteArray())) }
                ?: localKey
            val signature = Signature.getInstance("SHA1withRSA")
            signature.initSign(privateKey)
            signature.update(data.toByteArray(Charsets.UTF_8))
            return signature.sign().toByteString().base64()
        }

        /** Hex MD5 of [bytes], "" for null. */
        @JvmStatic
        fun getBytesMD5(bytes: ByteArray?, upperCase: Boolean): String {
            val hex = bytes?.toByteString()?.md5()?.hex() ?: return ""
            return if (upperCase) hex.uppercase() else hex
        }
    }
}
