/*
 * Store QR picture response: NewPublicResp typed with StoreQrPicRespBody, nothing added.
 */
package com.alberix.huilaidian.merchant.apiservice.beans

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class StoreQrPicResp : NewPublicResp<StoreQrPicRespBody>()
