/*
 * Shows an analog clock in a panel together with digital time, weekday and date labels and three
 * buttons for full screen, forced large height and closing. The constructor wires the parts
 * together. Alarm changes rebuild the red alarm markers on the analog clock and on any full-screen
 * copy. Color and time settings listeners restyle or relabel the panel. Each time tick from the
 * analog clock refreshes the labels, changing day and date text only when they differ from the
 * last recorded values. Panel height moves between 49 and 239 pixels, and the analog clock is
 * shown only at the full 239.
 */
package green.alarm.clock.component;

import green.alarm.clock.AlarmTime;
import green.alarm.clock.AlarmTimer;
import green.alarm.clock.AnalogClock;
import green.alarm.clock.animation.ListAnimator;
import green.alarm.clock.component.properties.AComponent;
import green.alarm.clock.component.properties.Animateable;
import green.alarm.clock.component.properties.Colorable;
import green.alarm.clock.component.properties.Hoverable;
import green.alarm.clock.component.properties.Movable;
import green.alarm.clock.component.properties.Selectable;
import green.alarm.clock.event.TimeChangedEvent;
import green.alarm.clock.event.TimeChangedEventListener;
import green.alarm.clock.utility.Painter;
import green.alarm.clock.utility.TimeAndDateUtilities;
import green.alarm.clock.utility.stringParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import main.MainWindow;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

import settings.ColorSettingsChangedAdapter;
import settings.ColorSettingsChangedListener;
import settings.Settings;
import settings.TimeSettingsChangedAdapter;
import settings.TimeSettingsChangedListener;

/**
 * An analog clock, showing time. 
 * Contains an AnalogClock JComponent which is the actual analog clock, together 
 * with a time label, a day label, a date label and 3 buttons.
 */
