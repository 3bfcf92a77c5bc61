package com.alberix.huilaidian.merchant.apiservice.ads

/**
 * 根据userCode获取广告位记录 req 业务部分
 */
class UserAdvertSpaceIdReqParam {
    /**	用户code */
    var userCode = ""
}
