/*
 * Shows a two-column table of file and web URIs taken from URICollection, where column 0 holds a
 * check-box icon label and column 1 the URI text, and lets the user tick, add and remove entries.
 * Row 0 of the backing array tableData is special: its icon opens a popup for adding a file or
 * website, and its text counts the ticked rows; every other row is [label, text, URI]. Tick state
 * is kept in two places that the select methods update together: which shared icon instance a
 * row's label holds, and a boolean per URI in the Preferences node for this package. As the
 * panel's height moves between minHeight and maxHeight, the resize handler and animation hooks
 * show or hide the scroll bar, hint and Test button. Colour is read from Settings under the class
 * name and refreshed by a listener that setVisible attaches and detaches.
 */
package green.alarm.clock.creation;

import green.alarm.clock.component.AbstractAlarm;
import green.alarm.clock.component.DefaultButton;
import green.alarm.clock.component.properties.Animateable;
import green.alarm.clock.component.properties.Colorable;
import green.alarm.clock.component.properties.Hoverable;
import green.alarm.clock.component.properties.Selectable;
import green.alarm.clock.utility.FileAndFolderUtilities;
import green.alarm.clock.utility.Painter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import settings.ColorSettingsChangedAdapter;
import settings.ColorSettingsChangedListener;
import settings.Settings;

import jalveRa.URICollection;

/**
 * Panel for the alarm-creation screen; each interface method is answered either by fixed values,
 * by plain stored flags, or by changes to the table's look.
 */
public class FileAndWebPanel extends JPanel implements Animateable, Selectable, Hoverable, ReadyOrNot, Colorable {

    private boolean hover;

    /**
     * initComponents must run first, because initComponents2 configures jTable1 and jScrollPane2,
     * which it creates; the default owner is AlarmCreation.class.
     */
    public FileAndWebPanel() {
        initComponents();
        initComponents2(AlarmCreation.class);
    }

    public FileAndWebPanel(Class owner) {
        initComponents();
        initComponents2(owner);
    }

    @Override
    public void setHovering(boolean isHovering) {
        hover = isHovering;
        repaint();
    }

    @Override
    public void beforeAnimation(boolean increasingSize) {
        jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
    }

    @Override
    public void afterAnimation(boolean increasingSize) {
        // Only a height of exactly maxHeight (191) counts as fully open, so any in-between height
        // keeps the bar hidden; validate lays the scroll pane out again under the new policy.
        boolean presentedMaxSize = getHeight() == maxHeight() ? true : false;
        if (presentedMaxSize) {
            jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            jScrollPane2.validate();
        } else {
            jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
            jScrollPane2.validate();
        }
    }

    @Override
    public void paint(Graphics g) {
        // Order matters: the background image in color[0] is drawn first so children paint over
        // it, Painter.erase runs with AbstractAlarm.insets after the children, and the border goes
        // last; for a width of 465 the border spans x 5 to 459.
        Painter.drawImage(g, getX(), getY(), getWidth(), getHeight(), color[0]);

        super.paint(g);

        Painter.erase(g, getX(), getY(), getWidth(), getHeight(), AbstractAlarm.insets);

        g.setColor(AbstractAlarm.borderColor);
        g.drawRect(5, 0, getWidth() - 11, getHeight() - 6);
    }

    @Override
    public int minHeight() {
        // Height when collapsed; formComponentResized maps heights between this and maxHeight onto
        // a 0..1 fraction.
        return 81;
    }

    @Override
    public int maxHeight() {
        // Height when fully open; the add popup, hint, Test button and scroll bar appear only at
        // exactly this height.
        return 191;
    }

    /**
     * Only stored and returned by setLarge and isLarge; nothing else here reads it.
     */
    private boolean isLarge = false;

    @Override
    public void setLarge(boolean selected) {
        isLarge = selected;
    }

    @Override
    public boolean isLarge() {
        return isLarge;
    }

