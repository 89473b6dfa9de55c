// Stand-in for Google Play services (com.google.android.gms): plain types for the unused app-indexing client; no service is contacted; called members only.
package com.google.android.gms.common.api;

/** Names an API a GoogleApiClient is built with. */
public final class Api {
}
