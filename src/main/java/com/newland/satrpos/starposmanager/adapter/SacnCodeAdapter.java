/*
 * Lists ScanCodeBean codes as item_code rows, each with a close icon that deletes its entry. The
 * constructor keeps the given list as scanCodes and requires the context to be a ScanSignActivity.
 * getView draws from scanCodes and colors each code by its state. A close click removes that
 * index, calls notifyDataSetChanged and then activity.initButtom.
 */
package com.newland.satrpos.starposmanager.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.ScanCodeBean;
import com.newland.satrpos.starposmanager.module.merchantsoperator.scansign.ScanSignActivity;

import java.util.List;

public class SacnCodeAdapter extends BaseListAdapter2<ScanCodeBean> {

    private final ScanSignActivity activity;
    /**
     * Same list as the base data until setScanCodes points it elsewhere; removal acts on whichever
     * list this field references.
     */
    private List<ScanCodeBean> scanCodes;

    public SacnCodeAdapter(Activity mContext, List<ScanCodeBean> mData) {
        super(mContext, mData);
        this.scanCodes = mData;
        this.activity = (ScanSignActivity) mContext;
    }

    public void setScanCodes(List<ScanCodeBean> codes) {
        this.scanCodes = codes;

    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_code, null);
        }
        ViewHolder holder = new ViewHolder(view);
        holder.bind(scanCodes.get(position), position);
        // The listener captures the position of this getView call and replaces any listener left
        // on a reused row.
        holder.lv_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanCodes.remove(position);
                notifyDataSetChanged();
                activity.initButtom();
            }
        });
        return view;
    }


    class ViewHolder {
        @BindView(R.id.tv_code)
        TextView tv_code;
        @BindView(R.id.lv_colse)
        ImageView lv_colse;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(ScanCodeBean bean, int position) {
            tv_code.setText(bean.getCode());
            ColorStateList colorStateList;
            // Any state other than 1, for example 0, colors the code red; only state 1 gives gray.
            if (bean.getState() != 1) {
                colorStateList = activity.getResources().getColorStateList(R.color.red_F3304c);
            } else {
                colorStateList = activity.getResources().getColorStateList(R.color.gray_A5A5A5);
            }
            tv_code.setTextColor(colorStateList);

        }
    }
}
