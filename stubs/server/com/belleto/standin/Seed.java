// Stand-in for the app's server: the content that no job of the app creates (subjects, courses, projects,
// regions, hospitals, departments, titles, fixed pages), read from seed.json beside these sources.
package com.belleto.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

final class Seed {
    /** Where the file sits in the work tree, relative to the project folder (the working directory of runs). */
    private static final String IN_TREE = "stubs/server/com/belleto/standin/seed.json";

    final JsonObject root;

    private Seed(JsonObject root) {
        this.root = root;
    }

    /** A picture that seed.json names under /ccmedp/upload/ (its posts' and cases' images): one colour per name. */
    static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The file named by -Dstandin.seed, else seed.json on the class path beside this class, else the tree's. */
    static Seed load() throws IOException {
        String named = System.getProperty("standin.seed");
        if (named != null) {
            return parse(Files.newBufferedReader(new File(named).toPath(), StandardCharsets.UTF_8));
        }
        InputStream resource = Seed.class.getResourceAsStream("seed.json");
        if (resource != null) {
            return parse(new InputStreamReader(resource, StandardCharsets.UTF_8));
        }
        File file = new File(System.getProperty("user.dir"), IN_TREE);
        return parse(Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8));
    }

    private static Seed parse(Reader reader) throws IOException {
        try (Reader r = reader) {
            return new Seed(new JsonParser().parse(r).getAsJsonObject());
        }
    }

    /** A top-level array, as a fresh copy the caller may change. */
    JsonArray array(String name) {
        JsonElement e = root.get(name);
        return e == null ? new JsonArray() : e.getAsJsonArray().deepCopy();
    }

    JsonObject object(String name) {
        JsonElement e = root.get(name);
        return e == null ? new JsonObject() : e.getAsJsonObject().deepCopy();
    }
}
