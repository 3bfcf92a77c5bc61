package com.newland.satrpos.starposmanager.adapter;

import android.content.Context;
import android.view.View;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.MerchantBean;

import java.util.HashMap;
import java.util.List;

/**
 * The filter screen's merchants: each row shows a check mark while its merchant id is marked true
 * in the selection map that the screen edits.
 */
public class MerchantAdapter extends BaseListAdapter<MerchantBean> {
    private final HashMap<String, Boolean> mSelectedMaps = new HashMap<>();

    public MerchantAdapter(Context context) {
        super(context);
    }

    /** The merchant ids and whether each is selected; the screen changes it, then notifies. */
    public HashMap<String, Boolean> getSelectedMaps() {
        return mSelectedMaps;
    }

    /** Marks every merchant of the list as selected or not. */
    public void setSelected(List<MerchantBean> list, boolean selected) {
        mSelectedMaps.clear();
        if (list != null) {
            for (MerchantBean bean : list) {
                mSelectedMaps.put(bean.getMerc_id(), selected);
            }
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.n_item_filtrate_merchant;
    }

    @Override
    protected void toBindViewHolder(BaseViewHolder holder, int position, MerchantBean item) {
        holder.setText(R.id.tv_merchant_name, item.getMerc_nm());
        holder.getView(R.id.iv_check).setVisibility(Boolean.TRUE.equals(mSelectedMaps.get(item.getMerc_id())) ? View.VISIBLE : View.INVISIBLE);
    }
}
