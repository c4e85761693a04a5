// Stand-in for the Facebook SDK's LoginManager. The login "dialog" is the host: the Intent
// started for result is answered with an Intent holding the EXTRA_ values below, which reaches
// the registered callback through CallbackManager.onActivityResult.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;

public class LoginManager {

    /** Stand-in only: action of the login Intent started for result. */
    public static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
    /** Stand-in only: login Intent extra, the requested permissions (ArrayList of String). */
    public static final String EXTRA_PERMISSIONS = "com.facebook.standin.PERMISSIONS";
    /** Stand-in only: result extra, the access token (required for a successful login). */
    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.standin.ACCESS_TOKEN";
    /** Stand-in only: result extra, the Facebook user id (derived from email or token when absent). */
    public static final String EXTRA_USER_ID = "com.facebook.standin.USER_ID";
    /** Stand-in only: result extra, the profile name. */
    public static final String EXTRA_NAME = "com.facebook.standin.NAME";
    /** Stand-in only: result extra, the profile email. */
    public static final String EXTRA_EMAIL = "com.facebook.standin.EMAIL";
    /** Stand-in only: result extra, an error message (the callback's onError). */
    public static final String EXTRA_ERROR = "com.facebook.standin.ERROR";

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        return LoginManager.this.onActivityResult(resultCode, data, callback);
                    }
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).setPackage(activity.getPackageName());
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS,
                new ArrayList<>(permissions == null ? new ArrayList<String>() : permissions));
        activity.startActivityForResult(intent, CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (error == null && (resultCode == Activity.RESULT_CANCELED || data == null)) {
            if (callback != null) {
                callback.onCancel();
            }
            return true;
        }
        if (error == null && token == null) {
            error = "Unexpected call to LoginManager.onActivityResult";
        }
        if (error != null) {
            if (callback != null) {
                callback.onError(new FacebookException(error));
            }
            return true;
        }
        String email = data.getStringExtra(EXTRA_EMAIL);
        String userId = data.getStringExtra(EXTRA_USER_ID);
        if (userId == null) {
            String basis = email != null ? email.toLowerCase(Locale.ROOT) : token;
            userId = String.valueOf(Math.abs((long) basis.hashCode()));
        }
        AccessToken.standInRegister(token, userId, data.getStringExtra(EXTRA_NAME), email);
        AccessToken accessToken = new AccessToken(token, null, userId);
        ArrayList<String> permissions = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
        if (callback != null) {
            callback.onSuccess(new LoginResult(accessToken,
                    permissions == null ? new HashSet<String>() : new HashSet<>(permissions),
                    new HashSet<String>()));
        }
        return true;
    }
}
