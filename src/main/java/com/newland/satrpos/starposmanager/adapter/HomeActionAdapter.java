/*
 * Shows the home actions, with each cell's icon coming from the bean's image id and its label from
 * the bean's name.
 */
package com.newland.satrpos.starposmanager.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.HomeActionBean;

import java.util.List;

/**
 * The home action grid: an icon over its label.
 */
public class HomeActionAdapter extends BaseListAdapter<HomeActionBean> {

    /**
     * The action list is kept as given, and a null list leaves the grid empty.
     */
    public HomeActionAdapter(Context context, List<HomeActionBean> actions) {
        super(context, actions);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.n_item_home_action;
    }

    @Override
    protected void toBindViewHolder(BaseViewHolder holder, int position, HomeActionBean item) {
        ((ImageView) holder.getView(R.id.iv_action)).setImageResource(item.getImgId());
        holder.setText(R.id.tv_action, item.getName());
    }
}
