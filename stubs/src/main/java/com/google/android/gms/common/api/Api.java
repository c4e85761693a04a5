// Stand-in for play-services-base's Api: names an API that a GoogleApiClient is built with
// (play-services-base is not on the classpath; basement 16.0.1 lacks this class).
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {

    public interface ApiOptions {
        interface HasOptions extends ApiOptions {
        }
    }
}
