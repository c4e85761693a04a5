/*
 * Connects VehicleDetailActivity's fields and click handlers to the views of its layout, then
 * undoes all of it on unbind. The constructor looks up each id under the source view and writes it
 * into the activity's field, and it attaches a click listener for each of the photo, save and back
 * views. The three clickable views are kept in this object so that unbind() can detach their
 * listeners. It sets the activity's fields back to null and can run only once per binding.
 */
package com.jaldanix.rider.app.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

public class VehicleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null on the first unbind(), so a second call trips the check and throws instead of
   * clearing twice.
   */
  private VehicleDetailActivity target;

  /**
   * ivPhotoVehicle is kept here even though the activity has it as a field, because unbind() nulls
   * that field before it removes the listener.
   */
  private View photoView;

  /**
   * The save and back views have a click method but no field, so these references are the only way
   * unbind() can reach them.
   */
  private View saveView;

  private View backView;

  public VehicleDetailActivity_ViewBinding(final VehicleDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the description string, if the
    // id is missing from the layout or the view has a different type.
    target.tVehicleDetail = Utils.findRequiredViewAsType(source, R.id.tVehicleDetail, "field 'tVehicleDetail'", Toolbar.class);
    // This one view is both a field and a click target, so the generic View is looked up first and
    // then cast, letting the same reference get the listener.
    view = Utils.findRequiredView(source, R.id.ivPhotoVehicle, "field 'ivPhotoVehicle' and method 'ivPhotoVehicle'");
    target.ivPhotoVehicle = Utils.castView(view, R.id.ivPhotoVehicle, "field 'ivPhotoVehicle'", ImageView.class);
    photoView = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls ivPhotoVehicle() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ivPhotoVehicle();
      }
    });
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.etNumber, "field 'etNumber'", EditText.class);
    target.etBrand = Utils.findRequiredViewAsType(source, R.id.etBrand, "field 'etBrand'", EditText.class);
    target.etType = Utils.findRequiredViewAsType(source, R.id.etType, "field 'etType'", EditText.class);
    target.etYear = Utils.findRequiredViewAsType(source, R.id.etYear, "field 'etYear'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvSave, "method 'tvSave'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.tvSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBack, "method 'rlBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.rlBack();
      }
    });
  }

  @Override
  public void unbind() {
    VehicleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so an exception later in unbind still leaves this
    // binding marked as cleared.
    this.target = null;

    target.tVehicleDetail = null;
    target.ivPhotoVehicle = null;
    target.tvCategory = null;
    target.etNumber = null;
    target.etBrand = null;
    target.etType = null;
    target.etYear = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer hold a reference to it.
    photoView.setOnClickListener(null);
    photoView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
