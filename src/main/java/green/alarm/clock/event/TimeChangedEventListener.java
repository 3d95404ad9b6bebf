package green.alarm.clock.event;

public interface TimeChangedEventListener {

    /**
     * Called with each event, which carries a date, a time of day and an id.
     */
    public void timeChanged(TimeChangedEvent e);
}
