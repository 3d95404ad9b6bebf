package green.alarm.clock.event;

import java.awt.Component;

public interface DoneResizingEventListener {

    /**
     * Receives the component c once its resizing is done.
     */
    public void doneResizing(Component c);
}
