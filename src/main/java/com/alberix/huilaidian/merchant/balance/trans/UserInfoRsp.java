/*
 * User info response envelope whose payload is a UserInfo; @Keep preserves it under shrinking.
 */
package com.alberix.huilaidian.merchant.balance.trans;

import androidx.annotation.Keep;

import com.alberix.huilaidian.merchant.balance.trans.resp.UserInfo;

@Keep
public final class UserInfoRsp extends PublicRsp<UserInfo> { }
