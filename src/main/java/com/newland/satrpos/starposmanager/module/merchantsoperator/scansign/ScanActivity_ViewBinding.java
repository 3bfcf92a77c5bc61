/*
 * Connects the four scanner views in ScanActivity's layout to its fields and later clears them, as
 * a Butter Knife Unbinder. Each lookup fails if its id is absent or is not a QRCodeView, so the
 * layout must contain all four views even though the activity shows only one. unbind clears the
 * stored target first, so a second call throws.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.scansign;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.newland.satrpos.starposmanager.R;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  public ScanActivity_ViewBinding(ScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScanActivity_ViewBinding(ScanActivity target, View source) {
    this.target = target;

    target.zxingview_panasonic = Utils.findRequiredViewAsType(source, R.id.zxingview_panasonic, "field 'zxingview_panasonic'", QRCodeView.class);
    target.zxingview_refund = Utils.findRequiredViewAsType(source, R.id.zxingview_refund, "field 'zxingview_refund'", QRCodeView.class);
    target.zxingview_sn = Utils.findRequiredViewAsType(source, R.id.zxingview_sn, "field 'zxingview_sn'", QRCodeView.class);
    target.zxingview_normal = Utils.findRequiredViewAsType(source, R.id.zxingview_normal, "field 'zxingview_normal'", QRCodeView.class);
  }

  @Override
  public void unbind() {
    ScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zxingview_panasonic = null;
    target.zxingview_refund = null;
    target.zxingview_sn = null;
    target.zxingview_normal = null;
  }
}
