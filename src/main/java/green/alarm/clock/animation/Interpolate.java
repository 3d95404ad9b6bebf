/*
 * Easing for colors and integers: each call moves a value a fraction of the way toward its target.
 */
package green.alarm.clock.animation;

import java.awt.Color;

public class Interpolate {
	
	public static final double DEFAULT_SPEED = 0.42;
	public static final double DEFAULT_FAST_SPEED = 0.6;
	
	public static Color interpolateTransparancy(Color current, int target, double speed) {
		int t = interpolate(current.getAlpha(), target, speed);
		// target must lie between 0 and 255, or the Color constructor throws
		// IllegalArgumentException.
		return new Color(current.getRed(), current.getGreen(), current.getBlue(), t);
	}
	
	public static Color interpolate(Color current, Color target, double speed) {
		int r = interpolate(current.getRed(), target.getRed(), speed);
		int g = interpolate(current.getGreen(), target.getGreen(), speed);
		int b = interpolate(current.getBlue(), target.getBlue(), speed);
		int a = interpolate(current.getAlpha(), target.getAlpha(), speed);
		return new Color(r, g, b, a);
	}
	
	public static int interpolate(int current, int target, double speed) {
		int delta = target - current;
		if (delta == 0)
			return target;
		// The step is rounded and is at least one unit toward the target: from 10 to 0 at 0.42 the
		// values go 6, 3, 2, 1, 0, and the last step is forced up from a rounded 0.
		int toChange = (int) Math.round(delta * speed);
		if (toChange == 0)
			toChange = delta < 0? -1 : 1;
		return current += toChange;
	}
	
}
