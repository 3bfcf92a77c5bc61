/*
 * Pairs current settlement info with a QueryExameResult, both null until set.
 */
package com.alberix.huilaidian.merchant.settle.trans

import androidx.annotation.Keep

@Keep
data class QueryTypeAndExameResult(
        var curSettleInfos: CurSettleInfos ?= null,
        var queryExame: QueryExameResult ?= null
)
