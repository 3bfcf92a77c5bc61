package com.newland.satrpos.starposmanager.config;

/**
 * Keys and codes the older screens share: the scanner's result extra (one key, read under
 * several names), the operator function codes, request field names and two flow flags.
 */
public class OperatorFuncs {
    /** Extra holding a scanned code (ScanActivity), also the order number TransactionDetailActivity opens. */
    public static final String SCAN_RESULT = "com.alberix.huilaidian.merchant.extra_scan_result";
    public static final String SCAN_RESULT_EXTRA = SCAN_RESULT;
    public static final String qrCodeResult = SCAN_RESULT;
    public static final String KEY_SCAN_DATA = SCAN_RESULT;
    public static final String DATA = SCAN_RESULT;
    public static final String EXTRA_ORDER_NO = SCAN_RESULT;

    /** Operator function codes: transaction query, refund, store management. */
    public static final String OPRFUNCS1 = "01";
    public static final String OPRFUNCS2 = "02";
    public static final String OPRFUNCS3 = "03";
    public static final String OPPRFUNCS_1 = OPRFUNCS1;
    public static final String OPPRFUNCS_2 = OPRFUNCS2;
    public static final String OPPRFUNCS_3 = OPRFUNCS3;
    public static final String func1 = OPRFUNCS1;
    public static final String func2 = OPRFUNCS2;
    public static final String func3 = OPRFUNCS3;

    /** Request field names of the transaction detail and refund requests. */
    public static final String KEY_TYPE = "type";
    public static final String REQUEST_TYPE_KEY = KEY_TYPE;
    public static final String KEY_MERCHANT_ID = "merc_id";
    public static final String KEY_ORDER_NO = "order_no";
    public static final String KEY_LOG_NO = "log_no";
    public static final String KEY_AC_DT = "ac_dt";
    public static final String KEY_ORDER_ID = "order_id";

    /** Extra holding the small-business base info (ScanSignActivity). */
    public static final String KEY_BASE_INFO = "com.alberix.huilaidian.merchant.extra_base_info";

    /** Scan-sign was opened from a merchant's row. */
    public static boolean isFromMerchantItem;
    /** Scan-sign binds a terminal that comes with a card reader. */
    public static boolean withCard;
}
