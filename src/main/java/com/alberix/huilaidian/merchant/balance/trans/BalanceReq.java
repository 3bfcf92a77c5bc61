package com.alberix.huilaidian.merchant.balance.trans;

import android.support.annotation.Keep;

@Keep
public final class BalanceReq extends PublicReq<Object> { }
