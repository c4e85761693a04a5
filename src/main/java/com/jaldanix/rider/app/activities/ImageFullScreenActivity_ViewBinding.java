/*
 * Connects ImageFullScreenActivity to its layout. The constructor finds the PhotoView by id and
 * stores it in the activity's field. unbind clears that field and the target, so a binding can be
 * released only once.
 */
package com.jaldanix.rider.app.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.jaldanix.rider.app.R;

public class ImageFullScreenActivity_ViewBinding implements Unbinder {
  private ImageFullScreenActivity target;

  @UiThread
  public ImageFullScreenActivity_ViewBinding(ImageFullScreenActivity target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageFullScreenActivity target = this.target;
    // A second unbind call reaches this point and throws, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
