// Stand-in for the app's server: the project endpoints (the Projects tab's banner, project list and
// questionnaires, the version check, the project pages), served from seed.json's "projects" and "androidVersion".
package com.belleto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ProjectApi {
    private final Seed seed;
    /** Every project as the app reads it: Project{proId, title, jumpField, intro, picPath, toUrl}. */
    private final List<JsonObject> banner = new ArrayList<>();
    private final List<JsonObject> projects = new ArrayList<>();
    private final List<JsonObject> questionnaires = new ArrayList<>();

    ProjectApi(Store store, Seed seed) {
        this.seed = seed;
        // seed "projects": each with list "project" (the Projects page) or "questionnaire" (the questionnaire
        // page), and banner true when it is also on the banner.
        for (JsonElement e : seed.array("projects")) {
            JsonObject p = e.getAsJsonObject();
            String list = p.remove("list").getAsString();
            JsonElement onBanner = p.remove("banner");
            (list.equals("questionnaire") ? questionnaires : projects).add(p);
            if (onBanner != null && onBanner.getAsBoolean()) {
                banner.add(p);
            }
        }
    }

    void addTo(Map<String, StandInServer.Endpoint> routes) {
        routes.put("/ccmedp/m/project/banner", req -> Reply.ok("", data(array(banner), page(req, projects))));
        routes.put("/ccmedp/m/project/banner2", req -> Reply.ok("", data(page(req, questionnaires), new JsonArray())));
        routes.put("/ccmedp/m/project/list", this::list);
        routes.put("/ccmedp/m/version/android", this::version);
        // Each project's page (its toUrl), e.g. /ccmedp/project/1.html.
        List<JsonObject> all = new ArrayList<>(projects);
        all.addAll(questionnaires);
        for (JsonObject p : all) {
            String url = p.get("toUrl").getAsString();
            if (!url.isEmpty()) {
                routes.put(url.replaceFirst("^https?://[^/]+", ""), req -> page(p));
            }
        }
    }

    /**
     * pageNum, numPerPage: one page of both lists the app reads from this reply, the projects (the Projects
     * page reads "project") and the questionnaires (the questionnaire page reads "banner", as from banner2).
     */
    private Reply list(Req req) {
        return Reply.ok("", data(page(req, questionnaires), page(req, projects)));
    }

    /**
     * clientVersion: result 0 when a newer version exists, 6 (with the message shown) when the version is
     * no longer served, 1 when it is the newest.
     */
    private Reply version(Req req) {
        JsonObject v = seed.object("androidVersion");
        String client = req.get("clientVersion", "0");
        if (compare(client, v.get("minimum").getAsString()) < 0) {
            return Reply.fail(6, v.get("stoppedMsg").getAsString());
        }
        if (compare(client, v.get("latest").getAsString()) < 0) {
            return Reply.fail(0, "发现新版本 " + v.get("latest").getAsString());
        }
        return Reply.fail(1, "已是最新版本");
    }

    /** Compares dotted version numbers part by part (a missing or non-numeric part counts as 0). */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** ProjectData{banner, project}. */
    private static JsonObject data(JsonArray banner, JsonArray project) {
        JsonObject data = new JsonObject();
        data.add("banner", banner);
        data.add("project", project);
        return data;
    }

    /** One page: pageNum from 1, numPerPage 20 (the page size of the app's lists) when the request names none. */
    private static JsonArray page(Req req, List<JsonObject> all) {
        int pageNum = Math.max(1, req.getInt("pageNum", 1));
        int perPage = Math.max(1, req.getInt("numPerPage", 20));
        int from = Math.min(all.size(), (pageNum - 1) * perPage);
        return array(all.subList(from, Math.min(all.size(), from + perPage)));
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    private static Reply page(JsonObject p) {
        String title = p.get("title").getAsString();
        return Reply.page(title, "<h3>" + Reply.escape(title) + "</h3><p>" + Reply.escape(p.get("intro").getAsString()) + "</p>");
    }
}
