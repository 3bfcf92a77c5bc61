/*
 * Types the shared request wrapper with version parameters as its payload.
 */
package com.alberix.huilaidian.merchant.apiservice

class VersionReq : NewPublicReq<VersionParam>()
