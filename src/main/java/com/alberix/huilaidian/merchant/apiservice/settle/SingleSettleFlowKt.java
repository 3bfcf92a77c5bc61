/*
 * Holds the relative path for querying a single settlement flow record.
 */
package com.alberix.huilaidian.merchant.apiservice.settle;

/**
 * 单笔结算流水
 */
public final class SingleSettleFlowKt {
    public static final String SINGLE_SETTLE_FLOW_URL = "settle/querySingleFlow";
}
