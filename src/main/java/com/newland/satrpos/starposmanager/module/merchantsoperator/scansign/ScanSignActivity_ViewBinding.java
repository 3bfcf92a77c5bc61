/*
 * Binds the ten annotated view fields of ScanSignActivity by id from a root view, and clears them
 * again on unbind. The one-argument constructor uses the activity window's decor view as that
 * root. Each lookup goes through findRequiredViewAsType, which fails if the id is absent or the
 * view has another type, and names the field in its message.
 */
package com.newland.satrpos.starposmanager.module.merchantsoperator.scansign;

import androidx.cardview.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;
import com.newland.satrpos.starposmanager.widget.ListViewForScrollView;

public class ScanSignActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which clears it.
     */
    private ScanSignActivity target;

    public ScanSignActivity_ViewBinding(ScanSignActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ScanSignActivity_ViewBinding(ScanSignActivity target, View source) {
        this.target = target;

        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
        target.ivColse = Utils.findRequiredViewAsType(source, R.id.iv_colse, "field 'ivColse'", ImageView.class);
        target.rlError = Utils.findRequiredViewAsType(source, R.id.rl_error, "field 'rlError'", RelativeLayout.class);
        target.tvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tvScan'", TextView.class);
        target.tvInvitation = Utils.findRequiredViewAsType(source, R.id.tv_invitation, "field 'tvInvitation'", TextView.class);
        target.etInvitation = Utils.findRequiredViewAsType(source, R.id.et_invitation, "field 'etInvitation'", EditText.class);
        target.lvCode = Utils.findRequiredViewAsType(source, R.id.lv_code, "field 'lvCode'", ListViewForScrollView.class);
        target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", Button.class);
        target.cvCodeList = Utils.findRequiredViewAsType(source, R.id.cv_code_list, "field 'cvCodeList'", CardView.class);
        // The id is cd_invitation while the field is cvInvitation; the layout has to carry this
        // id.
        target.cvInvitation = Utils.findRequiredViewAsType(source, R.id.cd_invitation, "field 'cvInvitation'", CardView.class);
    }

    @Override
    public void unbind() {
        ScanSignActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvError = null;
        target.ivColse = null;
        target.rlError = null;
        target.tvScan = null;
        target.tvInvitation = null;
        target.etInvitation = null;
        target.lvCode = null;
        target.btNext = null;
        target.cvCodeList = null;
        target.cvInvitation = null;
    }
}
