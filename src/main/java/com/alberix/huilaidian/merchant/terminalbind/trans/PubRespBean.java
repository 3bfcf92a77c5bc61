/*
 * Gson target for the common response fields. AbstractTrans reads only msg_cd and msg_inf.
 * toString prints the bean back as JSON.
 */
package com.alberix.huilaidian.merchant.terminalbind.trans;

import com.google.gson.Gson;

import java.io.Serializable;

public class PubRespBean implements Serializable{
	
	
	
	private String mercId;
	/**
	 * There are no naming annotations, so Gson matches JSON keys to these field names exactly,
	 * underscores included.
	 */
	private String msg_cd;
	private String msg_inf;
	private String signValue;
	/**
	 * Typed as Object, so Gson fills it with whatever structure the JSON holds, such as maps and
	 * lists, and callers must cast it.
	 */
	private Object tables;
	private String voices;
	
	
	public String getMercId() {
		return mercId;
	}
	public String getMsg_cd() {
		return msg_cd;
	}


	public String getMsg_inf() {
		return msg_inf;
	}


	public String getSignValue() {
		return signValue;
	}


	public Object getTables() {
		return tables;
	}


	public String getVoices() {
		return voices;
	}


	public void setMercId(String mercId) {
		this.mercId = mercId;
	}


	public void setMsg_cd(String msg_cd) {
		this.msg_cd = msg_cd;
	}


	public void setMsg_inf(String msg_inf) {
		this.msg_inf = msg_inf;
	}


	public void setSignValue(String signValue) {
		this.signValue = signValue;
	}


	public void setTables(Object tables) {
		this.tables = tables;
	}


	public void setVoices(String voices) {
		this.voices = voices;
	}


	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
	
	

}
