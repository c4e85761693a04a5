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

import java.util.Collection;
import java.util.Locale;

public class LoginManager {

    /** Stand-in only: action of the login Intent started for result. */
    public static final String ACTION_LOGIN = "com.facebook.standin.LOGIN";
    /** Stand-in only: result extra, the access token (required for a successful login). */
    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.standin.ACCESS_TOKEN";
    /** Stand-in only: result extra, the profile name. */
    public static final String EXTRA_NAME = "com.facebook.standin.NAME";
    /** Stand-in only: result extra, the profile email. */
    public static final String EXTRA_EMAIL = "com.facebook.standin.EMAIL";

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        LoginManager.onActivityResult(resultCode, data, callback);
                        return true;
                    }
                });
    }

    /**
     * The permissions are ignored; the real LoginManager asks the user to grant them.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN).setPackage(activity.getPackageName()),
                CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    private static void onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            callback.onCancel();
            return;
        }
        String token = data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (token == null) {
            callback.onError(new FacebookException("Unexpected call to LoginManager.onActivityResult"));
            return;
        }
        // The Facebook user id is derived from the email (or the token when there is none).
        String email = data.getStringExtra(EXTRA_EMAIL);
        String userId = String.valueOf(Math.abs((long) (email != null ? email.toLowerCase(Locale.ROOT) : token).hashCode()));
        AccessToken.standInRegister(token, userId, data.getStringExtra(EXTRA_NAME), email);
        callback.onSuccess(new LoginResult(new AccessToken(token)));
    }
}
