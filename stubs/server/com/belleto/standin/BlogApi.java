// Stand-in for the app's server: the blog endpoints (posts, their comments and likes, the comment and like endpoints shared by every kind of item).
package com.belleto.standin;

import java.util.Map;

final class BlogApi {
    private final Store store;
    private final Seed seed;

    BlogApi(Store store, Seed seed) {
        this.store = store;
        this.seed = seed;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
    }
}
