package com.newland.satrpos.starposmanager.constant;

import com.newland.satrpos.starposmanager.config.OperatorFuncs;

public class Constants {
    /** Order number typed by the user, opened by TransactionDetailActivity. */
    public static final String EXTRA_MERCHANT_ORDER_NO = OperatorFuncs.EXTRA_ORDER_NO;
    /** Request field: which refunds (the operator's flag). */
    public static final String KEY_OPR_FLG = "opr_flg";
}
