import static org.junit.Assert.assertArrayEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

public class HP7BTest {

    /** A MIDlet that does nothing, so that MicroEmulator can be started headless. */
    public static class Idle extends MIDlet {
        protected void startApp() {
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    // Metrics of every glyph but the space in hp7b.dat; hp7b.png is solid black.
    private static final int W = 100, H = 40, GLYPH_W = 5, GLYPH_H = 9, OFF_X = 1, OFF_Y = 2;
    private static final int ADVANCE = 7, SPACE_ADVANCE = 4;
    private static final int TL = Graphics.TOP | Graphics.LEFT;

    @BeforeClass
    public static void startEmulator() {
        org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", Idle.class.getName()});
    }

    private static int[] pixels(Image image) {
        int[] rgb = new int[W * H];
        image.getRGB(rgb, 0, W, 0, 0, W, H);
        return rgb;
    }

    private static int[] draw(String message, int x, int y, int anchor, int begin, int end, int lengthLimit) {
        Image image = Image.createImage(W, H);
        HP7B.draw(image.getGraphics(), message, x, y, anchor, begin, end, lengthLimit);
        return pixels(image);
    }

    /** What a plain line should look like: a box for each character of layout, none for a space. */
    private static int[] boxes(String layout, int x, int y) {
        Image image = Image.createImage(W, H);
        Graphics g = image.getGraphics();
        g.setColor(0);
        for (int n = 0; n < layout.length(); n++) {
            if (layout.charAt(n) == ' ') {
                x += SPACE_ADVANCE;
            } else {
                g.fillRect(x + OFF_X, y - 1 + OFF_Y, GLYPH_W, GLYPH_H);
                x += ADVANCE;
            }
        }
        return pixels(image);
    }

    @Test
    public void drawsOneBoxPerGlyphAtTopLeft() {
        assertArrayEquals(boxes("Hi there", 3, 5), draw("Hi there", 3, 5, TL, 0, -1, -1));
    }

    @Test
    public void anchors() {
        // "AB C" is 7 + 7 + 4 + 7 = 25 wide; centring moves x left by 12.
        assertArrayEquals(boxes("AB C", 25, 5), draw("AB C", 50, 5, Graphics.TOP | Graphics.RIGHT, 0, -1, -1));
        assertArrayEquals(boxes("AB C", 38, 5), draw("AB C", 50, 5, Graphics.TOP | Graphics.HCENTER, 0, -1, -1));
        assertArrayEquals(boxes("AB", 3, 7), draw("AB", 3, 20, Graphics.BOTTOM | Graphics.LEFT, 0, -1, -1));
        assertArrayEquals(boxes("AB", 3, 14), draw("AB", 3, 20, Graphics.VCENTER | Graphics.LEFT, 0, -1, -1));
        assertArrayEquals(boxes("AB", 3, 9), draw("AB", 3, 20, Graphics.BASELINE | Graphics.LEFT, 0, -1, -1));
    }

    @Test
    public void markup() {
        assertArrayEquals(boxes("ABCD", 3, 5), draw("\\^A\\_B\\1C#12D\t", 3, 5, TL, 0, -1, -1));
        // Right alignment measures the line with the same rules as it is drawn.
        assertArrayEquals(boxes("A BC", 72, 5), draw("#34A\\nB\\9C", 97, 5, Graphics.TOP | Graphics.RIGHT, 0, -1, -1));
        // '#' without two digits, and a backslash at the end of the range, are drawn.
        assertArrayEquals(boxes("#1AB\\", 3, 5), draw("#1AB\\^", 3, 5, TL, 0, 5, -1));
    }

    @Test
    public void range() {
        assertArrayEquals(boxes("BC", 3, 5), draw("ABCDE", 3, 5, TL, 1, 3, -1));
        assertArrayEquals(boxes("AB", 3, 5), draw("ABCDE", 3, 5, TL, -2, 9, 2));
        assertArrayEquals(boxes("", 3, 5), draw("ABCDE", 3, 5, TL, 3, 1, -1));
    }

    @Test
    public void characterOutsideTheTableIsDrawnAsQuestionMark() {
        assertArrayEquals(boxes("A?B", 3, 5), draw("A\u00e9B", 3, 5, TL, 0, -1, -1));
    }
}
