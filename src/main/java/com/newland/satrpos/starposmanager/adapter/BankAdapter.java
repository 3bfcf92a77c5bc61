/*
 * Shows BaseBeanNew items as band_select_item rows with each bean's name, and draws one chosen row
 * differently. getView inflates a row only when no view is passed for reuse, wraps it in a fresh
 * ViewHolder and binds the item at that position. bind disables the name and line views on the row
 * equal to selectedPosition and enables them on every other row.
 */
package com.newland.satrpos.starposmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.BaseBeanNew;

import java.util.List;

public class BankAdapter extends BaseListAdapter2<BaseBeanNew> {

    /**
     * Starts at 0, so row 0 is drawn disabled until another position is set; the setter does not
     * refresh the list itself.
     */
    private int selectedPosition;

    public BankAdapter(Context mContext, List<BaseBeanNew> mData) {
        super(mContext, mData);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.band_select_item, null);
        }
        ViewHolder holder = new ViewHolder(view);
        holder.bind(mData.get(position), position);
        return view;
    }

    class ViewHolder {
        @BindView(R.id.bank_name)
        TextView bank_name;
        @BindView(R.id.tv_line)
        TextView tv_line;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(BaseBeanNew bean, int position) {
            bank_name.setText(bean.getName());
            bank_name.setEnabled(selectedPosition != position);
            tv_line.setEnabled(selectedPosition != position);
        }
    }
}
