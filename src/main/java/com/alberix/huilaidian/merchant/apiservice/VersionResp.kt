/*
 * Types the shared response wrapper so its body parses as VersionBody.
 */
package com.alberix.huilaidian.merchant.apiservice

class VersionResp : NewPublicResp<VersionBody>()
