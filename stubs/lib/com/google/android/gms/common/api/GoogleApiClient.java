// Stand-in for Google Play services (com.google.android.gms): plain types for the unused app-indexing client; no service is contacted; called members only.
package com.google.android.gms.common.api;

import android.content.Context;

/** The app only builds one and keeps it in a field; it is never connected. */
public class GoogleApiClient {

    private GoogleApiClient() {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
