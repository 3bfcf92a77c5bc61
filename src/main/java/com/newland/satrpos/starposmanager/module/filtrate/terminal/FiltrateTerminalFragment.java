/*
 * Lets the user look up one terminal number, shows it as a one-row list and picks it as a filter
 * for the hosting FiltrateKindActivity. Pressing the keyboard's search action, or the label while
 * it reads 搜索, calls the presenter. The presenter reads the request fields back through
 * getChecktrmNo and answers through checktrmNoResult or setEmptyText. The tapped number is kept
 * both in mTerminal and in the adapter's selection map, so a later search for the same number
 * shows it selected again. A keyboard listener switches the label between 取消 and 搜索, which decides
 * what a click on it does.
 */
package com.newland.satrpos.starposmanager.module.filtrate.terminal;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.adapter.BaseListAdapter;
import com.newland.satrpos.starposmanager.adapter.ChecktrmNoAdapter;
import com.newland.satrpos.starposmanager.base.BaseMVPFragment;
import com.newland.satrpos.starposmanager.config.OperatorFuncs;
import com.newland.satrpos.starposmanager.model.ChecktrmNoBean;
import com.newland.satrpos.starposmanager.model.responsebean.ChecktrmNoRspBean;
import com.newland.satrpos.starposmanager.module.filtrate.FiltrateKindActivity;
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

public class FiltrateTerminalFragment extends BaseMVPFragment<IFiltrateTerminalView, FiltrateTerminalPresenter>
        implements View.OnClickListener, TextView.OnEditorActionListener, IFiltrateTerminalView {


    @BindView(R.id.editText_no)
    ClearableEditText mEditTextNo;
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    @BindView(com.alberix.huilaidian.merchant.R.id.recyclerView)
    EmptyRecycleView mRecyclerView;
    @BindView(R.id.tv_empty)
    TextView mTVEmpty;
    /**
     * Only ever given a one-row list built from the last successful lookup, or null to empty it.
     */
    private ChecktrmNoAdapter mFiltrateTerminalAdapter;
    private KeyboardStateUtil mKeyBordStateUtil;
    private InputMethodManager mImm;
    /**
     * Selection map taken from the adapter and keyed by terminal number; the code puts true only
     * for the number tapped last.
     */
    private HashMap<String, Boolean> mMaps;
    /**
     * Last number the user tapped; neither a new search nor reset clears it, so a matching later
     * result is shown selected again.
     */
    private String mTerminal;

    @Override
    protected FiltrateTerminalPresenter createPresenter() {
        return new FiltrateTerminalPresenter();
    }

    @Override
    protected void initViews() {
        mFiltrateTerminalAdapter = new ChecktrmNoAdapter(instance);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(instance));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(instance
                , 0
                , 2
                , ContextCompat.getColor(instance, R.color.white_E9E9E9)));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mFiltrateTerminalAdapter);

        // A tap first clears the selection of every row and then marks only the tapped number,
        // which gives single selection. The number is then sent to the activity as hint text and
        // as the terminal filter.
        mFiltrateTerminalAdapter.setOnClickListener(new BaseListAdapter.OnItemClickListener<ChecktrmNoBean>() {
            @Override
            public void onClick(ChecktrmNoBean o, int position) {
                mFiltrateTerminalAdapter.updateSelection(mFiltrateTerminalAdapter.getmData(), false);
                mMaps = mFiltrateTerminalAdapter.getMaps();
                mTerminal = o.getTrm_no();
                // Example: tapping the row for 123 stores mTerminal = "123" and puts "123" → true
                // in the map.
                mMaps.put(mTerminal, true);
                // Redraw after the map change so the mark moves. The casts that follow need
                // instance to be a FiltrateKindActivity.
                mFiltrateTerminalAdapter.notifyDataSetChanged();
                ((FiltrateKindActivity) instance).modifyHint(2, o.getTrm_no() + "；");
                // 设置终端号
                ((FiltrateKindActivity) instance).setFiltrateTerminal(o.getTrm_no());
            }
        });

        // Kept for hiding the soft keyboard, both from a click on 取消 and after the search action.
        mImm = (InputMethodManager) mEditTextNo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mTvSearch.setOnClickListener(this);
        mEditTextNo.setOnEditorActionListener(this);
        mKeyBordStateUtil = new KeyboardStateUtil(getActivity());
        // The label reads 取消 whenever the keyboard is up. When the keyboard goes down, the label
        // is hidden if the input is empty; otherwise it switches to 搜索 after 100 ms.
        mKeyBordStateUtil.setKeyboardStateListener(new KeyboardStateUtil.KeyboardStateListener() {
            @Override
            public void onSoftKeyBoardShow(int softKeyboardHeight) {
                mTvSearch.setText("取消");
                mTvSearch.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSoftKeyBoardHide() {
                // With empty input there is nothing to search, so the label is removed instead of
                // offering 搜索.
                if (TextUtils.isEmpty(mEditTextNo.getText())) {
                    mTvSearch.setVisibility(View.GONE);
                } else {

                    mTvSearch.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTvSearch.setText("搜索");
                            mTvSearch.setVisibility(View.VISIBLE);
                        }
                    }, 100L);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // A click searches only when the label reads "搜索". While it reads "取消", a click
                // closes the soft keyboard.
                if (TextUtils.equals(mTvSearch.getText(), "搜索")) {
                    mPresenter.checktrmNo();
                } else {
                    mImm.hideSoftInputFromWindow(mTvSearch.getWindowToken(), 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            mPresenter.checktrmNo();
            if (mImm.isActive()) {
                // 关闭软键盘
                mImm.hideSoftInputFromWindow(mTvSearch.getWindowToken(), 0);
            }
        }
        return true;
    }

    @Override
    public Map<String, String> getChecktrmNo() {
        Map<String, String> map = new HashMap<>(16);
        map.put(OperatorFuncs.REQUEST_TYPE_KEY, "1");
        map.put("trm_no", mEditTextNo.getText().toString().trim());
        return map;
    }

    @Override
    public void checktrmNoResult(ChecktrmNoRspBean rspBean) {
        if (TextUtils.equals(rspBean.getRepCode(), "000000")) {
            ChecktrmNoBean checktrmNo = new ChecktrmNoBean();
            checktrmNo.setTrm_no(mEditTextNo.getText().toString().trim());
            List<ChecktrmNoBean> checktrmNoBeen = new ArrayList<>();
            checktrmNoBeen.add(checktrmNo);
            mFiltrateTerminalAdapter.refreshData(checktrmNoBeen);
            mMaps = mFiltrateTerminalAdapter.getMaps();
            // If the typed number equals the last tapped one, it is marked again; e.g. tap 123,
            // then search 123 → 123 stays selected.
            if (TextUtils.equals(mTerminal, mEditTextNo.getText().toString().trim())) {
                mMaps.put(mTerminal, true);
            }
            mFiltrateTerminalAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(0);
        } else {
            mFiltrateTerminalAdapter.refreshData(null);
            setEmptyText();
            CommonUtils.showToast(rspBean.getRepMsg());
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_filtrate_terminal;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mKeyBordStateUtil.destroy();
    }

    @Override
    public void setEmptyText() {
        mTVEmpty.setText("未查询到相关的终端号");
    }

    @Override
    public void showProgress() {
        LoadingUtils.show(instance);
    }

    @Override
    public void hideProgress() {
        LoadingUtils.hide();
    }

    /**
     * Clears the input and the list but not mTerminal, so searching the same number again still
     * shows it selected.
     */
    public void reset() {
        mEditTextNo.setText("");
        mFiltrateTerminalAdapter.refreshData(null);
    }
}
