/*
 * Converts clock components, colors, URI lists and stopwatch sound events to and from a flat text
 * in which each value sits between <name> and </name> tags. The toString overloads build that text
 * for each component kind. Alarm kinds share a common block from getCommon, and every component
 * kind ends with the window-size block. parse reads the text back by checking the type tag and
 * then pulling each field with getData, which returns the text between the first matching open and
 * close tags. Values are inserted as they are, so field text must not itself contain a tag that is
 * later looked up. parse logs any exception and returns null, while the other readers let
 * exceptions propagate.
 */
package green.alarm.clock.utility;

import green.alarm.clock.component.AbstractAlarm;
import green.alarm.clock.component.Clock;
import green.alarm.clock.component.Countdown;
import green.alarm.clock.component.Interval;
import green.alarm.clock.component.OneTimeAlarm;
import green.alarm.clock.component.RecurringAlarm;
import green.alarm.clock.component.Snooze;
import green.alarm.clock.component.Stopwatch;
import green.alarm.clock.component.StopwatchSoundEvent;
import green.alarm.clock.component.properties.AComponent;
import green.alarm.clock.component.properties.AlarmComponent;
import green.alarm.clock.component.properties.Animateable;

import java.awt.Color;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class stringParser {

    /**
     * Writes the four channels as "[r,g,b,a]", so opaque red gives "[255,0,0,255]", the form
     * stringToColor reads back.
     */
    public static String colorToString(Color c) {
        return "[" + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + "," + c.getAlpha() + "]";
    }

    /**
     * Prefixes each color with ';' and then drops the first character, so two colors give
     * "[..];[..]". The array must hold at least one color: for an empty one s stays "" and
     * substring(1, 0) throws StringIndexOutOfBoundsException.
     */
    public static String colorsToString(Color[] c) {
        String s = "";
        for(Color c1 : c) {
            s += ";" + colorToString(c1);
        }
        s = s.substring(1, s.length());
        return s;
    }

    /**
     * Reverses colorsToString, giving one Color per ';'-separated part in the same order.
     */
    public static Color[] stringToColors(String s) {
        String[] split = s.split(";");
        Color[] r = new Color[split.length];
        for(int i = 0; i < r.length; i++) {
            r[i] = stringToColor(split[i]);
        }
        return r;
    }
    
    public static Color stringToColor(String s) {
        // Removes the brackets and takes the first four comma-separated numbers as red, green,
        // blue and alpha. Fewer than four parts throws ArrayIndexOutOfBoundsException, and
        // non-numeric text throws NumberFormatException. The Color constructor rejects values
        // outside 0 to 255 with IllegalArgumentException.
        s = s.replace("[", "").replace("]", "");
        String[] ss = s.split(",");
        return new Color(
                Integer.valueOf(ss[0]), 
                Integer.valueOf(ss[1]), 
                Integer.valueOf(ss[2]), 
                Integer.valueOf(ss[3]));        
    }
    
    /**
     * Each URI is followed by a newline, including the last, so an empty list gives "".
     */
    public static String toString(List<URI> l) {
        String s = "";
        for(URI u : l) {
            s += u.toString() + "\n";
        }
        return s;
    }
    
    public static List<URI> toListOfURI(String s) {
        String[] S = s.split("\n");
        List<URI> x = new ArrayList<>();
        for(String _s : S) {
            // Blank lines are skipped. A line that is not a valid URI is logged and left out
            // instead of aborting, so the result can be shorter than the number of lines.
            if (!_s.isEmpty()) {
                try {
                    x.add(new URI(_s));
                } catch (URISyntaxException ex) {
                    Logger.getLogger(stringParser.class.getName()).log(Level.SEVERE, null, ex);
                }                
            }
        }
        return x;
    }
    
    /**
     * Reads the numbered blocks StopwatchSoundEvent0, StopwatchSoundEvent1 and so on, and stops at
     * the first index whose tag is absent, so a gap in the numbering drops every later block.
     * Because getData matches the full tag including '>', "<StopwatchSoundEvent1>" does not match
     * "<StopwatchSoundEvent10>".
     */
    public static List<StopwatchSoundEvent> stringToListOfStopwatchSoundEvent(String s) {
        List<StopwatchSoundEvent> r = new ArrayList<>();
        int i = 0;
        String data = getData(s, "StopwatchSoundEvent" + i);
        while(data != null) {
            r.add(stringToStopwatchSoundEvent(data));
            data = getData(s, "StopwatchSoundEvent" + ++i);
        }
        return r;
    }
    
    /**
     * Each event gets its own index-numbered outer tag so the reader can find the events one by
     * one; an empty list gives "".
     */
    public static String listOfStopwatchSoundEventToString(List<StopwatchSoundEvent> s) {
        String r = "";
        int i = 0;
        for(StopwatchSoundEvent sse : s) {
            r = r + "<StopwatchSoundEvent" + i + ">" +
                "<sseType>" + sse.type + "</sseType>" +
                "<nextTime>" + sse.nextTime + "</nextTime>" +
                "<extraValue>" + sse.extraValue + "</extraValue>" +
                "<originalTime>" + sse.originalTime + "</originalTime>" +
                "<period>" + sse.period + "</period>" +
                "<soundFile>" + sse.soundFile.getAbsolutePath() + "</soundFile>" +
            "</StopwatchSoundEvent" + i + ">";
            i++;
        }
        return r;
    }
    
    /**
     * Uses an unnumbered outer tag, which stringToListOfStopwatchSoundEvent does not look for,
     * though stringToStopwatchSoundEvent can still read the inner fields.
     */
    public static String toString(StopwatchSoundEvent s) {
        return "<StopwatchSoundEvent>" +
                "<sseType>" + s.type + "</sseType>" +
                "<nextTime>" + s.nextTime + "</nextTime>" +
                "<extraValue>" + s.extraValue + "</extraValue>" +
                "<originalTime>" + s.originalTime + "</originalTime>" +
                "<period>" + s.period + "</period>" +
                "<soundFile>" + s.soundFile.getAbsolutePath() + "</soundFile>" +
            "</StopwatchSoundEvent>";
    }

    /**
     * Reads the first occurrence of each field tag in s, so s should hold a single event. A
     * missing numeric tag makes getData return null, and Long.valueOf then throws
     * NumberFormatException.
     */
    public static StopwatchSoundEvent stringToStopwatchSoundEvent(String s) {
        StopwatchSoundEvent ss = new StopwatchSoundEvent();
        ss.nextTime = Long.valueOf(getData(s, "nextTime"));
        ss.extraValue = Long.valueOf(getData(s, "extraValue"));
        ss.originalTime = Long.valueOf(getData(s, "originalTime"));
        ss.period = Long.valueOf(getData(s, "period"));
        ss.type = getData(s, "sseType");
        ss.soundFile = new File(getData(s, "soundFile"));
        return ss;
    }
    
    /**
     * The casts assume ac is an AbstractAlarm and throw ClassCastException otherwise. The URI list
     * is embedded as newline-separated text inside <URIs>.
     */
    private static String getCommon(AlarmComponent ac) {
        return "<type>" + ac.getType() + "</type>" +
                "<manageVolume>" + ac.getManageVolume() + "</manageVolume>" +
                "<volume>" + ac.getVolume() + "</volume>" +
                "<alarmText>" + ac.getAlarmText() + "</alarmText>" +
                "<mp3File>" + ac.getMp3File().getAbsolutePath() + "</mp3File>" +
                "<wakeComputerFromSleep>" + ac.getWakeComputerFromSleep() + "</wakeComputerFromSleep>" +
                "<on>" + ac.isOn() + "</on>" +
                "<playTimes>" + ac.getPlayTimes() + "</playTimes>" +
                "<playTimeInMinutes>" + ac.getPlayTimeInMinutes() + "</playTimeInMinutes>" +
                "<totalTime>" + ((AbstractAlarm)ac).getTotalTime() + "</totalTime>" + 
                "<URIs>" + toString(((AbstractAlarm)ac).getURIs()) + "</URIs>";
    }
    
    /**
     * The alarm time is stored as epoch milliseconds from Date.getTime, which parse turns back
     * into a Date.
     */
    public static String toString(OneTimeAlarm ota) {
        return getCommon(ota) + 
                "<alarmTime>" + ota.getAlarmTime().getTime() + "</alarmTime>" +
                toString((Animateable)ota);
    }
    
    /**
     * Each component overload appends this block last, and parse reads forceLarge and isLarge for
     * every kind it handles.
     */
    public static String toString(Animateable a) {
        return 
            "<forceLarge>" + a.getForceLargeWindow() + "</forceLarge>" + 
            "<isLarge>" + a.isLarge() + "</isLarge>";
    }
    
    /**
     * Adds snoozeCount to the OneTimeAlarm fields; parse restores it with setSnoozeCount after
     * construction.
     */
    public static String toString(Snooze ota) {
        return getCommon(ota) + 
                "<alarmTime>" + ota.getAlarmTime().getTime() + "</alarmTime>" +
                "<snoozeCount>" + ota.getSnoozeCount() + "</snoozeCount>" +
                toString((Animateable)ota);
    }

    /**
     * Stopwatch skips getCommon and writes only its own fields. A null session start is stored as
     * an empty tag, which parse maps back to null.
     */
    public static String toString(Stopwatch ota) {
        Date d = ota.getStartOfCurrentSession();
        String s = d == null ? "" : String.valueOf(d.getTime());
        return 
            "<type>" + Stopwatch._getType() + "</type>" + 
            "<totalTime>" + ota.getTotalTime() + "</totalTime>" + 
            "<startOfCurrentSession>" + s + "</startOfCurrentSession>" +
            listOfStopwatchSoundEventToString(ota.getStopwatchSoundEvents()) +
            toString((Animateable)ota);
    }
    
    /**
     * parse restores repeat and interval with setters after building the Interval from alarmTime
     * and totalTime.
     */
    public static String toString(Interval i) {
        return getCommon(i) + 
                "<alarmTime>" + i.getAlarmTime().getTime() + "</alarmTime>" +
            "<repeat>" + i.getRepeat() + "</repeat>" +
            "<interval>" + i.getInterval() + "</interval>" +
            toString((Animateable)i);
    }

    public static String toString(Countdown ota) {
        return getCommon(ota) + 
                "<alarmTime>" + ota.getAlarmTime().getTime() + "</alarmTime>" +
                toString((Animateable)ota);
    }
    
    /**
     * Clock stores only its type and the window flags.
     */
    public static String toString(Clock c) {
        return "<type>" + Clock._getType() + "</type>" +
                toString((Animateable)c);
    }

    /**
     * timeOfDay is written as its plain numeric value, and days is written through
     * getDaysAsString.
     */
    public static String toString(RecurringAlarm ra) {
        return getCommon(ra) + 
                "<timeOfDay>" + ra.getTimeOfDay() + "</timeOfDay>" +
                "<days>" + getDaysAsString(ra.getDays()) + "</days>" +
                toString((Animateable)ra);
    }
    
    /**
     * Encodes each flag as t or f inside braces, so {true,false,true} gives "{t,f,t}" and an empty
     * array gives "{}".
     */
    public static String getDaysAsString(boolean[] days) {
        String r = "{";
        for(int i = 0; i < days.length; i++) {
            r += days[i] ? "t" : "f";
            if (i != days.length - 1) r += ",";
        }
        r += "}";        
        return r;
    }
    
    /**
     * Strips the outer braces and marks an entry true only when it is exactly "t". The result
     * always has eight slots: shorter input leaves the rest false, and more than eight entries
     * throws ArrayIndexOutOfBoundsException. For example, "{t,f,t}" yields true, false, true
     * followed by five false.
     */
    public static boolean[] getDaysAsBooleanArray(String days) {
        days = days.substring(1, days.length()-1);
        String[] X = days.split(",");
        boolean[] _days = new boolean[8];
        int i = 0;
        for(String x : X) {
            _days[i++] = x.equals("t");
        }
        return _days;
    }

    /**
     * Dispatches on the first <type> value. Any exception inside is logged and null is returned,
     * including a missing type tag, where getData returns null and equals throws
     * NullPointerException, and a malformed number.
     */
    public static AComponent parse(String s) {
        try {
            if (s == null) return null;
            
            String type = getData(s, "type");
            
            if (type.equals(Stopwatch._getType())) {
                Stopwatch x = new Stopwatch();
                // An empty session start is restored as null rather than passed to Long.valueOf,
                // which would throw on "".
                String start = getData(s, "startOfCurrentSession");
                x.setTotalTime(Long.valueOf(getData(s, "totalTime")), start.isEmpty() ? null : new Date(Long.valueOf(start)));
                x.addStopwatchSoundEvents(stringToListOfStopwatchSoundEvent(s));
                x.setForceLargeWindowForInitializing(Boolean.valueOf(getData(s, "forceLarge")));
                if (x instanceof Animateable) {
                    System.out.println(Boolean.valueOf(getData(s, "isLarge")));
                    x.setLarge(Boolean.valueOf(getData(s, "isLarge")));
                }                
                return x;
            }
            
            if (type.equals(Clock._getType())) {
                Clock c = new Clock();
                c.setForceLargeWindowForInitializing(Boolean.valueOf(getData(s, "forceLarge")));
                if (c instanceof Animateable) {
                    c.setLarge(Boolean.valueOf(getData(s, "isLarge")));
                }
                return c;
            }
            
            // For the alarm kinds totalTime is read once, and then the branch matching the type
            // builds ac with that kind's own constructor arguments.
            if (
                type.equals(RecurringAlarm._getType()) ||
                type.equals(OneTimeAlarm._getType()) ||
                type.equals(Countdown._getType()) ||
                type.equals(Snooze._getType()) ||
                type.equals(Interval._getType())) {
                
                long totalTime = Long.valueOf(getData(s, "totalTime"));
                AlarmComponent ac = null;
                
                if (type.equals(RecurringAlarm._getType())) {
                    long timeOfDay = Long.valueOf(getData(s, "timeOfDay"));
                    boolean[] days = getDaysAsBooleanArray(getData(s, "days"));
                    RecurringAlarm ra = new RecurringAlarm(days, timeOfDay, totalTime);
                    ac = ra;
                }

                if (type.equals(OneTimeAlarm._getType())) {
                    Date alarmTime = new Date(Long.valueOf(getData(s, "alarmTime")));
                    OneTimeAlarm ota = new OneTimeAlarm(alarmTime, totalTime);
                    ac = ota;
                }
                
                if (type.equals(Snooze._getType())) {
                    Date alarmTime = new Date(Long.valueOf(getData(s, "alarmTime")));
                    int snoozeCount = Integer.valueOf(getData(s, "snoozeCount"));
                    Snooze snooze = new Snooze(alarmTime, totalTime);
                    snooze.setSnoozeCount(snoozeCount);
                    ac = snooze;
                }
                
                if (type.equals(Interval._getType())) {
                    Date alarmTime = new Date(Long.valueOf(getData(s, "alarmTime")));
                    Interval cd = new Interval(alarmTime, totalTime);
                    cd.setRepeat(Long.valueOf(getData(s, "repeat")));
                    cd.setInterval(Long.valueOf(getData(s, "interval")));
                    ac = cd;                    
                }
                
                if (type.equals(Countdown._getType())) {
                    Date alarmTime = new Date(Long.valueOf(getData(s, "alarmTime")));
                    Countdown cd = new Countdown(alarmTime, totalTime);
                    ac = cd;
                }
                
                // The cast to AbstractAlarm assumes every animated alarm kind extends it; the
                // window flags are set before the shared fields below.
                if (ac instanceof Animateable) {
                    ((AbstractAlarm)ac).setForceLargeWindowForInitializing(Boolean.valueOf(getData(s, "forceLarge")));
                    ((Animateable)ac).setLarge(Boolean.valueOf(getData(s, "isLarge")));
                }
                
                if (ac == null) return null;

                // All shared fields are read before any setter runs, so a bad value in any of them
                // throws before a shared field is set on ac.
                String alarmText = getData(s, "alarmText");
                File mp3File = new File(getData(s, "mp3File"));
                int volume = Integer.valueOf(getData(s, "volume"));
                boolean wakeComputerFromSleep = Boolean.valueOf(getData(s, "wakeComputerFromSleep"));
                boolean on = Boolean.valueOf(getData(s, "on"));
                int playTimes = Integer.valueOf(getData(s, "playTimes"));
                double playTimeInMinutes = Double.valueOf(getData(s, "playTimeInMinutes"));              
                List<URI> URIs = toListOfURI(getData(s, "URIs"));

                ac.setURIs(URIs);
                ac.setAlarmText(alarmText);
                ac.setMp3File(mp3File);
                ac.setVolume(volume);
                ac.setWakeComputerFromSleep(wakeComputerFromSleep);
                ac.setOn(on);
                ac.setPlayTimes(playTimes);
                ac.setPlayTimeInMinutes(playTimeInMinutes);

                return ac;
            }
            // Reached only when the type tag names no handled kind, after which the method returns
            // null.
            System.out.println("you forgot to add type in this if");

        } catch(Exception e) {
            Logger.getLogger(stringParser.class.getName()).log(Level.SEVERE, null, e);
        }
        return null;
    }
    
    /**
     * Returns the text between the first open tag and the first close tag, or null if either is
     * absent. For example, getData("<a>5</a>", "a") gives a = 3 and b = 4, and the result is "5".
     * Nested tags with the same name pair the outer open tag with the inner close tag. A close tag
     * appearing before the open tag makes substring throw StringIndexOutOfBoundsException.
     */
    public static String getData(String s, String tag) {
        String _tag = "<" + tag + ">";
        String _endTag = "</" + tag + ">";
        if (s.contains(_tag) && s.contains(_endTag)) {
            int a = s.indexOf(_tag) + _tag.length();
            int b = s.indexOf(_endTag);
            
            if (a == -1 | b == -1) return null;
                
            return s.substring(a, b);
        }
        return null;
    }
}
