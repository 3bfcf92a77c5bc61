/*
 * Connects the view with id rl_scan to DeviceActivationActivity.click through ButterKnife's
 * debouncing listener, so taps in quick succession are collapsed into one. unbind clears the
 * listener and both references.
 */
package com.alberix.huilaidian.merchant.terminalbind.activiys.terminalbind;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberix.huilaidian.merchant.R;

public class DeviceActivationActivity_ViewBinding implements Unbinder {
    private DeviceActivationActivity activity;

    private View scanView;

    public DeviceActivationActivity_ViewBinding(final DeviceActivationActivity activity, View view) {
        this.activity = activity;

        scanView = Utils.findRequiredView(view, R.id.rl_scan, "method 'click'");
        scanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind finds activity already null and throws, so unbind must run exactly once.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;
        scanView.setOnClickListener(null);
        scanView = null;
    }
}
