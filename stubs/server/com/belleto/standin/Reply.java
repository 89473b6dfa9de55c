// Stand-in for the app's server: one reply (status, content type, extra headers, body) and the
// {result, msg, data} envelope that the app's parsers read.
package com.belleto.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Reply {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** Any JSON body, e.g. an envelope with extra top-level keys. */
    static Reply json(JsonObject object) {
        return new Reply(200, "application/json;charset=UTF-8", GSON.toJson(object).getBytes(StandardCharsets.UTF_8));
    }

    /** The envelope {result, msg} without data. */
    static JsonObject envelope(int result, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("msg", msg);
        return o;
    }

    /** {result:0, msg, data}; data is a bean, a map, a list or a JsonElement (null leaves data out). */
    static Reply ok(String msg, Object data) {
        JsonObject o = envelope(0, msg);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return json(o);
    }

    /** A refusal: a non-zero result and the message the app shows. */
    static Reply fail(int result, String msg) {
        return json(envelope(result, msg));
    }

    static Reply html(String page) {
        return new Reply(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A small HTML page with the given (escaped) title and (ready-made) body. */
    static Reply page(String title, String body) {
        return html("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head><body>" + body + "</body></html>");
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Reply png(byte[] bytes) {
        return new Reply(200, "image/png", bytes);
    }

    static Reply notFound(String path) {
        return new Reply(404, "text/plain;charset=UTF-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
    }

    static Reply error(Throwable t) {
        return new Reply(500, "text/plain;charset=UTF-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
    }
}
