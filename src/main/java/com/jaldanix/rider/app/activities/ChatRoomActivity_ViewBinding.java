/*
 * Binds the chat activity's views by id and wires five click targets to its methods, then reverses
 * all of it in unbind. The constructor fills the fields ChatRoomActivity declares with @BindView
 * and sets a debouncing listener on each clickable view. The view references are kept only so
 * unbind can remove those listeners. unbind clears the target first, so a second call throws.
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

public class ChatRoomActivity_ViewBinding implements Unbinder {
	private ChatRoomActivity target;

	private View rlSendView;
	private View lilBackView;
	private View lilProfileView;
	private View lilPhoneView;
	private View lilUploadView;

	/**
	 * Each lookup is required, so a layout that lacks one of these ids fails here rather than
	 * leaving a null field.
	 */
	public ChatRoomActivity_ViewBinding(final ChatRoomActivity target, View source) {
		this.target = target;

		target.ivProfile = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'ivProfile'", ImageView.class);
		target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.etMessage = Utils.findRequiredViewAsType(source, R.id.etMessage, "field 'etMessage'", EditText.class);
		// rlSend is both a bound field and a click target, so the view is found once, cast for the
		// field and kept for unbind.
		View rlSend = Utils.findRequiredView(source, R.id.rlSend, "field 'rlSend' and method 'rlSend'");
		target.rlSend = Utils.castView(rlSend, R.id.rlSend, "field 'rlSend'", LinearLayout.class);
		rlSendView = rlSend;
		// The debouncing listener drops clicks that arrive before its reset is posted back to the
		// main thread, so a quick double tap sends only once.
		rlSend.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.rlSend();
			}
		});
		lilBackView = Utils.findRequiredView(source, R.id.lilBack, "method 'lilBack'");
		lilBackView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.lilBack();
			}
		});
		lilProfileView = Utils.findRequiredView(source, R.id.lilProfile, "method 'lilProfile'");
		lilProfileView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.lilProfile();
			}
		});
		lilPhoneView = Utils.findRequiredView(source, R.id.lilPhone, "method 'lilPhone'");
		lilPhoneView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.lilPhone();
			}
		});
		lilUploadView = Utils.findRequiredView(source, R.id.lilUpload, "method 'lilUpload'");
		lilUploadView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.lilUpload();
			}
		});
	}

	@Override
	public void unbind() {
		ChatRoomActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivProfile = null;
		target.tvName = null;
		target.recyclerView = null;
		target.etMessage = null;
		target.rlSend = null;

		rlSendView.setOnClickListener(null);
		rlSendView = null;
		lilBackView.setOnClickListener(null);
		lilBackView = null;
		lilProfileView.setOnClickListener(null);
		lilProfileView = null;
		lilPhoneView.setOnClickListener(null);
		lilPhoneView = null;
		lilUploadView.setOnClickListener(null);
		lilUploadView = null;
	}
}
