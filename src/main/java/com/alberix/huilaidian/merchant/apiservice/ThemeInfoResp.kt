/*
 * Specializes NewPublicResp with ThemeInfoBody as its type argument and adds nothing.
 */
package com.alberix.huilaidian.merchant.apiservice

class ThemeInfoResp : NewPublicResp<ThemeInfoBody>()
