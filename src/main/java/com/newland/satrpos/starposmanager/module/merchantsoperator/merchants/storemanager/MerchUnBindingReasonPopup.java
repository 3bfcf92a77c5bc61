/*
 * Popup that asks for an unbinding reason and hands it to a callback. For users whose type is "0"
 * it fills a list of selectable reasons through UnbindReasonAdapter and keeps the last choice in
 * REASON; for other users the list is hidden and no reason is required. The owning screen loads
 * the reasons and pushes them in through getAdapter. It receives the choice through
 * onClickCallBack when the OK view is tapped.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.merchants.storemanager;

import android.app.Activity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.alberix.huilaidian.merchant.R;
import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.adapter.UnbindReasonAdapter;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.newland.satrpos.starposmanager.widget.popup.base.BasePopupWindow;

public class MerchUnBindingReasonPopup extends BasePopupWindow implements View.OnClickListener{
    private RecyclerView recyclerView;
    private View popupView;
    private UnbindReasonAdapter adapter;
    /**
     * Last reason reported by the adapter's checkbox listener, and null until the user picks one.
     * Nothing here resets it, so a choice survives dismissing and reopening the popup.
     */
    private String REASON;


    public MerchUnBindingReasonPopup(Activity context) {
        super(context);
        bindEvent();
    }

    private void bindEvent() {
        if (popupView != null) {
            recyclerView=(RecyclerView) popupView.findViewById(R.id.recyclerView);
            // The user type decides once, at construction, whether the reason list exists. For any
            // other type, adapter stays null.
            if(TextUtils.equals(MyApplication.user.getType(),"0")){
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                adapter=new UnbindReasonAdapter(getContext());
                recyclerView.setAdapter(adapter);

                adapter.setOnCheckBoxChangeListener(new UnbindReasonAdapter.OnCheckBoxChangeListener() {
                    @Override
                    public void checkBoxChangeListener(String reason) {
                        REASON=reason;
                    }
                });
            }else {
                recyclerView.setVisibility(View.GONE);
            }

            findViewById(com.newland.satrpos.starposmanager.R.id.bt_cencal).setOnClickListener(this);
            findViewById(com.newland.satrpos.starposmanager.R.id.bt_ok).setOnClickListener(this);
            findViewById(com.newland.satrpos.starposmanager.R.id.rel_dis).setOnClickListener(this);
        }
    }

    /**
     * Returns null unless the user type was "0" when the popup was built, so callers must check
     * the type before using the result.
     */
    public UnbindReasonAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(com.newland.satrpos.starposmanager.R.id.click_to_dismiss);
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(com.newland.satrpos.starposmanager.R.id.popup_anima);
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500,0,300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.newland.satrpos.starposmanager.R.id.bt_cencal:
                dismiss();
                break;
            case com.newland.satrpos.starposmanager.R.id.bt_ok:
                // OK is blocked only for type "0" users who have not chosen a reason. For example,
                // a type "1" user gets past this check with REASON still null, and that null goes
                // to the callback.
                if(TextUtils.isEmpty(REASON)&&TextUtils.equals(MyApplication.user.getType(),"0")){
                    ToastUtils.showToast("请选择解绑原因");
                    return;
                }
                // Unlike the cancel paths, OK does not dismiss the popup, so it stays open while
                // the caller's unbind request runs.
                onClickCallBack.onUnBinDingListener(REASON);
                break;
            case com.newland.satrpos.starposmanager.R.id.rel_dis:
                dismiss();
                break;

        }
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(com.newland.satrpos.starposmanager.R.layout.popup_merch_unbinding_reason, null);
        return popupView;
    }



    private onClickCallBack onClickCallBack;
    public interface onClickCallBack{
        void onUnBinDingListener(String reason);
    }

    public void setOnClickCallBack(MerchUnBindingReasonPopup.onClickCallBack callBack) {
        onClickCallBack = callBack;
    }

}
