/*
 * An alarm that goes off once. It adds nothing to AbstractStandardAlarm except hiding the utility
 * button, naming its type (also through a static method usable without an instance) and handing
 * toString to stringParser.
 */
package green.alarm.clock.component;

import green.alarm.clock.utility.stringParser;

import java.util.Date;

/** An alarm that goes off once, at a date and time. */
public class OneTimeAlarm extends AbstractStandardAlarm {

    public OneTimeAlarm(Date alarmTime, long totalTime) {
        super(alarmTime, totalTime);
        setVisibleUtilityButton(false);
    }

    @Override
    public String getType() {
        return _getType();
    }

    public static String _getType() {
        return "One-time alarm";
    }

    @Override
    public String toString() {
        return stringParser.toString(this);
    }
}
