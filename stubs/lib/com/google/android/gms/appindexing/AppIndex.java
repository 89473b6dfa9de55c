// Stand-in for Google Play services (com.google.android.gms): plain types for the unused app-indexing client; no service is contacted; called members only.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {

    public static final Api API = new Api();

    private AppIndex() {
    }
}
