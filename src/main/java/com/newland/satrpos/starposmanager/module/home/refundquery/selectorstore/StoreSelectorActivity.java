/*
 * Screen that lets the user pick one store and returns it to the caller as the activity result. On
 * start it builds the list and search box, then asks the presenter for stores. Each search edit is
 * filtered by the presenter, which calls resetData back with the matching stores. Tapping a row
 * ends the screen with RESULT_OK and the chosen store.
 */
package com.newland.satrpos.starposmanager.module.home.refundquery.selectorstore;

import android.content.Intent;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;

import butterknife.BindView;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.adapter.BaseListAdapter;
import com.newland.satrpos.starposmanager.adapter.StoreListAdapter2;
import com.newland.satrpos.starposmanager.base.BaseMVPActivity;
import com.newland.satrpos.starposmanager.model.StoreSelectorBean;
import com.newland.satrpos.starposmanager.widget.ClearableEditText;
import com.newland.satrpos.starposmanager.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreSelectorActivity extends BaseMVPActivity<IStoreSelectorView, StoreSeclectorPresenter> implements IStoreSelectorView {


    /**
     * The one list object the adapter shows; resetData refills it in place and never replaces it.
     */
    private List<StoreSelectorBean> mDataList = new ArrayList<>();

    private StoreListAdapter2 mAdapter;

    @BindView(R.id.recyclerView)
    RecyclerView mRecycleView;
    @BindView(R.id.ce_search)
    ClearableEditText mCeSearch;


    @Override
    public StoreSeclectorPresenter createPresenter() {
        return new StoreSeclectorPresenter();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_store_selector;
    }

    @Override
    protected void initViews() {
        setTitle("门店选择");


        mAdapter = new StoreListAdapter2(this, mDataList);
        mAdapter.setOnClickListener(new BaseListAdapter.OnItemClickListener<StoreSelectorBean>() {
            @Override
            public void onClick(StoreSelectorBean item, int position) {
                Intent intent = new Intent();
                // The caller reads the chosen store from the "store_info" extra when the result
                // code is RESULT_OK.
                intent.putExtra("store_info", item);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.addItemDecoration(new DividerItemDecoration(this, 1, 2, getResources().getColor(R.color.white_E9E9E9)));
        mRecycleView.setAdapter(mAdapter);


        mCeSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including a clear, so the shown list always matches the
                // current text.
                mPresenter.filterByKey(s.toString());
            }
        });
        // Called last so the adapter already exists when the response reaches resetData, which
        // would otherwise dereference a null adapter.
        mPresenter.getStoreList();
    }


    @Override
    public Map<String, String> getMap() {
        // The store query is sent with no parameters.
        return new HashMap<>();
    }

    @Override
    public void resetData(List<StoreSelectorBean> listResult) {
        // Copying into this activity's own list keeps the presenter's full list separate, so
        // filtering never shrinks it; passing this same list in would empty it on clear.
        mDataList.clear();
        mDataList.addAll(listResult);
        mAdapter.refreshData(mDataList);

    }
}
