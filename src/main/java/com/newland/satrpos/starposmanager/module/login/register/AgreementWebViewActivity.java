/*
 * Shows a web page whose address comes from a string extra on the launching intent. It enables
 * JavaScript, copies each page title the WebView reports into the activity title, and hides the
 * loading panel when a page finishes. The two view fields are filled in by
 * AgreementWebViewActivity_ViewBinding.
 */
package com.newland.satrpos.starposmanager.module.login.register;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.base.BaseActivity;
import com.orhanobut.logger.Logger;

public class AgreementWebViewActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView mWebView;

    @BindView(R.id.ll_loading)
    LinearLayout mLlLoading;

    @Override
    protected int setContentView() {
        return R.layout.activity_agreement_webview;
    }

    @Override
    protected void initViews() {
        String mUrl = getIntent().getStringExtra("com.alberix.huilaidian.merchant.extra_string");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Logger.d("WebViewTitle: " + title);
                AgreementWebViewActivity.this.setTitle(title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The binding's unbind sets this field to null, so a page that finishes after
                // unbinding would throw here without the check.
                if (mLlLoading != null) {
                    mLlLoading.setVisibility(View.GONE);
                }
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(mUrl);
    }
}
