/*
 * Makes components of MainWindow.jPanel1 reorderable by mouse drag. setup gives a component a
 * motion listener that, during a drag, works out which component the dragged one would drop after
 * and marks that Movable with a drag marker. It also adds a mouse listener that records the
 * pressed component's index and, on release, computes the target index and calls
 * MainWindow.moveComponent. The drop target c, the marker list moved and the dragged component
 * with its index are static and shared by every set-up component, so one drag is tracked at a
 * time.
 */
package green.alarm.clock;

import green.alarm.clock.component.properties.Movable;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.MainWindow;

public class SetupDrag {

    private static int indexOfTheComponentBeingDragged;
    private static Component theComponentBeingDragged;
    private static final List<Movable> moved = new ArrayList<>();
    /**
     * Per-component flag, true once a drag event arrives and reset on release, so a plain click
     * never triggers a move.
     */
    private static final Map<Object, Boolean> didDragOccur = new HashMap<>();
    /**
     * Component to drop after, written by mouseDragged and read by mouseReleased; jSeparator1
     * stands for the top.
     */
    private static Component c;

    public static void setup(final Component component) {
        component.addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                didDragOccur.put(component, true);
                //do checking
                Point point = e.getLocationOnScreen();
                Point panel = MainWindow.INSTANCE.jPanel1.getLocationOnScreen();
                point.x -= panel.x;
                point.y -= panel.y;
                c = MainWindow.INSTANCE.jPanel1.getComponentAt(point);
                // Inside the panel, over the dragged component itself or over empty space: all
                // markers are cleared and no new one is painted.
                if (point.y >= 0 && (c == component || c == null)) {
                    for (Movable marked : moved) {
                        marked.paintDragMarker(false);
                    }
                    moved.clear();
                    return;
                }
                Component[] components = MainWindow.INSTANCE.jPanel1.getComponents();
                // In the upper half of c the drop counts as after the previous component, or after
                // jSeparator1 when c is first. For example, the upper half of index 2 gives index
                // 1.
                if (c != null && point.y < c.getY() + c.getHeight() / 2) {
                    int count = 0;
                    for (Component x : MainWindow.INSTANCE.jPanel1.getComponents()) {
                        if (x == c) {
                            break;
                        }
                        count++;
                    }
                    if (1 <= count) {
                        c = components[count - 1];
                    } else {
                        c = MainWindow.INSTANCE.jSeparator1;
                    }
                }
                // Below the stacked components the target is the last component; above the panel
                // (negative y) it is jSeparator1. Otherwise a target that isn't Movable clears the
                // markers.
                if (MainWindow.INSTANCE.getHeightOfAComponents() < point.y) {
                    c = components[components.length - 1];
                } else if (point.y < 0) {
                    c = MainWindow.INSTANCE.jSeparator1;
                } else if (!(c instanceof Movable)) {
                    for (Movable marked : moved) {
                        marked.paintDragMarker(false);
                    }
                    moved.clear();
                    return;
                }
                // A target that isn't Movable gets no marker, but c keeps it for the drop.
                if (!(c instanceof Movable)) {
                    return;
                }
                Movable movable = (Movable) c;
                // The marker is repainted only when the target changes, not on every drag event.
                if (!moved.contains(movable)) {
                    for (Movable marked : moved) {
                        marked.paintDragMarker(false);
                    }
                    moved.clear();
                    moved.add(movable);
                    movable.paintDragMarker(true);
                }
            }
        });
        component.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                theComponentBeingDragged = component;
                // Position of the pressed component in jPanel1; it equals the component count if
                // the component is not a child there.
                int index = 0;
                for (Component x : MainWindow.INSTANCE.jPanel1.getComponents()) {
                    if (x == component) {
                        break;
                    }
                    index++;
                }
                indexOfTheComponentBeingDragged = index;
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // null means this component was never dragged; false means its last drag was
                // already handled.
                if (didDragOccur.get(component) == null) {
                    return;
                }
                if (!didDragOccur.get(component)) {
                    return;
                }
                didDragOccur.put(component, false);
                for (Movable marked : moved) {
                    marked.paintDragMarker(false);
                }
                moved.clear();
                if (theComponentBeingDragged == null) {
                    theComponentBeingDragged = null;
                    return;
                }
                //now c contains the component the dragged one is dropped after
                int index;
                // Target slot is c's position plus one, meaning just after c, or 0 for
                // jSeparator1. If c is not found, the slot becomes the component count plus one.
                if (c != MainWindow.INSTANCE.jSeparator1) {
                    index = 1;
                    for (Component x : MainWindow.INSTANCE.jPanel1.getComponents()) {
                        if (x == c) {
                            break;
                        }
                        index++;
                    }
                } else {
                    //c contains jSeparator; index = 0
                    index = 0;
                }
                // Example: dragging index 2 and dropping after index 1 gives slot 2, the same
                // position, so nothing moves.
                if (indexOfTheComponentBeingDragged == index) //will stay on place
                {
                    theComponentBeingDragged = null;
                    return;
                }
                // A slot after the old position is lowered by one, since the dragged component no
                // longer occupies an earlier place. For example, dragging index 1 after index 3
                // gives slot 4, then 3, so moveComponent(1, 3).
                if (index > indexOfTheComponentBeingDragged) {
                    index--;
                }
                MainWindow.INSTANCE.moveComponent(indexOfTheComponentBeingDragged, index);
                theComponentBeingDragged = null;
            }
        });
    }
}
