/*
 * Empty Serializable base type that lets prepareData accept any request bean.
 */
package com.alberix.huilaidian.merchant.terminalbind.trans.reqbean;

import java.io.Serializable;

public class ReqBean implements Serializable{
	
	
}
