/*
 * Implements both listener callbacks as empty methods so a subclass overrides only what it needs.
 */
package green.alarm.clock;

public class AlarmTimeChangedAdapter implements AlarmTimeChangedListener {

    public void propertyChanged() {
    }

    public void nextAlarmTimeChanged() {
    }
}
