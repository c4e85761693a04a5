/*
 * Connects SettingActivity's annotated view fields and its back handler to the inflated layout,
 * and releases them in unbind. The constructor fills recyclerView and tSetting and wires the
 * rlBack click; unbind reverses each step and may run only once.
 */
package com.jaldanix.rider.app.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

@SuppressWarnings ({"all"})
public class SettingActivity_ViewBinding implements Unbinder {

    private SettingActivity target;

    private View rlBackView;

    @UiThread
    public SettingActivity_ViewBinding (final SettingActivity target, View source) {
        this.target = target;

        View view;

        // findRequiredViewAsType fails if the id is missing or the view has another type; the
        // string names the field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvSetting, "field 'recyclerView'", RecyclerView.class);

        target.tSetting = Utils.findRequiredViewAsType(source, R.id.tSetting, "field 'tSetting'", Toolbar.class);

        view = Utils.findRequiredView(source, R.id.rlBack, "method 'rlBack'");
        rlBackView = view;
        // The debouncing listener drops rapid repeat clicks before calling rlBack.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick (View view) {
                target.rlBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind () {
        SettingActivity target = this.target;
        // A second unbind call fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tSetting = null;

        // Removing the listener drops the view's reference back to the activity.
        rlBackView.setOnClickListener(null);
        rlBackView = null;
    }
}
