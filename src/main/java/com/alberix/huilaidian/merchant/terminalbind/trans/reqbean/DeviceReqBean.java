/*
 * Request bean for the binding calls. Every field is public and carries a @ParamName whose string
 * equals the field name; prepareData passes the bean to ParamMapper to build the map that is
 * signed and sent. DeviceBindImpl sets type to pick the operation and clears the fields that
 * operation does not use, so callers fill in only the ids.
 */
package com.alberix.huilaidian.merchant.terminalbind.trans.reqbean;

import com.alberix.huilaidian.merchant.terminalbind.param.ParamName;

public class DeviceReqBean extends ReqBean {
	@ParamName("type")
	public String type;
	@ParamName("voiceTrmNo")
	public String voiceTrmNo;
	@ParamName("voiceCsn")
	public String voiceCsn;
	@ParamName("tableTrmNo")
	public String tableTrmNo;
	@ParamName("tpUrl")
	public String tpUrl;
	@ParamName("stoeId")
	public String stoeId;
	@ParamName("mercId")
	public String mercId;
	/**
	 * Defaults to "V1.0.0" unless overwritten; this value travels inside reqDetail, separate from
	 * the envelope's own version field added in assemblePublicContent.
	 */
	@ParamName("version")
	public String version = "V1.0.0";
	/**
	 * prepareData puts a freshly computed signValue into the mapped request after signing, which
	 * replaces any entry already under that key.
	 */
	@ParamName("signValue")
	public String signValue;
	
	
	
	public String getMercId() {
		return mercId;
	}
	public String getSignValue() {
		return signValue;
	}
	public String getStoeId() {
		return stoeId;
	}
	public String getTableTrmNo() {
		return tableTrmNo;
	}
	public String getTpUrl() {
		return tpUrl;
	}
	public String getType() {
		return type;
	}
	public String getVersion() {
		return version;
	}
	public String getVoiceCsn() {
		return voiceCsn;
	}
	public String getVoiceTrmNo() {
		return voiceTrmNo;
	}
	public void setMercId(String mercId) {
		this.mercId = mercId;
	}
	public void setSignValue(String signValue) {
		this.signValue = signValue;
	}
	public void setStoeId(String stoeId) {
		this.stoeId = stoeId;
	}
	public void setTableTrmNo(String tableTrmNo) {
		this.tableTrmNo = tableTrmNo;
	}
	public void setTpUrl(String tpUrl) {
		this.tpUrl = tpUrl;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setVoiceCsn(String voiceCsn) {
		this.voiceCsn = voiceCsn;
	}
	public void setVoiceTrmNo(String voiceTrmNo) {
		this.voiceTrmNo = voiceTrmNo;
	}
	
	
	
}
