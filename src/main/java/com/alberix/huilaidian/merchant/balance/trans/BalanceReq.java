/*
 * Balance request envelope with an untyped body; @Keep stops code shrinking from stripping or
 * renaming it.
 */
package com.alberix.huilaidian.merchant.balance.trans;

import androidx.annotation.Keep;

@Keep
public final class BalanceReq extends PublicReq<Object> { }
