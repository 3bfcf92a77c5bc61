/*
 * Holds one advert-space record and serves as the payload type of the advert-space response; every
 * field is nullable and mutable.
 */
package com.alberix.huilaidian.merchant.apiservice.ads

data class UserAdvertSpaceIdData(
        /**广告编号 */
        var advertCode: String?,
        /**广告名称 */
        var advertName: String?,
        /**广告形式 */
        var advertFormat: String?,
        /**广告位置 */
        var advertSpace: String?,
        /**广告标题 */
        var advertWord: String?,
        /**广告位id */
        var advertSpaceId: String?
)
