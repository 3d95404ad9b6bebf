package green.alarm.clock.event;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseListener;
import java.util.Set;

public class EventListenerTools {

    /**
     * Adds the listener to the component and all its descendants, except those
     * whose class is in ignore.
     */
    public static void addListenerToItAndAllItsChildrenIgnoreSomeClasses(MouseListener l, Component c, Set<Class> ignore) {
        // Matches the exact class only, so subclasses still get the listener, and an ignored
        // component's descendants are skipped too.
        if (ignore.contains(c.getClass())) {
            return;
        }
        c.addMouseListener(l);
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                addListenerToItAndAllItsChildrenIgnoreSomeClasses(l, child, ignore);
            }
        }
    }
}
