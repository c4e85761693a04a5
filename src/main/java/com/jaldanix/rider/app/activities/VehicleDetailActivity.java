/*
 * On creation this screen binds its views, builds a Saripaar validator over the four @NotEmpty
 * fields, and reads the vehicle once from DatabaseRefs, filling the form and loading the newest
 * stored photo. Tapping the photo checks storage permission, opens CustomGalleryActivity, crops
 * the picked image to 4:3, resizes it and keeps the result in photoUri as a preview. Saving
 * validates first. It then either writes the record through DatabaseWriter directly, or uploads
 * photoUri to Firebase Storage and passes the stored path along. A progress dialog covers the
 * save, and the screen closes on success.
 */
package com.jaldanix.rider.app.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.data.DatabaseRefs;
import com.jaldanix.rider.app.data.DatabaseWriter;
import com.jaldanix.rider.app.models.firebase.VehicleRecord;
import com.jaldanix.rider.app.util.ImageResizer;
import com.jaldanix.rider.app.util.RoundedCornersTransform;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Shows the vehicle of the "id_vehicle" extra (vehicles/{id}) and saves the edited number, brand,
 * type, year and, when a new one was picked, photo.
 */
public class VehicleDetailActivity extends AppCompatActivity implements Validator.ValidationListener {

    /**
     * Signed-in Firebase user, read once in initVehicle; its uid goes with each write.
     */
    private FirebaseUser currentUser;
    /**
     * The application context rather than the activity; used for toasts, the stored-photo load and
     * the resizer.
     */
    private Context context;
    private String vehicleId;

    private ProgressDialog progressDialog;
    private Validator validator;
    /**
     * Set by the validator callbacks. tvSave reads it right after validate(), so it depends on
     * validation reporting back before validate() returns.
     */
    private boolean isFormValid;

    /**
     * The photo picked on this screen; null until one is picked.
     */
    private Uri photoUri;

    @BindView(R.id.tVehicleDetail) Toolbar tVehicleDetail;
    @BindView(R.id.ivPhotoVehicle) ImageView ivPhotoVehicle;
    @BindView(R.id.tvCategory) TextView tvCategory;

