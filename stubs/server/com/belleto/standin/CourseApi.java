// Stand-in for the app's server: the course endpoints (course comments and their likes).
package com.belleto.standin;

import java.util.Map;

final class CourseApi {
    private final Store store;
    private final Seed seed;

    CourseApi(Store store, Seed seed) {
        this.store = store;
        this.seed = seed;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
    }
}
