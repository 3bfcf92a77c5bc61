/*
 * Lets the user look up a device serial number, typed or scanned, checks it with the server
 * through FiltrateSerialPresenter, and shows a match as a single selectable row. Tapping the row
 * marks it in the adapter's checked map, writes hint slot 3 and passes the serial to the hosting
 * FiltrateKindActivity. The search button also acts as a cancel button: a keyboard listener
 * relabels it, and onClick reads the label to choose between searching and hiding the keyboard.
 * mSerial remembers the chosen serial, so a later search for the same number shows it checked
 * again.
 */
package com.newland.satrpos.starposmanager.module.filtrate.serial;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.adapter.BaseListAdapter;
import com.newland.satrpos.starposmanager.adapter.ChecksnNoAdapter;
import com.newland.satrpos.starposmanager.base.BaseMVPFragment;
import com.newland.satrpos.starposmanager.model.ChecksnNoBean;
import com.newland.satrpos.starposmanager.model.responsebean.BaseRspBean;
import com.newland.satrpos.starposmanager.module.filtrate.FiltrateKindActivity;
import com.newland.satrpos.starposmanager.module.merchantsoperator.scansign.ScanActivity;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.KeyboardStateUtil;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.widget.ClearableEditText;
import com.newland.satrpos.starposmanager.widget.DividerItemDecoration;
import com.newland.satrpos.starposmanager.widget.EmptyRecycleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FiltrateSerialFragment extends BaseMVPFragment<IFiltrateSerialView, FiltrateSerialPresenter> implements IFiltrateSerialView, View.OnClickListener, TextView.OnEditorActionListener {
    @BindView(R.id.editText_sn_no)
    ClearableEditText mEditTextNo;
    @BindView(R.id.ll_sn_sacn)
    LinearLayout mLlScan;
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    /**
     * This id comes from com.alberix.huilaidian.merchant.R, not from the R class imported above.
     */
    @BindView(com.alberix.huilaidian.merchant.R.id.recyclerView)
    EmptyRecycleView mRecyclerView;
    @BindView(R.id.tv_empty)
    TextView mTVEmpty;
    private InputMethodManager mImm;
    private KeyboardStateUtil mKeyBordStateUtil;
    private ChecksnNoAdapter mFiltrateSerialAdapter;
    /**
     * Serial chosen by the last row tap, null until the first tap; checksnNoResult compares it
     * with the search text to restore the check mark.
     */
    private String mSerial;
    /**
     * Checked-state map from the adapter, keyed by sn_no; it is fetched again after the adapter's
     * data changes.
     */
    private HashMap<String, Boolean> mMaps;

    @Override
    protected FiltrateSerialPresenter createPresenter() {
        return new FiltrateSerialPresenter();
    }

    @Override
    protected void initViews() {
        mFiltrateSerialAdapter = new ChecksnNoAdapter(instance);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(instance));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(instance, 0, 2, ContextCompat.getColor(instance, R.color.white_E9E9E9)));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mFiltrateSerialAdapter);

        mFiltrateSerialAdapter.setOnClickListener(new BaseListAdapter.OnItemClickListener<ChecksnNoBean>() {
            @Override
            public void onClick(ChecksnNoBean bean, int position) {
                // Every entry is set to false first, so after the put only the tapped serial is
                // checked.
                mFiltrateSerialAdapter.initCheckedMap(mFiltrateSerialAdapter.getmData(), false);
                mMaps = mFiltrateSerialAdapter.getCheckedMap();
                mSerial = bean.getSn_no();
                mMaps.put(mSerial, true);
                mFiltrateSerialAdapter.notifyDataSetChanged();
                ((FiltrateKindActivity) instance).modifyHint(3, bean.getSn_no() + "；");
                ((FiltrateKindActivity) instance).setFiltrateSerial(bean.getSn_no());
            }
        });
        /**
         * 输入法
         */
        mImm = (InputMethodManager) mEditTextNo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        /**
         * 点击查询
         */
        mLlScan.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mEditTextNo.setOnEditorActionListener(this);
        // Created with the activity here and released in onDestroy, so onDestroy relies on
        // initViews having run.
        mKeyBordStateUtil = new KeyboardStateUtil(getActivity());
        mKeyBordStateUtil.setOnKeyboardStateListener(new KeyboardStateUtil.KeyboardStateListener() {
            @Override
            public void onSoftKeyBoardShow(int height) {
                // While the keyboard is up the button reads "取消". onClick only searches when the
                // label is "搜索"; a tap on "取消" closes the soft keyboard.
                mTvSearch.setText("取消");
                mTvSearch.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSoftKeyBoardHide() {
                // An empty field hides the button once the keyboard closes; otherwise, after 100
                // ms, the button is labelled as the search button and shown again.
                if (TextUtils.isEmpty(mEditTextNo.getText())) {
                    mTvSearch.setVisibility(View.GONE);
                } else {
                    mTvSearch.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTvSearch.setText("搜索");
                            mTvSearch.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                }
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_filtrate_serial;
    }

    /**
     * 扫描结果回填并查询
     */
    public void afterScan(String str) {
        // The text must be set before checksnNo, because the presenter builds its request from
        // this field through getChecksnNoMap.
        mEditTextNo.setText(str);
        mPresenter.checksnNo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sn_sacn:
                // The scanner starts only when requestPermission returns true for CAMERA with
                // request code 3; otherwise this click does nothing more.
                if (requestPermission(new String[]{Manifest.permission.CAMERA}, 3)) {
                    Intent intent = new Intent(getActivity(), ScanActivity.class);
                    intent.putExtra("code_type", 3);
                    startActivity(intent);
                }
                break;
            case R.id.tv_search:
                if (TextUtils.equals(mTvSearch.getText(), "搜索")) {
                    mPresenter.checksnNo();
                } else {
                    mImm.hideSoftInputFromWindow(mTvSearch.getWindowToken(), 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mKeyBordStateUtil is only assigned in initViews, so this call expects the views to have
        // been set up.
        mKeyBordStateUtil.release();
    }

    /**
     * 软键盘搜索键触发查询并收起软键盘
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            mPresenter.checksnNo();
            if (mImm.isActive()) {
                mImm.hideSoftInputFromWindow(mTvSearch.getWindowToken(), 0);
            }
        }
        // Returning true marks every editor action as handled, not only the search action.
        return true;
    }

    @Override
    public void checksnNoResult(BaseRspBean baseRspBean) {

        // Only the code "000000" counts as a match. The list is then rebuilt with one row holding
        // the trimmed field text, not a value taken from the response.
        if (TextUtils.equals(baseRspBean.getRepCode(), "000000")) {
            ChecksnNoBean bean = new ChecksnNoBean();
            bean.setSn_no(mEditTextNo.getText().toString().trim());
            List<ChecksnNoBean> beanList = new ArrayList<>();
            beanList.add(bean);
            mFiltrateSerialAdapter.refreshData(beanList);
            mMaps = mFiltrateSerialAdapter.getCheckedMap();
            // The new row is checked only if it equals the last tapped serial, e.g. tapping A and
            // then searching A again shows A checked.
            if (TextUtils.equals(mSerial, mEditTextNo.getText().toString().trim())) {
                mMaps.put(mSerial, true);
            }
            mFiltrateSerialAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(0);
        } else {
            // On any other code the list is emptied, the empty-state text is set and the server
            // message appears as a toast.
            mFiltrateSerialAdapter.refreshData(null);
            setEmptyText();
            CommonUtils.showToast(baseRspBean.getRepMsg());
        }

    }

    @Override
    public Map<String, String> getChecksnNoMap() {
        // The request carries one key, sn_no, holding the trimmed field text.
        Map<String, String> map = new HashMap<>(16);
        map.put("sn_no", mEditTextNo.getText().toString().trim());
        return map;
    }

    @Override
    public void setEmptyText() {
        mTVEmpty.setText("未查询到相关的序列号");
    }

    @Override
    public void showProgress() {
        LoadingUtils.showLoading(instance);
    }

    @Override
    public void hideProgress() {
        LoadingUtils.hideLoading();
    }

    public void reset() {
        // mSerial and the activity's serial are left as they are, so a later search for the same
        // number still shows it checked.
        mEditTextNo.setText("");
        mFiltrateSerialAdapter.refreshData(null);
    }
}
