/*
 * Logs any value through XLog at warn, info, debug or error level, either as an extension that
 * returns its receiver for chaining or as a plain function.
 */
package com.alberix.huilaidian.merchant.utils

import com.elvishew.xlog.XLog

private const val DEPTH = 2

fun <T : Any> T.logW(): T = apply { XLog.st(DEPTH).w(this) }
fun <T : Any> T.logI(): T = apply { XLog.st(DEPTH).i(this) }
fun <T : Any> T.logD(): T = apply { XLog.st(DEPTH).d(this) }
fun <T : Any> T.logE(): T = apply { XLog.st(DEPTH).e(this) }

/**
 * The same, with the thing to log as the argument.
 */
fun logW(msg: Any?) = XLog.st(DEPTH).w(msg)
/**
 * Non-null Strings pick this overload, which returns the message.
 */
fun logW(msg: String): String = msg.logW()
fun logI(msg: Any?) = XLog.st(DEPTH).i(msg)
fun logD(msg: Any?) = XLog.st(DEPTH).d(msg)
fun logE(msg: Any?) = XLog.st(DEPTH).e(msg)
