// Stand-in for the app's server: the captcha image of /m/auth/image, a PNG of the code's digits drawn as
// seven-segment blocks with java.awt (headless, no fonts needed).
package com.belleto.standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

final class Captcha {
    /** Segments a..g (top, top-right, bottom-right, bottom, bottom-left, top-left, middle) lit for 0..9. */
    private static final String[] SEGMENTS = {
            "abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};

    private Captcha() {
    }

    static byte[] png(String digits, Random random) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int w = 24, h = 40, gap = 10, margin = 10;
        BufferedImage image = new BufferedImage(margin * 2 + digits.length() * (w + gap) - gap, h + margin * 2,
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(235, 240, 245));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(150 + random.nextInt(80), 150 + random.nextInt(80), 150 + random.nextInt(80)));
            g.drawLine(random.nextInt(image.getWidth()), random.nextInt(image.getHeight()),
                    random.nextInt(image.getWidth()), random.nextInt(image.getHeight()));
        }
        for (int i = 0; i < digits.length(); i++) {
            g.setColor(new Color(random.nextInt(120), random.nextInt(120), 60 + random.nextInt(120)));
            int x = margin + i * (w + gap);
            int y = margin + random.nextInt(5) - 2;
            drawDigit(g, SEGMENTS[digits.charAt(i) - '0'], x, y, w, h);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void drawDigit(Graphics2D g, String lit, int x, int y, int w, int h) {
        int t = 4; // stroke thickness
        int half = h / 2;
        for (char s : lit.toCharArray()) {
            switch (s) {
                case 'a': g.fillRect(x, y, w, t); break;
                case 'b': g.fillRect(x + w - t, y, t, half); break;
                case 'c': g.fillRect(x + w - t, y + half, t, half); break;
                case 'd': g.fillRect(x, y + h - t, w, t); break;
                case 'e': g.fillRect(x, y + half, t, half); break;
                case 'f': g.fillRect(x, y, t, half); break;
                case 'g': g.fillRect(x, y + half - t / 2, w, t); break;
                default: break;
            }
        }
    }
}
