/*
 * Robolectric tests that drive the register, sign-in method, email sign-in and forgot-password
 * screens the way a user would. Each test builds a screen, types into its fields and clicks its
 * buttons through the helpers at the end of the class, then idles the main looper so auth and
 * database callbacks land. It then checks the signed-in user, what was written under users/, any
 * field error or toast, and which activity was started next. The FirebaseAuth and database
 * singletons are shared by all tests and are reset by the inherited @Before before each one.
 */
package com.jaldanix.rider.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import com.facebook.GraphRequest;
import android.widget.EditText;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.jaldanix.rider.app.activities.ForgotPasswordActivity;
import com.jaldanix.rider.app.activities.HomeActivity;
import com.jaldanix.rider.app.activities.RegisterActivity;
import com.jaldanix.rider.app.activities.SignInActivity;
import com.jaldanix.rider.app.activities.SignInMethodActivity;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric supplies the Android framework, so each activity runs on the JVM with a real view
 * tree and a main looper that the tests advance themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends AppTestSupport {

    // ---- RegisterActivity ----

    @Test
    public void registerWithEmailCreatesAccountSavesUserAndOpensHome() {
        // setup() takes the activity through create, start and resume, so its views are inflated
        // and their click listeners are attached before anything is typed.
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(screen, R.id.etEmail, "new@example.com");
        type(screen, R.id.etPass, "secret123");
        type(screen, R.id.etRePass, "secret123");
        // click() idles for two seconds of looper time afterwards, which gives the account
        // creation and the database write time to finish before the assertions run.
        click(screen, R.id.tvRegister);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("new@example.com", user.getEmail());
        // read() prefixes the path with release/, so this reads release/users/<uid>. A null here
        // would make the get calls below throw, which still fails the test.
        Map<?, ?> saved = (Map<?, ?>) read("users/" + user.getUid());
        assertEquals("new@example.com", saved.get("email"));
        assertNotNull(saved.get("created_at"));
        assertNotNull(saved.get("updated_at"));
        assertOpened(screen, HomeActivity.class);
    }

    @Test
    public void registerWithAnEmptyFieldShowsTheMessageAndCreatesNothing() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(screen, R.id.etEmail, "new@example.com");
        type(screen, R.id.etPass, "secret123");
        click(screen, R.id.tvRegister);

        // The repeat-password field is left empty, and the error must be on that field.
        // read("users") being null shows that no user node was written at all.
        assertEquals(screen.getString(R.string.edit_empty_error), field(screen, R.id.etRePass).getError().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(read("users"));
    }

    @Test
    public void registerWithAnEmailInUseShowsTheFailure() {
        // signIn() creates the account and signs it in. Signing straight out leaves the email
        // registered but no current user, which is the state the register screen expects.
        signIn("taken@example.com", "secret123");
        FirebaseAuth.getInstance().signOut();
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(screen, R.id.etEmail, "taken@example.com");
        type(screen, R.id.etPass, "other123");
        type(screen, R.id.etRePass, "other123");
        click(screen, R.id.tvRegister);

        // The toast carries the auth failure's own message, so only a fragment of it is matched.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("already in use"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void registerWithGoogleSavesTheAccountAndOpensHome() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The Google button here is lilGoogle. On SignInMethodActivity it is rlGoogle, so the
        // helper takes the button id as an argument.
        answerGoogle(screen, R.id.lilGoogle, Activity.RESULT_OK, "gina@gmail.com", "Gina");

        assertSavedUser("gina@gmail.com", "Gina");
        assertOpened(screen, HomeActivity.class);
    }

    @Test
    public void registerWithFacebookSavesTheProfileAndOpensHome() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        answerFacebook(screen, R.id.lilFacebook, "fajar@example.com", "Fajar");

        assertSavedUser("fajar@example.com", "Fajar");
        assertOpened(screen, HomeActivity.class);
    }

    @Test
    public void registerWithDifferentRepeatPasswordShowsTheMessageAndCreatesNothing() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(screen, R.id.etEmail, "new@example.com");
        type(screen, R.id.etPass, "secret123");
        type(screen, R.id.etRePass, "secret124");
        click(screen, R.id.tvRegister);

        // Unlike the empty-field case, which compares against a string resource, this mismatch
        // message is compared as a literal text.
        assertEquals("Kata sandi tidak sama", field(screen, R.id.etRePass).getError().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(read("users"));
    }

    @Test
    public void registerWithFacebookWhoseProfileAnswersAfterTheSignInSavesTheName() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Reproduces the late-profile case by hand instead of through answerFacebook, because the
        // looper has to be stopped between the login result and the profile answer.
        click(screen, R.id.lilFacebook);
        Intent asked = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-token-fajar@example.com")
                .putExtra(LoginManager.EXTRA_EMAIL, "fajar@example.com")
                .putExtra(LoginManager.EXTRA_NAME, "Fajar"));
        // The profile request's answer is held back, as a slow network would, until the
        // Firebase sign-in has completed.
        Message queued = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        // Walks the main looper's pending messages through the private mMessages and next fields.
        // It stops at the first message whose callback class name starts with GraphRequest's class
        // name. If none is queued the walk ends at null, and the next line throws.
        while (queued != null && (queued.getCallback() == null
                || !queued.getCallback().getClass().getName().startsWith(GraphRequest.class.getName()))) {
            queued = ReflectionHelpers.getField(queued, "next");
        }
        Runnable profileAnswer = queued.getCallback();
        android.os.Handler main = queued.getTarget();
        // Removing the callback before idling lets every other queued step, including the Firebase
        // sign-in, finish first. Reposting it and idling again then delivers the profile answer
        // last.
        main.removeCallbacks(profileAnswer);
        idle();
        main.post(profileAnswer);
        idle();

        assertSavedUser("fajar@example.com", "Fajar");
        assertOpened(screen, HomeActivity.class);
    }

    // ---- SignInMethodActivity ----

    @Test
    public void signInWithGoogleSavesTheAccountAndOpensHome() {
        SignInMethodActivity screen = Robolectric.buildActivity(SignInMethodActivity.class).setup().get();
        answerGoogle(screen, R.id.rlGoogle, Activity.RESULT_OK, "gina@gmail.com", "Gina");

        assertSavedUser("gina@gmail.com", "Gina");
        assertOpened(screen, HomeActivity.class);
    }

    @Test
    public void cancelledGoogleSignInStaysOnTheScreen() {
        SignInMethodActivity screen = Robolectric.buildActivity(SignInMethodActivity.class).setup().get();
        // RESULT_CANCELED with a null email makes answerGoogle send an Intent without extras, as a
        // dismissed account picker would.
        answerGoogle(screen, R.id.rlGoogle, Activity.RESULT_CANCELED, null, null);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Not finishing, together with no started activity, shows that the user stays on the
        // method screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void signInWithFacebookSavesTheProfileAndOpensHome() {
        SignInMethodActivity screen = Robolectric.buildActivity(SignInMethodActivity.class).setup().get();
        answerFacebook(screen, R.id.rlFacebook, "fajar@example.com", "Fajar");

        assertSavedUser("fajar@example.com", "Fajar");
        assertOpened(screen, HomeActivity.class);
    }

    // ---- SignInActivity ----

    @Test
    public void signInWithAKnownAccountOpensHome() {
        signIn("rider@example.com", "secret123");
        FirebaseAuth.getInstance().signOut();
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(screen, R.id.etEmail, "rider@example.com");
        type(screen, R.id.etPass, "secret123");
        click(screen, R.id.tvSignIn);

        assertEquals("rider@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertOpened(screen, HomeActivity.class);
    }

    @Test
    public void signInWithAWrongPasswordShowsTheErrorAndStays() {
        signIn("rider@example.com", "secret123");
        FirebaseAuth.getInstance().signOut();
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(screen, R.id.etEmail, "rider@example.com");
        type(screen, R.id.etPass, "wrong999");
        click(screen, R.id.tvSignIn);

        // As with the register failure, only a fragment of the auth error text is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("password is invalid"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void signInWithAnEmptyFieldShowsTheMessage() {
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(screen, R.id.etEmail, "rider@example.com");
        click(screen, R.id.tvSignIn);

        assertEquals(screen.getString(R.string.edit_empty_error), field(screen, R.id.etPass).getError().toString());
        // No toast at all shows that the empty-field check stops the attempt before any sign-in
        // result could be reported.
        assertNull(ShadowToast.getLatestToast());
    }

    // ---- ForgotPasswordActivity ----

    @Test
    public void forgotPasswordFromSignInReportsTheResetSent() {
        signIn("rider@example.com", "secret123");
        FirebaseAuth.getInstance().signOut();
        SignInActivity signInScreen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The forgot screen is then built from the exact Intent that the sign-in screen started,
        // so any extras it carries reach ForgotPasswordActivity.
        click(signInScreen, R.id.tvForgot);
        Intent next = shadowOf(signInScreen).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());

        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        type(screen, R.id.etEmail, "rider@example.com");
        click(screen, R.id.tvSend);

        // The expected text is the resource formatted with the typed email, so the argument must
        // match the address the reset went to.
        assertEquals(screen.getString(R.string.label_forgot_password_sent, "rider@example.com"),
                ShadowToast.getTextOfLatestToast());
        // A finishing screen shows it closed itself after the reset was sent.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgotPasswordForAnUnknownEmailShowsTheError() {
        // No account is created first, so the reset is asked for an address the auth service does
        // not know.
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(screen, R.id.etEmail, "nobody@example.com");
        click(screen, R.id.tvSend);

        assertTrue(ShadowToast.getTextOfLatestToast().contains("no user record"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void forgotPasswordWithAnEmptyEmailShowsTheMessage() {
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        click(screen, R.id.tvSend);

        assertEquals(screen.getString(R.string.edit_empty_error), field(screen, R.id.etEmail).getError().toString());
        assertNull(ShadowToast.getLatestToast());
    }

    // ---- helpers ----

    private static EditText field(Activity screen, int id) {
        // The generic findViewById infers EditText from the return type. An id that belongs to
        // another view type throws ClassCastException here instead of returning null.
        return screen.findViewById(id);
    }

    private static void type(Activity screen, int id, String text) {
        field(screen, id).setText(text);
    }

    private static void click(Activity screen, int id) {
        // performClick runs the listener synchronously. The following idle() then runs whatever it
        // posted to the main looper.
        screen.findViewById(id).performClick();
        idle();
    }

    private static void assertOpened(Activity screen, Class<?> next) {
        // getNextStartedActivity takes the next started Intent off the shadow's list. It is null
        // when nothing was started, and the chained call then throws. The finishing check makes
        // sure the screen also closed itself.
        assertEquals(next.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    private static void assertSavedUser(String email, String name) {
        // Needs a signed-in user, because the record is looked up by the current user's uid under
        // release/users/.
        Map<?, ?> saved = (Map<?, ?>) read("users/" + FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(email, saved.get("email"));
        assertEquals(name, saved.get("name"));
    }

    /** Clicks the Google button and answers the sign-in Intent as the Google sign-in screen would. */
    private static void answerGoogle(Activity screen, int button, int resultCode, String email, String name) {
        click(screen, button);
        Intent asked = shadowOf(screen).getNextStartedActivity();
        // Checking the action first makes a wrong or missing sign-in Intent fail here, before a
        // result is sent back to it.
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, asked.getAction());
        Intent result = new Intent();
        // A null email means no extras at all, which covers the cancelled case. Otherwise the
        // email and the display name travel together.
        if (email != null) {
            result.putExtra(GoogleSignInApi.EXTRA_EMAIL, email).putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, name);
        }
        shadowOf(screen).receiveResult(asked, resultCode, result);
        idle();
    }

    /** Clicks the Facebook button and answers the login Intent as the Facebook login would. */
    private static void answerFacebook(Activity screen, int button, String email, String name) {
        click(screen, button);
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginManager.ACTION_LOGIN, asked.getAction());
        Intent result = new Intent()
                .putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-token-" + email)
                .putExtra(LoginManager.EXTRA_EMAIL, email)
                .putExtra(LoginManager.EXTRA_NAME, name);
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, result);
        // Idling after the result lets the login, the profile request and the database write run
        // before the caller asserts.
        idle();
    }
}
