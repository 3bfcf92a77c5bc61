/*
 * Holds one device record and builds display strings from it. The extension functions accept a
 * null receiver and then return "". getDisplayName joins a type label and an alias with padding
 * and a "|" separator, while getTypeName and getAliaName return those parts unpadded. unShowSN
 * picks operatorName instead of devName as the alias.
 */
package com.alberix.huilaidian.merchant.apiservice.device

data class DeviceInfo(
    var devSn: String? = "",
    var mercNo: String? = "",
    var stoeNo: String? = "",
    var devName: String? = "",
    var devType: DeviceType? = null,
    var employmentStatus: String? = null,   // 在岗状态 1 在岗，0 离岗
    var position: String? = null,   //岗位职务 1 管理员
    var operatorName: String? = null    //现就职人员姓名
) {

    /**
     * 是否在岗
     */
    fun isOnJob(): Boolean {
        // Null or any value other than "1" or "0" makes both isOnJob and isOffJob false.
        return employmentStatus == "1"
    }

    /**
     * 是否离岗
     */
    fun isOffJob(): Boolean {
        return employmentStatus == "0"
    }

    /**
     * 是否不展示SN（设备类型 13 或 17）
     */
    fun unShowSN(): Boolean {
        // A null devType counts as showing the SN.
        val isUnShowSN = "13" == devType?.type || "17" == devType?.type
        return isUnShowSN
    }

    /**
     * 岗位名称
     */
    fun getPositionName(): String {
        return when (position) {
            "1" -> "管理员"
            "2" -> "员工"
            else -> ""
        }
    }
}

fun DeviceInfo?.getDisplayName(): String {
    if (this == null) {
        return ""
    }

    // Type name "POS" gives "POS  ". An empty type name falls back to devName, with no padding.
    val typeName = this.devType?.name.orEmpty().let {
        if (it.isNotEmpty()) "$it  " else this.devName.orEmpty()
    }

    val aliName = (if (this.unShowSN()) this.operatorName else this.devName).orEmpty().let {
        if (it.isNotEmpty()) "|  $it  " else ""
    }
    return typeName + aliName
}

fun DeviceInfo?.getTypeName(): String {
    var typeName = ""
    if (this != null) {
        typeName = (this.devType?.name.orEmpty().takeIf {
            it.isNotEmpty()
        } ?: this.devName).orEmpty()
    }

    return typeName
}

fun DeviceInfo?.getAliaName(): String {
    var aliName = ""
    if (this != null) {
        aliName =
            (if (this.unShowSN()) this.operatorName else this.devName).orEmpty().takeIf {
                it.isNotEmpty()
            } ?: if (!this.unShowSN()) (this.devSn).orEmpty() else ""

    }
    return aliName
}
