/*
 * Shows merchants as a single-choice list with keyword search and pull-to-refresh, and reports the
 * chosen merchant to the host FiltrateKindActivity. Start-up, refresh, keyboard close and search
 * all go through doQryMerList, which stores the keyword and calls the presenter with no keyword.
 * getCheckmer then filters the reply locally by name. For filter types 100 to 103, an
 * all-merchants entry with id -1 is placed first. Selection is held in the adapter's map keyed by
 * merchant id and is marked from mMercId after each load, on each tap and on reset.
 */
package com.newland.satrpos.starposmanager.module.filtrate.merc;

import android.content.Context;
import android.content.Intent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.MyApplication;
import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.adapter.BaseListAdapter;
import com.newland.satrpos.starposmanager.adapter.MerchantAdapter;
import com.newland.satrpos.starposmanager.api.CustomSubscriber;
import com.newland.satrpos.starposmanager.base.BaseMVPFragment;
import com.newland.satrpos.starposmanager.model.MerchantBean;
import com.newland.satrpos.starposmanager.model.responsebean.CheckMerRspBean;
import com.newland.satrpos.starposmanager.module.filtrate.FiltrateKindActivity;
import com.newland.satrpos.starposmanager.utils.CommonUtils;
import com.newland.satrpos.starposmanager.utils.KeyboardStateUtil;
import com.newland.satrpos.starposmanager.utils.LoadingUtils;
import com.newland.satrpos.starposmanager.utils.ToastUtils;
import com.newland.satrpos.starposmanager.widget.ClearableEditText;
import com.newland.satrpos.starposmanager.widget.DividerItemDecoration;
import com.newland.satrpos.starposmanager.widget.smartrefreshlayout.NormalClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FiltrateMercFragment extends BaseMVPFragment<IFiltrateMercView, FiltrateMercPresenter> implements
    View.OnClickListener, TextView.OnEditorActionListener, IFiltrateMercView {

  @BindView(R.id.et_search) ClearableEditText mEtSearch;
  @BindView(R.id.tv_search) TextView mTvSearch;
  @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
  @BindView(R.id.smartRefreshLayout) SmartRefreshLayout mSmartRefreshLayout;

  private LinearLayoutManager mLinearLayoutManager;
  private MerchantAdapter mFiltrateMerchantsAdapter;
  private boolean mIsSearched; // 是否已搜索

  /**
   * The adapter's own selection map, keyed by merc_id; it is fetched again before each write, and
   * the tap handler clears all rows before setting one.
   */
  private HashMap<String, Boolean> mMaps;
  private InputMethodManager mImm;
  private KeyboardStateUtil mKeyBordStateUtil;

  /**
   * Selected merchant id, taken first from the "merc_id" extra and set to "-1" (the all-merchants
   * entry) by reset.
   */
  private String mMercId;
  /**
   * Keyword that getCheckmer applies as a filter; an empty value means no filtering.
   */
  private String mSearch = "";
  private int mFiltrateType; // 筛选类型
  /**
   * Last full list from the server, with the all-merchants entry prepended for types 100 to 103;
   * setUserVisibleHint compares the adapter's row count with its size.
   */
  private List<MerchantBean> mMercAllList = new ArrayList<>();

  @Override protected int setContentView() {
    return R.layout.fragment_filtrate_merc;
  }

  @Override protected FiltrateMercPresenter createPresenter() {
    return new FiltrateMercPresenter();
  }

  @Override public void showProgress() {
    LoadingUtils.show(instance);
  }

  @Override public void hideProgress() {
    LoadingUtils.dismiss();
  }

  @Override protected void initViews() {
    Intent intent = getActivity().getIntent();
    mMercId = intent.getStringExtra("merc_id");
    mFiltrateType =
        intent.getIntExtra("com.alberix.huilaidian.merchant.extra_filtrate_type", 0);

    mLinearLayoutManager = new LinearLayoutManager(instance);
    mFiltrateMerchantsAdapter = new MerchantAdapter(instance);

    mRecyclerView.setLayoutManager(mLinearLayoutManager);
    mRecyclerView.addItemDecoration(
        new DividerItemDecoration(instance, 0, 2,
            ContextCompat.getColor(instance, R.color.white_E9E9E9)));
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    mRecyclerView.setAdapter(mFiltrateMerchantsAdapter);

    mFiltrateMerchantsAdapter.setOnClickListener(new BaseListAdapter.OnItemClickListener<MerchantBean>() {
      @Override
      public void onClick(MerchantBean bean, int position) {
        mMercId = bean.getMerc_id();
        // Unmarks every row first and then marks only the tapped id, which keeps the choice
        // single.
        mFiltrateMerchantsAdapter.setSelected(mFiltrateMerchantsAdapter.getmData(), false);
        mMaps = mFiltrateMerchantsAdapter.getSelectedMaps();
        mMaps.put(bean.getMerc_id(), true);
        mFiltrateMerchantsAdapter.notifyDataSetChanged();


        // Choosing the all-merchants entry clears hint slot 1; any other entry gives its name
        // followed by a full-width semicolon.
        String hint = TextUtils.equals(bean.getMerc_nm(), "全部商户") ? "" : bean.getMerc_nm() + "；";
        ((FiltrateKindActivity) instance).modifyHint(1, hint);
        ((FiltrateKindActivity) instance).setFiltrateMerc(mMercId, bean.getMerc_nm());
      }
    });

    mImm = (InputMethodManager) mEtSearch.getContext().getSystemService(
        Context.INPUT_METHOD_SERVICE);
    mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(instance));
    mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshLayout) {
        // This is a static field on CustomSubscriber, so the value set here is also seen by later
        // requests from other callers.
        CustomSubscriber.sShowProgressDialog = false;
        // A refresh drops any keyword and reloads the unfiltered list.
        mEtSearch.setText("");
        mSearch = "";
        mTvSearch.setVisibility(View.GONE);
        doQryMerList(mSearch, false);
      }
    });
    mTvSearch.setOnClickListener(this);
    mEtSearch.setOnEditorActionListener(this);
    mKeyBordStateUtil = new KeyboardStateUtil(getActivity());
    mKeyBordStateUtil.setKeyboardStateListener(new KeyboardStateUtil.KeyboardStateListener() {
      @Override public void onSoftKeyBoardHide() {
        // Closing the keyboard with an empty box restores the full list, but only while this
        // fragment is the visible page.
        if (TextUtils.isEmpty(mEtSearch.getText())) {
          mTvSearch.setVisibility(View.GONE);
          if (getUserVisibleHint()) {
            doQryMerList("", false);
          }
        } else {
          // The label switches back to 搜索 100 ms later, so that a tap on the button then runs the
          // search.
          mTvSearch.postDelayed(new Runnable() {
            @Override public void run() {
              mTvSearch.setText("搜索");
              mTvSearch.setVisibility(View.VISIBLE);
            }
          }, 100);
        }
      }

      // While typing, the button reads "取消". onClick searches only on "搜索"; a tap on "取消" closes
      // the soft keyboard.
      @Override public void onSoftKeyBoardShow(int height) {
        mTvSearch.setText("取消");
        mTvSearch.setVisibility(View.VISIBLE);
      }
    });

    // Initial load, using the empty keyword.
    doQryMerList(mSearch, false);
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Reloads only when the box is empty and the adapter shows fewer rows than the full list, for
    // example 3 filtered rows against 21 loaded; with 0 rows and an empty list, 0 >= 0 returns
    // early.
    if (isVisibleToUser) {
      try {
        if (!TextUtils.isEmpty(mEtSearch.getText().toString().trim()) ||
            mRecyclerView.getAdapter().getItemCount() >= mMercAllList.size()) {
          return;
        }
        doQryMerList("", false);
      } catch (Exception e) {
        // 视图或适配器尚未就绪时忽略
      }
    }
  }

  /**
   * 查询商户列表
   *
   * @param merId 搜索关键字
   * @param isSearched 是否进行搜索
   */
  @Override
  public void doQryMerList(String merId, boolean isSearched) {
    // The keyword is only stored here and is applied in getCheckmer when the reply arrives, so a
    // second call made before then also changes the keyword used for the first reply.
    mSearch = merId;
    // Only a true flag lets an empty search result show the no-result toast.
    mIsSearched = isSearched;
        mPresenter.getCheckmer();

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_search:
        // The button's label decides its action: 搜索 searches the trimmed text, and any other label
        // just hides the keyboard.
        if (TextUtils.equals(mTvSearch.getText(), "搜索")) {
          doQryMerList(mEtSearch.getText().toString().trim(), true);
        } else {
          mImm.hideSoftInputFromWindow(mTvSearch.getWindowToken(), 0);
        }
        break;
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      doQryMerList(mEtSearch.getText().toString().trim(), true);
      if (mImm.isActive()) {
        mImm.hideSoftInputFromWindow(mTvSearch.getWindowToken(), 0);
      }
    }
    // Returning true consumes every editor action, not just the search action.
    return true;
  }

  @Override public Map<String, String> map() {
    Map<String, String> map = new HashMap<>(16);
    // Request parameters hold the logged-in user's type under usr_typ; the capacity of 16 is only
    // the initial size.
    map.put("usr_typ", MyApplication.user.getType());
    return map;
  }

  @Override public void getCheckmer(CheckMerRspBean result) {
    // 000000 is handled as success, 100002 as no merchants, and any other code shows the reply's
    // own message.
    if(TextUtils.equals(result.getRepCode(),"000000")){
      if (mSmartRefreshLayout.isRefreshing()) {
        mSmartRefreshLayout.finishRefresh();
      }
      // Clearing first stops repeated loads from piling up entries in the list.
      mMercAllList.clear();
      CommonUtils.copyList(result.getMercList(),mMercAllList);

      // For types 100 to 103, a new list is built with the all-merchants entry (id -1) at its
      // head, and it replaces mMercAllList.
      switch (mFiltrateType) {
        case 100:
        case 101:
        case 102:
        case 103:
          List<MerchantBean> merchants = new ArrayList<>();
          MerchantBean merchant = new MerchantBean();
          merchant.setMerc_nm("全部商户");
          merchant.setMerc_id("-1");
          merchants.add(merchant);
          merchants.addAll(mMercAllList);
          mMercAllList = merchants;
          break;
        default:
          break;
      }

      // A reply whose list has exactly one entry with an empty merc_id is treated as having no
      // merchants: the adapter is emptied and a toast is shown.
      if ((result.getMercList() != null && result.getMercList().size() == 1
              && result.getMercList().get(0).getMerc_id().isEmpty())
              || mMercAllList == null) {
        mFiltrateMerchantsAdapter.refreshData(null);
        ToastUtils.show((CharSequence) "暂无商户");
        return ;
      }

      if (TextUtils.isEmpty(mSearch)) {
        mFiltrateMerchantsAdapter.refreshData(mMercAllList);
      } else {
        List<MerchantBean> searchList = new ArrayList<>();
        // Uses a case-sensitive substring match on the name; the all-merchants entry stays only if
        // its name contains the keyword.
        for (MerchantBean searchMerchant : mMercAllList) {
          if (searchMerchant.getMerc_nm().contains(mSearch)) {
            searchList.add(searchMerchant);
          }
        }
        mFiltrateMerchantsAdapter.refreshData(searchList);
        if (mIsSearched && searchList.size() == 0) {
          ToastUtils.show((CharSequence) "抱歉，没有搜索到相关内容");
        }
      }
      // Re-marks the stored selection on the new rows and scrolls back to the top.
      mMaps = mFiltrateMerchantsAdapter.getSelectedMaps();
      mMaps.put(mMercId, true);
      mFiltrateMerchantsAdapter.notifyDataSetChanged();
      mRecyclerView.scrollToPosition(0);
    }else if(TextUtils.equals(result.getRepCode(),"100002")){
      if (mSmartRefreshLayout.isRefreshing()) {
        mSmartRefreshLayout.finishRefresh();
      }
      ToastUtils.show("暂无商户");
    }else {
      if (mSmartRefreshLayout.isRefreshing()) {
        // finishRefresh(false) closes the refresh header as failed.
        mSmartRefreshLayout.finishRefresh(false);
      }
      CommonUtils.showMessage(result.getRepMsg());
    }
  }

  /**
   * Closes a running refresh as failed and does nothing when no refresh is running.
   */
  @Override public void closeRefreshing() {
    if (mSmartRefreshLayout.isRefreshing()) {
      mSmartRefreshLayout.finishRefresh(false);
    }
  }

  /**
   * Returns to the all-merchants choice, shows the full list with the search box emptied, and
   * reports the choice to the host.
   */
  public void reset() {
    mEtSearch.setText("");
    mMercId = "-1";
    mFiltrateMerchantsAdapter.refreshData(mMercAllList);
    mMaps = mFiltrateMerchantsAdapter.getSelectedMaps();
    mMaps.put(mMercId, true);
    mFiltrateMerchantsAdapter.notifyDataSetChanged();
    ((FiltrateKindActivity) instance).setFiltrateMerc(mMercId, "全部商户");
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Removes the keyboard listener registered in initViews so that it stops firing after the
    // fragment is destroyed.
    mKeyBordStateUtil.unregister();
  }
}
