package com.jaldanix.rider.app.activities;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import com.jaldanix.rider.app.R;

/**
 * The confirm and back views are fetched once each, stored in their fields, and then sent clicks
 * to the same-named activity methods.
 */
public class CustomGalleryActivity_ViewBinding implements Unbinder {
  private CustomGalleryActivity target;

  private View fabNextView;

  private View lilBackView;

  public CustomGalleryActivity_ViewBinding(CustomGalleryActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, since this single view serves as both.
    view = b.a(source, R.id.fabNext, "field 'fabNext' and method 'fabNext'");
    target.fabNext = b.b(view, R.id.fabNext, "field 'fabNext'", FloatingActionButton.class);
    fabNextView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.fabNext();
      }
    });
    // The grid and the title are fields only; they get no click handler here.
    target.recyclerCustomGallery = b.a(source, R.id.recyclerCustomGallery, "field 'recyclerCustomGallery'", RecyclerView.class);
    view = b.a(source, R.id.lilBack, "field 'lilBack' and method 'lilBack'");
    target.lilBack = b.b(view, R.id.lilBack, "field 'lilBack'", LinearLayout.class);
    lilBackView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.lilBack();
      }
    });
    target.tvToolbarTitle = b.a(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
  }
}
