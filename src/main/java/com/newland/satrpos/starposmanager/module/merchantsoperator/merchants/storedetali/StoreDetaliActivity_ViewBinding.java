/*
 * Connects the activity's annotated view fields to views found by id in a root view, and later
 * disconnects them. Construction looks up each of the twenty required views and assigns it to its
 * field. unbind nulls the same fields and can run only once per instance.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.merchants.storedetali;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.StoreDetailLayout;

public class StoreDetaliActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private StoreDetaliActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public StoreDetaliActivity_ViewBinding(StoreDetaliActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StoreDetaliActivity_ViewBinding(StoreDetaliActivity target, View source) {
    this.target = target;

    // Each lookup raises an error naming the field, quoted in the description string, when the id
    // is absent or the view is not of the given class. This type check lets sdStoeAdds and
    // tvStoeNm be plain TextViews while most others are StoreDetailLayout.
    target.sdBnkAcnm = Utils.findRequiredViewAsType(source, R.id.sd_bnk_acnm, "field 'sdBnkAcnm'", StoreDetailLayout.class);
    target.sdWcLbnkNo = Utils.findRequiredViewAsType(source, R.id.sd_wc_lbnk_no, "field 'sdWcLbnkNo'", StoreDetailLayout.class);
    target.sdPrdTyp = Utils.findRequiredViewAsType(source, R.id.sd_prd_typ, "field 'sdPrdTyp'", StoreDetailLayout.class);
    target.sdStlClc = Utils.findRequiredViewAsType(source, R.id.sd_stl_clc, "field 'sdStlClc'", StoreDetailLayout.class);
    target.sdStlOac = Utils.findRequiredViewAsType(source, R.id.sd_stl_oac, "field 'sdStlOac'", StoreDetailLayout.class);
    target.sdMercId = Utils.findRequiredViewAsType(source, R.id.sd_merc_id, "field 'sdMercId'", StoreDetailLayout.class);
    target.sdStoeAdds = Utils.findRequiredViewAsType(source, R.id.sd_stoe_adds, "field 'sdStoeAdds'", TextView.class);
    target.tvStoeNm = Utils.findRequiredViewAsType(source, R.id.tv_stoe_nm, "field 'tvStoeNm'", TextView.class);
    target.linGroup = Utils.findRequiredViewAsType(source, R.id.linGroup, "field 'linGroup'", LinearLayout.class);
    target.lineDevices = Utils.findRequiredViewAsType(source, R.id.lineDevices, "field 'lineDevices'", LinearLayout.class);
    target.mSd_fee_ali_scan = Utils.findRequiredViewAsType(source, R.id.sd_fee_ali_scan, "field 'mSd_fee_ali_scan'", StoreDetailLayout.class);
    target.mSd_fee_wx_scan = Utils.findRequiredViewAsType(source, R.id.sd_fee_wx_scan, "field 'mSd_fee_wx_scan'", StoreDetailLayout.class);
    target.mSd_fee_union_scan_borrow_normal = Utils.findRequiredViewAsType(source, R.id.sd_fee_union_scan_borrow_normal, "field 'mSd_fee_union_scan_borrow_normal'", StoreDetailLayout.class);
    target.mSd_fee_union_scan_borrow_favour = Utils.findRequiredViewAsType(source, R.id.sd_fee_union_scan_borrow_favour, "field 'mSd_fee_union_scan_borrow_favour'", StoreDetailLayout.class);
    target.mSd_fee_union_scan_loan_normal = Utils.findRequiredViewAsType(source, R.id.sd_fee_union_scan_loan_normal, "field 'mSd_fee_union_scan_loan_normal'", StoreDetailLayout.class);
    target.mSd_fee_union_scan_loan_favour = Utils.findRequiredViewAsType(source, R.id.sd_fee_union_scan_loan_favour, "field 'mSd_fee_union_scan_loan_favour'", StoreDetailLayout.class);
    target.mSd_fee_union_scan_borrow_normal_max = Utils.findRequiredViewAsType(source, R.id.sd_fee_union_scan_borrow_normal_max, "field 'mSd_fee_union_scan_borrow_normal_max'", StoreDetailLayout.class);
    target.mTer_pos = Utils.findRequiredViewAsType(source, R.id.ter_pos, "field 'mTer_pos'", StoreDetailLayout.class);
    target.mLin_pro = Utils.findRequiredViewAsType(source, R.id.lin_pro, "field 'mLin_pro'", LinearLayout.class);
    target.mLin_sd = Utils.findRequiredViewAsType(source, R.id.lin_sd, "field 'mLin_sd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StoreDetaliActivity target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, in the same order as the
    // lookups.
    target.sdBnkAcnm = null;
    target.sdWcLbnkNo = null;
    target.sdPrdTyp = null;
    target.sdStlClc = null;
    target.sdStlOac = null;
    target.sdMercId = null;
    target.sdStoeAdds = null;
    target.tvStoeNm = null;
    target.linGroup = null;
    target.lineDevices = null;
    target.mSd_fee_ali_scan = null;
    target.mSd_fee_wx_scan = null;
    target.mSd_fee_union_scan_borrow_normal = null;
    target.mSd_fee_union_scan_borrow_favour = null;
    target.mSd_fee_union_scan_loan_normal = null;
    target.mSd_fee_union_scan_loan_favour = null;
    target.mSd_fee_union_scan_borrow_normal_max = null;
    target.mTer_pos = null;
    target.mLin_pro = null;
    target.mLin_sd = null;
  }
}
