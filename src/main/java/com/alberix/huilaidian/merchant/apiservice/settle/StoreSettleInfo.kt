package com.alberix.huilaidian.merchant.apiservice.settle

/**
 * Carried by StoreSettleInfoReq (internalShopCode stays null unless set), and the settlement and
 * fee part of a store's detail (StoreInfoDetail.settleInfo; fees in per mille).
 */
data class StoreSettleInfo(
        var internalShopCode: String? = null,
        var settleType: String? = null,
        var settleFee: String? = null,
        var feeAliScan: String? = null,
        var feeWxScan: String? = null,
        var feeUnionScanBorrowNormal: String? = null,
        var feeUnionScanBorrowFavour: String? = null,
        var feeUnionScanLoanNormal: String? = null,
        var feeUnionScanLoanFavour: String? = null,
        /** 开通银行卡收款：1 是 */
        var bankCardIncome: String? = null,
        var debitFeeRat: String? = null,
        var creditFeeRat: String? = null,
        var debitUplmt: String? = null,
        var ysfDebitCardFeeRat: String? = null,
        var ysfCreditCardFeeRat: String? = null
) {
    val isBankCardIncome: Boolean
        get() = bankCardIncome == "1"
}
