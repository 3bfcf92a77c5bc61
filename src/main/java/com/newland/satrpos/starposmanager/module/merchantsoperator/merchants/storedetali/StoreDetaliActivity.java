/*
 * Shows one store's details. After creation the presenter is asked for them, and a result with a
 * matching code is rendered into the bound fields, a device summary dialog and one row per active
 * terminal. The store id sent with each request comes from a serialized detail passed in the
 * intent and is handed out through map(). Tapping a terminal's alias row opens an input dialog
 * that checks the alias length and asks the presenter to save it. On success the dialog closes and
 * the whole detail is fetched again, which rebuilds the terminal rows.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.merchants.storedetali;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.text.HtmlCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alberix.huilaidian.merchant.dialogs.DeviceListDialog;
import com.alberix.huilaidian.merchant.dialogs.InputDialog;
import com.alberix.huilaidian.merchant.kext.AmountUtils;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.MerchantDetailBean;
import com.newland.satrpos.starposmanager.model.StoreDetaliBean;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.newland.satrpos.starposmanager.widget.StoreDetailLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 门店详情
 */

public class StoreDetaliActivity extends BaseMVPActivity<IStoreDetaliView,StoreDetaliPresenter> implements IStoreDetaliView {


    @BindView(R.id.sd_bnk_acnm)
    StoreDetailLayout sdBnkAcnm;
    @BindView(R.id.sd_wc_lbnk_no)
    StoreDetailLayout sdWcLbnkNo;
    @BindView(R.id.sd_prd_typ)
    StoreDetailLayout sdPrdTyp;
    @BindView(R.id.sd_stl_clc)
    StoreDetailLayout sdStlClc;
    @BindView(R.id.sd_stl_oac)
    StoreDetailLayout sdStlOac;
    @BindView(R.id.sd_merc_id)
    StoreDetailLayout sdMercId;
    @BindView(R.id.sd_stoe_adds)
    TextView sdStoeAdds;
    @BindView(R.id.tv_stoe_nm)
    TextView tvStoeNm;
    @BindView(R.id.linGroup)
    LinearLayout linGroup;
    @BindView(R.id.lineDevices)
    LinearLayout lineDevices;
    @BindView(R.id.sd_fee_ali_scan)
    StoreDetailLayout mSd_fee_ali_scan;
    @BindView(R.id.sd_fee_wx_scan)
    StoreDetailLayout mSd_fee_wx_scan;
    @BindView(R.id.sd_fee_union_scan_borrow_normal)
    StoreDetailLayout mSd_fee_union_scan_borrow_normal;
    @BindView(R.id.sd_fee_union_scan_borrow_favour)
    StoreDetailLayout mSd_fee_union_scan_borrow_favour;
    @BindView(R.id.sd_fee_union_scan_loan_normal)
    StoreDetailLayout mSd_fee_union_scan_loan_normal;
    @BindView(R.id.sd_fee_union_scan_loan_favour)
    StoreDetailLayout mSd_fee_union_scan_loan_favour;
    @BindView(R.id.sd_fee_union_scan_borrow_normal_max)
    StoreDetailLayout mSd_fee_union_scan_borrow_normal_max;
    @BindView(R.id.ter_pos)
    StoreDetailLayout mTer_pos;
    @BindView(R.id.lin_pro)
    LinearLayout mLin_pro;
    @BindView(R.id.lin_sd)
    LinearLayout mLin_sd;

    /**
     * Detail passed in by the launching screen, set in initViews and read by map() for every
     * request, so the intent must carry it.
     */
    private MerchantDetailBean beanDetail;
    /**
     * The one alias dialog open at a time; an earlier one is dismissed before a new one is made,
     * and the field is cleared after a successful save.
     */
    private InputDialog mInputDialog;


    @Override
    protected int setContentView() {
        return R.layout.activity_store_detali;
    }


    @Override
    public StoreDetaliPresenter createPresenter() {
        return new StoreDetaliPresenter();
    }

    @Override
    protected void initViews() {
        setTitle("门店详情");

        beanDetail = (MerchantDetailBean) getIntent().getSerializableExtra("com.alberix.huilaidian.merchant.extra_serializableDetail");


    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The request gets its store id through map(), so it relies on beanDetail having been read
        // by initViews.
        mPresenter.getStoreDetail();

    }


    /**
     * Only a repCode of "000000" leads to rendering; any other code shows the bean's message and
     * leaves the current content as it is. View.post queues setData on the UI thread, so it runs
     * there whichever thread calls this method.
     */
    @Override
    public void getStoreDetail(StoreDetaliBean bean) {
        if (TextUtils.equals(bean.getRepCode(), "000000")) {
            linGroup.post(new Runnable() {
                @Override
                public void run() {
                    setData(bean);
                }
            });
        }else{
            CommonUtils.showMessage(bean.getMessage());
        }
    }




    /**
     * Request parameters for the presenter, holding just the store id under "stoe_id"; the
     * capacity of 16 is only a sizing hint.
     */
    @Override
    public Map<String, String> map() {
        Map<String,String> map = new HashMap<>(16);

        map.put("stoe_id",beanDetail.getStoe_id());


        return map;
    }

