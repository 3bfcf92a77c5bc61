/*
 * Bottom popup that offers a confirm-to-unbind action. It inflates its own layout and slides in
 * with a translate animation. On the confirm view it dismisses itself and then calls the
 * registered callback; on the other action it only dismisses.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.merchants.storemanager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.popup.base.BasePopupWindow;

public class MerchUnBindingPopup extends BasePopupWindow implements View.OnClickListener {
    private View popupView;

    public MerchUnBindingPopup(Activity context) {
        super(context);
        bindEvent();
    }

    /**
     * 初始化View事件
     */
    private void bindEvent() {
        // popupView is assigned only in onCreatePopupView. If that has not run by the time the
        // constructor reaches here, this check skips wiring the click handlers.
        if (popupView != null) {
            popupView.findViewById(R.id.tx_3).setOnClickListener(this);
            popupView.findViewById(R.id.tx_4).setOnClickListener(this);
        }
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500,0,300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tx_3:
                dismiss();
                // There is no null check here, so setOnClickCallBack must have been called before
                // this view is tapped.
                onClickCallBack.onUnBinDingListener();
                break;

            case R.id.tx_4:
                dismiss();
                break;

        }
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_merch_unbinding, null);
        return popupView;
    }


    private onClickCallBack onClickCallBack;
    public interface onClickCallBack{
        void onUnBinDingListener();
    }

    public void setOnClickCallBack(MerchUnBindingPopup.onClickCallBack callBack) {
        onClickCallBack = callBack;
    }
}
