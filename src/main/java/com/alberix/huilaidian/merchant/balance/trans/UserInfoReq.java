/*
 * User info request envelope with an untyped body; @Keep preserves it under shrinking.
 */
package com.alberix.huilaidian.merchant.balance.trans;

import androidx.annotation.Keep;

@Keep
public final class UserInfoReq extends PublicReq<Object> { }
