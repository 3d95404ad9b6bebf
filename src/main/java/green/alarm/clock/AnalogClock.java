/*
 * Renders an analog clock face in a Swing panel and keeps it running from a background scheduler.
 * A fixed-rate task reads the current time into the shared calendar, notifies listeners and
 * recomputes the hand end points on a single-thread paint executor; paint(Graphics) then draws the
 * cached background, the marker arcs and the hands from those fields. Markers are added as time
 * ranges, turned into angles, and cached as arcs until the radius changes. When dragging is
 * enabled, mouse listeners only set flags. A 50 ms polling task turns a dragged angle into the
 * nearest matching time, sets it as the clock's time and repaints it.
 */
package green.alarm.clock;

import green.alarm.clock.component.AbstractAlarm;
import green.alarm.clock.event.TimeChangedEvent;
import green.alarm.clock.event.TimeChangedEventListener;
import green.alarm.clock.utility.ClockBackgroundPainter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class AnalogClock extends JPanel {

    /**
     * Marker ranges drawn as arcs on the face, kept sorted after each insertion; paint(Graphics)
     * iterates them in this order.
     */
    private final List<CountdownFromTo> countdownFromTo = new ArrayList<CountdownFromTo>();

    public void clearMarkers() {
        countdownFromTo.clear();
    }

    public void clearMarkers(int zIndex) {
        // Walks backwards so that removing an entry does not shift the next one to be checked into
        // the slot just visited.
        for (int i = countdownFromTo.size() - 1; i >= 0; i--) {
            if (countdownFromTo.get(i).zIndex == zIndex) {
                countdownFromTo.remove(i);
            }
        }
    }

    public void setCountdownFromAndTo(long start, long extend, Color c, int zIndex, int TYPE) {
        // Types 2 and 3 map onto one minute per turn, types 1 and 4 onto one hour, and any other
        // type adds nothing. For example start = 90000 and extend = 15000 on the minute scale give
        // a start angle of 2π·0.5 = π and an extent of 2π·0.25 = π/2. The value passed as the
        // fifth argument is start plus half the extent.
        if (TYPE == 3 || TYPE == 2) {
            countdownFromTo.add(new CountdownFromTo(Math.PI * 2 * ((start / 60000.0) % 1), Math.PI * 2 * extend / 60000.0, c, zIndex, start + extend / 2, TYPE));
        } else if (TYPE == 4 || TYPE == 1) {
            countdownFromTo.add(new CountdownFromTo(Math.PI * 2 * ((start / 3600000.0) % 1), Math.PI * 2 * extend / 3600000.0, c, zIndex, start + extend / 2, TYPE));
        }
        countdownFromTo.sort(AnalogStopwatch.comparator);
    }

    private boolean tinyMode = false;

    public void setTinyMode(boolean b) {
        // Offset, strokes and the background image depend on the mode, so they are rebuilt right
        // away.
        tinyMode = b;
        prepareResources();
    }

    public boolean getTinyMode() {
        return tinyMode;
    }

    // <editor-fold defaultstate="collapsed" desc="Variables">
    private static final float secondPointerStrokeWidth = 1f, defaultPointerStrokeWidth = 1.6f, defaultCenterStrokeWidth = 4f;
    /**
     * Stroke widths are rescaled from the base widths whenever prepareResources runs.
     */
    private Stroke secondPointerStroke = new BasicStroke(secondPointerStrokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND),
            defaultPointerStroke = new BasicStroke(defaultPointerStrokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND),
            defaultCenterStroke = new BasicStroke(defaultCenterStrokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

    /**
     * Runs the once-per-second clock tick and, if dragging is on, the mouse polling task.
     */
    private ScheduledThreadPoolExecutor stpe;
    /**
     * Single-thread executor for hand position updates, so paint jobs run one after another and
     * the sleep inside paint(int, int, int) delays later jobs.
     */
    private ScheduledThreadPoolExecutor stpe2;
    private int radiusInPixels = 50,
            offset = 10;
    /**
     * Derived from the radius before the offset is subtracted; radius 50 gives 0.5, rounded to 1,
     * so the shadow is 1 px down and 1 px left.
     */
    private int shadowOffsetY = (int) Math.round(radiusInPixels * .01),
            shadowOffsetX = -(int) Math.round(radiusInPixels * .01);
    /**
     * Hand lengths as fractions of the radius.
     */
    private final double hourPointerLength = 0.65,
            minutePointerLength = 0.85,
            secondPointerLength = 0.85;
    /**
     * Hand end points in unshifted face coordinates, written by the paint executor and read by
     * paint(Graphics); the offset is added when drawing.
     */
    private double secondPointerY, secondPointerX,
            minutePointerY, minutePointerX,
            hourPointerY, hourPointerX;
    private final Color largeMarkerColor = new Color(50, 50, 50),
            defaultPointerColor = new Color(50, 50, 50),
            hourPointerColor = new Color(50, 50, 50),
            minutePointerColor = new Color(50, 50, 50),
            secondPointerColor = new Color(255, 50, 50),
            shadowColor = new Color(0, 0, 0, 22);
    private Color outsideColor = new Color(255, 216, 0);
    private final Color insideColor = Color.white;
    private int moveCursor = Cursor.DEFAULT_CURSOR;
    private boolean dragHour, dragMinute, dragSecond;
    /**
     * Shared clock state: written by setTime and the drag task, read by the getters and the paint
     * calls.
     */
    private final Calendar c = new GregorianCalendar();
    /**
     * When false the per-second tick returns at once, which freezes the shown time while drags can
     * still change it.
     */
    private boolean on = true;
    private MouseAdapter motion, presser;
    private Color[] colors;
//</editor-fold>

    public void unregisterListeners() {
        // Also drops every marker, not just the listeners.
        countdownFromTo.clear();
        events.clear();
    }

    @Override
    public void setVisible(boolean aFlag) {
        if (aFlag) {
            // Restarts the executors if shutdown() stopped them before.
            initIfNeeded();
        }
        super.setVisible(aFlag);
    }

    public void shutdown() {
        // Only stpe is set back to null; initIfNeeded checks just that field, so both executors
        // are recreated together on the next call.
        if (stpe != null) {
            stpe.shutdown();
            stpe2.shutdown();
        }
        stpe = null;
    }

    public final void initIfNeeded() {
        if (stpe != null) {
            return;
        }
        stpe2 = new ScheduledThreadPoolExecutor(1);
        stpe = new ScheduledThreadPoolExecutor(2);
        // The first run waits 1100 minus the current millisecond, so ticks land about 100 ms after
        // each whole second: at x.250 s the delay is 850 ms and the first tick fires at the next
        // x.100 s.
        stpe.scheduleAtFixedRate(new Runnable() {

            @Override
            public void run() {
                if (!on) {
                    return;
                }
                // The Runnable itself is passed as the event id, which lets listeners tell clock
                // ticks from drag updates.
                setTime(new Date(), this);
                paint(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
            }
        }, 1100 - (new Date()).getTime() % 1000,
                1000, TimeUnit.MILLISECONDS);

        // Without dragging the mouse polling task is never scheduled; enableDraggingOfPointers
        // restarts the executors so this check is made again.
        if (!draggingOfPointers) {
            return;
        }

        stpe.scheduleWithFixedDelay(new Runnable() {

            @Override
            public void run() {
                if (!mouseMoved && !mouseDragged) {
                    return;
                }
                // Converts the global pointer position into panel coordinates.
                Point e = MouseInfo.getPointerInfo().getLocation();
                e.x -= getLocationOnScreen().x;
                e.y -= getLocationOnScreen().y;

                // A plain move only updates the cursor; while a drag is pending the move flag
                // stays set.
                if (mouseMoved && !mouseDragged) {
                    mouseMoved = false;
                    setApropriateCursor(e);
                }

                if (mouseDragged) {
                    mouseDragged = false;
                    if (dragHour || dragMinute || dragSecond) {
                        // The cursor is changed on the event thread, since this task runs on an
                        // executor thread.
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                setCursor(Cursor.getPredefinedCursor(moveCursor));
                            }
                        });

                        // Vector from the face centre to the mouse with y pointing up. For a press
                        // right of the centre, deltaY = 0 gives atan(+∞) = π/2, which is three
                        // o'clock.
                        double deltaX = (e.x - radiusInPixels - offset),
                                deltaY = (-e.y + radiusInPixels + offset);
                        double newAngle = Math.atan(deltaX / deltaY);

                        //turn the atan result into a clockwise angle measured from 12 o'clock
                        if (0 <= deltaX && 0 <= deltaY) {
                            //already in range
                        } else if (0 <= deltaX) {
                            newAngle += Math.PI;
                        } else if (deltaX < 0 && deltaY < 0) {
                            newAngle += Math.PI;
                        } else {
                            newAngle += Math.PI * 2;
                        }

                        Date closestToPrevious = null;
                        Calendar d = Calendar.getInstance();

                        if (dragHour) {
                            // Angle in hours on a 12-hour dial: π/2 gives 3.
                            double t = newAngle * 6 / Math.PI;

                            long x = (long) (t * 1000.0 * 60 * 60);
                            // Start from midnight of the shown day truncated to the minute. The
                            // first candidate is the previous day's midnight plus the dragged
                            // offset, and four 12-hour steps add candidates up to the next day.
                            // The candidate nearest the shown time wins, so the date follows a
                            // drag across noon or midnight. At 14:10, dragging to 3 yields
                            // candidates at 03:00 and 15:00 on three days, and today's 15:00 is
                            // chosen.
                            d.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0);
                            d.setTimeInMillis(d.getTimeInMillis() / (60 * 1000) * 1000 * 60);
                            d.setTime(new Date(d.getTimeInMillis() - (1000 * 60 * 60 * 24) + x));

                            closestToPrevious = d.getTime();
                            long closestDistance = Math.abs(d.getTimeInMillis() - c.getTimeInMillis());
                            for (int i = 0; i < 4; i++) {
                                d.setTime(new Date(d.getTimeInMillis() + 1000l * 60 * 60 * 12));
                                long y = Math.abs(d.getTimeInMillis() - c.getTimeInMillis());
                                if (y < closestDistance) {
                                    closestDistance = y;
                                    closestToPrevious = d.getTime();
                                }
                            }
                        } else if (dragMinute) {
                            // Angle in minutes on a 60-minute dial.
                            double t = newAngle * 30.0 / Math.PI;
                            long x = (long) (t * 1000.0 * 60);
                            // Candidates from two hours before the current hour to two hours
                            // after, each at the dragged minute. At 10:58, dragging to minute 1
                            // gives 08:01, 09:01, 10:01, 11:01 and 12:01, and 11:01 wins, so
                            // dragging past twelve rolls the hour forward.
                            d.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                                    c.get(Calendar.HOUR_OF_DAY), 0);
                            d.setTimeInMillis(d.getTimeInMillis() / (60 * 1000) * 1000 * 60);
                            d.setTime(new Date(d.getTimeInMillis() - (1000 * 60 * 60 * 2) + x));

                            closestToPrevious = d.getTime();
                            long closestDistance = Math.abs(d.getTimeInMillis() - c.getTimeInMillis());
                            for (int i = 0; i < 4; i++) {
                                d.setTime(new Date(d.getTimeInMillis() + 1000l * 60 * 60));
                                long y = Math.abs(d.getTimeInMillis() - c.getTimeInMillis());
                                if (y < closestDistance) {
                                    closestDistance = y;
                                    closestToPrevious = d.getTime();
                                }
                            }
                        } else if (dragSecond) {
                            // Same scale as minutes, here read as seconds within the minute.
                            double t = newAngle * 30.0 / Math.PI;
                            long x = (long) (t * 1000l);
                            // Candidates run from two minutes before the current minute to two
                            // minutes after, each at the dragged second, with the closest one
                            // kept.
                            d.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                                    c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
                            d.setTimeInMillis(d.getTimeInMillis() / (60 * 1000) * 1000 * 60);
                            d.setTime(new Date(d.getTimeInMillis() - (1000 * 60 * 2) + x));

                            closestToPrevious = d.getTime();
                            long closestDistance = Math.abs(d.getTimeInMillis() - c.getTimeInMillis());
                            for (int i = 0; i < 4; i++) {
                                d.setTime(new Date(d.getTimeInMillis() + 1000 * 60));
                                long y = Math.abs(d.getTimeInMillis() - c.getTimeInMillis());
                                if (y < closestDistance) {
                                    closestDistance = y;
                                    closestToPrevious = d.getTime();
                                }
                            }
                        }
                        c.setTime(closestToPrevious);
                        // The fractional part of an hour or minute drag leaves stray seconds, so
                        // these are rounded to the nearest whole minute. An hour angle of 3.51 h
                        // gives 03:30:36, which becomes 03:31:00; a value with 40 s rounds up to
                        // the next minute.
                        if (dragHour || dragMinute) {
                            if (c.get(Calendar.SECOND) == 0) {
                                setTime(c.getTime(), this);
                            } else if (c.get(Calendar.SECOND) < 30) {
                                setTime(new Date(c.getTimeInMillis() - c.get(Calendar.SECOND) * 1000), this);
                            } else {
                                setTime(new Date(c.getTimeInMillis() + (60 - c.get(Calendar.SECOND)) * 1000), this);
                            }
                        } else {
                            setTime(closestToPrevious, this);
                        }
                        // fastPaint updates all hands at once, without the second-hand bounce of
                        // paint(int, int, int).
                        fastPaint(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
                    }
                }
            }
        }, 0l, 50,
                TimeUnit.MILLISECONDS);
    }

    /**
     * Creates new form AnalogClock
     */
    public AnalogClock() {
        initComponents();
        initIfNeeded();
    }

    public AnalogClock(Color[] c) {
        initComponents();
        initIfNeeded();
        // Colors are stored after the executors start, so a background built before this point
        // uses the default colors.
        colors = c;
    }

    public void setColors(Color[] c) {
        //the background image can be changed
        if (colors == null || !Arrays.equals(colors, c)) {
            colors = c;
            createBackgroundImage();
        }
        colors = c;
    }

    /**
     * Copy-on-write, so listeners can be added from another thread while events are being sent.
     */
    private final List<TimeChangedEventListener> events = new CopyOnWriteArrayList<TimeChangedEventListener>();

    public void addTimeChangedListener(TimeChangedEventListener e) {
        events.add(e);
    }

    /**
     * Milliseconds since midnight of the shown time: 13:05:07 gives ((13·60+5)·60+7)·1000 =
     * 47107000.
     */
    public long getTimeOfDay() {
        // <editor-fold defaultstate="collapsed" desc="getTimeOfDay()">
        return (((c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)) * 60 + c.get(Calendar.SECOND)) * 1000);
        // </editor-fold>
    }

    public Date getTime() {
        // <editor-fold defaultstate="collapsed" desc="getTime">
        return c.getTime();
        // </editor-fold>
    }

    public void setTime(Date d, final Object _id) {

        // The event below captures the date and time of day right after this update. Listeners are
        // called synchronously on the caller's thread, which is either the tick or the drag task.
        c.setTime(d);

        // Snapshot taken now, so later changes to the shared calendar do not alter an event a
        // listener keeps.
        final TimeChangedEvent tce = new TimeChangedEvent() {
            private final Object id = _id;
            private final Date d = AnalogClock.this.getTime();
            private final long t = AnalogClock.this.getTimeOfDay();

            public Date getDate() {
                return d;
            }

            public long getTimeOfDay() {
                return t;
            }

            public Object getId() {
                return id;
            }
        };

        for (TimeChangedEventListener e : events) {
            e.timeChanged(tce);
        }

    }
    private boolean mouseMoved = false,
            mouseDragged = false;

    private void setApropriateCursor(Point p) {
        //the last values indicate the 'thickness' of the pointer
        Rectangle mouseR = new Rectangle(p.x - 3, p.y - 3, 6, 6);
        // The non-short-circuit OR tests all three hands; any hit inside the 6×6 box around the
        // pointer shows the move cursor.
        final boolean setHandCursor = mouseR.intersectsLine(lastHourPointer) | mouseR.intersectsLine(lastMinutePointer) | mouseR.intersectsLine(lastSecondPointer);

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                setCursor(Cursor.getPredefinedCursor(setHandCursor ? moveCursor : Cursor.DEFAULT_CURSOR));
            }
        });
    }

    private boolean draggingOfPointers = false;

    public void enableDraggingOfPointers(boolean enable) {
        draggingOfPointers = enable;
        // Restarting the executors lets initIfNeeded add or omit the polling task for the new
        // setting.
        shutdown();
        initIfNeeded();
        moveCursor = Cursor.DEFAULT_CURSOR;
        // The old listeners are removed first, so toggling repeatedly never stacks them.
        removeMouseListener(presser);
        removeMouseMotionListener(motion);

        if (enable) {
            moveCursor = Cursor.HAND_CURSOR;
            // The handlers only raise flags; the 50 ms polling task does the hit testing and the
            // time changes.
            motion = new MouseAdapter() {
                @Override
                public void mouseMoved(MouseEvent e) {
                    mouseMoved = true;
                }

                @Override
                public void mouseDragged(MouseEvent e) {
                    mouseDragged = true;
                }
            };
            addMouseMotionListener(motion);

            presser = new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    Point mouse = e.getPoint();

                    Rectangle mouseR = new Rectangle(mouse.x - 3, mouse.y - 3, 6, 6);
                    // Several flags can be set when hands overlap; the drag task then prefers
                    // hour, then minute, then second.
                    dragHour = mouseR.intersectsLine(lastHourPointer);
                    dragMinute = mouseR.intersectsLine(lastMinutePointer);
                    dragSecond = mouseR.intersectsLine(lastSecondPointer);

                    if (dragHour || dragMinute || dragSecond) {
                        setCursor(Cursor.getPredefinedCursor(moveCursor));
                    }
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    dragHour = dragMinute = dragSecond = false;

                    setApropriateCursor(e.getPoint());
                }
            };
            addMouseListener(presser);
        }
    }

    /*Pauses or resumes the periodic time updates*/
    public void start(boolean start) {
        on = start;
    }

    @Override
    public Color getBackground() {
        // The face colour is kept in its own field. The background image uses it only when no
        // palette is set and only after the image is rebuilt.
        return outsideColor;
    }

    /**
     * Sets the color of the clock face.
     *
     * @param c Color
     */
    @Override
    public void setBackground(Color c) {
        // Does not call the superclass, so only the stored face colour changes and no repaint is
        // requested.
        outsideColor = c;
    }

    public void fastPaint(final int hour, final int minute, final int second) {
        stpe2.submit(new Runnable() {

            @Override
            public void run() {

                // The image needs a width, so it is created lazily once the panel is sized; tiny
                // mode draws none.
                if (background == null && !tinyMode) {
                    createBackgroundImage();
                }

                // Hours are folded onto the 12-hour dial, so 14 becomes 2.
                int _hour = hour % 12;
                int _minute = minute % 60;
                int _second = second % 60;

                // Angles run clockwise from twelve o'clock, so x uses sin and y subtracts cos.
                // With radius 50 at 3:00 the hour hand ends at (50 + 50·0.65, 50) = (82.5, 50).
                double secondPointerRadians = Math.PI * 2 * _second / 60.;
                double secondPointerCos = Math.cos(secondPointerRadians);
                secondPointerY = (radiusInPixels - radiusInPixels * secondPointerLength * secondPointerCos);
                double secondPointerSin = Math.sin(secondPointerRadians);
                secondPointerX = (radiusInPixels + radiusInPixels * secondPointerLength * secondPointerSin);

                // The minute hand also advances by the seconds, and the hour hand by the minutes.
                double minutePointerRadians = (Math.PI * 2 * (_minute + _second / 60.)) / 60.;
                double minutePointerCos = Math.cos(minutePointerRadians);
                minutePointerY = (radiusInPixels - radiusInPixels * minutePointerLength * minutePointerCos);
                double minutePointerSin = Math.sin(minutePointerRadians);
                minutePointerX = (radiusInPixels + radiusInPixels * minutePointerLength * minutePointerSin);

                double hourPointerRadians = Math.PI * 2 * (_hour + _minute / 60.) / 12;
                double hourPointerCos = Math.cos(hourPointerRadians);
                hourPointerY = (radiusInPixels - radiusInPixels * hourPointerLength * hourPointerCos);
                double hourPointerSin = Math.sin(hourPointerRadians);
                hourPointerX = (radiusInPixels + radiusInPixels * hourPointerLength * hourPointerSin);

                // Repainting is handed to the event thread, which reads the fields just written.
                SwingUtilities.invokeLater(repaint);
            }
        });
    }

    private final Runnable repaint = new Runnable() {

        @Override
        public void run() {
            repaint();
        }
    };
    private Image background;

    public void paint(final int hour, final int minute, final int second) {
        // Hidden panels skip the computation; the shared time is still updated by the caller.
        if (!this.isVisible()) {
            return;
        }

        if (tinyMode) {
            fastPaint(hour, minute, second);
            return;
        }

        stpe2.submit(new Runnable() {

            @Override
            public void run() {

                if (background == null && !tinyMode) {
                    createBackgroundImage();
                }

                int _hour = hour % 12;
                int _minute = minute % 60;
                int _second = second % 60;

                double minutePointerRadians = (Math.PI * 2 * (_minute + _second / 60.)) / 60.;
                double minutePointerCos = Math.cos(minutePointerRadians);
                minutePointerY = (radiusInPixels - radiusInPixels * minutePointerLength * minutePointerCos);
                double minutePointerSin = Math.sin(minutePointerRadians);
                minutePointerX = (radiusInPixels + radiusInPixels * minutePointerLength * minutePointerSin);

                double hourPointerRadians = Math.PI * 2 * (_hour + _minute / 60.) / 12;
                double hourPointerCos = Math.cos(hourPointerRadians);
                hourPointerY = (radiusInPixels - radiusInPixels * hourPointerLength * hourPointerCos);
                double hourPointerSin = Math.sin(hourPointerRadians);
                hourPointerX = (radiusInPixels + radiusInPixels * hourPointerLength * hourPointerSin);

                // The second hand is first placed 0.01 radians past its mark, drawn, and then set
                // back to the exact position 50 ms later, which gives a small overshoot at each
                // tick.
                double secondPointerRadians = Math.PI * 2 * _second / 60.;
                double secondPointerCos = Math.cos(secondPointerRadians + 0.01);
                secondPointerY = (radiusInPixels - radiusInPixels * secondPointerLength * secondPointerCos);
                double secondPointerSin = Math.sin(secondPointerRadians + 0.01);
                secondPointerX = (radiusInPixels + radiusInPixels * secondPointerLength * secondPointerSin);

                SwingUtilities.invokeLater(repaint);

                try {
                    // Sleeping on the single paint thread holds back any queued paint or fastPaint
                    // job by this time.
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    Logger.getLogger(AnalogClock.class.getName()).log(Level.SEVERE, null, ex);
                }
                secondPointerRadians = Math.PI * 2 * _second / 60.;
                secondPointerCos = Math.cos(secondPointerRadians);
                secondPointerY = (radiusInPixels - radiusInPixels * secondPointerLength * secondPointerCos);
                secondPointerSin = Math.sin(secondPointerRadians);
                secondPointerX = (radiusInPixels + radiusInPixels * secondPointerLength * secondPointerSin);

                SwingUtilities.invokeLater(repaint);
            }
        });
    }

    private void createBackgroundImage() {
        // Without a palette the face colour and white are used; a frame width of 6 is passed only
        // when the frame is enabled.
        Color[] x = colors != null ? colors : new Color[]{getBackground(), Color.white};
        background = ClockBackgroundPainter.createBackgroundImage(x, getWidth(), 2, 1, paintClockFrame ? 6 : 0, false);
    }

    /**
     * Hand lines as last drawn, in panel coordinates including the offset; mouse hit tests use
     * them.
     */
    Line2D lastHourPointer,
            lastMinutePointer,
            lastSecondPointer;

    /**
     *
     * @param g The Graphics
     * @param s The BasicStroke
     * @param c The Color
     * @param x1 The x-coordinate of the center (will be increased by offset)
     * @param y1 The y-coordinate of the center
     * @param x2 The x-coordinate of the point (will be increased by offset)
     * @param y2 The y-coordinate of the point
     * @return the drawn Line2D
     */
    private Line2D drawLineWithOffsetAndShadow(Graphics2D g, Stroke s, Color c, int x1, int y1, int x2, int y2) {

        // The shadow is drawn first with the same stroke, so the hand covers it; tiny mode draws
        // no shadow.
        g.setStroke(s);

        //create a shadow
        if (!tinyMode) {
            g.setColor(shadowColor);
            g.drawLine(x1 + offset + shadowOffsetX, y1 + offset + shadowOffsetY, x2 + offset + shadowOffsetX, y2 + offset + shadowOffsetY);
        }

        //draw the line
        g.setColor(c);
        Line2D line = new Line2D.Double(x1 + offset, y1 + offset, x2 + offset, y2 + offset);
        g.draw(line);

        return line;
    }

    private boolean paintClockFrame = true;

    public void setPaintClockFrame(boolean b) {
        paintClockFrame = b;
    }

    public boolean getPaintClockFrame() {
        return paintClockFrame;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);

        Graphics2D g2 = ((Graphics2D) g);
        g2.addRenderingHints(AbstractAlarm.map);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, tinyMode ? RenderingHints.VALUE_STROKE_PURE : RenderingHints.VALUE_STROKE_DEFAULT);

        if (!tinyMode) {
            // With the normal offset of 10 the image is drawn at the origin.
            g.drawImage(background, offset / 2 - 5, offset / 2 - 5, this);
        }

        g2.setStroke(fatStroke);
        // Epoch milliseconds of the shown time, compared against each marker's stored time.
        long totalTime = getTime().getTime();
        for (CountdownFromTo x : countdownFromTo) {
            g.setColor(x.c);
            if (x.type == 3 || x.type == 2) {
                // Cached arcs are rebuilt only when the radius changed since the last paint. Java
                // arcs start at three o'clock and go counter-clockwise, so 90 minus the angle and
                // a negative extent give a clockwise arc from twelve.
                if (x.mark == null || radiusInPixels != previousRadiusInPixels) {
                    x.mark = new Arc2D.Double(offset, offset, radiusInPixels * 2, radiusInPixels * 2, 90 - x.startRadians * 360 / (Math.PI * 2), -x.extendRadians * 360 / (Math.PI * 2), Arc2D.OPEN);
                }

                //paint it only once less than a minute remains until its end time
                if (x.endTime - totalTime < 60000) {
                    g2.draw(x.mark);
                }

            } else if (x.type == 4 || x.type == 1) {
                if (x.mark == null || radiusInPixels != previousRadiusInPixels) {
                    // Hour-scale arcs sit on an inner circle of 0.935 of the radius (0.85·1.1);
                    // with radius 100 and offset 10 the bounding box starts at 16.5 and is 187
                    // wide.
                    x.mark = new Arc2D.Double(offset + radiusInPixels * (1 - 0.85 * 1.1), offset + radiusInPixels * (1 - 0.85 * 1.1), radiusInPixels * 0.85 * 1.1 * 2, radiusInPixels * 0.85 * 1.1 * 2, 90 - x.startRadians * 360 / (Math.PI * 2), -x.extendRadians * 360 / (Math.PI * 2), Arc2D.OPEN);
                }

                //paint it only once less than an hour remains until its end time
                if (x.endTime - totalTime < 3600000) {
                    g2.draw(x.mark);
                }
            }
        }

        // Updated only after all markers are checked, so every cached arc sees the same radius
        // change.
        if (previousRadiusInPixels != radiusInPixels) {
            previousRadiusInPixels = radiusInPixels;
        }
        lastHourPointer = drawLineWithOffsetAndShadow(g2, defaultPointerStroke, hourPointerColor, radiusInPixels, radiusInPixels, (int) hourPointerX, (int) hourPointerY);
        lastMinutePointer = drawLineWithOffsetAndShadow(g2, defaultPointerStroke, minutePointerColor, radiusInPixels, radiusInPixels, (int) minutePointerX, (int) minutePointerY);

        //draw the second pointer
        lastSecondPointer = drawLineWithOffsetAndShadow(g2, secondPointerStroke, secondPointerColor, radiusInPixels, radiusInPixels, (int) secondPointerX, (int) secondPointerY);

        //draw the center point
        drawLineWithOffsetAndShadow(g2, defaultCenterStroke, defaultPointerColor, radiusInPixels, radiusInPixels, radiusInPixels, radiusInPixels);
    }
    /**
     * Starts at −1 so the first paint builds every arc.
     */
    private int previousRadiusInPixels = -1;

    private void initComponents() {

        setBackground(outsideColor);

        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Preferred size of 373 by 255 pixels; both gaps can grow without limit.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 373, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 255, Short.MAX_VALUE)
        );
    }

    private void formComponentResized(ComponentEvent evt) {
        prepareResources();
    }

    private void prepareResources() {
        // Tiny mode uses the whole panel with no margin.
        offset = tinyMode ? 0 : 10;

        // Radius is half the shorter side minus the offset; 220 by 300 gives 110 − 10 = 100, a
        // scale f of 2 and a hand stroke of 3.2.
        radiusInPixels = getWidth() < getHeight() ? (int) (getWidth() / 2.0) : (int) (getHeight() / 2.0);
        shadowOffsetY = (int) Math.round(radiusInPixels * .01);
        shadowOffsetX = -(int) Math.round(radiusInPixels * .01);

        radiusInPixels -= offset;

        float f = radiusInPixels / 50f;

        // Before the panel has a size the old strokes and image are kept.
        if (f <= 0) {
            return;
        }

        float f2 = f;
        // Tiny clocks get thicker strokes relative to their size: four times for hands and arcs,
        // three times for the centre dot.
        if (tinyMode) {
            f *= 4;
            f2 *= 3;
        }

        secondPointerStroke = new BasicStroke(secondPointerStrokeWidth * f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        defaultPointerStroke = new BasicStroke(defaultPointerStrokeWidth * f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        defaultCenterStroke = new BasicStroke(defaultCenterStrokeWidth * f2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        fatStroke = new BasicStroke(4 * f,
                BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);

        if (tinyMode) {
            //not drawn in tiny mode
            if (background != null) {
                background.flush();
                background = null;
            }
        } else {
            createBackgroundImage();
        }
    }
    /**
     * paintClockFrame is initialised earlier in the class and starts true, so this width is 4
     * until prepareResources replaces the stroke.
     */
    private Stroke fatStroke = new BasicStroke(1 * (paintClockFrame ? 4 : 2),
            BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND);
}
