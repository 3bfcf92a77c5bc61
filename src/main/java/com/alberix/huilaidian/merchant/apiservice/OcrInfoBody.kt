/*
 * Holds one picture's OCR result: status, code, message, card type and the parsed CardInfo.
 */
package com.alberix.huilaidian.merchant.apiservice

data class OcrInfoBody(
    var picId: String? = null,
    var cardType: String? = null,
    var ocrStatus: String? = null,
    var ocrCode: String? = null,
    var ocrMsg: String? = null,
    var cardInfo: CardInfo?= null
)
