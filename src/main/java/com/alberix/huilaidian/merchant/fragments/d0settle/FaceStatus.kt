package com.alberix.huilaidian.merchant.fragments.d0settle

/** The D0 face check's state in QueryExameBody.faceStatus (values as MercFlag / TranFlag). */
enum class FaceStatus(val value: String, val desc: String) {
    SUCCESS("1", "认证通过"),
    FAIL("2", "认证失败"),
    DOING("3", "审核中")
}
