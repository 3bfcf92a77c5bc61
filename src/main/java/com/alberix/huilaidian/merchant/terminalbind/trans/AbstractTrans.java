/*
 * Builds, signs and posts a device-binding request, then reports the outcome through a
 * ResultCallback. prepareData turns a ReqBean into a key/value map with ParamMapper, signs that
 * map and adds the result as signValue. It then wraps the map's JSON in a common envelope of user
 * and device fields and hands it to sendHttpRequest. Each response is parsed into PubRespBean:
 * msg_cd "000000" calls onSuccess with the raw object, any other code calls onFailure with the
 * code and text. Every callback call is skipped when the callback is null.
 */
package com.alberix.huilaidian.merchant.terminalbind.trans;

import android.os.Build;
import android.util.ArrayMap;
import android.util.Log;

import com.newland.satrpos.starposmanager.api.ResultSubscriber;

import com.google.gson.Gson;
import com.alberix.huilaidian.merchant.http.HttpLoader;
import com.alberix.huilaidian.merchant.http.ResultCallback;
import com.alberix.huilaidian.merchant.terminalbind.param.ParamMapper;
import com.alberix.huilaidian.merchant.terminalbind.trans.reqbean.ReqBean;
import com.alberix.huilaidian.merchant.utils.SignUtil;
import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.model.UserBean;

import java.util.Map;

public abstract class AbstractTrans {
	HttpLoader deviceLoader = new HttpLoader();
	private final String SIGN_TYPE1 = "01";
	SignUtil signUtil = new SignUtil();

	/**
	 * Reads MyApplication.user, so loadUser must already have run; until then user is null and
	 * this method throws on the first getter.
	 */
	private Map<String, String> assemblePublicContent(String reqDetail) {
		UserBean userBean = MyApplication.user;
		Map<String, String> parames = new ArrayMap<>();
		parames.put("ipAddress", "192.168.1.118");
		parames.put("deviceType", "0");
		parames.put("usrNo", userBean.getUserNo());
		parames.put("tokenId", userBean.getToken_id());
		parames.put("version", "2.7.5");
		parames.put("deviceId", Build.SERIAL);
		// The signature covers only the inner map, which travels here as one JSON string rather
		// than as separate fields.
		parames.put("reqDetail", reqDetail);
		return parames;

	}

	public String bizType;

	public void prepareData(ReqBean reqBean, ResultCallback resultCallback) {

		// 将请求信息转换为需要的键值对
		Map<String, String> reqMap = ParamMapper.map(reqBean);
		// 签名
		String sign = signUtil.sign("YOUR_SIGN_KEY", reqMap);
		// signValue is added after signing, so it is not part of the signed input, and put
		// replaces any mapped entry under the same key.
		reqMap.put("signValue", sign);
		// Callers receive an interim onSuccess with a waiting message before the request is sent,
		// so onSuccess can arrive more than once for one request.
		if (resultCallback != null) {
			resultCallback.onSuccess("请稍等....");
		}
		// 执行请求
		sendHttpRequest(assemblePublicContent(new Gson().toJson(reqMap)), resultCallback);
	}

	public void sendHttpRequest(Map<String, String> reqBeanMap, final ResultCallback result) {

		// The subscriber gets onNext for each response, then onCompleted, or onError instead of
		// both.
		deviceLoader.post(reqBeanMap).subscribe(new ResultSubscriber<Object>() {
			@Override
			public void onCompleted() {
				// 交易结束
				if (result != null)
					result.onSuccess();

			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				if (result != null) {
					// "-107" marks a transport or parse error, so callers can tell it apart from
					// codes the server sends in msg_cd.
					result.onFailure("-107", e.getMessage());
				}
			}

			@Override
			public void onNext(Object object) {
				// 请求返回
				Gson gson = new Gson();
				Log.d("sendHttpRequest", gson.toJson(object));
				// Re-serialising and parsing again converts whatever object type the loader emits
				// into PubRespBean.
				PubRespBean pubRespBean = gson.fromJson(gson.toJson(object), PubRespBean.class);
				if ("000000".equals(pubRespBean.getMsg_cd())) {
					if (result != null)
						result.onSuccess(object);
				} else {
					if (result != null)
						result.onFailure(pubRespBean.getMsg_cd(), pubRespBean.getMsg_inf());
				}
			}
		});
	}
}
