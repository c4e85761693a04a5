package com.jaldanix.rider.app.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import com.jaldanix.rider.app.R;

/**
 * Binds the profile screen's views and click handlers onto the activity. Each view that has a
 * click handler is also kept in a field of its own, apart from the target's field.
 */
public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  private View rlEditImageView;

  private View tvBirthDayView;

  private View lilBackView;

  private View lilEditView;

  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = b.a(source, R.id.tvToolbarTitle, "field 'tvTitle'", TextView.class);
    target.ivEdit = b.a(source, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    target.ivProfile = b.a(source, R.id.ivProfile, "field 'ivProfile'", ImageView.class);
    target.ivDimProfile = b.a(source, R.id.ivDimProfile, "field 'ivDimProfile'", ImageView.class);
    // The id is looked up once as a plain View and then cast to its declared type. This one lookup
    // serves both the field and the click listener.
    view = b.a(source, R.id.rlEditImage, "field 'rlEditImage' and method 'rlEditImage'");
    target.rlEditImage = b.b(view, R.id.rlEditImage, "field 'rlEditImage'", RelativeLayout.class);
    rlEditImageView = view;
    // Clicks are forwarded to the target's method of the same name. The binding holds the target,
    // so it must not outlive the activity.
    rlEditImageView.setOnClickListener(new a_2() {
      @Override
      public void a(View source) {
        target.rlEditImage();
      }
    });
    target.etName = b.a(source, R.id.etName, "field 'etName'", EditText.class);
    target.lilDividerName = b.a(source, R.id.lilDividerName, "field 'lilDividerName'", LinearLayout.class);
    target.tvLastService = b.a(source, R.id.tvLastService, "field 'tvLastService'", TextView.class);
    target.etPhone = b.a(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.lilDividerPhone = b.a(source, R.id.lilDividerPhone, "field 'lilDividerPhone'", LinearLayout.class);
    target.etAddress = b.a(source, R.id.etAddress, "field 'etAddress'", EditText.class);
    target.lilDividerAddress = b.a(source, R.id.lilDividerAddress, "field 'lilDividerAddress'", LinearLayout.class);
    view = b.a(source, R.id.tvBirthDay, "field 'tvBirthDay' and method 'tvBirthDay'");
    target.tvBirthDay = b.b(view, R.id.tvBirthDay, "field 'tvBirthDay'", TextView.class);
    tvBirthDayView = view;
    tvBirthDayView.setOnClickListener(new a_2() {
      @Override
      public void a(View source) {
        target.tvBirthDay();
      }
    });
    target.lilDividerBirthday = b.a(source, R.id.lilDividerBirthday, "field 'lilDividerBirthday'", LinearLayout.class);
    // lilBack and lilEdit only have click handlers and no field on the target, so just the local
    // view reference is kept.
    view = b.a(source, R.id.lilBack, "method 'lilBack'");
    lilBackView = view;
    lilBackView.setOnClickListener(new a_2() {
      @Override
      public void a(View source) {
        target.lilBack();
      }
    });
    view = b.a(source, R.id.lilEdit, "method 'lilEdit'");
    lilEditView = view;
    lilEditView.setOnClickListener(new a_2() {
      @Override
      public void a(View source) {
        target.lilEdit();
      }
    });
  }
}
