package com.alberix.huilaidian.merchant.apiservice.message

import com.alberix.huilaidian.merchant.apiservice.annotation.AccountType
import com.alberix.huilaidian.merchant.apiservice.annotation.AccountTypeAnnotation
import com.alberix.huilaidian.merchant.apiservice.annotation.MrchStatus

/**
 *@类描述： 入账通知体
 */
data class BillingNotice(
  //商户号
  var mercNo: String? = null,

  //商户名称
  var mercName: String? = null,

  //入账结果异常原因描述
  var reason: String? = null,

  //账户类型   "1"对公账户 "2"对私账户
  @AccountTypeAnnotation
  var accountType: String? = null,

  //报错信息 若信息为空，说明入账成功 ，
  //如果accountType = 1 收款卡信息不匹配/1.收款卡信息不匹配 2.收款人信息不匹配 3.收款卡信息及收款人信息与行内预留的不匹配
  //复核失败 ： 更改银行卡信息 复核异常: 请注意资金清算状态
  //如果accountType = 2 资金清算状态 :资金清算状态异常，请耐心等待.更新日期：xxxxxxxx
  //如果accountType = 3 收款卡信息不匹配 :1.收款卡信息不匹配 2.收款人信息不匹配 3.收款卡信息及收款人信息与行内预留的不匹配
  //复核失败 ： 更改银行卡信息  复核异常: 请注意资金清算状态
  var code: String? = null,

  @MrchStatus
  var mercStatus: String? = null,

  //商联号
  var mercCode: String? = null,

  //"1" 需要补件 其他不需要
  var needSupplement: String? = null
) {

  /**
   * 是否是明确指明是对公账户出入账异常
   */
  val isCodeForPublicValid: Boolean
    get() = (accountType == AccountType.PUBLIC.code
        && code != "55" && code != "61" && code != "75"
        && code != "D8" && !code.isNullOrBlank()
        && code != "SH99")

  /**
   * 是否是明确指明是对私账户出入账异常
   */
  val isCodeForPrivateValid: Boolean
    get() = (accountType == AccountType.PRIVATE.code
        && code != "55" && code != "61" && code != "75"
        && !code.isNullOrBlank() && code != "SH99")

  /**
   * True only when needSupplement is exactly the string "1". Null, blank, "0" and every other
   * value, including padded forms like " 1", count as no supplement needed, because the value is
   * compared as text and never trimmed or parsed as a number.
   */
  val isNeedSupplement: Boolean
    get() = needSupplement == "1"
}
