/*
 * Connects QuickNotificationActivity's view fields to the views found by id under source, and
 * routes clicks on the back view to rlBack. The constructor does all lookups at once. unbind
 * undoes them by nulling the fields and detaching the listener, and it can run only once.
 */
package com.jaldanix.rider.app.activities;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.jaldanix.rider.app.R;

public class QuickNotificationActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as cleared.
     */
    private QuickNotificationActivity target;

    /**
     * Kept so unbind can detach its click listener.
     */
    private View rlBackView;

    public QuickNotificationActivity_ViewBinding(final QuickNotificationActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view has
        // another type.
        target.activity_quick_notification = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.activity_quick_notification, "field 'activity_quick_notification'", RelativeLayout.class);
        target.clNotification = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.clNotification, "field 'clNotification'", CoordinatorLayout.class);
        target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rvQuickNotification, "field 'recyclerView'", RecyclerView.class);
        target.tQuickNotification = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tQuickNotification, "field 'tQuickNotification'", Toolbar.class);
        target.tSelectedNotification = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tSelectedNotification, "field 'tSelectedNotification'", RelativeLayout.class);
        target.tvSelectedTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvSelectedTitle, "field 'tvSelectedTitle'", TextView.class);
        target.lilDelete = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lilDelete, "field 'lilDelete'", LinearLayout.class);

        rlBackView = butterknife.internal.Utils.findRequiredView(source, R.id.rlBack, "method 'rlBack'");
        // The debouncing listener drops a repeat click that arrives before it has been re-enabled
        // on the main thread.
        rlBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.rlBack();
            }
        });
    }

    @Override
    public void unbind() {
        QuickNotificationActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activity_quick_notification = null;
        target.clNotification = null;
        target.recyclerView = null;
        target.tQuickNotification = null;
        target.tSelectedNotification = null;
        target.tvSelectedTitle = null;
        target.lilDelete = null;

        // Detaching the listener stops the view from calling back into the released activity.
        rlBackView.setOnClickListener(null);
        rlBackView = null;
    }
}
