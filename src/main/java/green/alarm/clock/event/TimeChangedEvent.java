package green.alarm.clock.event;

import java.util.Date;

public interface TimeChangedEvent {

    /**
     * getTimeOfDay counts from midnight, so 07:30 gives 27,000,000 (7.5 × 3,600,000).
     */
    public Date getDate();

    /**
     * @return milliseconds since midnight
     */
    public long getTimeOfDay();

    public Object getId();
}
