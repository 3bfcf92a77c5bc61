package com.newland.satrpos.starposmanager.model.smallbusmodel;

import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;

/**
 * Reply of the settlement account check.
 */
public class ThrInfoBean extends BaseRspBean {
}
