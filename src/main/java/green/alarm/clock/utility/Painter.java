package green.alarm.clock.utility;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * The program's colours and font, and the background painting shared by its
 * panels: a fill colour with a faint diagonal pattern over it.
 */
public class Painter {

    public static final Color outerBackgroundColor = new Color(225, 225, 225);
    public static final Color prettyWhite = new Color(250, 250, 250);
    public static final Color closeButtonColor = new Color(220, 40, 40);
    public static final Color closeButtonGrayColor = new Color(160, 160, 160);
    public static final Color closeButtonHoverColor = new Color(240, 90, 90);
    public static final Color closeButtonPressedColor = new Color(150, 20, 20);
    public static final Color invisible = new Color(0, 0, 0, 0);
    public static final Font defaultButtonFont = new Font("Tahoma", Font.PLAIN, 14);

    private static final Color[] colors = {
        Color.white, outerBackgroundColor, new Color(200, 200, 200), closeButtonColor, new Color(51, 153, 255)
    };
    private static final BufferedImage pattern = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);

    static {
        for (int i = 0; i < 8; i++) {
            pattern.setRGB(i, 7 - i, new Color(0, 0, 0, 12).getRGB());
        }
    }

    /**
     * @return colour number i of the palette: 0 white, 1 outer background, 2
     * selected, 3 warning, 4 drag marker
     */
    public static Color getColor(int i) {
        return colors[i];
    }

    /**
     * Fills (0, 0, w, h) with the colour, when there is one, and draws the
     * pattern over it; x and y are where the area lies in the pattern.
     */
    public static void drawImage(Graphics g, int x, int y, int w, int h, Color color) {
        if (color != null) {
            g.setColor(color);
            g.fillRect(0, 0, w, h);
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.setPaint(new TexturePaint(pattern, new Rectangle(-x, -y, 8, 8)));
        g2.fillRect(0, 0, w, h);
    }

    /**
     * Paints the strips of (0, 0, w, h) outside the insets with the outer
     * background.
     */
    public static void erase(Graphics g, int x, int y, int w, int h, Insets in) {
        g.setColor(outerBackgroundColor);
        g.fillRect(0, 0, w, in.top);
        g.fillRect(0, h - in.bottom, w, in.bottom);
        g.fillRect(0, 0, in.left, h);
        g.fillRect(w - in.right, 0, in.right, h);
    }
}
