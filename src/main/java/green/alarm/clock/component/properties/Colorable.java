package green.alarm.clock.component.properties;

import java.awt.Color;

/**
 * Objects that allow colouring implement this interface.
 */
public interface Colorable{
   public void setColor(Color[] c);	
   Color[] getColor();
}
