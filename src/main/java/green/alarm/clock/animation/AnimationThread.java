package green.alarm.clock.animation;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

public class AnimationThread {
	
	protected static ScheduledThreadPoolExecutor timer;
	
	private static boolean performTasks = true;
	
	// l sums the pending animation work, i counts ticks; the timer stops after a run of ticks without work
	private static int l = 0;
	private static int i = 0;
	
	/**
	 * Called on every add, so an already running timer gets a fresh idle window before it can
	 * stop.
	 */
	protected static synchronized void initIfNeeded() {
		performTasks = true;
		l = 0;
		i = 0;
		if (timer == null) {
			timer = new ScheduledThreadPoolExecutor(1);
			timer.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					// initIfNeeded on the event thread sees this timer either running or gone
					synchronized (AnimationThread.class) {
						// Checks every 51 ticks (about 1.7 s) whether any animator reported work.
						// With none, the timer shuts down, and the next initIfNeeded creates a new
						// one.
						if (50 < i ++) {
							performTasks = l != 0;
							l = i = 0;
						}
						if (!performTasks) {
							timer.shutdown();
							timer = null;
						}
					}
					// The animators run on the event thread. l is written there and read by the
					// timer thread.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							l += ListAnimator.animate();
							l += WindowAnimator.animate();
							l += CustomAnimation.animate();
						}
					});
				}
			}, 33, 33, TimeUnit.MILLISECONDS);
		}
	}
	
}
