// Stand-in for the app's server: the profile endpoints (profile, regions, hospitals, departments, titles, related hospitals).
package com.belleto.standin;

import java.util.Map;

final class ProfileApi {
    private final Store store;
    private final Seed seed;

    ProfileApi(Store store, Seed seed) {
        this.store = store;
        this.seed = seed;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
    }
}
