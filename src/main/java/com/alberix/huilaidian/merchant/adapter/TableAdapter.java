/*
 * Uses the same item_bind_choice layout as StoreAdapter but binds Table items. The name field
 * shows 台牌 followed by the terminal number, the second field shows the SN, and isCheck selects the
 * check icon.
 */
package com.alberix.huilaidian.merchant.adapter;

import android.content.Context;

import com.alberix.huilaidian.merchant.R;
import com.alberix.huilaidian.merchant.terminalbind.mode.Table;
import com.newland.satrpos.starposmanager.adapter.BaseListAdapter;
import com.newland.satrpos.starposmanager.adapter.BaseViewHolder;

import java.util.List;

/** The table cards of a store: terminal number and SN, the chosen one checked. */
public class TableAdapter extends BaseListAdapter<Table> {

    public TableAdapter(Context context, List<Table> tables) {
        super(context, tables);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_bind_choice;
    }

    @Override
    protected void toBindViewHolder(BaseViewHolder holder, int position, Table item) {
        // Prefixes the terminal number, so terminal 01 shows as 台牌01.
        holder.setText(R.id.tv_choice_name, "台牌" + item.getTrmNo());
        holder.setText(R.id.tv_choice_no, item.getSnNo());
        holder.getView(R.id.iv_choice_check).setSelected(item.isCheck());
    }
}
