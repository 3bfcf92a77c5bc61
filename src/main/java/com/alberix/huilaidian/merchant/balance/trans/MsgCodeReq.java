/*
 * SMS code request envelope carrying a MsgCode body; @Keep preserves it under shrinking.
 */
package com.alberix.huilaidian.merchant.balance.trans;

import androidx.annotation.Keep;

import com.alberix.huilaidian.merchant.balance.trans.req.MsgCode;

@Keep
public final class MsgCodeReq extends PublicReq<MsgCode> { }
