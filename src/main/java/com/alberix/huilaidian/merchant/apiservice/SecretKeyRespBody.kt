/*
 * Carries one nullable secretKey string, which defaults to null when unset.
 */
package com.alberix.huilaidian.merchant.apiservice

data class SecretKeyRespBody(var secretKey :String? = null)