public final class Clock 
extends JPanel 
implements AComponent, Animateable, Hoverable, Selectable, Movable, Colorable {
  
  /**
   * Alarm instants, in milliseconds, later than the time last passed to prepareMarkers; the list
   * is reused and refilled on every call.
   */
  private final List<Long> markers = new ArrayList<Long>();
  
  /** An animated analog clock */
  private AnalogClock analogClock1;

    
  /** Goes through the alarms and creates countdown arcs marking when they
   *  will go off, along the edge of the analog clock's bounds,
   *  as well as on full screen.
   *  @param totalTime The time you want the markers to be created from.
   */
  private void prepareMarkers(long totalTime){
    System.out.println(System.nanoTime());
    // The list is rebuilt from scratch each time, so an alarm gone from AlarmTimer also loses its
    // marker; only alarms strictly after totalTime qualify, and one falling exactly on it is
    // skipped.
    markers.clear();
    for(AlarmTime e : AlarmTimer.alarmTimes) {
      if(totalTime < e.date.getTime())
        markers.add(e.date.getTime());	
    }
    
    // Old markers are cleared on both clocks before the new ones are drawn, so repeated calls do
    // not pile up arcs; fullScreen is null while no full-screen view is open.
    analogClock1.clearMarkers(0);
    if (fullScreen != null) {
      fullScreen.analogClock1.clearMarkers(0);
    }

    for (Long l : markers) {
      // Each arc starts 250 ms before the alarm instant, with 500 as its span argument; an alarm
      // at 10:00:00.000 gives a start of 09:59:59.750.
      analogClock1.setCountdownFromAndTo(l - 250, 500, Color.red, 0, 2);
      if (fullScreen != null) {     
        fullScreen.analogClock1.setCountdownFromAndTo(l - 250, 500, Color.red, 0, 2);
      }
    }     
  }


  /**
   * Height animation needs no extra steps here; the resize listener already rechecks whether the
   * analog clock is shown.
   */
  public void beforeAnimation(boolean increasingSize) {
  }

  public void afterAnimation(boolean increasingSize) {
  }

  @Override
  public String toString(){
    return stringParser.toString(this);
  }

  @Override
  public String getType(){
    return _getType();
  } 

  /**
   * Static, so the type name can be read without an instance; getType returns the same string.
   */
  public static String _getType(){ return "Analog Clock";}
  
  @Override
  public void setVisible(boolean aFlag) {
    // The analog clock is initialised only when the panel is made visible, and before
    // super.setVisible so it is ready before the panel shows.
    if(aFlag){
      analogClock1.initIfNeeded();
    }
    super.setVisible(aFlag);
  }
  
  /**
   * -1 never equals a Joda day of week (1 to 7), so the first tick always sets the day label.
   */
  private int  previousDay    = -1,
               previousMinute = -1;
  /**
   * An instant one second after the epoch, so the first tick on any present-day date differs in
   * day or year and sets the date label.
   */
  private DateTime previousDate = new DateTime(new Date(1000));
  
  /**
   * Key under which this panel's colors are looked up in Settings; it is the fully qualified class
   * name, so every Clock shares it.
   */
  String name = getClass().getName();
  
  /** Listens to changes in the color settings */
  private final ColorSettingsChangedListener colorListener;
  
  /** To listen to changes in locale and date format settings */
  private final TimeSettingsChangedListener timeListener;

  /** Marks the alarms when they change */
  private final Runnable alarmListener;
  
  /** The full-screen version of this clock, or null when not shown. */
  protected FullScreenClock fullScreen;  
  
  /** The button in the top right corner that deletes this component from the Layout */
  private CloseButton closeButton1;
  
  /** Opens full screen, and makes this component maintain its heightened state */
  protected JButton jButtonFullscreen, jButtonLargeWindow;
  
  /** Digital representation of current time */
  private JLabel jLabelDate, jLabelDay, jLabelTime;
  
  /** Contains digital clock */
  private JPanel jPanel1;
  
  /** Contains buttons */
  private JPanel jPanel3; 
  
  /** Inner color of this component. */
  public Color innerColor;
  
  /** Tells us if this component has been selected. */
  private boolean isSelected;
  
  @Override
  public void unregisterListeners(){
    // Removes the three registrations this constructor made with Settings and AlarmTimer, then has
    // the analog clock drop its own listeners and shut down.
    Settings.removeColorSettingsChangedListener(colorListener);
    Settings.removeTimeSettingsChangedListener(timeListener);    
    AlarmTimer.removeAlarmTimeChangedListeners(alarmListener);
    analogClock1.unregisterListeners();
    analogClock1.shutdown();
  }
  
  /** Creates new form Clock */
  public Clock() {
    // Created before anything else, since the alarm listener, the label listeners and setColor all
    // use it.
    analogClock1 = new AnalogClock(Settings.getColor(name));      
    alarmListener = new Runnable(){
      public void run() {
        // Rebuilds the markers relative to the clock's current time whenever the alarm list
        // changes.
        prepareMarkers(analogClock1.getTime().getTime());
      }
    };
    AlarmTimer.addAlarmTimeChangedListeners(alarmListener);
    add(analogClock1);

    // Changes to color settings
    colorListener = new ColorSettingsChangedAdapter(){
      @Override
      public void colorChanged(){
        Color[] colors = Settings.getColor(name);
        // Restyles only when the stored colors differ, compared element by element.
        if(!Arrays.equals(colors, getColor()))
          setColor(colors);
      }
      @Override
      public void patternChanged(){
        // A pattern change needs no new colors, only a repaint.
        repaint();
      }
    };
    Settings.addColorSettingsChangedListener(colorListener);

    // Must run before anything below touches the labels, buttons or inner panels, which it
    // creates.
    initComponents();
    
    // None of the GroupLayout groups built in initComponents include analogClock1, so its position
    // and size are set by hand.
    analogClock1.setBounds(14, 43, 175, 175);
    jLabelTime.setFont(jLabelTime.getFont().deriveFont(18f));
    // Day and date fonts derive from the time label's font after it was set to 18 pt, so all three
    // share family and style and differ only in size (18, 14, 14).
    jLabelDay.setFont( jLabelTime.getFont().deriveFont(14f));
    jLabelDate.setFont(jLabelTime.getFont().deriveFont(14f));
    // Opaque so the background set by setColor is actually filled behind the text.
    jLabelDate.setOpaque(true);
    jLabelDay.setOpaque(true);
    jLabelTime.setOpaque(true);    


    timeListener = new TimeSettingsChangedAdapter(){
      @Override
      public void localeChanged(Locale newLocale, Locale oldLocale) {
        DateTime dt = new DateTime(analogClock1.getTime());
        setDateText(dt);
        setDayText(dt);
      }
      @Override
      public void dateFormatterChanged(DateTimeFormatter newTimeFormatter){
        DateTime dt = new DateTime(analogClock1.getTime());
        setDateText(dt);
      }
    };
    Settings.addTimeSettingsChangedListener(timeListener);
    

    analogClock1.addTimeChangedListener(new TimeChangedEventListener(){
      public void timeChanged(TimeChangedEvent t) {
        DateTime dt = new DateTime(analogClock1.getTime());
        String time = dt.toString(Settings.getTimeFormat());
        // Pads a single-digit hour: "7:05" becomes "07:05", while "17:05" is left alone because
        // its second character is a digit.
        if(time.charAt(1) == ':') time = "0" + time;
        jLabelTime.setText(time);

        boolean changeDate = false;
        // Weekday and date are tracked separately: previousDay is updated inside setDayText, while
        // previousDate changes only below, when either label changed.
        if(dt.getDayOfWeek() != previousDay) {
          setDayText(dt);
          changeDate = true;
          fixLayout();
        }
        // Comparing day of year and year together catches both a new day and the same day number
        // in another year.
        if(dt.getDayOfYear() != previousDate.getDayOfYear() ||
                dt.getYear() != previousDate.getYear()){
          setDateText(dt);
          changeDate = true;
          fixLayout();
        }
        // previousDate also moves on a weekday change alone; on an ordinary midnight both checks
        // fire anyway.
        if(changeDate)
          previousDate = dt;
    }});
    // Applied after initComponents, because setColor writes to the panels, labels and buttons it
    // creates.
    setColor(Settings.getColor(name));
    
    addComponentListener(new ComponentAdapter(){
      @Override
      public void componentResized(ComponentEvent e) {
        // Each resize rechecks whether the analog clock should be shown.
        fixLayout();
  }});
  } // constructor

  private void fixLayout(){
    // The analog clock is shown only at exactly maxHeight (239); at 49 or any height in between it
    // is hidden.
    analogClock1.setVisible(getHeight() == maxHeight());
  }
  /**
   * Sizes the label to its preferred size so the new text fits, then hides the day label when the
   * date text already contains the day name, ignoring case, as it does with a date format that
   * prints the weekday.
   */
  private void setDateText(DateTime dt){
      jLabelDate.setText(dt.toString(Settings.getDateFormat()));
      jLabelDate.setSize(jLabelDate.getPreferredSize());
      boolean b = jLabelDate.getText().toLowerCase().contains(jLabelDay.getText().toLowerCase());
      jLabelDay. setVisible(!b);
  }

  private void setDayText(DateTime dt){
    // Records the weekday for the next tick's comparison, then applies the same containment test
    // as setDateText against the date text currently shown.
    previousDay = dt.getDayOfWeek();
    jLabelDay.setText(TimeAndDateUtilities.getLocalizedDayFull(dt));
    jLabelDay.setSize(jLabelDay.getPreferredSize());
    jLabelDay.setVisible(!jLabelDate.getText().toLowerCase().contains(
            jLabelDay.getText().toLowerCase()));
  }

  /**
   * Builds the children and three GroupLayouts: jPanel3 holds the buttons side by side, jPanel1
   * puts time, day and date labels in a row, and the panel itself places jPanel1 on the left and
   * jPanel3 on the right near the top.
   */
  private void initComponents() {
    jPanel3 = new JPanel();
    closeButton1 = new CloseButton();
    jButtonLargeWindow = new DefaultButton();
    jButtonFullscreen = new DefaultButton();
    jPanel1 = new JPanel();
    jLabelTime = new JLabel();
    jLabelDay = new JLabel();
    jLabelDate = new JLabel();

    this.addMouseListener(new MouseAdapter(){
      @Override
      public void mousePressed(MouseEvent evt) {
        // Only the left button selects the panel; right and middle clicks are ignored.
        formMousePressed(evt);
      }
    });

    jPanel3.setBackground(Painter.invisible);

    // Icons come from the classpath; a missing resource makes getResource return null, and
    // building the icon then fails.
    closeButton1.setIcon(new ImageIcon(getClass().getResource("/icon/whiteX.png"))); // NOI18N
    // CloseButton sets the text "x" in its constructor; clearing it here leaves only the icon.
    closeButton1.setText("");
    closeButton1.setToolTipText("Close");
    closeButton1.setMargin(new Insets(0, 0, 0, 0));
    closeButton1.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent evt){
        closeButton1ActionPerformed(evt);
      }});

    jButtonLargeWindow.setBackground(getBackground());
    jButtonLargeWindow.setFont(new Font("Tahoma", 0, 14)); // NOI18N
    jButtonLargeWindow.setIcon(new ImageIcon(getClass().getResource("/icon/allwaysLarge.png"))); // NOI18N
    jButtonLargeWindow.setToolTipText("Toggle force large window");
    jButtonLargeWindow.setBorder(BorderFactory.createEmptyBorder(2, 3, 2, 3));
    jButtonLargeWindow.setContentAreaFilled(false);
    jButtonLargeWindow.setFocusPainted(false);
    jButtonLargeWindow.setHorizontalTextPosition(SwingConstants.CENTER);
    // Clicks within 250 ms of the previous one are ignored, so a double click does not toggle
    // twice.
    jButtonLargeWindow.setMultiClickThreshhold(250);
    jButtonLargeWindow.setOpaque(true);
    jButtonLargeWindow.setVerticalTextPosition(SwingConstants.BOTTOM);
    jButtonLargeWindow.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent evt){
        jButtonLargeWindowActionPerformed(evt);
      }});

    jButtonFullscreen.setBackground(getBackground());
    jButtonFullscreen.setFont(new Font("Tahoma", 0, 12)); // NOI18N
    jButtonFullscreen.setIcon(new ImageIcon(getClass().getResource("/icon/1422034022_fullscreen-16.png"))); // NOI18N
    jButtonFullscreen.setToolTipText("Activate fullscreen");
    jButtonFullscreen.setBorder(BorderFactory.createEmptyBorder(2, 3, 2, 3));
    jButtonFullscreen.setContentAreaFilled(false);
    jButtonFullscreen.setFocusPainted(false);
    jButtonFullscreen.setHorizontalTextPosition(SwingConstants.CENTER);
    jButtonFullscreen.setMultiClickThreshhold(250);
    jButtonFullscreen.setOpaque(true);
    jButtonFullscreen.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent evt){
        jButtonFullscreenActionPerformed(evt);
      }});

    GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    // Fixed 21-pixel widths with 1-pixel gaps make the button strip 65 pixels wide (3 × 21 + 2).
    jPanel3Layout.setHorizontalGroup(
      jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel3Layout.createSequentialGroup()
          .addGap(0, 0, 0)
          .addComponent(jButtonFullscreen, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
          .addGap(1, 1, 1)
          .addComponent(jButtonLargeWindow, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
          .addGap(1, 1, 1)
          .addComponent(closeButton1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
          .addGap(0, 0, 0))
    );
    // The inner group is non-resizable and each button may grow to Short.MAX_VALUE, so all three
    // stretch to the height of the tallest.
    jPanel3Layout.setVerticalGroup(
      jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
          .addGap(0, 0, 0)
          .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
              .addComponent(jButtonFullscreen, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(closeButton1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(jButtonLargeWindow, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      )
    );

    // Placeholder texts, replaced by the time-changed listener.
    jLabelTime.setText("jLabel1");

    jLabelDay.setText("jLabel2");

    jLabelDate.setText("jLabel3");

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    // The trailing gap of at least 87 pixels absorbs extra width, so the labels stay packed to the
    // left.
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
          .addGap(29, 29, 29)
          .addComponent(jLabelTime)
          .addGap(3, 3, 3)
          .addComponent(jLabelDay)
          .addGap(3, 3, 3)
          .addComponent(jLabelDate)
          .addContainerGap(87, Short.MAX_VALUE))
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jLabelDate, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
      .addComponent(jLabelTime, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addComponent(jLabelDay, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
          .addGap(13, 13, 13)
          .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGap(18, 18, 18)
          .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addGap(12, 12, 12))
    );
    // The bottom gap of at least 248 pixels reserves the space below the header, where
    // analogClock1 sits at its fixed bounds.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(layout.createSequentialGroup()
                  .addGap(1, 1, 1)
                  .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
              .addGroup(layout.createSequentialGroup()
                  .addGap(9, 9, 9)
                  .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          )
          .addContainerGap(248, Short.MAX_VALUE))
    );
  }

  private void formMousePressed(MouseEvent evt) {
    if(evt.getButton() == MouseEvent.BUTTON1){
      MainWindow.INSTANCE.selectComponent(this);
    }
  }

  private void closeButton1ActionPerformed(ActionEvent evt) {
    // Asks the main window to remove this panel.
    MainWindow.INSTANCE.removeAComponent(this);
  }

  /**
   * Empty hook, run later on the event thread once the full-screen window has been shown.
   */
  public void updateFullScreen(){}
  private void jButtonFullscreenActionPerformed(ActionEvent evt) {
    // The button stays selected while the full-screen view is open; the overridden dispose clears
    // it and nulls fullScreen, which stops prepareMarkers from drawing on a closed window.
    jButtonFullscreen.setSelected(true);
    fullScreen = new FullScreenClock(this){
      @Override
      public void dispose() {
        jButtonFullscreen.setSelected(false);
        super.dispose();
        fullScreen = null;
      }
    };
    fullScreen.setBackground(getBackground());
    fullScreen.setVisible(true);
    SwingUtilities.invokeLater(new Runnable(){
      public void run() {
        updateFullScreen();
      }});
		// Called after fullScreen is assigned, so the new window also receives the current alarm
		// markers.
		prepareMarkers(analogClock1.getTime().getTime());
  }

  private void jButtonLargeWindowActionPerformed(ActionEvent evt) {
    // Flips the forced-large state; a plain JButton does not toggle its own selected state on
    // click.
    setForceLargeWindow(!jButtonLargeWindow.isSelected());
  }

  public int minHeight(){
    // When forced large, the minimum equals the maximum, so the panel cannot collapse to 49
    // pixels.
    return getForceLargeWindow() ? maxHeight() : 49;
  }

  public int maxHeight(){
    return 239;
  }

  /** Sets the inner color, unless it is null or unchanged.
   * @param c The new inner color.
   */
  public void setInnerColor(Color c) {
    // A null or equal color leaves the current value untouched.
    if (c == null || c.equals(innerColor)) return;
    innerColor = c;
  }

  /** Returns the inner color
   */
  public Color getInnerColor() {
    return innerColor;
  }



  @Override
  public void paint(Graphics g) {
    // Children are painted first, then the outer area is erased, and the border and drag marker
    // are drawn on top.
    super.paint(g);
    Painter.erase(g, getX(), getY(), getWidth(), getHeight(), AbstractAlarm.insets);
    g.setColor(AbstractAlarm.borderColor);
    // For a 300 by 100 panel the border spans x 5 to 294 and y 0 to 94, leaving rows 95 to 99 free
    // for the drag marker below.
    g.drawRect(5, 0, getWidth() - 11, getHeight() - 6);
    
    if(paintDragMarker){
      g.setColor(Painter.getColor(4));
      g.fillRect(0, getHeight() - 5, getWidth(), 5);
    }
  }

  public void setHovering(boolean hover) {
  }

  public void setSelected(boolean selected) {
    // Through CloseButton.setBackground this also becomes the color the close button fades back to
    // after hover or focus ends.
    closeButton1.setBackground(selected ? Painter.closeButtonColor : Painter.closeButtonGrayColor );
    isSelected = selected;
  }

  public boolean isSelected(){
    return isSelected;
  }

  private boolean paintDragMarker = false;
  public void paintDragMarker(boolean b) {
    // Requests a repaint so the strip under the border appears or disappears.
    paintDragMarker = b;
    repaint();
  }

  /**
   * Last array passed to setColor; colorChanged compares new settings against it.
   */
  private Color[] color;

  public boolean getForceLargeWindow() {
    return jButtonLargeWindow.isSelected();
  }

  public void setForceLargeWindow(boolean f) {
    jButtonLargeWindow.setSelected(f);
    // The flag is set before the height is chosen, so minHeight sees the new value: true animates
    // to 239, false to 49.
    ListAnimator.setHeight(this, f ? maxHeight() : minHeight());
  }

  /** Used during initialization; sets the flag without animating the height */
  public void setForceLargeWindowForInitializing(boolean f){
    // Only the button state changes; no height animation is started, unlike setForceLargeWindow.
    jButtonLargeWindow.setSelected(f);
  }  
  
  
  
  
  

  /* Interfaces: colorable, hoverable, movable Selectable*/
  
  public final void setColor(Color[] c){
    // Only c[0] is used, so c needs at least one element; the close button is left out because its
    // color follows selection.
    color = c;
    setBackground(c[0]);
    jPanel3.setBackground(c[0]);
    jPanel1.setBackground(c[0]);
    jLabelDate.setBackground(c[0]);
    jLabelDay.setBackground(c[0]);
    jLabelTime.setBackground(c[0]);
    analogClock1.setBackground(c[0]);
    jButtonFullscreen.setBackground(c[0]);
    jButtonLargeWindow.setBackground(c[0]);
  }

  public Color[] getColor(){
    return color;
  }
  
  private boolean isLarge = false;
  public void setLarge(boolean l){
    isLarge = l;
  }
  
  public boolean isLarge(){
    return isLarge;
  }

}
