/*
 * Shows a fixed three-row list of transaction kinds and reports the tapped kind to the hosting
 * FiltrateKindActivity as hint text and a transaction code. The rows come from initDate, which has
 * to run before the adapter is filled. Selection lives in the adapter's selectedPosition: a tap
 * sets it and reset sets it to -1. The presenter and view interface add nothing, so this screen
 * makes no requests.
 */
package com.newland.satrpos.starposmanager.module.filtrate.transation;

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

public class FiltrateTransactionFragment extends BaseMVPFragment<IFiltrateTransactionView, FiltrateTransactionPresenter>
        implements IFiltrateTransactionView {


    @BindView(R.id.filtrate_transation_rv)
    RecyclerView mRecycleView;
    private TransactionAdapter adapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Built once by initDate and handed to the adapter in initViews.
     */
    private ArrayList<TransactionBean> beanList;

    @Override
    protected FiltrateTransactionPresenter createPresenter() {
        return new FiltrateTransactionPresenter();
    }

    @Override
    protected void initViews() {
        initDate();
        mLinearLayoutManager = new LinearLayoutManager(instance);
        mRecycleView.setLayoutManager(mLinearLayoutManager);
        mRecycleView.addItemDecoration(new DividerItemDecoration(instance
                , 0
                , 2
                , ContextCompat.getColor(instance, R.color.white_E9E9E9)));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        adapter = new TransactionAdapter(getActivity());//绑定适配器
        mRecycleView.setAdapter(adapter);
        adapter.refreshData(beanList);
        adapter.notifyDataSetChanged();
        adapter.setOnClickListener(new BaseListAdapter.OnItemClickListener<TransactionBean>() {
            // For "全部" the hint text is empty and its type "" is sent. Any other row sends its
            // name plus "；" and its code; e.g. the 消费 row sends "消费；" and "2101".
            @Override
            public void onClick(TransactionBean transactionBean, int position) {
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                if (TextUtils.equals(transactionBean.getName(), "全部")) {
                    ((FiltrateKindActivity) instance).modifyHint(4, "");
                } else {
                    ((FiltrateKindActivity) instance)
                            .modifyHint(4, transactionBean.getName() + "；");
                }
                ((FiltrateKindActivity) instance).setTxnCd(transactionBean.getType());
            }
        });
    }

    /**
     * Pairs name[i] with type[i] and passes i as the bean's first argument. The loop runs over
     * name, so type needs at least as many entries; here both have three.
     */
    private void initDate() {
        String[] name = {"全部", "消费", "退款"};
        String[] type = {"", "2101", "2103",};
        beanList = new ArrayList<>();
        for (int i = 0; i < name.length; i++) {
            TransactionBean mobile = new TransactionBean(i, name[i], type[i]);
            beanList.add(mobile);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }


    @Override
    protected int setContentView() {
        return R.layout.fragment_filtrate_transcation;
    }

    /**
     * Clears only the highlighted row; nothing is sent to the activity here.
     */
    public void reset() {
        adapter.selectedPosition = -1;
        adapter.notifyDataSetChanged();
    }
}
