/*
 * Reads the device counts from its navigation arguments and shows them as one text line per entry,
 * with one button that closes the dialog.
 */
package com.alberix.huilaidian.merchant.dialogs

import android.os.Bundle
import android.view.View
import com.alberix.huilaidian.merchant.apiservice.annotation.DeviceTypeAnnotation
import net.welvenia.android.uikit.dialog.AlertDialogFragment

/**
 * 已绑定设备的分类统计：每种设备一行，如“POS机：2台”
 */
class DeviceTypeCountDialogFragment : AlertDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val typesInfo = DeviceTypeCountDialogFragmentArgs.fromBundle(requireArguments()).typesInfo
        setTitle("设备统计")
        setMessage(typesInfo.joinToString("\n") {
            "${DeviceTypeAnnotation.getDeviceTypeDesc(it.devFormType, it.devType)}：${it.count ?: "0"}台"
        })
        setPositiveButton("知道了") { _, _ -> dismiss() }
    }
}
