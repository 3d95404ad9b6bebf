/*
 * A Swing panel for choosing an alarm sound from a table and setting how long it plays, either as
 * a repeat count or as a number of minutes. The shared tableData array holds every row: a play
 * label, a title, and a path that the table model does not show. Row 0 is a pseudo-row that opens
 * a file chooser. Selecting a row, typing in a field or turning the mouse wheel runs the field
 * handlers. These parse the digits, call setReady, and rewrite both fields from the track length
 * read by getDurationWithMp3Spi. The constructors must run initComponents before initComponents2,
 * because the second configures the table and fields that the first creates.
 */
package green.alarm.clock.creation;

import green.alarm.clock.component.AbstractAlarm;
import green.alarm.clock.component.DefaultTextField;
import green.alarm.clock.component.properties.Animateable;
import green.alarm.clock.component.properties.Colorable;
import green.alarm.clock.component.properties.Hoverable;
import green.alarm.clock.component.properties.Selectable;
import green.alarm.clock.utility.FileAndFolderUtilities;
import green.alarm.clock.utility.MediaPlayerWrapper;
import green.alarm.clock.utility.Painter;
import green.alarm.clock.utility.SimpleMath;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import mp3Collection.Mp3Collection;

import org.tritonus.share.sampled.file.TAudioFileFormat;

import settings.ColorSettingsChangedAdapter;
import settings.ColorSettingsChangedListener;
import settings.Settings;

/**
 * The panel animates between minHeight and maxHeight. afterAnimation decides whether the list can
 * scroll from the height the panel actually reached.
 */
public class SoundPanel extends javax.swing.JPanel implements Animateable, Selectable, Hoverable, ReadyOrNot, Colorable {

    @Override
    public void beforeAnimation(boolean increasingSize) {
        // The vertical bar stays hidden for the whole resize, whatever the direction, while the
        // viewport height changes from frame to frame.
        jScrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
    }

    @Override
    public void afterAnimation(boolean increasingSize) {
        // The passed flag is replaced by a height check. For example, a final height of 214 (208 +
        // 6) counts as enlarged and lets the bar appear, while 104 keeps it hidden.
        increasingSize = getHeight() == maxHeight();
        if (increasingSize) {
            jScrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            // validate lays out the scroll pane again at once, so the policy change is visible
            // without waiting for another layout pass.
            jScrollPane2.validate();
        } else {
            jScrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
            jScrollPane2.validate();
        }
    }

    @Override
    public void paint(Graphics g) {
        // The first entry of color must already be set before the first paint, which
        // initComponents2 does from Settings. Painting order is background image, then children,
        // then erasing outside AbstractAlarm.insets, then the border.
        Painter.drawImage(g, getX(), getY(), getWidth(), getHeight(), color[0]);
        super.paint(g);
        Painter.erase(g, getX(), getY(), getWidth(), getHeight(), AbstractAlarm.insets);
        g.setColor(AbstractAlarm.borderColor);
        // The border starts 5 pixels in and leaves 6 pixels free on the right and at the bottom.
        g.drawRect(5, 0, getWidth() - 11, getHeight() - 6);
    }
    private boolean hover;

    @Override
    public void setHovering(boolean hover) {
        this.hover = hover;
        repaint();
    }

    @Override
    public int minHeight() {
        // 98 is the fixed form height set in initComponents, plus 6.
        return 98 + 6;
    }

    @Override
    public int maxHeight() {
        // afterAnimation compares the current height with this value (214) to tell a fully
        // enlarged panel from any other height.
        return 208 + 6;
    }
    private boolean isLarge = false;

    @Override
    public void setLarge(boolean large) {
        isLarge = large;
    }

    @Override
    public boolean isLarge() {
        return isLarge;
    }
    /**
     * Column x and row y of the last cell under the mouse, or (-1, -1) for none. The motion
     * listener uses it to switch off the previous play label's highlight.
     * jMenuItemRemoveActionPerformed resets it because row indices shift.
     */
    private final Point lastHoveredCell = new Point(-1, -1);
    /**
     * Fully qualified class name, used as the key for Settings.getColor and passed to both
     * DefaultTextField instances. It is set by a field initializer, so it is already available
     * when the constructor calls initComponents.
     */
    private final String name = getClass().getName();
    private ColorSettingsChangedListener colorListener;

    /**
     * Removes the color listener registered in initComponents2. Showing a hidden panel through
     * setVisible registers it again.
     */
    public void unregisterListeners() {
        Settings.removeColorSettingsChangedListener(colorListener);
    }

    /**
     * Unregisters the color listener when hidden, and registers it again when
     * shown.
     */
    @Override
    public void setVisible(boolean visible) {
        // A panel that is already visible is not registered a second time. Because a new JPanel
        // starts visible and initComponents2 already registered the listener, a first
        // setVisible(true) adds nothing.
        if (!visible) {
            Settings.removeColorSettingsChangedListener(colorListener);
        } else if (!isVisible()) {
            Settings.addColorSettingsChangedListener(colorListener);
        }
        super.setVisible(visible);
    }

