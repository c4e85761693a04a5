/*
 * Displays the signed-in user's profile and lets the user edit and save it. loadProfile keeps a
 * Realtime Database listener on the user's record, which refills the form on every change until
 * onDestroy removes it. The edit button toggles a mode flag: the first press enables the fields,
 * and the second validates through Saripaar and saves. When a new photo was picked, it is uploaded
 * to Storage before the save. Photos come from the camera or a gallery screen, pass a permission
 * check, a square crop and a resize, and are only previewed until saved.
 */
package com.jaldanix.rider.app.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.google.firebase.storage.UploadTask;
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
import com.jaldanix.rider.app.models.DatePickerHelper;
import com.jaldanix.rider.app.models.dialogs.DialogChatRoomGallery;
import com.jaldanix.rider.app.models.firebase.UserProfile;
import com.jaldanix.rider.app.util.AnalyticsLogger;
import com.jaldanix.rider.app.util.AppUtils;
import com.jaldanix.rider.app.util.ImageResizer;
import com.theartofdev.edmodo.cropper.CropImage;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class ProfileActivity extends AppCompatActivity implements Validator.ValidationListener {

    @NotEmpty(messageResId = R.string.edit_empty_error) @BindView(R.id.etPhone) EditText etPhone;
    @BindView(R.id.ivDimProfile) ImageView ivDimProfile;
    @BindView(R.id.lilDividerBirthday) LinearLayout lilDividerBirthday;
    @BindView(R.id.lilDividerAddress) LinearLayout lilDividerAddress;
    @BindView(R.id.lilDividerPhone) LinearLayout lilDividerPhone;
    @BindView(R.id.ivProfile) ImageView ivProfile;
    @BindView(R.id.lilDividerName) LinearLayout lilDividerName;
    @BindView(R.id.tvLastService) TextView tvLastService;
    @NotEmpty(messageResId = R.string.edit_empty_error) @BindView(R.id.etAddress) EditText etAddress;
    @BindView(R.id.ivEdit) ImageView ivEdit;
    @NotEmpty(messageResId = R.string.edit_empty_error) @BindView(R.id.tvBirthDay) TextView tvBirthDay;
    @NotEmpty(messageResId = R.string.edit_empty_error) @BindView(R.id.etName) EditText etName;
    @BindView(R.id.rlEditImage) RelativeLayout rlEditImage;
    @BindView(R.id.tvTitle) TextView tvTitle;

    /**
     * Content URI created for the camera to write into; it is read back when request code 2
     * returns.
     */
    private Uri tempImageUri;
    private DatePickerHelper datePicker;
    /**
     * editMode is the logical mode and can differ from what the views show: during a save it is
     * already false while the fields stay enabled. isValid is written only by the validation
     * callbacks.
     */
    private boolean editMode, isValid;
    /**
     * Birth date in epoch milliseconds. It stays null until the stored profile or the picker sets
     * it, and is passed to the save as is.
     */
    private Long birthDate;
    private Validator validator;
    private Context appContext;
    private FirebaseUser currentUser;
    private AnalyticsLogger eventLogger;
    private ProgressDialog progressDialog;
    /**
     * Boxed and null until the first switch into edit mode sets it to false; it becomes true only
     * when a crop result arrives.
     */
    private Boolean imageChanged;
    /**
     * Points to the resized crop file, which is uploaded only if the user then saves.
     */
    private Uri selectedImageUri;
    /**
     * The profile listener, removed in onDestroy.
     */
    private ValueEventListener profileListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);
        ButterKnife.bind(this);

        initServices();
        // loadProfile uses the currentUser set in initServices, so these two calls must stay in
        // this order.
        loadProfile();
    }

    private void initServices(){
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();

        appContext = getApplicationContext();
        eventLogger = new AnalyticsLogger(appContext);
        tvTitle.setText(getResources().getString(R.string.label_profile_toolbar));

        validator = new Validator(this);
        validator.setValidationListener(this);

        initDatePicker();

        // editMode is still false at this point, so the screen opens read-only.
        setEditMode(editMode);
    }

    private void loadProfile(){
        // The listener is stored so onDestroy can detach it. Until then, every remote change to
        // the record rewrites the form, including fields the user is editing.
        profileListener = DatabaseRefs.getUserRef(currentUser.getUid())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        UserProfile userProfile = dataSnapshot.getValue(UserProfile.class);

                        // The stored photo value is the Storage path saved from the upload
                        // metadata in lilEdit. It is resolved with getReference and drawn as a
                        // rounded image with a placeholder.
                        if(userProfile.getPhoto() != null){
                            Glide.with(appContext)
                                    .using(new FirebaseImageLoader())
                                    .load(FirebaseStorage.getInstance().getReference(userProfile.getPhoto()))
                                    .asBitmap()
                                    .centerCrop()
                                    .placeholder(AppCompatResources.getDrawable(appContext, R.drawable.img_photo_profile_empty))
                                    .into(AppUtils.roundedImageTarget(appContext, ivProfile));
                        }

                        etName.setText(userProfile.getName());
                        if(userProfile.getPhone_number() != null)
                            etPhone.setText(userProfile.getPhone_number());

                        if(userProfile.getAddress() != null)
                            etAddress.setText(userProfile.getAddress());

                        // birthDate is replaced only when the record has one, so a picked but
                        // unsaved date survives a refresh of a record without a birth date.
                        if(userProfile.getBirth_date() != null){
                            birthDate = userProfile.getBirth_date();
                            tvBirthDay.setText(com.jaldanix.rider.app.models.DatePickerHelper.formatDate(userProfile.getBirth_date(), "dd MMMM yyyy"));
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        //nothing
                    }
                });
    }

    private void initDatePicker(){
        datePicker = new DatePickerHelper(this, ProfileActivity.class, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based and Joda's is one-based: picking 5 March gives
                // monthOfYear 2, which is stored as month 3. The time is set to 23:59:59 and 59 ms
                // in the default time zone.
                DateTime dt = new DateTime(year, monthOfYear + 1, dayOfMonth, 23, 59, 59, 59);
                birthDate = dt.getMillis();

                tvBirthDay.setText(com.jaldanix.rider.app.models.DatePickerHelper.formatDate(birthDate, "dd MMMM yyyy"));
            }
        });
    }

    private void setEditMode(boolean emode){
        // One switch covers every edit control. Enabling tvBirthDay is also what lets it receive
        // the click that opens the date picker, because a disabled view gets no clicks.
        rlEditImage.setVisibility(emode ? View.VISIBLE : View.GONE);
        etPhone.setEnabled(emode);
        etAddress.setEnabled(emode);
        tvBirthDay.setEnabled(emode);
        etName.setEnabled(emode);
        ivEdit.setSelected(emode);

        // The keyboard is closed only when leaving edit mode.
        if(!emode){
            hideKeyboard(etName);
            hideKeyboard(etPhone);
            hideKeyboard(etAddress);
        }

        lilDividerName.setSelected(emode);
        lilDividerPhone.setSelected(emode);
        lilDividerAddress.setSelected(emode);
        lilDividerBirthday.setSelected(emode);
    }

    private void hideKeyboard(EditText editText){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onValidationSucceeded() {
        // lilEdit resets isValid before calling validate() and reads it right after. This relies
        // on these callbacks running inside validate() before it returns.
        isValid = true;
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        isValid = false;
        // Each failing field gets its message shown as an inline error; views that are not
        // TextViews fall back to a Toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(view.getContext());

            // Display error messages
            if (view instanceof TextView) {
                ((TextView) view).setError(message);
            } else if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results of every request are ignored, so the current preview and the pending
        // photo stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 1 is the gallery screen started from showImageSourceDialog.
                case 1:
                    String imageUrl = data.getStringExtra("ImageArray");
                    // The extra holds a list in bracketed text form. For example, "[/a/1.jpg,
                    // /a/2.jpg]" loses its brackets and splits on ", " into two paths, and only
                    // /a/1.jpg is used.
                    imageUrl = imageUrl.substring(1, imageUrl.length() - 1);
                    List<String> imageList = Arrays.asList(imageUrl.split(", "));
                    Uri uri = Uri.fromFile(new File(imageList.get(0)));
                    // Both sources go through the same square crop of at least 100 by 100 pixels.
                    // Its result comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity(uri)
                            .setMinCropResultSize(100, 100)
                            .setInitialCropWindowPaddingRatio(0.0F)
                            .setFixAspectRatio(true)
                            .setActivityTitle("Atur ukuran foto")
                            .setAspectRatio(1,1)
                            .start(this);
                    break;
                // Request 2 is the camera, which wrote into tempImageUri. The DATA column of that
                // MediaStore row gives the file path to crop.
                case 2:
                    String[] filePathColumn = { MediaStore.Images.Media.DATA};
                    Cursor cursor = managedQuery(tempImageUri, filePathColumn, null, null, null);
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String capturedPath = cursor.getString(columnIndex);
                    CropImage.activity(Uri.fromFile(new File(capturedPath)))
                            .setMinCropResultSize(100, 100)
                            .setInitialCropWindowPaddingRatio(0.0F)
                            .setFixAspectRatio(true)
                            .setActivityTitle("Atur ukuran foto")
                            .setAspectRatio(1,1)
                            .start(this);

                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);

                    // From here the photo counts as changed, but nothing is uploaded until the
                    // user saves in lilEdit.
                    imageChanged = true;
                    selectedImageUri = result.getUri();
                    // for resizing bitmap
                    ImageResizer imageResizer = new ImageResizer();
                    // The crop is resized into a new file, and both the preview and any later
                    // upload use that file instead of the raw crop.
                    String imageFilePath = imageResizer.resizeImage(appContext,
                            selectedImageUri.getPath());
                    selectedImageUri = Uri.fromFile(new File(imageFilePath));
                    Glide.with(this)
                            .load(selectedImageUri)
                            .asBitmap()
                            .centerCrop()
                            .into(AppUtils.roundedImageTarget(appContext, ivProfile));
                    break;
            }
        }
    }

    @OnClick(R.id.lilBack)
    public void lilBack(){
        onBackPressed();
    }

    @OnClick(R.id.lilEdit)
    public void lilEdit(){
        // First press: enter edit mode and drop any photo from an earlier edit session, so that
        // only a new crop is uploaded.
        if(!editMode){
            editMode = true;
            setEditMode(editMode);

            imageChanged = false;
            selectedImageUri = null;
        } else {
            isValid = false;
            // Second press: the save goes ahead only if every @NotEmpty field passes.
            validator.validate();
            if(isValid) {
                // editMode flips before the write finishes, but setEditMode runs only on success,
                // so the fields stay editable during the save. Each failure path sets editMode
                // back to true, so the next press tries to save again.
                editMode = false;
                showProgress();
                // Shared by both save paths. It closes the dialog; on success it locks the form,
                // logs "profile_update" with the uid and confirms with a Toast.
                final DatabaseReference.CompletionListener completionListener = new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError,
                                           DatabaseReference databaseReference) {
                        hideProgress();
                        if (databaseError != null) {
                            // The profile was not saved: stay in edit mode so the user can save again.
                            editMode = true;
                            Toast.makeText(appContext, "Kesalahan: Gagal menyimpan profil", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        setEditMode(editMode);

                        eventLogger.logButtonSelectNamed("profile_update", currentUser.getUid());

                        Toast.makeText(appContext, getResources().getString(R.string.label_profile_changes_done), Toast.LENGTH_SHORT).show();
                    }
                };

                // With a new photo, the upload runs first and the profile write starts only in its
                // success callback, so a failed upload writes nothing.
                if (imageChanged && selectedImageUri != null) {
                    // The file name is the current time in milliseconds, for example 1234567.jpg,
                    // stored under users/<uid>/images/.
                    String fileName = new Date().getTime() + ".jpg";
                    FirebaseStorage.getInstance().getReference("users").child(currentUser.getUid())
                            .child("images").child(fileName).putFile(selectedImageUri)
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception exception) {
                                    // Nothing was saved: close the dialog and stay in edit mode with
                                    // the new photo, so the user can save again.
                                    hideProgress();
                                    editMode = true;
                                    Toast.makeText(ProfileActivity.this, "Kesalahan: Gagal upload foto",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            // The metadata path of the upload is the value that is saved, and it
                            // is what loadProfile later resolves with getReference.
                            String photoPath = taskSnapshot.getMetadata().getPath();
                            //update data
                            DatabaseWriter.updateUserProfileWithPhoto(currentUser.getUid(),
                                    etName.getText().toString().trim(),
                                    etPhone.getText().toString().trim(),
                                    etAddress.getText().toString().trim(),
                                    birthDate,
                                    photoPath,
                                    completionListener);
                        }
                    });
                } else {
                    //update data
                    DatabaseWriter.updateUserProfile(currentUser.getUid(),
                            etName.getText().toString().trim(),
                            etPhone.getText().toString().trim(),
                            etAddress.getText().toString().trim(),
                            birthDate,
                            completionListener);
                }
            }
        }
    }

    @OnClick(R.id.rlEditImage)
    public void rlEditImage(){
        requestStoragePermission();
    }

    @OnClick(R.id.tvBirthDay)
    public void tvBirthDay(){
        datePicker.showPicker("birthday");
    }

    public void showProgress(){
        // The dialog is built once and reused. It cannot be cancelled, so the user cannot dismiss
        // it while a save is running.
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_dialog_saving));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgress(){
        // Does nothing if the dialog was never created or is already closed, so every completion
        // or failure path can call it.
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void requestStoragePermission() {
        // Picking an image requires storage write permission. Dexter reports one of three
        // outcomes, and each is routed to its own handler below.
        Dexter.withActivity(this)
                .withPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                .withListener(new PermissionListener() {

                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        showImageSourceDialog();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        onStoragePermissionResult(response.isPermanentlyDenied());
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        showPermissionRationale(token);
                    }
                }).check();
    }

    // when permanently denied the user has to grant the permission in the app settings
    private void onStoragePermissionResult(boolean shouldOpenSettings) {
        if(shouldOpenSettings){
            Toast.makeText(appContext, "Berikan izin Penyimpanan dari setelan perangkat", Toast.LENGTH_SHORT).show();
            // Opens this app's page in system settings, addressed by a "package:" URI built from
            // the app's package name.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", appContext.getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } else {
            Toast.makeText(appContext, "Tidak dapat mengirim foto karena tidak mendapatkan izin" +
                    " Penyimpanan", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancel, back and a touch outside cancel the request; OK continues it, and the system prompt
     * then appears.
     */
    private void showPermissionRationale(final PermissionToken token) {
        new AlertDialog.Builder(this)
                .setTitle("Izin Penyimpanan")
                .setMessage("Izin penyimpanan dibutuhkan untuk mengirimkan foto dari " +
                        "penyimpanan perangkat")
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.cancelPermissionRequest();
                        onStoragePermissionResult(false);
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.continuePermissionRequest();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Only back or a touch outside cancels; the buttons' dismiss does not come
                        // here, so OK's continue stands and Cancel runs once.
                        token.cancelPermissionRequest();
                        onStoragePermissionResult(false);
                    }
                })
                .show();
    }

    private void showImageSourceDialog(){
        // The dialog offers the camera or the gallery; each choice starts its request and then
        // dismisses the dialog.
        final DialogChatRoomGallery chatRoomGallery = new DialogChatRoomGallery(this);
        chatRoomGallery.getRlCamera().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "temp.jpg");

                // Creates an empty image entry in external MediaStore so the camera has a URI to
                // write to; case 2 of onActivityResult reads it back.
                tempImageUri = getContentResolver().insert(
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);

                // The capture starts only if some app can handle it. Otherwise the dialog still
                // closes and nothing else happens.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, 2);
                }
                chatRoomGallery.dismiss();
            }
        });

        chatRoomGallery.getRlGallery().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, CustomGalleryActivity.class);
                // The gallery screen is opened with chooseOne set to true; case 1 uses only the
                // first path it returns.
                intent.putExtra("chooseOne", true);
                startActivityForResult(intent, 1);

                chatRoomGallery.dismiss();
            }
        });

        chatRoomGallery.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener from the same user reference it was added to, so later remote
        // changes no longer reach these views.
        if (profileListener != null) {
            DatabaseRefs.getUserRef(currentUser.getUid()).removeEventListener(profileListener);
        }
    }

    @Override
    public void finish() {
        // Applies the same reverse transition as onBackPressed, reversing the pair set in
        // onCreate.
        super.finish();
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }
}
