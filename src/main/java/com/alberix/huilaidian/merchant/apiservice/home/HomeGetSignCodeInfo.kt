/*
 * Relative endpoint path for the sign code info request, with no leading slash.
 */
package com.alberix.huilaidian.merchant.apiservice.home

const val HOME_GET_SIGN_CODE_INFO = "v3/equip/activity/getSignCodeInfo"