    /**
     * Runs after initComponents. Table columns are sized only after fillList, because fillList
     * installs a new model and the table rebuilds its columns from it.
     */
    private void initComponents2(Class owner) {
        setColor(Settings.getColor(name));
        colorListener = new ColorSettingsChangedAdapter() {
            @Override
            public void colorChanged() {
                // Colors are stored only when the array from Settings differs element by element
                // from the current one. setColor itself does not repaint.
                Color[] colors = Settings.getColor(name);
                if (!Arrays.equals(colors, getColor())) {
                    setColor(colors);
                }
            }

            @Override
            public void patternChanged() {
                repaint();
            }
        };
        Settings.addColorSettingsChangedListener(colorListener);
        // Row highlight used while the panel is selected; see setSelected.
        selectionBackground = new Color(51, 153, 255);
        fillList(owner);
        // Focus cannot leave the top field unless its text parses as a positive integer. "0", an
        // empty field and "1.5" are all rejected, the last through NumberFormatException.
        jTextFieldTop.setInputVerifier(new InputVerifier() {
            @Override
            public boolean verify(JComponent input) {
                try {
                    if (Integer.valueOf(jTextFieldTop.getText()) > 0) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        });
        jScrollPane2.getViewport().setBackground(Color.white);
        // Without a header each row is 23 pixels high. That equals the scroll pane's preferred
        // height, so exactly one row is visible at the minimum size.
        jTable1.setTableHeader(null);
        jTable1.setRowHeight(23);
        jTable1.setShowGrid(false);
        jTable1.setIntercellSpacing(new Dimension(0, 0));
        // Column 0 holds only the play icon, so its width is fixed at 21 pixels.
        jTable1.getColumnModel().getColumn(0).setMinWidth(21);
        jTable1.getColumnModel().getColumn(0).setMaxWidth(21);

        // Hover highlight for the play icons: a label is opaque, and so shows the background set
        // by makePlayLabel, only while the mouse is over column 0 of its row. Moves inside the
        // same cell return early and cause no repaint.
        jTable1.addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                int col = jTable1.columnAtPoint(e.getPoint());
                int row = jTable1.rowAtPoint(e.getPoint());

                if (col < 0 || row < 0) {
                    return;
                }
                if (col == lastHoveredCell.x && row == lastHoveredCell.y) {
                    return;
                }

                // The previous cell's label is cleared only if it was in column 0. The (-1, -1)
                // reset makes this false, so a stale row index is never used.
                if (lastHoveredCell.x == 0) {
                    ((JLabel) tableData[lastHoveredCell.y][0]).setOpaque(false);
                }
                if (col == 0) {
                    ((JLabel) tableData[row][0]).setOpaque(true);
                }
                jTable1.repaint();
                lastHoveredCell.x = col;
                lastHoveredCell.y = row;
            }
        });
        // This listener does the real press handling. The generated jTable1MousePressed is empty.
        jTable1.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                final int r = jTable1.rowAtPoint(e.getPoint());
                // A press on row 0 opens a new chooser limited by the Mp3Collection filter, and
                // returns without touching playback.
                if (r == 0) {
                    jfc = new JFileChooser();
                    jfc.setFileFilter(Mp3Collection.getMp3Filter());
                    jfc.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            // A cancelled dialog, or one without a file, leaves the table
                            // unchanged.
                            if (jfc.getSelectedFile() == null || !JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
                                return;
                            }
                            // The array grows by one row. Existing rows are copied with their
                            // three slots, and the chosen file is appended with a play label, its
                            // name with ".mp3" removed, and its path.
                            Object[][] x = new Object[tableData.length + 1][3];
                            for (int i = 0; i < tableData.length; i++) {
                                System.arraycopy(tableData[i], 0, x[i], 0, tableData[0].length);
                            }
                            tableData = x;
                            tableData[tableData.length - 1][0] = makePlayLabel(playIcon);
                            tableData[tableData.length - 1][1] = jfc.getSelectedFile().getName().replace(".mp3", "");
                            tableData[tableData.length - 1][2] = jfc.getSelectedFile().getPath();
                            ((AbstractTableModel) jTable1.getModel()).fireTableDataChanged();
                            // The model reads tableData directly, so firing the change is enough
                            // to show the new row. Selecting it then runs the selection listener,
                            // which recomputes the fields for the new track.
                            final int row = jTable1.getRowCount() - 1;
                            jTable1.getSelectionModel().setSelectionInterval(row, row);
                            // Only .mp3 files are added to Mp3Collection, so only those come back
                            // in fillList the next time a panel is built. Any other chosen file
                            // stays in this table only.
                            if (jfc.getSelectedFile().getName().toLowerCase().endsWith(".mp3")) {
                                Mp3Collection.add(jfc.getSelectedFile());
                            }
                        }
                    });
                    jfc.showOpenDialog(SoundPanel.this);
                    return;
                }
                // In column 1 a press only selects the row. Only the icon column starts or stops
                // playback.
                if (0 != jTable1.columnAtPoint(e.getPoint())) {
                    return;
                }
                // The title in column 1 is the key that MediaPlayerWrapper uses to tell whether
                // this sound is playing.
                final Object o = jTable1.getValueAt(r, 1);
                // A press on the playing row stops it and restores its icon. Otherwise any
                // playback is stopped first, and every icon is reset before the new sound starts
                // once.
                if (MediaPlayerWrapper.isPlaying(o)) {
                    MediaPlayerWrapper.stop(this);
                    ((JLabel) tableData[r][0]).setIcon(r == 0 ? driveIcon : playIcon);
                } else {
                    MediaPlayerWrapper.stop(this);
                    // Row 0 keeps the drive icon, the pressed row gets the stop icon and all other
                    // rows the play icon.
                    for (int i = 0; i < tableData.length; i++) {
                        ((JLabel) tableData[i][0]).setIcon(i == 0 ? driveIcon : i == r ? stopIcon : playIcon);
                    }
                    // The completion callback may run off the event thread, so it queues the icon
                    // reset with invokeLater instead of changing the label directly.
                    MediaPlayerWrapper.playXTimes(1, new Object[]{this, o}, getmp3(), 0, new Runnable() {
                        @Override
                        public void run() {
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    ((JLabel) tableData[r][0]).setIcon(playIcon);
                                    jTable1.repaint();
                                }
                            });
                        }
                    });
                }
                jTable1.repaint();
            }
        });
    }

    /**
     * With no owner given, AlarmCreation decides the preferences node and the default sound.
     */
    public SoundPanel() {
        this.initComponents();
        initComponents2(AlarmCreation.class);
    }

    public SoundPanel(Class owner) {
        this.initComponents();
        initComponents2(owner);
    }
    /**
     * Icons are loaded once from the classpath and shared by all panels. Row 0 shows driveIcon,
     * the playing row stopIcon, and the other rows playIcon.
     */
    private static final ImageIcon playIcon = new ImageIcon(SoundPanel.class.getResource("/icon/1411751881_arrow-right-16.png"));
    private static final ImageIcon driveIcon = new ImageIcon(SoundPanel.class.getResource("/icon/1412903895_drive-script-16.png"));
    private static final ImageIcon stopIcon = new ImageIcon(SoundPanel.class.getResource("/icon/1411965053_view-stream-20.png"));

    @Override
    public boolean isReady() {
        return true;
    }
    private boolean isReady = true;
    private final List<ReadyStatusListener> readyStatusListeners = new ArrayList<>();

    @Override
    public void addReadyStatusListener(final ReadyStatusListener listener) {
        // The listener is added later on the event thread, the thread where setReady iterates the
        // list. A setReady run earlier in the same event task does not reach it.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                readyStatusListeners.add(listener);
            }
        });
    }
    /**
     * Up to two decimals with no trailing zeros: 3.0 prints as "3" and 2.456 as "2.46". Both
     * fields are written through it.
     */
    public static final DecimalFormat df = new DecimalFormat("#.##");

    /**
     * Reads the "duration" property, which the MP3 service provider gives in microseconds. The
     * value is divided by 1000 as a long, then by 60000 as a double, giving minutes. For example,
     * 185,500,000 microseconds gives 185,500 ms, about 3.09 minutes. Formats other than
     * TAudioFileFormat raise UnsupportedAudioFileException.
     */
    public static double getDurationWithMp3Spi(File file)
            throws UnsupportedAudioFileException, IOException {

        AudioFileFormat fileFormat = AudioSystem.getAudioFileFormat(file);

        if (fileFormat instanceof TAudioFileFormat) {
            Map<?, ?> properties = ((TAudioFileFormat) fileFormat).properties();
            String key = "duration";
            Long microseconds = (Long) properties.get(key);
            double mili = (microseconds / 1000);
            return (mili / 60000);

        } else {
            throw new UnsupportedAudioFileException();
        }
    }

    /**
     * Turns a wanted number of minutes into a play count, using SimpleMath.roof of minutes divided
     * by the track length. It then writes the count and the floored real playing time into the
     * fields for the current mode. Nothing changes when the selected row has no path (row 0) or
     * the file is gone.
     */
    public final void setPlayTimeTextUsingMinutes(double minutes) {
        try {
            final File f = getmp3();
            if (f == null) {
                return;
            }
            if (!f.exists()) {
                return;
            }
            final double duration = getDurationWithMp3Spi(f);
            final int times = SimpleMath.roof(minutes / duration);
            // In repeat-times mode the top field holds the count and the bottom the minutes.
            // Otherwise the two are swapped, matching the labels set by setRepeatTimes.
            if (getRepeatTimes()) {
                jTextFieldTop.setText(df.format(times));
                jTextFieldBottom.setText(df.format(SimpleMath.floor(times * duration)));
            } else {
                jTextFieldTop.setText(df.format(SimpleMath.floor(times * duration)));
                jTextFieldBottom.setText(df.format(times));
            }
        } catch (UnsupportedAudioFileException | IOException ex) {
            // Read failures are logged, and both fields keep their previous text.
            Logger.getLogger(SoundPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Same as setPlayTimeTextUsingMinutes, except that the count is given, so only the minutes are
     * derived. For example, 3 plays of a 2.5-minute track give floor of 7.5 in the minutes field.
     */
    public final void setPlayTimeTextUsingTimes(int times) {
        try {
            final File f = getmp3();
            if (f == null) {
                return;
            }
            if (!f.exists()) {
                return;
            }
            final double duration = getDurationWithMp3Spi(f);
            if (getRepeatTimes()) {
                jTextFieldTop.setText(df.format(times));
                jTextFieldBottom.setText(df.format(SimpleMath.floor(duration * times)));
            } else {
                jTextFieldTop.setText(df.format(SimpleMath.floor(duration * times)));
                jTextFieldBottom.setText(df.format(times));
            }
        } catch (UnsupportedAudioFileException | IOException ex) {
            Logger.getLogger(SoundPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Picks the field by the top label's text, so that label and setRepeatTimes must stay in step.
     * A decimal such as "2,5" becomes "2.5", and Integer.valueOf then throws NumberFormatException
     * to the caller.
     */
    protected int getPlayTimeInMinutes() {
        if (jLabelTop.getText().equals("minutes")) {
            return Integer.valueOf(jTextFieldTop.getText().replace(",", "."));
        } else {
            return Integer.valueOf(jTextFieldBottom.getText().replace(",", "."));
        }

    }

    /**
     * Mirror of getPlayTimeInMinutes, keyed on the label text "times".
     */
    protected int getPlayTimes() {
        if (jLabelTop.getText().equals("times")) {
            return Integer.valueOf(jTextFieldTop.getText().replace(",", "."));
        } else {
            return Integer.valueOf(jTextFieldBottom.getText().replace(",", "."));
        }
    }
    /**
     * The match is on the exact lower-case suffix, so "song.MP3" is rejected.
     */
    public static final FileFilter mp3Filter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return pathname.toString().endsWith(".mp3");
        }
    };
    /**
     * Row used when the selection is cleared or would land on row 0. It starts at 1, the first
     * real sound.
     */
    private int lastSelectedIndex = 1;
    /**
     * Shared by all panels. It is replaced on every press on row 0 and read back inside its own
     * action listener.
     */
    private static JFileChooser jfc;
    /**
     * Fallback title for fillList, compared ignoring case. The setter lower-cases it.
     */
    private String defaultSelectedSound = "tip toe";

    public void setDefaultSelectedSound(String sound) {
        defaultSelectedSound = sound.toLowerCase();
    }

    /**
     * The label itself is returned by the column-0 renderer, so the same object carries each row's
     * icon and hover state. Its background shows only while it is opaque.
     */
    private JLabel makePlayLabel(Icon icon) {
        JLabel label = new JLabel();
        label.setText(null);
        label.setIcon(icon);
        label.setOpaque(false);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setBackground(jTable1.getSelectionBackground());
        return label;
    }

    /**
     * Builds one row per collected mp3 plus row 0, so 3 sounds give 4 rows. Row 0 has only its
     * text and a null path, and getmp3 turns that null path into null.
     */
    private void fillList(Class owner) {
        tableData = new Object[Mp3Collection.getMp3s().size() + 1][3];
        tableData[0][1] = "Click here to select other files";
        for (int i = 0; i < Mp3Collection.getMp3s().size(); i++) {
            tableData[i + 1][1] = Mp3Collection.getMp3s().get(i).getName().replace(".mp3", "");
            tableData[i + 1][2] = Mp3Collection.getMp3s().get(i).getPath();
        }
        // The model shows two columns but reads the tableData field on every call. Replacing the
        // array and firing a data change is therefore enough when rows are added or removed.
        jTable1.setModel(new AbstractTableModel() {
            @Override
            public int getRowCount() {
                return tableData.length;
            }

            @Override
            public int getColumnCount() {
                return 2;
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                return tableData[rowIndex][columnIndex];
            }
        });

        // Row 0's title is drawn as selected while the mouse is anywhere over row 0. MouseInfo
        // gives screen coordinates, so the first cell's rectangle is moved by the table's screen
        // position and widened by the second column. The check runs only when the table repaints.
        jTable1.getColumnModel().getColumn(1).setCellRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                boolean hover = false;
                if (row == 0 && column == 1) {
                    Point p = MouseInfo.getPointerInfo().getLocation();
                    Rectangle cellRect = jTable1.getCellRect(0, 0, false);
                    Rectangle secondCellRect = jTable1.getCellRect(0, 1, false);
                    cellRect.x = cellRect.x + jTable1.getLocationOnScreen().x;
                    cellRect.y = cellRect.y + jTable1.getLocationOnScreen().y;
                    cellRect.width = cellRect.width + secondCellRect.width;
                    hover = cellRect.contains(p);
                }
                return jTable1.getDefaultRenderer(jTable1.getColumnClass(1)).getTableCellRendererComponent(jtable, value, isSelected || hover, hasFocus, row, column);
            }
        });

        // Returns the stored label for the row and ignores the selection flag. Row 0's opacity is
        // recomputed from the mouse position each time it is drawn, with the same
        // screen-coordinate test as the title column.
        jTable1.getColumnModel().getColumn(0).setCellRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                if (row == 0 && column == 0) {
                    Point p = MouseInfo.getPointerInfo().getLocation();
                    Rectangle cellRect = jTable1.getCellRect(0, 0, false);
                    Rectangle secondCellRect = jTable1.getCellRect(0, 1, false);
                    cellRect.x = cellRect.x + jTable1.getLocationOnScreen().x;
                    cellRect.y = cellRect.y + jTable1.getLocationOnScreen().y;
                    cellRect.width = cellRect.width + secondCellRect.width;
                    ((JLabel) tableData[0][0]).setOpaque(cellRect.contains(p));
                    return (JLabel) tableData[0][0];
                }
                return (JLabel) tableData[row][0];
            }
        });

        // getFirstIndex is the lowest row in the changed range, so this branch also runs when the
        // selection leaves row 0. The selection is moved back to lastSelectedIndex and the fields
        // are not recomputed.
        jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (e.getFirstIndex() == 0) {
                    jTable1.getSelectionModel().setSelectionInterval(lastSelectedIndex, lastSelectedIndex);
                    return;
                }
                // Intermediate events during a drag are skipped, and only the final selection
                // updates the fields.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                // The row selected now; a cleared selection keeps the last one
                if (jTable1.getSelectedRow() != -1) {
                    lastSelectedIndex = jTable1.getSelectedRow();
                }
                // The top field is parsed again, so both fields are rewritten for the newly
                // selected track's length.
                jTextFieldTopActionPerformed(null);
            }
        });
        // Selecting row 0 goes through the listener, which moves the selection to
        // lastSelectedIndex (1) as a starting point before the saved choice is searched.
        jTable1.changeSelection(0, 1, false, false);
        // The column-0 renderer casts these cells to JLabel, so the labels must exist before the
        // table is first painted.
        for (int i = 0; i < tableData.length; i++) {
            tableData[i][0] = makePlayLabel(i == 0 ? driveIcon : playIcon);
        }
        final String selectedSound = Preferences.userNodeForPackage(owner).get("selectedSound", defaultSelectedSound(owner));
        for (int i = 0; i < jTable1.getRowCount(); i++) {
            if (jTable1.getValueAt(i, 1).toString().equals(selectedSound)) {
                jTable1.getSelectionModel().setSelectionInterval(i, i);
                return;
            }
        }
        for (int i = 0; i < jTable1.getRowCount(); i++) {
            if (jTable1.getValueAt(i, 1).toString().equalsIgnoreCase(defaultSelectedSound)) {
                jTable1.getSelectionModel().setSelectionInterval(i, i);
                return;
            }
        }
    }

    /**
     * Only CountdownCreation gets its own default sound. Every other owner falls back to "Tip
     * toe".
     */
    private String defaultSelectedSound(Class owner) {
        if (owner.equals(CountdownCreation.class)) {
            return "Glockenspiel";
        }
        return "Tip toe";
    }

    /**
     * With no row selected, the row at lastSelectedIndex is used. Row 0 and other rows without a
     * path give null, which both setPlayTimeText methods treat as "nothing to compute".
     */
    protected File getmp3() {
        final int row = jTable1.getSelectedRow();
        final Object value = tableData[row == -1 ? lastSelectedIndex : row][2];
        if (value == null) {
            return null;
        }
        return new File(value.toString());
    }
    private Object[][] tableData;

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPopupMenuSoundItem = new JPopupMenu();
        jMenuItemRemove = new JMenuItem();
        jLabel2 = new JLabel();
        jPanel4 = new JPanel();
        // The text fields are keyed by name, which the field initializer has already set at this
        // point.
        jTextFieldTop = new DefaultTextField(name, true);
        jLabel1 = new JLabel();
        jLabelBottom = new JLabel();
        jLabelTop = new JLabel();
        jLabel4 = new JLabel();
        jTextFieldBottom = new DefaultTextField(name, true);
        jScrollPane2 = new JScrollPane();
        jTable1 = new JTable();

        jMenuItemRemove.setText("Remove sound");
        jMenuItemRemove.setToolTipText("");
        jMenuItemRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemRemoveActionPerformed(evt);
            }
        });
        jPopupMenuSoundItem.add(jMenuItemRemove);

        // Fixed at 465 by 98. Animated resizing then changes the height between minHeight and
        // maxHeight.
        setMaximumSize(new Dimension(465, 98));
        setMinimumSize(new Dimension(465, 98));
        setOpaque(false);
        setPreferredSize(new Dimension(465, 98));
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        jLabel2.setFont(new Font("Tahoma", 0, 18));
        jLabel2.setText("Sound");
        jLabel2.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jLabel2MousePressed(evt);
            }
        });

        jPanel4.setOpaque(false);

        jTextFieldTop.setFont(new Font("Tahoma", 0, 14));
        jTextFieldTop.setText("10");
        jTextFieldTop.setMaximumSize(new Dimension(55, 23));
        jTextFieldTop.setMinimumSize(new Dimension(55, 23));
        jTextFieldTop.setPreferredSize(new Dimension(55, 23));
        jTextFieldTop.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jTextFieldTopFocusLost(evt);
            }
        });
        jTextFieldTop.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                jTextFieldTopMouseWheelMoved(evt);
            }
        });
        jTextFieldTop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTextFieldTopActionPerformed(evt);
            }
        });

        jLabel1.setFont(new Font("Tahoma", 0, 14));
        jLabel1.setText("Repeat");

        jLabelBottom.setFont(new Font("Tahoma", 0, 14));
        jLabelBottom.setText("times");

        jLabelTop.setFont(new Font("Tahoma", 0, 14));
        jLabelTop.setText("minutes");

        jLabel4.setFont(new Font("Tahoma", 0, 14));
        jLabel4.setText("~");

        jTextFieldBottom.setFont(new Font("Tahoma", 0, 14));
        jTextFieldBottom.setText("10");
        jTextFieldBottom.setMaximumSize(new Dimension(55, 23));
        jTextFieldBottom.setMinimumSize(new Dimension(55, 23));
        jTextFieldBottom.setPreferredSize(new Dimension(55, 23));
        jTextFieldBottom.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jTextFieldBottomFocusLost(evt);
            }
        });
        jTextFieldBottom.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                jTextFieldBottomMouseWheelMoved(evt);
            }
        });
        jTextFieldBottom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTextFieldBottomActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextFieldTop, -2, 49, -2)
                .addGap(4, 4, 4)
                .addComponent(jLabelTop)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextFieldBottom, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelBottom)
                .addContainerGap(109, 32767))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1, -2, 21, -2)
                    .addComponent(jLabelTop, -2, 21, -2)
                    .addComponent(jTextFieldTop, -2, 21, -2)
                    .addComponent(jLabel4, -2, 21, -2)
                    .addComponent(jLabelBottom, -2, 21, -2)
                    .addComponent(jTextFieldBottom, -2, 21, -2))
                .addGap(0, 20, 32767))
        );

        // One 23-pixel row. formComponentResized later replaces this size.
        jScrollPane2.setPreferredSize(new Dimension(452, 23));

        jTable1.setFont(new Font("Tahoma", 0, 14));
        // Placeholder model, which fillList replaces with a two-column model over tableData.
        jTable1.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jTable1.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        jTable1.setRowHeight(23);
        // Mode 0 is ListSelectionModel.SINGLE_SELECTION, so getSelectedRow identifies the one
        // chosen sound.
        jTable1.setSelectionMode(0);
        jTable1.setShowVerticalLines(false);
        // Entered and exited drive the play-icon highlight, and released opens the remove menu.
        // The press handler here is empty.
        jTable1.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                jTable1MouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                jTable1MouseExited(evt);
            }
            public void mousePressed(MouseEvent evt) {
                jTable1MousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                jTable1MouseReleased(evt);
            }
        });
        jScrollPane2.setViewportView(jTable1);

        // Vertically: the "Sound" label, the sound list, then the repeat controls, all indented
        // from the left edge.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jPanel4, -2, -1, -2)
                            .addComponent(jScrollPane2, -2, 405, -2))))
                .addContainerGap(30, 32767))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jLabel2)
                .addGap(6, 6, 6)
                .addComponent(jScrollPane2, -2, -1, -2)
                .addGap(6, 6, 6)
                .addComponent(jPanel4, -2, -1, -2)
                .addContainerGap(-1, 32767))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jLabel2MousePressed(MouseEvent evt) {//GEN-FIRST:event_jLabel2MousePressed
        // With invalid text in the top field, its input verifier can keep focus there.
        jTable1.requestFocusInWindow();
    }//GEN-LAST:event_jLabel2MousePressed

    private void formMousePressed(MouseEvent evt) {//GEN-FIRST:event_formMousePressed
        jTable1.requestFocusInWindow();
    }//GEN-LAST:event_formMousePressed
    private boolean repeatTimes = false;

    public void setRepeatTimes(boolean repeatTimes) {
        // Switches which field holds the count and which the minutes, and changes the relation
        // sign between them. The field texts are not recalculated until the next handler run.
        jLabel4.setText(repeatTimes ? "\u2265" : "\u2264");
        jLabelTop.setText(repeatTimes ? "times" : "minutes");
        jLabelBottom.setText(!repeatTimes ? "times" : "minutes");
        this.repeatTimes = repeatTimes;
    }

    public boolean getRepeatTimes() {
        return repeatTimes;
    }
    private void formComponentResized(ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        // 81 pixels are kept for the title, the gaps and the controls. At height 104 the list is
        // 23 pixels (one row), and at 214 it is 133 pixels, almost six rows. The controls are then
        // moved 6 pixels below the list.
        final int x = 81;
        scrollSize.width = jScrollPane2.getWidth();
        scrollSize.height = getHeight() - x;
        jScrollPane2.setSize(scrollSize);
        jScrollPane2.setPreferredSize(scrollSize);
        jScrollPane2.setMinimumSize(scrollSize);
        jScrollPane2.setMaximumSize(scrollSize);
        jPanel4.setLocation(jPanel4.getLocation().x, jScrollPane2.getLocation().y + scrollSize.height + 6);
        // Scrolls so the selected row is near the top. The value is the selected row times the bar
        // maximum divided by the row count, using integer division. For example, with 10 rows and
        // a maximum of 230, row 4 gives 4 × 23 = 92. With no selection the value is negative, and
        // the scroll bar model clamps it to its minimum.
        final int value = jTable1.getSelectedRow() * (jScrollPane2.getVerticalScrollBar().getMaximum() / jTable1.getRowCount());
        jScrollPane2.getVerticalScrollBar().setValue(value);
        jScrollPane2.validate();
    }//GEN-LAST:event_formComponentResized

    /**
     * Keeps only the digits. In minutes mode, commas and dots become '.'. For example, "12a"
     * parses as 12, while "1,5" becomes "1.5" and fails in Integer.valueOf, which sets ready to
     * false. An empty result or a lone '.' becomes 0.
     */
    private void jTextFieldTopActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextFieldTopActionPerformed
        int caretPositon = jTextFieldTop.getCaretPosition();
        final int length = jTextFieldTop.getText().length();
        try {
            String digits = "";
            final String text = jTextFieldTop.getText();
            for (int x = 0; x < text.length(); x++) {
                try {
                    int digit = Integer.valueOf(String.valueOf(text.charAt(x)));
                    digits += digit;
                } catch (NumberFormatException ex) {
                }
                if (!getRepeatTimes() && (text.charAt(x) == ',' || text.charAt(x) == '.')) {
                    digits += '.';
                }
            }
            if (digits.isEmpty() || digits.length() == 1 && digits.contains(".") || digits.length() == 1 && digits.contains(",")) {
                digits = "0";
            }
            final int i = Integer.valueOf(digits);
            // Zero or negative counts as not ready. The fields are still rewritten from the parsed
            // value.
            setReady(0 < i);
            if (getRepeatTimes()) {
                setPlayTimeTextUsingTimes(i);
            } else {
                setPlayTimeTextUsingMinutes(i);
            }
        } catch (NumberFormatException | NullPointerException e) {
            setReady(false);
        }
        // If the rewrite shortened the text, the caret moves back by the difference. For example,
        // caret 5 in a 5-character text ends at 3 when the new text has 3 characters, which keeps
        // it within the text.
        final int x = jTextFieldTop.getText().length();
        if (length > x) {
            caretPositon -= length - x;
        }
        if (caretPositon < 0) {
            return;
        }
        jTextFieldTop.setCaretPosition(caretPositon);
    }//GEN-LAST:event_jTextFieldTopActionPerformed

    @Override
    public void setReady(boolean ready) {
        // Listeners are called only when the argument differs from isReady(), and each receives
        // isReady().
        if (isReady() == ready) {
            return;
        }
        isReady = ready;
        for (ReadyStatusListener rsl : readyStatusListeners) {
            rsl.readyStatusChanged(isReady());
        }

    }

    private void jTextFieldTopFocusLost(FocusEvent evt) {//GEN-FIRST:event_jTextFieldTopFocusLost
        // Runs only once the input verifier has allowed focus to leave.
        jTextFieldTopActionPerformed(null);
    }//GEN-LAST:event_jTextFieldTopFocusLost

    /**
     * Mirror of the top-field handler with the roles swapped: '.' is kept in repeat-times mode,
     * where this field holds minutes. Only NumberFormatException is caught here.
     */
    private void jTextFieldBottomActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextFieldBottomActionPerformed
        int caretPositon = jTextFieldBottom.getCaretPosition();
        final int length = jTextFieldBottom.getText().length();
        try {
            String digits = "";
            final String text = jTextFieldBottom.getText();
            for (int x = 0; x < text.length(); x++) {
                try {
                    int digit = Integer.valueOf(String.valueOf(text.charAt(x)));
                    digits += digit;
                } catch (NumberFormatException ex) {
                }
                if (getRepeatTimes() && (text.charAt(x) == ',' || text.charAt(x) == '.')) {
                    digits += '.';
                }
            }
            if (digits.isEmpty() || digits.length() == 1 && digits.contains(".") || digits.length() == 1 && digits.contains(",")) {
                digits = "0";
            }
            final int i = Integer.valueOf(digits);
            setReady(0 < i);
            // The bottom field holds the count when the panel is not in repeat-times mode.
            if (!getRepeatTimes()) {
                setPlayTimeTextUsingTimes(i);
            } else {
                setPlayTimeTextUsingMinutes(i);
            }
        } catch (NumberFormatException e) {
            setReady(false);
        }
        final int x = jTextFieldBottom.getText().length();
        if (length > x) {
            caretPositon -= length - x;
        }
        if (caretPositon < 0) {
            return;
        }
        jTextFieldBottom.setCaretPosition(caretPositon);
    }//GEN-LAST:event_jTextFieldBottomActionPerformed

    private void jTextFieldBottomFocusLost(FocusEvent evt) {//GEN-FIRST:event_jTextFieldBottomFocusLost
        jTextFieldBottomActionPerformed(null);
    }//GEN-LAST:event_jTextFieldBottomFocusLost

    private void jTable1MouseExited(MouseEvent evt) {//GEN-FIRST:event_jTable1MouseExited
        // Leaving the table removes every icon highlight. Cells that have no label yet are
        // skipped.
        for (Object[] tableData1 : tableData) {
            if (tableData1[0] != null) {
                ((JLabel) tableData1[0]).setOpaque(false);
            }
        }
        jTable1.repaint();
    }//GEN-LAST:event_jTable1MouseExited

    private void jTable1MouseEntered(MouseEvent evt) {//GEN-FIRST:event_jTable1MouseEntered
        final int col = jTable1.columnAtPoint(evt.getPoint());
        final int row = jTable1.rowAtPoint(evt.getPoint());
        // Covers the case where the first cell reached is an icon cell. Later moves are handled by
        // the motion listener.
        if (col == 0) {
            ((JLabel) tableData[row][0]).setOpaque(true);
        }
        jTable1.repaint();
    }//GEN-LAST:event_jTable1MouseEntered

    private void jTable1MousePressed(MouseEvent evt) {//GEN-FIRST:event_jTable1MousePressed
    }//GEN-LAST:event_jTable1MousePressed

    private void jTable1MouseReleased(MouseEvent evt) {//GEN-FIRST:event_jTable1MouseReleased
        final Point p = evt.getPoint();
        final int row = jTable1.rowAtPoint(p);
        final int col = jTable1.columnAtPoint(p);

        // A right-click or popup trigger on a title, other than row 0, offers removal.
        // isPopupTrigger is checked on release because platforms differ on which mouse event sets
        // it.
        if (col == 1 && row != 0 && (evt.isPopupTrigger() || evt.getButton() == MouseEvent.BUTTON3)) {
            File soundFolder = new File(FileAndFolderUtilities.getRootFolder() + "/sound");
            File soundFile = new File(tableData[row][2].toString());
            // Files whose absolute path contains the application's "sound" folder path get no
            // menu, so bundled sounds cannot be removed.
            if (!soundFile.getAbsolutePath().contains(soundFolder.getAbsolutePath())) {
                jPopupMenuSoundItem.show(jTable1, p.x, p.y);
                // The row is selected because the remove handler finds its row through
                // getSelectedRow.
                jTable1.getSelectionModel().setSelectionInterval(row, row);
            }
        }
    }//GEN-LAST:event_jTable1MouseReleased

    private void jMenuItemRemoveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemRemoveActionPerformed
        final int row = jTable1.getSelectedRow();
        // The sound leaves Mp3Collection as well as the table, so later panels built by fillList
        // do not list it.
        Mp3Collection.remove(new File(tableData[row][2].toString()));
        final Object[][] x = new Object[tableData.length - 1][3];
        // Copies every row except the removed one, column by column. Removing row 2 of rows 0 to 4
        // leaves the old rows 0, 1, 3 and 4.
        for (int j = 0; j < tableData[0].length; j++) {
            int n = 0;
            for (int i = 0; i < tableData.length; i++) {
                if (i != row) {
                    x[n++][j] = tableData[i][j];
                }
            }
        }
        tableData = x;
        // Old indices now point to other rows, or past the end, so the hover cell is forgotten.
        lastHoveredCell.setLocation(-1, -1);
        // the selection listener reads the sound of lastSelectedIndex while the table clears its selection
        final int next = Math.min(row, tableData.length - 1);
        lastSelectedIndex = next;
        ((AbstractTableModel) jTable1.getModel()).fireTableDataChanged();
        jTable1.getSelectionModel().setSelectionInterval(next, next);
    }//GEN-LAST:event_jMenuItemRemoveActionPerformed

    private void jTextFieldTopMouseWheelMoved(MouseWheelEvent evt) {//GEN-FIRST:event_jTextFieldTopMouseWheelMoved
        // Wheel up adds one and wheel down subtracts one, stopping at 0. Either change reruns the
        // field handler so the other field follows.
        int i = CountdownTimePanel.getInteger(((JTextField) evt.getSource()).getText());
        if (evt.getWheelRotation() < 0) {
            ((JTextField) evt.getSource()).setText((i + 1) + "");
            jTextFieldTopActionPerformed(null);
        } else {
            if (i <= 0) {
                return;
            }
            ((JTextField) evt.getSource()).setText((i - 1) + "");
            jTextFieldTopActionPerformed(null);
        }
    }//GEN-LAST:event_jTextFieldTopMouseWheelMoved

    private void jTextFieldBottomMouseWheelMoved(MouseWheelEvent evt) {//GEN-FIRST:event_jTextFieldBottomMouseWheelMoved
        // Same wheel handling for the bottom field, rerunning the bottom-field handler.
        int i = CountdownTimePanel.getInteger(((JTextField) evt.getSource()).getText());
        if (evt.getWheelRotation() < 0) {
            ((JTextField) evt.getSource()).setText((i + 1) + "");
            jTextFieldBottomActionPerformed(null);
        } else {
            if (i <= 0) {
                return;
            }
            ((JTextField) evt.getSource()).setText((i - 1) + "");
            jTextFieldBottomActionPerformed(null);
        }
    }//GEN-LAST:event_jTextFieldBottomMouseWheelMoved
    // <editor-fold defaultstate="collapsed" desc="Variables declaration - do not modify">//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabelBottom;
    /**
     * Its text, "minutes" or "times", is how getPlayTimeInMinutes and getPlayTimes find which
     * field holds which value.
     */
    private JLabel jLabelTop;
    private JMenuItem jMenuItemRemove;
    private JPanel jPanel4;
    private JPopupMenu jPopupMenuSoundItem;
    private JScrollPane jScrollPane2;
    private JTable jTable1;
    private JTextField jTextFieldBottom;
    private JTextField jTextFieldTop;
    // End of variables declaration//GEN-END:variables
    private boolean selected = false;
    private Color selectionBackground;
    /**
     * Reused on every resize to set all four sizes of the scroll pane.
     */
    private final Dimension scrollSize = new Dimension();
    /**
     * Background colors from Settings. paint draws with the first entry.
     */
    private Color[] color;

    @Override
    public void setSelected(boolean selected) {
        // When selected, the chosen row is drawn in the selection blue with white text. Otherwise
        // it gets a white background and black text, so it looks unhighlighted. Each play label
        // takes the same background, which is the color shown on hover.
        this.selected = selected;
        jTable1.setSelectionBackground(selected ? selectionBackground : Color.white);
        jTable1.setSelectionForeground(selected ? Color.white : Color.black);
        for (Object[] tableData1 : tableData) {
            ((JLabel) tableData1[0]).setBackground(selected ? jTable1.getSelectionBackground() : jTable1.getBackground());
        }
    }

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public boolean getForceLargeWindow() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setForceLargeWindow(boolean bln) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final void setColor(Color[] c) {
        // Stores the given array itself and does not repaint.
        color = c;
    }

    @Override
    public Color[] getColor() {
        return color;
    }
}
