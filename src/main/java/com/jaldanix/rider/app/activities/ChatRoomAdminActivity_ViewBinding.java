/*
 * Binds the layout's views into ChatRoomAdminActivity's fields, routes four clicks to its handler
 * methods, and undoes all of it in unbind. The constructor looks up each required view in the
 * source tree and throws if one is missing or has the wrong type. Its click listeners filter rapid
 * repeat taps before calling the target. unbind works once: it clears the target's view fields,
 * detaches every listener it set and forgets the stored views.
 */
package com.jaldanix.rider.app.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class ChatRoomAdminActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared by unbind, so a second unbind finds null and throws.
     */
    private ChatRoomAdminActivity target;

    /**
     * These four views are kept only so unbind can detach their click listeners.
     */
    private View rlSendView;
    private View lilBackView;
    private View lilPhoneView;
    private View lilUploadView;

    public ChatRoomAdminActivity_ViewBinding(final ChatRoomAdminActivity target, View source) {
        this.target = target;
        target.ivProfile = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'ivProfile'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.etMessage = Utils.findRequiredViewAsType(source, R.id.etMessage, "field 'etMessage'", EditText.class);
        // rlSend is both a field and a click handler, so a single lookup feeds the cast field and
        // the listener.
        View view = Utils.findRequiredView(source, R.id.rlSend, "field 'rlSend' and method 'rlSend'");
        target.rlSend = Utils.castView(view, R.id.rlSend, "field 'rlSend'", LinearLayout.class);
        rlSendView = view;
        // DebouncingOnClickListener filters rapid repeated taps, so a quick double tap calls the
        // handler once instead of twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.rlSend();
            }
        });
        view = Utils.findRequiredView(source, R.id.lilBack, "method 'lilBack'");
        lilBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.lilBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.lilPhone, "method 'lilPhone'");
        lilPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.lilPhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.lilUpload, "method 'lilUpload'");
        lilUploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.lilUpload();
            }
        });
    }

    @Override
    public void unbind() {
        ChatRoomAdminActivity target = this.target;
        // A second call throws rather than repeating the teardown on views that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivProfile = null;
        target.tvName = null;
        target.recyclerView = null;
        target.etMessage = null;
        target.rlSend = null;

        // Detaches each listener before dropping the view, so later taps on these views can no
        // longer reach the target's handler methods.
        rlSendView.setOnClickListener(null);
        rlSendView = null;
        lilBackView.setOnClickListener(null);
        lilBackView = null;
        lilPhoneView.setOnClickListener(null);
        lilPhoneView = null;
        lilUploadView.setOnClickListener(null);
        lilUploadView = null;
    }

}
