/*
 * Drives the profile screen end to end under Robolectric. Each test seeds a signed-in user's
 * record through the shared support class. It then opens ProfileActivity directly or through the
 * home or settings screen, simulates taps, and reads the database back to check what was saved.
 * Tests that save press the edit toggle twice: once before changing fields and once to save. Photo
 * tests add storage files or the storage permission before opening the screen. The last test
 * checks that a destroyed screen no longer reacts to database changes.
 */
package com.jaldanix.rider.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.firebase.storage.FirebaseStorage;
import com.jaldanix.rider.app.activities.CustomGalleryActivity;
import com.jaldanix.rider.app.activities.HomeActivity;
import com.jaldanix.rider.app.activities.ProfileActivity;
import com.jaldanix.rider.app.activities.SettingActivity;
import com.jaldanix.rider.app.fragments.MiscFragment;
import com.karumi.dexter.DexterActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestSupport {

    /**
     * Every simulated tap in this class goes through here, so the same idle step always follows
     * performClick before the next line inspects any state.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Signs the rider in, writes a full profile record under users/<uid> and returns the uid, so
     * tests can build the same paths for later reads and writes. The header and form assertions
     * expect exactly these seeded values. The birth date is stored as epoch milliseconds, the same
     * form the save test reads back.
     */
    private String storedProfile() {
        String uid = signIn("rider@example.com", "secret123").getUid();
        Map<String, Object> user = new HashMap<>();
        user.put("name", "Budi");
        user.put("phone_number", "08123");
        user.put("address", "Jl. Mawar 1");
        user.put("birth_date", 631152000000L);
        put("users/" + uid, user);
        return uid;
    }

    /**
     * Walks the user's path into the profile form: home screen, misc tab, header check, edit icon.
     * ProfileActivity is then built from the started intent, so any extras the header put in it
     * reach the new activity.
     */
    private ProfileActivity openProfileFromHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        click(home.findViewById(R.id.tvTabMisc));
        View misc = null;
        // Finds the header by scanning the attached fragments. If no MiscFragment is attached,
        // misc stays null and the next assertion fails with a null pointer. If several were
        // attached, the last one would win.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MiscFragment) misc = fragment.getView();
        }
        assertEquals("Budi", ((TextView) misc.findViewById(R.id.tvName)).getText().toString());
        assertEquals("08123", ((TextView) misc.findViewById(R.id.tvPhoneNumber)).getText().toString());
        ImageView photo = misc.findViewById(R.id.ivProfile);
        // The rounded photo appears only after the stored image has loaded, so this polls. It runs
        // up to 50 rounds of a 100 ms sleep plus idle, about 5 seconds, and stops as soon as the
        // drawable type matches.
        for (int i = 0; i < 50 && !(photo.getDrawable() instanceof RoundedBitmapDrawable); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(photo.getDrawable() instanceof RoundedBitmapDrawable);
        click(misc.findViewById(R.id.ivEdit));
        // Robolectric only records the started intent and does not launch the activity, hence the
        // explicit build from it on the next line.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        idle();
        return profile;
    }

    @Test
    public void headerShowsProfileAndEditSavesChanges() throws Exception {
        String uid = storedProfile();
        // Puts a 300 by 200 JPEG into storage at the path the user record then points to, so the
        // header has a real photo to load and round.
        File photo = jpeg(RuntimeEnvironment.getApplication().getCacheDir(), "old.jpg", 300, 200);
        FirebaseStorage.getInstance().getReference("users/" + uid + "/images/old.jpg").putFile(Uri.fromFile(photo));
        put("users/" + uid + "/photo", "users/" + uid + "/images/old.jpg");
        ProfileActivity profile = openProfileFromHome();
        assertEquals("Budi", ((EditText) profile.findViewById(R.id.etName)).getText().toString());
        assertEquals("Jl. Mawar 1", ((EditText) profile.findViewById(R.id.etAddress)).getText().toString());
        assertNotEquals("", ((TextView) profile.findViewById(R.id.tvBirthDay)).getText().toString());

        // This first tap on the edit toggle comes before the fields are changed. The second tap,
        // after the date is confirmed, saves what was typed and picked.
        click(profile.findViewById(R.id.lilEdit));
        ((EditText) profile.findViewById(R.id.etName)).setText("Budi Santoso");
        ((EditText) profile.findViewById(R.id.etPhone)).setText("0899");
        click(profile.findViewById(R.id.tvBirthDay));
        // The picker is a framework fragment added under the tag birthday. It is therefore found
        // through getFragmentManager, not the support fragment manager.
        DatePickerDialog picker = (DatePickerDialog) profile.getFragmentManager().findFragmentByTag("birthday");
        // The picker's month is zero-based, so 4 is the fifth month. The saved value is expected
        // with Joda's one-based month 5, at 23:59:59.059 of that day, the same end-of-day form the
        // reminder dates use.
        picker.onDayOfMonthSelected(1990, 4, 17);
        // Confirming with the dialog's OK button is what delivers the selected day to the screen.
        click(picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
        click(profile.findViewById(R.id.lilEdit));

        assertEquals("Budi Santoso", read("users/" + uid + "/name"));
        assertEquals("0899", read("users/" + uid + "/phone_number"));
        assertEquals(new DateTime(1990, 5, 17, 23, 59, 59, 59).getMillis(), read("users/" + uid + "/birth_date"));
        // The confirmation toast is compared with the app's own string resource rather than a
        // literal.
        assertEquals(profile.getString(R.string.label_profile_changes_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newPhotoFromSettingsProfileIsCroppedUploadedAndStored() throws Exception {
        String uid = storedProfile();
        // Granting write storage up front keeps the permission prompt out of the way, so the image
        // tap goes straight to the photo source dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        // Position 0 of the settings list is the entry that opens the profile. Its holder exists
        // because setup has already laid the list out.
        click(((RecyclerView) settings.findViewById(R.id.rvSetting)).findViewHolderForAdapterPosition(0).itemView);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        idle();
        click(profile.findViewById(R.id.lilEdit));
        click(profile.findViewById(R.id.rlEditImage));
        idle();
        // The source choice is a plain dialog. Its gallery row starts CustomGalleryActivity, which
        // the next assertion checks.
        Dialog source = ShadowDialog.getLatestDialog();
        click(source.findViewById(R.id.rlGallery));
        Intent gallery = shadowOf(profile).getNextStartedActivity();
        assertEquals(CustomGalleryActivity.class.getName(), gallery.getComponent().getClassName());

        // A 300 by 200 source is used so that equal width and height in the uploaded file can only
        // come from cropping.
        pickAndCrop(profile, gallery, jpeg(profile.getCacheDir(), "photo.jpg", 300, 200));

        click(profile.findViewById(R.id.lilEdit));
        idle();
        // The saved photo path must sit under the user's images folder. The file name is not
        // fixed, so only the prefix is checked.
        String stored = (String) read("users/" + uid + "/photo");
        assertNotNull(stored);
        assertTrue(stored, stored.startsWith("users/" + uid + "/images/"));
        // Decodes the uploaded object from the storage root directory to compare its sides: a 300
        // by 200 image goes in, and a square must come out.
        Bitmap uploaded = BitmapFactory.decodeFile(new File(FirebaseStorage.getInstance().getRootDirectory(), stored).getPath());
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
    }

    @Test
    public void emptyRequiredFieldShowsMessageAndSavesNothing() {
        String uid = storedProfile();
        // Built without an intent, so the screen must load the signed-in user's profile on its
        // own.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        idle();
        click(profile.findViewById(R.id.lilEdit));
        EditText name = profile.findViewById(R.id.etName);
        // Clearing the required name and saving must stop at validation. The field gets the shared
        // empty-field error, and the stored name keeps its seeded value.
        name.setText("");
        click(profile.findViewById(R.id.lilEdit));
        idle();
        assertEquals(profile.getString(R.string.edit_empty_error), name.getError().toString());
        assertEquals("Budi", read("users/" + uid + "/name"));
    }

    @Test
    public void failedPhotoUploadClosesTheProgressAndStoresNothing() throws Exception {
        String uid = storedProfile();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        idle();
        click(profile.findViewById(R.id.lilEdit));
        click(profile.findViewById(R.id.rlEditImage));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rlGallery));
        Intent gallery = shadowOf(profile).getNextStartedActivity();
        pickAndCrop(profile, gallery, jpeg(profile.getCacheDir(), "photo.jpg", 300, 200));
        // The picked photo is gone before the upload reads it, so the upload fails.
        deleteResizedPhotos(profile);
        click(profile.findViewById(R.id.lilEdit));

        assertUploadFailureShown();
        // No photo path was seeded, so null shows that the failed upload wrote nothing to the
        // record.
        assertNull(read("users/" + uid + "/photo"));
    }

    @Test
    public void okOnTheStoragePermissionRationaleGoesOnToThePhotoSource() {
        storedProfile();
        String storage = "android.permission.WRITE_EXTERNAL_STORAGE";
        // Makes Dexter treat storage as needing a rationale, so the image tap shows the rationale
        // before any system prompt.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        idle();
        click(profile.findViewById(R.id.lilEdit));
        click(profile.findViewById(R.id.rlEditImage));
        // Dexter requests permissions through its own activity. The test keeps a handle to it to
        // answer the system prompt later.
        DexterActivity dexter = dexterStartedBy(profile);
        answerRationale(DialogInterface.BUTTON_POSITIVE);

        // No toast at this point means accepting the rationale is not handled as a denial.
        assertNull(ShadowToast.getLatestToast());
        // The photo source dialog, identified by its gallery row, must appear only once the system
        // grant arrives.
        grantAsTheSystem(dexter, storage);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rlGallery));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void theClosedScreenNoLongerFollowsTheProfile() {
        String uid = storedProfile();
        // Keeps the controller so the same activity can be driven through pause, stop and destroy.
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        idle();
        EditText name = controller.get().findViewById(R.id.etName);
        assertEquals("Budi", name.getText().toString());

        controller.pause().stop().destroy();
        // Changes the stored name after destroy. The old EditText keeping its text shows the
        // destroyed screen no longer applies profile updates.
        put("users/" + uid + "/name", "Budi Santoso");
        assertEquals("Budi", name.getText().toString());
    }
}
