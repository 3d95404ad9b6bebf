package green.alarm.clock.utility;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

/**
 * Draws the dial of the analog clock and of the stopwatch. The clocks keep
 * their centre 10 pixels inside the image's edge.
 */
public class ClockBackgroundPainter {

    private static final int offset = 10;
    private static final Color markerColor = new Color(50, 50, 50);

    /**
     * @param colors colors[0] the frame, colors[1] the dial
     * @param size the width and height of the image
     * @param markerDetail 2 marks every minute and every hour, 1 only every
     * fifth minute
     * @param markerScale the length of the marks
     * @param frameWidth the width of the frame around the dial, 0 for none;
     * at most the two margins, so that the frame stays inside the image
     * @param stopwatch also draws the inner dial of the minute pointer
     */
    public static Image createBackgroundImage(Color[] colors, int size, int markerDetail, float markerScale, float frameWidth, boolean stopwatch) {
        // At least 1 by 1, since BufferedImage rejects a zero size.
        BufferedImage image = new BufferedImage(Math.max(size, 1), Math.max(size, 1), BufferedImage.TYPE_INT_ARGB);
        double r = size / 2.0 - offset;
        // With a size of 20 or less no dial fits, and the image stays transparent.
        if (r <= 0) {
            return image;
        }
        double c = size / 2.0;
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Ellipse2D dial = new Ellipse2D.Double(c - r, c - r, 2 * r, 2 * r);
        // colors needs two entries, because colors[1] is always read.
        g.setColor(colors[1]);
        g.fill(dial);
        g.setColor(markerColor);
        // The marks end at the frame's inner edge, so that the frame does not cover them
        double frame = frameWidth > 0 ? Math.min(frameWidth * r / 50, 2 * offset) : 0;
        // The frame scales with r/50 and is capped at 20: size 200 gives r 90, and frameWidth 4
        // then gives 7.2. Its stroke is centred on the dial's edge, so half of it lies inside.
        double rim = r - frame / 2;
        for (int i = 0; i < 60; i++) {
            boolean major = i % 5 == 0;
            if (!major && markerDetail < 2) {
                continue;
            }
            double length = r * markerScale * (major ? 0.12 : 0.05);
            // The angle runs clockwise from twelve o'clock; y uses minus cosine because screen y
            // grows downward.
            double a = Math.PI * 2 * i / 60;
            // At r 90 the strokes are 1.8 and 3.6 wide.
            g.setStroke(new BasicStroke((float) (r / 50 * (major ? 2 : 1))));
            g.draw(new Line2D.Double(c + Math.sin(a) * (rim - length), c - Math.cos(a) * (rim - length),
                    c + Math.sin(a) * rim, c - Math.cos(a) * rim));
        }
        if (stopwatch) {
            // The inner dial's radius is 0.605 r.
            double inner = r * 0.55 * 1.1;
            g.setStroke(new BasicStroke((float) (r / 50)));
            g.draw(new Ellipse2D.Double(c - inner, c - inner, 2 * inner, 2 * inner));
        }
        // Drawn last, so the frame lies over the dial's edge and the mark ends.
        if (frameWidth > 0) {
            g.setColor(colors[0].darker());
            g.setStroke(new BasicStroke((float) frame));
            g.draw(dial);
        }
        g.dispose();
        return image;
    }
}
