/*
 * A verification response typed with Any, so it names no specific body class.
 */
package com.alberix.huilaidian.merchant.apiservice.realname

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp

class RealNameAuthResp : NewPublicResp<Any>()
