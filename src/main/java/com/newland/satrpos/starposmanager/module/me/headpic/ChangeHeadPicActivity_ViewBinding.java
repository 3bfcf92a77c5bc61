/*
 * Connects ChangeHeadPicActivity's grid and confirm button to their views, and clears them on
 * unbind, which throws if called twice.
 */
package com.newland.satrpos.starposmanager.module.me.headpic;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.newland.satrpos.starposmanager.R;

/**
 * change head pic activity.
 */
public class ChangeHeadPicActivity_ViewBinding implements Unbinder {
    private ChangeHeadPicActivity target;

    public ChangeHeadPicActivity_ViewBinding(ChangeHeadPicActivity target) {
        // The one-argument form searches the whole window, using the decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    public ChangeHeadPicActivity_ViewBinding(ChangeHeadPicActivity target, View source) {
        this.target = target;

        // Either lookup throws when its id is missing or the view has another class, naming the
        // field in the message.
        target.mContentGv = Utils.findRequiredViewAsType(source, R.id.activity_changepic_gv, "field 'mContentGv'", GridView.class);
        target.mSureBtn = Utils.findRequiredViewAsType(source, R.id.activity_changepic_sure_btn, "field 'mSureBtn'", Button.class);
    }

    @Override
    public void unbind() {
        ChangeHeadPicActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContentGv = null;
        target.mSureBtn = null;
    }
}
