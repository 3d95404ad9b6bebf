/*
 * Draws a stopwatch dial with two hands and coloured arc markers on a Swing panel, and keeps the
 * elapsed time across start and stop sessions. A scheduled tick about thirty times a second reads
 * the total time and hands its fractions of a minute and of an hour to fastPaint. fastPaint
 * computes the hand tips on a second, single-thread executor and queues a repaint on the event
 * thread, where paint draws the background, markers, shadows and hands. Timing state is guarded by
 * the panel's monitor; the tick shuts both executors down once the watch is off, and start
 * rebuilds them. Resizing recomputes the radius, strokes, cached polygons and background.
 */
package green.alarm.clock;

import green.alarm.clock.component.AbstractAlarm;
import green.alarm.clock.event.TimeChangedEventListener;
import green.alarm.clock.utility.ClockBackgroundPainter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A JPanel of width and height zero is a valid use scenario.
 *
 */
public class AnalogStopwatch extends JPanel {

    /**
     * Type codes for setCountdownFromAndTo: the EXTEND variants end a marker at start plus extend,
     * the POINT variants at start plus half of extend; SECONDS types map onto one minute of the
     * dial, MINUTES types onto one hour.
     */
    public static final int TYPE_EXTEND_MINUTES = 1;
    public static final int TYPE_EXTEND_SECONDS = 2;
    public static final int TYPE_POINT_SECONDS = 3;
    public static final int TYPE_POINT_MINUTES = 4;
    /**
     * Orders markers by descending zIndex, so paint draws the highest zIndex first and the lowest
     * last, on top of the others.
     */
    static Comparator<CountdownFromTo> comparator = new Comparator<CountdownFromTo>() {
        @Override
        public int compare(CountdownFromTo o1, CountdownFromTo o2) {
            return o2.zIndex - o1.zIndex;
        }
    };
    private final List<CountdownFromTo> countdownFromTo = new ArrayList<>();

    public void clearMarkers() {
        countdownFromTo.clear();
    }

    public void clearMarkers(int zIndex) {
        // Walking from the end keeps the indices of entries not yet visited valid while removing
        // every marker with that zIndex.
        for (int i = countdownFromTo.size() - 1; i >= 0; i--) {
            if (countdownFromTo.get(i).zIndex == zIndex) {
                countdownFromTo.remove(i);
            }
        }
    }

    /**
     * start and extend are milliseconds. For seconds types, start 90_000 gives 1.5 % 1 = 0.5, so a
     * start angle of π (the half-minute mark), and extend 15_000 gives π/2; endTime is then
     * 105_000 for TYPE_EXTEND_SECONDS and 97_500 for TYPE_POINT_SECONDS. Minute types use
     * 3_600_000 ms instead, and an unrecognised TYPE adds nothing.
     */
    public void setCountdownFromAndTo(long start, long extend, Color c, int zIndex, int TYPE) {
        if (TYPE == TYPE_EXTEND_SECONDS || TYPE == TYPE_POINT_SECONDS) {
            countdownFromTo.add(new CountdownFromTo(2 * Math.PI * ((start / 60_000.0) % 1), 2 * Math.PI * extend / 60_000.0, c, zIndex, start + (TYPE == TYPE_EXTEND_SECONDS ? extend : extend / 2), TYPE));
        } else if (TYPE == TYPE_EXTEND_MINUTES || TYPE == TYPE_POINT_MINUTES) {
            countdownFromTo.add(new CountdownFromTo(2 * Math.PI * ((start / 3_600_000.0) % 1), 2 * Math.PI * (extend) / 3_600_000.0, c, zIndex, start + (TYPE == TYPE_EXTEND_MINUTES ? extend : extend / 2), TYPE));
        }
        // Re-sorted after each add, so the order of calls never affects the order in which markers
        // are painted.
        countdownFromTo.sort(comparator);
    }
    /**
     * Changed only by start and stop, under this object's monitor, which the tick runnable also
     * takes before reading it.
     */
    private boolean on = false;
    /**
     * Run on each on/off transition inside start and stop while the monitor is held.
     */
    private final List<Runnable> onOffListeners = new ArrayList<>();

