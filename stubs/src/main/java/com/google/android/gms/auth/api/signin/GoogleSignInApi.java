// Stand-in for play-services-auth's GoogleSignInApi. The EXTRA_ and ACTION_ constants are
// stand-in only: a run or test answers the sign-in Intent with an Intent holding the account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface GoogleSignInApi {

    /** Stand-in only: action of the Intent getSignInIntent returns. */
    String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** Stand-in only: result extra, the account email (required for a successful sign-in). */
    String EXTRA_EMAIL = "com.google.android.gms.auth.standin.EMAIL";
    /** Stand-in only: result extra, the account display name. */
    String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.standin.DISPLAY_NAME";

    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