    /**
     * Cell under the pointer as (column, row), or (-1, -1) for none; mouseMoved compares against
     * it to skip repeat events, and removal resets it because row indexes shift.
     */
    private final Point lastHoveredCell = new Point(-1, -1);
    /**
     * Instance field initialisers run before the constructor body, so this key is already set when
     * initComponents and initComponents2 pass it to Settings.getColor.
     */
    private final String name = getClass().getName();
    private ColorSettingsChangedListener colorListener;

    /**
     * Detaches the colour listener for callers that discard the panel without hiding it.
     */
    public void unregisterListeners() {
        Settings.removeColorSettingsChangedListener(colorListener);
    }

    @Override
    public void setVisible(boolean aFlag) {
        // Hiding always detaches the listener; showing attaches it only on a hidden-to-visible
        // change, so repeated setVisible(true) calls, or the first call on a panel that
        // initComponents2 already registered, do not add it twice.
        if (!aFlag) {
            Settings.removeColorSettingsChangedListener(colorListener);
        } else if (!isVisible()) {
            Settings.addColorSettingsChangedListener(colorListener);
        }
        super.setVisible(aFlag);
    }
    /**
     * Screen position of the add popup when it was last shown; the website dialog is placed there.
     */
    private Point jPopupLastLocation = new Point(-1, -1);

