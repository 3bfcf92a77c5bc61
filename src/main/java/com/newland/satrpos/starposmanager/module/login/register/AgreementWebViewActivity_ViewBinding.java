/*
 * Connects AgreementWebViewActivity's two view fields to views found in the layout, and sets them
 * back to null on unbind.
 */
package com.newland.satrpos.starposmanager.module.login.register;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;

public class AgreementWebViewActivity_ViewBinding implements Unbinder {
  private AgreementWebViewActivity target;

  public AgreementWebViewActivity_ViewBinding(AgreementWebViewActivity target) {
    // The one-argument form searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AgreementWebViewActivity_ViewBinding(AgreementWebViewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class; the quoted
    // string names the field in that message.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mLlLoading = Utils.findRequiredViewAsType(source, com.newland.satrpos.starposmanager.R.id.ll_loading, "field 'mLlLoading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AgreementWebViewActivity target = this.target;
    // After the first unbind, target is null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mLlLoading = null;
  }
}
