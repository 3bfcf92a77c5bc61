/*
 * Relative endpoint path for the home display request, with no leading slash.
 */
package com.alberix.huilaidian.merchant.apiservice.home

const val HOME_GET_DISPLAY = "v3/equip/activity/getDisplay"
