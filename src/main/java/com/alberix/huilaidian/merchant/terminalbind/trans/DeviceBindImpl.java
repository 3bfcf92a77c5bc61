/*
 * Three binding calls, each setting the request type on the caller's DeviceReqBean and clearing
 * the fields that belong to the other kind before passing the bean to prepareData.
 */
package com.alberix.huilaidian.merchant.terminalbind.trans;

import com.alberix.huilaidian.merchant.http.ResultCallback;
import com.alberix.huilaidian.merchant.terminalbind.trans.reqbean.DeviceReqBean;

public class DeviceBindImpl extends AbstractTrans{
	
	public void queryBind(DeviceReqBean deviceReqBean, ResultCallback resultCallback){
		// The query leaves every other field as the caller set it.
		deviceReqBean.setType("qryTable");
		
		prepareData(deviceReqBean, resultCallback);
	}
	
	public void voiceBind(DeviceReqBean deviceReqBean, ResultCallback resultCallback){
		deviceReqBean.setType("voiceBind");
		// Clearing changes the caller's bean, so a bean reused for a later call no longer holds
		// these values.
		deviceReqBean.setTpUrl(null);
		prepareData(deviceReqBean, resultCallback);
	}
	
	public void tpBind(DeviceReqBean deviceReqBean, ResultCallback resultCallback){
		deviceReqBean.setType("tpBind");
		deviceReqBean.setVoiceCsn(null);
		deviceReqBean.setVoiceTrmNo(null);
		prepareData(deviceReqBean, resultCallback);
	}
	
	
	
	
	
}
