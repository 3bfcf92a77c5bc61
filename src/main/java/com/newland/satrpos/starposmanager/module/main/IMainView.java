package com.newland.satrpos.starposmanager.module.main;

import com.newland.satrpos.starposmanager.base.BaseView;

/**
 * View callbacks from MainPresenter. MainActivity implements them for the version check and regId
 * results.
 */
public interface IMainView extends BaseView{

    /**
     * 返回版本校验结果
     * @param isUpgrade 是否升级
     * @param versionCode 新版本code的值
     * @param downloadUrl 下载地址
     */
    void checkUpgradeResult(boolean isUpgrade, String versionCode, String downloadUrl);

    /**
     * 返回regId请求失败信息
     * @param message 错误信息
     */
    void reqRegIdResult(String message);
}
