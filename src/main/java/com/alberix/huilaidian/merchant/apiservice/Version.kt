/*
 * Holds the relative path string used for the version-check request.
 */
package com.alberix.huilaidian.merchant.apiservice

const val VERSION_URL: String = "version"
