/*
 * Validates serial numbers against a fixed pattern and maps a serial to a DeviceType by substring;
 * the mapping does no format check of its own.
 */
package com.alberix.huilaidian.merchant.utils

import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceType

object SnUtils {
    /**
     * 判断S/N是否为善好（ShanHao）智能语音播报或热敏打印设备
     *
     * 格式：SH + VB/CP + 4位十六进制字符 + 8位数字
     * @param csn 待检查的设备序列号
     */
    fun isShanHaoVoiceOrPrinterCsn(csn: String): Boolean {
        // Hex digits must be uppercase: SHVB0A1F12345678 matches, SHVB0a1f12345678 does not.
        val regex = Regex("^SH((VB)|(CP))([A-F]|[0-9]){4}\\d{8}$")
        return regex.matches(csn)
    }

    /**
     * 根据S/N解析ShanHao（善好）设备类型
     *
     * @param csn 待检查的设备序列号（ShanHao格式）
     */
    fun getShanHaoCsnDeviceType(csn: String): DeviceType {
        return when{
            // VB is tested before CP, so a serial containing both yields SPEAKER.
            csn.contains("VB")->{
                DeviceType.SPEAKER
            }
            csn.contains("CP")->{
                DeviceType.PRINTER
            }
            else->DeviceType.UNKNOWN
        }
    }
}
