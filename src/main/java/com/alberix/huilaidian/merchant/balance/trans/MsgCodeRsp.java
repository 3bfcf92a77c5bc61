/*
 * SMS code response envelope whose payload is a MsgCodeBody; @Keep preserves it under shrinking.
 */
package com.alberix.huilaidian.merchant.balance.trans;

import androidx.annotation.Keep;

import com.alberix.huilaidian.merchant.balance.trans.resp.MsgCodeBody;

@Keep
public final class MsgCodeRsp extends PublicRsp<MsgCodeBody> { }