    /**
     * The validator rejects an empty field with the edit_empty_error message. All four inputs are
     * EditTexts, so the error shows on the field itself.
     */
    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.etNumber) EditText etNumber;

    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.etBrand) EditText etBrand;

    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.etType) EditText etType;

    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.etYear) EditText etYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_detail);
        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);

        ButterKnife.bind(this);
        // initVehicle depends on the views bound just above, because loadVehicle's callback writes
        // into them.
        initVehicle();
    }

    private void initVehicle() {
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        context = getApplicationContext();
        // Key of the vehicle node, used for the database read and writes and for the storage
        // folder.
        vehicleId = getIntent().getStringExtra("id_vehicle");

        tVehicleDetail.setTitle(getResources().getString(R.string.label_vehicle_detail_toolbar));

        validator = new Validator(this);
        validator.setValidationListener(this);

        loadVehicle();
    }

    private void loadVehicle() {
        // A single-value read: the form is filled once and does not follow later changes to the
        // node.
        DatabaseRefs.getVehicleRef(vehicleId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node gives null, and the form stays empty.
                VehicleRecord vehicle = dataSnapshot.getValue(VehicleRecord.class);
                if (vehicle != null) {
                    etNumber.setText(vehicle.getNumber());
                    etBrand.setText(vehicle.getBrand());
                    etType.setText(vehicle.getType());

                    // year and images are stored on the node but are not fields of VehicleRecord.
                    Object year = dataSnapshot.child("year").getValue();
                    if (year != null) {
                        // getValue returns whatever type is stored, so a stored number such as 7
                        // becomes "7" here.
                        etYear.setText(String.valueOf(year));
                    }

                    // Category is only compared with 2. A value of 2 shows the car label, any
                    // other non-null value shows the motor label, and null leaves the text as the
                    // layout had it.
                    if (vehicle.getCategory() != null) {
                        tvCategory.setText(vehicle.getCategory() == 2 ? R.string.label_car : R.string.label_motor);
                    }

                    // Image keys are push ids, so the last one is the newest photo.
                    String photoPath = null;
                    for (DataSnapshot imageSnapshot : dataSnapshot.child("images").getChildren()) {
                        photoPath = imageSnapshot.getValue(String.class);
                    }

                    // photoUri is checked so that a photo picked before this read returns is not
                    // replaced by the stored one.
                    if (photoPath != null && photoUri == null) {
                        // Glide fetches the Storage reference through FirebaseImageLoader and
                        // center-crops it into the image view, showing the add-photo drawable
                        // until it loads.
                        Glide.with(context)
                                .using(new FirebaseImageLoader())
                                .load(FirebaseStorage.getInstance().getReference(photoPath))
                                .asBitmap()
                                .centerCrop()
                                .placeholder(R.drawable.ic_add_vehicle_photo)
                                .into(ivPhotoVehicle);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @OnClick(R.id.tvSave)
    public void tvSave() {
        // Reset before validating, so a stale true from an earlier tap cannot let an invalid form
        // through.
        isFormValid = false;
        validator.validate();

        if (isFormValid) {
            showProgress();

            // Values are trimmed, so " AB 1 " is saved as "AB 1".
            final String number = etNumber.getText().toString().trim();
            final String brand = etBrand.getText().toString().trim();
            final String type = etType.getText().toString().trim();
            final String year = etYear.getText().toString().trim();

            // Shared by both save paths. It hides the dialog, then closes the screen on success,
            // or shows the database error message and stays open so the save can be retried.
            final DatabaseReference.CompletionListener completionListener = new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    hideProgress();
                    if (databaseError == null) {
                        Toast.makeText(context, getResources().getString(R.string.label_vehicle_detail_changes_done), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(context, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            };

            // The photo is uploaded first; the record is written only after the upload succeeds.
            if (photoUri != null) {
                // The upload is named with the current time in milliseconds plus ".jpg", and
                // stored under vehicles/{vehicleId}/images/.
                String filename = new Date().getTime() + ".jpg";

                FirebaseStorage.getInstance().getReference("vehicles").child(vehicleId)
                        .child("images").child(filename).putFile(photoUri)
                        .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // If the upload fails, the dialog is hidden and a fixed message is shown;
                        // the record is left as it was.
                        hideProgress();
                        Toast.makeText(VehicleDetailActivity.this,
                                "Kesalahan: Gagal upload foto",
                                Toast.LENGTH_SHORT).show();
                    }
                }).addOnSuccessListener(new OnSuccessListener<com.google.firebase.storage.UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(com.google.firebase.storage.UploadTask.TaskSnapshot taskSnapshot) {
                        // The storage path from the upload metadata goes to the writer along with
                        // the form values, so the record points at the file just stored.
                        DatabaseWriter.updateVehicleWithImage(currentUser.getUid(), vehicleId,
                                number, brand, type, year,
                                taskSnapshot.getMetadata().getPath(), completionListener);
                    }
                });
            } else {
                // With no newly picked photo, only the text fields are written.
                DatabaseWriter.updateVehicle(currentUser.getUid(), vehicleId,
                        number, brand, type, year, completionListener);
            }
        }
    }

    @OnClick(R.id.ivPhotoVehicle)
    public void ivPhotoVehicle() {
        // Dexter checks WRITE_EXTERNAL_STORAGE before the gallery opens; when the rationale case
        // comes up, the request simply continues without showing one.
        Dexter
                .withActivity(this)
                .withPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent intent = new Intent(VehicleDetailActivity.this,
                                CustomGalleryActivity.class);
                        // The gallery is started with chooseOne set to true, and request code 1 is
                        // the value onActivityResult matches to handle its result.
                        intent.putExtra("chooseOne", true);
                        startActivityForResult(intent, 1);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // A denial only shows a toast, and the current photo stays.
                        Toast.makeText(context, "Tidak dapat mengirim foto karena tidak mendapatkan" +
                                " izin Penyimpanan", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, for both the gallery and the crop request.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // Result from the custom gallery: "[/a/1.jpg]", only the first path is used.
                case 1:
                    String items = data.getStringExtra("ImageArray");
                    // For example, "[/a/1.jpg, /b/2.jpg]" loses its brackets, splits on ", " into
                    // "/a/1.jpg" and "/b/2.jpg", and "/a/1.jpg" is used.
                    items = items.substring(1, items.length() - 1);
                    List<String> itemList = Arrays.asList(items.split(", "));
                    String path = itemList.get(0);

                    // The crop screen enforces a fixed 4:3 ratio and a minimum of 100 by 100, and
                    // starts with no padding around the crop window. Its result comes back here
                    // under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity(Uri.fromFile(new File(path))).setMinCropResultSize(100, 100).setInitialCropWindowPaddingRatio(0.0f).setFixAspectRatio(true)
                            .setActivityTitle("Atur ukuran foto").setAspectRatio(4, 3).start(VehicleDetailActivity.this);
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);

                    // The cropped file is passed to ImageResizer, and the path it returns becomes
                    // photoUri, which tvSave uploads.
                    photoUri = Uri.fromFile(new File(new ImageResizer().
                            resizeImage(context, result.getUri().getPath())));

                    // This is a preview only; nothing is stored until save.
                    Glide.with(VehicleDetailActivity.this)
                            .load(photoUri)
                            .bitmapTransform(new RoundedCornersTransform(context.getApplicationContext(),
                                    15, 0))
                            .placeholder(R.drawable.ic_add_vehicle_photo)
                            .into(ivPhotoVehicle);
                    break;
            }
        }
    }

    @Override
    public void onValidationSucceeded() {
        // Called from validate() when every rule passes.
        isFormValid = true;
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        isFormValid = false;

        // Each failing view gets its message: EditTexts show it inline, and any other view type
        // gets a long toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(view.getContext());

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The dialog is created once and reused. The user cannot cancel it, so it stays up until
     * hideProgress runs from a save callback.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_dialog_saving));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        // Guarded so that a call when the dialog was never created or is already dismissed does
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @OnClick(R.id.rlBack)
    public void rlBack() {
        // The toolbar back goes through onBackPressed, so it leaves with the same animation as the
        // system back.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }

    @Override
    public void finish() {
        super.finish();
        // The closing animation is set right after finishing, so finishing after a successful save
        // also gets it.
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }
}
