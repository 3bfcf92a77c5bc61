/*
 * Shows a fixed, single-choice list of payment types and reports the choice to the hosting
 * FiltrateKindActivity. initViews builds the rows from two parallel arrays and binds them to a
 * TransactionAdapter. It also registers a click handler that marks the tapped row, writes hint
 * slot 5 in the activity and passes the row's type as the pay type. reset only clears the marked
 * row; it does not change the activity's pay type or hint.
 */
package com.newland.satrpos.starposmanager.module.filtrate.payment;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.adapter.BaseListAdapter;
import com.newland.satrpos.starposmanager.adapter.TransactionAdapter;
import com.newland.satrpos.starposmanager.base.BaseMVPFragment;
import com.newland.satrpos.starposmanager.model.TransactionBean;
import com.newland.satrpos.starposmanager.module.filtrate.FiltrateKindActivity;
import com.newland.satrpos.starposmanager.widget.DividerItemDecoration;

import java.util.ArrayList;

/**
 * 交易类型
 */
public class FiltratePaymentFragment extends BaseMVPFragment<IFiltratePaymentView, FiltratePaymentPresenter> implements IFiltratePaymentView {
    @BindView(R.id.filtrate_payment_rv)
    RecyclerView mRecycleView;
    private TransactionAdapter adapter;
    private LinearLayoutManager mLinearLayoutManager;
    private ArrayList<TransactionBean> beanList;

    private void initDate() {
        String[] desc = {"全部", "支付宝二维码", "支付宝扫码", "微信二维码", "微信扫码", "微信公众号", "云闪付二维码", "云闪付扫码", "支付宝服务窗","银联行业码"};
        // desc and code are parallel: entry i of each forms row i. The loop runs over desc.length,
        // so a shorter code array would throw ArrayIndexOutOfBoundsException. The first row pairs
        // with an empty code.
        String[] code = {"", "ALIPAY", "ALISCAN", "WXPAY", "WXSCAN", "WXGZH", "YLPAY", "YLSCAN", "ALIGZH","YLGZH"};
        beanList = new ArrayList<>();
        for (int i = 0; i < desc.length; i++) {
            TransactionBean bean = new TransactionBean(i, desc[i], code[i]);
            beanList.add(bean);
        }

    }

    @Override
    protected FiltratePaymentPresenter createPresenter() {
        return new FiltratePaymentPresenter();
    }

    @Override
    protected void initViews() {
        initDate();

        mLinearLayoutManager = new LinearLayoutManager(instance);
        mRecycleView.setLayoutManager(mLinearLayoutManager);
        mRecycleView.addItemDecoration(new DividerItemDecoration(instance, 0, 2, ContextCompat.getColor(instance, R.color.white_E9E9E9)));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        adapter = new TransactionAdapter(getActivity());
        mRecycleView.setAdapter(adapter);
        adapter.refreshData(beanList);
        adapter.notifyDataSetChanged();
        adapter.setOnClickListener(new BaseListAdapter.OnItemClickListener<TransactionBean>() {
            @Override
            public void onClick(TransactionBean bean, int position) {
                // The tapped position goes into the adapter's selectedPosition, and every row is
                // redrawn; reset sets it back to -1.
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                // The row named "全部" clears hint slot 5. Any other row writes its name followed by
                // a full-width "；", e.g. the row "微信扫码" gives "微信扫码；".
                if (TextUtils.equals(bean.getName(), "全部")) {
                    ((FiltrateKindActivity) instance).modifyHint(5, "");
                } else {
                    ((FiltrateKindActivity) instance).modifyHint(5, bean.getName() + "；");
                }
                ((FiltrateKindActivity) instance).setPayType(bean.getType());
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_filtrate_payment;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    public void reset() {
        // Clearing the selection does not notify the activity, so a pay type set earlier stays
        // there unless the caller resets it too.
        adapter.selectedPosition = -1;
        adapter.notifyDataSetChanged();
    }
}