    /**
     * Closes the alias dialog if it is still showing, then reloads the detail so the new alias
     * appears; the reload rebuilds the terminal rows because setData clears lineDevices first.
     */
    @Override
    public void onAliasSuccess() {

        if (mInputDialog != null && mInputDialog.isShowing()) {
            mInputDialog.dismiss();
            mInputDialog = null;
        }
        ToastUtils.show("别名设置成功");

        mPresenter.getStoreDetail();
    }

    @Override
    public void showProgress() {
        LoadingUtils.show(this);
    }

    @Override
    public void hideProgress() {
        LoadingUtils.dismiss();
    }

    /**
     * Fills every field from the bean and swaps the placeholder layout mLin_pro for the content
     * layout mLin_sd. It can run more than once, after each alias save, so each step overwrites
     * rather than appends. The CheckResult suppression covers the subscribe call whose result is
     * not kept.
     */
    @SuppressLint("CheckResult")
    private void setData(StoreDetaliBean bean) {


        mLin_pro.setVisibility(View.GONE);
        mLin_sd.setVisibility(View.VISIBLE);

        sdMercId.setText(bean.getStoe_id());
        tvStoeNm.setText(bean.getStoe_nm());
        sdBnkAcnm.setText(bean.getBnk_acnm());
        sdWcLbnkNo.setText(bean.getWc_lbnk_no());
        sdPrdTyp.setText(getPrdTyp(bean.getPrd_typ()));
        sdStlClc.setText(bean.getStl_clc());
        sdStlOac.setText(bean.getStl_oac());

        sdStoeAdds.setText(bean.getStoe_adds());

        mSd_fee_ali_scan.setText(bean.getFee_ali_scan());
        mSd_fee_wx_scan.setText(bean.getFee_wx_scan());
        mSd_fee_union_scan_borrow_normal.setText(bean.getFee_union_scan_borrow_normal());
        mSd_fee_union_scan_borrow_favour.setText(bean.getFee_union_scan_borrow_favour());
        mSd_fee_union_scan_loan_normal.setText(bean.getFee_union_scan_loan_normal());
        mSd_fee_union_scan_loan_favour.setText(bean.getFee_union_scan_loan_favour());
        mSd_fee_union_scan_borrow_normal_max.setText(bean.getFee_union_scan_borrow_normal_max());

        mTer_pos.setVisibility(View.VISIBLE);
        // The device list is read from this bean at click time, and each reload installs a new
        // listener bound to the new bean.
        mTer_pos.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<StoreDetaliBean.DevTypeInfo> devices = bean.getDeviceInfos();
                if (devices == null || devices.size() == 0) {
                    ToastUtils.show("未找到门店申领设备，请联系客户经理申领");
                    return;
                }
                List<Pair<String, CharSequence>> info = new ArrayList<>();
                for (StoreDetaliBean.DevTypeInfo device : devices) {
                    String type = device.getDeviceTypeNm();
                    String content = "已绑定 ";
                    // Counts are joined as strings, e.g. a bind count of "2" and a total of "5"
                    // give "2/5".
                    String number = device.getBindCount() + "/" + device.getTotalCount();
                    // Equality is a string comparison: "5" and "5" wrap the count in a font color
                    // tag, while "2" and "5", or "05" and "5", leave it plain.
                    if (TextUtils.equals(device.getBindCount(), device.getTotalCount())) {
                        number = "<font color=\"#f3304c\">" + number + "</font>";
                    }
                    content += number + " 台";
                    // Legacy mode turns the font tag into a colored span for the dialog row.
                    CharSequence cSequence = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY);
                    info.add(new Pair<String, CharSequence>(type, cSequence));
                }
                DeviceListDialog dialog = new DeviceListDialog(StoreDetaliActivity.this);
                dialog.setTitleText("设备绑定明细").setItems(info).setButtonText("关闭");
                dialog.show();
            }
        });
        //显示设备
        if (bean.getTrmlist() == null || bean.getTrmlist().size() <= 0) {
            return;
        }
        // Keeps only terminals whose activeStatus is "1" and collects them into one list off the
        // main thread, then builds rows on the main thread, where views may be touched.
        Observable.fromIterable(bean.getTrmlist())
                .filter(new Predicate<StoreDetaliBean.TrmlistBean>() {
                    @Override
                    public boolean test(StoreDetaliBean.TrmlistBean trm) throws Exception {
                        return "1".equals(trm.getActiveStatus());
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<StoreDetaliBean.TrmlistBean>>() {
                    @Override
                    public void accept(List<StoreDetaliBean.TrmlistBean> trmList) {
                        System.out.println("trmList = " + trmList.size());
                        // Clearing first stops a reload from adding a second copy of each row.
                        lineDevices.removeAllViews();
                        for (StoreDetaliBean.TrmlistBean trm : trmList) {
                            addTrmInfo(trm);
                        }
                    }
                });

    }

    /**
     * Builds one block of three rows (type, CSN, alias) for a terminal and appends it to
     * lineDevices. Each row is a separate inflation of trm_no_view, so the shared id sd_trm_no is
     * looked up inside its own view and not in the activity.
     */
    private void addTrmInfo(final StoreDetaliBean.TrmlistBean trmBean) {
        // Inflated against lineDevices with attachToRoot false, so it gets that parent's layout
        // params but is added only at the end.
        LinearLayout line = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.layout_empty_ll, lineDevices, false);
        View v1 = LayoutInflater.from(this).inflate(R.layout.trm_no_view, line, false);
        StoreDetailLayout sd_trm_no = v1.findViewById(R.id.sd_trm_no);
        sd_trm_no.setTitle("设备类型：");
        sd_trm_no.setText(trmBean.getEqm_type());

        View v2 = LayoutInflater.from(this).inflate(R.layout.trm_no_view, line, false);
        StoreDetailLayout sd_psamsn = v2.findViewById(R.id.sd_trm_no);
        sd_psamsn.setTitle("设备终端号(CSN)：");
        sd_psamsn.setText(trmBean.getDevSn());

        View v3 = LayoutInflater.from(this).inflate(R.layout.trm_no_view, line, false);
        StoreDetailLayout sd_trm_alise = v3.findViewById(R.id.sd_trm_no);
        sd_trm_alise.setTitle("设备别名：");
        String alise = trmBean.getDevName();
        // With no alias, the row shows a prompt in a highlight color and the modify marker is
        // hidden; with an alias, the alias is shown and the marker stays visible.
        int modifyVisibility = View.VISIBLE;
        if (!TextUtils.isEmpty(alise)) {
            sd_trm_alise.setText(alise);
        } else {
            sd_trm_alise.setText("去设置");
            sd_trm_alise.setTextColor(Color.parseColor("#00bbfe"));
            modifyVisibility = View.GONE;
        }
        sd_trm_alise.setModifyVisibility(modifyVisibility);
        sd_trm_alise.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any dialog still showing from a previous tap is closed first, so only one is
                // live and mInputDialog points at it.
                if (mInputDialog != null && mInputDialog.isShowing()) {
                    mInputDialog.dismiss();
                    mInputDialog = null;
                }
                mInputDialog = new InputDialog(StoreDetaliActivity.this);
                mInputDialog.setTitleText("设备别名设置")
                        .setHintText("请输入设备别名")
                        .setInputText(TextUtils.isEmpty(alise) ? "" : alise)
                        .addTextWatcher(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable input) {
                                // The weighted length is the character count plus
                                // AmountUtils.countWideChars. For example, "a" with a count of 0
                                // weighs 1, which is outside 2 to 12, so the line takes the
                                // warning color. Empty input counts as valid and keeps the normal
                                // color.
                                String content = String.valueOf(input);
                                int length = content.length();
                                int length2 = AmountUtils.countWideChars(content);
                                int finalLength = length + length2;
                                if (length == 0 || (finalLength >= 2 && finalLength <= 12)) {
                                    mInputDialog.setLineColor(Color.parseColor("#ffc6c6c6"));
                                } else {
                                    mInputDialog.setLineColor(Color.parseColor("#fff36f46"));
                                }
                            }
                        })
                        .setOnConfirmListener(new Function1<InputDialog, Unit>() {
                            @Override
                            public Unit invoke(InputDialog dialog) {
                                // Applies the same rule as the watcher: empty text, or a weight
                                // from 2 to 12, is sent, so an empty alias is submitted as it is.
                                // Anything else only shows a toast and leaves the dialog open.
                                CharSequence content = dialog.getInputText();
                                String text = String.valueOf(TextUtils.isEmpty(content) ? "" : content);
                                int length = text.length();
                                int length2 = AmountUtils.countWideChars(text);
                                int finalLength = length + length2;
                                if (length != 0 && (finalLength < 2 || finalLength > 12)) {
                                    ToastUtils.show("别名命名需在2-12个字符以内");
                                    return null;
                                } else {
                                    // The terminal is identified by its CSN, and the dialog stays
                                    // open until onAliasSuccess dismisses it.
                                    mPresenter.setDeviceAlias(trmBean.getDevSn(), text);
                                }
                                return null;
                            }
                        }).show();
            }
        });

        // Rows are attached in the order type, CSN, alias, and the block is then appended after
        // the blocks of earlier terminals.
        line.addView(v1);
        line.addView(v2);
        line.addView(v3);
        lineDevices.addView(line);
    }

    /**
     * Maps the product type code to its label, and unknown codes yield an empty string. prd_typ
     * must be non-null, because switching on a null String throws NullPointerException.
     */
    private String getPrdTyp(String prd_typ) {
        String string = "";
        switch (prd_typ){
            case "1001":
                string = "银行卡";
                break;
            case "1002":
                string = "扫码";
                break;
            case "9999":
                string = "银行卡+扫码";
                break;
            default:
                break;
        }
        return string;
    }

}
