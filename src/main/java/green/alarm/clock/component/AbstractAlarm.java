/*
 * Builds the Swing panel shared by every alarm kind: a header row with the on/off toggle,
 * hour/minute/second/AM-PM fields, weekday buttons and utility and edit buttons, then a six-row
 * settings table, a free-text area and three time-left labels. Subclasses supply the time
 * arithmetic through hooks that are empty here, such as hourPlus, applyNewDateLocally and
 * updateFullScreen. Editing mode is held in the selected state of the edit button; setEditing uses
 * it to enable the fields and table, choose the height through ListAnimator (314 while editing,
 * 194 otherwise, 49 collapsed), switch the alarm off and later restore it. Table cells, the
 * time-left row and the hover effect are animated by runnables handed to CustomAnimation, and
 * colors follow Settings listeners keyed by the runtime class name. The constructor registers the
 * color listeners, then calls initComponents, and only then wires the components that
 * initComponents creates.
 */
package green.alarm.clock.component;

import green.alarm.clock.AlarmTime;
import green.alarm.clock.AlarmTimer;
import green.alarm.clock.CountdownClock;
import green.alarm.clock.TimeLeftCounter;
import green.alarm.clock.animation.CustomAnimation;
import green.alarm.clock.animation.Interpolate;
import green.alarm.clock.animation.ListAnimator;
import green.alarm.clock.component.properties.AlarmComponent;
import green.alarm.clock.component.properties.Animateable;
import green.alarm.clock.component.properties.Hoverable;
import green.alarm.clock.component.properties.Movable;
import green.alarm.clock.component.properties.Selectable;
import green.alarm.clock.creation.FilesAndWebsitesEditor;
import green.alarm.clock.creation.SoundPanel;
import green.alarm.clock.creation.TextPanel;
import green.alarm.clock.utility.Painter;
import green.alarm.clock.utility.SimpleMath;
import green.alarm.clock.utility.TimeAndDateUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import main.MainWindow;

import mp3Collection.Mp3Collection;

import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;

import settings.ColorSettingsChangedAdapter;
import settings.ColorSettingsChangedListener;
import settings.Settings;

/**
 * Subclasses are told apart with instanceof: the constructor shows the Tuesday to Sunday buttons
 * only for RecurringAlarm and the interval row only for Interval, and the play-time logic steps
 * the repeat count for Countdown and Interval but minutes for the other kinds.
 */
