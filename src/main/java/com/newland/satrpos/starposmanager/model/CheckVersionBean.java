/*
 * Carries a version check response that Gson fills by the JSON keys named in the SerializedName
 * annotations, then hands out through getters that turn most null strings into "". The fields
 * without an annotation, appId and appPackage, are matched by their own names. Callers read the
 * values only through the getters, so the "" fallback applies at read time and the stored fields
 * keep whatever arrived.
 */
package com.newland.satrpos.starposmanager.model;

import com.google.gson.annotations.SerializedName;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;

public class CheckVersionBean extends BaseRspBean {

    /**
     * 是否强更
     */
    @SerializedName(value = "needForceUpgrade")
    private int appIsincrease;

    /**
     * 新版本号
     */
    @SerializedName(value = "appVer")
    private String appVersionNo;

    /**
     * 应用名称
     */
    @SerializedName(value = "appName")
    private String applicationName;

    /**
     * 应用id
     */
    private int appId;

    /**
     * 更新描述
     */
    @SerializedName(value = "appLog")
    private String appIntroduce;

    /**
     * 最小版本号
     */
    @SerializedName(value = "minAppVer")
    private String appMinVersionNo;

    /**
     * 更新创建时间
     */
    @SerializedName(value = "createTime")
    private String appCretime;

    /**
     * 平台
     */
    @SerializedName(value = "platformCode")
    private String appPlatform;

    /**
     * 环境（android / ios）
     */
    @SerializedName(value = "appType")
    private String appEnvironment;

    /**
     * 更新包名
     */
    private String appPackage;

    /**
     * 下载链接
     */
    @SerializedName(value = "appDownloadPath")
    private String appDownlink;

    /**
     * Unlike most getters here, this one and getAppMinVersionNo return null as is when the value
     * is missing.
     */
    public String getAppCretime() {
        return appCretime;
    }

    public String getAppDownlink() {
        return appDownlink == null ? "" : appDownlink;
    }

    /**
     * Returns "" when unset; the value is limited to "android" or "ios" only if it came in through
     * setAppEnvironment.
     */
    public String getAppEnvironment() {
        return appEnvironment == null ? "" : appEnvironment;
    }

    /**
     * appId is an int, so a response without it leaves 0, as it does for appIsincrease.
     */
    public int getAppId() {
        return appId;
    }

    public String getAppIntroduce() {
        return appIntroduce == null ? "" : appIntroduce;
    }

    /**
     * Returns the raw int read from needForceUpgrade; no mapping to a boolean is done here.
     */
    public int getAppIsincrease() {
        return appIsincrease;
    }

    public String getAppMinVersionNo() {
        return appMinVersionNo;
    }

    public String getAppPackage() {
        return appPackage == null ? "" : appPackage;
    }

    public String getAppPlatform() {
        return appPlatform == null ? "" : appPlatform;
    }

    public String getAppVersionNo() {
        return appVersionNo == null ? "" : appVersionNo;
    }

    public String getApplicationName() {
        return applicationName == null ? "" : applicationName;
    }

    public void setAppCretime(String appCretime) {
        this.appCretime = appCretime;
    }

    public void setAppDownlink(String appDownlink) {
        this.appDownlink = appDownlink;
    }

    // "1" 为 android，其余为 ios
    public void setAppEnvironment(String type) {
        // Any value other than "1", null included, becomes "ios". Gson writes fields directly
        // rather than through setters, so a parsed appType keeps its raw value and this mapping
        // applies only when code calls the setter.
        this.appEnvironment = "1".equals(type)?"android":"ios";
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppIntroduce(String appIntroduce) {
        this.appIntroduce = appIntroduce;
    }

    public void setAppIsincrease(int appIsincrease) {
        this.appIsincrease = appIsincrease;
    }

    public void setAppMinVersionNo(String appMinVersionNo) {
        this.appMinVersionNo = appMinVersionNo;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public void setAppVersionNo(String appVersionNo) {
        this.appVersionNo = appVersionNo;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }
}
