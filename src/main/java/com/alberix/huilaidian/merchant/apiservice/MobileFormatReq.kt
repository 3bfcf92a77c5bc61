/*
 * Request whose reqBody is typed Any, with no dedicated parameter class.
 */
package com.alberix.huilaidian.merchant.apiservice

class MobileFormatReq : NewPublicReq<Any>()
