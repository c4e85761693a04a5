package com.jaldanix.rider.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jaldanix.rider.stubs.SearchServer;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.BindException;
import java.time.Duration;
import butterknife.internal.DebouncingOnClickListener;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared set-up of the job tests: fresh stand-ins, data placed and read through their own API. */
public abstract class AppTestSupport {

    @Before
    public void resetStandIns() throws Exception {
        FirebaseDatabase.resetStandIn();
        FirebaseAuth.resetStandIn();
        // A new process starts with fresh library statics; in one test JVM an earlier test can
        // leave ButterKnife's click debouncer off or a Dexter request pending (no DexterActivity
        // comes up here), which would drop later clicks and permission checks.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // This is a static field, hence the null receiver.
        enabled.setBoolean(null, true);
        Field dexter = Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        dexter.set(null, null);
        // Glide, and its request manager for the application context, keep the first test's
        // application and the requests of every earlier test.
        Method glideTearDown = Glide.class.getDeclaredMethod("tearDown");
        glideTearDown.setAccessible(true);
        // tearDown is static, so it is invoked with a null receiver; the next Glide.with builds
        // Glide anew.
        glideTearDown.invoke(null);
        Field applicationManager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        applicationManager.setAccessible(true);
        // RequestManagerRetriever.get() is the shared retriever. Clearing its application manager
        // makes the next request build one for the current test's application.
        applicationManager.set(RequestManagerRetriever.get(), null);
        // The design library's snackbar queue: a snackbar an earlier test left showing would hold
        // back every later one.
        Field snackbars = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
    }

    /** Runs what is posted on the main looper, as time passes on the device. */
    public static void idle() {
        // Each call advances two seconds of looper time; work posted with a longer delay needs
        // more calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Writes a value under release/ as another user or a workshop would. */
    public static void put(String path, Object value) {
        // put and read share the release/ root, so the same path string written by put reads back
        // through read.
        FirebaseDatabase.getInstance().getReference("release").child(path).setValue(value);
        idle();
    }

    /** Reads the value stored under release/ (null when absent). */
    public static Object read(String path) {
        return read(FirebaseDatabase.getInstance().getReference("release").child(path));
    }

    /** Reads the value stored at a reference (null when absent). */
    public static Object read(DatabaseReference reference) {
        // The anonymous listener can only capture effectively final locals, hence the one-element
        // holder.
        final Object[] value = new Object[1];
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            // A cancelled read leaves null, so it looks the same as absent data.
            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The listener is called on the main looper; without idle() the value would still be null
        // here.
        idle();
        return value[0];
    }

    /** Starts the search server stand-in on ApiClient's port with this database export; another
     *  test's server may hold the port for a moment. */
    public static SearchServer startSearchServer(String export) throws Exception {
        SearchServer server = new SearchServer(export);
        // Attempts 0 to 120 make 121 binds with up to 120 half-second waits, about a minute,
        // before the last BindException is thrown.
        for (int attempt = 0; ; attempt++) {
            try {
                server.start(SearchServer.DEFAULT_PORT);
                return server;
            } catch (BindException held) {
                if (attempt == 120) {
                    throw held;
                }
                Thread.sleep(500);
            }
        }
    }

    /** WCAG contrast of a text's colour against the nearest background drawn behind it. */
    public static double contrastBehind(TextView text) {
        View behind = text;
        // Some ancestor must have a background. Past the root, getParent is no longer a View and
        // the cast or call fails.
        while (behind.getBackground() == null) {
            behind = (View) behind.getParent();
        }
        Drawable background = behind.getBackground();
        // Only ColorDrawable and GradientDrawable backgrounds are handled; any other kind throws
        // ClassCastException.
        int color = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor()
                : ((GradientDrawable) background).getColor().getDefaultColor();
        // ColorUtils.calculateContrast rejects a translucent background with
        // IllegalArgumentException. Black on white gives 21.
        return ColorUtils.calculateContrast(text.getCurrentTextColor(), color);
    }

    /** Brings up the DexterActivity that the screen started for its permission check, as the system would. */
    public static DexterActivity dexterStartedBy(Activity screen) {
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), started.getComponent().getClassName());
        // The started Intent is passed so DexterActivity is built with the same extras.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, started).setup().get();
        idle();
        return dexter;
    }

    /** Presses a button of the permission rationale dialog on screen. */
    public static void answerRationale(int button) {
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        ((android.support.v7.app.AlertDialog) rationale).getButton(button).performClick();
        idle();
    }

    /** The user allows the permission in the system dialog that Dexter asked for. */
    public static void grantAsTheSystem(DexterActivity dexter, String permission) {
        // Only the first requested permission is compared.
        assertEquals(permission, shadowOf(dexter).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is recorded before the result is delivered, so a permission check made while
        // handling the result already sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode,
                new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
    }

    /** Writes a JPEG image of that size into the folder. */
    public static File jpeg(File dir, String name, int width, int height) throws IOException {
        File photo = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank bitmap at JPEG quality 90; only the size matters to the tests.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** Hands the photo to the screen as the gallery it started would, then crops it through the
     *  cropper that the screen starts next and hands back the cropper's result. */
    public static void pickAndCrop(Activity screen, Intent gallery, File photo) {
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putExtra("ImageArray", "[" + photo.getPath() + "]"));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The cropper's own result code and Intent go back to the screen.
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Deletes the resized copies the screen made of a picked photo, as a cleared cache would, so
     *  that their upload fails. */
    public static void deleteResizedPhotos(Activity screen) {
        // listFiles returns null when the cache folder does not exist. Only files named with the
        // "resized_" prefix are deleted.
        for (File file : screen.getCacheDir().listFiles()) {
            if (file.getName().startsWith("resized_")) {
                assertTrue(file.delete());
            }
        }
    }

    /** The progress dialog on screen is closed and a toast says that the photo upload failed. */
    public static void assertUploadFailureShown() {
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
        // The exact toast text is compared.
        assertEquals("Kesalahan: Gagal upload foto", ShadowToast.getTextOfLatestToast());
    }

    /** Counts, in its first element, the full refreshes (notifyDataSetChanged) of the adapter from now on. */
    public static int[] countChanges(RecyclerView.Adapter<?> adapter) {
        // Only onChanged is counted; item-range notifications do not raise the count.
        final int[] changes = new int[1];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        return changes;
    }

    /** Creates an account and signs it in; returns the signed-in user. */
    public static FirebaseUser signIn(String email, String password) {
        Task<?> created = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password);
        idle();
        // A failed creation is rethrown with its cause, so set-up errors show the Firebase reason.
        if (!created.isSuccessful()) {
            throw new AssertionError(created.getException());
        }
        return FirebaseAuth.getInstance().getCurrentUser();
    }
}
