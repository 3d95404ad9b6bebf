package green.alarm.clock.component;

import green.alarm.clock.utility.stringParser;

import java.util.Date;

public class Snooze extends AbstractStandardAlarm {

    public Snooze(Date alarmTime, long totalTime) {
        super(alarmTime, totalTime);
        setVisibleUtilityButton(false);
    }
    
    @Override
    public String getType(){
        return _getType();
    }
    public static String _getType(){
        return "Snooze";
    }
    
    @Override
    public String toString() {
        return stringParser.toString(this);
    }
    
    private int snoozeCount = 1;
    public void setSnoozeCount(int count){
        snoozeCount = count;
    }
    public int getSnoozeCount(){
        return snoozeCount;
    }
}
