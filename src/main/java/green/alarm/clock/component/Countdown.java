/*
 * Counts down to a set date and adds a utility button that restarts the countdown. Clicking it
 * opens a reset dialog. On confirmation it takes the new end time and total length from the dialog
 * and turns the alarm on. It then registers the new time with AlarmTimer and TimeLeftCounter and
 * refreshes the main window.
 */
package green.alarm.clock.component;

import green.alarm.clock.AlarmTime;
import green.alarm.clock.AlarmTimer;
import green.alarm.clock.TimeLeftCounter;
import green.alarm.clock.utility.stringParser;

import java.util.Date;

import javax.swing.ImageIcon;

import main.MainWindow;

/** A timer that tells time left until a specified date. */
public class Countdown 
extends AbstractStandardAlarm {

  
  
  /** Default constructor
   * @param alarmTime The time and date to countdown to.
   * @param totalTime The total length of the countdown.
   */
  public Countdown (Date alarmTime, long totalTime){
    super(alarmTime, totalTime);
    setVisibleUtilityButton(true);
    jButtonUtility1.setIcon(new ImageIcon(getClass().getResource("/icon/1414425528_history-32.png")));
    jButtonUtility1.setToolTipText("Reset this countdown");

    adUtilityButtonEvent(new Runnable(){public void run() {
      ResetCountdownDialog x = new ResetCountdownDialog(MainWindow.INSTANCE, true);
      x.setText("Reset countdown time?");
      x.setVisible(true);
      // The answer is read as soon as setVisible returns; a declined dialog leaves the countdown
      // untouched.
      if(!x.confirmed())
        return;
      
      setEditing(false);
      setAlarmTime(x.countdownTimePanel1.getTime());
      setOn(true);
      cc.setTime(getAlarmTime().getTime(), x.countdownTimePanel1.getTotalTime() );
      cc.paintNow();
      // Registered after setAlarmTime, so the AlarmTime built here carries the new end time.
      AlarmTimer.addAlarm(new AlarmTime(Countdown.this, getAlarmTime()));
      MainWindow.INSTANCE.updatePackage();
      TimeLeftCounter.add(Countdown.this);
    }});
  }

  /** Type name */
  @Override
  public String getType(){
    return _getType();
  }

  public static String _getType(){ return "Countdown";}
        
  @Override
  public String toString(){
    return stringParser.toString(this);
  }

  @Override
  public int getPlayTimes(){
    return super.getPlayTimes();
  }

    
}
