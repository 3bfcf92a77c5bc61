package com.alberix.huilaidian.merchant.utils

import com.elvishew.xlog.e

private const val DEPTH = 2

/**
 * Each returns its receiver unchanged, so logging can sit inside a call chain.
 */
fun <T : Any> T.logW(): T = apply { e.a(DEPTH).c(this) }
fun <T : Any> T.logI(): T = apply { e.a(DEPTH).b(this) }
fun <T : Any> T.logD(): T = apply { e.a(DEPTH).a(this) }
fun <T : Any> T.logE(): T = apply { e.a(DEPTH).d(this) }
