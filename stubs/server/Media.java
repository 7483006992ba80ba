// Stand-in for the app's backend (not part of the app): the pictures, sounds and zips StandInServer serves,
// drawn or built in code so no binary files ship: plain PNGs, silent MP3 frames, sticker set zips.
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Media {
    private Media() {}

    /** A square picture: the colour behind a light round face. */
    static byte[] avatar(String color) {
        return draw(128, 128, Color.decode(color), new int[]{0xFFFFFF}, 0);
    }

    /** A landscape picture in one colour with a light disc, for seeded image files and video thumbnails. */
    static byte[] picture(String color) {
        return draw(320, 240, Color.decode(color), new int[]{0xFFFFFF}, 0);
    }

    /**
     * A sticker set's files, by path inside the set: main.png, preview.png, thumbnail/NAME.png and two
     * frames NAME/1.png and NAME/2.png for each sticker (faces in the set's colour, one mouth per frame).
     */
    static Map<String, byte[]> stickerFiles(String color, List<String> stickers) {
        int rgb = Color.decode(color).getRGB() & 0xFFFFFF;
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("main.png", draw(96, 96, null, new int[]{rgb}, 0));
        int[] all = new int[stickers.size()];
        for (int i = 0; i < all.length; i++) all[i] = shade(rgb, i);
        files.put("preview.png", draw(80 * Math.max(1, all.length), 80, null, all, 0));
        for (int i = 0; i < all.length; i++) {
            String name = stickers.get(i);
            files.put("thumbnail/" + name + ".png", draw(64, 64, null, new int[]{all[i]}, i));
            files.put(name + "/1.png", draw(128, 128, null, new int[]{all[i]}, i));
            files.put(name + "/2.png", draw(128, 128, null, new int[]{all[i]}, i + 1));
        }
        return files;
    }

    private static int shade(int rgb, int i) {
        Color c = new Color(rgb);
        for (int k = 0; k < i; k++) c = k % 2 == 0 ? c.darker() : c.brighter().brighter();
        return c.getRGB() & 0xFFFFFF;
    }

    /** Faces side by side, one per colour; variant picks the mouth (smile, flat, open). */
    private static byte[] draw(int w, int h, Color background, int[] faces, int variant) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (background != null) {
            g.setColor(background);
            g.fillRect(0, 0, w, h);
        }
        int cell = w / faces.length, d = Math.min(cell, h) * 3 / 4;
        for (int i = 0; i < faces.length; i++) {
            int x = i * cell + (cell - d) / 2, y = (h - d) / 2;
            g.setColor(new Color(faces[i]));
            g.fillOval(x, y, d, d);
            g.setColor(background != null ? background : Color.DARK_GRAY);
            g.fillOval(x + d / 4, y + d / 3, d / 8, d / 8);
            g.fillOval(x + d * 5 / 8, y + d / 3, d / 8, d / 8);
            switch (variant % 3) {
                case 0: g.fillArc(x + d / 4, y + d / 3, d / 2, d / 2, 180, 180); break;
                case 1: g.fillRect(x + d / 4, y + d * 2 / 3, d / 2, Math.max(2, d / 16)); break;
                default: g.fillOval(x + d * 3 / 8, y + d * 5 / 8, d / 4, d / 5);
            }
        }
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The picture scaled to w x h (a 0 side keeps the aspect), or null when the bytes are no picture. */
    static byte[] resize(byte[] bytes, int w, int h) throws IOException {
        BufferedImage src = ImageIO.read(new ByteArrayInputStream(bytes));
        if (src == null || w == 0 && h == 0) return null;
        if (w == 0) w = Math.max(1, src.getWidth() * h / src.getHeight());
        if (h == 0) h = Math.max(1, src.getHeight() * w / src.getWidth());
        BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = dst.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        return png(dst);
    }

    /** Silent MPEG-1 layer III, 128 kbit/s mono at 44.1 kHz: 417-byte frames of 1152 samples. */
    static byte[] mp3(int seconds) {
        int frames = seconds * 44100 / 1152;
        byte[] out = new byte[frames * 417];
        for (int i = 0; i < frames; i++) {
            out[i * 417] = (byte) 0xFF;
            out[i * 417 + 1] = (byte) 0xFB;
            out[i * 417 + 2] = (byte) 0x90;
            out[i * 417 + 3] = (byte) 0xC4;
        }
        return out;
    }

    static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Set<String> dirs = new HashSet<>();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                // Folder entries first, for unzippers that make folders only from them.
                for (int i = e.getKey().indexOf('/'); i > 0; i = e.getKey().indexOf('/', i + 1)) {
                    if (dirs.add(e.getKey().substring(0, i + 1))) zip.putNextEntry(new ZipEntry(e.getKey().substring(0, i + 1)));
                }
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue());
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
