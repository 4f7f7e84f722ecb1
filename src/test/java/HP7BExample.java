/*
 * Shows HP7B.draw in a MIDlet: its canvas fills the screen white, then paints five lines, each
 * placed by a different anchor.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/** Example MIDlet: a Canvas that paints a few lines with HP7B.draw, as a game would. */
public class HP7BExample extends MIDlet {

    protected void startApp() {
        Display.getDisplay(this).setCurrent(new Canvas() {
            protected void paint(Graphics g) {
                int w = getWidth();
                g.setColor(0xffffff);
                g.fillRect(0, 0, w, getHeight());
                // The backslash and '#' sequences are markup rather than glyphs, and begin 0 with
                // end and limit -1 draws the whole string.
                HP7B.draw(g, "\\^Score #12100\\nLives 3", 4, 4, Graphics.TOP | Graphics.LEFT, 0, -1, -1);
                HP7B.draw(g, "Right", w - 4, 24, Graphics.TOP | Graphics.RIGHT, 0, -1, -1);
                HP7B.draw(g, "Centre", w / 2, 44, Graphics.TOP | Graphics.HCENTER, 0, -1, -1);
                HP7B.draw(g, "Caf\u00e9", 4, 64, Graphics.TOP | Graphics.LEFT, 0, -1, -1);
                HP7B.draw(g, "Baseline", 4, 95, Graphics.BASELINE | Graphics.LEFT, 0, -1, -1);
            }
        });
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
