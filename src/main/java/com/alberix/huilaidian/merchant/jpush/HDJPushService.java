/*
 * Subclass of the JPush SDK's JCommonService that adds no behaviour of its own.
 */
package com.alberix.huilaidian.merchant.jpush;

import cn.jpush.android.service.JCommonService;

public final class HDJPushService extends JCommonService {

}
