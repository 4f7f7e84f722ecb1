/*
 * Renders strings with a bitmap font whose glyph rectangles come from a binary table and cut from
 * a single PNG sheet. The public draw method loads both resources into static parallel arrays on
 * its first call. It then measures the visible text to apply the horizontal anchor, and walks the
 * same range again, skipping the same escapes, blitting each glyph with drawRegion while a pen
 * moves right. Measuring and drawing must parse escapes identically, or anchored text shifts.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class HP7B {

    /**
     * Assigned first in load and doubles as the loaded-once flag, so later calls return early.
     */
    private static Image image;
    /**
     * Parallel tables: entry i of every array describes the glyph for chars[i].
     */
    private static char[] chars;
    private static short[] srcX;
    private static short[] srcY;
    private static byte[] glyphW;
    private static byte[] glyphH;
    private static byte[] offX;
    private static byte[] offY;
    private static byte[] advance;
    /**
     * Fallback glyph index; it stays -1 when the table has no '?', and then unknown characters are
     * skipped.
     */
    private static int questionIndex = -1;

    private static final int TOPLEFT = Graphics.TOP | Graphics.LEFT;

    private static final int LINE = 13;
    private static final int BASE = 11;

    private static void load() throws Exception {
        if (image != null) return;
        image = Image.createImage("/hp7b.png");
        InputStream in = HP7B.class.getResourceAsStream("/hp7b.dat");
        DataInputStream din = new DataInputStream(in);
        // Each record is a char, two shorts and five signed bytes, which makes 11 bytes per glyph.
        int n = din.readUnsignedShort();
        chars = new char[n];
        srcX = new short[n];
        srcY = new short[n];
        glyphW = new byte[n];
        glyphH = new byte[n];
        offX = new byte[n];
        offY = new byte[n];
        advance = new byte[n];
        for (int i = 0; i < n; i++) {
            chars[i] = din.readChar();
            srcX[i] = din.readShort();
            srcY[i] = din.readShort();
            glyphW[i] = din.readByte();
            glyphH[i] = din.readByte();
            offX[i] = din.readByte();
            offY[i] = din.readByte();
            advance[i] = din.readByte();
            // If the table repeats '?', the last occurrence becomes the fallback.
            if (chars[i] == '?') {
                questionIndex = i;
            }
        }
        din.close();
    }

    /**
     * Linear scan where the first match wins, so duplicate characters resolve to the earliest
     * record.
     */
    private static int find(char c) {
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == c) {
                return i;
            }
        }
        // characters without a glyph are drawn as '?'
        return questionIndex;
    }

    private static boolean digit(char c) {
        return c >= '0' && c <= '9';
    }

    // Width of the text with escapes skipped: \^, \_ and \<digit> drop,
    // \n counts as a space, # followed by two digits drops.

    private static int textWidth(String message, int start, int end) {
        int width = 0;
        for (int n = start; n < end; n++) {
            char c = message.charAt(n);
            // The escape needs a following character inside the range, so a trailing backslash is
            // measured as a plain glyph.
            if (c == '\\' && n + 1 < end) {
                char e = message.charAt(n + 1);
                if (e == '^' || e == '_' || digit(e)) {
                    n++;
                    continue;
                }
                if (e == 'n') {
                    c = ' ';
                    n++;
                }
            } else if (c == '#' && n + 2 < end && digit(message.charAt(n + 1)) && digit(message.charAt(n + 2))) {
                n += 2;
                continue;
            }
            // Raw control characters, including a literal newline, take no width.
            if (c < ' ') {
                continue;
            }
            int idx = find(c);
            // A negative index means neither the character nor '?' has a glyph.
            if (idx >= 0) width += advance[idx];
        }
        return width;
    }

    /**
     * Draws message[begin, end) with the bitmap font, like g.drawSubstring.
     * A negative or too large end means the whole string; end is further
     * capped at lengthLimit when that is non-negative. Any error is swallowed
     * and nothing more is drawn.
     */
    public static void draw(Graphics g, String message, int x, int y, int anchor,
                            int begin, int end, int lengthLimit) {
        if (g == null || message == null) return;
        try {
            load();
            int len = message.length();
            if (begin < 0) begin = 0;
            if (begin > len) begin = len;
            if (end < 0 || end > len) end = len;
            // For "Hello" with begin 1, end -1 and lengthLimit 3, end becomes 5 and then 3, which
            // draws "el".
            if (lengthLimit >= 0 && end > lengthLimit) end = lengthLimit;
            // With begin 4 and lengthLimit 2, end would be 2, so it is raised to 4 and nothing is
            // drawn.
            if (end < begin) end = begin;

            int w = textWidth(message, begin, end);
            // For a width of 40 with HCENTER at x 100, the pen starts at 80.
            if ((anchor & Graphics.RIGHT) != 0) {
                x -= w;
            } else if ((anchor & Graphics.HCENTER) != 0) {
                x -= w >> 1;
            }
            if ((anchor & Graphics.BOTTOM) != 0) {
                // Vertical anchors use the fixed line height of 13 and baseline of 11, so VCENTER
                // moves y up by 6 and BASELINE by 11.
                y -= LINE;
            } else if ((anchor & Graphics.VCENTER) != 0) {
                y -= LINE >> 1;
            } else if ((anchor & Graphics.BASELINE) != 0) {
                y -= BASE;
            }

            // The pen moves by advance even for glyphs with zero size, such as a space.
            int pen = x;
            for (int n = begin; n < end; n++) {
                char c = message.charAt(n);
                if (c == '\\' && n + 1 < end) {
                    char e = message.charAt(n + 1);
                    if (e == '^' || e == '_' || digit(e)) {
                        n++;
                        continue;
                    }
                    if (e == 'n') {
                        c = ' ';
                        n++;
                    }
                } else if (c == '#' && n + 2 < end && digit(message.charAt(n + 1)) && digit(message.charAt(n + 2))) {
                    n += 2;
                    continue;
                }
                if (c < ' ') {
                    continue;
                }
                int idx = find(c);
                if (idx < 0) continue;
                // Masking reads the stored bytes as 0 to 255 and the source coordinates as 0 to
                // 65535 rather than as negative values.
                int gw = glyphW[idx] & 0xff;
                int gh = glyphH[idx] & 0xff;
                if (gw > 0 && gh > 0) {
                    g.drawRegion(image, srcX[idx] & 0xffff, srcY[idx] & 0xffff,
                            gw, gh, Sprite.TRANS_NONE, pen + offX[idx], y - 1 + offY[idx], TOPLEFT);
                }
                pen += advance[idx];
            }
        } catch (Throwable t) {
            // drawing is best-effort
        }
    }
}
