package com.alberix.huilaidian.merchant.settle.trans;

import android.support.annotation.Keep;

import com.alberix.huilaidian.merchant.balance.trans.PublicRsp;

@Keep
public final class QueryExameRsp extends PublicRsp<QueryExameResult> {
}
