package com.alberix.huilaidian.merchant.apiservice.ads

import com.alberix.huilaidian.merchant.apiservice.NewPublicReq

/**
 * 根据userCode获取广告位记录 req
 */

class UserAdvertSpaceIdReq : NewPublicReq<UserAdvertSpaceIdReqParam>() {
}
