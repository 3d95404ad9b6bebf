/*
 * Draws a countdown dial on a Swing panel: a red pointer from the centre and a thick arc whose
 * angle follows the fraction of totalTime still left before targetTime. initForced schedules the
 * tick kjor on stpe. Each tick computes that fraction and hands it to fastPaint, which works out
 * the pointer end on stpe2 under the panel's monitor and then queues repaint on the event thread,
 * where the synchronized paint reads the same fields. setTime resets target and span and
 * reschedules, and setOn notifies listeners; once switched off, the next tick draws a full dial
 * and stops both executors. Resizing rescales radius, shadow offsets and strokes.
 */
package green.alarm.clock;

import green.alarm.clock.component.AbstractAlarm;
import green.alarm.clock.event.TimeChangedEventListener;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class CountdownClock
        extends JPanel {

    /**
     * Listeners run synchronously, in the order added, on whichever thread calls setOn.
     */
    public void addOnOffListener(Runnable r) {
        onOffListeners.add(r);
    }
    /**
     * Read by each tick; once false the tick draws a full dial and calls shutdown, so ticks stop
     * until initIfNeeded or setTime starts them again.
     */
    private boolean on = true;
    private final List<Runnable> onOffListeners = new ArrayList<Runnable>();
    private boolean paintClockFrame = true;
    private final static float secondPointerStrokeWidth = 1f;
    private Stroke secondPointerStroke = new BasicStroke(secondPointerStrokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    /**
     * Relies on field order: paintClockFrame is already true here, so the arc stroke starts 4 px
     * wide (1 × 4); resizing and setPaintClockFrame rebuild it scaled by radius / 50.
     */
    private Stroke fatStroke = new BasicStroke(secondPointerStrokeWidth * (paintClockFrame ? 4f : 3f), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
    private Stroke mediumStroke = new BasicStroke(secondPointerStrokeWidth * 1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
    /**
     * stpe runs the periodic tick and stpe2 the single-threaded pointer calculation; null in
     * either means stopped, which initIfNeeded and initForced test.
     */
    private ScheduledThreadPoolExecutor stpe;
    private ScheduledThreadPoolExecutor stpe2;
    private final double relativeOffsetY = .2;
    private int radiusInPixels = 50;
    /**
     * Fixed from the starting radius: round(50 × 0.2) = 10 px. It is never recomputed, so every
     * resize keeps a 10 px margin and subtracts it from the new radius.
     */
    private final int offset = (int) Math.round(radiusInPixels * relativeOffsetY);
    /**
     * Shadow shift of one hundredth of the radius, down and to the left: at radius 50, round(0.5)
     * = 1, giving +1 and −1 px.
     */
    private int shadowOffsetY = (int) Math.round(radiusInPixels * .01);
    private int shadowOffsetX = -(int) Math.round(radiusInPixels * .01);
    /**
     * Pointer tip lies at 0.85 × radius from the centre; the dial disc, arc and inverse polygons
     * are sized as multiples of the same factor.
     */
    private final double secondPointerLength = .85;
    /**
     * Pointer end and angle are written by fastPaint and read by paint, both while holding this
     * panel's monitor, so paint never mixes coordinates from two ticks.
     */
    private double secondPointerY;
    private double secondPointerX;
    private double secondPointerRadians;
    private final Color largeMarkerColor = new Color(50, 50, 50);
    private final Color secondPointerColor = new Color(255, 50, 50);
    private final Color defaultPointerColor = new Color(50, 50, 50);
    private final Color shadowColor = new Color(0, 0, 0, 22);
    private Color outsideColor = new Color(255, 216, 0);
    /**
     * Absolute time in epoch milliseconds, compared with new Date().getTime(); the initial value
     * lies far in the past, so until setTime is called every tick draws the finished dial.
     */
    private long targetTime = 100000000;
    /**
     * Span in milliseconds that one full revolution stands for; it divides the remaining time in
     * each tick and sets the tick interval.
     */
    private long totalTime = 100000000;
    private final List<TimeChangedEventListener> events = new ArrayList<TimeChangedEventListener>();
    private final transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Showing restarts ticks if they were stopped; hiding shuts both executors down and clears
     * events before the visibility change.
     */
    @Override
    public void setVisible(boolean aFlag) {
        if (aFlag) {
            initIfNeeded();
        } else {
            shutdown();
        }
        super.setVisible(aFlag);
    }

    /**
     * Runs one tick synchronously on the calling thread; kjor is assigned by initForced, which
     * both constructors reach.
     */
    public void paintNow() {
        kjor.run();
    }

    /**
     * ThreadPoolExecutor.shutdown still runs tasks already submitted, so a fastPaint queued just
     * before this call completes; nulling the fields lets initIfNeeded create fresh executors.
     */
    public void shutdown() {
        if (stpe != null) {
            stpe.shutdown();
        }
        stpe = null;
        if (stpe2 != null) {
            stpe2.shutdown();
        }
        stpe2 = null;
        events.clear();
    }
    private Runnable kjor;

    /**
     * Aims at about 1600 ticks per revolution: totalTime 60000 gives 37 ms, while 30000 gives 18,
     * raised to 33. When the interval is unchanged and both executors exist the running schedule
     * is kept, since kjor reads targetTime and totalTime anew on each tick. Otherwise stpe is
     * replaced, dropping its old schedule, while stpe2 is reused if present.
     */
    public final void initForced() {
        long interval = totalTime / 1600;
        if (interval < minimumIntervall) { //inval is limited to 30fps (33 ms)
            interval = minimumIntervall;
        }
        if (interval == previousInterval && stpe != null && stpe2 != null) {
            return;
        }
        previousInterval = interval;
        if (stpe != null) {
            stpe.shutdown();
        }
        stpe = new ScheduledThreadPoolExecutor(2);
        if (stpe2 == null) {
            stpe2 = new ScheduledThreadPoolExecutor(1);
        }
        kjor = new Runnable() {
            @Override
            public void run() {
                long now = new Date().getTime();
                if (!isOn()) {
                    //clock will wait for it to be done (reenable)
                    fastPaint(1);
                    // fastPaint(1) is already submitted and shutdown lets stpe2 finish it, so the
                    // full dial is drawn before ticking stops.
                    shutdown();
                    return;
                }
                if (targetTime < now) {
                    //time has passed
                    fastPaint(1);
                    // Past the target the dial is held full; unlike the off case, both executors
                    // keep running.
                    return;
                }
                // Fraction left: with totalTime 60000 and 15000 ms remaining this is 0.25, which
                // fastPaint turns into a pointer at three o'clock. setTime widens totalTime so the
                // fraction starts no higher than 1.
                fastPaint((double) (targetTime - now) / totalTime);
            }
        };
        // First tick after 60 ms, then at a fixed rate of interval milliseconds.
        stpe.scheduleAtFixedRate(kjor, 60, interval, TimeUnit.MILLISECONDS);
    }

    /**
     * Tests only stpe, so an existing schedule is left alone even when totalTime or
     * minimumIntervall has changed.
     */
    public final void initIfNeeded() {
        if (stpe != null) {
            return;
        }
        initForced();
    }

    public CountdownClock() {
        initComponents();
        initIfNeeded();
    }

    /**
     * totalTime is stored before initIfNeeded so the first schedule's interval derives from it.
     */
    public CountdownClock(long totalTime) {
        this.totalTime = totalTime;
        initComponents();
        initIfNeeded();
    }

    public long getTime() {
        return targetTime;
    }

    /**
     * time is an absolute epoch-millisecond target. If more than totalTime remains, the span is
     * widened to the remaining time: a target of now + 90000 with totalTime 60000 becomes a span
     * of 90000, so the dial starts full. Listeners triggered by setOn(true) run before the new
     * times are stored.
     */
    public void setTime(long time, long totalTime) {
        long x = time - new Date().getTime();
        if (x > totalTime) {
            totalTime = x;
        }
        setOn(true);
        this.totalTime = totalTime;
        this.targetTime = time;
        initForced();
    }
    /**
     * Fill colour of the dial disc, changed only through setBackground2; the panel background
     * outside the disc is separate.
     */
    private Color innerColor = Color.white;

    @Override
    public void setBackground(Color c) {
        super.setBackground(c);
    }

    public void setBackground2(Color c) {
        innerColor = c;
    }
    private Polygon inversePolygonLeft = null;

    /**
     * Built once and cached until a resize clears it, so width and height come from the size at
     * the first call. Seven points trace the left half of a circle of radius 0.85 × 1.15 ≈ 0.98 ×
     * radius around the dial centre, from the bottom (angle π) through nine o'clock to the top
     * (2π). Four more points at bottom-centre, bottom-left, top-left and top-centre of the panel
     * close the shape, 11 points in all.
     */
    public Polygon getInversePolygonLeft() {
        if (inversePolygonLeft == null) {
            int N = 6;
            int T = N + 5;
            int[] x = new int[T];
            int[] y = new int[T];
            int i;
            for (i = 0; i <= N; i++) {
                double t = (double) i / N;
                double r = t * Math.PI + Math.PI;
                double secondPointerSin = Math.sin(r);
                x[i] = (int) Math.round(radiusInPixels + radiusInPixels * secondPointerLength * 1.15 * secondPointerSin) + offset;
                double secondPointerCos = Math.cos(r);
                y[i] = (int) Math.round(radiusInPixels - radiusInPixels * secondPointerLength * 1.15 * secondPointerCos) + offset;
            }
            y[i] = getHeight();
            x[i] = getWidth() / 2;
            i++;
            y[i] = getHeight();
            x[i] = 0;
            i++;
            y[i] = 0;
            x[i] = 0;
            i++;
            y[i] = 0;
            x[i] = getWidth() / 2;
            inversePolygonLeft = new Polygon(x, y, T);
        }
        return inversePolygonLeft;
    }
    private Polygon inversePolygonRight = null;

    /**
     * Mirror of the left polygon: angles 0 to π run from the top through three o'clock to the
     * bottom, followed by bottom-centre, bottom-right, top-right and top-centre of the panel.
     */
    public Polygon getInversePolygonRight() {
        if (inversePolygonRight == null) {
            int N = 6;
            int T = N + 5;
            int[] x = new int[T];
            int[] y = new int[T];
            int i;
            for (i = 0; i <= N; i++) {
                double t = (double) i / N;
                double r = t * Math.PI;
                double secondPointerSin = Math.sin(r);
                x[i] = (int) Math.round(radiusInPixels + radiusInPixels * secondPointerLength * 1.15 * secondPointerSin) + offset;
                double secondPointerCos = Math.cos(r);
                y[i] = (int) Math.round(radiusInPixels - radiusInPixels * secondPointerLength * 1.15 * secondPointerCos) + offset;
            }
            y[i] = getHeight();
            x[i] = getWidth() / 2;
            i++;
            y[i] = getHeight();
            x[i] = getWidth();
            i++;
            y[i] = 0;
            x[i] = getWidth();
            i++;
            y[i] = 0;
            x[i] = getWidth() / 2;
            inversePolygonRight = new Polygon(x, y, T);
        }
        return inversePolygonRight;
    }

    /**
     * Rescales the arc and frame strokes by radius / 50: radius 90 gives 1.8, so a 7.2 px arc with
     * the frame or 5.4 px without. When the radius is not positive only the flag changes.
     */
    public void setPaintClockFrame(boolean b) {
        paintClockFrame = b;
        float f = radiusInPixels / 50f;
        if (f <= 0) {
            return;
        }
        fatStroke = new BasicStroke(secondPointerStrokeWidth * f * (paintClockFrame ? 4f : 3f), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
        mediumStroke = new BasicStroke(secondPointerStrokeWidth * f * 1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
    }

    public boolean getPaintClockFrame() {
        return paintClockFrame;
    }

    /**
     * d is the fraction of a revolution, measured clockwise from twelve o'clock. For example, 0.25
     * gives π/2, so x = r + 0.85r and y = r, three o'clock; 1 puts the tip straight up at y =
     * 0.15r. stpe2 must exist, since the work is submitted there.
     */
    public void fastPaint(final double d) {
        stpe2.submit(new Runnable() {
            @Override
            public void run() {
                //the pointer is painted on the event thread: keep its values together
                synchronized (CountdownClock.this) {
                    //angle in radians
                    secondPointerRadians = (2 * Math.PI * d);
                    double secondPointerCos = Math.cos(secondPointerRadians);
                    secondPointerY = radiusInPixels - radiusInPixels * secondPointerLength * secondPointerCos;
                    double secondPointerSin = Math.sin(secondPointerRadians);
                    secondPointerX = radiusInPixels + radiusInPixels * secondPointerLength * secondPointerSin;
                }
                // The repaint is queued on the event thread after the lock is released, so paint
                // can take the same monitor.
                SwingUtilities.invokeLater(repaint);
            }
        });
    }
    /**
     * One shared instance posted by every fastPaint call.
     */
    private final Runnable repaint = new Runnable() {
        @Override
        public void run() {
            repaint();
        }
    };
    /**
     * Floor, in milliseconds, on the tick interval; a change applies only when initForced next
     * recomputes the interval.
     */
    private int minimumIntervall = 33;
    Line2D lastHourPointer;
    Line2D lastMinutePointer;
    /**
     * Set by each paint to the red pointer as drawn, offset included.
     */
    Line2D lastSecondPointer;
    private final static float defaultCenterStrokeWidth = 4f;

    public void setMinimumIntervall(int i) {
        minimumIntervall = i;
    }

    public int getMinimumIntervall() {
        return minimumIntervall;
    }
    private long previousInterval;

    /**
     * Paints the whole dial, not just a line. The disc starts at 0.04375r + offset and is 2 × 0.85
     * × 1.125 = 1.9125r wide, so its centre is r + offset, the same as the centre of the arc's box
     * (0.0735r + 0.9265r). Drawing order: disc, then shadow line and shadow hub shifted by the
     * shadow offsets, then pointer, then the arc in the pointer colour, and the black frame on the
     * disc edge last.
     */
    private Line2D drawLineWithOffsetAndShadow(Graphics2D g, Stroke s, Color c, double x1, double y1, double x2, double y2) {
        double d = radiusInPixels * 0.07350000000000001 + offset;
        double b = radiusInPixels * secondPointerLength * 1.09 * 2;
        g.setColor(innerColor);
        double d2 = radiusInPixels * 0.04375000000000007 + offset;
        double b2 = radiusInPixels * secondPointerLength * 1.125 * 2;
        Ellipse2D el = new Ellipse2D.Double(d2, d2, b2, b2);
        g.fill(el);
        //shadow
        g.setStroke(s);
        g.setColor(shadowColor);
        g.draw(new Line2D.Double(x1 + offset + shadowOffsetX, y1 + offset + shadowOffsetY, x2 + offset + shadowOffsetX, y2 + offset + shadowOffsetY));
        g.setStroke(defaultCenterStroke);
        // A zero-length line drawn with the round-cap centre stroke gives a dot as wide as that
        // stroke.
        g.drawLine(radiusInPixels + offset + shadowOffsetX, radiusInPixels + offset + shadowOffsetY, radiusInPixels + offset + shadowOffsetX, radiusInPixels + offset + shadowOffsetY);
        //line
        g.setStroke(s);
        g.setColor(c);
        Line2D line = new Line2D.Double(x1 + offset, y1 + offset, x2 + offset, y2 + offset);
        g.draw(line);
        g.setStroke(fatStroke);
        //arc over the remaining part of one revolution, starting at twelve o'clock
        double D = (2 * Math.PI - secondPointerRadians) / (2 * Math.PI) * 360d;
        // Arc2D counts degrees counter-clockwise from three o'clock, so 90 is twelve o'clock; at d
        // = 0.25 the extent is (2π − π/2) / 2π × 360 = 270°, ending at the pointer.
        g.draw(new Arc2D.Double(d, d, b, b, 90d, D, Arc2D.OPEN));
        if (paintClockFrame) {
            g.setStroke(mediumStroke);
            g.setColor(Color.black);
            g.draw(el);
        }
        return line;
    }
    private Stroke defaultCenterStroke = new BasicStroke(defaultCenterStrokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

    /**
     * Synchronized on the panel, the same monitor fastPaint's calculation holds, so the pointer
     * values are read together.
     */
    @Override
    public synchronized void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.addRenderingHints(AbstractAlarm.map);
        // Set after the shared hints from AbstractAlarm.map, so pure stroke control and
        // antialiasing override whatever that map holds for these two keys.
        g2.setRenderingHint(
                RenderingHints.KEY_STROKE_CONTROL,
                RenderingHints.VALUE_STROKE_PURE);
        g2.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        lastSecondPointer = drawLineWithOffsetAndShadow(g2, secondPointerStroke, secondPointerColor, radiusInPixels, radiusInPixels, secondPointerX, secondPointerY);
        // Both ends are the centre, so the round-cap centre stroke draws the hub dot in the
        // default pointer colour on top of the red pointer.
        drawLineWithOffsetAndShadowStandard(g2, defaultCenterStroke, defaultPointerColor, radiusInPixels, radiusInPixels, radiusInPixels, radiusInPixels);
    }

    private Line2D drawLineWithOffsetAndShadowStandard(Graphics2D g, Stroke s, Color c, int x1, int y1, int x2, int y2) {
        //line
        g.setStroke(s);
        g.setColor(c);
        Line2D line = new Line2D.Double(x1 + offset, y1 + offset, x2 + offset, y2 + offset);
        g.draw(line);
        return line;
    }

    /**
     * The GroupLayout holds only gaps, giving a preferred size of 373 × 255 that may stretch to
     * Short.MAX_VALUE.
     */
    private void initComponents() {
        setBackground(outsideColor);
        addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 373, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 255, Short.MAX_VALUE));
    }

    /**
     * Radius is half the shorter side less offset: 300 × 200 gives 100, shadow offsets of
     * round(1.0) = 1, then radius 90 and scale 1.8. The shadow offsets use the radius before
     * offset is subtracted. If the result is not positive, the strokes and cached polygons are
     * left as they were.
     */
    private void formComponentResized(java.awt.event.ComponentEvent evt) {
        radiusInPixels = getWidth() < getHeight() ? (int) (getWidth() / 2d) : (int) (getHeight() / 2d);
        shadowOffsetY = (int) Math.round(radiusInPixels * .01);
        shadowOffsetX = -(int) Math.round(radiusInPixels * .01);
        radiusInPixels -= offset;
        float f = radiusInPixels / 50f;
        if (f <= 0) {
            return;
        }
        fatStroke = new BasicStroke(secondPointerStrokeWidth * f * (paintClockFrame ? 4f : 3f), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
        mediumStroke = new BasicStroke(secondPointerStrokeWidth * f * 1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
        secondPointerStroke = new BasicStroke(secondPointerStrokeWidth * f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        defaultCenterStroke = new BasicStroke(defaultCenterStrokeWidth * f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        inversePolygonLeft = null;
        inversePolygonRight = null;
    }

    public boolean isOn() {
        return on;
    }

    /**
     * Listeners run at once on this thread; the clock itself reacts only at its next tick.
     */
    public void setOn(boolean on) {
        this.on = on;
        for (Runnable r : onOffListeners) {
            r.run();
        }
    }
}
