package com.newland.satrpos.starposmanager.api;

import android.text.TextUtils;

import com.alberix.huilaidian.merchant.utils.VersionUtils;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.CheckVersionBean;

public abstract class CheckVersionSubscriber extends CustomSubscriber<CheckVersionBean> {

    public CheckVersionSubscriber(BaseView iBaseView, String tag) {
        super(iBaseView, tag);
    }

    /**
     * Left empty so the version check runs without the progress dialog the parent would show.
     */
    @Override
    public void onStart() {
    }

    /**
     * Failures end here with no further action. The parent's onError(ApiException) has already
     * hidden progress and shown any non-empty message as a toast.
     */
    @Override
    public void onError(String msg) {
    }

    @Override
    public void onSuccess(CheckVersionBean checkVersionBean) {
        String appMinVersionNo = checkVersionBean.getAppMinVersionNo();
        //最新版本
        String appVersionNo = checkVersionBean.getAppVersionNo();
        //下载链接
        String appDownlink = checkVersionBean.getAppDownlink();

        // Upgrade is flagged when appIsincrease is 1, or when a non-empty minimum version is newer
        // than "1.0.50" when compared part by part (numeric parts by value), for example "1.0.51". Because &&
        // binds tighter than ||, an empty minimum never triggers an upgrade on its own.
        boolean isUpgrade = (checkVersionBean.getAppIsincrease() == 1)
                || !TextUtils.isEmpty(appMinVersionNo) && VersionUtils.INSTANCE.needUpdate(appMinVersionNo, "1.0.50");

        checkUpgradeResult(isUpgrade, appVersionNo, appDownlink);
    }

    /**
     * 檢查
     *
     * @param isUpgrade 是否需要升級
     */
    public abstract void checkUpgradeResult(boolean isUpgrade, String appVersionNo, String appDownlink);

}
