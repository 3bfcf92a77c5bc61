/*
 * Shows one remote image full-screen, loaded from a relative path passed in the launching intent,
 * and lets the user confirm a delete that is reported back to the caller as a result code.
 * initViews reads the title and path extras, wires the three click targets, shows the loading
 * indicator and starts an asynchronous Glide load. The Glide listener dismisses that indicator on
 * both success and failure. Deleting takes two steps: the delete button reveals a confirmation
 * panel, whose cancel hides it again and whose confirm sets the result and closes the screen.
 */
package com.newland.satrpos.starposmanager.quotamanagement.module.readimage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.base.IBasePresenter;
import com.newland.satrpos.starposmanager.config.AppConfig;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.newland.satrpos.starposmanager.widget.PinchImageView;

public class ReadImageActivity extends BaseMVPActivity implements View.OnClickListener, ReadImageView {

    @BindView(R.id.read_image_piv)
    PinchImageView mIvPic;
    @BindView(R.id.read_iamge_delete_btn)
    Button mBtnDelete;

    @BindView(R.id.dele_dialog_ll)
    LinearLayout mDeletell;
    @BindView(R.id.delete_cancel_tv)
    TextView mTvDelCancel;
    @BindView(R.id.delete_sure_tv)
    TextView mTvDelSure;

    @Override
    protected int setContentView() {
        return R.layout.activity_read_image;
    }

    /**
     * Loads without a placeholder or error image.
     */
    public static void loadImage(String path, ImageView imageView) {
        loadImageWithPlaceholder(path, imageView, false);
    }

    /**
     * A null path returns before anything runs, so the view's visibility is not changed. The path
     * is appended directly to AppConfig.getBaseUrl(), so it must be relative to that base.
     */
    public static void loadImageWithPlaceholder(String path, ImageView imageView, boolean hasPlaceholder) {
        if (null == path) return;
        RequestBuilder<Drawable> request = Glide.with(MyApplication.getInstance())
                .load(AppConfig.getBaseUrl() + path)
                .fitCenter().dontAnimate().listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object s, Target<Drawable> target, boolean b) {
                        // Both callbacks return false, so Glide still applies the error or the
                        // loaded drawable to the target itself. Dismissing here also closes the
                        // indicator that initViews opened.
                        LoadingUtils.dismiss();
                        ToastUtils.showToast("图片无法加载");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable glideDrawable, Object s, Target<Drawable> target, DataSource b, boolean b1) {
                        LoadingUtils.dismiss();
                        return false;
                    }
                });
        // The placeholder and error drawables must be set on the builder before into() starts the
        // request. Both use the same loading image.
        if (hasPlaceholder) {
            request.placeholder(R.mipmap.loading).error(R.mipmap.loading);
        }
        request.into(imageView);
        // The view is made visible right away, before the asynchronous load has finished.
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        String title = "";
        String path = "";
        // Either extra may come back null when the caller did not supply it.
        if (null != getIntent()) {
            title = getIntent().getStringExtra("com.alberix.huilaidian.merchant.extra_string");
            path = getIntent().getStringExtra("com.alberix.huilaidian.merchant.extra_string2");
        }
        setTitle(title);
        setTitleBackground(R.color.color_373737);
        setImmersiveStatusBar(false, R.color.color_373737);
        mBtnDelete.setOnClickListener(this);
        mTvDelCancel.setOnClickListener(this);
        mTvDelSure.setOnClickListener(this);
        // TextUtils.isEmpty treats null and "" alike. In that case no indicator is shown and only
        // the toast appears.
        if (!TextUtils.isEmpty(path)) {
            LoadingUtils.show(this);
            loadImage(path, mIvPic);
        } else {
            ToastUtils.showToast("图片加载失败");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.read_iamge_delete_btn:
                mDeletell.setVisibility(View.VISIBLE);
                break;
            case R.id.delete_cancel_tv:
                mDeletell.setVisibility(View.GONE);
                break;
            case R.id.delete_sure_tv:
                mDeletell.setVisibility(View.GONE);
                // Result code 10000 with an empty intent is the only signal that the delete was
                // confirmed. The caller must check for this exact code.
                setResult(10000, new Intent());
                finish();
                break;
        }
    }

    /**
     * Called by createPresenter, so the base activity receives this subclass instance.
     */
    public ReadImagePresenter newPresenter() {
        return new ReadImagePresenter();
    }

    @Override
    public IBasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Uses the same LoadingUtils indicator as the image load, so either path can close what the
     * other opened.
     */
    @Override
    public void showProgress() {
        LoadingUtils.show(this);
    }

    @Override
    public void hideProgress() {
        LoadingUtils.dismiss();
    }
}
