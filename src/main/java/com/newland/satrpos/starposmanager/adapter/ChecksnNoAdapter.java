package com.newland.satrpos.starposmanager.adapter;

import android.content.Context;
import android.view.View;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.ChecksnNoBean;

import java.util.HashMap;
import java.util.List;

/**
 * The serial numbers found by the serial lookup: each row shows a check mark while its number is marked true in the map that the
 * screen edits.
 */
public class ChecksnNoAdapter extends BaseListAdapter<ChecksnNoBean> {
    private final HashMap<String, Boolean> mMaps = new HashMap<>();

    public ChecksnNoAdapter(Context context) {
        super(context);
    }

    public HashMap<String, Boolean> getCheckedMap() {
        return mMaps;
    }

    /** Marks every number of the list as checked or not. */
    public void initCheckedMap(List<ChecksnNoBean> list, boolean checked) {
        mMaps.clear();
        if (list != null) {
            for (ChecksnNoBean bean : list) {
                mMaps.put(bean.getSn_no(), checked);
            }
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.n_item_filtrate_merchant;
    }

    @Override
    protected void toBindViewHolder(BaseViewHolder holder, int position, ChecksnNoBean item) {
        holder.setText(R.id.tv_merchant_name, item.getSn_no());
        holder.getView(R.id.iv_check).setVisibility(Boolean.TRUE.equals(mMaps.get(item.getSn_no())) ? View.VISIBLE : View.INVISIBLE);
    }
}
