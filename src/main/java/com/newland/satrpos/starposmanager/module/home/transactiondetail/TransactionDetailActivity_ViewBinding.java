/*
 * Looks up each view of the transaction detail screen by its resource id and stores it in the
 * matching field of the activity, then sets those fields back to null on unbind. The one-argument
 * constructor searches the window's decor view, so the activity's layout must already be set when
 * it runs. Each lookup throws an IllegalStateException naming the field if the id is absent or the
 * view is of another type. unbind works once; a second call throws.
 */
package com.newland.satrpos.starposmanager.module.home.transactiondetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.StoreDetailLayout;

public class TransactionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private TransactionDetailActivity target;

  /**
   * Binds against the whole window, so every id below must appear somewhere in the activity's
   * current layout, or the required lookup fails.
   */
  public TransactionDetailActivity_ViewBinding(TransactionDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any view tree as the search root; the target is stored first so unbind can later find
   * the activity whose fields it clears.
   */
  public TransactionDetailActivity_ViewBinding(TransactionDetailActivity target, View source) {
    this.target = target;

    target.mTxtMernm = Utils.findRequiredViewAsType(source, R.id.txt_mernm, "field 'mTxtMernm'", TextView.class);
    target.mSdStoeNm = Utils.findRequiredViewAsType(source, R.id.sd_stoe_nm, "field 'mSdStoeNm'", TextView.class);
    // These fields are typed as StoreDetailLayout, so the layout must declare these ids with that
    // class; a plain view there makes the lookup throw.
    target.mSdTrmNo = Utils.findRequiredViewAsType(source, R.id.sd_trm_no, "field 'mSdTrmNo'", StoreDetailLayout.class);
    target.mSdTranType = Utils.findRequiredViewAsType(source, R.id.sd_tran_type, "field 'mSdTranType'", StoreDetailLayout.class);
    target.mSdCseqNo = Utils.findRequiredViewAsType(source, R.id.sd_cseq_no, "field 'mSdCseqNo'", StoreDetailLayout.class);
    target.mSdDevType = Utils.findRequiredViewAsType(source, R.id.sd_dev_type, "field 'mSdDevType'", StoreDetailLayout.class);
    target.mSdCseqCsn = Utils.findRequiredViewAsType(source, R.id.sd_cseq_csn, "field 'mSdCseqCsn'", StoreDetailLayout.class);
    target.mSdCseqAlias = Utils.findRequiredViewAsType(source, R.id.sd_cseq_alias, "field 'mSdCseqAlias'", StoreDetailLayout.class);
    target.mSdPaychannel = Utils.findRequiredViewAsType(source, R.id.sd_paychannel, "field 'mSdPaychannel'", StoreDetailLayout.class);
    target.mSdHandingFee = Utils.findRequiredViewAsType(source, R.id.sd_handing_fee, "field 'mSdHandingFee'", StoreDetailLayout.class);
    target.mSdCrdFlg = Utils.findRequiredViewAsType(source, R.id.sd_crd_flg, "field 'mSdCrdFlg'", StoreDetailLayout.class);
    target.mSdCrdNo = Utils.findRequiredViewAsType(source, R.id.sd_crd_no, "field 'mSdCrdNo'", StoreDetailLayout.class);
    target.mSdAcDt = Utils.findRequiredViewAsType(source, R.id.sd_ac_dt, "field 'mSdAcDt'", StoreDetailLayout.class);
    target.mSdTxnAmt = Utils.findRequiredViewAsType(source, R.id.sd_txn_amt, "field 'mSdTxnAmt'", StoreDetailLayout.class);
    // The resource id alone decides which view is bound; here the ids read iv_tran_sta and
    // tv_tran_sta while the fields read mIvSta and mTvSta.
    target.mIvSta = Utils.findRequiredViewAsType(source, R.id.iv_tran_sta, "field 'mIvSta'", ImageView.class);
    target.mTvSta = Utils.findRequiredViewAsType(source, R.id.tv_tran_sta, "field 'mTvSta'", TextView.class);
    target.mBtnRefund = Utils.findRequiredViewAsType(source, R.id.btn_refund, "field 'mBtnRefund'", Button.class);
    target.mSdTxnMerchant = Utils.findRequiredViewAsType(source, R.id.sd_merchant_no, "field 'mSdTxnMerchant'", StoreDetailLayout.class);
    target.mSdStarCurrency = Utils.findRequiredViewAsType(source, R.id.sd_star_currency, "field 'mSdStarCurrency'", StoreDetailLayout.class);
    target.mTvtips = Utils.findRequiredViewAsType(source, R.id.tv_tuikuanzhong_tips, "field 'mTvtips'", TextView.class);
    target.mSdDeduction = Utils.findRequiredViewAsType(source, R.id.sd_deduction, "field 'mSdDeduction'", StoreDetailLayout.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mTvRemark'", TextView.class);
  }

  @Override
  public void unbind() {
    TransactionDetailActivity target = this.target;
    // The first unbind nulls target, so a second call ends here with an exception instead of
    // touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer keeps the
    // activity reachable.
    this.target = null;

    // After this point every bound field is null, so activity code that reads these fields after
    // unbind gets a NullPointerException.
    target.mTxtMernm = null;
    target.mSdStoeNm = null;
    target.mSdTrmNo = null;
    target.mSdTranType = null;
    target.mSdCseqNo = null;
    target.mSdDevType = null;
    target.mSdCseqCsn = null;
    target.mSdCseqAlias = null;
    target.mSdPaychannel = null;
    target.mSdHandingFee = null;
    target.mSdCrdFlg = null;
    target.mSdCrdNo = null;
    target.mSdAcDt = null;
    target.mSdTxnAmt = null;
    target.mIvSta = null;
    target.mTvSta = null;
    target.mBtnRefund = null;
    target.mSdTxnMerchant = null;
    target.mSdStarCurrency = null;
    target.mTvtips = null;
    target.mSdDeduction = null;
    target.mTvRemark = null;
  }
}
