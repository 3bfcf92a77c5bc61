package com.newland.satrpos.starposmanager.model.responsebean;

/**
 * Reply of the points balance query.
 */
public class QryIntegralBalanceRspBean extends BaseRspBean {
}
