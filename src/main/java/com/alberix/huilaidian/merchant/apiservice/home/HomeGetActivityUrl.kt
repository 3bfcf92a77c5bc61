/*
 * Relative endpoint path for fetching an activity page URL, with no leading slash.
 */
package com.alberix.huilaidian.merchant.apiservice.home

const val HOME_GET_ACTIVITY_Url = "v3/getActivityUrl"
