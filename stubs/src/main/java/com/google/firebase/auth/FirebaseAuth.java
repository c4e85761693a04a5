// Stand-in for Firebase Auth's FirebaseAuth (com.google.firebase:firebase-auth): the sign-in
// service is kept in memory in this process. Accounts are created with email and password or on
// the first sign-in with a Google or Facebook credential; results arrive on the main looper.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    private final List<AuthStateListener> listeners = new ArrayList<>();
    // uid -> user, email (lower case) -> uid, email -> password, "provider:provider uid" -> uid
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, String> uidByEmail = new HashMap<>();
    private final Map<String, String> passwordByEmail = new HashMap<>();
    private final Map<String, String> uidByProviderId = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Stand-in only: forgets every account, the signed-in user and the listeners (for tests). */
    public static synchronized void resetStandIn() {
        instance = null;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(final AuthStateListener listener) {
        listeners.add(listener);
        // Like the SDK, a new listener is told the current state once.
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            }
        });
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(final String email, final String password) {
        return run(new Outcome() {
            @Override
            public FirebaseUser signIn() throws FirebaseAuthException {
                // The SDK throws IllegalArgumentException at once for a null or empty email or
                // password; this stub fails the returned task instead.
                checkEmailAndPassword(email, password);
                String key = email.toLowerCase(Locale.ROOT);
                if (uidByEmail.containsKey(key)) {
                    // The SDK reports these failures with subclasses (user collision, weak
                    // password, invalid credentials); this stub raises a plain
                    // FirebaseAuthException for each, so checks for those subclasses never match.
                    throw new FirebaseAuthException("The email address is already in use by another account.");
                }
                if (password.length() < 6) {
                    throw new FirebaseAuthException("The given password is invalid. [ Password should be at least 6 characters ]");
                }
                FirebaseUser user = addUser(key, null);
                passwordByEmail.put(key, password);
                return user;
            }
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(final String email, final String password) {
        return run(new Outcome() {
            @Override
            public FirebaseUser signIn() throws FirebaseAuthException {
                checkEmailAndPassword(email, password);
                String key = email.toLowerCase(Locale.ROOT);
                String uid = uidByEmail.get(key);
                if (uid == null) {
                    throw userNotFound();
                }
                if (!password.equals(passwordByEmail.get(key))) {
                    throw new FirebaseAuthException("The password is invalid or the user does not have a password.");
                }
                return users.get(uid);
            }
        });
    }

    public Task<AuthResult> signInWithCredential(final AuthCredential credential) {
        return run(new Outcome() {
            @Override
            public FirebaseUser signIn() throws FirebaseAuthException {
                // The identity provider stand-ins tell who a token belongs to, as Google and
                // Facebook do for the real service.
                String providerUid = null;
                String email = null;
                String name = null;
                if (GoogleAuthProvider.PROVIDER_ID.equals(credential.provider)) {
                    GoogleSignInAccount account = GoogleSignInAccount.standInFromIdToken(credential.token);
                    if (account != null) {
                        providerUid = account.getId();
                        email = account.getEmail();
                        name = account.getDisplayName();
                    }
                } else if (FacebookAuthProvider.PROVIDER_ID.equals(credential.provider)) {
                    JSONObject profile = AccessToken.standInProfile(credential.token);
                    if (profile != null) {
                        providerUid = profile.optString("id", null);
                        email = profile.optString("email", null);
                        name = profile.optString("name", null);
                    }
                }
                if (providerUid == null) {
                    throw new FirebaseAuthException("The supplied auth credential is malformed or has expired.");
                }
                String link = credential.provider + ":" + providerUid;
                String uid = uidByProviderId.get(link);
                if (uid != null) {
                    return users.get(uid);
                }
                String key = email == null ? null : email.toLowerCase(Locale.ROOT);
                FirebaseUser user;
                if (key != null && uidByEmail.containsKey(key)) {
                    // Google verifies its emails, so it takes over an account with the same
                    // email; any other provider collides with it.
                    if (!GoogleAuthProvider.PROVIDER_ID.equals(credential.provider)) {
                        throw new FirebaseAuthException("An account already exists with the same email address but different"
                                + " sign-in credentials. Sign in using a provider associated"
                                + " with this email address.");
                    }
                    user = users.get(uidByEmail.get(key));
                    if (user.displayName == null) {
                        user.displayName = name;
                    }
                } else {
                    user = addUser(key, name);
                }
                uidByProviderId.put(link, user.getUid());
                return user;
            }
        });
    }

    public void signOut() {
        if (currentUser != null) {
            currentUser = null;
            notifyListeners();
        }
    }

    public Task<Void> sendPasswordResetEmail(final String email) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                // No email is sent here, and the SDK throws IllegalArgumentException for a null or
                // empty address instead of failing the task as this stub does.
                if (email == null || email.isEmpty()) {
                    source.setException(new FirebaseAuthException("An email address must be provided."));
                } else if (!uidByEmail.containsKey(email.toLowerCase(Locale.ROOT))) {
                    source.setException(userNotFound());
                } else {
                    source.setResult(null);
                }
            }
        });
        return source.getTask();
    }

    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    private interface Outcome {
        FirebaseUser signIn() throws FirebaseAuthException;
    }

    private Task<AuthResult> run(final Outcome outcome) {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                final FirebaseUser user;
                try {
                    user = outcome.signIn();
                } catch (FirebaseAuthException e) {
                    source.setException(e);
                    return;
                }
                boolean changed = currentUser != user;
                currentUser = user;
                if (changed) {
                    notifyListeners();
                }
                source.setResult(new AuthResult() {
                });
            }
        });
        return source.getTask();
    }

    private void notifyListeners() {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (AuthStateListener listener : new ArrayList<>(listeners)) {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            }
        });
    }

    private static void checkEmailAndPassword(String email, String password) throws FirebaseAuthException {
        if (email == null || email.isEmpty()) {
            throw new FirebaseAuthException("An email address must be provided.");
        }
        if (password == null || password.isEmpty()) {
            throw new FirebaseAuthException("A password must be provided.");
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            throw new FirebaseAuthException("The email address is badly formatted.");
        }
    }

    private static FirebaseAuthException userNotFound() {
        return new FirebaseAuthException("There is no user record corresponding to this identifier. The user may have been deleted.");
    }

    private FirebaseUser addUser(String email, String displayName) {
        String uid = newUid();
        FirebaseUser user = new FirebaseUser(uid, email, displayName);
        users.put(uid, user);
        if (email != null) {
            uidByEmail.put(email, uid);
        }
        return user;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static String newUid() {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            uid.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
        }
        return uid.toString();
    }
}
