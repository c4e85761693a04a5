/*
 * Registration screen that creates an account in FirebaseAuth by email and password, or signs in
 * through Google or Facebook. tvRegister runs the Saripaar validator, whose callbacks set isValid,
 * then checks that the two passwords match before creating the account. Whichever path signs a
 * user in, the auth state listener registered in onStart sees the current user, saves uid, email
 * and name through DatabaseWriter, and opens HomeActivity once the write completes. The Google and
 * Facebook results both arrive in onActivityResult: Google's by RC_SIGN_IN, Facebook's through
 * callbackManager into the registered callback. A single progress dialog is shown when each auth
 * call starts and hidden when it completes or when the screen stops.
 */
package com.jaldanix.rider.app.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.data.DatabaseWriter;
import com.jaldanix.rider.app.util.FontHelper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, Validator.ValidationListener {

    /**
     * An annotation on a declaration with several variables applies to each one, so all three
     * fields must be non-empty to pass validation.
     */
    @NotEmpty(messageResId = R.string.edit_empty_error)
    @BindView(R.id.etEmail)
    EditText etEmail, etPass, etRePass;

    @BindView(R.id.ivEmail)
    ImageView ivEmail, ivPass, ivRePass, ivShowPass, ivShowRePass;

    @BindView(R.id.lilUnderlineEmail)
    LinearLayout lilUnderlineEmail, lilUnderlinePass, lilUnderlineRePass;

    private Validator validator;
    private ProgressDialog progressDialog;
    private GoogleApiClient googleApiClient;
    private FirebaseAuth firebaseAuth;
    private FirebaseAuth.AuthStateListener authStateListener;
    private CallbackManager callbackManager;
    private Context context;

    private String userEmail, userName;

    private final String TAG = "Register";
    /**
     * Request code that onActivityResult matches to tell the Google result from other results.
     */
    private final int RC_SIGN_IN = 9001;

    /**
     * Written by the validator callbacks during validate(), and cleared again by a password
     * mismatch, so tvRegister reads it right after validating.
     */
    private boolean isValid;
    /**
     * Mirror the selected state of ivShowPass and ivShowRePass; both start with the passwords
     * hidden.
     */
    private boolean passwordVisible = false, rePasswordVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so vector drawables referenced from the layout can be inflated
        // on older platforms.
        android.support.v7.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_register);

        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);
        // Must precede setupValidator, which attaches focus listeners to the bound fields.
        ButterKnife.bind(this);

        // setupValidator sets the context that the auth listener's Intent and the field styling
        // use; the auth listener must exist before onStart registers it.
        setupValidator();
        setupFirebaseAuth();
        setupGoogleSignIn();
        setupFacebookLogin();
    }

    private void setupValidator() {
        context = getApplicationContext();
        validator = new Validator(this);
        validator.setValidationListener(this);

        isValid = false;

        etEmail.setOnFocusChangeListener(focusChangeListener);
        etPass.setOnFocusChangeListener(focusChangeListener);
        etRePass.setOnFocusChangeListener(focusChangeListener);
    }

    private void setupFirebaseAuth() {
        firebaseAuth = FirebaseAuth.getInstance();

        // FirebaseAuth also calls the listener when it is added, so a user already signed in when
        // the screen starts is saved and sent on to home.
        authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                final com.google.firebase.auth.FirebaseUser user = firebaseAuth.getCurrentUser();

                // With no user, only the dialog is hidden.
                if (user != null) {
                    com.google.firebase.database.DatabaseReference.CompletionListener listener = new com.google.firebase.database.DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(com.google.firebase.database.DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {
                            // Navigation waits for the database write to report completion, so the
                            // user record is written before home opens.
                            startActivity(new Intent(context, HomeActivity.class));
                            finish();
                        }
                    };

                    // userEmail and userName are only filled by Google or Facebook, and Facebook's
                    // profile request may answer after the sign-in; until then the account's own
                    // email and name are saved, as SignInMethodActivity does.
                    DatabaseWriter.saveUser(user.getUid(), userEmail != null ? userEmail : user.getEmail(), userName != null ? userName : user.getDisplayName(), listener);
                }

                // Runs on every auth state change, ending the progress shown by whichever sign-in
                // path started it.
                hideProgress();
            }
        };
    }

    private void setupGoogleSignIn() {
        // The ID token is needed later by GoogleAuthProvider.getCredential, and requestEmail makes
        // the account's email available to onActivityResult.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail().build();

        // enableAutoManage ties the client's connection to this activity's lifecycle and reports
        // failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void setupFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();

        // These callbacks fire only when onActivityResult passes results to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                firebaseAuthWithFacebook(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Toast.makeText(RegisterActivity.this, "Login Cancel", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(RegisterActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Changing an EditText's input type can replace its typeface, so the font and colour are
     * reapplied after every toggle.
     */
    private void applyFieldStyle(EditText editText) {
        editText.setTypeface(FontHelper.resolveFont(context, "lato", Typeface.NORMAL));
        editText.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.color_font_body));
    }

    @OnClick
    public void tvRegister() {
        // Saripaar's validate() runs its callbacks before returning in the default synchronous
        // mode, so isValid is already current on the next line.
        validator.validate();

        // The repeat field must hold the same password as the first.
        if (isValid && !etPass.getText().toString().equals(etRePass.getText().toString())) {
            isValid = false;
            etRePass.setError("Kata sandi tidak sama");
        }

        // Only failure is handled here; on success the auth state listener saves the user and
        // moves on to home.
        if (isValid) {
            showProgress();

            // The email is trimmed but the password is used exactly as typed.
            firebaseAuth.createUserWithEmailAndPassword(etEmail.getText().toString().trim(), etPass.getText().toString())
                    .addOnCompleteListener(this, new com.google.android.gms.tasks.OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(com.google.android.gms.tasks.Task<AuthResult> task) {
                            if (!task.isSuccessful()) {
                                Toast.makeText(context, task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }

                            hideProgress();
                        }
                    });
        }
    }

    @OnClick
    public void tvSignIn() {
        startActivity(new Intent(this, SignInMethodActivity.class));
        finish();
    }

    /**
     * Hidden uses TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD (0x81); shown uses the variation
     * alone (0x80), which no longer matches the text password type, so the characters are
     * displayed.
     */
    @OnClick
    public void lilShowPass() {
        if (passwordVisible) {
            passwordVisible = false;
            ivShowPass.setSelected(false);
            etPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            applyFieldStyle(etPass);
        } else {
            passwordVisible = true;
            ivShowPass.setSelected(true);
            etPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            applyFieldStyle(etPass);
        }
    }

    /**
     * Same toggle as lilShowPass, for the repeat field and its own flag.
     */
    @OnClick
    public void lilShowRePass() {
        if (rePasswordVisible) {
            rePasswordVisible = false;
            ivShowRePass.setSelected(false);
            etRePass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            applyFieldStyle(etRePass);
        } else {
            rePasswordVisible = true;
            ivShowRePass.setSelected(true);
            etRePass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            applyFieldStyle(etRePass);
        }
    }

    @OnClick
    public void lilFacebook() {
        // The outcome comes back through onActivityResult into the callback registered in
        // setupFacebookLogin.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_friends"));
    }

    @OnClick
    public void lilGoogle() {
        // The chosen account returns to onActivityResult under RC_SIGN_IN.
        startActivityForResult(com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInIntent(googleApiClient), RC_SIGN_IN);
    }

    /**
     * Shared by all three fields; onFieldFocusChanged picks the icon and underline by the view's
     * id.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            onFieldFocusChanged(view, b);
        }
    };

    private void onFieldFocusChanged(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.etEmail:
                updateFieldState(hasFocus, ivEmail, lilUnderlineEmail, etEmail);
                break;
            case R.id.etPass:
                updateFieldState(hasFocus, ivPass, lilUnderlinePass, etPass);
                break;
            case R.id.etRePass:
                updateFieldState(hasFocus, ivRePass, lilUnderlineRePass, etRePass);
                break;
        }
    }

    /**
     * Icon and underline stay selected while the field has focus or holds non-blank text; for
     * example "  " trims to "" and clears both when focus leaves.
     */
    private void updateFieldState(boolean isFocus, ImageView imageView, LinearLayout linearLayout, EditText editText) {
        if (isFocus) {
            imageView.setSelected(true);
            linearLayout.setSelected(true);
        } else {
            if (editText.getText().toString().trim().equalsIgnoreCase("")) {
                imageView.setSelected(false);
                linearLayout.setSelected(false);
            } else {
                imageView.setSelected(true);
                linearLayout.setSelected(true);
            }
        }
    }

    @Override
    public void onValidationSucceeded() {
        isValid = true;
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        isValid = false;

        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Fields get an inline error; any other view's message is shown as a toast.
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Creates one dialog lazily and reuses it; it cannot be cancelled, so back does not dismiss it
     * during an auth call.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_dialog_loading));
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    /**
     * Does nothing if the dialog was never created or is not showing.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        showProgress();

        // The Firebase credential is built from the ID token alone, with no access token.
        com.google.firebase.auth.AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);

        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new com.google.android.gms.tasks.OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(com.google.android.gms.tasks.Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "signInWithCredential", task.getException());
                            Toast.makeText(RegisterActivity.this, "Authentication failed.", Toast.LENGTH_SHORT).show();
                        }

                        hideProgress();
                    }
                });
    }

    /**
     * Called when the auto-managed Google client cannot connect.
     */
    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
        Toast.makeText(this, "Google Play Services error.", Toast.LENGTH_SHORT).show();
    }

    /**
     * The profile request and the Firebase sign-in start together, and each profile field is read
     * in its own try, so a missing name does not stop the email from being read.
     */
    private void firebaseAuthWithFacebook(com.facebook.AccessToken token) {
        showProgress();

        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {

            @Override
            public void onCompleted(JSONObject object, com.facebook.GraphResponse response) {
                try {
                    userName = object.getString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    userEmail = object.getString("email");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        Bundle parameters = new Bundle();
        // Limits the profile response to the two fields read in the callback.
        parameters.putString("fields", "email,name");
        request.setParameters(parameters);
        request.executeAsync();

        com.google.firebase.auth.AuthCredential credential = com.google.firebase.auth.FacebookAuthProvider.getCredential(token.getToken());

        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new com.google.android.gms.tasks.OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(com.google.android.gms.tasks.Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "signInWithCredential", task.getException());
                            Toast.makeText(RegisterActivity.this, "Authentication failed.", Toast.LENGTH_SHORT).show();
                        }

                        hideProgress();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pass the activity result to the Facebook SDK.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            com.google.android.gms.auth.api.signin.GoogleSignInResult result = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            // A failed or cancelled Google sign-in does nothing further.
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                userEmail = account.getEmail();
                userName = account.getDisplayName();
                firebaseAuthWithGoogle(account);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Added here and removed in onStop, so auth changes are handled only while the screen is
        // started.
        firebaseAuth.addAuthStateListener(authStateListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides a dialog that is still showing so it is not left over when the screen stops.
        hideProgress();
        if (authStateListener != null) {
            firebaseAuth.removeAuthStateListener(authStateListener);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backgroundTransition();
    }

    @Override
    public void finish() {
        super.finish();
        backgroundTransition();
    }

    /**
     * Exit animation pair shared by back and finish, the reverse of the pair used in onCreate.
     */
    private void backgroundTransition() {
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }
}
