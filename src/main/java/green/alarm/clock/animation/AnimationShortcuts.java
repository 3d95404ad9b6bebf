/*
 * Helpers that start a CustomAnimation task which steps a component's background alpha or color
 * toward a target at Interpolate.DEFAULT_SPEED each tick. A task unregisters itself on the first
 * tick that leaves the color unchanged, and the returned Runnable can be passed to
 * CustomAnimation.remove to stop it early.
 */
package green.alarm.clock.animation;

import java.awt.Color;

import javax.swing.JComponent;

public class AnimationShortcuts {
	
	public static Runnable animateTransparancy(final JComponent jc, final int transparancy, final Runnable whenDone) {
		Runnable x = new Runnable() {
			@Override
			public void run() {
				Color c = Interpolate.interpolateTransparancy(jc.getBackground(), transparancy, Interpolate.DEFAULT_SPEED);
				// Interpolate moves at least one unit per tick, so the alpha lands exactly on the
				// target and this comparison ends the fade; whenDone then runs on the event
				// thread.
				if (c.equals(jc.getBackground())) {
					CustomAnimation.remove(this);
					whenDone.run();
				} else
					jc.setBackground(c);
			}
		};
		CustomAnimation.add(x);
		return x;
	}
	
	public static Runnable animateTransparancy(final JComponent jc, final int transparancy) {
		Runnable x = new Runnable() {
			@Override
			public void run() {
				Color c = Interpolate.interpolateTransparancy(jc.getBackground(), transparancy, Interpolate.DEFAULT_SPEED);
				if (c.equals(jc.getBackground()))
					CustomAnimation.remove(this);
				else
					jc.setBackground(c);
			}
		};
		CustomAnimation.add(x);
		return x;
	}
	
	public static Runnable animateColor(final JComponent jc, final Color target) {
		Runnable x = new Runnable() {
			@Override
			public void run() {
				Color c = Interpolate.interpolate(jc.getBackground(), target, Interpolate.DEFAULT_SPEED);
				if (c.equals(jc.getBackground()))
					CustomAnimation.remove(this);
				else
					jc.setBackground(c);
			}
		};
		CustomAnimation.add(x);
		return x;
	}
}