    public void addOnOffListener(Runnable r) {
        onOffListeners.add(r);
    }
    private boolean paintClockFrame = true;
    private static final float secondPointerStrokeWidth = 1f;
    /**
     * Used for both hands and their shadows; prepareResources rescales it by radius / 50.
     */
    private Stroke secondPointerStroke = new BasicStroke(secondPointerStrokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    /**
     * Marker stroke, width 4 with the clock frame and 2 without; setPaintClockFrame rebuilds it
     * scaled by radius / 50.
     */
    private Stroke fatStroke = new BasicStroke(secondPointerStrokeWidth * (paintClockFrame ? 4 : 2), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
    private Stroke mediumStroke = new BasicStroke(secondPointerStrokeWidth * 3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
    /**
     * stpe runs the periodic tick and stpe2 runs fastPaint's hand computations one at a time; both
     * are null after shutdown, which is what initIfNeeded checks.
     */
    private ScheduledThreadPoolExecutor stpe, stpe2;
    private final double relativeOffsetY = 0.2;
    
    /**
     * Dial radius without the margin. These defaults give offset 10 and shadow offsets of
     * round(0.5) = 1 and -1 until prepareResources recomputes them on resize.
     */
    private int radiusInPixels = 50;
    private int offset = (int) Math.round(radiusInPixels * relativeOffsetY);
    private int shadowOffsetY = (int) Math.round(radiusInPixels * 0.01);
    private int shadowOffsetX = - (int) Math.round(radiusInPixels * 0.01);
    private final double secondPointerLength = 0.85;
    private final double minutePointerLength = 0.55;
    /**
     * Hand tips relative to the dial's top-left corner, written by fastPaint on stpe2 and read by
     * paint on the event thread.
     */
    private double minutePointerY, minutePointerX, secondPointerY, secondPointerX;
    private double secondPointerRadians, countdownToRadians, countdownFromRadians, minutePointerRadians;
    private final Color secondPointerColor = new Color(255, 50, 50);
    private final Color defaultPointerColor = new Color(50, 50, 50);
    private final Color shadowColor = new Color(0, 0, 0, 22);

    
    private final List<TimeChangedEventListener> events = new ArrayList<>();

    private final transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    /**
     * Interval of the last rebuild, so a repeat initForced with the same interval and live
     * executors does nothing.
     */
    private long previousInterval;
    private Runnable kjor;



    @Override
    public void setVisible (boolean aFlag) {
        // Showing the panel rebuilds the tick if shutdown cleared it, so the current time is drawn
        // at least once even while stopped.
        if (aFlag) {
            initIfNeeded();
        }
        super.setVisible(aFlag);
    }

    public void paintNow () {
        // Runs one tick on the caller's thread; kjor is first built by the constructor's
        // initIfNeeded.
        kjor.run();
        System.out.println("abc");
    }

    public void shutdown () {
        // Jobs already submitted to stpe2 still run after shutdown; nulling the fields lets
        // initIfNeeded and initForced build fresh executors.
        if (stpe != null) {
            stpe.shutdown();
        }
        stpe = null;
        if (stpe2 != null) {
            stpe2.shutdown();
        }
        stpe2 = null;
    }

    public void unregisterListeners () {
        events.clear();
    }

    public final void initForced () {
        // Integer division gives 33 ms, about 30 ticks a second, raised to minimumIntervall when
        // that is larger.
        long interval = 1000 / 30;
        if (interval < minimumIntervall) {
            interval = minimumIntervall;
        }
        if (interval == previousInterval && stpe != null && stpe2 != null) {
            return;
        }

        previousInterval = interval;
        // Only the tick executor is replaced; an existing stpe2 is reused.
        if (stpe != null) {
            stpe.shutdown();
        }
        stpe = new ScheduledThreadPoolExecutor(2);

        if (stpe2 == null) {
            stpe2 = new ScheduledThreadPoolExecutor(1);
        }

        kjor = new Runnable() {
            public void run() {
                long l = getTotalTime(new Date());
                // Fractional parts turn elapsed time into hand positions: l = 90_000 gives 1.5 % 1
                // = 0.5 for the second hand, half way round, and 0.025 for the minute hand.
                fastPaint((l / 60_000.0) % 1, (l / 3_600_000.0) % 1);
                //start() on the event thread sets on and the executors under the same lock
                synchronized (AnalogStopwatch.this) {
                    // A stopped watch still draws its final time in this tick, then stops both
                    // executors until start or setVisible rebuilds them.
                    if (!on) {
                        shutdown();
                    }
                }
            }
        };
        // First tick after 60 ms, then one every interval ms.
        stpe.scheduleAtFixedRate(kjor, 60, interval, TimeUnit.MILLISECONDS);
    }

    public final void initIfNeeded () {
        if (stpe != null) {
            return;
        }
        initForced();
    }

    public AnalogStopwatch() {
        // The resize listener is installed before the tick starts; since on is false, the first
        // tick draws zero and shuts the executors down.
        initComponents();
        initIfNeeded();
    }

    private Color innerColor = Color.white;

    @Override
    public void setBackground (Color c) {
        super.setBackground(c);
    }

    public void setBackground2 (Color c) {
        innerColor = c;
    }

    private Polygon inversePolygonLeft = null;

    public Polygon getInversePolygonLeft () {
        if (inversePolygonLeft == null) {
            int N = 6;
            int T = N + 5;
            int[] x = new int[T];
            int[] y = new int[T];
            int i;

            for (i = 0; i <= N; i++) {
                // r runs from π to 2π in steps of π/6, so the sine is never positive and the seven
                // points lie on the dial's left half, from bottom (cos π = -1) to top, at 0.85 *
                // 1.15 = 0.9775 of the radius.
                double r = (double) i / N * Math.PI + Math.PI;
                double secondPointerSin = Math.sin(r);
                x[i] = (int) Math.round(radiusInPixels + radiusInPixels * secondPointerLength * 1.15 * secondPointerSin) + offset;
                double secondPointerCos = Math.cos(r);
                
                y[i] = (int) Math.round(radiusInPixels - radiusInPixels * secondPointerLength * 1.15 * secondPointerCos) + offset;
                
            }
            // Four closing points follow: bottom centre, bottom-left corner, top-left corner and
            // top centre, taken from the panel size at the first call.
            y[i] = this.getHeight();
            x[i] = this.getWidth() / 2;
            i++;
            y[i] = this.getHeight();
            x[i] = 0;
            i++;
            y[i] = 0;
            x[i] = 0;
            i++;
            y[i] = 0;
            x[i] = this.getWidth() / 2;

            // Cached until prepareResources clears it on the next resize.
            inversePolygonLeft = new Polygon(x, y, T);
        }
        return inversePolygonLeft;
    }

    private Polygon inversePolygonRight = null;

    public Polygon getInversePolygonRight () {
        if (inversePolygonRight == null) {
            int N = 6;
            int T = N + 5;
            int[] x = new int[T];
            int[] y = new int[T];
            int i;

            for (i = 0; i <= N; i++) {
                // Angles 0 to π put the seven points on the right half, from top to bottom.
                double r = (double) i / N * Math.PI;
                double secondPointerSin = Math.sin(r);
                x[i] = (int) Math.round(radiusInPixels + radiusInPixels * secondPointerLength * 1.15 * secondPointerSin) + offset;

                double secondPointerCos = Math.cos(r);
                y[i] = (int) Math.round(radiusInPixels - radiusInPixels * secondPointerLength * 1.15 * secondPointerCos) + offset;
                
            }
            // Closing points along the right side: bottom centre, bottom-right corner, top-right
            // corner, top centre.
            y[i] = this.getHeight();
            x[i] = this.getWidth() / 2;
            i++;
            y[i] = this.getHeight();
            x[i] = this.getWidth();
            i++;
            y[i] = 0;
            x[i] = this.getWidth();
            i++;
            y[i] = 0;
            x[i] = this.getWidth() / 2;

            inversePolygonRight = new Polygon(x, y, T);
        }
        return inversePolygonRight;
    }

    public void setPaintClockFrame (boolean b) {
        paintClockFrame = b;

        // Radius 100 gives f = 2, so a marker stroke of 8 with the frame and 4 without. A
        // non-positive radius keeps the old strokes, though the flag is already stored.
        float f = (float) radiusInPixels / 50f;
        if (f <= 0) {
            return;
        }

        fatStroke = new BasicStroke(secondPointerStrokeWidth * f * (paintClockFrame ? 4 : 2), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
        mediumStroke = new BasicStroke(secondPointerStrokeWidth * f * 3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
    }

    public boolean getPaintClockFrame () {
        return paintClockFrame;
    }

    public void fastPaint (final double relativeSeconds, final double relativeMinutes) {
        // The single-thread stpe2 applies hand updates in submission order; the repaint itself is
        // queued to the event thread.
        stpe2.submit(new Runnable() {
            public void run() {
                if (background == null) {
                    createBackgroundImage();
                }

                // Angles run clockwise from twelve o'clock: relativeSeconds 0.25 gives π/2, cos 0
                // and sin 1, so the tip lands at (r + 0.85r, r), three o'clock.
                secondPointerRadians = 2 * Math.PI * relativeSeconds;
                double secondPointerCos = Math.cos(secondPointerRadians);
                secondPointerY = radiusInPixels - radiusInPixels * secondPointerLength * secondPointerCos;
                
                double secondPointerSin = Math.sin(secondPointerRadians);
                secondPointerX = radiusInPixels + radiusInPixels * secondPointerLength * secondPointerSin;

                minutePointerRadians = 2 * Math.PI * relativeMinutes;
                double minutePointerCos = Math.cos(minutePointerRadians);
                minutePointerY = radiusInPixels - radiusInPixels * minutePointerLength * minutePointerCos;

                double minutePointerSin = Math.sin(minutePointerRadians);
                minutePointerX = radiusInPixels + radiusInPixels * minutePointerLength * minutePointerSin;

                SwingUtilities.invokeLater(repaint);
            }
        });
    }
    /**
     * Runs on the event thread, notifying the repaint listeners after each repaint request.
     */
    private final Runnable repaint = new Runnable() {

        public void run() {
            AnalogStopwatch.this.repaint();
            for (Runnable r : repaintListeners) {
                r.run();
            }
        }
    };

    private List<Runnable> repaintListeners = new ArrayList<>();

    public void addRepaintListener (Runnable r) {
        repaintListeners.add(r);
    }
    /**
     * Lower bound on the tick period, used the next time initForced runs.
     */
    private int minimumIntervall = 33;
    private Image background;
    Line2D lastHourPointer, lastMinutePointer;
    private static final float defaultCenterStrokeWidth = 4;

    public void setMinimumIntervall (int i) {
        minimumIntervall = i;
    }

    public int getMinimumIntervall () {
        return minimumIntervall;
    }

    /**
     * Rebuilt on each resize, and lazily by the first fastPaint when no image exists yet.
     */
    private void createBackgroundImage () {
        background = ClockBackgroundPainter.createBackgroundImage(new Color[]{getBackground(), Color.white}, getWidth(), 1, 1.0f, 6f, true);
    }
    private Stroke defaultCenterStroke = new BasicStroke(defaultCenterStrokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

    @Override
    public void paint (Graphics _g) {
        super.paint(_g);
        Graphics2D g = (Graphics2D) _g;
        g.addRenderingHints(AbstractAlarm.map);
        g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // With offset 10 this places the background at the panel's origin.
        g.drawImage(background, offset / 2 - 5, offset / 2 - 5, this);

        g.setStroke(fatStroke);

        // One time reading for all markers keeps their visibility consistent within a frame.
        long _totalTime = getTotalTime(new Date());
        for (CountdownFromTo x : countdownFromTo) {
            g.setColor(x.c);

            if (x.type == TYPE_EXTEND_SECONDS || x.type == TYPE_POINT_SECONDS) {

                // Arc2D angles are degrees counterclockwise from three o'clock, so 90 minus the
                // start angle maps twelve o'clock to 90 and the negative extent sweeps clockwise;
                // startRadians π gives -90, six o'clock. The cached arc is rebuilt only when the
                // radius changes.
                if (x.mark == null || radiusInPixels != previousRadiusInPixels) {
                    x.mark = new Arc2D.Double(offset, offset, radiusInPixels * 2, radiusInPixels * 2, 90 - 360 * x.startRadians / (2 * Math.PI), -360 * x.extendRadians / (2 * Math.PI), Arc2D.OPEN);
                }

                // A seconds marker shows once less than a minute remains before its endTime, and
                // stays shown after it.
                if (x.endTime - _totalTime < 60_000) {
                    g.draw(x.mark);
                }
            } else if (x.type == TYPE_EXTEND_MINUTES || x.type == TYPE_POINT_MINUTES) {
                if (x.mark == null || radiusInPixels != previousRadiusInPixels) {
                    // Minute markers lie on an inner circle of 0.55 * 1.1 = 0.605 of the radius,
                    // centred on the dial.
                    x.mark = new Arc2D.Double(offset + radiusInPixels *(1- minutePointerLength * 1.1), offset + radiusInPixels *(1- minutePointerLength * 1.1), radiusInPixels * minutePointerLength * 1.1 * 2, radiusInPixels * minutePointerLength * 1.1 * 2, 90 - 360 * x.startRadians / (2 * Math.PI), -360 * x.extendRadians / (2 * Math.PI), Arc2D.OPEN);
                }


                // Minute markers show once less than an hour remains.
                if (x.endTime - _totalTime < 60_000 * 60) {
                    g.draw(x.mark);
                }
            }
        }

        // Updated after the loop so every marker sees a radius change in the same frame.
        if (previousRadiusInPixels != radiusInPixels) {
            previousRadiusInPixels = radiusInPixels;
        }
        
        g.setStroke(secondPointerStroke);

        // Shadows are drawn first, shifted by the shadow offsets, so the hands draw over them.
        g.setColor(shadowColor);
        g.draw(new Line2D.Double(
                radiusInPixels + offset + shadowOffsetX, radiusInPixels + offset + shadowOffsetY,
                secondPointerX + offset + shadowOffsetX, secondPointerY + offset + shadowOffsetY));
        g.draw(new Line2D.Double(
                radiusInPixels + offset + shadowOffsetX, radiusInPixels + offset + shadowOffsetY,
                minutePointerX + offset + shadowOffsetX, minutePointerY + offset + shadowOffsetY));

        g.setStroke(defaultCenterStroke);
        // A zero-length line with round caps draws a dot as wide as the stroke.
        g.drawLine(radiusInPixels + offset + shadowOffsetX, radiusInPixels + offset + shadowOffsetY, radiusInPixels + offset + shadowOffsetX, radiusInPixels + offset + shadowOffsetY);


        g.setStroke(secondPointerStroke);

        // Both hands use the red second-hand colour.
        g.setColor(secondPointerColor);
        g.draw(new Line2D.Double(
                radiusInPixels + offset, radiusInPixels + offset,
                secondPointerX + offset, secondPointerY + offset));
        g.draw(new Line2D.Double(
                radiusInPixels + offset, radiusInPixels + offset,
                minutePointerX + offset, minutePointerY + offset));

        g.setStroke(defaultCenterStroke);
        g.setColor(defaultPointerColor);
        g.draw(new Line2D.Double(
                radiusInPixels + offset, radiusInPixels + offset,
                radiusInPixels + offset, radiusInPixels + offset));
    }
    private int previousRadiusInPixels = -1;

    private void initComponents () {

        // Every resize recomputes the radius, strokes and background.
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized (ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 373, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 255, Short.MAX_VALUE));
    }

    private void formComponentResized (ComponentEvent evt) {
        prepareResources();
    }

    public boolean isOn () {
        return on;
    }
    private long totalTime = 0;
    private Date startOfCurrentSession;

    /**
     * The monitor is reentrant, so a listener may call stop on this thread; on is therefore
     * checked again before the tick restarts.
     */
    public synchronized void start (Date d) {
        if (on) {
            return;
        }

        startOfCurrentSession = d;
        on = true;
        for (Runnable r : onOffListeners) {
            r.run();
        }
        if (on) {
            initForced();
        }

    }

    /**
     * Completed sessions plus the running one measured against d: totalTime 30_000 and a session
     * started 5_000 ms before d give 35_000.
     */
    public synchronized long getTotalTime (Date d) {
        long l = totalTime;
        if (on) {
            l = l + (d.getTime() - startOfCurrentSession.getTime());
        }
        return l;
    }

    /**
     * With a non-null start the running state is kept and elapsed time counts from that start;
     * with null the watch is stopped now without adding time, and now becomes the session start.
     */
    public synchronized void setTotalTime (long totalBeforeLastLap, Date startOfCurrentSession) {
        totalTime = totalBeforeLastLap;

        if (startOfCurrentSession == null) {
            startOfCurrentSession = new Date();
            //a running session ends now, adding nothing to the given total
            this.startOfCurrentSession = startOfCurrentSession;
            stop(startOfCurrentSession);
        }
        this.startOfCurrentSession = startOfCurrentSession;
    }

    public Date getStartOfCurrentSession () {
        return startOfCurrentSession;
    }

    /**
     * Clears all markers, stops and zeroes the time.
     */
    public synchronized void clear () {
        countdownFromTo.clear();
        // stop adds the running session first; the total is then discarded anyway.
        stop(new Date());
        totalTime = 0;
        startOfCurrentSession = null;
    }

    public synchronized void stop (Date d) {
        if (!on) {
            return;
        }

        // Adds the finished session's length before listeners see on as false.
        totalTime = totalTime + (d.getTime() - startOfCurrentSession.getTime());
        on = false;
        for (Runnable r : onOffListeners) {
            r.run();
        }

    }

    private void prepareResources () {
        // Resize graphical resources if applicable.
        radiusInPixels = (getWidth() < getHeight() ? (int) (getWidth() / 2d) : (int) (getHeight() / 2d));
        offset = 10;

        shadowOffsetY = (int) Math.round(radiusInPixels * 0.01);
        shadowOffsetX = - (int) Math.round(radiusInPixels * 0.01);
        radiusInPixels -= offset;
        // Both cached polygons depend on the radius and panel size, so they are rebuilt on the
        // next request.
        inversePolygonLeft = null;
        inversePolygonRight = null;

        float f = (float) radiusInPixels / 50f;
        // A panel smaller than the margin keeps the old strokes and background.
        if (f <= 0) {
            return;
        }

        secondPointerStroke = new BasicStroke(secondPointerStrokeWidth * f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        defaultCenterStroke = new BasicStroke(defaultCenterStrokeWidth * f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

        createBackgroundImage();
    }
}
