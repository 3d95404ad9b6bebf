/*
 * Animates a component's bounds toward a goal rectangle. setBounds queues a Wrap, replacing any
 * queued one for the same component. animate, called each tick by AnimationThread, moves height,
 * width, x and y a fraction of the way. Once all four reach the goal, the component leaves the
 * queue, is validated, and the done-resizing listeners are told.
 */
package green.alarm.clock.animation;

import green.alarm.clock.event.DoneResizingEventListener;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class WindowAnimator {
	 
	private static final double speed = 0.4;
	static class Wrap {
		Component c;
		Rectangle goal;
		Wrap(Component c, Rectangle goal) {
			this.c = c; 
			this.goal = goal;
		}
	}
	
	public static boolean isResizing() {
		return !toAdjust.isEmpty();
	}
	
	protected static int animate() {
		int size = toAdjust.size();
		if (size == 0)
			return size;
		// Runs backwards because remove deletes entries inside this loop.
		for (int i = size - 1; 0 <= i; i --) {
			Wrap w = toAdjust.get(i);
			int delta = w.goal.height - w.c.getHeight();
			// Each step is 0.4 of the gap, truncated toward zero, and at least one pixel while a
			// gap remains: a gap of 7 gives 2, and a gap of 2 gives 1.
			int toResizeHeight = (int) (delta * speed);
			if (toResizeHeight == 0)
				toResizeHeight = delta != 0 ? ( delta < 0 ? -1 : 1 ) : 0;
			delta = w.goal.width - w.c.getWidth();
			int toResizeWidth = (int) (delta * speed);
			if (toResizeWidth == 0)
				toResizeWidth = delta != 0 ? ( delta < 0 ? -1 : 1 ) : 0;
			delta = w.goal.x - w.c.getX();
			int toResizeX = (int) (delta * speed);
			if (toResizeX == 0)
				toResizeX = delta != 0 ? ( delta < 0 ? -1 : 1 ) : 0;
			delta = w.goal.y - w.c.getY();
			int toResizeY = (int) (delta * speed);
			if (toResizeY == 0)
				toResizeY = delta != 0 ? ( delta < 0 ? -1 : 1 ) : 0;
			// All four steps are zero only when the bounds equal the goal.
			if (toResizeHeight == 0 && toResizeWidth == 0 && toResizeX == 0 && toResizeY == 0) {
				remove(w.c);
				w.c.validate();
			} else {
				Rectangle r = new Rectangle();
				r.height = w.c.getHeight() + toResizeHeight;
				r.width = w.c.getWidth() + toResizeWidth;
				r.x = w.c.getX() + toResizeX;
				r.y = w.c.getY() + toResizeY;
				w.c.setBounds(r);
			}
		}
		// The count is taken before removals, so a finishing tick still reports work.
		return size;
	}
	private static final List<Wrap> toAdjust = new ArrayList<Wrap>();
	public static void setBounds(Component c, Rectangle goal) {
		AnimationThread.initIfNeeded();
		// Replacing a queued animation of the same component also notifies the listeners for it.
		remove(c);
		toAdjust.add(new Wrap(c, goal));
	}
	
	private static void remove(Component c) {
		for (int i = toAdjust.size() - 1; 0 <= i; i --) {
			Wrap w = toAdjust.get(i);
			if (w.c == c) {
				toAdjust.remove(w);
				startDoneResizingEventListeners(w.c);
			}
		}
	}
	
	
	private static void startDoneResizingEventListeners (Component c) {
		// Pending removals are applied before notifying, so a listener can unregister itself
		// during doneResizing; the removal takes effect at the next notification.
		for (int i = toRemoveDoneResizingEventListeners.size() - 1; 0 <= i; i --) {
			doneResizingEventListeners.remove(toRemoveDoneResizingEventListeners.get(i));
			toRemoveDoneResizingEventListeners.remove(i);
		}
		for (DoneResizingEventListener d : doneResizingEventListeners)
			d.doneResizing(c);
	}
	
	public static void addDoneResizingEventListener(DoneResizingEventListener e) {
		doneResizingEventListeners.add(e);
	}
	
	public static void removeDoneResizingEventListener(DoneResizingEventListener e) {
		toRemoveDoneResizingEventListeners.add(e);
	}
	
	private static final List<DoneResizingEventListener> toRemoveDoneResizingEventListeners = new ArrayList<DoneResizingEventListener>();
	private static final List<DoneResizingEventListener> doneResizingEventListeners = new ArrayList<DoneResizingEventListener>();
	
}
