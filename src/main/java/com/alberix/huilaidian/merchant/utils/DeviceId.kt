package com.alberix.huilaidian.merchant.utils

import java.util.UUID

private const val KEY_DEVICE_ID = "KEY_DEVICE_ID"

private val newDeviceId by lazy { UUID.randomUUID().toString().replace("-", "") }

/** 本机标识（请求的 deviceId）：首次取用时生成并存入 MMKV，之后不变 */
fun getDeviceId(): String {
    val store = mmkv() ?: return newDeviceId
    return store.getString(KEY_DEVICE_ID, null)?.takeIf { it.isNotEmpty() }
        ?: newDeviceId.also { store.edit().putString(KEY_DEVICE_ID, it).apply() }
}

val deviceId: String @JvmName("deviceId") get() = getDeviceId()
