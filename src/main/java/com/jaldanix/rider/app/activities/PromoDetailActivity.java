/*
 * Shows one promotion in detail. Its id comes from a deep link's last path segment or from an
 * "idPromotion" extra, and a single read fills the banner, title, description and date range. That
 * read stores the workshop id, which drives two more single reads: one for the workshop's badge,
 * name and address, and one for the workshop's promotion list. From that list, each other enabled
 * promotion becomes a clickable card in lilPromoMore. Banner and card sizes are computed once from
 * the screen width, before any load starts.
 */
package com.jaldanix.rider.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.data.DatabaseRefs;
import com.jaldanix.rider.app.models.DatePickerHelper;
import com.jaldanix.rider.app.models.firebase.PromoRecord;
import com.jaldanix.rider.app.models.firebase.WorkshopModel;
import com.jaldanix.rider.app.util.AnalyticsLogger;
import com.jaldanix.rider.app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PromoDetailActivity extends AppCompatActivity {

  @BindView(R.id.tvToolbarTitle)
  TextView tvToolbarTitle;

  @BindView(R.id.lilPromoMore)
  LinearLayout lilPromoMore;

  @BindView(R.id.ivImage)
  ImageView ivImage;

  @BindView(R.id.ivBadge)
  ImageView ivBadge;

  @BindView(R.id.tvPromoTitle)
  TextView tvPromoTitle;

  @BindView(R.id.tvPromoExpires)
  TextView tvPromoExpires;

  @BindView(R.id.tvPromoDescription)
  TextView tvPromoDescription;

  @BindView(R.id.tvWorkshopName)
  TextView tvWorkshopName;

  @BindView(R.id.tvWorkshopAddress)
  TextView tvWorkshopAddress;

  /**
   * Screen size in pixels, read once in initData; only the width feeds into the image sizes.
   */
  private int screenWidth;
  private int screenHeight;

  private Activity activity;

  private Context context;

  /**
   * Derived from screenWidth in initData: imageHeight sizes the banner and card images, and
   * imageWidth sizes each card's body.
   */
  private int imageHeight;
  private int imageWidth;

  private FirebaseUser firebaseUser;

  private String promoId;

  /**
   * Null until loadPromo's read returns; tvReservation and both workshop reads use it.
   */
  private String workshopId;

  private AnalyticsLogger analytics;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_promo_detail);
    overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);

    ButterKnife.bind(this);
    initData();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // handleIntent's extras branch reads getIntent(), so the new intent must be set first, or the
    // old promotion id would be read again.
    setIntent(intent);
    // The other promotions of the earlier one are cleared; the new one's are added on load.
    lilPromoMore.removeAllViews();
    handleIntent(intent);
  }

  private void initData() {
    firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
    analytics = new AnalyticsLogger(getApplicationContext());

    activity = this;

    context = getApplicationContext();

    // Order matters: the height needs the screen width, and the width needs the height.
    readScreenSize();
    computeImageHeight();
    computeImageWidth();

    tvToolbarTitle.setText(getResources().getString(R.string.label_detail_promo_title));

    handleIntent(getIntent());
  }

  private void handleIntent(Intent intent) {
    // Two launch shapes are handled. A VIEW intent carries a URI whose last path segment is the
    // promotion id; an intent with no action carries the id in its "idPromotion" extra. Any other
    // action loads nothing.
    String action = intent.getAction();
    Uri data = intent.getData();
    if (Intent.ACTION_VIEW.equals(action) && data != null) {
      promoId = data.getLastPathSegment();
      analytics.logPromotion(promoId);
      loadPromo();
    } else if (action == null) {
      // Expects the extras to exist when the intent has no action; each handled launch is logged
      // to analytics before loading.
      promoId = getIntent().getExtras().getString("idPromotion");
      analytics.logPromotion(promoId);
      loadPromo();
    }
  }

  /**
   * ======================================================================================== *
   * Load promotion and promotion more
   * ========================================================================================
   */
  private void loadPromo() {
    DatabaseRefs.getPromotionsRef().child(promoId).addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {
        PromoRecord promoRecord = dataSnapshot.getValue(PromoRecord.class);
        // A link may name a promotion that no longer exists.
        if (promoRecord == null) {
          return;
        }
        // The image field is a path in Firebase Storage; it is loaded as a bitmap, with a
        // placeholder shown while it downloads.
        Glide.with(context)
            .using(new FirebaseImageLoader())
            .load(FirebaseStorage.getInstance().getReference(promoRecord.getImage()))
            .asBitmap()
            .placeholder(R.drawable.ic_placeholder_image)
            .into(ivImage);
        // Forces the banner to the computed height, which keeps a fixed width-to-height ratio for
        // the current screen width.
        ivImage.getLayoutParams().height = imageHeight;
        ivImage.requestLayout();

        tvPromoTitle.setText(promoRecord.getTitle());
        tvPromoDescription.setText(promoRecord.getDescription());

        // Reads as the prefix label, a space, then the start and end dates in "dd MMM yy" joined
        // by "/".
        tvPromoExpires.setText(getString(R.string.label_promo_date_prefix)
            + " "
            + DatePickerHelper.formatDate(promoRecord.getStart_date(), "dd MMM yy")
            + "/"
            + DatePickerHelper.formatDate(promoRecord.getEnd_date(), "dd MMM yy"));

        // Must be stored before loadWorkshopAndMore, which reads this field for both of its
        // queries.
        workshopId = promoRecord.getId_workshop();

        loadWorkshopAndMore();
      }

      @Override
      public void onCancelled(DatabaseError databaseError) {

      }
    });
  }

  /**
   * Starts two independent reads keyed by workshopId; neither waits for the other.
   */
  private void loadWorkshopAndMore() {
    DatabaseRefs.getWorkshopRef(workshopId).addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {
        WorkshopModel workshopModel = dataSnapshot.getValue(WorkshopModel.class);
        // A promotion can outlive its workshop's record; it then shows without the workshop.
        if (workshopModel == null) {
          return;
        }
        // A single type key picks that brand's badge; zero or several keys fall to "Other", which
        // getBadgeDrawable maps to the transparent drawable.
        List<String> bikeTypes = new ArrayList<>(workshopModel.getType().keySet());
        if (bikeTypes.size() == 1) {
          ivBadge.setImageResource(getBadgeDrawable(bikeTypes.get(0)));
        } else {
          ivBadge.setImageResource(getBadgeDrawable("Other"));
        }

        tvWorkshopName.setText(workshopModel.getName_workshop());
        tvWorkshopAddress.setText(workshopModel.getAddress());
      }

      @Override
      public void onCancelled(DatabaseError error) {

      }
    });

    DatabaseRefs.getWorkshopPromotionRef(workshopId).addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {
        // Each child key under the workshop's promotions is a promotion id, and its full record is
        // fetched separately.
        for (DataSnapshot promo : dataSnapshot.getChildren()) {
          final String promoId = promo.getKey();
          // Skips the promotion already shown on this screen.
          if (!promoId.equals(PromoDetailActivity.this.promoId)) {
            DatabaseRefs.getPromotionsRef().child(promoId).addListenerForSingleValueEvent(new ValueEventListener() {
              @Override
              public void onDataChange(DataSnapshot dataSnapshot) {
                final PromoRecord promoRecord = dataSnapshot.getValue(PromoRecord.class);
                // A listed promotion may be deleted or lack the enabled flag.
                if (promoRecord == null || promoRecord.getEnabled() == null) {
                  return;
                }
                if (promoRecord.getEnabled()) {
                  // Inflated with attachToRoot false, so the layout params come from lilPromoMore
                  // while the card itself is added explicitly at the end.
                  View child = getLayoutInflater().inflate(R.layout.card_promo_more, lilPromoMore, false);
                  RelativeLayout rlList = (RelativeLayout) child.findViewById(R.id.rlList);
                  ImageView ivImage = (ImageView) child.findViewById(R.id.ivImage);
                  RelativeLayout rlBody = (RelativeLayout) child.findViewById(R.id.rlBody);
                  TextView tvPromoTitle = (TextView) child.findViewById(R.id.tvPromoTitle);
                  TextView tvPromoExpires = (TextView) child.findViewById(R.id.tvPromoExpires);

                  Glide.with(context)
                      .using(new FirebaseImageLoader())
                      .load(FirebaseStorage.getInstance().getReference(promoRecord.getImage()))
                      .asBitmap()
                      .placeholder(R.drawable.ic_placeholder_image)
                      .into(ivImage);

                  // Cards reuse the banner height and set their body to imageWidth, so every card
                  // keeps the same proportions.
                  ivImage.getLayoutParams().height = imageHeight;
                  ivImage.requestLayout();

                  rlBody.getLayoutParams().width = imageWidth;
                  rlBody.requestLayout();

                  tvPromoTitle.setText(promoRecord.getTitle());
                  tvPromoExpires.setText(DatePickerHelper.formatDate(promoRecord.getStart_date(), "dd MMM yy")
                      + "/"
                      + DatePickerHelper.formatDate(promoRecord.getEnd_date(), "dd MMM yy"));

                  rlList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      // A tapped card opens a fresh detail screen for its own promotion and closes
                      // this one, instead of reloading in place.
                      Intent intent = new Intent(activity, PromoDetailActivity.class);
                      intent.putExtra("idPromotion", dataSnapshot.getKey());
                      activity.startActivity(intent);
                      finish();
                    }
                  });

                  lilPromoMore.addView(child);
                }
              }

              @Override
              public void onCancelled(DatabaseError error) {

              }
            });
          }
        }
      }

      @Override
      public void onCancelled(DatabaseError error) {

      }
    });
  }

  /**
   * Matches the brand name ignoring case, so "Honda" and "HONDA" both get the Honda label; any
   * unknown name gets the transparent drawable.
   */
  private int getBadgeDrawable(String type) {
    if (type.equalsIgnoreCase("honda")) {
      return R.drawable.img_honda_label;
    } else if (type.equalsIgnoreCase("yamaha")) {
      return R.drawable.img_yamaha_label;
    } else if (type.equalsIgnoreCase("kawasaki")) {
      return R.drawable.img_kawasaki_label;
    } else if (type.equalsIgnoreCase("suzuki")) {
      return R.drawable.img_suzuki_label;
    } else {
      return R.drawable.trans;
    }
  }

  /**
   * ======================================================================================== *
   * User action
   * ========================================================================================
   */
  @OnClick
  public void lilBack() {
    finish();
  }

  @OnClick
  public void tvReservation() {
    // Passes the workshop and promotion ids to the workshop screen; workshopId is still null if
    // the promotion has not loaded yet.
    Intent intent = new Intent(this, WorkshopDetailActivity.class);
    intent.putExtra("id_workshop", workshopId);
    intent.putExtra("id_promotion", promoId);
    startActivity(intent);
  }

  /**
   * ======================================================================================== *
   * Screen layout size detection
   * ========================================================================================
   */
  private void readScreenSize() {
    screenHeight = AppUtils.getScreenHeight(activity);
    screenWidth = AppUtils.getScreenWidth(activity);
  }

  private void computeImageHeight() {
    // Uses integer arithmetic: the product is divided by 768 with truncation before Math.round
    // sees it. With a 1080-pixel width, 1080 * 202 = 218160, and 218160 / 768 gives 284.
    imageHeight = Math.round((screenWidth * 202) / 768);
  }

  private void computeImageWidth() {
    // Keeps a 520:202 width-to-height ratio. With the 284 above, 284 * 520 = 147680, and 147680 /
    // 202 gives 731, again truncated.
    imageWidth = Math.round((imageHeight * 520) / 202);
  }

  /**
   * ======================================================================================== *
   * Override default transactions
   * ========================================================================================
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
  }

  @Override
  public void finish() {
    super.finish();
    // Plays the reverse of the opening transition, including when a card tap calls finish.
    overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
  }
}
