/*
 * Keeps a private, lazily created, insertion-ordered map of strings to IUniMP.
 */
package com.alberix.huilaidian.merchant.viewmodels

import io.dcloud.feature.sdk.Interface.IUniMP

class UniStorageViewModel : BaseViewModel(){
    private val uniMaps: Map<String, IUniMP> by lazy {
        linkedMapOf<String, IUniMP>()
    }
}
