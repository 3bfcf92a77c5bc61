/*
 * Lists unbind reasons as check boxes with at most one ticked, and reports each change to an
 * optional listener. The ticked row is tracked by adapter position in mChecked.
 */
package com.newland.satrpos.starposmanager.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.model.UnboundMerchantReasonBean;

/**
 * The reasons to unbind a merchant, one can be ticked; the ticked reason goes to the listener.
 */
public class UnbindReasonAdapter extends BaseListAdapter<UnboundMerchantReasonBean.UnboundlistBean> {

    public interface OnCheckBoxChangeListener {
        void checkBoxChangeListener(String reason);
    }

    private OnCheckBoxChangeListener mListener;
    /**
     * Position of the ticked reason, or -1 when none is ticked.
     */
    private int mChecked = -1;

    public UnbindReasonAdapter(Context context) {
        super(context);
    }

    public void setOnCheckBoxChangeListener(OnCheckBoxChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.n_item_unbind_reason;
    }

    @Override
    protected void toBindViewHolder(final BaseViewHolder holder, final int position, final UnboundMerchantReasonBean.UnboundlistBean item) {
        CheckBox box = (CheckBox) holder.getView(R.id.checkbox);
        box.setText(item.getUnbound_reason());
        // The old listener is removed first. Otherwise setChecked on a recycled view would fire it
        // and overwrite mChecked with another row's state.
        box.setOnCheckedChangeListener(null);
        box.setChecked(position == mChecked);
        box.setOnCheckedChangeListener((button, checked) -> {
            // Unticking clears the selection. Ticking another row moves it there, and the repaint
            // below unticks the previous box.
            mChecked = checked ? holder.getAdapterPosition() : -1;
            // The listener receives null when the box was unticked.
            if (mListener != null) mListener.checkBoxChangeListener(checked ? item.getUnbound_reason() : null);
            // The refresh is posted rather than run inside the checked-change callback, so the
            // rebind happens after the current click has finished.
            button.post(this::notifyDataSetChanged);
        });
    }
}
