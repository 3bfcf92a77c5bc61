/*
 * Request parameters that carry a regid string, which defaults to empty.
 */
package com.alberix.huilaidian.merchant.apiservice

data class SaveRegIdParams(var regid:String = ""):PublicReq()
