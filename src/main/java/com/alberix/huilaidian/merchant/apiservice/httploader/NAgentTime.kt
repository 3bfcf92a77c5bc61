package com.alberix.huilaidian.merchant.apiservice.httploader

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The NAgent request time stamp, yyyyMMddHHmmss. */
fun getCurrentTime1(): String = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(Date())
