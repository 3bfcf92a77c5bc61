/*
 * Fills ReadImageActivity's five view fields by finding each id in the given root view and
 * checking that it has the declared type. A missing or wrongly typed view fails at construction,
 * and the quoted field name is used in the error. unbind nulls every field and the stored target.
 * A second call throws IllegalStateException because the target is already null.
 */
package com.newland.satrpos.starposmanager.quotamanagement.module.readimage;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.PinchImageView;

public class ReadImageActivity_ViewBinding implements Unbinder {
  private ReadImageActivity target;

  public ReadImageActivity_ViewBinding(ReadImageActivity target, View source) {
    this.target = target;

    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.read_image_piv, "field 'mIvPic'", PinchImageView.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.read_iamge_delete_btn, "field 'mBtnDelete'", Button.class);
    target.mTvDelCancel = Utils.findRequiredViewAsType(source, R.id.delete_cancel_tv, "field 'mTvDelCancel'", TextView.class);
    target.mTvDelSure = Utils.findRequiredViewAsType(source, R.id.delete_sure_tv, "field 'mTvDelSure'", TextView.class);
    target.mDeletell = Utils.findRequiredViewAsType(source, R.id.dele_dialog_ll, "field 'mDeletell'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReadImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPic = null;
    target.mBtnDelete = null;
    target.mTvDelCancel = null;
    target.mTvDelSure = null;
    target.mDeletell = null;
  }
}
