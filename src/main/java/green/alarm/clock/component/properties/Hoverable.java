package green.alarm.clock.component.properties;

/**
 * An object implementing this interface should override its {@link #setHovering(boolean b)}
 * method to react when the mouse is hovering over it. 
 */
public interface Hoverable{
	public void setHovering(boolean b);
}
