// Stand-in for play-services-base's GoogleApiClient: the Google Sign-In stand-in needs no
// connection, so a built client only keeps its context.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public abstract class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public abstract Context getContext();

    public static final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Unlike the library, this client never connects or follows the activity's lifecycle; the
         * activity and listener are ignored.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public <O extends Api.ApiOptions.HasOptions> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient() {
                @Override
                public Context getContext() {
                    return context;
                }
            };
        }
    }
}
