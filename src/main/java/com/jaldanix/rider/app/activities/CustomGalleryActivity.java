/*
 * Lets the user pick images from the device's external image store and returns them to the calling
 * activity. onCreate binds the views, then init() reads the single-choice flag, sets up a
 * two-column grid, loads the image paths newest first and hands them to ImageGalleryAdapter. The
 * adapter reports the selection count through onSelected, which shows or hides the next button.
 * Tapping that button resizes each selected image on a background thread and returns the resized
 * paths as the result.
 */
package com.jaldanix.rider.app.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.adapters.ImageGalleryAdapter;
import com.jaldanix.rider.app.listeners.ItemSelectListener;
import com.jaldanix.rider.app.util.ImageResizer;

import java.util.ArrayList;
import java.util.List;

public class CustomGalleryActivity extends AppCompatActivity
    implements ItemSelectListener {

  /**
   * Written by the background thread for each resized image, so it holds the last path produced.
   */
  private String currentPath;
  private ArrayList<String> imagePaths;
  private ImageGalleryAdapter galleryAdapter;
  /**
   * Collects the resized paths; the result string is built from its contents.
   */
  private List<String> selectedPaths = new ArrayList<>();
  private Context appContext;
  private boolean chooseOne;

  @BindView(R.id.recyclerCustomGallery) RecyclerView recyclerCustomGallery;
  @BindView(R.id.lilBack) LinearLayout lilBack;
  @BindView(R.id.tvToolbarTitle) TextView tvToolbarTitle;
  @BindView(R.id.fabNext) FloatingActionButton fabNext;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_custom_gallery);
    overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);
    // Must follow setContentView, because binding looks up views in the inflated layout.
    ButterKnife.bind(this);

    init();
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
  }

  @Override public void finish() {
    super.finish();
    overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
  }

  /**
   * Order matters: chooseOne and imagePaths must be set before setupAdapter passes them to the
   * adapter.
   */
  private void init() {
    readIntent();
    setupViews();
    loadImages();
    setupAdapter();
  }

  /**
   * A missing chooseOne extra gives the same result as passing false.
   */
  private void readIntent() {
    Intent i = getIntent();

    if (i.hasExtra("chooseOne")) {
      chooseOne = i.getBooleanExtra("chooseOne", false);
    } else {
      chooseOne = false;
    }
  }

  private void setupViews() {
    appContext = getApplicationContext();
    tvToolbarTitle.setText(getResources().getString(R.string.label_gallery_toolbar));
    recyclerCustomGallery.setHasFixedSize(true);
    // Two columns per row. setHasFixedSize above tells the RecyclerView that changes in its items
    // do not change its own size.
    final GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
    recyclerCustomGallery.setLayoutManager(layoutManager);
  }

  @SuppressWarnings("deprecation") private void loadImages() {
    final String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
    final String orderBy = MediaStore.Images.Media.DATE_TAKEN;
    // Asks for the file path and id of each external image, sorted by DATE_TAKEN descending, so
    // the newest image ends up at index 0.
    Cursor imagecursor =
        managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
            orderBy + " DESC");
    imagePaths = new ArrayList<>();
    // Reads the DATA column row by row; with three images the list holds three paths in the
    // cursor's order.
    for (int i = 0; i < imagecursor.getCount(); i++) {
      imagecursor.moveToPosition(i);
      int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
      imagePaths.add(imagecursor.getString(dataColumnIndex));
      System.out.println("Array path" + imagePaths.get(i));
    }
  }

  private void setupAdapter() {
    galleryAdapter = new ImageGalleryAdapter(imagePaths, CustomGalleryActivity.this, chooseOne);
    recyclerCustomGallery.setAdapter(galleryAdapter);
  }

  @OnClick(R.id.fabNext) public void fabNext() {
    // One run only: a second tap would start a second thread on the same selectedPaths.
    fabNext.setEnabled(false);
    returnSelectedImages();
  }

  // Processes the selected images off the UI thread, then returns their paths as the result.
  private void returnSelectedImages() {
    Thread thread = new Thread(new Runnable() {
      public void run() {
        List<String> selectedImages = galleryAdapter.getSelectedPaths();
        ImageResizer reSizer = new ImageResizer();
        for (int i = 0; i < selectedImages.size(); i++) {
          currentPath = reSizer.resizeImage(appContext, selectedImages.get(i));
          selectedPaths.add(currentPath);
        }
        Intent i = new Intent();
        // The extra is a single string in the list's toString form, such as "[/a.jpg, /b.jpg]", so
        // the caller has to split it back into paths.
        i.putExtra("ImageArray", selectedPaths.toString());
        setResult(RESULT_OK, i);
        // Goes through the overridden finish(), which also plays the closing transition.
        finish();
      }
    });
    thread.start();
  }

  @OnClick(R.id.lilBack) public void lilBack() {
    // No result is set here, so the caller receives RESULT_CANCELED.
    finish();
  }

  /**
   * Called by the adapter with the current selection count; deselecting the last image gives 0 and
   * hides the button.
   */
  @Override public void onSelected(int selectedCount) {
    if (selectedCount > 0) {
      fabNext.setVisibility(View.VISIBLE);
    } else {
      fabNext.setVisibility(View.GONE);
    }
  }
}
