/*
 * Response whose body is typed Any, with no dedicated body class.
 */
package com.alberix.huilaidian.merchant.apiservice

class SmsCodeResp : NewPublicResp<Any>()
