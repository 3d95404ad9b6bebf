/*
 * Pairs an alarm component with a Date and compares instances by value, so equal pairs can act as
 * one key in hashed collections.
 */
package green.alarm.clock;

import green.alarm.clock.component.properties.AlarmComponent;

import java.util.Date;
import java.util.Objects;

public class AlarmTime {

    public AlarmComponent component;
    public Date date;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AlarmTime)) {
            return false;
        }
        AlarmTime at = (AlarmTime) obj;
        // Equal only when both component and date match, and hashCode mixes the same two fields,
        // so equal instances always share a hash.
        return at.component.equals(component) && at.date.equals(date);
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 41 * hash + Objects.hashCode(this.component);
        hash = 41 * hash + Objects.hashCode(this.date);
        return hash;
    }

    public AlarmTime(AlarmComponent component, Date date) {
        this.component = component;
        this.date = date;
    }
}
