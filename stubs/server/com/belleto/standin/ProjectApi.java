// Stand-in for the app's server: the project endpoints (project list, version check, project pages).
package com.belleto.standin;

import java.util.Map;

final class ProjectApi {
    private final Store store;
    private final Seed seed;

    ProjectApi(Store store, Seed seed) {
        this.store = store;
        this.seed = seed;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
    }
}
