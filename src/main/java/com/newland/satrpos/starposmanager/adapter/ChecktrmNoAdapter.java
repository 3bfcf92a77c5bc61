package com.newland.satrpos.starposmanager.adapter;

import android.content.Context;
import android.view.View;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.ChecktrmNoBean;

import java.util.HashMap;
import java.util.List;

/**
 * The terminal numbers found by the terminal lookup: each row shows a check mark while its number is marked true in the map that the
 * screen edits.
 */
public class ChecktrmNoAdapter extends BaseListAdapter<ChecktrmNoBean> {
    private final HashMap<String, Boolean> mMaps = new HashMap<>();

    public ChecktrmNoAdapter(Context context) {
        super(context);
    }

    public HashMap<String, Boolean> getMaps() {
        return mMaps;
    }

    /** Marks every number of the list as checked or not. */
    public void updateSelection(List<ChecktrmNoBean> list, boolean checked) {
        mMaps.clear();
        if (list != null) {
            for (ChecktrmNoBean bean : list) {
                mMaps.put(bean.getTrm_no(), checked);
            }
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.n_item_filtrate_merchant;
    }

    @Override
    protected void toBindViewHolder(BaseViewHolder holder, int position, ChecktrmNoBean item) {
        holder.setText(R.id.tv_merchant_name, item.getTrm_no());
        holder.getView(R.id.iv_check).setVisibility(Boolean.TRUE.equals(mMaps.get(item.getTrm_no())) ? View.VISIBLE : View.INVISIBLE);
    }
}
