// Stand-in for play-services-auth's Auth: the Google Sign-In API entry points. The sign-in
// "screen" is the host: getSignInIntent is started for result and the result Intent carries the
// account in the extras named in GoogleSignInApi.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(GoogleSignInApi.ACTION_SIGN_IN).setPackage(client.getContext().getPackageName());
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) {
                return new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
            }
            String email = data.getStringExtra(EXTRA_EMAIL);
            if (email == null || email.isEmpty()) {
                return new GoogleSignInResult(null, Status.RESULT_CANCELED);
            }
            // Google issues these for real accounts; this stub derives the id from the lower-cased
            // email's hash, so one email keeps one id, and it makes a new ID token on each call.
            String id = String.valueOf(Math.abs((long) email.toLowerCase().hashCode()));
            String idToken = "google-id-token-" + id + "-" + System.nanoTime();
            GoogleSignInAccount account = GoogleSignInAccount.standInAccount(
                    id, idToken, email, data.getStringExtra(EXTRA_DISPLAY_NAME));
            return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
        }
    };

    private Auth() {
    }
}
