/*
 * Rounds a double up or down and casts the result to int.
 */
package green.alarm.clock.utility;

public class SimpleMath {

    public static int roof(double d) {
        return (int) Math.ceil(d);
    }

    public static int floor(double d) {
        return (int) Math.floor(d);
    }
}
