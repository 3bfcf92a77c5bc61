package com.alberix.huilaidian.merchant.apiservice.ads

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

/**
 * 根据userCode获取广告位记录 res
 */
class UserAdvertSpaceIdResp : NewPublicResp<UserAdvertSpaceIdData>() {
}
