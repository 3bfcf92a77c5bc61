/*
 * Shows ContactBean items as contact_select_item rows with a name and a phone. getView reuses or
 * inflates a row, wraps it in a new ViewHolder and copies both strings from the bean at that
 * position.
 */
package com.newland.satrpos.starposmanager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.ContactBean;

public class ContactAdapter extends BaseListAdapter2<ContactBean> {
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.contact_select_item, null);
        }
        ViewHolder holder = new ViewHolder(view);
        holder.bind(mData.get(position));
        return view;
    }

    /**
     * Gives null context and data to the base class, yet getView reads mContext and mData, so both
     * must hold values before any row is drawn.
     */
    protected ContactAdapter() {
        super(null, null);
    }

    class ViewHolder{
        @BindView(R.id.contact_name)
        TextView contact_name;
        @BindView(R.id.contact_phone)
        TextView contact_phone;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(ContactBean bean) {
            contact_name.setText(bean.getName());
            contact_phone.setText(bean.getPhone());
        }
    }
}