    private void initComponents2(Class owner) {
        // Loads the initial colours before the listener exists, so later changes arrive only
        // through colorChanged.
        setColor(Settings.getColor(name));

        colorListener = new ColorSettingsChangedAdapter() {

            @Override
            public void colorChanged() {
                Color[] N = Settings.getColor(name);
                // Arrays.equals compares element by element, so an event that changes nothing for
                // this key leaves the stored array untouched.
                if (!Arrays.equals(N, getColor())) {
                    setColor(N);
                }
            }

            @Override
            public void patternChanged() {
                repaint();
            }
        };

        Settings.addColorSettingsChangedListener(colorListener);

        // Table selection colour used by setSelected while the panel is selected.
        selectionBackground = new Color(51, 153, 255);

        // fillList installs a new model, and JTable rebuilds its columns when the model changes,
        // so the fixed 21-pixel width of column 0 must be set after this call.
        fillList(owner);

        jScrollPane2.getViewport().setBackground(Color.WHITE);

        jTable1.setTableHeader(null);
        // Row height 23 matches the collapsed layout: minHeight 81 less the 58-pixel offset in
        // formComponentResized leaves exactly one row, the summary row, visible.
        jTable1.setRowHeight(23);
        jTable1.setShowGrid(false);
        jTable1.setIntercellSpacing(new Dimension(0, 0));
        jTable1.getColumnModel().getColumn(0).setMinWidth(21);
        jTable1.getColumnModel().getColumn(0).setMaxWidth(21);

        // Hover highlight for the icon column: a label becomes opaque, so its background shows,
        // only while the pointer is over its cell.
        jTable1.addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                int col = jTable1.columnAtPoint(e.getPoint());
                int row = jTable1.rowAtPoint(e.getPoint());
                // Pointer outside every cell, or still in the same cell: nothing to change.
                if (col < 0 || row < 0) {
                    return;
                }

                if (col == lastHoveredCell.x && row == lastHoveredCell.y) {
                    return;
                }

                // The previous cell was an icon cell, so its label is turned transparent again; y
                // indexes tableData directly.
                if (lastHoveredCell.x == 0) {
                    ((JLabel) tableData[lastHoveredCell.y][0]).setOpaque(false);
                }

                if (col == 0) {
                    ((JLabel) tableData[row][0]).setOpaque(true);
                }

                // For example, moving from (0, 3) to (1, 3) clears row 3's highlight, sets none
                // because the new column is 1, repaints, and records (1, 3).
                jTable1.repaint();

                lastHoveredCell.x = col;
                lastHoveredCell.y = row;
            }
        });

        // Clicks on row 0 open the add popup just below that row, but only when the panel is fully
        // open; clicks in column 0 of any other row toggle that row's tick.
        jTable1.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                int r = jTable1.rowAtPoint(e.getPoint());
                if (r == 0) {
                    if (getHeight() == maxHeight()) {
                        jPopupMenuAddNew.show(jTable1, 0, jTable1.getRowHeight());
                        // Saved for jMenuItemAddWebActionPerformed, which opens its dialog at this
                        // spot.
                        jPopupLastLocation = jPopupMenuAddNew.getLocationOnScreen();
                    }
                    return;
                }

                if (0 != jTable1.columnAtPoint(e.getPoint())) {
                    return;
                }
                // Row 0 has already returned above, so this only stops a click below the last row,
                // where rowAtPoint gives -1.
                if (r <= 0) {
                    return;
                }

                JLabel l = (JLabel) tableData[r][0];
                // The icon identity decides the new state: an unchecked icon means the click ticks
                // the row, anything else unticks it.
                selectURI((URI) tableData[r][2], l.getIcon().equals(uncheckedIcon));

                jTable1.repaint();
            }
        });
    }
    /**
     * Shared icon instances; ImageIcon does not override equals, so a row counts as ticked only
     * when its label holds this exact object, and every label must be built from these fields.
     */
    private static final ImageIcon checkedIcon = new ImageIcon(FileAndWebPanel.class.getResource("/icon/1414514429_check-box-outline-16.png"));
    private static final ImageIcon addIcon = new ImageIcon(FileAndWebPanel.class.getResource("/icon/1415135354_add-circle-20.png"));
    private static final ImageIcon uncheckedIcon = new ImageIcon(FileAndWebPanel.class.getResource("/icon/1414514437_check-box-outline-blank-16.png"));

    /**
     * Reports true unconditionally.
     */
    @Override
    public boolean isReady() {
        return true;
    }
    private boolean isReady = true;

    private final List<ReadyStatusListener> readyStatusListeners = new ArrayList<ReadyStatusListener>();

    /**
     * The add is deferred to the event queue, so a listener registered now is not in the list
     * until the queued task runs, and is never added while setReady is looping over it.
     */
    @Override
    public void addReadyStatusListener(final ReadyStatusListener e) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                readyStatusListeners.add(e);
            }
        });
    }
    /**
     * Formats with at most two fraction digits, for example 1.256 as "1.26" and 2.0 as "2".
     */
    public static final DecimalFormat df = new DecimalFormat("#.##");
    /**
     * Rows of [icon label, display text, URI]; row 0 holds the add label, the summary text and
     * null. The model shows columns 0 and 1 only, and adding or removing a row replaces the whole
     * array.
     */
    private Object[][] tableData;

    /**
     * Row that selection falls back to when a change would select row 0; starts at the first item
     * row.
     */
    private int lastSelectedIndex = 1;
    private static JFileChooser jfc;
    /**
     * Matched exactly against the display text of each row in fillList; the setter stores it in
     * lower case.
     */
    private String defaultSelectedSound = "tip toe";
    private JButton jButtonTest;
    private JLabel jLabel2;
    private JLabel jLabelHint;
    private JMenuItem jMenuItemAddFile;
    private JMenuItem jMenuItemAddWeb;
    private JMenuItem jMenuItemRemove;
    private JPopupMenu jPopupMenuAddNew;
    private JPopupMenu jPopupMenuRemoveItem;
    private JScrollPane jScrollPane2;
    private JTable jTable1;
    private Color selectionBackground;

    public void setDefaultSelectedSound(String s) {
        defaultSelectedSound = s.toLowerCase();
    }

    /**
     * New labels start transparent, showing only the icon, with the table's current selection
     * colour as background so that making them opaque shows a highlight.
     */
    private JLabel makeLabel(Icon i) {
        JLabel jl = new JLabel();
        jl.setText(null);
        jl.setIcon(i);
        jl.setOpaque(false);
        jl.setHorizontalAlignment(JLabel.CENTER);
        jl.setBackground(jTable1.getSelectionBackground());

        return jl;
    }

    // Preferences takes keys of at most 80 characters
    private static String selectedKey(URI uri) {
        String key = "uriSelected" + uri;
        // "uriSelected" is 11 characters, so a URI string up to 69 characters keeps its full text
        // in the key; a longer one is keyed by its hashCode instead, e.g. "uriSelected" followed
        // by a number such as -12345.
        return key.length() <= Preferences.MAX_KEY_LENGTH ? key : "uriSelected" + uri.hashCode();
    }

    /**
     * Saves the tick for the URI in Preferences, rebuilds the icon label of every row holding that
     * URI, then recounts ticks over all item rows to rewrite the summary. The new label replaces
     * any hover opacity or background on the old one.
     */
    public void selectURI(URI uri, boolean select) {
        Preferences.userNodeForPackage(getClass()).putBoolean(selectedKey(uri), select);

        int n = 0;
        int i = 0;
        for (Object[] tableData1 : tableData) {
            // Row 0 is tested here too, but its URI cell is null, so equals never matches it.
            if (uri.equals(tableData1[2])) {
                tableData1[0] = makeLabel(select ? checkedIcon : uncheckedIcon);
            }

            if (i++ == 0) {
                continue;
            }

            if (((JLabel) tableData1[0]).getIcon().equals(checkedIcon)) {
                n++;
            }
        }

        // Singular only for exactly one: 0 gives "0 items selected", 1 gives "1 item selected", 3
        // gives "3 items selected".
        tableData[0][1] = n + " item" + ((n != 1) ? "s" : "") + " selected";
    }

    /**
     * Makes the table's ticks match the given list: listed URIs already in the table are ticked,
     * all others unticked, and listed URIs not in the table are appended and ticked. Rows already
     * present change only their labels here; the appended ones are also written to Preferences by
     * selectURI.
     */
    public void selectURI(List<URI> URIs) {
        // For example, with the list [a, empty, c] and rows a and b: copy starts as [a, c], row a
        // removes a from it, so a is ticked, b unticked, and c is appended afterwards. URIs whose
        // text is empty are never appended.
        List<URI> copy = new ArrayList<>();
        for (URI x : URIs) {
            if (!x.toString().isEmpty()) {
                copy.add(x);
            }
        }

        int i = 0;
        int n = 0;
        for (Object[] tableData1 : tableData) {
            if (i++ == 0) {
                continue;
            }

            URI uri = (URI) tableData1[2];
            copy.remove(uri);

            boolean select = URIs.contains(uri);
            tableData1[0] = makeLabel(select ? checkedIcon : uncheckedIcon);
            n += select ? 1 : 0;
        }

        tableData[0][1] = n + " item" + ((n != 1) ? "s" : "") + " selected";

        // URIs not yet in the table are appended; selectURI refreshes the summary row
        for (URI x : copy) {
            // Rows added this way are not put into URICollection.
            addURIWithoutUpdatingCollection(x);
            selectURI(x, true);
        }
    }

    private void fillList(Class owner) {
        // Row 0 holds the add button and the selection summary
        tableData = new Object[URICollection.getURIs().size() + 1][3];

        // Display text is the URI string with each "%20" turned back into a space; the URI itself
        // goes in the hidden third cell.
        for (int i = 0; i < URICollection.getURIs().size(); i++) {
            tableData[i + 1][1] = URICollection.getURIs().get(i).toString().replace("%20", " ");
            tableData[i + 1][2] = URICollection.getURIs().get(i);
        }

        // The model reads the tableData field on every call, so after the array is replaced,
        // fireTableDataChanged is all the table needs.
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

        // Row 0's text cell is drawn as selected while the pointer is anywhere over row 0, so the
        // add button and summary highlight together; other cells use the default renderer
        // unchanged.
        jTable1.getColumnModel().getColumn(1).setCellRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable jtable, Object o, boolean bln, boolean bln1, int i, int i1) {
                boolean hover = false;

                if (i == 0 && i1 == 1) {
                    Point p = java.awt.MouseInfo.getPointerInfo().getLocation();

                    // The two cell rectangles are joined and moved to screen coordinates to
                    // compare with the pointer; with the table at screen (100, 200) and widths 21
                    // and 384, the box is 405 wide at (100, 200), 23 high.
                    Rectangle c = jTable1.getCellRect(0, 0, false);
                    Rectangle c1 = jTable1.getCellRect(0, 1, false);

                    c.x += jTable1.getLocationOnScreen().x;
                    c.y += jTable1.getLocationOnScreen().y;
                    c.width += c1.width;

                    hover = c.contains(p);
                }

                // AbstractTableModel reports Object as the column class, so this is the table's
                // default Object renderer, called with the hover flag folded into isSelected.
                return jTable1.getDefaultRenderer(jTable1.getColumnClass(1)).getTableCellRendererComponent(
                        jtable, o, bln || hover, bln1, i, i1);
            }
        });

        // Column 0 returns the stored label itself, so its opacity, set by the mouse listeners,
        // and its background decide the look; the table's selection state is ignored.
        jTable1.getColumnModel().getColumn(0).setCellRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable jtable, Object o, boolean bln, boolean bln1, int i, int i1) {
                if (i == 0 && i1 == 0) {
                    Point p = java.awt.MouseInfo.getPointerInfo().getLocation();

                    Rectangle c = jTable1.getCellRect(0, 0, false);
                    Rectangle c1 = jTable1.getCellRect(0, 1, false);

                    c.x += jTable1.getLocationOnScreen().x;
                    c.y += jTable1.getLocationOnScreen().y;
                    c.width += c1.width;

                    ((JLabel) tableData[0][0]).setOpaque(c.contains(p));
                    return ((JLabel) tableData[0][0]);
                }

                return ((JLabel) tableData[i][0]);
            }
        });

        // Any change whose range begins at row 0 is undone by putting the selection back on
        // lastSelectedIndex, so row 0 does not stay selected; in-progress drag events are ignored.
        jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (e.getFirstIndex() == 0) {
                    jTable1.getSelectionModel().setSelectionInterval(lastSelectedIndex, lastSelectedIndex);
                    return;
                }

                if (e.getValueIsAdjusting()) {
                    return;
                }

                // The row selected now; a cleared selection keeps the last one
                if (jTable1.getSelectedRow() != -1) {
                    lastSelectedIndex = jTable1.getSelectedRow();
                }
            }
        });

        // Starts with row 0, which the listener above at once moves to lastSelectedIndex, row 1 at
        // first.
        jTable1.changeSelection(0, 1, false, false);

        // Row 0's label must exist before the first paint, since the column 0 renderer casts and
        // returns it.
        tableData[0][0] = makeLabel(addIcon);

        int n = 0;
        for (int i = 1; i < tableData.length; i++) {
            URI uri = (URI) tableData[i][2];

            // URIs never stored default to unticked.
            boolean select = Preferences.userNodeForPackage(getClass()).getBoolean(selectedKey(uri), false);
            if (select) {
                n++;
            }

            tableData[i][0] = makeLabel(select ? checkedIcon : uncheckedIcon);

        }

        tableData[0][1] = n + " item" + ((n != 1) ? "s" : "") + " selected";

        // The first row whose display text equals defaultSelectedSound is selected; when none
        // matches, the selection from above stays.
        for (int i = 0; i < jTable1.getRowCount(); i++) {
            if (jTable1.getValueAt(i, 1).toString().equals(defaultSelectedSound)) {
                jTable1.getSelectionModel().setSelectionInterval(i, i);
                return;
            }
        }
    }

    /**
     * Item rows whose label holds checkedIcon, in table order; row 0 is skipped and rows without a
     * label cell are passed over.
     */
    public List<URI> getSelectedURIs() {
        List<URI> l = new java.util.ArrayList<URI>();
        for (int i = 1; i < tableData.length; i++) {
            if (tableData[i][0] instanceof JLabel) {
                JLabel j = (JLabel) tableData[i][0];
                if (j.getIcon().equals(checkedIcon)) {
                    l.add((java.net.URI) tableData[i][2]);
                }
            }
        }
        return l;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPopupMenuRemoveItem = new javax.swing.JPopupMenu();
        jMenuItemRemove = new javax.swing.JMenuItem();
        jPopupMenuAddNew = new javax.swing.JPopupMenu();
        jMenuItemAddWeb = new javax.swing.JMenuItem();
        jMenuItemAddFile = new javax.swing.JMenuItem();
        jLabel2 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jButtonTest = new DefaultButton();
        jLabelHint = new javax.swing.JLabel();

        jMenuItemRemove.setText("Remove item");
        jMenuItemRemove.setToolTipText("");
        jMenuItemRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemRemoveActionPerformed(evt);
            }
        });
        jPopupMenuRemoveItem.add(jMenuItemRemove);

        jMenuItemAddWeb.setText("Add website");
        jMenuItemAddWeb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemAddWebActionPerformed(evt);
            }
        });
        jPopupMenuAddNew.add(jMenuItemAddWeb);

        jMenuItemAddFile.setText("Add file");
        jMenuItemAddFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemAddFileActionPerformed(evt);
            }
        });
        jPopupMenuAddNew.add(jMenuItemAddFile);

        // Fixed 465 by 98 size for the initial layout; the resize handler works from the actual
        // height after that.
        setMaximumSize(new java.awt.Dimension(465, 98));
        setMinimumSize(new java.awt.Dimension(465, 98));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(465, 98));
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        jLabel2.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jLabel2.setText("Files and websites");
        jLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jLabel2MousePressed(evt);
            }
        });

        jScrollPane2.setPreferredSize(new java.awt.Dimension(452, 23));

        jTable1.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // Placeholder four-column model; fillList replaces it from initComponents2.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jTable1.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        jTable1.setRowHeight(23);
        // One row at a time, which removal relies on through getSelectedRow.
        jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTable1.setShowVerticalLines(false);
        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jTable1MouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jTable1MouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jTable1MousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTable1MouseReleased(evt);
            }
        });
        jScrollPane2.setViewportView(jTable1);

        // Uses the same Settings entry as the panel's own colour.
        jButtonTest.setBackground(Settings.getColor(name)[0]);
        jButtonTest.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jButtonTest.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon/1421110832_check-circle-outline-16.png"))); // NOI18N
        jButtonTest.setText("Test");
        jButtonTest.setContentAreaFilled(false);
        jButtonTest.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonTestActionPerformed(evt);
            }
        });

        jLabelHint.setFont(new java.awt.Font("Segoe Print", 0, 14)); // NOI18N
        jLabelHint.setText("Selected items are opened as alarms go off");

        // The scroll pane is fixed at 405 pixels wide, with the hint and the 79-pixel Test button
        // sharing a line below it.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jLabel2)
                .addContainerGap(303, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabelHint, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonTest, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 405, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jLabel2)
                .addGap(8, 8, 8)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelHint)
                    .addComponent(jButtonTest, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(2, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Clicking the title gives the table keyboard focus.
     */
    private void jLabel2MousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel2MousePressed
        jTable1.requestFocusInWindow();
    }//GEN-LAST:event_jLabel2MousePressed

    /**
     * Clicking empty space in the panel also gives the table keyboard focus.
     */
    private void formMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMousePressed
        jTable1.requestFocusInWindow();
    }//GEN-LAST:event_formMousePressed

    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        // Fraction of the way from collapsed to open: 81 gives 0, 136 gives 0.5, 191 gives 1.
        double D = (double) (getHeight() - minHeight()) / (maxHeight() - minHeight());

        // The hint and Test button only show at exactly full height, matching afterAnimation's
        // test.
        if (getHeight() == maxHeight()) {
            jButtonTest.setVisible(true);
            jLabelHint.setVisible(true);

        } else {
            jButtonTest.setVisible(false);
            jLabelHint.setVisible(false);
        }

        // Space above and below the table: 58 pixels fixed plus the hint's share. For a hint 20
        // pixels high, 191 gives x = 78 and a table 113 high; 81 gives x = 58 and a table 23 high,
        // one row.
        int x = (int) (0
                + 40 + 10 + 8 + D * (jLabelHint.getPreferredSize().height));

        __d.width = jScrollPane2.getWidth();
        __d.height = getHeight() - x;

        // All four sizes are set because GroupLayout sizes the scroll pane from its preferred
        // size.
        jScrollPane2.setSize(__d);
        jScrollPane2.setPreferredSize(__d);
        jScrollPane2.setMinimumSize(__d);
        jScrollPane2.setMaximumSize(__d);

        int value = 0;
        // Scrolling back to the top keeps row 0, the add button and summary, in view after every
        // resize.
        jScrollPane2.getVerticalScrollBar().setValue(value);
        jScrollPane2.validate();


    }//GEN-LAST:event_formComponentResized

    @Override
    public void setReady(boolean b) {
        // Listeners run only when the value passed differs from isReady(), and each receives
        // isReady() afterwards.
        if (isReady() == b) {
            return;
        }

        isReady = b;

        for (ReadyStatusListener rsl : readyStatusListeners) {
            rsl.readyStatusChanged(isReady());
        }
    }
    private void jTable1MouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTable1MouseExited
        // Leaving the table clears every icon highlight, row 0 included; rows without a label yet
        // are passed over.
        for (Object[] tableData1 : tableData) {
            if (tableData1[0] != null) {
                ((JLabel) tableData1[0]).setOpaque(false);
            }
        }

        jTable1.repaint();
    }//GEN-LAST:event_jTable1MouseExited

    private void jTable1MouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTable1MouseEntered
        // Entering over an icon cell highlights it at once, before any mouseMoved event arrives.
        int col = jTable1.columnAtPoint(evt.getPoint());
        int row = jTable1.rowAtPoint(evt.getPoint());

        if (col == 0) {
            ((JLabel) tableData[row][0]).setOpaque(true);
        }

        jTable1.repaint();
    }//GEN-LAST:event_jTable1MouseEntered

    private void jTable1MousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTable1MousePressed

    }//GEN-LAST:event_jTable1MousePressed

    private void jTable1MouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTable1MouseReleased
        Point p = evt.getPoint();
        int row = jTable1.rowAtPoint(p);
        int col = jTable1.columnAtPoint(p);

        // A right click, or the platform popup trigger, on the text of an item row offers removal.
        if (col == 1 && row != 0 && (evt.isPopupTrigger() || evt.getButton() == MouseEvent.BUTTON3)) {
            File a = new File(FileAndFolderUtilities.getRootFolder() + "/sound");
            File b = new File(((URI) tableData[row][2]).getSchemeSpecificPart());

            // Bundled sounds cannot be removed
            if (b.getAbsolutePath().contains(a.getAbsolutePath())) {
                return;
            }

            jPopupMenuRemoveItem.show(jTable1, p.x, p.y);
            // The row is selected because the remove handler finds its target through
            // getSelectedRow.
            jTable1.getSelectionModel().setSelectionInterval(row, row);
        }
    }//GEN-LAST:event_jTable1MouseReleased

    private void jMenuItemRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemRemoveActionPerformed
        // Works on the row selected when the popup was opened.
        int row = jTable1.getSelectedRow();
        // Unticking the item first leaves the summary row counting the others
        selectURI((URI) tableData[row][2], false);
        // The URI also leaves URICollection, so it is gone from the list the next time fillList
        // runs.
        URICollection.remove((URI) tableData[row][2]);

        // Copies every row except the removed one into an array one row shorter, keeping order;
        // row 0 always stays.
        Object[][] x = new Object[tableData.length - 1][3];
        for (int j = 0; j < tableData[0].length; j++) {
            int n = 0;
            for (int i = 0; i < tableData.length; i++) {
                if (i != row) {
                    x[n++][j] = tableData[i][j];
                }
            }
        }

        tableData = x;
        // Row indexes after the removed one have shifted, so the remembered hover cell would point
        // at the wrong row.
        lastHoveredCell.setLocation(-1, -1);
        ((AbstractTableModel) jTable1.getModel()).fireTableDataChanged();
        // The row that moved into the removed one's place is selected, or the new last row: with
        // rows 0 to 4, removing 4 leaves length 4 and selects row 3.
        int next = Math.min(row, tableData.length - 1);
        jTable1.getSelectionModel().setSelectionInterval(next, next);
    }//GEN-LAST:event_jMenuItemRemoveActionPerformed

    /**
     * Appends a ticked row, writes its tick to Preferences and refreshes the summary, then adds
     * the URI to URICollection; a URI already in the table gets a second row, and selectURI ticks
     * both.
     */
    private void addURI(URI uri) {
        addURIWithoutUpdatingCollection(uri);
        selectURI(uri, true);

        URICollection.add(uri);
    }

    /**
     * Grows tableData by one row, copying the existing cell references, and selects the new last
     * row; it leaves the summary text to the caller's selectURI.
     */
    private void addURIWithoutUpdatingCollection(URI uri) {
        Object[][] x = new Object[tableData.length + 1][3];
        for (int i = 0; i < tableData.length; i++) {
            System.arraycopy(tableData[i], 0, x[i], 0, tableData[0].length);
        }

        tableData = x;

        // The new row starts ticked, using the shared checkedIcon so getSelectedURIs counts it.
        tableData[tableData.length - 1][0] = makeLabel(checkedIcon);
        tableData[tableData.length - 1][1] = uri.toString().replace("%20", " ");
        tableData[tableData.length - 1][2] = uri;

        ((AbstractTableModel) jTable1.getModel()).fireTableDataChanged();

        int row = jTable1.getRowCount() - 1;
        jTable1.getSelectionModel().setSelectionInterval(row, row);
    }

    private void jMenuItemAddFileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemAddFileActionPerformed

        // A fresh chooser each time, so no listener from an earlier dialog is left attached.
        jfc = new JFileChooser();

        jfc.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The listener also fires on cancel; only an approve with a chosen file adds
                // anything.
                if (jfc.getSelectedFile() == null || !JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
                    return;
                }
                // File.toURI gives a file: URI of the absolute path, escaping spaces as %20, which
                // the display text turns back into spaces.
                URI uri = jfc.getSelectedFile().toURI();
                addURI(uri);
            }
        });

        jfc.showOpenDialog(this);
    }//GEN-LAST:event_jMenuItemAddFileActionPerformed

    private void jMenuItemAddWebActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemAddWebActionPerformed
        URLFetcher x = new URLFetcher(main.MainWindow.INSTANCE, true);

        // Opens where the add popup last appeared.
        x.setLocation(jPopupLastLocation);
        x.setVisible(true);

        // The dialog's confirmed flag is read once setVisible returns; without confirmation
        // nothing is added.
        if (!x.confirmed) {
            return;
        }

        try {
            // Text that is not valid URI syntax is logged, and the table is left unchanged.
            addURI(new URI(x.jTextFieldURL.getText()));
        } catch (URISyntaxException ex) {
            Logger.getLogger(FileAndWebPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jMenuItemAddWebActionPerformed

    private void jButtonTestActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonTestActionPerformed
        // Each ticked URI is opened in table order; a failure on one is logged and the rest still
        // open, and nothing opens when Desktop is unsupported.
        if (Desktop.isDesktopSupported()) {
            for (URI uri : getSelectedURIs()) {
                try {
                    Desktop.getDesktop().browse(uri);
                } catch (IOException ex) {
                    Logger.getLogger(FileAndWebPanel.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }//GEN-LAST:event_jButtonTestActionPerformed
    private boolean selected = false;

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        // Selected panels use the blue selection colour with white text; unselected ones make the
        // selection white with black text.
        jTable1.setSelectionBackground(selected ? selectionBackground : Color.WHITE);
        jTable1.setSelectionForeground(selected ? Color.WHITE : Color.BLACK);

        // Icon labels take the matching background too, so highlighted icons agree with the row
        // colours.
        for (Object[] tableData1 : tableData) {
            ((JLabel) tableData1[0]).setBackground(selected ? jTable1.getSelectionBackground() : jTable1.getBackground());
        }
    }

    @Override
    public boolean isSelected() {
        return selected;
    }
    /**
     * Scratch size reused by formComponentResized on every resize.
     */
    private final Dimension __d = new Dimension();
    private Color[] color;

    @Override
    public boolean getForceLargeWindow() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setForceLargeWindow(boolean b) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public final void setColor(Color[] c) {
        color = c;
    }

    @Override
    public Color[] getColor() {
        return color;
    }
}
