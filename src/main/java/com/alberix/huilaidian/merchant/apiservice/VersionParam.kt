/*
 * Carries the client type and platform code sent in a version request.
 */
package com.alberix.huilaidian.merchant.apiservice

class VersionParam {
    var clientType: String? = null
    var platformCode: String? = null
}
