// Stand-in for the app's server: the content endpoints of the start (subjects, courses)
// and the fixed HTML pages, served from the seed data.
package com.belleto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ContentApi {
    private final Store store;
    private final Seed seed;

    ContentApi(Store store, Seed seed) {
        this.store = store;
        this.seed = seed;
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/ccmedp/m/dict/kl", req -> Reply.ok("", seed.array("subjects")));
        routes.put("/ccmedp/m/home/pi2", this::courses);
        // The fixed pages, e.g. /ccmedp/m/help/mclause (the terms) and the courses' toUrl pages (the projects' are
        // ProjectApi's).
        for (Map.Entry<String, JsonElement> page : seed.object("pages").entrySet()) {
            String html = page.getValue().getAsString();
            routes.put(page.getKey(), req -> Reply.html(html));
        }
    }

    /** klId, pageNum, numPerPage: data is a page of the subject's courses; top holds its courses marked top. */
    private Reply courses(Req req) {
        int klId = req.getInt("klId", 0);
        List<JsonElement> list = new ArrayList<>();
        JsonArray top = new JsonArray();
        for (JsonElement e : seed.array("courses")) {
            JsonObject course = e.getAsJsonObject();
            if (klId != 0 && course.get("klId").getAsInt() != klId) {
                continue;
            }
            JsonElement marked = course.remove("top");
            if (marked != null && marked.getAsBoolean()) {
                top.add(course);
            }
            list.add(course);
        }
        JsonObject body = Reply.envelope(0, "");
        body.add("data", req.page(list));
        body.add("top", top);
        return Reply.json(body);
    }
}
