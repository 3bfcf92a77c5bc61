/*
 * Holds four nullable string fields for a message, plus a fixed path constant.
 */
package com.alberix.huilaidian.merchant.fragments.msg

class MrchcentereMsgBean : MsgBaseBean() {
  var page: String? = null
  var action: String? = null
  var remark: String? = null
  var mrchNo: String? = null

  companion object {
    const val PATH = "/mrchcenter"
  }

}
