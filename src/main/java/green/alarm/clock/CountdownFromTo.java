/*
 * Plain holder for one countdown arc: start and extent in radians, colour, stacking index, end
 * time, a type code and an Arc2D, all package-private.
 */
package green.alarm.clock;

import java.awt.Color;
import java.awt.geom.Arc2D;

public class CountdownFromTo {

    double extendRadians;
    double startRadians;
    Color c;
    int zIndex;
    long endTime;
    int type;
    Arc2D mark;

    CountdownFromTo(double startRadians, double extendRadians, Color c, int zIndex, long endTime, int type) {
        this.startRadians = startRadians;
        this.extendRadians = extendRadians;
        this.c = c;
        this.zIndex = zIndex;
        this.endTime = endTime;
        this.type = type;
    }
}
