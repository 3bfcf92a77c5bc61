/*
 * Parcelable customer details tied to one payment by payNo, with merchant and store numbers;
 * SaveCustomerReq sends it unchanged and TradeDetail holds one.
 */
package com.alberix.huilaidian.merchant.apiservice.customer

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CustomerInfo(
    var payNo: String? = null,
    var mercNo: String? = null,
    var stoeNo: String? = null,
    var customerName: String? = null,
    var customerPhone: String? = null,
    var customerAddress: String? = null,
    var customerRemark: String? = null
) : Parcelable
