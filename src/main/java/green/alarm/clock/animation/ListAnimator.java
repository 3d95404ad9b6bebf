/*
 * Animates the heights of JPanels stacked in a list. setHeight queues a Wrap per panel, replacing
 * any queued one. animate, called each tick by AnimationThread on the event thread, steps each
 * panel's minimum height toward its goal, writes the new height into all four size properties and
 * restacks the siblings. A panel that stops changing leaves the queue, which calls its
 * afterAnimation and notifies the done-resizing listeners; listener removals wait until the next
 * notification.
 */
package green.alarm.clock.animation;

import green.alarm.clock.component.properties.Animateable;
import green.alarm.clock.component.properties.Selectable;
import green.alarm.clock.event.DoneResizingEventListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class ListAnimator {
	 
	
	/**
	 * Every child of parent must be a JPanel that implements Selectable and Animateable; child o
	 * grows to maxHeight and all the others shrink to minHeight.
	 */
	public static void selectComponent(Component o, Container parent) {
		for (Component c : parent.getComponents()) {
			((Selectable) c).setSelected(c == o);
			Animateable a = ((Animateable) c);
			int targetHeight = c == o ? a.maxHeight() : a.minHeight();
			ListAnimator.setHeight((JPanel) c, targetHeight);
			a.setLarge(targetHeight == a.maxHeight());
		}
	}
	
	static class Wrap {
		boolean increasingSize;
		JPanel c;
		int goalHeight;
		Wrap(JPanel c, int goalHeight) {
			this.c = c;
			this.goalHeight = goalHeight;
			// The direction is fixed from the minimum height at queue time and passed to
			// beforeAnimation now and to afterAnimation when the Wrap leaves.
			increasingSize = c.getMinimumSize().height < goalHeight;
			((Animateable) c).beforeAnimation(increasingSize);
		}
	}
	
	public static boolean isResizing() {
		return !toAdjust.isEmpty();
	}
	
	protected static int animate() {
		int size = toAdjust.size();
		if (size == 0)
			return size;
		// Runs backwards because remove deletes entries from toAdjust inside this loop.
		for (int i = size - 1; 0 <= i; i --) {
			Wrap w = toAdjust.get(i);
			// The minimum size serves as the panel's current height.
			int height = Interpolate.interpolate(w.c.getMinimumSize().height, w.goalHeight, 
					w.increasingSize ? 0.4 : 0.4);
			if (height != w.c.getMinimumSize().height) {
				w.c.setMaximumSize(new Dimension(Integer.MAX_VALUE, height));
				w.c.setPreferredSize(new Dimension(0, height));
				w.c.setSize(new Dimension(w.c.getWidth(), height));
				w.c.setMinimumSize(new Dimension(0, height));
			} else {
				// No change means the goal is reached; the parent is validated so its layout picks
				// up the final size.
				remove(w.c);
				if (w.c.getParent() != null)
					w.c.getParent().validate();;
			}
		}
		// Lays out each animating panel's parent by hand: each child goes to x 0 and y equal to
		// the summed heights before it, so heights 40 and 60 put the third child at y 100.
		for (Wrap w : toAdjust) {
			Container parent = w.c.getParent();
			if (parent == null)
				continue;
			int height = 0;
			int componentCount = parent.getComponentCount();
			for (int i = 0; i < componentCount; i ++) {
				height += parent.getComponent(i).getHeight();
				if (i + 1 < componentCount) {
					parent.getComponent(i + 1).setLocation(0, height);
				}
			}
		}
		// The count is taken before removals, so the tick that finishes the last panel still
		// reports work.
		return size;
	}
	private static final List<Wrap> toAdjust = new ArrayList<Wrap>();
	public static void setHeight(JPanel c, int goalHeight) {
		AnimationThread.initIfNeeded();
		if (c instanceof Animateable)
			((Animateable) c).setLarge(goalHeight == ((Animateable)c).maxHeight());
		// Ending a queued animation of the same panel first fires its afterAnimation and the
		// listeners, then the new Wrap is queued.
		remove(c);
		toAdjust.add(new Wrap(c, goalHeight));
	}
	
	/**
	 * Writes the goal height into all four sizes at once without going through toAdjust.
	 */
	public static void setHeightInstantly(JPanel c, int goalHeight) {
		if (c instanceof Animateable)
			((Animateable) c).setLarge(goalHeight == ((Animateable)c).maxHeight());
		c.setMaximumSize(new Dimension(Integer.MAX_VALUE, goalHeight));
		c.setPreferredSize(new Dimension(0, goalHeight));
		c.setSize(new Dimension(c.getWidth(), goalHeight));
		c.setMinimumSize(new Dimension(0, goalHeight));
	}
	
	private static void remove(JPanel c) {
		for (int i = toAdjust.size() - 1; 0 <= i; i --) {
			Wrap w = toAdjust.get(i);
			if (w.c == c) {
				((Animateable) c).afterAnimation(w.increasingSize);
				toAdjust.remove(w);
				startDoneResizingEventListeners(w.c);
			}
		}
	}
	
	private static void startDoneResizingEventListeners (Component c) {
		// Deferred removals are applied before notifying, so a listener can unregister itself
		// inside doneResizing without changing the list being iterated.
		for (int i = toBeRemovedDoneResizingEventListeners.size() - 1; i >= 0; i --) {
			doneResizingEventListeners.remove(toBeRemovedDoneResizingEventListeners.get(i));
			toBeRemovedDoneResizingEventListeners.remove(i);
		}
		for (DoneResizingEventListener d : doneResizingEventListeners)
			d.doneResizing(c);
	}
	
	public static void addDoneResizingEventListener(DoneResizingEventListener e) {
		doneResizingEventListeners.add(e);
	}
	
	private static final List<DoneResizingEventListener> toBeRemovedDoneResizingEventListeners = new ArrayList<DoneResizingEventListener>();
	public static void removeDoneResizingEventListener(DoneResizingEventListener e) {
		toBeRemovedDoneResizingEventListeners.add(e);
	}
	
	private static final List<DoneResizingEventListener> doneResizingEventListeners = new ArrayList<DoneResizingEventListener>();
	
}
