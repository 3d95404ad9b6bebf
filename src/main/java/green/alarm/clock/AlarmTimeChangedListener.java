package green.alarm.clock;

/**
 * Receives alarm change notifications; AlarmTimeChangedAdapter provides empty defaults.
 */
public interface AlarmTimeChangedListener {

    public void propertyChanged();

    /**
     * The time for the next go off is changed.
     */
    public void nextAlarmTimeChanged();
}
