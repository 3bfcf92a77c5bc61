/*
 * A scan payment response whose body is TradeDetail, the same type the trade detail query returns.
 */
package com.alberix.huilaidian.merchant.apiservice.pay

import com.alberix.huilaidian.merchant.apiservice.NewPublicResp
import com.alberix.huilaidian.merchant.apiservice.beans.TradeDetail

class ScanPayResp : NewPublicResp<TradeDetail>()
