package green.alarm.clock.component;

import java.io.File;

import mp3Collection.Mp3Collection;

public class StopwatchSoundEvent {

    public static final String TYPE_SLOWEST_PASSED = "Passing slowest",
            TYPE_BEFORE_SLOWEST = "Time before slowest",
            TYPE_SET_TIME = "Set time",
            TYPE_INTERVAL = "Interval",
            TYPE_BEFORE_FASEST = "Time before fastest",
            TYPE_FASTEST_PASSED = "Passing fastest";

    public static final StopwatchSoundEvent getDefault(String type) {
        switch (type) {
            case TYPE_SLOWEST_PASSED:
                return new StopwatchSoundEvent(TYPE_SLOWEST_PASSED, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, Mp3Collection.search("bell1"), 0);
            case TYPE_FASTEST_PASSED:
                return new StopwatchSoundEvent(TYPE_FASTEST_PASSED, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, Mp3Collection.search("bell2"), 0);
            case TYPE_INTERVAL:
                return new StopwatchSoundEvent(TYPE_INTERVAL, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, Mp3Collection.search("bell2"), 0);
            case TYPE_SET_TIME:
                return new StopwatchSoundEvent(TYPE_SET_TIME, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, Mp3Collection.search("bell2"), 0);
            case TYPE_BEFORE_FASEST:
                return new StopwatchSoundEvent(TYPE_BEFORE_FASEST, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, Mp3Collection.search("bell2"), 0);
            case TYPE_BEFORE_SLOWEST:
                return new StopwatchSoundEvent(TYPE_BEFORE_SLOWEST, Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE, Mp3Collection.search("bell2"), 0);
            default:
                return null;
        }
    }

    public StopwatchSoundEvent(String type, long nextTime, long originalTime, long period, File soundFile, long count) {
        this.type = type;
        this.nextTime = nextTime;
        this.originalTime = originalTime;
        this.period = period;
        this.soundFile = soundFile;
        this.count = count;
    }

    public StopwatchSoundEvent() {

    }

    public boolean requiresPeriod() {
        return !type.equals(TYPE_FASTEST_PASSED) && !type.equals(TYPE_SLOWEST_PASSED);
    }

    public String type;
    public long nextTime;
    public long period;
    public File soundFile;
    public long count = 0;
    public long extraValue = 0;
    public long originalTime;

    public String getType() {
        return ("StopwatchSoundEvent");
    }

    @Override
    public String toString() {
        return "StopwatchSoundEvent: Type=" + type + ", nextTime=" + nextTime + "period=" + period + ",type=" + type;
    }
}
