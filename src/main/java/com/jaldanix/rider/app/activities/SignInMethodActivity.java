/*
 * Entry screen offering Facebook, Google or email sign-in and registration. Facebook and Google
 * each yield a credential that is exchanged with Firebase behind a progress dialog. Navigation
 * comes from authListener, not from those callbacks: once a current user exists, it writes the
 * user's record through DatabaseWriter and opens the home screen when that write completes.
 * userName and userEmail carry the provider's name and email to that listener, which uses the
 * Firebase user's own email and display name when either is null. Both provider flows return
 * through onActivityResult, which feeds the Facebook callback manager and checks the Google
 * request code.
 */
package com.jaldanix.rider.app.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.data.DatabaseWriter;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInMethodActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    private Context context;

    // Dialog :-
    private ProgressDialog progressDialog;

    // Firebase :-
    private FirebaseAuth auth;
    /**
     * Added in onStart and removed in onStop, so it only acts while this screen is visible.
     */
    private FirebaseAuth.AuthStateListener authListener;

    // Google login :-
    private GoogleApiClient googleApiClient;

    // Facebook Login :-
    private CallbackManager callbackManager;

    // Data :-
    private String userName = null;
    /**
     * Both stay null for email sign-in; the Google result or the Facebook profile request sets
     * them, and authListener uses them only when both are non-null.
     */
    private String userEmail = null;

    // Constants :-
    private final String TAG = "SignInMethod";
    /**
     * Request code that ties the Google sign-in intent started in rlGoogle to its result in
     * onActivityResult.
     */
    private final int googleSignInRequestCode = 9001;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_method);
        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);

        // Binds the click handlers; this screen has no bound view fields.
        ButterKnife.bind(this);

        initContext();

        initFirebaseAuth();

        initGoogleSignIn();

        // The Facebook callback must be registered before a login result can arrive in
        // onActivityResult.
        initFacebookLogin();
    }

    private void initContext () {
        this.context = getApplicationContext();
    }

    private void initFirebaseAuth () {
        auth = FirebaseAuth.getInstance();

        authListener = new FirebaseAuth.AuthStateListener() {
            @Override public void onAuthStateChanged (@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();

                if (user != null) {
                    // Navigation waits for the database write to complete, and goes ahead whether
                    // or not the write reported an error.
                    DatabaseReference.CompletionListener completionListener = new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                startActivity(new Intent(context, HomeActivity.class));
                                finish();
                            }
                    };

                    // Provider values are used only when both are present; e.g. if the Facebook
                    // profile reply has not arrived yet, both are null and the Firebase user's
                    // email and display name are saved instead.
                    if (userEmail != null && userName != null) {
                         DatabaseWriter.saveUser(user.getUid(), userEmail, userName, completionListener);
                    } else {
                        DatabaseWriter.saveUser(user.getUid(), user.getEmail(), user.getDisplayName(), completionListener);
                    }
                }

                // Hidden even when no user is present, so a signed-out state also clears the
                // dialog.
                hideProgress();
            }
        };
    }

    // Google Sign In Initialization :-
    private void initGoogleSignIn () {
        // requestIdToken makes Google return the ID token that firebaseAuthWithGoogle exchanges
        // for a Firebase credential; requestEmail supplies account.getEmail().
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connection to this activity's lifecycle and reports
        // unresolvable failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    // Facebook Login Initialization :-
    private void initFacebookLogin () {
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(
                callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess (LoginResult loginResult) {
                        // A successful Facebook login only yields a token; the Firebase sign-in
                        // follows in firebaseAuthWithFacebook.
                        firebaseAuthWithFacebook(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel () {
                        Toast.makeText(SignInMethodActivity.this, "Login Cancel", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError (FacebookException exception) {
                        Toast.makeText(SignInMethodActivity.this, exception.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @OnClick(R.id.rlFacebook)
    public void rlFacebook () {
        // The result comes back through onActivityResult into callbackManager, which then calls
        // the registered FacebookCallback.
        LoginManager.getInstance().logInWithReadPermissions(
                this, Arrays.asList("public_profile", "email", "user_friends"));
    }

    @OnClick(R.id.rlGoogle)
    public void rlGoogle () {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // The result arrives in onActivityResult under googleSignInRequestCode.
        startActivityForResult(signInIntent, googleSignInRequestCode);
    }

    @OnClick(R.id.tvSignIn)
    public void tvSignIn () {
        // Email sign-in opens on top, and this screen stays in the stack.
        startActivity(new Intent(SignInMethodActivity.this, SignInActivity.class));
    }

    @OnClick(R.id.tvRegister)
    public void tvRegister () {
        startActivity(new Intent(SignInMethodActivity.this, RegisterActivity.class));
        // Closes this screen after starting registration, so Back does not return to it.
        finish();
    }

    /*
        Dialog boxes.
     */
    public void showProgress () {
        // Created once, not cancellable by the user, and closed only through hideProgress.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_dialog_loading));
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    public void hideProgress () {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void firebaseAuthWithGoogle (GoogleSignInAccount acct) {
        showProgress();

        // Only the ID token is passed; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);

        auth
                .signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete (@NonNull Task<AuthResult> task) {
                        // On failure the exception is logged and a short toast shown; on success
                        // authListener handles navigation.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "signInWithCredential", task.getException());
                            Toast.makeText(SignInMethodActivity.this, "Authentication failed.", Toast.LENGTH_SHORT).show();
                        }

                        hideProgress();
                    }
                });
    }

    @Override
    public void onConnectionFailed (@NonNull ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
        Toast.makeText(this, "Google Play Services error.", Toast.LENGTH_SHORT).show();
    }

    private void firebaseAuthWithFacebook (AccessToken token) {
        showProgress();

        // Get user information using GraphRequest.
        GraphRequest request = GraphRequest.newMeRequest(
                token,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject user, GraphResponse response) {
                        try {
                            // Each field is read in its own try block, so a missing email still
                            // lets the name be stored, and the other way round.
                            userName = user.getString("name");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            userEmail = user.getString("email");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        Bundle params = new Bundle();
        // Asks the Graph API for just the email and name fields that the callback reads.
        params.putString("fields", "email,name");

        request.setParameters(params);
        // The profile request runs asynchronously, in parallel with the Firebase sign-in below, so
        // authListener may run before userName and userEmail are set.
        request.executeAsync();

        // The Firebase credential is built straight from the Facebook access token string.
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());

        auth
                .signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete (@NonNull Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "signInWithCredential", task.getException());
                            Toast.makeText(SignInMethodActivity.this, "Authentication failed.", Toast.LENGTH_SHORT).show();
                        }

                        hideProgress();
                    }
                });
    }

    /************************************************************************************************
     *             Override Methods
     ************************************************************************************************/

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the Facebook callback manager; this is how the login started
        // by rlFacebook reaches the registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Google Login Result.
        if (requestCode == googleSignInRequestCode) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            if (result.isSuccess()) {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = result.getSignInAccount();

                // Stored before the Firebase exchange so authListener can save the Google
                // account's email and name.
                userEmail = account.getEmail();
                userName = account.getDisplayName();

                firebaseAuthWithGoogle(account);
            }
        }
    }

    @Override
    public void onStart () {
        super.onStart();

        auth.addAuthStateListener(authListener);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Dismisses the dialog so it does not stay showing over a stopped screen.
        hideProgress();

        if (authListener != null) {
            auth.removeAuthStateListener(authListener);
        }
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
        // Applies the reverse of the opening transition set in onCreate.
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }

    @Override
    public void finish () {
        super.finish();
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }

}