public abstract class AbstractAlarm extends JPanel implements
        AlarmComponent, Animateable, Hoverable, Selectable, Movable {

    //<editor-fold defaultstate="collapsed" desc=" Variables and custom listeners ">
    protected long totalTime = -1L;
    protected Date previousAlarmDate;

    /**
     * Subclass hook that refreshes the full-screen window; it runs through invokeLater after the
     * window opens and again after editing ends while a window is open.
     */
    public void updateFullScreen() {
    }

    /**
     * Sets the total time, rounded to whole seconds.
     */
    public final void setTotalTime(long _totalTime) {
        // Rounds half up to whole seconds: x is the millisecond remainder and y decides the
        // rounding. For 61,499 ms x is 499 and y is 0, giving 61,000; for 61,500 ms y is 1000,
        // giving 62,000. For a negative input the remainder is negative, so y is 0 and the value
        // is cut toward zero, e.g. -1,700 becomes -1,000.
        long x = _totalTime % 1000L;
        long y = x < 500L ? 0L : 1000L;
        totalTime = _totalTime - x + y;
    }

    /**
     * Returns -1 until setTotalTime has been called, because that is the field's initial value.
     */
    public long getTotalTime() {
        return totalTime;
    }

    @Override
    public void setBackground(Color bg) {
        // The null checks let this override run before initComponents has created the child
        // panels; the constructor itself calls super.setBackground directly for that same early
        // stage.
        super.setBackground(bg);
        if (jPanel1 != null) {
            jPanel1.setBackground(bg);
        }
        if (jPanel3 != null) {
            jPanel3.setBackground(bg);
        }
        if (jPanel4 != null) {
            jPanel4.setBackground(bg);
        }
        if (jPanelInterval != null) {
            jPanelInterval.setBackground(bg);
        }
    }

    /**
     * Applies the secondary color, index 1 of Settings.getColor(name), to the table panel and the
     * table, while setBackground applies index 0 to the other panels.
     */
    public void setBackground2(Color bg) {
        if (jPanel2 != null) {
            jPanel2.setBackground(bg);
        }
        if (jTable1 != null) {
            jTable1.setBackground(bg);
        }
    }

    /**
     * Holds the files and websites chosen in the row-5 dialog; setURIs keeps the list it is given
     * rather than a copy.
     */
    private List<URI> URIs = new ArrayList<URI>();
    /**
     * Passed to Painter.drawImage by every table cell renderer when it paints the cell background.
     */
    public Color innerColor;

    @Override
    public void setURIs(List<URI> URIs) {
        this.URIs = URIs;
        // Mirrors the count into the value column of row 5, "Files and websites"; a list of three
        // entries shows "3 items selected". A null list throws at size().
        jTable1.getModel().setValueAt(
                URIs.size() + " items selected", 5, 1);
    }

    @Override
    public List<URI> getURIs() {
        return URIs;
    }

    /**
     * Alpha 0, so this color lets the painted background through; used as the resting color of the
     * time-left row and for table rows outside 1 to 6.
     */
    protected static final Color invisibleRed = new Color(255, 0, 0, 0);
    protected static final Color visibleRed = new Color(255, 0, 0, 100);
    /**
     * The current color of the time left area in the table, used when
     * blinking it.
     */
    protected Color currentRedTimeLeftArea = invisibleRed;
    private static final Color invisibleBlue = new Color(0, 0, 255, 0);
    private static final Color visibleBlue = new Color(0, 0, 255, 100);
    /**
     * Fill color of the large-window button while it is selected;
     * setForceLargeWindowForInitializing swaps it between the visible and fully transparent blue.
     */
    private Color currentBlue = visibleBlue;

    /**
     * Prompts the user toward the edit button when they try to change a value outside editing
     * mode; the cast holds because initComponents creates jButtonEdit as a DefaultButton.
     */
    public void blinkEditButton() {
        ((DefaultButton) jButtonEdit).blink();
    }
    /**
     * True when a cell in the total time left area is being animated.
     */
    protected boolean timeLeftCellBlinking = false;
    private boolean isLarge = true;

    @Override
    public void setLarge(boolean l) {
        isLarge = l;
    }

    @Override
    public boolean isLarge() {
        return isLarge;
    }

    public void blinkTimeLeftCell() {
        // The flag stops a second blink from starting while one is running, since two runnables
        // would fight over currentRedTimeLeftArea.
        if (timeLeftCellBlinking) {
            return;
        }
        // Only the table shows the time-left row during editing, so outside editing there is
        // nothing to blink.
        if (isEditing()) {
            timeLeftCellBlinking = true;
            currentRedTimeLeftArea = invisibleRed;
            CustomAnimation.add(new Runnable() {
                // target alternates between alpha 200 and 0; i counts how many times the fade has
                // come back down to 0.
                int target = 200;
                int i = 0; //The number of blinks that have been made

                @Override
                public void run() {
                    // Trace from alpha 0: fade up to 200, switch target, fade down to 0 (i becomes
                    // 1), up again, down again (i becomes 2); the next call sees 1 < 2, removes
                    // the runnable, clears the flag and resets the color, giving two blinks.
                    if (1 < i) {
                        CustomAnimation.remove(this);
                        timeLeftCellBlinking = false;
                        currentRedTimeLeftArea = invisibleRed;
                    } else {
                        // Each call moves the alpha part of the way toward the target with factor
                        // 0.6; the target is only swapped once the alpha equals it exactly.
                        currentRedTimeLeftArea = Interpolate.interpolateTransparancy(currentRedTimeLeftArea, target, 0.6);
                        if (currentRedTimeLeftArea.getAlpha() == target) {
                            if (currentRedTimeLeftArea.getAlpha() == 0) {
                                i++;
                            }
                            target = target == 200 ? 0 : 200;
                        }
                    }
                    // The repaint area is the union of both cells of row 0, so the label and the
                    // value column blink together.
                    Rectangle l = jTable1.getCellRect(0, 0, false);
                    Rectangle r = jTable1.getCellRect(0, 1, false);
                    l.width += r.width;
                    jTable1.repaint(l);
                }
            });
        }
    }

    /**
     * Customized rendering for the largeWindow button.
     *
     * @param jc
     * @param g
     */
    public void largeWindowButtonPaint(JButton jc, java.awt.Graphics g) {
        // Only the selected state is drawn; the border takes its alpha from currentBlue, so with
        // the invisible blue both the fill and the border disappear.
        if (jc.isSelected()) {
            //Fill the background
            g.setColor(currentBlue);
            g.fillRect(1, 1, jc.getWidth() - 2, jc.getHeight() - 2);
            //Draw a rectangle around the box
            g.setColor(new Color(0, 0, 0, currentBlue.getAlpha()));
            g.drawRect(0, 0, jc.getWidth() - 1, jc.getHeight() - 1);
        }
    }

    /**
     * Customized rendering for the edit button.
     *
     * @param jc
     * @param g
     */
    public void editButtonPaint(JButton jc, java.awt.Graphics g) {
    }

    public static void customPaintLeft(
            JComponent jc, java.awt.Graphics g) {
        // Filling only when the background alpha is above 0 lets a transparent background such as
        // invisibleRed leave the image drawn beneath it by Painter.drawImage visible;
        // customPaintRight works the same way.
        Color c = jc.getBackground();
        if (0 < c.getAlpha()) {
            g.setColor(c);
            g.fillRect(0, 0, jc.getWidth(), jc.getHeight());
        }
    }

    public static void customPaintRight(
            JComponent jc, java.awt.Graphics g) {
        Color c = jc.getBackground();
        if (0 < c.getAlpha()) {
            g.setColor(c);
            g.fillRect(0, 0, jc.getWidth(), jc.getHeight());
        }
    }
    /**
     * True when the {@link ListAnimator} is moving the alarm.
     */
    private boolean isAnimating = false;

    /**
     * Raises isAnimating while ListAnimator changes this alarm's height; afterAnimation clears it.
     */
    @Override
    public void beforeAnimation(boolean increasingSize) {
        isAnimating = true;
    }

    @Override
    public void afterAnimation(boolean increasingSize) {
        isAnimating = false;
    }
    private boolean showTotalTime = true;

    /**
     * Reports showTotalTime, which starts as true.
     */
    public boolean getShowingTime() {
        return showTotalTime;
    }
    private File mp3;

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc=" Text and cell editors ">
    /**
     * Count the number of lines in a string.
     *
     * @param str
     * @return
     */
    public static int countLines(String str) {
        // Counts one line plus one per newline: indexOf returns -1 when none remains, and adding 1
        // gives 0, which ends the loop; otherwise pos moves past the newline just found. "a\nb\n"
        // gives 3 and an empty string gives 1; a null string throws.
        int lines = 1;
        int pos = 0;
        while ((pos = str.indexOf("\n", pos) + 1) != 0) {
            lines++;
        }
        return lines;
    }

    @Override
    public void setAlarmText(String alarmText) {
        // Keeps an open full-screen window showing the same text as the panel.
        textLabel.setText(alarmText);
        if (fullScreen != null) {
            fullScreen.userText.setText(alarmText);
        }
    }

    /**
     * Each editor component is wrapped in a DefaultCellEditor; the table's getCellEditor override
     * picks one per row through getEditor.
     */
    private final DefaultCheckBox wakeEditor = new DefaultCheckBox();
    private final TableCellEditor editorWake = new DefaultCellEditor(wakeEditor);
    private final JComboBox volumeEditor = new JComboBox();
    private final TableCellEditor editorVolume = new DefaultCellEditor(volumeEditor);
    private final JComboBox soundEditor = new JComboBox();
    private final TableCellEditor editorSound = new DefaultCellEditor(soundEditor);
    RepeatPanel repeatEditor = new RepeatPanel();
    /**
     * Assigned in the constructor rather than here because RepeatTableCellEditor needs jTable1,
     * which exists only after initComponents.
     */
    private final TableCellEditor editorRepeat;

    /**
     * Action event method for updating the play time
     */
    private void repeatEditorInputAction2() {
        // Reads the minutes box of the repeat editor and recomputes the play-time text from the
        // current sound's duration. Only digits are kept and every ',' or '.' becomes '.', so "2,5
        // min" becomes "2.5"; an empty result or a lone separator becomes "0". Text with two
        // separators, such as "1.2.3", fails Double.valueOf and is logged.
        try {
            String digits = "";
            String text = repeatEditor.jTextFieldMinutes.getText();
            for (int x = 0; x < text.length(); x++) {
                try {
                    // Each character is parsed on its own; anything that is not a digit throws,
                    // and the empty catch drops it.
                    int digit = Integer.valueOf(String.valueOf(text.charAt(x)));
                    digits += digit;
                } catch (NumberFormatException e) {
                }
                if (text.charAt(x) == ',' || text.charAt(x) == '.') {
                    digits += '.';
                }
            }
            if (digits.isEmpty()
                    || digits.length() == 1 && digits.contains(".")
                    || digits.length() == 1 && digits.contains(",")) {
                digits = "0";
            }
            double i = Double.valueOf(digits);
            // The duration lookup can throw UnsupportedAudioFileException or IOException; both are
            // only logged, and the editor text is left as it was.
            repeatEditor.setPlayTimeTextUsingMinutes(i, SoundPanel.getDurationWithMp3Spi(
                    getMp3File()));
        } catch (NumberFormatException ex) {
            Logger.getLogger(AbstractAlarm.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedAudioFileException | IOException ex) {
            Logger.getLogger(AbstractAlarm.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Action event method for updating the play time
     */
    private void repeatEditorInputAction1() {
        // Same filter as the minutes handler but applied to the repeat-count box and parsed as an
        // int, so "2.5" throws NumberFormatException and is logged without updating the play time.
        try {
            String digits = "";
            String text = repeatEditor.jTextFieldTimes.getText();
            for (int x = 0; x < text.length(); x++) {
                try {
                    int digit = Integer.valueOf(String.valueOf(text.charAt(x)));
                    digits += digit;
                } catch (NumberFormatException nfe) {
                }
                if (text.charAt(x) == ',' || text.charAt(x) == '.') {
                    digits += '.';
                }
            }
            if (digits.isEmpty()
                    || digits.length() == 1 && digits.contains(".")
                    || digits.length() == 1 && digits.contains(",")) {
                digits = "0";
            }
            // A NullPointerException raised during the parsing or the duration lookup is caught
            // and logged together with the number error.
            int i = Integer.valueOf(digits);
            repeatEditor.setPlayTimeTextUsingTimes(i, SoundPanel.getDurationWithMp3Spi(
                    getMp3File()));
        } catch (NumberFormatException | NullPointerException ex) {
            Logger.getLogger(AbstractAlarm.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedAudioFileException | IOException ex) {
            Logger.getLogger(AbstractAlarm.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * Marks entry 0, "Select other file", in the sound list.
     */
    private static final ImageIcon driveIcon = new ImageIcon(SoundPanel.class.getResource(
            "/icon/1412903895_drive-script-16.png"));
    //Check box icons
    public static final ImageIcon checkIcon = new ImageIcon(SoundPanel.class.getResource(
            "/icon/1414514429_check-box-outline-16.png"));
    /**
     * checkIcon also stands for the on state: isOn compares jButtonOnOff's icon with it.
     */
    public static final ImageIcon uncheckIcon = new ImageIcon(SoundPanel.class.getResource(
            "/icon/1414514437_check-box-outline-blank-16.png"));

    /**
     * Reload the mp3s available.
     */
    private void reloadSounds() {
        // Builds an array one longer than the collection and leaves slot 0 null; the model's
        // getElementAt fills that slot with the "Select other file" entry, and every other slot is
        // shown as its file name. Combo index k therefore maps to getMp3s().get(k - 1).
        List<File> mp3s = Mp3Collection.getMp3s();
        File[] x = new File[mp3s.size() + 1];
        for (int i = 0; i < mp3s.size(); i++) {
            x[i + 1] = mp3s.get(i);
        }
        soundEditor.setModel(new DefaultComboBoxModel(x) {
            @Override
            public Object getElementAt(int index) {
                // Index 0 is answered before the array is read, so the null in slot 0 never
                // reaches the list.
                if (index == 0) {
                    return "Select other file"; //Locale_ok
                }
                Object r = super.getElementAt(index);
                if (r instanceof File) {
                    // For example "alarm.mp3" is shown as "alarm"; replace removes every
                    // occurrence of ".mp3" in the name, not only the suffix.
                    return ((File) r).getName().replace(".mp3", ""); //NON-NLS
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * Get the cell editors.
     *
     * @param row
     * @return
     */
    private TableCellEditor getEditor(int row) {
        // Row mapping: 4 wake checkbox, 1 volume, 2 sound file, 3 repeat. Rows 0 and 5 return
        // null, and JTable does not start an editor when getCellEditor returns null; row 5 is
        // handled by the mouse-press handler instead.
        if (row == 4) {
            return editorWake;
        } else if (row == 1) {
            // Without TextPanel.isWindowsVistaOrNewer() the volume cell gets no editor, which
            // matches the gray text and the disabled combo set up elsewhere.
            if (!TextPanel.isWindowsVistaOrNewer()) {
                return null;
            }
            // Preselects the cell's current text, such as "45 %" or "Unchanged", so the list opens
            // on the stored value.
            volumeEditor.setSelectedItem(jTable1.getValueAt(1, 1));
            return editorVolume;
        } else if (row == 2) {
            // Reloaded on every edit so that files added to Mp3Collection since the last edit
            // appear.
            reloadSounds();
            return editorSound;
        } else if (row == 3) {
            return editorRepeat;
        }
        return null;
    }
    /**
     * Three pixels of padding left and right inside every renderer.
     */
    Border emptyBorder = new EmptyBorder(0, 3, 0, 3);

    /**
     * The edit button's selected flag is the single editing state that all the handlers, maxHeight
     * and the renderers consult.
     */
    public boolean isEditing() {
        return jButtonEdit.isSelected();
    }
    //</editor-fold>

    private void addMouseClickedListenerToAllComponents(
            Component co, Set<Component> ignore) {
        // Walks the component tree: every component visited gets a listener that, on a left click
        // outside the ignore set, selects this alarm in MainWindow and moves focus to the on/off
        // button. While editing, only clicks on panels count, so clicks inside the editable parts
        // do not trigger selection.
        co.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (!ignore.contains(e.getSource())
                        && e.getButton() == MouseEvent.BUTTON1
                        && (!isEditing() || e.getSource() instanceof JPanel)) {
                    MainWindow.INSTANCE.selectComponent(AbstractAlarm.this);
                    jButtonOnOff.requestFocusInWindow();
                }
                //Stop editing the table when clicked outside of it
                if (!jPanel2.isVisible()) {
                    return;
                }
                // getBounds is relative to the parent, while the click point is on screen, so the
                // rectangle's origin is moved to screen coordinates before the test.
                Rectangle rectangleJTable = jPanel2.getBounds();
                rectangleJTable.x = jPanel2.getLocationOnScreen().x;
                rectangleJTable.y = jPanel2.getLocationOnScreen().y;
                Point p = e.getLocationOnScreen();
                if (!rectangleJTable.contains(p) && jTable1.isEditing()) {
                    // Passing null to editingStopped makes the table take the editor's value and
                    // remove the editor, committing a half-finished edit when the click lands
                    // outside the table panel.
                    jTable1.editingStopped(null);
                }
            }
        });
        //pass on
        if (co instanceof Container) {
            // Only panels, buttons and text fields are descended into; labels, scroll panes and
            // the table get no listener from this walk.
            for (Component _c : ((Container) co).getComponents()) {
                if (_c instanceof JPanel
                        || _c instanceof JButton
                        || _c instanceof JTextField) {
                    addMouseClickedListenerToAllComponents(_c, ignore);
                }
            }
        }
    }

    /**
     * Subclass hook; the Date overload further down does the real field formatting.
     */
    public void updateTimeLabel() {
    }

    /**
     * Update the size of the text field holding the AM/PM text.
     */
    public final void resizeAMPMTextField() {
        // Fits the AM/PM field to its text: width is the string width plus 7 and height is fixed
        // at 26, so text 20 px wide gives 27 by 26. All four size hints are set because
        // GroupLayout sizes this field from its preferred size.
        String message = jTextFieldAMPM.getText();
        Font defaultFont = jTextFieldAMPM.getFont();
        FontMetrics fontMetrics = jTextFieldAMPM.getFontMetrics(defaultFont);
        int width = fontMetrics.stringWidth(message) + 7;
        Dimension d = new Dimension(width, 26);
        jTextFieldAMPM.setSize(d);
        jTextFieldAMPM.setPreferredSize(d);
        jTextFieldAMPM.setMinimumSize(d);
        jTextFieldAMPM.setMaximumSize(d);
    }

    /**
     * The hour, minute, second and day step hooks are empty here and are overridden by subclasses;
     * the wheel and arrow-key listeners call them.
     */
    public void hourMinus() {
    }

    public void minuteMinus() {
    }

    public void secondMinus() {
    }

    public void hourPlus() {
    }

    public void dayPlus() {
    }

    public void dayMinus() {
    }

    public void minutePlus() {
    }

    public void secondPlus() {
    }
    /**
     * The runtime class name is the key for Settings.getColor, so each alarm subclass has its own
     * color set: index 0 background, 1 table, 2 hover.
     */
    public String name = this.getClass().getName();
    /**
     * A clock is drawn on the background of alarms. This variable holds the
     * reference to that clock.
     */
    protected CountdownClock cc;
    /**
     * The text area sits at location1 just below the time-left labels normally, and at location2,
     * further down, while editing.
     */
    private final Point textLabelLocation1;
    private final Point textLabelLocation2;

    /**
     * Returns the color that should be used when rendering the hovering over
     * different components.
     *
     * @return
     */
    private Color getHoverColor() {
        // The hover color is rebuilt from red, green and blue only, so the row animation always
        // heads for an opaque color even when the setting has alpha.
        Color h = Settings.getColor(name)[2];
        return new Color(h.getRed(), h.getGreen(), h.getBlue());
    }

    //<editor-fold defaultstate="collapsed" desc=" Constructor ">
    public AbstractAlarm() {
        // The child panels do not exist yet, so only the panel itself takes the background.
        super.setBackground(Settings.getColor(name)[0]);
        // Recolors the clock and the header children to the clock's background whenever color
        // settings change; cc has to be assigned before such an event arrives.
        colorListener = new ColorSettingsChangedAdapter() {
            @Override
            public void colorChanged() {
                cc.setBackground(Settings.getColor(name)[0]);
                cc.setBackground2(Settings.getColor(name)[1]);
                cc.repaint();
                for (Component c : jPanel1.getComponents()) {
                    c.setBackground(cc.getBackground());
                }
                jButtonFullscreen.setBackground(cc.getBackground());
                jButtonLargeWindow.setBackground(cc.getBackground());
                for (JLabel l : timeLeftLabel) {
                    l.setBackground(cc.getBackground());
                }
                textLabel.setBackground(cc.getBackground());
                hintLabel.setBackground(cc.getBackground());
            }
        };

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // The clock and the time-left labels show only at the full, non-editing height of
                // 194; collapsed, or at the 314 editing height, they are hidden.
                boolean b = getHeight() == maxHeight() && !isEditing();
                cc.setVisible(b);
                for (JLabel l : timeLeftLabel) {
                    l.setVisible(b);
                }
            }
        });

        Settings.addColorSettingsChangedListener(colorListener);
        // Reapplies colors only when the background actually changed, and repaints when the
        // pattern setting changes.
        Settings.addColorSettingsChangedListener(backgroundColorListener = new ColorSettingsChangedAdapter() {
            @Override
            public void colorChanged() {
                Color[] colors = Settings.getColor(name);
                if (!colors[0].equals(getBackground())) {
                    setBackground(colors[0]);
                    setBackground2(colors[1]);
                }
            }

            @Override
            public void patternChanged() {
                repaint();
            }
        });

        // Everything below attaches listeners to components that initComponents creates, so it has
        // to come first.
        initComponents();
        //<editor-fold defaultstate="collapsed" desc=" Major initialization ">
        //Activate full screen
        jButtonFullscreen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Toggles full screen: an open window is disposed, and the override clears the
                // button's selection and the field; otherwise a new window is opened.
                // updateFullScreen is deferred so that it runs after the window has been shown.
                jButtonFullscreen.setSelected(true);
                if (fullScreen != null) {
                    fullScreen.dispose();
                } else {
                    fullScreen = new FullScreenAlarm(AbstractAlarm.this) {
                        @Override
                        public void dispose() {
                            jButtonFullscreen.setSelected(false);
                            super.dispose();
                            fullScreen = null;
                        }
                    };
                    fullScreen.setBackground(getBackground());
                    fullScreen.setVisible(true);
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            updateFullScreen();
                        }
                    });
                }
            }
        });
        //Mouse wheel for the hour
        jTextFieldHour.addMouseWheelListener(new MouseAdapter() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                // Outside editing, a wheel turn only blinks the edit button; wheel up, a negative
                // rotation, steps the hour up. The minute and second fields below follow the same
                // pattern.
                if (!isEditing()) {
                    blinkEditButton();
                    return;
                }
                if (!((JTextField) e.getSource()).isEnabled()) {
                    return;
                }
                if (e.getWheelRotation() < 0) {
                    hourPlus();
                } else {
                    hourMinus();
                }
            }
        });
        //Mouse wheel for the minute
        jTextFieldMinute.addMouseWheelListener(new MouseAdapter() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                if (!isEditing()) {
                    blinkEditButton();
                    return;
                }
                if (!((JTextField) e.getSource()).isEnabled()) {
                    return;
                }
                if (e.getWheelRotation() < 0) {
                    minutePlus();
                } else {
                    minuteMinus();
                }
            }
        });
        //Mouse wheel for the second
        jTextFieldSecond.addMouseWheelListener(new MouseAdapter() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                if (!isEditing()) {
                    blinkEditButton();
                    return;
                }
                if (!((JTextField) e.getSource()).isEnabled()) {
                    return;
                }
                if (e.getWheelRotation() < 0) {
                    secondPlus();
                } else {
                    secondMinus();
                }
            }
        });

        // The seconds field and the colon before it appear only when Settings.showSeconds()
        // allows.
        jTextFieldSecond.setVisible(Settings.showSeconds());
        jLabel2.setVisible(Settings.showSeconds());

        // Sizes the AM/PM field to the localized AM text that initComponents has put there.
        resizeAMPMTextField();

        editorRepeat = new RepeatTableCellEditor(this, repeatEditor, jTable1);

        // Components in this set keep their own click behavior and do not select the alarm; adding
        // repeatTextField again leaves the set unchanged.
        Set ignore = new HashSet();

        ignore.add(closeButton1);
        ignore.add(jButtonLargeWindow);
        ignore.add(jButtonOnOff);
        ignore.add(jButtonEdit);
        ignore.add(jButtonUtility1);
        ignore.add(intervalButton);
        ignore.add(repeatTextField);
        ignore.add(jButtonMonday);
        ignore.add(jButtonTuesday);
        ignore.add(jButtonWednesday);
        ignore.add(jButtonThursday);
        ignore.add(jButtonFriday);
        ignore.add(jButtonSaturday);
        ignore.add(jButtonSunday);
        ignore.add(jTextFieldHour);
        ignore.add(jTextFieldMinute);
        ignore.add(jTextFieldSecond);
        ignore.add(jTextFieldAMPM);
        ignore.add(repeatTextField);
        ignore.add(repeatTextField);
        ignore.add(jButtonFullscreen);

        // Starting at this alarm also reaches jTable1, jPanel1 and jPanel3, because the overridden
        // addMouseListener forwards to them.
        addMouseClickedListenerToAllComponents(this, ignore);

        // Keeps disabled fields readable in black outside editing instead of the look-and-feel's
        // disabled color.
        jTextFieldAMPM.setDisabledTextColor(Color.black);

        final JTextField[] timeFields = {jTextFieldHour, jTextFieldMinute, jTextFieldSecond};

        jTextFieldAMPM.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (!isEditing()) {
                    blinkEditButton();
                }
            }
        });

        // Gives the custom fields and buttons of the header, interval and button panels the same
        // color key as the alarm; only direct children of each panel are visited.
        for (Component c : jPanel1.getComponents()) {
            if (c instanceof DefaultTextField) {
                ((DefaultTextField) c).setParentName(name);
            }
            if (c instanceof DefaultButton) {
                ((DefaultButton) c).setParentName(name);
            }
        }
        for (Component c : jPanelInterval.getComponents()) {
            if (c instanceof DefaultTextField) {
                ((DefaultTextField) c).setParentName(name);
            }
            if (c instanceof DefaultButton) {
                ((DefaultButton) c).setParentName(name);
            }
        }
        for (Component c : jPanel3.getComponents()) {
            if (c instanceof DefaultTextField) {
                ((DefaultTextField) c).setParentName(name);
            }
            if (c instanceof DefaultButton) {
                ((DefaultButton) c).setParentName(name);
            }
        }

        // Wires the three time fields: a click outside editing blinks the edit button, gaining
        // focus selects all the text, and losing focus recomputes the date and shows its time left
        // through TimeLeftCounter.addTemporarily.
        for (final JTextField jc : timeFields) {
            jc.setDisabledTextColor(Color.black);
            jc.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (!isEditing()) {
                        blinkEditButton();
                    }
                }
            });
            jc.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    jc.setSelectionStart(0);
                    jc.setSelectionEnd(jc.getText().length());
                }

                @Override
                public void focusLost(FocusEvent e) {
                    Date d = applyNewDateLocally();
                    TimeLeftCounter.addTemporarily(AbstractAlarm.this, d);
                }
            });
            jc.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    Object s = e.getSource();
                    // Tab and Shift are skipped so that moving between fields does not recompute
                    // the date on its own.
                    if (e.getKeyCode() == KeyEvent.VK_TAB
                            || e.getKeyCode() == KeyEvent.VK_SHIFT) {
                        return;
                    }
                    // Up and Down step the unit of the field that has the key; every other key
                    // just falls through to the recomputation, since the field text has already
                    // changed by the time the key is released.
                    if (e.getKeyCode() == KeyEvent.VK_UP) {
                        if (s == jTextFieldHour) {
                            hourPlus();
                        } else if (s == jTextFieldMinute) {
                            minutePlus();
                        } else if (s == jTextFieldSecond) {
                            secondPlus();
                        }
                    } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                        if (s == jTextFieldHour) {
                            hourMinus();
                        } else if (s == jTextFieldMinute) {
                            minuteMinus();
                        } else if (s == jTextFieldSecond) {
                            secondMinus();
                        }
                    }
                    Date d = applyNewDateLocally();
                    TimeLeftCounter.addTemporarily(AbstractAlarm.this, d);
                }
            });
        }
        for (Component _c : jPanel1.getComponents()) {
            if (_c instanceof JComponent) {
            }
        }
        // Fixes the label column at 130 px so that the value column takes the rest of the width.
        jTable1.getColumnModel().getColumn(0).setMaxWidth(130);
        jTable1.getColumnModel().getColumn(0).setMinWidth(130);

        // Monday stays visible for every kind; the other weekday buttons only for RecurringAlarm.
        jButtonTuesday.setVisible(this instanceof RecurringAlarm);
        jButtonWednesday.setVisible(this instanceof RecurringAlarm);
        jButtonThursday.setVisible(this instanceof RecurringAlarm);
        jButtonFriday.setVisible(this instanceof RecurringAlarm);
        jButtonSaturday.setVisible(this instanceof RecurringAlarm);
        jButtonSunday.setVisible(this instanceof RecurringAlarm);

        // Every row background starts white, which is also the color that mouseExited animates
        // back to.
        Color h = Color.white;
        for (int i = 0; i < backgroundsOfEditables.length; i++) {
            backgroundsOfEditables[i] = h;
        }
        repeatEditor.jTextFieldMinutes.addMouseWheelListener(new MouseAdapter() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                // Focus moves to the editor panel before the step, so the text field does not keep
                // focus while the wheel changes its value.
                repeatEditor.requestFocusInWindow();
                // Wheel up adds one to the repeat count or the minutes and wheel down subtracts
                // one; the change methods clamp at zero.
                repeatMinuteChange(e.getWheelRotation() < 0 ? 1 : -1);
            }
        });
        repeatEditor.jTextFieldTimes.addMouseWheelListener(new MouseAdapter() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                repeatEditor.requestFocusInWindow();
                repeatTimeChange(e.getWheelRotation() < 0 ? 1 : -1);
            }
        });
        // Enter recomputes from the typed text and then ends the cell edit; the null check leaves
        // the edit open when the handler is invoked without an event.
        repeatEditor.jTextFieldMinutes.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        repeatEditorInputAction2();
                        if (e != null) {
                            editorRepeat.stopCellEditing();
                        }
                    }
                }
        );
        // Recomputes after every released key, so the other box updates while the user types.
        repeatEditor.jTextFieldMinutes.addKeyListener(
                new KeyAdapter() {
                    @Override
                    public void keyReleased(KeyEvent e) {
                        repeatEditorInputAction2();
                    }
                }
        );
        repeatEditor.jTextFieldMinutes.addFocusListener(
                new FocusAdapter() {
                    @Override
                    public void focusLost(FocusEvent e) {
                        repeatEditorInputAction2();
                    }
                }
        );
        repeatEditor.jTextFieldTimes.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        repeatEditorInputAction1();
                        if (e != null) {
                            editorRepeat.stopCellEditing();
                        }
                    }
                }
        );
        repeatEditor.jTextFieldTimes.addKeyListener(
                new KeyAdapter() {
                    @Override
                    public void keyReleased(KeyEvent e) {
                        repeatEditorInputAction1();
                    }
                }
        );
        repeatEditor.jTextFieldTimes.addFocusListener(
                new FocusAdapter() {
                    @Override
                    public void focusLost(FocusEvent e) {
                        repeatEditorInputAction1();
                    }
                }
        );
        soundEditor.setFont(new Font("Tahoma", 0, 14));
        // Only popup row 0 gets the drive icon; the closed combo box renders its selection with
        // index -1.
        soundEditor.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (index == 0) {
                    label.setIcon(driveIcon);
                }
                return label;
            }
        });
        editorSound.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
                // Index -1 means no selection. Index 0 opens a file chooser, and any other index k
                // picks getMp3s().get(k - 1), matching the layout built by reloadSounds.
                if (soundEditor.getSelectedIndex() == -1) {
                    return;
                } else if (soundEditor.getSelectedIndex() == 0) {
                    final JFileChooser jfc = new JFileChooser();
                    jfc.setFileFilter(Mp3Collection.getMp3Filter());
                    jfc.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            // The chooser fires its action both on approve and on cancel. A chosen
                            // .mp3 file is added to the collection and used; otherwise the current
                            // file is applied again, which rewrites the sound cell with that
                            // file's name.
                            if (jfc.getSelectedFile() != null
                                    && jfc.getSelectedFile().getName().toLowerCase().endsWith(".mp3")) { //NON-NLS
                                Mp3Collection.add(jfc.getSelectedFile());
                                reloadSounds();
                                setMp3File(jfc.getSelectedFile());
                            } else {
                                setMp3File(getMp3File());
                            }
                        }
                    });
                    // showOpenDialog is modal, so editingStopped returns only after the chooser
                    // closes.
                    jfc.showOpenDialog(AbstractAlarm.this);
                } else {
                    setMp3File(Mp3Collection.getMp3s().get(soundEditor.getSelectedIndex() - 1));
                }
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });

        volumeEditor.setFont(new Font("Tahoma", 0, 14));
        // 102 entries: "Unchanged" at index 0, then "0 %" to "100 %" at indexes 1 to 101;
        // getVolume reads "Unchanged" back as -1.
        String[] x = new String[102];
        x[0] = "Unchanged"; //Locale_ok
        for (int i = 0; i < x.length - 1; i++) {
            x[i + 1] = (i) + " %"; //NON-NLS
        }
        volumeEditor.setModel(new DefaultComboBoxModel<>(x));
        // Disabled when TextPanel.isWindowsVistaOrNewer() is false, matching getEditor and the
        // wheel handler.
        volumeEditor.setEnabled(TextPanel.isWindowsVistaOrNewer());
        //Add listeners and renderers to the table
        addUtilitiesTooTable();

        // The table panel starts hidden.
        jPanel2.setVisible(false);

        for (int i = 0; i < timeLeftLabel.length; i++) {
            timeLeftLabel[i] = new JLabel("X") {
                @Override
                public void paint(Graphics g) {
                    super.paint(g);
                }
            };
        }
        // Stacks the three labels downward from y 55 at x 160; Interval starts 26 px lower to
        // clear its extra row. If each label is 20 px tall, a plain alarm places them at 55, 75
        // and 95 and i ends at 60; the text area is then placed at 55 + i.
        int i = this instanceof Interval ? 26 : 0;
        Font f = new Font("Tahoma", 0, 16); //NON-NLS
        //Add the total time left labels
        int labelY = 55;
        for (JLabel l : timeLeftLabel) {
            l.setFont(f);
            l.setOpaque(true);
            l.setBackground(getBackground());
            // resetClick lets a left click on a label reading "Click..." trigger the reset button
            // on Countdown alarms.
            l.addMouseListener(resetClick);
            l.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseReleased(MouseEvent e) {
                    if (e.isPopupTrigger()) {
                        MainWindow.INSTANCE.showPopupMenu(
                                (Component) e.getSource(), e.getPoint());
                    }
                }
            });
            add(l);
            // Only the location is set here; showTimeLeft later gives each label its preferred
            // size.
            l.setLocation(160, labelY + i);
            i += l.getPreferredSize().height;
        }
        //Set up the standard font for the text panel
        textLabel.setFont(new Font("Segoe Print", 0, 14)); //NON-NLS
        hintLabel.setFont(textLabel.getFont());
        hintLabel.setOpaque(true);
        hintLabel.setBackground(getBackground());
        hintLabel.setLineWrap(true);
        hintLabel.setWrapStyleWord(true);
        textLabel.setLineWrap(true);
        textLabel.setWrapStyleWord(true);
        textLabelScrollPane.setBorder(null);
        textLabel.setOpaque(true);
        textLabel.setBackground(getBackground());

        MouseListener ml = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (!isEditing()) {
                    blinkEditButton();
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    MainWindow.INSTANCE.showPopupMenu((Component) e.getSource(), e.getPoint());
                }
            }
        };
        // Both text positions depend on i, the total height of the labels, so they are computed
        // after the loop.
        textLabelLocation1 = new Point(160, labelY + i);
        textLabelLocation2 = new Point(160, 140 + i);
        hintLabel.addMouseListener(ml);
        add(hintLabel);
        hintLabel.setEditable(false);
        hintLabel.setSize(450, 30);
        // The hint sits 60 px below the editing position of the text area and shows only while
        // editing.
        hintLabel.setLocation(textLabelLocation2.x, 200 + i);
        hintLabel.setVisible(false);

        textLabel.addMouseListener(ml);
        add(textLabelScrollPane);
        textLabel.setEditable(false);
        textLabelScrollPane.setLocation(textLabelLocation1);
        // Draws the alarm background over the first and last pixel columns of the scroll bar so
        // that its edges blend with the panel.
        textLabelScrollPane.setVerticalScrollBar(new JScrollBar(JScrollBar.VERTICAL) {
            @Override
            public void paint(Graphics g) {
                super.paint(g);
                g.setColor(AbstractAlarm.this.getBackground());
                g.drawLine(0, 0, 0, getHeight());
                int x = getWidth() - 1;
                g.drawLine(x, 0, x, getHeight());
            }
        });
        // The interval row is shown only for Interval.
        jPanelInterval.setVisible(this instanceof Interval);
        //</editor-fold>
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Custom methods to be shared by other alarms ">
    //<editor-fold defaultstate="collapsed" desc=" Various variables ">
    private Color timeLeftColor = Color.black;

    /**
     * Stores the color for the table's row 0 renderers as well as applying it to the three labels.
     */
    public void setTimeLeftColor(Color c) {
        timeLeftColor = c;
        for (JLabel l : timeLeftLabel) {
            l.setForeground(c);
        }
    }
    protected JLabel[] timeLeftLabel = new JLabel[3];
    private static final Toolkit tk = Toolkit.getDefaultToolkit();
    /**
     * Desktop font-smoothing hints; the property can be null, so each painter checks before adding
     * it.
     */
    public static final Map map = (Map) tk.getDesktopProperty("awt.font.desktophints");
    protected JTextArea textLabel = new JTextArea() {
        @Override
        public void paint(Graphics g) {
            // b is true when the placeholder should show: no text, visible and in editing mode. In
            // that case the background is left to the normal painting and the gray placeholder is
            // drawn over it.
            boolean b = textLabel.getText().isEmpty()
                    && textLabelScrollPane.isVisible() && isEditing();
            if (!b) {
                g.setColor(getBackground());
                g.fillRect(0, 0, textLabel.getWidth(), textLabel.getHeight());
            }
            super.paint(g);
            if (!b) {
                return;
            }
            Graphics2D g2d = (Graphics2D) g;
            g2d.setColor(Color.gray);
            if (map != null) {
                g2d.addRenderingHints(map);
            }
            g2d.setFont(textLabel.getFont());
            g2d.drawString("Type in any text", 2, 20); //Locale_ok
        }
    };
    protected JScrollPane textLabelScrollPane = new JScrollPane(textLabel);
    /**
     * Shown only during editing, by setEditing.
     */
    private JTextArea hintLabel = new JTextArea("Adjust values with the mouse wheel"); //Locale_ok

    public Color getTimeLeftColor() {
        return timeLeftColor;
    }

    /**
     * Adds keyboard rollover, redirects the selection into the value column, and installs
     * renderers that paint the background image and the animated row colors.
     */
    private void addUtilitiesTooTable() {
        //Rollover effect
        jTable1.addKeyListener(new KeyAdapter() {
            // Holds (row, column) of the last keyboard-highlighted cell; (-1, -1) means none.
            Point previousCell = new Point(-1, -1);

            @Override
            public void keyTyped(KeyEvent e) {
                if (0 <= previousCell.x && 0 <= previousCell.y) {
                    mouseExited(previousCell);
                }
                Point cell = new Point(jTable1.getSelectedRow(), jTable1.getSelectedColumn());
                if (0 <= cell.x && 0 <= cell.y) {
                    mouseEntered(cell);
                }
                previousCell = cell;
            }
        });
        jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Rows 0 and 1 and the empty selection (-1) are pushed to row 2 column 1, and any
                // selection in column 0 moves to column 1 of the same row, e.g. a click on (3, 0)
                // becomes (3, 1). changeSelection fires this listener again, but the new selection
                // passes both checks.
                if (jTable1.getSelectedRow() < 2) {
                    jTable1.changeSelection(2, 1, false, false);
                }
                for (int i = 0; i < jTable1.getSelectedColumns().length; i++) {
                    if (jTable1.getSelectedColumns()[i] == 0) {
                        jTable1.changeSelection(jTable1.getSelectedRow(), 1, false, false);
                        break;
                    }
                }
            }
        });

        //Create the cell renderers
        final JLabel rightCellRenderer = new JLabel() {
            @Override
            public void paint(Graphics g) {
                // The image is drawn at the cell's position in the alarm's parent, found by adding
                // the offsets of the alarm, table panel, table and cell, so the pattern lines up
                // with the surrounding background.
                Painter.drawImage(g, AbstractAlarm.this.getX() + jPanel2.getX() + jTable1.getX() + getX(),
                        AbstractAlarm.this.getY() + jPanel2.getY() + jTable1.getY() + getY(),
                        getWidth(), getHeight(), innerColor);
                customPaintRight(this, g);
                super.paint(g);
            }
        };
        rightCellRenderer.setForeground(Color.black);
        rightCellRenderer.setFont(jTable1.getFont());
        rightCellRenderer.setBorder(emptyBorder);
        final DefaultCheckBox rightCellRenderer2 = new DefaultCheckBox() {
            @Override
            public void paint(Graphics g) {
                Painter.drawImage(g, AbstractAlarm.this.getX() + jPanel2.getX() + jTable1.getX() + getX(),
                        AbstractAlarm.this.getY() + jPanel2.getY() + jTable1.getY() + getY(),
                        getWidth(), getHeight(), innerColor);
                customPaintRight(this, g);
                super.paint(g);
            }
        };
        rightCellRenderer2.setForeground(Color.black);
        rightCellRenderer2.setFont(jTable1.getFont());
        rightCellRenderer2.setBorder(emptyBorder);

        jTable1.getColumnModel().getColumn(1).setCellRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // Row 4 is shown as a checkbox holding the live value of getWakeComputerFromSleep;
                // every other row uses the label with the cell value's text.
                JComponent renderer = (row == 4 ? rightCellRenderer2 : rightCellRenderer);
                if (row == 4) {
                    ((DefaultCheckBox) renderer).setText("");
                    ((DefaultCheckBox) renderer).setSelected(getWakeComputerFromSleep());
                } else {
                    ((JLabel) renderer).setText(value == null ? "" : value.toString());
                }
                // Row 0 uses the time-left color, and row 1 turns gray when volume control is
                // unavailable.
                if (row == 0) {
                    renderer.setForeground(timeLeftColor);
                } else if (row == 1) {
                    renderer.setForeground(TextPanel.isWindowsVistaOrNewer() ? Color.black : Color.gray);
                } else {
                    renderer.setForeground(Color.black);
                }
                // Row 0 shows the blinking red and rows 1 to 6 the hover color animated in
                // backgroundsOfEditables.
                if (row == 0) {
                    renderer.setBackground(currentRedTimeLeftArea);
                } else if (1 <= row && row <= 6) {
                    renderer.setBackground(backgroundsOfEditables[row]);
                } else {
                    renderer.setBackground(invisibleRed);
                }
                return renderer;
            }
        });
        final JLabel leftCellRenderer = new JLabel() {
            @Override
            public void paint(Graphics g) {
                Painter.drawImage(g, AbstractAlarm.this.getX() + jPanel2.getX() + jTable1.getX() + getX(),
                        AbstractAlarm.this.getY() + jPanel2.getY() + jTable1.getY() + getY(),
                        getWidth(), getHeight(), innerColor);
                customPaintLeft(this, g);
                super.paint(g);
            }
        };
        leftCellRenderer.setForeground(Color.black);
        leftCellRenderer.setFont(jTable1.getFont());
        leftCellRenderer.setBorder(emptyBorder);
        jTable1.getColumnModel().getColumn(0).setCellRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // The label column uses the table background for rows 1 to 6, so the hover
                // animation colors only the value column; row 0 still blinks across both.
                leftCellRenderer.setText(value == null ? "" : value.toString());
                if (row == 0) {
                    leftCellRenderer.setForeground(timeLeftColor);
                } else {
                    leftCellRenderer.setForeground(Color.black);
                }
                if (row == 0) {
                    leftCellRenderer.setBackground(currentRedTimeLeftArea);
                } else if (1 <= row && row <= 6) {
                    leftCellRenderer.setBackground(jTable1.getBackground());
                }
                return leftCellRenderer;
            }
        });
    }
    //</editor-fold>
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Designed components ">
    // <editor-fold defaultstate="collapsed" desc=" Init components ">

    private void initComponents() {

        // Creates and lays out every child component; the constructor relies on all of them
        // existing when it returns.
        jPanel3 = new JPanel();
        closeButton1 = new CloseButton();
        jButtonLargeWindow = new DefaultButton();
        jButtonFullscreen = new DefaultButton();
        jPanel2 = new JPanel();
        jTable1 = new JTable() {
            // Routes editor lookup by row only; column 0 is never editable in the model, so only
            // value cells reach getEditor.
            @Override
            public TableCellEditor getCellEditor(int row, int col) {
                // send the row,col to the editor provider.
                return getEditor(row);
            }
        };
        jPanel4 = new JPanel();
        jPanel1 = new JPanel();
        jButtonOnOff = new DefaultButton();
        jButtonUtility1 = new DefaultButton();
        jButtonMonday = new DefaultButton();
        jButtonTuesday = new DefaultButton();
        jButtonWednesday = new DefaultButton();
        jButtonThursday = new DefaultButton();
        jButtonSaturday = new DefaultButton();
        jButtonFriday = new DefaultButton();
        jButtonSunday = new DefaultButton();
        // Each colon label paints ":" itself at x -2 in the hour field's font, inside a label only
        // 3 px wide.
        jLabel1 = new JLabel() {
            @Override
            public void paint(Graphics g) {
                Graphics2D g2d = (Graphics2D) g;
                if (map != null) {
                    g2d.addRenderingHints(map);
                }
                g2d.setFont(jTextFieldHour.getFont());
                g2d.drawString(":", -2, 20);
            }
        };
        jLabel2 = new JLabel() {
            @Override
            public void paint(Graphics g) {
                Graphics2D g2d = (Graphics2D) g;
                if (map != null) {
                    g2d.addRenderingHints(map);
                }
                g2d.setFont(jTextFieldHour.getFont());
                g2d.drawString(":", -2, 20);
            }
        };
        jTextFieldSecond = new DefaultTextField();
        jTextFieldMinute = new DefaultTextField();
        jTextFieldHour = new DefaultTextField();
        jTextFieldAMPM = new DefaultTextField();
        jButtonEdit = new DefaultButton();
        jButtonUtility2 = new DefaultButton();
        jPanelInterval = new JPanel();
        jl1 = new JLabel();
        repeatTextField = new DefaultTextField(this.name, true);
        jl2 = new JLabel();
        intervalButton = new DefaultButton();

        // jTable1, jPanel1 and jPanel3 are created above, which this call needs because
        // addMouseListener is overridden to forward to them.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        jPanel3.setBackground(Painter.invisible);

        closeButton1.setIcon(new ImageIcon(getClass().getResource("/icon/whiteX.png"))); // NOI18N
        closeButton1.setText("");
        closeButton1.setToolTipText("Close"); //Locale_ok
        closeButton1.setMargin(new Insets(0, 0, 0, 0));
        closeButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                closeButton1ActionPerformed(evt);
            }
        });

        jButtonLargeWindow.setBackground(getBackground());
        jButtonLargeWindow.setFont(new Font("Tahoma", Font.PLAIN, 14));
        jButtonLargeWindow.setIcon(new ImageIcon(getClass().getResource("/icon/allwaysLarge.png"))); // NOI18N
        jButtonLargeWindow.setToolTipText("Toggle force large window");
        jButtonLargeWindow.setBorder(BorderFactory.createEmptyBorder(2, 3, 2, 3));
        jButtonLargeWindow.setContentAreaFilled(false);
        jButtonLargeWindow.setFocusPainted(false);
        jButtonLargeWindow.setHorizontalTextPosition(SwingConstants.CENTER);
        // Presses that follow one another within 250 ms are ignored; the weekday buttons use 200
        // ms.
        jButtonLargeWindow.setMultiClickThreshhold(250L);
        jButtonLargeWindow.setOpaque(true);
        jButtonLargeWindow.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonLargeWindow.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonLargeWindowActionPerformed(evt);
            }
        });

        jButtonFullscreen.setBackground(getBackground());
        jButtonFullscreen.setFont(new Font("Tahoma", Font.PLAIN, 12));
        jButtonFullscreen.setIcon(new ImageIcon(getClass().getResource("/icon/1422034022_fullscreen-16.png"))); // NOI18N
        jButtonFullscreen.setToolTipText("Activate fullscreen");
        jButtonFullscreen.setBorder(BorderFactory.createEmptyBorder(2, 3, 2, 3));
        jButtonFullscreen.setContentAreaFilled(false);
        jButtonFullscreen.setFocusPainted(false);
        jButtonFullscreen.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonFullscreen.setMultiClickThreshhold(250L);
        jButtonFullscreen.setOpaque(true);

        // Three 21 px buttons side by side: full screen, large window and close.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jButtonFullscreen, -2, 21, -2)
                .addGap(1, 1, 1)
                .addComponent(jButtonLargeWindow, -2, 21, -2)
                .addGap(1, 1, 1)
                .addComponent(closeButton1, -2, 21, -2)
                .addGap(0, 0, 0))
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING,
                        jPanel3Layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(jButtonFullscreen, GroupLayout.Alignment.LEADING, -1, -1, 32767)
                                .addComponent(closeButton1, GroupLayout.Alignment.LEADING, -1, -1, 32767)
                                .addComponent(jButtonLargeWindow, -1, -1, 32767)))
        );

        jPanel2.setBackground(Settings.getColor(name)[1]);
        jPanel2.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        jTable1.setBackground(Settings.getColor(name)[1]);
        jTable1.setFont(new Font("Tahoma", Font.PLAIN, 14));
        // Row indexes used throughout: 0 time left, 1 volume, 2 sound file, 3 repeat, 4 wake, 5
        // files and websites. Value cells start null, so setWakeComputerFromSleep and setVolume
        // have to run before the getters, which unbox or call toString on them.
        jTable1.setModel(new DefaultTableModel(
                new Object[][]{
                    {"Time left", null}, //NON-NLS
                    {"System Volume", null}, //NON-NLS
                    {"Sound file", null}, //NON-NLS
                    {"Repeat sound", null}, //NON-NLS
                    {"Wake pc from sleep", null}, //NON-NLS
                    {"Files and websites", null} //NON-NLS
                },
                new String[]{
                    "Title 1", "Title 2" //NON-NLS
                }
        ) {
            Class[] types = new Class[]{
                String.class, String.class
            };
            boolean[] canEdit = new boolean[]{
                false, true
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jTable1.setEditingColumn(1);
        // The table stays disabled until setEditing enables it.
        jTable1.setEnabled(false);
        jTable1.setFillsViewportHeight(true);
        jTable1.setIntercellSpacing(new Dimension(0, 0));
        jTable1.setRowHeight(20);
        jTable1.setShowHorizontalLines(false);
        jTable1.setShowVerticalLines(false);
        jTable1.setTableHeader(null);
        jTable1.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                jTable1MouseMoved(evt);
            }
        });
        jTable1.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                jTable1FocusLost(evt);
            }
        });
        jTable1.addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent evt) {
                jTable1MouseWheelMoved(evt);
            }
        });
        jTable1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent evt) {
                jTable1MouseExited(evt);
            }

            @Override
            public void mousePressed(MouseEvent evt) {
                jTable1MousePressed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(jTable1, -1, -1, 32767)
                .addGap(4, 4, 4))
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(jTable1, -1, -1, -2)
                .addGap(4, 4, 4))
        );

        jPanel4.setOpaque(false);

        jPanel1.setMaximumSize(new Dimension(126, 45));
        jPanel1.setMinimumSize(new Dimension(126, 45));
        jPanel1.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                jPanel1MousePressed(evt);
            }
        });

        jButtonOnOff.setBackground(getBackground());
        jButtonOnOff.setFont(new Font("Tahoma", Font.PLAIN, 18));
        // The on/off button starts with checkIcon, so isOn reports true from the start.
        jButtonOnOff.setIcon(AbstractAlarm.checkIcon);
        jButtonOnOff.setBorder(BorderFactory.createEmptyBorder(2, 3, 2, 3));
        jButtonOnOff.setContentAreaFilled(false);
        jButtonOnOff.setFocusPainted(false);
        jButtonOnOff.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonOnOff.setMaximumSize(new Dimension(26, 26));
        jButtonOnOff.setMinimumSize(new Dimension(26, 26));
        jButtonOnOff.setMultiClickThreshhold(250L);
        jButtonOnOff.setOpaque(true);
        jButtonOnOff.setPreferredSize(new Dimension(26, 26));
        jButtonOnOff.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonOnOff.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonOnOffActionPerformed(evt);
            }
        });

        jButtonUtility1.setBackground(getBackground());
        jButtonUtility1.setFont(new Font("Tahoma", Font.PLAIN, 18));
        jButtonUtility1.setBorder(BorderFactory.createEmptyBorder(2, 3, 2, 3));
        jButtonUtility1.setContentAreaFilled(false);
        jButtonUtility1.setFocusPainted(false);
        jButtonUtility1.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonUtility1.setMultiClickThreshhold(250L);
        jButtonUtility1.setOpaque(true);
        jButtonUtility1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonUtility1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonUtility1ActionPerformed(evt);
            }
        });

        jButtonMonday.setBackground(getBackground());
        jButtonMonday.setFont(new Font("Tahoma", Font.PLAIN, 14));
        jButtonMonday.setText("mo");
        jButtonMonday.setBorder(BorderFactory.createEmptyBorder(4, 2, 2, 2));
        jButtonMonday.setContentAreaFilled(false);
        jButtonMonday.setFocusPainted(false);
        jButtonMonday.setMultiClickThreshhold(200L);
        jButtonMonday.setOpaque(true);
        jButtonMonday.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonMondayActionPerformed(evt);
            }
        });

        jButtonTuesday.setBackground(getBackground());
        jButtonTuesday.setFont(new Font("Tahoma", Font.PLAIN, 14));
        jButtonTuesday.setText("mo");
        jButtonTuesday.setBorder(BorderFactory.createEmptyBorder(4, 2, 2, 2));
        jButtonTuesday.setContentAreaFilled(false);
        jButtonTuesday.setFocusPainted(false);
        jButtonTuesday.setMultiClickThreshhold(200L);
        jButtonTuesday.setOpaque(true);

        jButtonWednesday.setBackground(getBackground());
        jButtonWednesday.setFont(new Font("Tahoma", Font.PLAIN, 14));
        jButtonWednesday.setText("mo");
        jButtonWednesday.setBorder(BorderFactory.createEmptyBorder(4, 2, 2, 2));
        jButtonWednesday.setContentAreaFilled(false);
        jButtonWednesday.setFocusPainted(false);
        jButtonWednesday.setMultiClickThreshhold(200L);
        jButtonWednesday.setOpaque(true);

        jButtonThursday.setBackground(getBackground());
        jButtonThursday.setFont(new Font("Tahoma", Font.PLAIN, 14));
        jButtonThursday.setText("mo");
        jButtonThursday.setBorder(BorderFactory.createEmptyBorder(4, 2, 2, 2));
        jButtonThursday.setContentAreaFilled(false);
        jButtonThursday.setFocusPainted(false);
        jButtonThursday.setMultiClickThreshhold(200L);
        jButtonThursday.setOpaque(true);

        jButtonSaturday.setBackground(getBackground());
        jButtonSaturday.setFont(new Font("Tahoma", Font.PLAIN, 14));
        jButtonSaturday.setText("mo");
        jButtonSaturday.setBorder(BorderFactory.createEmptyBorder(4, 2, 2, 2));
        jButtonSaturday.setContentAreaFilled(false);
        jButtonSaturday.setFocusPainted(false);
        jButtonSaturday.setMultiClickThreshhold(200L);
        jButtonSaturday.setOpaque(true);

        jButtonFriday.setBackground(getBackground());
        jButtonFriday.setFont(new Font("Tahoma", Font.PLAIN, 14));
        jButtonFriday.setText("mo");
        jButtonFriday.setBorder(BorderFactory.createEmptyBorder(4, 2, 2, 2));
        jButtonFriday.setContentAreaFilled(false);
        jButtonFriday.setFocusPainted(false);
        jButtonFriday.setMultiClickThreshhold(200L);
        jButtonFriday.setOpaque(true);

        jButtonSunday.setBackground(getBackground());
        jButtonSunday.setFont(new Font("Tahoma", Font.PLAIN, 14));
        jButtonSunday.setText("mo");
        jButtonSunday.setBorder(BorderFactory.createEmptyBorder(4, 2, 2, 2));
        jButtonSunday.setContentAreaFilled(false);
        jButtonSunday.setFocusPainted(false);
        jButtonSunday.setMultiClickThreshhold(200L);
        jButtonSunday.setOpaque(true);

        jLabel1.setFont(new Font("Tahoma", Font.PLAIN, 18));
        jLabel1.setMaximumSize(new Dimension(3, 22));
        jLabel1.setMinimumSize(new Dimension(3, 22));
        jLabel1.setPreferredSize(new Dimension(3, 22));

        jLabel2.setFont(new Font("Tahoma", Font.PLAIN, 18));
        jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel2.setMaximumSize(new Dimension(3, 22));
        jLabel2.setMinimumSize(new Dimension(3, 22));
        jLabel2.setPreferredSize(new Dimension(3, 22));

        jTextFieldSecond.setBackground(getBackground());
        jTextFieldSecond.setFont(new Font("Tahoma", Font.PLAIN, 18));
        jTextFieldSecond.setHorizontalAlignment(SwingConstants.CENTER);
        // Placeholder text until updateTimeLabel(Date) formats a real time.
        jTextFieldSecond.setText("S");
        jTextFieldSecond.setBorder(null);
        jTextFieldSecond.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // The time fields stay disabled outside editing and are enabled by setEditing.
        jTextFieldSecond.setEnabled(false);
        jTextFieldSecond.setMargin(new Insets(2, 0, 2, 0));

        jTextFieldMinute.setBackground(getBackground());
        jTextFieldMinute.setFont(new Font("Tahoma", Font.PLAIN, 18));
        jTextFieldMinute.setHorizontalAlignment(SwingConstants.CENTER);
        jTextFieldMinute.setText("S");
        jTextFieldMinute.setBorder(null);
        jTextFieldMinute.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        jTextFieldMinute.setEnabled(false);
        jTextFieldMinute.setMargin(new Insets(2, 0, 2, 0));

        jTextFieldHour.setBackground(getBackground());
        jTextFieldHour.setFont(new Font("Tahoma", Font.PLAIN, 18));
        jTextFieldHour.setHorizontalAlignment(SwingConstants.CENTER);
        jTextFieldHour.setText("S");
        jTextFieldHour.setBorder(null);
        jTextFieldHour.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        jTextFieldHour.setEnabled(false);
        jTextFieldHour.setMargin(new Insets(2, 0, 2, 0));

        // Not editable: the text changes only through ampmAction, on click, wheel or Enter.
        jTextFieldAMPM.setEditable(false);
        jTextFieldAMPM.setBackground(getBackground());
        jTextFieldAMPM.setFont(new Font("Tahoma", Font.PLAIN, 18));
        jTextFieldAMPM.setHorizontalAlignment(SwingConstants.CENTER);
        jTextFieldAMPM.setText(TimeAndDateUtilities.localizedAM());
        jTextFieldAMPM.setBorder(null);
        jTextFieldAMPM.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        jTextFieldAMPM.setEnabled(false);
        jTextFieldAMPM.setMargin(new Insets(2, 0, 2, 0));
        jTextFieldAMPM.addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent evt) {
                jTextFieldAMPMMouseWheelMoved(evt);
            }
        });
        jTextFieldAMPM.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jTextFieldAMPMMouseClicked(evt);
            }
        });
        jTextFieldAMPM.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jTextFieldAMPMActionPerformed(evt);
            }
        });

        jButtonEdit.setBackground(getBackground());
        jButtonEdit.setFont(new Font("Tahoma", Font.PLAIN, 18));
        jButtonEdit.setIcon(new ImageIcon(getClass().getResource("/icon/1415120962_create-16.png"))); // NOI18N
        jButtonEdit.setToolTipText("Edit");
        jButtonEdit.setBorder(BorderFactory.createEmptyBorder(2, 3, 2, 3));
        jButtonEdit.setContentAreaFilled(false);
        jButtonEdit.setFocusPainted(false);
        jButtonEdit.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonEdit.setMultiClickThreshhold(250L);
        jButtonEdit.setOpaque(true);
        jButtonEdit.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonEditActionPerformed(evt);
            }
        });

        jButtonUtility2.setBackground(getBackground());
        jButtonUtility2.setFont(new Font("Tahoma", Font.PLAIN, 18));
        jButtonUtility2.setBorder(BorderFactory.createEmptyBorder(2, 3, 2, 3));
        jButtonUtility2.setContentAreaFilled(false);
        jButtonUtility2.setFocusPainted(false);
        jButtonUtility2.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonUtility2.setMultiClickThreshhold(250L);
        jButtonUtility2.setOpaque(true);
        jButtonUtility2.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonUtility2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonUtility2ActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addComponent(jButtonOnOff, -2, -1, -2)
                .addGap(1, 1, 1)
                .addComponent(jTextFieldHour, -2, 23, -2)
                .addGap(0, 0, 0)
                .addComponent(jLabel1, -2, 3, -2)
                .addGap(0, 0, 0)
                .addComponent(jTextFieldMinute, -2, 23, -2)
                .addGap(0, 0, 0)
                .addComponent(jLabel2, -2, 3, -2)
                .addGap(0, 0, 0)
                .addComponent(jTextFieldSecond, -2, 23, -2)
                .addGap(1, 1, 1)
                .addComponent(jTextFieldAMPM, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonMonday)
                .addGap(1, 1, 1)
                .addComponent(jButtonTuesday)
                .addGap(1, 1, 1)
                .addComponent(jButtonWednesday)
                .addGap(1, 1, 1)
                .addComponent(jButtonThursday)
                .addGap(1, 1, 1)
                .addComponent(jButtonFriday)
                .addGap(1, 1, 1)
                .addComponent(jButtonSaturday)
                .addGap(1, 1, 1)
                .addComponent(jButtonSunday)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767)
                .addComponent(jButtonUtility2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonUtility1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonEdit)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(jLabel1, -1, -1, 32767)
                        .addComponent(jLabel2, -1, -1, 32767)
                        .addComponent(jButtonOnOff, GroupLayout.Alignment.LEADING, -1, -1, 32767)
                        .addComponent(jButtonMonday, -1, -1, 32767)
                        .addComponent(jButtonTuesday, -1, -1, 32767)
                        .addComponent(jButtonWednesday, -1, -1, 32767)
                        .addComponent(jButtonThursday, -1, -1, 32767)
                        .addComponent(jButtonFriday, -1, -1, 32767)
                        .addComponent(jButtonSaturday, -1, -1, 32767)
                        .addComponent(jButtonUtility1, GroupLayout.Alignment.LEADING, -1, -1, 32767)
                        .addComponent(jTextFieldMinute, GroupLayout.Alignment.LEADING)
                        .addComponent(jTextFieldHour, GroupLayout.Alignment.LEADING)
                        .addComponent(jTextFieldSecond, GroupLayout.Alignment.LEADING)
                        .addComponent(jTextFieldAMPM, GroupLayout.Alignment.LEADING)
                        .addComponent(jButtonEdit, -1, -1, 32767)
                        .addComponent(jButtonSunday, -1, -1, 32767)
                        .addComponent(jButtonUtility2, GroupLayout.Alignment.LEADING, -1, -1, 32767))
                .addGap(0, 0, 0))
        );

        jPanelInterval.setMaximumSize(new Dimension(32767, 26));
        // The interval row is opaque only for Interval.
        jPanelInterval.setOpaque(this instanceof Interval);

        repeatTextField.setMinimumSize(new Dimension(30, 22));
        repeatTextField.setPreferredSize(new Dimension(30, 22));

        intervalButton.setFont(new Font("Tahoma", Font.PLAIN, 14));

        GroupLayout jPanelIntervalLayout = new GroupLayout(jPanelInterval);
        jPanelInterval.setLayout(jPanelIntervalLayout);
        jPanelIntervalLayout.setHorizontalGroup(
                jPanelIntervalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanelIntervalLayout.createSequentialGroup()
                .addComponent(jl1)
                .addGap(2, 2, 2)
                .addComponent(repeatTextField, -2, -1, -2)
                .addGap(3, 3, 3)
                .addComponent(jl2)
                .addGap(3, 3, 3)
                .addComponent(intervalButton, -1, 19, 32767)
                .addGap(0, 0, 0))
        );
        jPanelIntervalLayout.setVerticalGroup(
                jPanelIntervalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanelIntervalLayout.createSequentialGroup()
                .addGroup(jPanelIntervalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelIntervalLayout.createSequentialGroup()
                                .addGroup(jPanelIntervalLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jl1, -1, -1, 32767)
                                        .addComponent(repeatTextField, -2, 26, -2)
                                        .addComponent(jl2, -1, -1, 32767))
                                .addGap(0, 0, 32767))
                        .addComponent(intervalButton, -1, -1, 32767))
                .addContainerGap())
        );

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, -1, -1, 32767)
                .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelInterval, -2, -1, -2)
                .addContainerGap(-1, 32767))
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel1, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelInterval, -2, 26, 32767)
                .addGap(15, 15, 15))
        );

        // The table panel spans the full width minus 24 px on each side, below the header and the
        // top-right button group.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(24, 24, 24)
                .addComponent(jPanel2, -1, -1, 32767)
                .addGap(24, 24, 24))
                .addGroup(layout.createSequentialGroup()
                .addGap(13, 13, 13)
                .addComponent(jPanel4, -1, -1, 32767)
                .addGap(18, 18, 18)
                .addComponent(jPanel3, -2, -1, -2)
                .addGap(12, 12, 12))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(1, 1, 1)
                                .addComponent(jPanel3, -2, -1, -2)
                                .addGap(29, 29, 29))
                        .addGroup(GroupLayout.Alignment.TRAILING,
                                layout.createSequentialGroup()
                                .addGap(9, 9, 9)
                                .addComponent(jPanel4, -2, -1, -2)))
                .addComponent(jPanel2, -2, -1, -2)
                .addContainerGap(133, 32767))
        );
    }// </editor-fold>
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Unimportant overrides ">
    protected MouseListener resetClick = new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
            // Fires only for a left click on a label whose text contains "Click" and only on a
            // Countdown; it then clicks utility button 1, which runs resetButtonAction.
            if (e.getButton() == MouseEvent.BUTTON1
                    && ((JLabel) e.getSource()).getText().contains("Click")
                    && AbstractAlarm.this instanceof Countdown) {
                jButtonUtility1.doClick();
            }
        }
    };

    //Methods for passing mouse listeners on to the child components
    @Override
    public synchronized void addMouseListener(MouseListener l) {
        // Listeners added from outside also go to the table and the two panels, since Swing
        // delivers a mouse event to the deepest component that has mouse listeners, and clicks
        // over those children would otherwise not reach this panel.
        super.addMouseListener(l);
        jTable1.addMouseListener(l);
        jPanel1.addMouseListener(l);
        jPanel3.addMouseListener(l);
    }

    @Override
    public synchronized void addMouseMotionListener(MouseMotionListener l) {
        super.addMouseMotionListener(l);
        jTable1.addMouseMotionListener(l);
        jPanel1.addMouseMotionListener(l);
        // Motion listeners also reach the text area, so drags that start over the text work too.
        textLabel.addMouseMotionListener(l);
        jPanel3.addMouseMotionListener(l);
    }
    //</editor-fold>

    private void closeButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        // Removes the alarm from the window and from the scheduled alarms in AlarmTimer.
        MainWindow.INSTANCE.removeAComponent(this);
        AlarmTimer.remove((AlarmComponent) this);
    }

    /**
     * Runs the reset actions in the order their registrations reached the event thread.
     */
    public void resetButtonAction() {
        for (Runnable r : resetButtonEvents) {
            r.run();
        }
    }

    private void animate(Point cell, final Color target) {
        final int row = cell.x;
        // Cancels the row's running animation first, so a hover and an exit fade do not both write
        // to the same slot.
        CustomAnimation.remove(backgroundChangers[row]);

        // The repaint rectangle covers both cells of the row; cell.x is the row because cells are
        // stored as (row, column).
        Rectangle l = jTable1.getCellRect(row, 0, false);
        Rectangle r = jTable1.getCellRect(row, 1, false);
        l.width += r.width;
        final Rectangle repaintArea = l;

        backgroundChangers[row] = new Runnable() {
            @Override
            public void run() {
                // Each step moves the color toward the target with factor 0.42 and stops once it
                // equals the target exactly.
                if (backgroundsOfEditables[row].equals(target)) {
                    CustomAnimation.remove(this);
                    return;
                }
                backgroundsOfEditables[row]
                        = Interpolate.interpolate(backgroundsOfEditables[row], target, 0.42);
                jTable1.repaint(repaintArea);
            }
        };
        CustomAnimation.add(backgroundChangers[row]);
    }

    /**
     * A negative row means the pointer is outside every row, so there is nothing to animate.
     */
    private void mouseEntered(Point cell) {
        if (0 > cell.x) {
            return;
        }
        animate(cell, getHoverColor());
    }

    private void mouseExited(Point cell) {
        if (0 > cell.x) {
            return;
        }
        animate(cell, Color.white);
    }

    //<editor-fold defaultstate="collapsed" desc=" Fields ">
    private Point lastHoveredCell = new Point(-1, -1);
    /**
     * Background colors of the table rows, used by the rollover effect.
     */
    private Color[] backgroundsOfEditables = new Color[7];
    /**
     * Runnables animating the background color of each table row.
     */
    private Runnable[] backgroundChangers = new Runnable[7];
    /**
     * Kept so that toggling the edit button can dispose a dialog that is still open.
     */
    private FilesAndWebsitesEditor fileandweb;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Generated methods, get/set, main ">
    private void jTable1MouseMoved(MouseEvent evt) {//GEN-FIRST:event_jTable1MouseMoved
        //Rollover effect
        Point p = new Point(jTable1.rowAtPoint(evt.getPoint()),
                jTable1.columnAtPoint(evt.getPoint()));
        // Acts only when the (row, column) cell changes. rowAtPoint gives -1 outside the rows.
        // Moving between columns of one row fades the row out and straight back in; the second
        // animate call replaces the first.
        if (!p.equals(lastHoveredCell)) {
            if (0 <= lastHoveredCell.x && 0 <= lastHoveredCell.y) {
                mouseExited(lastHoveredCell);
            }
            if (0 <= p.x && 0 <= p.y) {
                mouseEntered(p);
            }
            //Remember which cell was hovered
            lastHoveredCell = p;
        }
    }//GEN-LAST:event_jTable1MouseMoved

    private void jTable1MouseExited(MouseEvent evt) {//GEN-FIRST:event_jTable1MouseExited
        //Rollover effect
        mouseExited(lastHoveredCell);
        // Resets to no hovered cell so that re-entering the same cell starts its fade again.
        lastHoveredCell = new Point(-1, -1);
    }//GEN-LAST:event_jTable1MouseExited

    private void jTable1FocusLost(FocusEvent evt) {//GEN-FIRST:event_jTable1FocusLost
        jTable1.repaint();
    }//GEN-LAST:event_jTable1FocusLost

    private void formMousePressed(MouseEvent evt) {//GEN-FIRST:event_formMousePressed
        if (!jPanel2.isVisible()) {
            return;
        }
        Rectangle r = jPanel2.getBounds();
        r.x = jPanel2.getLocationOnScreen().x;
        r.y = jPanel2.getLocationOnScreen().y;
        // Clicks outside the table panel move focus to the on/off button, so an open cell editor
        // loses focus and its focus-lost handlers run.
        if (!r.contains(evt.getLocationOnScreen())) {
            jButtonOnOff.requestFocusInWindow(); //Pass on focus to something else, if it is clicked outside
        }
    }//GEN-LAST:event_formMousePressed

    private void jButtonOnOffActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonOnOffActionPerformed
        // Requests the opposite of the current state; setOn here only notifies the OnOffListeners,
        // and isOn reads the button icon, so the shown state follows what those listeners do.
        setOn(!jButtonOnOff.getIcon().equals(checkIcon), jButtonOnOff);
        MainWindow.INSTANCE.updatePackage();
    }//GEN-LAST:event_jButtonOnOffActionPerformed

    private void jButtonUtility1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonUtility1ActionPerformed
        resetButtonAction();
    }//GEN-LAST:event_jButtonUtility1ActionPerformed

    private void jTextFieldAMPMActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextFieldAMPMActionPerformed
        if (!isEditing()) {
            blinkEditButton();
            return;
        }
        ampmAction();
    }//GEN-LAST:event_jTextFieldAMPMActionPerformed

    private void jTextFieldAMPMMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTextFieldAMPMMouseClicked
        if (!isEditing()) {
            blinkEditButton();
            return;
        }
        ampmAction();
    }//GEN-LAST:event_jTextFieldAMPMMouseClicked

    private void jButtonEditActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonEditActionPerformed
        // The edit button is passed as the source so that setEditing switches the alarm back on
        // when editing ends, if it was on when editing began.
        setEditing(jButtonEdit, !jButtonEdit.isSelected());
        if (fileandweb != null) {
            fileandweb.dispose();
        }
        if (jButtonEdit.isSelected()) {
            // On entering editing, the stored alarm time, if any, is shown in the time-left
            // counter.
            AlarmTimer.initIfNeeded();
            Date d = AlarmTimer.getTime(this);
            if (d != null) {
                TimeLeftCounter.addTemporarily(this, d);
            }
        } else {
            //User finished editing, date should be updated both locally and globally.
            Date d = applyNewDateLocally();
            // The new date has to be non-null for this check. A time already past leaves editing
            // without scheduling anything.
            if (d.before(new Date())) {
                return;
            }
            // Registers the alarm and restores the permanent time-left entry.
            applyNewDateGlobally(d);
            TimeLeftCounter.add(this);
        }
    }//GEN-LAST:event_jButtonEditActionPerformed

    private void jTable1MousePressed(MouseEvent evt) {//GEN-FIRST:event_jTable1MousePressed
        final int row = jTable1.rowAtPoint(evt.getPoint());
        // Outside editing, a click on rows 1 and up only blinks the edit button; row 0 is
        // display-only.
        if (!isEditing()) {
            if (1 <= row) {
                blinkEditButton();
            }
            return;
        }
        if (row == 5) {
            // The dialog is modal, so setVisible returns only after it closes; on cancel the
            // reference is kept and the dialog is disposed on the next toggle of the edit button.
            fileandweb
                    = new FilesAndWebsitesEditor(MainWindow.INSTANCE, true);
            fileandweb.fileAndWebPanel1.selectURI(URIs);
            fileandweb.setLocationRelativeTo(null);
            fileandweb.setVisible(true);
            if (!fileandweb.pressedOk) {
                return;
            }
            setURIs(fileandweb.fileAndWebPanel1.getSelectedURIs());
            fileandweb = null;
        }
    }//GEN-LAST:event_jTable1MousePressed

    private void jButtonLargeWindowActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonLargeWindowActionPerformed
        setForceLargeWindow(!jButtonLargeWindow.isSelected());
    }//GEN-LAST:event_jButtonLargeWindowActionPerformed

    /**
     * True when the large window button is selected.
     *
     * @return
     */
    @Override
    public boolean getForceLargeWindow() {
        return jButtonLargeWindow.isSelected();
    }

    /**
     * Changed the height to that associated with large window enabled
     *
     * @param f
     */
    @Override
    public void setForceLargeWindow(boolean f) {
        // Animates to the new height: forcing makes minHeight equal maxHeight, and releasing lets
        // it return to 49.
        jButtonLargeWindow.setSelected(f);
        ListAnimator.setHeight(this, f ? maxHeight() : minHeight());
    }

    /**
     * Sets the large window state without changing the height.
     *
     * @param f
     */
    public void setForceLargeWindowForInitializing(boolean f) {
        // Sets the button's look and state without moving the height; for use while an alarm is
        // being restored.
        currentBlue = f ? visibleBlue : invisibleBlue;
        jButtonLargeWindow.setSelected(f);
    }

    private void formComponentResized(ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        // The text area takes the width minus 205 at a fixed 60 px height, e.g. 395 px for a 600
        // px wide alarm.
        textLabelScrollPane.setSize(getWidth() - 205, 60);
        // At full height the alarm joins TimeLeftCounter; at the collapsed height it leaves. The
        // minHeight != maxHeight test keeps a forced-large alarm registered.
        if (getHeight() == maxHeight()) {
            if (!TimeLeftCounter.contains(this)) {
                TimeLeftCounter.add(this);
            }
        } else if (getHeight() == minHeight() && minHeight() != maxHeight()) {
            TimeLeftCounter.remove(this);
        }
    }//GEN-LAST:event_formComponentResized

    private void jPanel1MousePressed(MouseEvent evt) {//GEN-FIRST:event_jPanel1MousePressed
        if (!jPanel2.isVisible()) {
            return;
        }
        Rectangle r = jPanel2.getBounds();
        r.x = jPanel2.getLocationOnScreen().x;
        r.y = jPanel2.getLocationOnScreen().y;
        if (!r.contains(evt.getLocationOnScreen())) {
            jButtonOnOff.requestFocusInWindow(); //Pass on focus to something else, if it is clicked outside
        }
    }//GEN-LAST:event_jPanel1MousePressed

    private void jTable1MouseWheelMoved(MouseWheelEvent evt) {//GEN-FIRST:event_jTable1MouseWheelMoved
        int row = jTable1.rowAtPoint(evt.getPoint());
        // Wheel up gives +1 and down gives -1 for every row.
        final int x = evt.getPreciseWheelRotation() < 0 ? 1 : -1;
        //The system volume
        if (row == 1) {
            if (!TextPanel.isWindowsVistaOrNewer()) {
                return;
            }
            // The volume stays in -1..100, with -1 meaning "Unchanged": from "Unchanged", one step
            // up gives "0 %", and at 100 further steps up stay at 100.
            int i = getVolume() + x;
            if (i < -1) {
                i = -1;
            } else if (i > 100) {
                i = 100;
            }
            setVolume(i);
        } //The play time stuff
        else if (row == 3) {
            if (!jTable1.isEditing()) {
                // While the cell editor is open the wheel belongs to the repeat editor's own
                // listeners; otherwise Countdown and Interval step the repeat count and the other
                // kinds the minutes.
                if (this instanceof Countdown || this instanceof Interval) {
                    repeatTimeChange(x);
                } else {
                    repeatMinuteChange(x);
                }
            }
        } else if (row == 2) {
            int n = Mp3Collection.getMp3s().indexOf(getMp3File());
            // Wheel up moves to the previous file in the collection. A file not in the list has
            // index -1, so down selects the first file and up stops at -2.
            n += -x;
            if (n < 0 || n >= Mp3Collection.getMp3s().size()) {
                return;
            }
            setMp3File(Mp3Collection.getMp3s().get(n));
        }
    }//GEN-LAST:event_jTable1MouseWheelMoved
    /**
     * Cache for repeatMinuteChange: the duration of previousFile, or -1.0 when nothing is cached;
     * it is set during field initialization, before the constructor body runs.
     */
    private File previousFile = getMp3File();
    private double previousDuration = -1.0;

    private void jTextFieldAMPMMouseWheelMoved(MouseWheelEvent evt) {//GEN-FIRST:event_jTextFieldAMPMMouseWheelMoved
        if (!isEditing()) {
            blinkEditButton();
            return;
        }
        ampmAction();
    }//GEN-LAST:event_jTextFieldAMPMMouseWheelMoved

    /**
     * Keeps the repeat count fixed and derives the minutes from it. A count of 0 stepped down
     * gives -1, which is clamped to 0. Text in the times box that is not an integer makes
     * getPlayTimes throw NumberFormatException, which reaches the caller.
     */
    public void repeatTimeChange(int change) {
        try {
            int times = getPlayTimes() + change;
            if (times < 0) {
                times = 0;
            }
            double duration = SoundPanel.getDurationWithMp3Spi(getMp3File());
            setPlayTimeInMinutes(SimpleMath.floor(times * duration));
            setPlayTimes(times);
        } catch (UnsupportedAudioFileException | IOException ex) {
            Logger.getLogger(AbstractAlarm.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Keeps the minutes as the input: the count of plays is rounded with SimpleMath.roof from
     * minutes divided by duration, and the minutes are then recomputed from that count, so they
     * snap to whole plays.
     */
    public void repeatMinuteChange(int change) {
        try {
            double minutes = getPlayTimeInMinutes() + change;
            if (minutes < 0) {
                minutes = 0;
            }
            double duration;
            // Reuses the cached duration while the same File object is selected, avoiding another
            // read of the audio file on each wheel step.
            if (previousFile == getMp3File() && previousDuration != -1.0) {
                duration = previousDuration;
            } else {
                duration = SoundPanel.getDurationWithMp3Spi(getMp3File());
            }
            previousFile = getMp3File();
            previousDuration = duration;

            int times = SimpleMath.roof(minutes / duration);
            setPlayTimeInMinutes(SimpleMath.floor(times * duration));
            setPlayTimes(times);
        } catch (UnsupportedAudioFileException | IOException ex) {
            Logger.getLogger(AbstractAlarm.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButtonMondayActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonMondayActionPerformed
    }//GEN-LAST:event_jButtonMondayActionPerformed

    /**
     * Start editing the play time in the "repeat sound" table cell
     *
     * @param evt ignored
     */
    private void jButtonUtility2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonUtility2ActionPerformed
        // doClick runs the same path as a user click on the edit button, including the height
        // change.
        if (!isEditing()) {
            jButtonEdit.doClick();
        }
        // Deferred so that the table is already enabled before editCellAt opens row 3's editor.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jTable1.editCellAt(3, 1); //Repeat sound, text box
                repeatEditor.jTextFieldTimes.blink();
            }
        });
    }//GEN-LAST:event_jButtonUtility2ActionPerformed
    private boolean wasOnWhenStartedEditing = false;

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Editing mode methods ">
    public void setEditing(boolean newStatus) {
        // With no source, finishing an edit never switches the alarm back on; only the edit button
        // as source does that.
        setEditing(null, newStatus);
    }

    public void setEditing(Object source, boolean newStatus) {
        if (!newStatus) {
            // On leaving editing, the repeat count is checked, and a count of 0 or less shows the
            // warning button.
            checkPlayTimes(getPlayTimes());
        }
        //Turn off on/off button when editing
        if (newStatus) {
            // Editing always switches the alarm off; the previous state is remembered for the
            // restore below.
            wasOnWhenStartedEditing = isOn();
            setOn(false);
        } else {
            //Turn back on only when editing was finished with the edit button
            if (source == jButtonEdit && wasOnWhenStartedEditing) {
                setOn(true);
            }
        }
        // White backgrounds mark what can be edited; leaving editing returns them to the alarm
        // background.
        textLabel.setBackground(newStatus ? Color.white : getBackground());
        textLabel.setEditable(newStatus);
        textLabelScrollPane.setLocation(newStatus ? textLabelLocation2 : textLabelLocation1);
        hintLabel.setVisible(newStatus);
        jButtonMonday.setBackground(newStatus ? Color.white : getBackground());
        jButtonTuesday.setBackground(newStatus ? Color.white : getBackground());
        jButtonWednesday.setBackground(newStatus ? Color.white : getBackground());
        jButtonThursday.setBackground(newStatus ? Color.white : getBackground());
        jButtonFriday.setBackground(newStatus ? Color.white : getBackground());
        jButtonSaturday.setBackground(newStatus ? Color.white : getBackground());
        jButtonSunday.setBackground(newStatus ? Color.white : getBackground());
        jTextFieldAMPM.setBackground(newStatus ? Color.white : getBackground());
        jTextFieldHour.setBackground(newStatus ? Color.white : getBackground());
        jTextFieldMinute.setBackground(newStatus ? Color.white : getBackground());
        jTextFieldSecond.setBackground(newStatus ? Color.white : getBackground());
        // Has to come before the height call, because maxHeight reads isEditing from this button.
        jButtonEdit.setSelected(newStatus);
        jTextFieldHour.setEnabled(newStatus);
        jTextFieldMinute.setEnabled(newStatus);
        jTextFieldSecond.setEnabled(newStatus);
        jTextFieldAMPM.setEnabled(newStatus);
        jTable1.setEnabled(newStatus);
        // A collapsed alarm stays collapsed; any other jumps to the new maximum, 314 while editing
        // or 194 after.
        ListAnimator.setHeightInstantly(this, getHeight() == minHeight() ? minHeight() : maxHeight());

        // Deferred so the repaint happens after the layout has taken the new sizes.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                repaint();
            }
        });
        // After editing, an open full-screen window takes the new text and next-alarm text.
        if (!newStatus && fullScreen != null) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    fullScreen.userText.setText(getAlarmText());
                    fullScreen.setNextText();
                    updateFullScreen();
                }
            });
        }
    }

    /**
     * Hands the new time to AlarmTimer as an AlarmTime for this alarm.
     */
    public void applyNewDateGlobally(Date next) {
        AlarmTimer.addAlarm(new AlarmTime(this, next));
    }

    /**
     * Returns null here; subclasses build the date from the time fields, and callers such as the
     * edit-button handler call methods on the result.
     */
    public Date applyNewDateLocally() {
        return null;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Not organized stuff ">
    private Date lastAMPMAction = new Date();
    Runnable onOffButtonAnimation;
    Runnable timeButtonAnimation;
    Runnable resetButtonAnimation;

    /**
     * Alternate the am/pm rendered text field between am and pm.
     */
    public void ampmAction() {
        // Ignores calls within 500 ms of the last toggle, e.g. a click and a wheel event from one
        // gesture: a toggle at t blocks another call at t + 300 ms.
        if (new Date(lastAMPMAction.getTime() + 500L).after(new Date())) {
            return;
        }
        lastAMPMAction = new Date();
        // Any text other than the localized AM becomes AM, so an unexpected value is reset rather
        // than kept.
        if (jTextFieldAMPM.getText().equals(TimeAndDateUtilities.localizedAM())) {
            jTextFieldAMPM.setText(TimeAndDateUtilities.localizedPM());
        } else {
            jTextFieldAMPM.setText(TimeAndDateUtilities.localizedAM());
        }
        Date d = applyNewDateLocally();
        TimeLeftCounter.addTemporarily(this, d);
        // AM and PM can differ in width, so the field is resized and the header laid out again.
        resizeAMPMTextField();
        jPanel1.validate();
    }

    @Override
    public File getMp3File() {
        return mp3;
    }
    private final List<Runnable> resetButtonEvents = new ArrayList();

    /**
     * Adds on the event thread later, so the list is only changed on the thread where
     * resetButtonAction reads it.
     */
    public void adUtilityButtonEvent(final Runnable r) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                resetButtonEvents.add(r);
            }
        });
    }
    private final List<OnOffListener> onOffStatusChangedListener = new ArrayList();

    public void addOnOffStatusChangedListener(OnOffListener r) {
        // Registration is allowed only on the event dispatch thread; from any other thread it
        // throws UnsupportedOperationException.
        if (!SwingUtilities.isEventDispatchThread()) {
            throw new UnsupportedOperationException("Not event dispatch thread");
        }
        onOffStatusChangedListener.add(r);
    }

    /**
     * Returns the live list, so changes made by callers affect later notifications.
     */
    public List<OnOffListener> getOnOffStatusChangedListeners() {
        return onOffStatusChangedListener;
    }

    @Override
    public void setMp3File(File mp3File) {
        mp3 = mp3File;
        // A file that no longer exists is replaced by the first file in the collection. An empty
        // collection makes get(0) throw IndexOutOfBoundsException, and a null argument fails at
        // exists().
        if (!mp3.exists()) {
            setMp3File(Mp3Collection.getMp3s().get(0));
            return;
        }
        jTable1.getModel().setValueAt(mp3.getName().replace(".mp3", ""), 2, 1); //NON-NLS
        // A new file has a different duration, so the play time is recomputed: Countdown and
        // Interval keep the repeat count, the other kinds keep the minutes.
        if (this instanceof Countdown || this instanceof Interval) {
            repeatEditorInputAction1();
        } else {
            repeatEditorInputAction2();
        }
    }
    /**
     * Two-digit padding for the time fields: 7 becomes "07".
     */
    public static final NumberFormat nf = new DecimalFormat("00"); //NON-NLS
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Protected fields ">
    protected ColorSettingsChangedListener colorListener, backgroundColorListener;
    /**
     * Non-null only while the window is open; its dispose override sets this field back to null.
     */
    protected FullScreenAlarm fullScreen;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Generated variables ">
    private CloseButton closeButton1;
    protected DefaultButton intervalButton;
    /**
     * Its selected state is the editing flag read by isEditing.
     */
    protected JButton jButtonEdit;
    public JButton jButtonFriday;
    protected JButton jButtonFullscreen;
    protected JButton jButtonLargeWindow;
    public JButton jButtonMonday;
    /**
     * Its icon is the on/off state read by isOn.
     */
    protected JButton jButtonOnOff;
    public JButton jButtonSaturday;
    public JButton jButtonSunday;
    public JButton jButtonThursday;
    public JButton jButtonTuesday;
    protected JButton jButtonUtility1;
    protected JButton jButtonUtility2;
    public JButton jButtonWednesday;
    private JLabel jLabel1;
    protected JLabel jLabel2;
    protected JPanel jPanel1;
    protected JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    protected JPanel jPanelInterval;
    protected JTable jTable1;
    public JTextField jTextFieldAMPM;
    public JTextField jTextFieldHour;
    public JTextField jTextFieldMinute;
    public JTextField jTextFieldSecond;
    protected JLabel jl1;
    protected JLabel jl2;
    protected DefaultTextField repeatTextField;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Protected methods ">
    public void updateTimeLabel(Date d) {
        // The 12-hour form follows the selected locale. clockhourOfHalfday gives 1 to 12 and
        // clockhourOfDay gives 1 to 24, so % 24 turns midnight's 24 into 0: 00:05 shows "00" on a
        // 24-hour clock and "12" with PM/AM.
        boolean ampm = TimeAndDateUtilities.hasAmPmClock(Settings.getSelectedLocale());
        DateTime dt = new DateTime(d);

        String s = nf.format(dt.get(
                ampm ? DateTimeFieldType.clockhourOfHalfday()
                : DateTimeFieldType.clockhourOfDay()) % 24);
        jTextFieldHour.setText(s);
        jTextFieldMinute.setText(nf.format(dt.getMinuteOfHour()));
        jTextFieldSecond.setText(nf.format(dt.getSecondOfMinute()));
        jTextFieldAMPM.setVisible(ampm);
        if (ampm) {
            // halfdayOfDay is 0 before noon, which shows the localized AM.
            jTextFieldAMPM.setText(dt.get(DateTimeFieldType.halfdayOfDay()) == 0
                    ? TimeAndDateUtilities.localizedAM() : TimeAndDateUtilities.localizedPM());
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Overridden methods ">
    @Override
    public int minHeight() {
        // 49 px collapsed, unless large is forced, in which case the minimum equals the maximum
        // and the alarm cannot collapse.
        return getForceLargeWindow() ? maxHeight() : 49;
    }

    @Override
    public int maxHeight() {
        // 314 while editing leaves room for the settings table; 194 otherwise.
        return isEditing() ? 314 : 194;
    }

    //<editor-fold defaultstate="collapsed" desc=" Getters/setters ">

    @Override
    public String getAlarmText() {
        return textLabel.getText();
    }
    /**
     * Slots: count, "time"/"times", "~", minutes, "minute"/"minutes". With a count of 3 and
     * minutes text M, the cell reads "3 times ~ M minutes ", trailing space included.
     */
    private final String[] repeatStrings = new String[]{
        null, null, "~", null, null
    }; //NON-NLS

    /**
     * Joins all five slots with a space after each, so the text ends with a space.
     */
    private void setRepeatText() {
        String s = "";
        for (String x : repeatStrings) {
            s += x + " ";
        }
        jTable1.getModel().setValueAt(s, 3, 1);
    }

    /**
     * Set the text for the total, time left counter
     *
     * @param timeLeft The text to display
     */
    @Override
    public void showTimeLeft(String timeLeft) {
        // The color is set first, outside the editing branch, so the label color follows the on
        // state (gray when off) on every update.
        setTimeLeftColor(isOn() ? Color.black : Color.gray);
        if (!isEditing()) {
            // Null or empty text clears all three labels.
            if (timeLeft == null || timeLeft.isEmpty()) {
                for (JLabel timeLeftLabel1 : timeLeftLabel) {
                    timeLeftLabel1.setText("");
                }
            } else {
                // While the main window is hidden the method returns before updating or resizing
                // any label.
                if (!MainWindow.INSTANCE.isVisible()) {
                    return;
                }
                // Words are packed into the three labels: a word goes onto the current line while
                // that line is under 30 characters, otherwise onto the next, each with a leading
                // space. Text that needs a fourth line indexes past the array and throws.
                String[] parts = timeLeft.split(" ");
                String[] end = new String[timeLeftLabel.length];
                for (int k = 0; k < end.length; k++) {
                    end[k] = "";
                }
                int k = 0;
                for (String s : parts) {
                    if (end[k].length() < 30) {
                        end[k] += " " + s;
                    } else {
                        end[++k] += " " + s;
                    }
                }
                for (int i = 0; i < end.length; i++) {
                    timeLeftLabel[i].setText(end[i]);
                }
            }
        } else {
            jTable1.getModel().setValueAt(timeLeft, 0, 1);
        }
        // Resizes each label to its preferred size when its height differs or its width no longer
        // fits the text.
        for (JLabel l : timeLeftLabel) {
            if (
                    l.getHeight() != l.getPreferredSize().height
                    || l.getWidth() < l.getPreferredSize().width) {
                l.setSize(l.getPreferredSize());
            }
        }
    }
    //</editor-fold>
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Paint ">
    private int index = 0;
    /**
     * Left, right and bottom margins of 5 px that Painter.erase clears around the panel.
     */
    public static final Insets insets = new Insets(0, 5, 5, 5);

    @Override
    public void paint(java.awt.Graphics g) {
        // Children are painted first, then the margins are erased, the gray border drawn and the
        // drag marker added on top.
        super.paint(g);
        Painter.erase(g, getX(), getY(), getWidth(), getHeight(), insets);
        g.setColor(borderColor);
        // The border sits inside the margins: for a 600 by 194 panel it runs from x 5 to 593 and y
        // 0 to 188.
        g.drawRect(5, 0, getWidth() - 11, getHeight() - 6);
        // The drag marker fills the 5 px bottom margin while paintDragMarker is set.
        if (paintDragMarker) {
            g.setColor(Painter.getColor(4));
            g.fillRect(0, getHeight() - 5, getWidth(), 5);
        }
    }
    public static final Color borderColor = Color.GRAY;
    private ImageIcon errorIcon;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Empty override ">
    @Override
    public void setHovering(final boolean hover) {
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Play time stuff ">
    @Override
    public double getPlayTimeInMinutes() {
        // Parses the minutes box as an integer, so text with a decimal part throws
        // NumberFormatException.
        return Integer.valueOf(repeatEditor.jTextFieldMinutes.getText());
    }

    @Override
    public int getPlayTimes() {
        return Integer.valueOf(repeatEditor.jTextFieldTimes.getText());
    }

    @Override
    public void setPlayTimeInMinutes(double playTimeInMinutes) {
        // The table text is rebuilt only once all five slots are filled, i.e. after both
        // setPlayTimes and setPlayTimeInMinutes have run at least once.
        repeatEditor.jTextFieldMinutes.setText(SoundPanel.df.format(playTimeInMinutes));
        repeatStrings[3] = SoundPanel.df.format(playTimeInMinutes);
        // Singular only for exactly 1.
        repeatStrings[4] = "minute" + (playTimeInMinutes == 1 ? "" : "s"); //NON-NLS
        for (String s : repeatStrings) {
            if (s == null) {
                return;
            }
        }
        setRepeatText();
    }

    /**
     * The warning button shows only for 0 or fewer repeats; its icon is loaded once, on first use,
     * and blinks each time the check fails.
     */
    private void checkPlayTimes(int playTimes) {
        if (playTimes <= 0) {
            if (errorIcon == null) {
                errorIcon = new ImageIcon(getClass().getResource(
                        "/icon/1420751804_report-20.png"));
            }
            jButtonUtility2.setIcon(errorIcon);
            ((DefaultButton) jButtonUtility2).blink();
        }
        jButtonUtility2.setVisible(playTimes <= 0);
        jButtonUtility2.setToolTipText(
                playTimes <= 0 ? "Alarm sound repeating 0 times" : null); //NON-NLS
    }

    @Override
    public void setPlayTimes(int playTimes) {
        // The check runs before the new count is stored, so the warning updates together with the
        // value.
        checkPlayTimes(playTimes);
        repeatEditor.jTextFieldTimes.setText(SoundPanel.df.format(playTimes));
        repeatStrings[0] = String.valueOf(playTimes);
        repeatStrings[1] = "time" + (playTimes == 1 ? "" : "s"); //NON-NLS
        for (String s : repeatStrings) {
            if (s == null) {
                return;
            }
        }
        setRepeatText();
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Getters/setters ">

    @Override
    public void setWakeComputerFromSleep(boolean aSelected) {
        // Stored as a Boolean in row 4; the getter unboxes it, so it throws until a value has been
        // set.
        jTable1.getModel().setValueAt(aSelected, 4, 1);
    }

    @Override
    public boolean getWakeComputerFromSleep() {
        return (Boolean) jTable1.getModel().getValueAt(4, 1);
    }

    /**
     * @param on True if the timer should be shown as on.
     */
    @Override
    public void setOn(boolean on) {
        // Only notifies the listeners, passing null as the source; the two-argument form passes
        // the caller's source on.
        for (OnOffListener r : onOffStatusChangedListener) {
            r.onOffStatusChanged(on, null);
        }
    }

    public void setOn(boolean on, Object source) {
        for (OnOffListener r : onOffStatusChangedListener) {
            r.onOffStatusChanged(on, source);
        }
    }

    @Override
    public boolean isOn() {
        // The on state is read from the button's icon.
        return jButtonOnOff.getIcon().equals(checkIcon);
    }

    public void setVisibleUtilityButton(boolean visible) {
        jButtonUtility1.setVisible(visible);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" Selection and volume ">
    private boolean isSelected;

    @Override
    public void setSelected(boolean selected) {
        // The close button's color marks the selected alarm.
        closeButton1.setBackground(selected ? Painter.closeButtonColor
                : Painter.closeButtonGrayColor);
        this.isSelected = selected;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public boolean getManageVolume() {
        // True when row 1 holds a number after "%" is removed, such as "45 %"; "Unchanged" fails
        // the parse and returns false.
        try { //We have a -1 for unmanaged
            Integer.valueOf(jTable1.getModel().getValueAt(1, 1).
                    toString().replace("%", "").trim());
            return true;
        } catch (NumberFormatException e) {
        }
        return false;
    }

    @Override
    public int getVolume() {
        try { //We have a -1 for unmanaged
            // "45 %" becomes "45 " without the percent sign, then "45" after trim, giving 45;
            // "Unchanged" gives -1. The cell has to hold a value first, since toString is called
            // on it.
            return Integer.valueOf(jTable1.getModel().getValueAt(1, 1).
                    toString().replace("%", "").trim());
        } catch (NumberFormatException e) {
        }
        return -1;
    }

    @Override
    public void setVolume(int volume) {
        // -1 is written as "Unchanged" and any other value as "N %"; no range check is made here,
        // while the wheel handler clamps to -1..100.
        jTable1.getModel().setValueAt(volume != -1 ? volume + " %" : "Unchanged", 1, 1); //Locale_ok
    }
    //</editor-fold>

    private boolean paintDragMarker;

    @Override
    public void paintDragMarker(boolean b) {
        // Repaints at once so the marker in the bottom margin appears or disappears straight away.
        paintDragMarker = b;
        repaint();
    }
}
