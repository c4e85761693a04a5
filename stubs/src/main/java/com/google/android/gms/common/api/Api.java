// Stand-in for play-services-base's Api: names an API that a GoogleApiClient is built with
// (play-services-base is not on the classpath; basement 16.0.1 lacks this class).
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {

    public interface ApiOptions {
        interface HasOptions extends ApiOptions {
        }
    }

    private final String name;

    /** Stand-in constructor: the real one takes client builder and key objects. */
    public Api(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
