/*
 * Keeps the list of tasks that AnimationThread runs once per tick on the event thread.
 */
package green.alarm.clock.animation;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class CustomAnimation {
	
	private static final List<Runnable> tasks = new ArrayList<Runnable>();
	
	public static void add(final Runnable r) {
		// add and remove both post their change to the event thread, so a task that removes itself
		// during animate does not alter the list in mid-loop; add also restarts the timer.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				AnimationThread.initIfNeeded();
				tasks.add(r);				
			}
		});
	}
	
	public static void remove(final Runnable r) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				tasks.remove(r);		
			}
		});
	}
	
	public static int animate() {
		for (Runnable r : tasks)
			r.run();
		// A non-zero count tells AnimationThread there is still work.
		return tasks.size();
	}
	
}
